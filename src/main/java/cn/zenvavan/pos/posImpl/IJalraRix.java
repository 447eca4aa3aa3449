/*
 * Abstract base for an IPos terminal that resolves parameters in two layers. Values loaded from
 * params.bin into a static map take precedence over values from PosConfig. The constructor first
 * makes sure the key directory exists and initialises HuaShiJni with that path, and only then
 * reads params.bin. Order and batch numbers come from SDUtil. Subclasses supply file I/O, which
 * this constructor already calls, and master-key handling.
 */
package cn.zenvavan.pos.posImpl;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.channel.HuaShiJni;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.action.util.SDUtil;
import cn.zenvavan.util.data.LEDataInputStream2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public abstract class IJalraRix implements IPos {
	protected final Context context;
	protected final PosConfig conf;
	public final static String newFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/cashier/files/huashi";
	/**
	 * Static, so every instance shares it: parameters loaded or set through one terminal object
	 * are visible to all of them. putAll only adds or overwrites entries; it never clears any.
	 */
	protected static HashMap<String, String> map = new HashMap<String, String>();
	protected static String Tag;
	protected static String operator;
	protected final String Channel;
	protected String filePre;
	public IJalraRix(Context context, PosConfig conf) throws IOException {
		// Also static, so the class name of the most recently constructed instance becomes the log
		// tag for every instance.
		Tag = this.getClass().getName();
		SDUtil.init(context);
		this.context = context;
		this.conf = conf;
		this.Channel = conf.getConfig("Channel");
		// 初始化华视的密钥路径
		this.filePre = getHuaShiMainKeyCacheFile(context);
		
		Log.i(Tag, "HuaShiJni init -->" + filePre);
		HuaShiJni.init(filePre);
		try {
			// readFile is the subclass implementation, and it runs before the subclass constructor
			// body. It must therefore not depend on subclass instance fields.
			byte[] bs = readFile("params.bin");
			Log.i(Tag, "IJalraRix bs -->" + bs);
			if (bs != null) {
				LEDataInputStream2 dio = new LEDataInputStream2(bs);
				
				HashMap<String, String> params = (HashMap<String, String>) dio.readObject();
				Log.i(Tag, "IJalraRix map -->" + map.keySet());
				map.putAll(params);
			}
		} catch (Exception e) {
			// Any failure while reading or deserialising is only logged; map keeps its prior
			// entries, and lookups fall back to PosConfig.
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the directory and an empty file named "key" if they are absent, then returns the
	 * directory path with its trailing slash; the context argument is not used.
	 */
	public static final String getHuaShiMainKeyCacheFile(Context context ) throws IOException{
		String filePre = newFilePath + "/pos/huashi/keyfile/";
		File dirFile =  new File(filePre);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		File mianKey = new File(dirFile, "key");
		if(!mianKey.exists()){
			mianKey.createNewFile();
		}
		return filePre;
	}
	
	/**
	 * Example: if params.bin supplied TerminalNo, that value wins; conf is consulted only when the
	 * map has no entry, or a null one, for the name.
	 */
	protected String getValue(String name) {
		String value = map.get(name);
		if (value == null) {
			value = conf.getConfig(name);
		}
		return value;
	}

	@Override
	public String getTerminalNo() {
		return getValue("TerminalNo");
	}

	@Override
	public String getMerchantNo() {
		return getValue("MerchantNo");
	}

	public String getMerchantName(){
		return getValue("MerchantName");
	}

	@Override
	public String getBatchNo() {
		return SDUtil.getHuashiBatchNumber();
	}
	
	
	@Override
	public String getNumber() {
		// Each call consumes one number: a stored 41 is returned formatted by Util.to with width
		// 6, and 42 is saved for the next call.
		int number = SDUtil.getHuaShiOrderNumber();
		String strnumber =cn.zenvavan.pay.Util.to(number,6);
		SDUtil.saveHuaShiOrderNumber(number + 1);
		return strnumber;
	}

	public void setOperator(String ope) {
		operator = ope;
	}

	public String getOperator() {
		return operator;
	}
	
	/**
	 * 判断当前是否有主密钥
	 * @param context
	 * @return
	 * @throws IOException
	 */
	public abstract boolean isHasMasterKey(Context  context) throws IOException;
	
	/**
	 * 成功下载到主密钥
	 * @param context
	 * @throws IOException
	 */
	public abstract void onMasterKeyDownSuccess(Context context) throws IOException;

	/**
	 * 清空当前的主密钥
	 * @param context
	 * @throws IOException
	 */
	public  abstract void delMasterKey(Context context) throws IOException;
}
