/*
 * Keeps POS terminal state in two local stores behind static synchronized helpers. Small values
 * such as store ids, retry counters and order numbers go to ShareDataLocal by string key. Lists of
 * Parcelable card-transaction records go to CacheService2 under a CRC-64 of the key string. init
 * must run first, since it starts the cache service and sets mShareDataLocal, which every int and
 * string helper uses. Each record list is changed by loading the whole list, editing it in memory
 * and saving the whole list back, and the shared class lock keeps two such sequences from
 * interleaving.
 */
package cn.zenvavan.pos.action.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import cn.zenvavan.pos.vo.HuaShiData;
import cn.zenvavan.pos.vo.SiChuanUnionData;
import cn.zenvavan.pos.vo.YiTongData;
import cn.zenvavan.wall.cache.CacheService2;
import cn.zenvavan.wall.local.ShareDataLocal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SDUtil {
	private static final String Tag = "SDUtil";

	/**
	 * Set only by init; calling any int or string accessor before init throws a
	 * NullPointerException here.
	 */
	private static ShareDataLocal mShareDataLocal;

	// store key
	private static final String StoreKey_StoreId = "StoreKey_StoreId_";
	private static final String StoreKey_ChongZhengTimes = "StoreKey_ChongZhengTimes";
	private static final String StoreKey_CashierAutoReversalTimes = "StoreKey_CashierAutoReversalTimes";
	private static final String StoreKey_HuashiData = "SDUtil_StoreKey_HuashiData";
	private static final String StoreKey_SCUnionData = "SDUtil_StoreKey_SCUnionData";
	private static final String StoreKey_UnipayData = "StoreKey_UnipayData";
	private static final String StoreKey_PosOrderNumber = "SDUtil_StoreKey_PosOrderNumber";
	private static final String StoreKey_XGDPosOrderNumber = "StoreKey_XGDPosOrderNumber";
	private static final String StoreKey_YiTongPosOrderNumber = "StoreKey_YiTongPosOrderNumber";
	private static final String StoreKey_YiTongData = "StoreKey_YiTongData";

	// 批次号
	private static SimpleDateFormat bathcNoSDF = new SimpleDateFormat("yyMMdd");

	/**
	 * Starts CacheService2 under the app's package name and binds ShareDataLocal. It must be
	 * called before any other method of this class.
	 */
	public synchronized static void init(Context context) {
		System.out.println("SDUtil init :" + context.getPackageName());
		CacheService2.start(context, context.getPackageName());
		mShareDataLocal = ShareDataLocal.getInstance(context);
	}

	public static void doSync() {
		// 将缓存数据写入存储器
		try {
			// Runs the shell sync command and waits for it to exit, so buffered file writes are
			// flushed to storage; any failure is only printed.
			Runtime.getRuntime().exec("sync").waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存StoreId
	 * 
	 * @param mac
	 * @param stroeId
	 */
	public synchronized static void saveStoreId(String mac, String stroeId) {
		// The key is the prefix plus the MAC, e.g. mac "AA" gives "StoreKey_StoreId_AA", so each
		// device address keeps its own store id.
		String key = StoreKey_StoreId + mac;
		saveStringShareDataLocalValue(key, stroeId);
	}

	public synchronized static String getStoreId(String mac) {
		String key = StoreKey_StoreId + mac;
		// Returns null when no id was saved for this MAC.
		String s = getStringShareDataLocalValue(key, null);
		return s;
	}

	// -----------------------------------AutoChongZhengTimes------------------------------------
	public synchronized static int getAutoChongZhengTimes() {
		String key = StoreKey_ChongZhengTimes;
		// Reads as 0 until a count has been saved.
		int i = getIntShareDataLocalValue(key, 0);
		return i;
	}

	public synchronized static void saveAutoChongZhengTimes(int time) {
		String key = StoreKey_ChongZhengTimes;
		saveIntShareDataLocalValue(key, time);
	}

	public synchronized static void onAutoChongZhengSuccess() {
		// A successful run resets the stored retry count to 0.
		saveAutoChongZhengTimes(0);
	}

	// -----------------------------------AutoReversalTimes------------------------------------
	public synchronized static int getCashierAutoReversalTimes() {
		String key = StoreKey_CashierAutoReversalTimes;
		int i = getIntShareDataLocalValue(key, 0);
		return i;
	}

	public synchronized static void saveCashierAutoReversalTimes(int time) {
		String key = StoreKey_CashierAutoReversalTimes;
		saveIntShareDataLocalValue(key, time);
	}

	// -----------------------------------批次号------------------------------------
	/**
	 * 获取当前日期批次号 yyMMdd<br>
	 * 比如 140520<br>
	 * 
	 * @return 批次号
	 */
	public synchronized static String getHuashiBatchNumber() {
		Date now = new Date();
		// The formatter is shared, so this method and getYiTongBatchNumber both hold the class
		// lock while using it, because SimpleDateFormat is not thread-safe; every call on the same
		// day returns the same six digits.
		return bathcNoSDF.format(now);
	}

	// -----------------------------------华视_四川银联--------------------------------------------
	public synchronized static void addSCUnionData(Context context, SiChuanUnionData data) {
		Log.i(Tag, "add sichuan union data: " + data);
		// The record is appended even if an equal record is already stored; the whole list is then
		// written back.
		ArrayList<SiChuanUnionData> list = getSCUnionData(context);
		if (list == null)
			list = new ArrayList<SiChuanUnionData>();

		list.add(data);
		saveSCUnionData(context, list);
	}

	public synchronized static void delSCUnionData(Context context, SiChuanUnionData data) {
		ArrayList<SiChuanUnionData> list = getSCUnionData(context);
		if (list == null)
			list = new ArrayList<SiChuanUnionData>();

		// 删除数据
		for (SiChuanUnionData s : list) {
			if (s.getOrderNo().equals(data.getOrderNo())) {
				list.remove(s);
				break;
			}
		}

		saveSCUnionData(context, list);
	}

	public synchronized static ArrayList<SiChuanUnionData> getSCUnionData(Context context) {
		String key = StoreKey_SCUnionData;
		ArrayList<SiChuanUnionData> list = loadParcelableList(context, key);
		return list;
	}

	public synchronized static void saveSCUnionData(Context context, ArrayList<SiChuanUnionData> list) {
		String key = StoreKey_SCUnionData;
		saveParcelableList(context, key, list);
	}

	public synchronized static void clearSiChuanUnionData(Context context) {
		// Writes an empty list rather than clearing the key, so later loads return an empty list.
		saveSCUnionData(context, new ArrayList<SiChuanUnionData>());
	}

	// -----------------------------------银联订单号------------------------------------
	public synchronized static int getUnipayOrderNumber() {
		String key = StoreKey_UnipayData;
		// Reads as 1 until a number is saved; callers store the next value themselves.
		int number = getIntShareDataLocalValue(key, 1);
		return number;
	}

	public synchronized static void saveUnipayOrderNumber(int num) {
		String key = StoreKey_UnipayData;
		saveIntShareDataLocalValue(key, num);
	}

	// -----------------------------------华视刷卡--------------------------------------------
	public synchronized static void addHuaShiData(Context context, HuaShiData data) {
		Log.e(Tag, "addHuaShiData :" + data);
		ArrayList<HuaShiData> list = getHuashiData(context);
		if (list == null)
			list = new ArrayList<HuaShiData>();

		list.add(data);

		// 防止该内存过大，进行缩减
		int listSize = list.size();
		// Once the list reaches 2000 entries after the add, only the newest 1500 are kept, e.g.
		// 2000 entries give start 500, so indices 500 to 1999 remain and the oldest 500 are
		// dropped.
		if (listSize >= 2000) {
			int start = listSize - 1500;
			int end = listSize;

			ArrayList<HuaShiData> ll = new ArrayList<HuaShiData>();
			// subList is only a view of list, so it is copied into a new ArrayList before list is
			// replaced.
			ll.addAll(list.subList(start, end));

			System.gc();

			list = ll;
		}

		saveHuaShiData(context, list);
	}

	public synchronized static ArrayList<HuaShiData> getHuashiData(Context context) {
		String key = StoreKey_HuashiData;

		ArrayList<HuaShiData> list = loadParcelableList(context, key);

		return list;
	}

	public synchronized static void saveHuaShiData(Context context, ArrayList<HuaShiData> list) {
		String key = StoreKey_HuashiData;

		saveParcelableList(context, key, list);
	}

	public synchronized static void delHuaShiData(Context context, HuaShiData data) {
		ArrayList<HuaShiData> list = getHuashiData(context);
		if (list == null)
			list = new ArrayList<HuaShiData>();

		// remove(Object) uses HuaShiData's equals and drops only the first match; with no match
		// the unchanged list is still saved.
		list.remove(data);

		saveHuaShiData(context, list);
	}

	public synchronized static int getHuaShiOrderNumber() {

		String key = StoreKey_PosOrderNumber;
		long baseTime = 1440148864000l;
		long nowTime = System.currentTimeMillis();

		// 3分钟=180000毫秒
		int baseNum = (int) ((nowTime - baseTime) / 180000);

		int number = getIntShareDataLocalValue(key, baseNum);

		return number;
	}

	public synchronized static void saveHuaShiOrderNumber(int num) {
		String key = StoreKey_PosOrderNumber;
		saveIntShareDataLocalValue(key, num);
	}

	// -----------------------------------XGD--------------------------------------------
	public synchronized static int getXGDPosOrderNumber() {

		String key = StoreKey_XGDPosOrderNumber;
		long baseTime = 1440148864000l;
		long nowTime = System.currentTimeMillis();

		// 3分钟=180000毫秒
		int baseNum = (int) ((nowTime - baseTime) / 180000);

		// Same default rule as getHuaShiOrderNumber but under its own key, so the two sequences
		// advance independently.
		int number = getIntShareDataLocalValue(key, baseNum);

		return number;
	}

	public synchronized static void saveXGDPosOrderNumber(int num) {
		String key = StoreKey_XGDPosOrderNumber;
		saveIntShareDataLocalValue(key, num);
	}

	// -----------------------------------YiTong刷卡--------------------------------------------
	public synchronized static int getYiTongPosOrderNumber() {

		String key = StoreKey_YiTongPosOrderNumber;
		long baseTime = 1440148864000l;
		long nowTime = System.currentTimeMillis();

		// 3分钟=180000毫秒
		int baseNum = (int) ((nowTime - baseTime) / 180000);

		// Same time-based default as the other order-number getters, kept under a separate key.
		int number = getIntShareDataLocalValue(key, baseNum);

		return number;
	}

	public synchronized static void saveYiTongPosOrderNumber(int num) {
		String key = StoreKey_YiTongPosOrderNumber;
		saveIntShareDataLocalValue(key, num);
	}

	/**
	 * 获取当前日期批次号 yyMMdd<br>
	 * 比如 140520<br>
	 * 
	 * @return 批次号
	 */
	public synchronized static String getYiTongBatchNumber() {
		Date now = new Date();
		return bathcNoSDF.format(now);
	}

	public synchronized static void addYiTongData(Context context, YiTongData data) {
		ArrayList<YiTongData> list = getYiTongData(context);
		if (list == null)
			list = new ArrayList<YiTongData>();

		// Unlike addHuaShiData there is no size cap, so this list grows until entries are deleted.
		list.add(data);

		saveYiTongData(context, list);
	}

	public synchronized static ArrayList<YiTongData> getYiTongData(Context context) {
		String key = StoreKey_YiTongData;

		ArrayList<YiTongData> list = loadParcelableList(context, key);

		return list;
	}

	public synchronized static void saveYiTongData(Context context, ArrayList<YiTongData> list) {
		String key = StoreKey_YiTongData;

		saveParcelableList(context, key, list);
	}

	public synchronized static void delYiTongData(Context context, YiTongData data) {
		ArrayList<YiTongData> list = getYiTongData(context);
		if (list == null)
			list = new ArrayList<YiTongData>();

		// Drops the first element equal to data by YiTongData's equals and saves even when nothing
		// matched.
		list.remove(data);

		saveYiTongData(context, list);
	}

	// ----------------------------------------------------底层存储方法--------------------------------------------------
	protected synchronized static <T extends Parcelable> void saveParcelableList(Context ctx, String key,
			ArrayList<T> value) {
		try {
			// The string key is hashed to the long key the cache uses, and loads hash the same
			// way, so a save and a load must pass the same string.
			long cacheKey = CacheService2.Crc64Long(key);
			CacheService2.saveDataList2Cache(ctx, cacheKey, value);
			Log.i(Tag, "\nsaveParcelableList,\nkey-->" + key + ",\nsize-->" + value.size() + ",\ndata--->" + value);
		} catch (Exception e) {
			Log.e(Tag, "saveParcelableList,key-->" + key + ",error-->" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(Context ctx, String key) {
		ArrayList<T> res = null;
		try {
			// The long-key overload never returns null, and any exception here yields a new empty
			// list, so callers always get a non-null list.
			res = loadParcelableList(ctx, CacheService2.Crc64Long(key));
			Log.i(Tag, "\nloadParcelableList,\nkey-->" + key + ",\nsize-->" + res.size() + ",\ndata--->" + res);
		} catch (Exception e) {
			Log.e(Tag, "loadParcelableList,key-->" + key + ",error-->" + e.getLocalizedMessage());
			e.printStackTrace();
			res = new ArrayList<T>();
		}
		return res;
	}

	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(Context ctx, long key) {
		ArrayList<T> res = new ArrayList<T>();
		ArrayList<Parcelable> result = null;
		try {
			// A loader exception leaves result null, which is replaced by an empty list below.
			result = CacheService2.loadCachedDataList(ctx, key);
		} catch (Exception e) {
			Log.e(Tag, "loadParcelableList error," + e.getLocalizedMessage());
		}
		if (result == null) {
			result = new ArrayList<Parcelable>();
		}
		for (Parcelable p : result) {
			// Unchecked cast: a stored element of another type does not fail here, only later
			// where the caller reads it as T.
			res.add((T) p);
		}
		return res;
	}

	protected synchronized static void saveIntShareDataLocalValue(String key, Integer value) {
		if (value == null) {
			mShareDataLocal.setStringValue(key, null);
		} else {
			mShareDataLocal.setIntValue(key, value);
		}
		Log.i(Tag, "\nsaveIntShareDataLocalValue,\nkey-->" + key + ",\nvalue-->" + value);
	}

	protected synchronized static Integer getIntShareDataLocalValue(String key, Integer defaultValue) {
		Integer i = mShareDataLocal.getIntValue(key, defaultValue);
		Log.i(Tag, "\ngetIntShareDataLocalValue,\nkey-->" + key + ",\nvalue-->" + i + ",\ndefault-->" + defaultValue);
		return i;
	}

	protected synchronized static void saveStringShareDataLocalValue(String key, String value) {
		mShareDataLocal.setStringValue(key, value);
		Log.i(Tag, "\nsaveStringShareDataLocalValue,\nkey-->" + key + ",\nvalue-->" + value);
	}

	protected synchronized static String getStringShareDataLocalValue(String key, String defaultValue) {
		String s = mShareDataLocal.getStringValue(key, defaultValue);
		Log.i(Tag, "\ngetStringShareDataLocalValue,\nkey-->" + key + ",\nvalue-->" + s + ",\ndefault-->" + defaultValue);
		return s;
	}

}
