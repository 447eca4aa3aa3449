/*
 * Performs an IC-card consumption through YiTong on a background thread. Five positional params
 * give the security module, the channel, the EMV data, the PIN and the amount. The card is
 * encrypted by IPos before doXiaoFei. Exceptions, including bad casts, are caught and reported as
 * a failed TradingItem of type 7.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskYiTongConsumeByIC extends AsyncTaskPos {

    public AsyncTaskYiTongConsumeByIC(OnActionResultListener listener) {
        super(listener);
    }

    @Override
    protected TradingItem doInBackground(Object... params) {
        TradingItem trading = null;
        try {
            /**
             * [0]安全模块
             * [1]实现渠道
             * [2]IC卡的EMV数据
             * [3]密码
             * [4]交易金额
             */
            IPos pos = (IPos) params[0];
            YiTong yi = (YiTong) params[1];
            // The Card is new for every run and gets the IC data first, then the PIN. Both must be
            // set before encrypt.
            Card card = new Card();
            card.setIcCardData((String) params[2]);
            card.pin = (String) params[3];
            String amount = (String) params[4];

            // Only the encrypted Card returned here goes to the channel; the plain one is not
            // sent.
            Card c = pos.encrypt(card);
            trading = yi.doXiaoFei(c, amount);

            System.out.println("消费:" + trading.isOK + " " + trading.respCode + " " + trading.result);
        } catch (Exception e) {
            // Sets a fallback so onPostExecute never gets null from this path. Its respCode lists
            // "FF:C:", the exception class and up to four frames; a 7-frame trace, for example,
            // gives four lines.
            trading = new TradingItem(7);
            StringBuilder sb = new StringBuilder();
            sb.append("FF:C:").append(e.getClass().getName()).append("\n");
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null) {
                for (int i = 0; i < 4 && i < elements.length; i++) {
                    sb.append(("类" + elements[i].getClassName()) + " 行" + elements[i].getLineNumber() + "\n");
                }
            }
            trading.respCode = new RespCode(sb.toString());
        }
        return trading;
    }

}
