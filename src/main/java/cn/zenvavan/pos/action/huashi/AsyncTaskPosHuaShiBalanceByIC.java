/*
 * Queries a balance for an IC card on a background thread. The PIN and EMV data are put into a new
 * Card, encrypted by the IPos module, and sent to HuaShi.doChaXunYuE. Any exception is turned into
 * a failed TradingItem, so the listener still gets a result.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskPosHuaShiBalanceByIC extends AsyncTaskPos {

    public AsyncTaskPosHuaShiBalanceByIC(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        TradingItem balance = null;
        try {
            /**
             * [0]安全模块
             * [1]实现渠道
             * [2]IC卡的EMV数据
             * [3]密码
             */
            IPos pos = (IPos) params[0];
            // Expected order: IPos, HuaShi, the EMV data string, then the PIN string. Wrong types
            // throw here and are caught below.
            HuaShi hs = (HuaShi) params[1];
            Card card = new Card();
            card.pin = (String) params[3];
            // The card must carry both the PIN and the IC data before encrypt, which works on this
            // filled-in Card.
            card.setIcCardData((String) params[2]);
            Card c = pos.encrypt(card);
            // The query is sent with the Card returned by encrypt, not the one built above.
            balance = hs.doChaXunYuE(c);
            System.out.println("查询余额:" + balance.isOK + " "+ balance.respCode + " "+ balance.result);
        } catch (Exception e) {
            // Fallback item of type 7. Its respCode holds "FF:C:", the exception class and up to
            // four stack frames.
            balance = new TradingItem(7);
            StringBuilder sb = new StringBuilder();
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
