/*
 * Base class for payment tasks whose doInBackground returns a TradingItem. onPostExecute passes
 * that item to success or fail on the UI thread, chosen by its isOK flag. If either callback
 * throws, the exception is turned into a failed TradingItem and reported to fail.
 */
package cn.zenvavan.pos.action;

import android.os.AsyncTask;

import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;

public abstract class AsyncTaskPos extends AsyncTask<Object, String, TradingItem> {
    public interface OnActionResultListener {
        void success(TradingItem t);

        void fail(TradingItem t);
    }

    protected OnActionResultListener onActionResultListener;
    /**
     * Built from the runtime class, so each subclass gets its own name as the tag.
     */
    protected String TAG = getClass().getName();

    public AsyncTaskPos(OnActionResultListener onActionResultListener) {
        super();
        this.onActionResultListener = onActionResultListener;
    }

    @Override
    protected void onPostExecute(TradingItem trading) {
        try {
            if (trading.isOK) {
                onActionResultListener.success(trading);
            } else {
                onActionResultListener.fail(trading);
            }
        } catch (Exception e) {
            // The new item keeps the original type. If fail throws again here, that exception
            // leaves onPostExecute.
            e.printStackTrace();
            TradingItem failTrading = new TradingItem(trading.type);
            StringBuilder sb = new StringBuilder();
            // respCode text is "FF:C:", the exception class, then at most four "类… 行…" frame
            // lines: a 10-frame trace adds four, a 2-frame trace adds two.
            sb.append("FF:C:").append(e.getClass().getName()).append("\n");
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null) {
                for (int i = 0; i < 4 && i < elements.length; i++) {
                    sb.append(
                            ("类" + elements[i].getClassName())
                                    + " 行" + elements[i].getLineNumber() + "\n"
                    );
                }
            }
            failTrading.respCode = new RespCode(sb.toString());
            onActionResultListener.fail(failTrading);
        }
    }
}
