/*
 * Sends a pre-authorization request for a card and amount through HuaShi on a background thread.
 * The base class routes the TradingItem to the listener.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskPosHuaShiPreAuth extends AsyncTaskPos {
    public AsyncTaskPosHuaShiPreAuth(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        // Expected order: Card, amount String, HuaShi. This order differs from the other HuaShi
        // tasks, which put the channel second.
        Card card = (Card) params[0];
        String amount = (String) params[1];
        HuaShi hs = (HuaShi) params[2];
        return hs.doPreAuth(card, amount);
    }
}
