/*
 * TLVItem holds one tag and value for encoding, and its parsing methods read a byte run of
 * consecutive tag-length-value items. Encoding writes bytes last to first, so that a reversing
 * stream, like the one TLVItemPack uses, ends up holding tag, length and value in reading order.
 * Parsing reads tags through the inner zenvaVanTag, which rebuilds tagBytes after each read so map
 * keys show the tag's own bytes in hex.
 */
package com.ixritec.emvprocess.tlv;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.openmuc.jasn1.ber.BerLength;
import org.openmuc.jasn1.ber.ReverseByteArrayOutputStream;
import org.openmuc.jasn1.ber.types.BerType;
import org.openmuc.jasn1.ber.types.string.BerVisibleString;
import org.openmuc.jasn1.util.HexConverter;

public class TLVItem implements BerType, Serializable
{

    public org.openmuc.jasn1.ber.BerTag mTag = new org.openmuc.jasn1.ber.BerTag();
    public BerVisibleString bData = null;
    /**
     * When set, these bytes are written in place of bData's length and value, and the tag is still
     * added if requested.
     */
    public byte code[] = null;
    private String TAG = "TLVItem";

    public TLVItem() {}

    /**
     * Both arguments are hex text: tag becomes the raw tag bytes and data becomes the value bytes.
     */
    public TLVItem(String tag, String data) {
        mTag.tagBytes = HexConverter.fromShortHexString(tag);
        bData = new BerVisibleString(HexConverter.fromShortHexString(data));
    }

    public static String toHexString(byte bytes[]) {
        return toHexString(bytes, 0, bytes.length);
    }

    public static void appendHexString(byte value, StringBuilder builder) {
        HexConverter.appendShortHexString(value, builder);
    }

    public static String toHexString(byte bytes[], int offset, int length) {
        StringBuilder builder = new StringBuilder();
        for(int k = offset; k < offset + length; k++)
            appendHexString(bytes[k], builder);

        return builder.toString();
    }

    public int encode(OutputStream os) throws IOException {
        return encode(os, true);
    }

    /**
     * Returns the number of bytes written; with berEncoded false the tag is left out and only
     * length and value are written.
     */
    public int encode(OutputStream os, boolean berEncoded) throws IOException {
        if(code != null) {
            // Bytes go out from last to first, so a prepending stream keeps them in forward order.
            for(int i = code.length - 1; i >= 0; i--)
                os.write(code[i]);

            if(berEncoded)
                return code.length + mTag.encode(os);
            else
                return code.length;
        }
        int codeLength = 0;
        // false drops bData's own tag, so mTag written afterwards lands in front of the length.
        codeLength += bData.encode(os, false);
        if(berEncoded)
            codeLength += mTag.encode(os);
        return codeLength;
    }

    public int decode(InputStream is) throws IOException {
        return decode(is, true);
    }

    public Map<String, String> decodeToMap(byte[] inputBytes) throws IOException {
    	Map<String, String> tlvMap = new TreeMap<String, String>();

        int totalLength = inputBytes.length;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(inputBytes);

    	int codeLength = 0; int temLen=0; int tagLen=0;
    	// codeLength counts the bytes consumed, and setting it to totalLength is how each failure
    	// or end case stops the loop.
    	while(codeLength < totalLength) {
            Log.d(TAG,"codeLength:"+codeLength);
    		zenvaVanTag mTag = new zenvaVanTag();
        	BerVisibleString mData = new BerVisibleString();
        	try {
        		// A zero-byte tag read means there is nothing left to parse.
        		tagLen = mTag.decode(inputStream);
        		if(tagLen != 0) {
        			// Returns the bytes taken by length plus value, so even an empty value gives
        			// at least 1.
        			temLen = mData.decode(inputStream,false);
        			if(temLen > 0) {
                		codeLength += temLen + tagLen;
            			// TreeMap keeps keys sorted as strings, and a repeated tag replaces the
            			// earlier value.
            			tlvMap.put(toHexString(mTag.tagBytes), toHexString(mData.value));
                	} else
                		codeLength = totalLength;
        		} else
        			codeLength = totalLength;
			} catch (EOFException e) {
				e.printStackTrace();
				// A truncated item ends parsing, and the entries found so far are still returned.
				codeLength = totalLength;
			}
        }
		return tlvMap;
	}

