/*
 * Polls the magnetic stripe reader on a background thread until it returns bank-card decode data
 * or fifty polls pass. It then hands the outcome to the OnGetCardNo callback on the UI thread.
 * doInBackground fills the task's single Result object, and onPostExecute sends it to onSuccess or
 * onFail. Another thread may call finish() to cut the polling short.
 */
package cn.zenvavan.pos.action;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

public class AsyncTaskGetBankCardInfo extends AsyncTask<Object, String, AsyncTaskGetBankCardInfo.Result>
{
    /**
     * Set once in the constructor and called from onPostExecute, so it has to be non-null before
     * the task runs.
     */
    private OnGetCardNo onGetCardNo;                //回调函数
    /**
     * Created with isSuccess false and info null, and filled in only by doInBackground.
     */
    private Result result;

    private static final String Tag = "TaskGetBankCardInfo";
    Activity context;

    /** 刷卡数据 */
    String cardDecodeData;
    /** 循环次数计数 */
    int      count;

    public interface OnGetCardNo {
        void onSuccess(String info);

        void onFail(String error);
    }

    public class Result {
        public boolean isSuccess;
        public String  info;


        @Override
        public String toString() {
            return "Result{" +
                    "isSuccess=" + isSuccess +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

    public AsyncTaskGetBankCardInfo(OnGetCardNo onGetCardNo) {
        this.onGetCardNo = onGetCardNo;
        result = new Result();
    }

    @Override
    protected void onPostExecute(Result r) {
        if (r.isSuccess) {
            onGetCardNo.onSuccess(r.info);
        } else {
            onGetCardNo.onFail(r.info);
        }
    }


    public void finish() {
        // Any count of 50 or more makes the next ++count check true, so polling stops after the
        // current sleep instead of running the full timeout.
        count = 100;
    }

    @Override
    protected Result doInBackground(Object... params) {
        // params[0] must be an Activity, or this cast throws.
        context = (Activity) params[0];
        count = 0;
        MagneticReader magneticReader= WeiposImpl.as().openMagneticReader();
        cardDecodeData = magneticReader.getCardDecodeData();
        while (true) {
            cardDecodeData = magneticReader.getCardDecodeData();

            // Success needs data that CardUtil accepts as bank-card data, so other swipes are
            // skipped and polling goes on.
            if (cardDecodeData != null && CardUtil.isBankCardDecodeData(cardDecodeData)) {
                result.isSuccess = true;
                result.info = cardDecodeData;
                break;
            }
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                Log.i(Tag, "swpingCardTask " + this + " is finish");
            }
            // Fifty polls with a 600 ms sleep each give a timeout of about 30 seconds, plus the
            // time spent in each read.
            if (++count >= 50) {
                break;
            }
        }
        // Reached on timeout or after finish(), so onFail gets the timeout text.
        if (!result.isSuccess) {
            result.info = "刷卡超时!";
        }
        return result;
    }

}
