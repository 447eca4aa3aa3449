/*
 * Static entry points for the YiTong channel. Every method except setupTMK starts its own
 * AsyncTask subclass and passes the caller's arguments to it as varargs, so any result reaches the
 * caller only through the supplied listener. setupTMK instead calls the executor directly and
 * returns its TradingItem on the calling thread. Two listener types are in use: the TMK download
 * and sign methods take AsyncTaskPos.OnActionResultListener, while the card operations and signOut
 * take the one from the huashi package.
 */
package cn.zenvavan.pos.action.yitong;

import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

/**
 * 
 * 銀通通道类
 * 
 */
public class YiTongUtil {

	/**
	 * Newline-separated key = value pairs; the Server line has spaces around '=', and whatever
	 * parses this text receives them as written.
	 */
	public static final String YiTongConf = "Channel=YiTong\n" +
			"Server = 203.0.113.10:6665\n";

	/**
	 * 下载TMK
	 * 
	 * @param excute
	 *            通道执行器
	 * @param nfc
	 * @param terminalNo
	 *            终端号
	 * @param merchantNo
	 *            商户号
	 * @param batchNumber
	 * @param listener
	 */
	@Deprecated
	public static void downTMKByNFC(YiTong excute, IsoDep nfc,
			String terminalNo, String merchantNo, String batchNumber,
			AsyncTaskPos.OnActionResultListener listener) {

		// The arguments travel as one untyped varargs array, so their order here must match the
		// order in which AsyncTaskYiTongDownLoadTMK reads them back by position.
		new AsyncTaskYiTongDownLoadTMK(listener).execute(excute, nfc,
				terminalNo, merchantNo, batchNumber);
	}

	/**
	 * 下载TMK
	 * 
	 * @param excute
	 *            通道执行器
	 * @param cardId
	 * @param terminalNo
	 *            终端号
	 * @param merchantNo
	 *            商户号
	 * @param listener
	 */
	public static void downTMKByCardId(YiTong excute, String cardId,
			String terminalNo, String merchantNo, AsyncTaskPos.OnActionResultListener listener) {

		// Unlike the NFC variant, no batch number is passed, so this task receives only four
		// parameters.
		new AsyncTaskYiTongDownLoadTMK2(listener).execute(excute, cardId,
				terminalNo, merchantNo);
	}

	/**
	 * 下发主密钥
	 * 
	 * @param excute
	 * @param nfc
	 * @param keyCiphertext
	 *            密钥密文
	 * @return
	 */
	public static TradingItem setupTMK(YiTong excute, IsoDep nfc,
			String keyCiphertext) {

		// Runs synchronously, so a caller on the UI thread is blocked for as long as
		// excute.setupTMK takes.
		return excute.setupTMK(nfc, keyCiphertext);
	}

	/**
	 * 签到
	 * 
	 * @param excute
	 * @param str
	 * @param listener
	 */
	public static void sign(YiTong excute, String str, AsyncTaskPos.OnActionResultListener listener) {
		new AsyncTaskYiTongSign(listener).execute(excute, str);
	}

	/**
	 * 消费(磁条)
	 * 
	 * @param pos
	 * @param excute
	 * @param number
	 * @param money
	 * @param batchNumber
	 * @param listener
	 */
	public static void consumeByMC(IPos pos, YiTong excute, String number, String money,
			String batchNumber, OnActionResultListener listener) {
		// Positional order is pos, excute, number, money, batchNumber; each task has its own
		// order, so a reordering here must be matched in the task.
		new AsyncTaskYiTongConsumeByMC(listener).execute(pos, excute, number,
				money, batchNumber);
	}

	/**
	 * 消费(IC卡)
	 * 
	 * @param pos
	 * @param excute
	 * @param appTemplate
	 * @param money
	 * @param batchNumber
	 * @param listener
	 */
	public static void consumeByIC(IPos pos, YiTong excute, String appTemplate,
			String money, String batchNumber, OnActionResultListener listener) {

		new AsyncTaskYiTongConsumeByIC(listener).execute(pos, excute, appTemplate,
				money, batchNumber);
	}

	/**
	 * 查询(磁卡)
	 * 
	 * @param excute
	 * @param number
	 * @param batchNumber
	 * @param pos
	 * @param listener
	 */
	public static void searchBalanceByMC(YiTong excute, String number,
			String batchNumber, IPos pos, OnActionResultListener listener) {

		// The order differs from the IC variant: the executor comes first and pos comes last.
		new AsyncTaskYiTongBalanceByMC(listener).execute(excute, number,
				batchNumber, pos);
	}

	/**
	 * 查询(IC卡)
	 * 
	 * @param pos
	 * @param excute
	 * @param appTemplate
	 * @param batchNumber
	 * @param listener
	 */
	public static void searchBalanceByIC(IPos pos, YiTong excute,
			String appTemplate, String batchNumber, OnActionResultListener listener) {

		new AsyncTaskYiTongBalanceByIC(listener).execute(pos, excute, appTemplate, batchNumber);
	}

	/**
	 * 撤销(磁卡)
	 * 
	 * @param number
	 * @param batchNumber
	 * @param pos
	 * @param excute
	 * @param card
	 * @param listener
	 */
	public static void cheXiaoByMC(String number, String batchNumber, IPos pos,
			 YiTong excute, byte[] card, OnActionResultListener listener) {

		// Here the executor is only the fourth argument and the raw card bytes come last.
		new AsyncTaskYiTongCheXiaoByMC(listener).execute(number, batchNumber, pos,
				excute, card);
	}

	/**
	 * 撤销(IC卡)
	 * 
	 * @param pos
	 * @param excute
	 * @param appTemplate
	 * @param money
	 * @param track
	 * @param listener
	 */
	public static void cheXiaoByIC(IPos pos, YiTong excute, String appTemplate,
			 String money, byte[] track, OnActionResultListener listener) {
		
		new AsyncTaskYiTongCheXiaoByIC(listener).execute(pos, excute, appTemplate,
				money, track);
	}

	/**
	 * 签退
	 * 
	 * @param excute
	 * @param batchNumber
	 * @param listener
	 */
	public static void signOut(YiTong excute, String batchNumber, OnActionResultListener listener) {
		 // Takes only the executor and the batch number; the result goes to the huashi-package
		 // listener.
		 new AsyncTaskYiTongSignOut(listener).execute(excute, batchNumber);
	}
}
