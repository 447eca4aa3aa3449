/*
 * Runs a consumption transaction through the HuaShi channel on a background thread. The base class
 * routes the returned TradingItem to the listener.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskPosHuaShiConsume extends AsyncTaskPos {

    public AsyncTaskPosHuaShiConsume(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        Card card = (Card) params[0];
        HuaShi hs = (HuaShi) params[1];
        // params[2] is turned into text with toString, so any non-null object works, such as a
        // String or a number. A null there throws.
        TradingItem result = hs.doXiaoFei(card, params[2].toString());
        System.out.println("消费:" + result.isOK + " "+ result.respCode + " "+ result.result);
        return result;
    }
}
