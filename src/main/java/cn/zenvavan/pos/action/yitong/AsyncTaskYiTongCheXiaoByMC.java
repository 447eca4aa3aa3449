/*
 * Reverses a magnetic-stripe purchase through YiTong's doXiaoFeiCheXiao using an encrypted Card.
 * The arguments are arg0[0] track-2 string, [1] PIN, [2] IPos, [3] YiTong, [4] byte[] order data.
 * Unlike the IC variant it has no catch, so a cast error or a failure thrown by the channel
 * escapes doInBackground.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

/**
 * 通过磁条卡，密码，消费撤销
 * 
 */
public class AsyncTaskYiTongCheXiaoByMC extends AsyncTaskPos {
	public AsyncTaskYiTongCheXiaoByMC(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... arg0) {
		System.out.println("====开始消费撤销==========================");
		String track2data = (String) arg0[0];
		String pin = (String) arg0[1];
		IPos pos = (IPos) arg0[2];
		YiTong yitong = (YiTong) arg0[3];
		byte[] orderData = (byte[]) arg0[4];

		Card buyCard = new Card();
		buyCard.pin = pin;
		buyCard.magneticCardData2 = track2data;

		TradingItem ti = yitong.doXiaoFeiCheXiao(pos.encrypt(buyCard), orderData);
		System.out.println("消费撤销:" + ti.isOK + " " + ti.respCode + " " + ti.result);
		return ti;
	}
}
