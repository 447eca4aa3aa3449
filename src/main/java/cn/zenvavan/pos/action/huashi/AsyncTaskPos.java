/*
 * Base class for the channel tasks in this package. onPostExecute sends the TradingItem returned
 * by doInBackground to success or fail by its isOK flag. If either callback throws, it reports a
 * new failed TradingItem that describes the exception.
 */
package cn.zenvavan.pos.action.huashi;

import android.os.AsyncTask;

import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pos.action.AsyncTaskPos.OnActionResultListener;

public abstract class AsyncTaskPos extends AsyncTask<Object, String, TradingItem> {
    /**
     * Typed with the interface nested in cn.zenvavan.pos.action.AsyncTaskPos, so the same listener
     * works with both base classes.
     */
    protected OnActionResultListener onActionResultListener;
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
            // The new item keeps the original type. A second throw, from fail, is not caught.
            e.printStackTrace();
            TradingItem failTrading = new TradingItem(trading.type);
            StringBuilder sb = new StringBuilder();
            // Builds "FF:C:" plus the exception class, then up to four frame lines; a 3-frame
            // trace, for example, adds three.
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
