/*
 * Runs an IC-card purchase on the YiTong channel. It encrypts a Card built from the IC data and
 * PIN through IPos, then calls doXiaoFei with the amount string. The arguments are arg0[0] IPos,
 * [1] YiTong, [2] IC data string, [3] PIN, [4] amount.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

/**
 * IC卡消费
 */
public class AsyncTaskYiTongConsumeByIC extends AsyncTaskPos {
	public AsyncTaskYiTongConsumeByIC(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... arg0) {
		TradingItem ti = null;
		try {
			IPos pos = (IPos) arg0[0];
			YiTong yitong = (YiTong) arg0[1];
			Card buyCard = new Card();
			buyCard.pin = (String) arg0[3];
			buyCard.setIcCardData((String) arg0[2]);
			// The amount must be passed as a String; any other type throws here and becomes the
			// error TradingItem below.
			String jineStr = (String) arg0[4];

			ti = yitong.doXiaoFei(pos.encrypt(buyCard), jineStr);
			System.out.println("消费:" + ti.isOK + " " + ti.respCode + " " + ti.result);

		} catch (Exception e) {
			// The error result keeps the exception class and at most four frames in respCode.
			ti = new TradingItem(7);

			StringBuilder builder = new StringBuilder("FF:");
			builder.append("C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] elements = e.getStackTrace();
			if (elements != null && elements.length > 0) {
				for (int i = 0; i < 4 && i < elements.length; i++) {
					builder.append("类" + elements[i].getClassName() + " 行" + elements[i].getLineNumber() + "\n");
				}
			}
			ti.respCode = new RespCode(builder.toString());
		}
		return ti;
	}

}
