/*
 * Queries a card balance through the HuaShi channel on a background thread. Any exception becomes
 * a failed TradingItem, so onPostExecute always gets an item to route to the listener.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskPosHuaShiBalance extends AsyncTaskPos {

    public AsyncTaskPosHuaShiBalance(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        System.out.println("====开始查余==========================");
        TradingItem balance = null;
        try {
            // Expects params[0] to be a Card and params[1] a HuaShi; a bad cast is caught below
            // like any other failure.
            Card card = (Card) params[0];
            HuaShi hs = (HuaShi) params[1];
            // If doChaXunYuE returns null, the log line below throws, and the catch replaces the
            // result.
            balance = hs.doChaXunYuE(card);
            System.out.println("查询余额:" + balance.isOK + " "+balance.respCode + " "+ balance.result);
        } catch (Exception e) {
            // The fallback item uses type 7, the same as the other fallback items in this package.
            balance = new TradingItem(7);
            StringBuilder sb = new StringBuilder();
            // Records the exception class and at most four stack frames in respCode, for example
            // four lines for a 12-frame trace.
            sb.append("FF:C:").append(e.getClass().getName()).append("\n");
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null) {
                for (int i = 0; i < 4 && i < elements.length; i++) {
                    sb.append(("类" + elements[i].getClassName()) + " 行" + elements[i].getLineNumber() + "\n");
                }
            }
            balance.respCode = new RespCode(sb.toString());
        }
        return balance;
    }
}
