/*
 * Runs a consumption transaction for an IC card through the YiTong channel on a background thread.
 * It builds a Card from the PIN and EMV data, encrypts it with the IPos module, and calls
 * doXiaoFei with the amount. Any exception becomes a failed TradingItem, so the listener always
 * gets one.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public class AsyncTaskYiTongByIC extends AsyncTaskPos {

    public AsyncTaskYiTongByIC(OnActionResultListener listener) {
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
             * [4]交易金额
             */
            IPos pos = (IPos) params[0];
            YiTong yi = (YiTong) params[1];
            // Each run builds a fresh Card, so nothing from an earlier run carries over.
            Card card = new Card();
            card.pin = (String) params[3];
            card.setIcCardData((String) params[2]);
            // The amount string goes to doXiaoFei unchanged; no parsing or checks are done here.
            String amount = (String) params[4];
            Card c = pos.encrypt(card);
            // The transaction uses the Card returned by encrypt, with the PIN and IC data set
            // above.
            balance = yi.doXiaoFei(c, amount);
            System.out.println("消费:" + balance.isOK + " " + balance.respCode + " " + balance.result);
        } catch (Exception e) {
            // Fallback item of type 7, whose respCode holds "FF:C:", the exception class and at
            // most four stack frames, for example two lines for a 2-frame trace.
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
