/*
 * Runs a magnetic-stripe purchase on YiTong: arg0[0] IPos, [1] YiTong, [2] track-2 string, [3]
 * PIN, [4] amount. Nothing is caught, so any failure escapes doInBackground.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

/**
 * 普通消费
 * 
 */
public class AsyncTaskYiTongConsumeByMC extends AsyncTaskPos {
	public AsyncTaskYiTongConsumeByMC(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... arg0) {
		IPos pos = (IPos) arg0[0];
		YiTong yitong = (YiTong) arg0[1];

		Card buyCard = new Card();
		buyCard.magneticCardData2 = (String) arg0[2];
		buyCard.pin = (String) arg0[3];

		// Any object is accepted here through toString, e.g. an Integer 100 becomes "100".
		String jineStr = arg0[4].toString();

		TradingItem ti = yitong.doXiaoFei(pos.encrypt(buyCard), jineStr);
		System.out.println("消费:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		System.out.println("消费:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		return ti;
	}

}
