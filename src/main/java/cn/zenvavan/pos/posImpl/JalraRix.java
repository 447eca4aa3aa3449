/*
 * Concrete terminal that stores files under newFilePath, sends packets to the configured Server
 * and holds the working keys. setWorkKey must run before mac, encrypt, decrypt or PIN encryption
 * of a Card, because those read the static pik, mak and adk, which stay null until then. Each
 * incoming working key is decrypted by HuaShiJni under key index 1, which setParam loads when a
 * MainKey parameter is present. Whether a master key exists is judged only by the presence of
 * key1.bin in the key directory.
 */
package cn.zenvavan.pos.posImpl;

import android.content.Context;
import android.util.Log;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.channel.HuaShiJni;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.Files;
import cn.zenvavan.util.data.HEX;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;

public class JalraRix extends IJalraRix{

	public JalraRix(Context context, PosConfig conf)
			throws IOException {
		super(context, conf);

	}

	@Override
	public void onMasterKeyDownSuccess(Context context) {
		Log.i(Tag, "onMasterKeyDownSuccess");

	}

	@Override
	public boolean isHasMasterKey(Context context) throws IOException{
		Log.i(Tag, "isHasMasterKey");
		return HuashiJNIUtil.isHasMainKey(context);
	}
	
	public void delMasterKey(Context context) throws IOException{
		Log.i(Tag, "isHasMasterKey");
		HuashiJNIUtil.delMasterKey(context);
	}

	/**
	 * Normalises key length before decryption: a 20-byte value is cut to its first 16 bytes, and a
	 * 16-byte value whose bytes 8 to 15 are all zero is cut to 8. Example: for 16 bytes whose
	 * second half is all zero, the loop runs to i = 16, giving an 8-byte key. A null input returns
	 * null, so a missing map entry leaves that key null.
	 */
	private byte[] getKey(byte[] a) throws Exception {
		if (a == null){
			return null;
		}
		if (a.length == 20){
			a = Arrays.copyOf(a, 16);
		}
		if (a.length == 16) {
			int i = 8;
			for (; i < 16; i++) {
				if (a[i] != 0)
					break;
			}
			if (i >= 16)
				a = Arrays.copyOf(a, 8);
		}
		return HuaShiJni.decrypt(1, a);
	}

	/**
	 * Static, so a new setWorkKey replaces the keys seen by every instance.
	 */
	private static byte[] pik, mak, adk;

	@Override
	public void setWorkKey(HashMap<String, byte[]> map) throws PayException {
		System.out.println("setWorkKey start ");
		try {
			// Keys are assigned one at a time; if a later decryption throws, the keys already
			// assigned keep their new values.
			pik = getKey(map.get("PIK"));

			mak = getKey(map.get("MAK"));

			adk = getKey(map.get("ADK"));
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}

	}

	@Override
	public void writeFile(String name, byte[] data) {
		String dir = getFilePath();
		Files.writeFile(new File(dir, name), data);
	}

	private String getFilePath() {
		String dir = newFilePath;
		return dir;
	}

	@Override
	public byte[] readFile(String name) {
		String dir = getFilePath();
		return Files.readFile(new File(dir, name));
	}

	@Override
	public byte[] sendData(byte[] data) throws PayException {
		// Server is read from PosConfig only, not through getValue, so a Server entry set via
		// setParam has no effect here.
		String servers = conf.getConfig("Server");
		try {
			return Util.doNet(servers, data);
		} catch (ConnectException e) {
			throw new PayException("网络异常,请确保网络正常!");
		} catch (SocketTimeoutException e) {
			throw new PayException("网络超时,请确保网络正常!");
		} catch (Exception e) {
			e.printStackTrace();
			throw new PayException(e.getLocalizedMessage());
		}
	}

	@Override
	public byte[] mac(byte[] data) throws PayException {
		System.out.println("mac");
		// Only "TongLian" selects tongLianMac; every other channel value, including null, uses
		// yinlianMac with mak.
		if ("HuaShi".equals(Channel)) {
			return Util.yinlianMac(data, mak);
		} else if ("TongLian".equals(Channel)) {
			return Util.tongLianMac(data, mak);
		} else{
			// 目前硬件都用标准的银联MAC
			return Util.yinlianMac(data, mak);
		}
	}

	/**
	 * Maps a type name to its stored key; any name other than PIK, MAK or ADK yields null.
	 */
	private byte[] getKey(String type) {
		if ("PIK".equals(type)){
			return pik;
		}else if ("MAK".equals(type)){
			return mak;
		}else if ("ADK".equals(type)){
			return adk;
		}
		return null;
	}

