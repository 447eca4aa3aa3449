/*
 * Reverses an IC-card purchase on the YiTong channel. It builds a Card from the IC data and PIN,
 * encrypts it through IPos and passes it to doXiaoFeiCheXiao with the order bytes. The arguments
 * are arg0[0] IPos, [1] YiTong, [2] IC data string, [3] PIN, [4] byte[] order data.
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
 * IC卡消费撤销
 * 
 */
public class AsyncTaskYiTongCheXiaoByIC extends AsyncTaskPos {
	public AsyncTaskYiTongCheXiaoByIC(OnActionResultListener listener) {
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
			byte[] orderData = (byte[]) arg0[4];
			ti = yitong.doXiaoFeiCheXiao(pos.encrypt(buyCard), orderData);
			System.out.println("退款:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		} catch (Exception e) {
			// Every exception becomes a TradingItem(7) whose respCode carries the exception class
			// and up to four stack frames, so a failed reversal still returns a result.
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