	/**
	 * Consumes one constructed item (optional tag, length, then nested tag-value pairs); the
	 * nested items are only read, not kept on this instance.
	 */
	public int decode(InputStream is, boolean berEncoded) throws IOException {
        org.openmuc.jasn1.ber.BerTag mTag = new zenvaVanTag();
        int codeLength = 0;
        if(berEncoded)
        {
            codeLength += mTag.decode(is);
        }

        BerLength length = new BerLength();
        codeLength += length.decode(is);

        int val = length.val;
        int body_len = 0;

        org.openmuc.jasn1.ber.BerTag lookAhead = new zenvaVanTag();
		BerVisibleString bData=new BerVisibleString();
        // Each pass adds one nested tag plus its length and value, until the declared length is
        // reached or passed.
        while (body_len < val){
        	body_len += lookAhead.decode(is);
            body_len += bData.decode(is,false);
        }

        // Only an overshoot reaches this throw, since the loop has already stopped at val or
        // beyond.
        if (body_len != val) {
            throw new IOException("Length of set does not match length tag, length tag: " + val
                            + ", actual set length: " + body_len);
        }
        return codeLength + body_len;
    }
	// Rebuilds tagBytes from the decoded tag class, form and number
	class zenvaVanTag  extends org.openmuc.jasn1.ber.BerTag  {
		@Override
		public int decode(InputStream p0) throws IOException {
			int _decode = super.decode(p0);
			// Only rebuilds when a tag was actually read.
			if(_decode != 0)
				code(this, _decode);
			return _decode;
		}
		private void code(zenvaVanTag tag, int codeLength) {
	        // A tag number below 31 fits in the first byte only if it was read in one byte; a
	        // two-byte tag such as 9F02 has number 2 but must keep both bytes.
	        if ((tag.tagNumber < 31) && (codeLength == 1)) {
	            tag.tagBytes = new byte[1];
	            tag.tagBytes[0] = (byte) (tag.tagClass | tag.primitive | tag.tagNumber);
	        }
	        else {
	            int numLengthOctets = 1;
	            // Finds how many 7-bit groups the number needs: 2 needs 1, 200 needs 2.
	            while (tag.tagNumber > (Math.pow(2, numLengthOctets * 7) - 1)) {
	                numLengthOctets++;
	            }
	            tag.tagBytes = new byte[numLengthOctets + 1];
	            // 31 in the low five bits marks that the number follows in later bytes; for 9F02
	            // this gives 0x9F.
	            tag.tagBytes[0] = (byte) (tag.tagClass | tag.primitive | 31);

	            for (int i = 1; i <= (numLengthOctets - 1); i++) {
	                // Earlier groups carry the 0x80 continuation bit: for 200 this byte is
	                // (200>>7)|0x80 = 0x81.
	                tag.tagBytes[i] = (byte) ((tag.tagNumber >> ((numLengthOctets - i) * 7)) & 255 | 128);
	            }

	            // The last group has no continuation bit: 200&127 = 0x48, and for 9F02 it is 0x02.
	            tag.tagBytes[numLengthOctets] = (byte) (tag.tagNumber & 127);
	        }
		}
	}

    public static byte[] TLVItemPack(String tag, String data) {
        ReverseByteArrayOutputStream ros = new ReverseByteArrayOutputStream(1000);
        TLVItem body = new TLVItem(tag, data);
        byte[] buffer=null;
        try {
			body.encode(ros);
			buffer = ros.getArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Null when encoding throws.
        return buffer;
    }


}
