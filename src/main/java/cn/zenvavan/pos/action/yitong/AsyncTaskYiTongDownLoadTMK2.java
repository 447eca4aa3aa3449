/*
 * Runs the TMK download through downloadTMK without an IsoDep: arg0[0] YiTong, [1] server IP, [2]
 * port, [3] terminal serial. The result is logged and returned, and exceptions are not caught.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;

public class AsyncTaskYiTongDownLoadTMK2 extends AsyncTaskPos {

	public AsyncTaskYiTongDownLoadTMK2(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	public TradingItem doInBackground(Object... arg0) {
		YiTong yitong = (YiTong) arg0[0];
		String ServerIP = (String) arg0[1];
		String port = (String) arg0[2];
		String terminalSn = (String) arg0[3];
		TradingItem ti = yitong.downloadTMK(ServerIP, port, terminalSn);
		System.out.println("TMK下载:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		return ti;
	}

}
