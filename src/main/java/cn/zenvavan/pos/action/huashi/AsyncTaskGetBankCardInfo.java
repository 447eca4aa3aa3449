/*
 * Polls the magnetic stripe reader in the background until CardUtil accepts the decode data as a
 * bank card or fifty polls pass. The task fills one Result, and onPostExecute routes it to
 * onSuccess or onFail on the UI thread. finish() can end the polling early from another thread.
 */
package cn.zenvavan.pos.action.huashi;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 * Deprecated. It works like the card-reading task in the parent action package, but sleeps 700 ms
 * between reads and logs nothing when interrupted.
 */
@Deprecated
public class AsyncTaskGetBankCardInfo extends AsyncTask<Object, String, AsyncTaskGetBankCardInfo.Result>{
    /** 监听器 */
    private OnGetCardNo onGetCardNo;

    private Result result;

    private static final String Tag = "AsyncTaskGetBankCardInfo";
    Activity context;

    /** 刷卡数据 */
    String cardDecodeData;
    /**循环次数计数*/
    int count;

    public interface   OnGetCardNo {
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
        // Each instance holds one Result, with isSuccess false until a matching swipe is read.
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
        // Any value of 50 or more makes the next ++count check true, so the loop ends after the
        // current sleep.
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
            if (TextUtils.isEmpty(cardDecodeData)) {
            }
            // Only data that CardUtil accepts ends the loop with success; anything else, including
            // null, means another poll.
            if (cardDecodeData != null && CardUtil.isBankCardDecodeData(cardDecodeData)) {
                result.isSuccess = true;
                result.info = cardDecodeData;
                break;
            }
            try {
                // An interrupt only cuts this sleep short; polling goes on until the count limit
                // is reached.
                Thread.sleep(700);
            } catch (InterruptedException e) {
            }
            // Fifty polls at 700 ms give a timeout of about 35 seconds, plus read time.
            if (++count >= 50) {
                break;
            }
        }
        // On timeout or after finish(), onFail receives the timeout text.
        if (!result.isSuccess) {
            result.info = "刷卡超时!";
        }
        return result;
    }

}
