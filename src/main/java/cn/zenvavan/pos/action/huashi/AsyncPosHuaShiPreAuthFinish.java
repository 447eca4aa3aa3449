/*
 * Finishes a pre-authorization on a background thread by passing eight positional arguments to
 * HuaShi.doPreAuthFinishRequest. The shared base class sends the returned TradingItem to the
 * listener by its isOK flag.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncPosHuaShiPreAuthFinish extends AsyncTaskPos {
    public AsyncPosHuaShiPreAuthFinish(OnActionResultListener onActionResultListener) {
        super(onActionResultListener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        // Callers must supply params in exactly this order and these types; a mismatch fails a
        // cast, and nothing here catches it.
        HuaShi hs = (HuaShi) params[0];
        String authTradeNo = (String) params[1];
        String mustAmount = (String) params[2];
        String fullTradeNo = (String) params[3];
        Card card = (Card) params[4];
        String cardNo = (String) params[5];
        String track2Data = (String) params[6];
        String cardSequenceNo = (String) params[7];

        // The call takes the card first, so its argument order differs from the params order.
        return hs.doPreAuthFinishRequest(card, authTradeNo, mustAmount, fullTradeNo, cardNo, track2Data, cardSequenceNo);
    }
}
