/*
 * Runs a balance query on the YiTong channel for a magnetic-stripe card. It puts track-2 data and
 * the PIN into a Card, encrypts it through IPos and calls doChaXunYuE. The arguments come in a
 * different order from the IC variant: arg0[0] YiTong, [1] track-2 string, [2] PIN, [3] IPos.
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
 * 通过磁条卡，密码，查询余额
 * 
 */
public class AsyncTaskYiTongBalanceByMC extends AsyncTaskPos {
	public AsyncTaskYiTongBalanceByMC(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... arg0) {
		System.out.println("====开始查余==========================");
		TradingItem ti = null;
		try {
			YiTong yitong = (YiTong) arg0[0];
			String track2data = (String) arg0[1];
			String pin = (String) arg0[2];
			IPos pos = (IPos) arg0[3];
			System.out.println("====开始查余==========================");
			Card buyCard = new Card();
			buyCard.pin = pin;
			buyCard.magneticCardData2 = track2data;
			ti = yitong.doChaXunYuE(pos.encrypt(buyCard));
			System.out.println("查询余额:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		} catch (Exception e) {
			// Failures, including a ClassCastException from arguments in the wrong order, turn
			// into a TradingItem(7) whose respCode lists the exception class and up to four stack
			// frames.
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
