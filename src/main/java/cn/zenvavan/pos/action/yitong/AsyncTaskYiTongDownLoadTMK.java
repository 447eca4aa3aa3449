/*
 * Runs YiTong's doTMKDownload using an NFC IsoDep link, the server address and the terminal
 * serial, logs the outcome and returns the TradingItem. Unlike the card tasks it catches nothing,
 * so a bad argument or a failure thrown by the channel escapes doInBackground.
 */
package cn.zenvavan.pos.action.yitong;

import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;

public class AsyncTaskYiTongDownLoadTMK extends AsyncTaskPos {

	public AsyncTaskYiTongDownLoadTMK(OnActionResultListener listener) {
		super(listener);
	}

	/**
	 * arg[0]=YiTong,arg[1]=IsoDep,arg[2]=String ServerIP,arg[3]=String
	 * Port,arg[4]=terminalSN
	 */
	@Override
	public TradingItem doInBackground(Object... arg0) {
		YiTong yitong = (YiTong) arg0[0];
		IsoDep dep = (IsoDep) arg0[1];
		String ServerIP = (String) arg0[2];
		String port = (String) arg0[3];
		String terminalSn = (String) arg0[4];
		TradingItem ti = yitong.doTMKDownload(dep, ServerIP, port, terminalSn);
		System.out.println("TMK下载:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		return ti;
	}

}
