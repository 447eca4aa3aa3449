/*
 * Runs a call-home request off the UI thread and reports it to the POS handler. doInBackground
 * builds a fresh CallHomeServiceImpl from the stored context and key service, fires the handler's
 * pre-call hook, and returns the service's response. onPostExecute then hands that response to the
 * handler's post-call hook.
 */
package com.valvoria.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.valvoria.common.handler.CallHomeHandler;
import com.valvoria.common.handler.PosHandler;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.CallHomeResponse;
import com.valvoria.common.services.CallHomeService;
import com.valvoria.common.services.impl.CallHomeServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallHomeTask extends AsyncTask<Void, Void, CallHomeResponse> {
    private static final Logger LOG = LoggerFactory.getLogger(CallHomeTask.class);
    private Context context;
    private KeyService keyService;
    private PosHandler posHandler;

    private static final String TAG = "CallHomeTask";

    public CallHomeTask(Context context, KeyService keyService, PosHandler posHandler) {
        this.context = context;
        this.keyService = keyService;
        this.posHandler = posHandler;
    }

    @Override
    protected CallHomeResponse doInBackground(Void ... params) {
        CallHomeService callHomeService = new CallHomeServiceImpl(context, keyService);

        // A non-null posHandler must also implement CallHomeHandler, or this cast throws. The hook
        // runs on the background thread, not the UI thread.
        if (posHandler != null) {
            ((CallHomeHandler) posHandler).onPreCallHome();
        }

        return callHomeService.callhome();
    }

    @Override
    protected void onProgressUpdate(Void... values) { }

    @Override
    protected void onPostExecute(CallHomeResponse result) {
        if (posHandler != null) {
            ((CallHomeHandler) posHandler).onPostCallHome(result);
        }
        cancel(true);
    }
}
