/*
 * Cancels a consumption transaction through the HuaShi channel on a background thread and logs the
 * outcome. The base class then passes the returned TradingItem to the listener.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskPosHuaShiCheXiao extends AsyncTaskPos {

    public AsyncTaskPosHuaShiCheXiao(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        System.out.println("====开始消费撤销==========================");

        // Expected order: Card, HuaShi, then a byte[] key that is handed unchanged to
        // doXiaoFeiCheXiao.
        Card card = (Card) params[0];
        HuaShi hs = (HuaShi) params[1];
        byte[] yuanKey = (byte[]) params[2];
        // There is no catch here, unlike the balance tasks, so exceptions from this call or the
        // log line are not turned into a failed TradingItem.
        TradingItem result = hs.doXiaoFeiCheXiao(card, yuanKey);
        System.out.println("消费撤销:" + result.isOK + " "+ result.respCode + " "+ result.result);
        return result;
    }
}
