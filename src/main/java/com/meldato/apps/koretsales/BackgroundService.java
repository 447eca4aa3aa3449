/*
 * Uploads locally stored, not yet synced sales for the current shop in one JSON POST when a
 * broadcast arrives. It skips when no shop is loaded, syncing is disabled, or a sync is already
 * running. Config.IS_SYNCHING is the shared flag: it is set before the request and cleared in both
 * callbacks. On a success status, each uploaded invoice is marked synced in the local database and
 * the returned data is handed to Config.setJsonObjects.
 */
package com.meldato.apps.koretsales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundService extends BroadcastReceiver {

    private DBHelper dbHelper;
    private SQLiteDatabase writer;
    private SQLiteDatabase reader;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A shop id of 0 is treated as no shop loaded.
        if (Config.shop.getId() == 0) {
            // shop not loaded yet
            return;
        }

        synchSales(context);
    }

    public void synchSales(final Context context) {
        if ((!Config.CAN_SYNC) || (Config.IS_SYNCHING)) {
            // syncing disabled or already in progress
            return;
        }

        try {
            dbHelper = new DBHelper(context);
            writer = dbHelper.getWritableDatabase();
            reader = dbHelper.getReadableDatabase();
        } catch (Exception e) {

        }
        // The callback captures this batch, so only these invoices get marked synced even if new
        // sales are stored while the request is in flight.
        final OfflineSales[] offlineSales = dbHelper.getUnsynchedOfflineSales(reader, Config.shop.getId());
        if (offlineSales.length == 0) {
            // no more sales to synch
            return;
        }

        // Set only once there is work, so an empty batch never blocks later syncs.
        Config.IS_SYNCHING = true;
        // The third argument is 1 when the user type is "member" and 0 otherwise.
        JsonOfflineSale paramsObject = new JsonOfflineSale(Config.shop.getId(), Config.user.getPhone(),
                                "member".equals(Config.user.getType())?1:0);

        for (int index = 0; index < offlineSales.length; index++) {
            // Every unsynced sale goes into the same single payload.
            paramsObject.setSalesItem(offlineSales[index]);
        }

        JSONObject jsonParameters = null;
        try {
            jsonParameters = new JSONObject(paramsObject.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonParameters == null) {
            return;
        }
        Log.d("OFFLINE_SALES_DATA", paramsObject.toJsonString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Config.url("https://api.shop.example/api/v2/sales/synch-sales"),
                jsonParameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status without "__success__" leaves the rows unsynced, so the
                            // next broadcast sends them again.
                            if (response.getString("status").contains("__success__")) {
                                for (int i = 0; i < offlineSales.length; i++) {
                                    dbHelper.updateSynchedSales(writer, offlineSales[i].getInvoice());
                                }
                                JsonParser parser = new JsonParser();
                                // The "data" field holds a JSON string of its own, which is parsed
                                // again with Gson.
                                JsonObject jsonObject = (JsonObject) parser.parse(response.getString("data"));
                                if (jsonObject != null) {
                                    Config.setJsonObjects(jsonObject, context);
                                    Log.d("JSON_STRING", response.getString("data"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {

                        }
                        // Reached after success, a non-success status, or a caught exception, so
                        // the flag clears in each case.
                        Config.IS_SYNCHING = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Config.IS_SYNCHING = false;
                        error.printStackTrace();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content-type", "application/json");
                return params;
            }
        };

        // Allows 120 seconds with zero retries, so Volley never resends the batch. A timeout lands
        // in the error listener and the rows stay unsynced for the next run.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));

        RequestQueue rQueue = Volley.newRequestQueue(context);
        rQueue.add(request);
    }

}