	@Override
	public byte[] encrypt(byte[] data, String keyType) throws PayException {
		try {
			// keyType picks the key through getKey(String); any failure from DES is rethrown as
			// PayException.
			data = DES.autoEncrypt(getKey(keyType), data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
		return data;
	}

	@Override
	public byte[] decrypt(byte[] data, String keyType) throws PayException {
		try {
			data = DES.autoDecrypt(getKey(keyType), data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Stays false until setWorkKey has assigned a non-null MAK.
	 */
	public boolean isHasMak() {
		return this.mak != null;
	}

	@Override
	public PosConfig getConfig() {
		return conf;
	}
	
	private void writeParams(){
		LEDataOutputStream oo = new LEDataOutputStream();
		// Serialises the whole shared map, not just the changed entries, and overwrites
		// params.bin.
		oo.writeObject(map);
		writeFile("params.bin", oo.toByteArray());
	}
	
	@Override
	public void setParam(HashMap<String, String> map){
		// The parameter named map shadows the static field, so this.map is the shared store. The
		// entries are persisted before any MainKey is loaded.
		this.map.putAll(map);
		writeParams();
		String key = map.get("MainKey");
		if (key != null){
			// MainKey is a hex string loaded into index 1, the index getKey(byte[]) decrypts
			// working keys with, so it must be set before setWorkKey.
			HuaShiJni.setKey(1, HEX.hexToBytes(key));
		}		
	}

	@Override
	public void setParam(String name, String value) {
		this.map.put(name, value);
		writeParams();
	}

	@Override
	public Card encrypt(Card card) {
		// Works on a clone, so the caller's Card is left unchanged; every '=' separator in the
		// track data and pan becomes 'D'.
		Card c = card.clone();
		if (c.magneticCardData2 != null){
			c.magneticCardData2 = c.magneticCardData2.replace('=', 'D');
		}
		if (c.magneticCardData3 != null){
			c.magneticCardData3 = c.magneticCardData3.replace('=', 'D');
		}
		if (c.pan != null){
			c.pan = c.pan.replace('=', 'D');
		}
		if ("TongLian".equals(Channel)){
			//如果是通联的话，使用明文pin即可
		}else{
			// 对pin进行加密
			if (c.pin != null) {
				// The PIN block is built from the pin and track 2 when present, otherwise from
				// pan; if both are null the pin stays as given. It is encrypted with pik, and
				// failures become IllegalStateException because this method declares no
				// PayException.
				if (c.magneticCardData2 != null) {
					byte[] b2 = Util.pin2pan(c.pin, c.magneticCardData2);
					try {
						b2 = DES.autoEncrypt(pik, b2);
					} catch (Exception e) {
						e.printStackTrace();
						throw new IllegalStateException(e.getMessage(), e);
					}
					c.pin = HEX.bytesToHex(b2);
				} else if (c.pan != null) {
					byte[] b2 = Util.pin2pan(c.pin, c.pan);
					try {
						b2 = DES.autoEncrypt(pik, b2);
					} catch (Exception e) {
						e.printStackTrace();
						throw new IllegalStateException(e.getMessage(), e);
					}
					c.pin = HEX.bytesToHex(b2);
				}
			}
		}
		return c;
	}

	@Override
	public String getOperator() {
		return operator;
	}

	@Override
	public void setOperator(String ope) {
		operator = ope;
	}

	public static void main(String[] args) {
		// Stand-alone check that builds one PIN block, encrypts it with a fixed key and prints it
		// as hex.
		byte[] b2 = Util.pin2pan("123456", "6227002434360109351");
		try {
			b2 = DES.autoEncrypt(HEX.hexToBytes("846F37D463D7E947"), b2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(HEX.bytesToHex(b2));

	}
	
	public static class HuashiJNIUtil{
	    /**
	     * Index 1 is the same slot that setParam loads and getKey(byte[]) decrypts with.
	     */
	    public static final int SetKey_Index_MainKey = 1;//设置密钥的索引方式是！！ 主密钥1
		
		public static boolean isHasMainKey(Context context) throws IOException{
			File keyFile = getMasterKeyFile(context);
			System.out.println("isHasMainKey keyFile:" + keyFile + ",exists:" + keyFile.exists());
			// Only existence is checked, not content. The base class creates "key", not
			// "key1.bin", so a freshly created directory reports no master key.
			return keyFile.exists() ;
		}
		
		
		public static void delMasterKey(Context context) throws IOException {
			File keyFile = getMasterKeyFile(context);
			if (keyFile.exists()) {
				// The boolean result of delete is ignored.
				keyFile.delete();
			}
		}
		
		private static File getMasterKeyFile(Context context ) throws IOException{
			
			File dirFile = new File(IJalraRix.getHuaShiMainKeyCacheFile(context));
			
			File mianKey = new File(dirFile, "key1.bin");
			return mianKey;
		}
	}

}
