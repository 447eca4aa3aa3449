/*
 * Implements IPos for running payment channels on a PC. Parameters are kept in a map that
 * overrides PosConfig values, and every change is saved to data/params.bin under the working
 * directory. setWorkKey decrypts the PIK, MAK and ADK with the MainKey from the config. encrypt,
 * decrypt, mac and the Card encryption then use these keys, so setWorkKey must run before them or
 * they work with null keys. Channel, read once from the config, picks the MAC and PIN-block
 * variants, and sendData posts to the configured Server.
 */
package cn.zenvavan.pay.test;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.Files;
import cn.zenvavan.util.data.HEX;
import cn.zenvavan.util.data.LEDataInputStream2;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class PcTestPos implements IPos {

	/**
	 * Work keys in plain form after setWorkKey; null until then, or when the key map lacks the
	 * entry.
	 */
	private byte[] pik;
	private byte[] mak;
	private byte[] adk;
	/**
	 * Values here win over the config in getValue. Each setParam rewrites the whole map to
	 * params.bin, so the Number counter and BatchNo survive restarts.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();
	@Override
	public void setParam(String key, String val) {
		map.put(key, val);
		writeParams();
	}

	
	/**
	 * readFile only uses a fixed path, so it can run before conf is set. A missing or unreadable
	 * params.bin only prints a stack trace, leaving the map empty so config values apply.
	 */
	public PcTestPos(PosConfig conf){
		try {
			byte[] bytes = readFile("params.bin");
			LEDataInputStream2 in=new LEDataInputStream2(bytes);
			map.putAll((HashMap<String, String>) in.readObject());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		this.conf = conf;
		mainKey=HEX.hexToBytes(conf.getConfig("MainKey"));
		Channel=conf.getConfig("Channel");
	}
	
	/**
	 * Normalizes key material before decrypting it with mainKey. 20 bytes keep their first 16. 19
	 * bytes keep 16 and hold the last 3 as a check value. A null key returns null.
	 */
	private byte[] getKey(byte[] k) throws Exception{
		if(k==null)return null;
		byte[] chk=null;
		if(k.length==20){
			k=Arrays.copyOf(k, 16);
		}else if(k.length==19){
			chk=Arrays.copyOfRange(k, 16, 19);
			k=Arrays.copyOf(k, 16);
		}
		if(k.length==16){
			// a 16-byte key whose second half is all zero is a single-length key
			int i=8;
			for(;i<16;i++){
				if(k[i]!=0)break;
			}
			// Example: 16 bytes whose bytes 8 to 15 are all 0 become an 8-byte key; one non-zero
			// byte there keeps all 16.
			if(i>=16)k=Arrays.copyOf(k, 8);
		}
		byte[] key=DES.autoDecrypt(mainKey, k);
		if(chk!=null){
			System.out.println("CHECK:"+HEX.bytesToHex(chk));
			// Encrypting eight zero bytes under the key gives a value whose leading bytes can be
			// compared by eye with the check value. The code only prints them.
			byte[] zs=DES.autoEncrypt(key, new byte[8]);
			System.out.println("ZS   :"+HEX.bytesToHex(zs));
			System.out.println("KEY  :"+HEX.bytesToHex(key));
		}
		return key;
	}
	

	/**
	 * Keys are set in order PIK, MAK, ADK. If MAK fails, the new PIK stays while MAK and ADK keep
	 * their old values, and the error is wrapped in PayException.
	 */
	@Override
	public void setWorkKey(HashMap<String, byte[]> keyMap) throws PayException {
		try {
			pik=getKey(keyMap.get("PIK"));
			mak=getKey(keyMap.get("MAK"));
			adk=getKey(keyMap.get("ADK"));
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}
	
	/**
	 * An unknown name gives null, which is then passed on to DES as the key.
	 */
	private byte[] getKey(String keyName){
		if("PIK".equals(keyName)){
			return pik;
		}
		if("MAK".equals(keyName)){
			return mak;
		}
		if("ADK".equals(keyName)){
			return adk;
		}
		return null;
	}
	
	@Override
	public byte[] encrypt(byte[] data, String key)throws PayException {
		try {
			data=DES.autoEncrypt(getKey(key), data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
		return data;
	}

	@Override
	public byte[] decrypt(byte[] data, String key)throws PayException {
		try {
			data=DES.autoDecrypt(getKey(key), data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
		return data;
	}
	/**
	 * Null data deletes the file instead of writing it.
	 */
	@Override
	public void writeFile(String fn, byte[] data) {
		if(data==null){
			new File("./data/"+fn).delete();
		}else
			Files.writeFile("./data/"+fn, data);
	}

	@Override
	public byte[] readFile(String fn) {
		return Files.readFile("./data/"+fn);
	}
	/**
	 * Server is read from the config on each call. Any failure prints a stack trace and returns
	 * null, so callers must handle a null reply.
	 */
	@Override
	public byte[] sendData(byte[] data) {
		String server = conf.getConfig("Server");
		try {
			return Util.doNet(server, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "TongLian" and "YiTong" choose their own MAC and PIN handling; any other value, including
	 * null, takes the default path.
	 */
	private final String Channel;
	@Override
	public byte[] mac(byte[] data) throws PayException {
		byte[] res;
		if("TongLian".equals(Channel)){
			res=Util.tongLianMac(data, mak);
		}else if("YiTong".equals(Channel)){
			res=Util.yiTongMac(data, mak);
		}else{
			res=Util.yinlianMac(data, mak);
		}
		System.out.println("Channel :"+Channel);
		System.out.println("MAC_DATA:"+HEX.bytesToHex(data));
		// Only the key length is logged, and 0 when no MAK is set.
		System.out.println("MAC_KEY :"+(mak==null?0:mak.length)+" bytes");
		System.out.println("MAC_R   :"+HEX.bytesToHex(res));
		return res;
	}
	private final PosConfig conf;
	@Override
	public PosConfig getConfig() {
		return conf;
	}
	private final byte[] mainKey;
	
	@Override
	public String getTerminalNo() {
		return getValue("TerminalNo");
	}
	private void writeParams(){
		LEDataOutputStream outf = new LEDataOutputStream();
		outf.writeObject(map);
		writeFile("params.bin",outf.toByteArray());
	}
	
	@Override
	public void setParam(HashMap<String, String> params) {
		map.putAll(params);
		writeParams();
	}
	/**
	 * Falls back to the config only when the map has no entry for the name.
	 */
	private String getValue(String v){
		String n=map.get(v);
		if(n==null)n=conf.getConfig(v);
		return n;
	}
	@Override
	public String getMerchantNo() {
		return getValue("MerchantNo");
	}
	@Override
	public String getBatchNo() {
		return getValue("BatchNo");
	}
	/**
	 * Each call advances the saved counter and returns it through Util.to with width 6. A missing
	 * or unparsable value starts at -1, so the first number is 0. At Integer.MAX_VALUE the
	 * increment wraps negative and is reset to 0.
	 */
	@Override
	public String getNumber() {
		String ns=map.get("Number");
		int num=-1;
		try {
			num=Integer.parseInt(ns);
		} catch (Exception e) {
			e.printStackTrace();
		}
		num++;
		if(num<0)num=0;
		ns = Util.to(num, 6);
		setParam("Number", ns);
		return ns;
	}
	
	/**
	 * Works on a clone, so the caller's card keeps its plain PIN and track data. '=' separators
	 * become 'D' before any data is used.
	 */
	@Override
	public Card encrypt(Card card) {
		Card tmp=card.clone();
		if(tmp.magneticCardData2!=null)tmp.magneticCardData2=tmp.magneticCardData2.replace('=', 'D');
		if(tmp.magneticCardData3!=null)tmp.magneticCardData3=tmp.magneticCardData3.replace('=', 'D');
		if(tmp.pan!=null)tmp.pan=tmp.pan.replace('=', 'D');
		byte[] data = null;
		if("TongLian".equals(Channel)){
			// TongLian and YiTong always build the PIN block from track 2, so a null pin or track
			// 2 is passed to Util.pin2pan unchecked.
			data=Util.pin2pan(tmp.pin, tmp.magneticCardData2);
			try {
				data=DES.autoEncrypt(pik, data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			tmp.pin=HEX.bytesToHex(data);
		}else if("YiTong".equals(Channel)){
			data=Util.pin2pan(tmp.pin, tmp.magneticCardData2);
			try {
				data=DES.autoEncrypt(pik, data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			tmp.pin=HEX.bytesToHex(data);
			
			String tmp2 = tmp.magneticCardData2;
			byte[] trk2=HEX.hexToBytes(tmp2);
			// encrypt the 16 hex digits before the last one or two track 2 digits with the ADK
			int l=2;
			// Example: a 37-character track 2 is odd, so l is 1 and characters 20 to 35 are
			// encrypted, keeping the last character.
			if((tmp2.length()&1)==1)l=1;
			byte[] adk_data = HEX.hexToBytes(tmp2.substring(tmp2.length()-l-16, tmp2.length()-l));
			try {
				adk_data=DES.autoEncrypt(adk, adk_data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			String adk_data_hex = HEX.bytesToHex(adk_data);
			// The encrypted block's hex is spliced back between the untouched prefix and the last
			// l characters.
			tmp2=tmp2.substring(0, tmp2.length()-l-16)+adk_data_hex+tmp2.substring(tmp2.length()-l);
			tmp.magneticCardData2=tmp2;
		}else{
			// The default channel encrypts the PIN only when it is present. It prefers track 2 and
			// falls back to the PAN; with neither, the PIN is left in plain form.
			if(tmp.pin!=null){
				if(tmp.magneticCardData2!=null){
					data=Util.pin2pan(tmp.pin, tmp.magneticCardData2);
					try {
						data=DES.autoEncrypt(pik, data);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					tmp.pin=HEX.bytesToHex(data);
				}else if(tmp.pan!=null){
					data=Util.pin2pan(tmp.pin, tmp.pan);
					try {
						data=DES.autoEncrypt(pik, data);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					tmp.pin=HEX.bytesToHex(data);
				}
			}
		}
		return tmp;
	}
	/**
	 * Standalone check: decrypts a sample MAK and PIK under a master key and prints them, then
	 * computes the default MAC over a sample message.
	 */
	public static void main(String[] args) throws Exception {
		String masterKey="072712FB2F116176C66066952EA174BC";
		String macKeyStr = "3F7AF1DAA5902816";
		String pinKeyStr = "612BC94850CE75D9F5C55E17B876CAE9";
		
		byte[] master=HEX.hexToBytes(masterKey);
		byte[] mak_all=HEX.hexToBytes(macKeyStr);
		byte[] pik_all=HEX.hexToBytes(pinKeyStr);
		System.out.println("mak is "+HEX.bytesToHex(DES.autoDecrypt(master, mak_all)));
		System.out.println("pik is "+HEX.bytesToHex(DES.autoDecrypt(master, pik_all)));

		byte[] mak=DES.autoDecrypt(master, mak_all);
		
		String macData="0200302004C020C0981100000000000000000105269002100006339F260801990A03EBA977109F2701809F101307010103A0A000010A010000000000804624379F3704D24A641E9F36020297950500800408009A031512099C01009F02060000000000015F2A02015682027C009F1A0201569F03060000000000009F33034060009F34034203009F3501219F1E08373737373737373305F240319123157106225760015474591D1912201157919105A0862257600154745915F340101500B50424F43204352454449549F120E434D4220435245444954434152444F08A0000003330101028408A0000003330101029F0902002003737373737373733353535353535353535353535353535313536989BEF68D05B033A2600000000000000001322151209000500";
		
		byte[] data=HEX.hexToBytes(macData);
		byte[] mac = Util.yinlianMac(data, mak);
		System.out.println("MAC_DATA:"+HEX.bytesToHex(data));
		System.out.println("MAC_KEY :"+HEX.bytesToHex(mak));
		System.out.println("MAC_R   :"+HEX.bytesToHex(mac));
	}

}
