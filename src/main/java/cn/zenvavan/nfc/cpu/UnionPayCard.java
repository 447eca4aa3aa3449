/*
 * Reads a UnionPay/PBOC bank card over APDUs and returns the card and terminal data needed for an
 * online authorisation. The IsoDep entry points choose the full PBOC flow or the qPBOC flow
 * (handled by UnionPayCard_q) from the tag UID length, and fall back to the other flow if the
 * first throws. The PBOC path selects the payment directory and then an AID, sends GET PROCESSING
 * OPTIONS, reads the AFL records, sets terminal verification bits and asks for an ARQC, gathering
 * every tag into one HashMap. doARPC takes that output back with the issuer response, then runs
 * EXTERNAL AUTHENTICATE, a second GENERATE AC and any issuer scripts. Both flows return two
 * comma-joined strings that TLV.pack builds from the map using the F55 and F55_EX tag lists.
 */
package cn.zenvavan.nfc.cpu;

import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class UnionPayCard {

	/**
	 * Tag order for the first packed string; TLV.pack reads each value from the shared tag map in
	 * this order.
	 */
	private static final String F55 = "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,";
	/**
	 * Tag order for the second, extended packed string, which is appended after a comma.
	 */
	private static final String F55_EX = "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,8C,8D,9F4E,9F21,9B,EFA2,50,9F61,5F20";

	/**
	 * Source of the 4 random bytes sent as the unpredictable number 9F37.
	 */
	private static final Random RAN = new SecureRandom();

	/**
	 * Encodes name as GBK, keeps the first 20 bytes or pads with spaces (0x20), and returns 40 hex
	 * chars; "AB" gives 4142 followed by eighteen 20 bytes. If GBK is unavailable, the result is
	 * all spaces.
	 */
	final static String getMerchantName20(String name) {
		byte[] data20 = new byte[20];
		Arrays.fill(data20, (byte) 0x20);
		try {
			byte[] tmp = name.getBytes("GBK");
			System.arraycopy(tmp, 0, data20, 0,
					Math.min(data20.length, tmp.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return HEX.bytesToHex(data20);
	}

	/**
	 * A UID of 10 or more bytes tries PBOC first, and a shorter or null UID tries qPBOC first. Any
	 * exception from the first flow triggers the other, whose exceptions propagate. Each attempt
	 * wraps the IsoDep in a new AdpuDevIsoDep.
	 */
	public static String readBankCardInfo(IsoDep isoDep, String amount,
			String termID, String merchantName) throws CpuCardException,
			PayException {
		byte[] uid = isoDep.getTag().getId();
		if (uid != null && uid.length >= 10) {
			try {
				return readBankCardInfo_PBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName);
			} catch (Exception e) {
				e.printStackTrace();
				return readBankCardInfo_qPBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName);
			}

		} else {
			try {
				return readBankCardInfo_qPBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName);
			} catch (Exception e) {
				e.printStackTrace();
				return readBankCardInfo_PBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName);
			}
		}
		
	}
	
	/**
	 * Same ordering and fallback as above, passing collectAids and forceAid through to whichever
	 * flow runs.
	 */
	public static String readBankCardInfo(IsoDep isoDep, String amount,
			String termID, String merchantName, boolean collectAids , String forceAid) throws CpuCardException,
			PayException {
		byte[] uid = isoDep.getTag().getId();
		if (uid != null && uid.length >= 10) {
			try {
				return readBankCardInfo_PBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName,collectAids,forceAid);
			} catch (Exception e) {
				e.printStackTrace();
				return readBankCardInfo_qPBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName,collectAids,forceAid);
			}

		} else {
			try {
				return readBankCardInfo_qPBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName,collectAids,forceAid);
			} catch (Exception e) {
				e.printStackTrace();
				return readBankCardInfo_PBOC(new AdpuDevIsoDep(isoDep), amount,
						termID, merchantName,collectAids,forceAid);
			}
		}
		
	}

	/**
	 * With a ready device there is no UID check: PBOC always runs first, and its exception is
	 * dropped before qPBOC is tried.
	 */
	public static String readBankCardInfo(AAdpuDev adpu, String amount,
			String termID, String merchantName) throws CpuCardException,
			PayException {
		try {
			return readBankCardInfo_PBOC(adpu, amount, termID, merchantName);
		} catch (Exception e) {
			return readBankCardInfo_qPBOC(adpu, amount, termID, merchantName);
		}
	}
	
	public static String readBankCardInfo_qPBOC(AAdpuDev adpu,
			String amount, String termID, String merchantName)
	throws CpuCardException, PayException {
		return UnionPayCard_q.readBankCardInfo_qPBOC(adpu,amount,termID,merchantName);
	}
	
	public static String readBankCardInfo_qPBOC(AAdpuDev adpu,
			String amount, String termID, String merchantName,boolean collectAids, String forceAid)
			throws CpuCardException, PayException {
		return UnionPayCard_q.readBankCardInfo_qPBOC(adpu,amount,termID,merchantName,collectAids,forceAid);
	}

	public static String doARPC(IsoDep isoDep, String tlv, String tlv91, String arpcCode)
			throws PayException, CpuCardException {
		return doARPC(new AdpuDevIsoDep(isoDep), tlv, tlv91, arpcCode);
	}
	
	/**
	 * tlv is the comma-joined output of a read flow; the commas are stripped and tlv91 is
	 * appended, so both parse into one map. tsi is changed in place and written back as 9B at the
	 * end.
	 */
	public static String doARPC(AAdpuDev adpu, String tlv, String tlv91, String arpcCode)
			throws PayException, CpuCardException {
		String issuerAuthenticationData91 = null;
		String pol;
		String tlv_all = tlv + tlv91;
		tlv_all = tlv_all.replace(",", "");
		try {
			// The response code is sent as the hex of its UTF-8 bytes, so "00" becomes "3030"; if
			// encoding fails, the raw string is kept.
			arpcCode = HEX.bytesToHex(arpcCode.getBytes("UTF8"));
		} catch (Exception e) {
			
		}
		System.out.println("TLV:" + tlv_all + " CODE:" + arpcCode);
		HashMap<String, String> map = new HashMap<>();
		map.put("8A", arpcCode);
		TLV.anaTag(HEX.hexToBytes(tlv_all), map);
		byte[] tsi = HEX.hexToBytes(map.get("9B"));
		CpuCard.CmdResult cr;
		if((issuerAuthenticationData91 = map.get("91")) != null){
			// If 91 is longer than 16 hex chars, it must already carry the response code at offset
			// 16. Otherwise the code is appended, so a 16-char 91 plus "3030" gives 20 chars and
			// Lc 0x0A.
			if(issuerAuthenticationData91.length() > 16){
				if(issuerAuthenticationData91.startsWith(arpcCode, 16)){
				}else{
					throw new PayException("code not same");
				}
			}else{
				issuerAuthenticationData91 += arpcCode;
			}
			
			// EXTERNAL AUTHENTICATE; Lc is the hex length halved.
			cr = adpu.doCmd("00820000"
					+ HEX.toBeHex(issuerAuthenticationData91.length() / 2, 1)
					+ issuerAuthenticationData91);
			cr.check(0x9000);
			// The TSI bit is set only after the external authenticate returns 9000.
			tsi[0] |= 0x10;
		}
		// The second GENERATE AC data is built from CDOL2 (8D) using the values in the map.
		pol = TLV.makePol(
				TLV.decodeDOL(HEX.hexToBytes(map.get("8D"))), map);
		// The second GENERATE AC uses P1 0x40, asking for a TC. In either format, the top two CID
		// bits must be 01.
		cr = adpu.doCmd("80AE4000"
				+ HEX.toBeHex(pol.length() / 2, 1) + pol);
		// A non-9000 reply leaves the map untouched and the flow goes on to the scripts.
		if(cr.code == 0x9000){
			if((cr.rdata[0] & 0xFF) != 0x80){
				byte[] tmp;
				TLV.anaTag(tmp = cr.rdata, map);
				String cid = map.get("9F27");
				// Taking the CID's top two bits: 0x40 >> 6 is 1 and passes, while 0x80 gives 2 and
				// throws.
				if (cid == null || ((HEX.hexToBytes(cid)[0] & 0xff) >> 6) != 0x1) {
					throw new PayException("not is TC:" + cid);
				}
			} else {
				// Format 1 (tag 80) is split by hex offset: CID at 4-6, ATC at 6-10, the 8-byte
				// cryptogram at 10-26, and the rest as issuer application data.
				String s_tmp = HEX.bytesToHex(cr.rdata);
				int tc = (cr.rdata[2] & 0xff);
				if (tc >> 6 != 0x1) {
					throw new PayException("not is TC:" + tc);
				}
				map.put("9F27", s_tmp.substring(4, 6));
				map.put("9F36", s_tmp.substring(6, 10));
				map.put("9F26", s_tmp.substring(10, 26));
				map.put("9F10", s_tmp.substring(26));
			}
			
		}
		String script72;
		// Issuer script template 72 is flattened into the map as tag/value pairs. Each 86 command
		// is then sent raw to the card, in order.
		if ((script72 = map.get("72")) != null) {
			ArrayList<String> script72_list = new ArrayList<String>();
			System.out.println("ana script:"+script72);
			TLV.anaTag(HEX.hexToBytes(script72),script72_list);
			for(int i = 0; i < script72_list.size(); i=i+2){
				map.put(script72_list.get(i),script72_list.get(i+1));
			}
			String prefix = null;
			String script_count = (String)(map.get("9F18"));
			try{
				if(script_count == null){
					// If 9F18 is absent, eight zeros are used in the EFA2 result.
					script_count = "00000000";
				}
				// EFA2 starts as "20" plus the script id. A reply with SW1 other than 90, 62 or 63
				// rewrites it as "1", the 1-based pair index, then the id. The index counts every
				// pair, not only 86 pairs, so a failing command at i=2 gives "2". A later failure
				// overwrites an earlier one.
				map.put("EFA2","20"+ script_count);
				
				for(int i = 0; i < script72_list.size(); i=i+2){
					if("86".equals(script72_list.get(i))){
						String cmd = script72_list.get(i+1);
						
						System.out.println("do script:"+cmd);
						prefix = String.valueOf(i/2 + 1);
						cr = adpu.doCmd(cmd);
						System.out.println("do script r="+Integer.toHexString(cr.code));
						int sw1 = (cr.code >> 8)&0xff;
						if(sw1 != 0x90 && sw1 != 0x62 && sw1 != 0x63){
							System.out.println("script code error.");
							prefix = String.valueOf(i/2 + 1);
							map.put("EFA2","1"+prefix+script_count);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				map.put("EFA2","1"+prefix+script_count);
			}
		}

		map.put("9B", HEX.bytesToHex(tsi));

		String out;
		String out_all;
		out = TLV.pack(map,F55);
		out_all = TLV.pack(map,F55_EX);
		return out + "," + out_all;
	}

	public static String readBankCardInfo_PBOC(AAdpuDev adpu, String amount,
			String termID, String merchantName) throws CpuCardException,
			PayException {
		// Plain PBOC read, with no AID listing and no forced AID.
		return readBankCardInfo_PBOC(adpu,amount,termID,merchantName,false,null);
	}
	
	public static String readBankCardInfo_PBOC(AAdpuDev adpu, String amount,
			String termID, String merchantName,boolean collectAids, String forceAid) throws CpuCardException,
			PayException {
		CpuCardLog.getIns().log("=============start readBankCardInfo_PBOC========");
		System.out.println("=============start readBankCardInfo_PBOC========");
		// The amount goes through Util.checkAmount12 before it is stored as 9F02.
		amount = Util.checkAmount12(amount);
		HashMap<String, String> map = new HashMap<String, String>();
		// Terminal-side values are seeded before selection, so the PDOL and CDOL1 builders can
		// take them from the map.
		map.put("9F66", "60000000");
		map.put("9F02", amount);
		map.put("9F03", "000000000000");
		try {
			map.put("9F1E", HEX.bytesToHex(termID.getBytes("UTF8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		map.put("9F1A", "0156");
		map.put("5F2A", "0156");
		map.put("9F09", "0020");
		byte[] bytes = new byte[4];
		RAN.nextBytes(bytes);
		map.put("9F37", HEX.bytesToHex(bytes));
		map.put("9C", "00");
		map.put("9A", Util.getYYMMDD());
		map.put("9F21", Util.getTime());
		map.put("9F4E", UnionPayCard.getMerchantName20(merchantName));
		map.put("9F33", "606000");

		byte[] tsi = new byte[2];
		byte[] sfi = null;
		byte[] aid = null;
		try {

			// Any exception in this block, such as a missing PSE or SFI, is only printed. The flow
			// then continues with whatever aid holds, or the default.
			byte[] sraw = adpu.selectFile("1PAY.SYS.DDF01");
			TLV.anaTag(sraw, map);
			sfi = HEX.hexToBytes(map.get("88"));


			if (sfi == null) {
				throw new CpuCardException("not found SFI(88) tag");
			}
			if (sfi.length != 1) {
				throw new CpuCardException("SFI ERR:" + (HEX.bytesToHex(sfi)));
			}
			System.out.println("SFI>>" + HEX.bytesToHex(sfi));
			
			if(forceAid != null){
				aid = HEX.hexToBytes(forceAid);
			}else{
				HashMap<String, String> aid_map = null;
				if(collectAids){
					aid_map = new HashMap<String, String>();
				}
				int n = 1;
				// read the PSE directory records until a read fails or an AID is chosen
				for(;n< 10; n++){
					// READ RECORD of records 1 to 9. P2 is (SFI << 3) + 4, so SFI 1 gives 0x0C.
					CpuCard.CmdResult cr = adpu.doCmd("00B2"
							+ HEX.toBeHex(n, 1)
							+ HEX.toBeHex((sfi[0] << 3) + 4, 1)
							+ "00");
					if (cr.code == 0x9000) {
						TLV.anaTag(
								cr.rdata, map);
						
						if (map.get("4F") != null) {
							aid = HEX.hexToBytes(map.get("4F"));
							// In collect mode, each found AID is selected to read its label 50 and
							// the loop keeps going. Otherwise the first AID ends the loop.
							if(collectAids){
								TLV.anaTag(adpu.selectFile(aid),map);
								if(map.get("50") != null){
									aid_map.put(HEX.bytesToHex(aid),new String(HEX.hexToBytes(map.get("50")),"UTF8"));
								}

							}else{
								break;
							}
							continue;
						}
						
					}else{
						System.out.println("read err:");
						break;
					}
				}
				if(collectAids){
					if(aid_map.size() >= 1){
						// Returns the AID list instead of card data. If nothing was collected, the
						// normal read continues with the last aid.
						return toAidMapStr(aid_map);
					}
				}
			}



		} catch (Exception e) {
			e.printStackTrace();
		}

		if (aid == null) {
			aid = HEX.hexToBytes("A0000003330101");
		}
		System.out.println("aid :" + HEX.bytesToHex(aid));

		System.out.println("选AID=============");
		byte[] data = adpu.selectFile(aid);
		TLV.anaTag(data, map);


		System.out.println("应用初始化/读应用数据M========");


		byte[] pdol = TLV.findByTag(data, 0x9F38);
		if (pdol == null) {
			// Without a PDOL, a single zero byte is decoded as the DOL.
			pdol = new byte[1];
		}

		System.out.println("PDOL:" + HEX.bytesToHex(pdol));
		String pol = TLV.makePol(TLV.decodeDOL(pdol), map);
		// The PDOL data is wrapped in tag 83 and then given the GPO Lc. 4 data bytes give "8304…"
		// with Lc 06.
		pol = "83" + HEX.toBeHex(pol.length() / 2, 1) + pol;
		CpuCard.CmdResult ret = adpu.doCmd("80A80000"
				+ HEX.toBeHex(pol.length() / 2, 1)
				+ pol);
		System.out.println(HEX.bytesToHex(ret.rdata));
		// In format 1, after the 80 tag and length (4 hex chars), the next 2 bytes are the AIP
		// (82) and the rest is the AFL (94).
		if ((ret.rdata[0] & 0xFF) == 0x80) {
			String tmp = HEX.bytesToHex(ret.rdata);
			tmp = tmp.substring(4);
			map.put("82", tmp.substring(0, 4));
			map.put("94", tmp.substring(4));
		} else {
			TLV.anaTag(ret.rdata, map);
		}

		TLV.printAIP(map.get("82"));

		data = HEX.hexToBytes(map.get("94"));
		System.out.println("读取AFL指定的记录===========");
		// Each 4-byte AFL entry gives the SFI byte, the first record and the last record. A failed
		// read stops only that entry's range.
		for (int i = 0; i < data.length - 3; i += 4) {
			byte index = data[i];
			int bot = ((int) data[i + 1] & 0xff);
			int top = ((int) data[i + 2] & 0xff);
			for (; bot <= top; bot++) {
				try {
					System.out.println("read===================" + index + " "
							+ bot);
					TLV.anaTag(adpu.readRecorde_unipay(index, bot), map);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

		System.out.println("处理限制（M）================");
		byte[] tvr = new byte[5];
		tvr[2] |= 0x04;
		tvr[3] |= 0x08;


		// The version bit is also set when the card gives no 9F08, because equals(null) is false.
		if (!((String) (map.get("9F09"))).equals((String) (map.get("9F08")))) {
			tvr[1] |= 0x80;
		}

		String today = ((String) (map.get("9A")));
		// Fixed-width YYMMDD strings compare lexicographically in date order. A missing expiry
		// 5F24 sets the same bit as an expired card.
		if (map.get("5F25") != null && today.compareTo((String) (map.get("5F25"))) < 0) {
			tvr[1] |= 0x20;
		}
		if (map.get("5F24") != null) {
			if (today.compareTo((String) (map.get("5F24"))) > 0) {
				tvr[1] |= 0x40;
			}
		} else {
			tvr[1] |= 0x40;
		}

		System.out.println("持卡人验证（M M==============");
		String tlvDOL = (String) (map.get("8E"));
		// If the card has no CVM list 8E, a default list is stored. 9F34 is then derived from
		// whichever list is in use.
		if (tlvDOL == null) {
			tlvDOL = "000000000000000002031E031F00";
			map.put("8E", "000000000000000002031E031F00");
		}
		System.out.println("CVM: " + tlvDOL);
		map.put("9F34", TLV.makeLinkPinOK(tlvDOL));

		System.out.println("8C>>" + ((String) (map.get("8C"))));
		tlvDOL = (String) (map.get("8C"));
		// TVR is stored as 95 before CDOL1 (8C) is built, so the request can include it. P1 0x80
		// asks for an ARQC.
		map.put("95", HEX.bytesToHex(tvr));
		pol = TLV.makePol(TLV.decodeDOL(HEX.hexToBytes(tlvDOL)), map);
		ret = adpu.doCmd("80AE8000" + HEX.toBeHex(pol.length() / 2, 1) + pol);

		if (ret.code == 0x9000) {
			if ((ret.rdata[0] & 0xFF) != 0x80) {
				byte[] tmp = ret.rdata;
				TLV.anaTag(tmp, map);
			} else {
				String s_tmp = HEX.bytesToHex(ret.rdata);
				int tc = (ret.rdata[2] & 0xff);
				// Only format 1 is checked here: CID top bits must be 10, so 0x80 passes.
				if (tc >> 6 != 2) {
					throw new PayException("not is ARQC:" + tc);
				}
				map.put("9F27", s_tmp.substring(4, 6));
				map.put("9F26", s_tmp.substring(10, 26));
				map.put("9F36", s_tmp.substring(6, 10));
				map.put("9F10", s_tmp.substring(26));
			}
			
		}

		map.put("9F35", "21");
		// If the card gave no CID, 80 is used.
		if(!map.containsKey("9F27")){
			map.put("9F27", "80");
		}
		tsi[0] |= 0x40;
		tsi[0] |= 0x20;
		tsi[0] |= 0x08;
		map.put("9B", HEX.bytesToHex(tsi));
		String out = TLV.pack(map,F55);
		String out_all = TLV.pack(map,F55_EX);
		CpuCardLog.getIns().log("=============ok========" + out+","+out_all);
		return (out + "," + out_all);
	}

	/**
	 * Produces "AID_MAP:" then aid=label pairs joined by ';', with the trailing ';' cut. Entry
	 * order follows HashMap iteration.
	 */
	static String toAidMapStr(HashMap<String, String> aid_map) {
		StringBuilder sb = new StringBuilder("AID_MAP:");
		for(String key:aid_map.keySet()){
			sb.append(key+"="+aid_map.get(key)+";");
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
	
	/**
	 * Parses a directory template. Each 61 entry that has both 4F and 50 maps the AID hex to its
	 * UTF-8 label, and entries missing either are skipped. The size-1 bound ignores a trailing tag
	 * with no value.
	 */
	public static HashMap<String, String> getBF0C_map(String bf)
			throws UnsupportedEncodingException {
		ArrayList<String> lst = new ArrayList<String>();
		TLV.anaTag(HEX.hexToBytes(bf), lst);
		HashMap<String, String> ret = new HashMap<String, String>();
		for (int i = 0; i < lst.size() - 1; i = i + 2) {
			String tag = lst.get(i);
			String value = lst.get(i + 1);
			if ("61".equals(tag)) {
				HashMap<String, String> tmp = new HashMap<String, String>();
				TLV.anaTag(HEX.hexToBytes(value),tmp);
				value= tmp.get("4F");
				String label = tmp.get("50");
				if(value==null|| label == null){
					continue;
				}
				ret.put(value, new String(HEX.hexToBytes((String)label),"UTF8"));
			}
		}
		return ret;
	}
}
