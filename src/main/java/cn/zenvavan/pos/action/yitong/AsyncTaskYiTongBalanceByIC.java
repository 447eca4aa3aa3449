/*
 * Runs a balance query for an IC card on the YiTong channel. It builds a Card from the IC data and
 * PIN, has the IPos encrypt it, and passes it to doChaXunYuE. The arguments are positional:
 * arg0[0] IPos, [1] YiTong, [2] IC card data string, [3] PIN.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongBalanceByIC extends AsyncTaskPos {
	public AsyncTaskYiTongBalanceByIC(OnActionResultListener listener) {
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
			ti = yitong.doChaXunYuE(pos.encrypt(buyCard));
			System.out.println("查询余额:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		} catch (Exception e) {
			// Any exception, including a wrong argument type or count, becomes a TradingItem(7)
			// whose respCode holds the exception class and frames, so the task returns a result
			// instead of throwing.
			ti = new TradingItem(7);

			StringBuilder builder = new StringBuilder("FF:");
			builder.append("C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] elements = e.getStackTrace();
			if (elements != null && elements.length > 0) {
				// At most four frames are added: i stops at 4 or at the trace length, whichever
				// comes first, e.g. a 2-frame trace adds 2 lines.
				for (int i = 0; i < 4 && i < elements.length; i++) {
					builder.append("类" + elements[i].getClassName() + " 行" + elements[i].getLineNumber() + "\n");
				}
			}
			ti.respCode = new RespCode(builder.toString());
		}
		return ti;
	}
}
