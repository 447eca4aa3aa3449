/*
 * Lists sales from Config.salesJson whose payment date is within one day of now and lets the user
 * reverse one with its Reverse button. The adapter calls recyclerViewListClicked, which checks the
 * adapter's static action flag and then posts the sale's invoice and payment id, along with shop,
 * phone and role fields, through a lazily created Volley queue. On a success status, the returned
 * data is stored through Config.setJsonObjects and SharedPrefManager, and the screen closes. A
 * refusal or network error relaunches this activity so the list is rebuilt from Config.salesJson.
 * onDestroy stops the queue.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReversePaymentActivity extends AppCompatActivity{
    AlertDialog.Builder builder, orderBuilder;
    AlertDialog dialog, orderDialog;
    ReverseSaleAdapter creditSalesAdapter;
    /**
     * The adapter shares this list by reference, and the position the click listener receives
     * indexes into it.
     */
    ArrayList<CreditSale> creditSalesData = new ArrayList<CreditSale>();
    TextView  totalCreditSalesTextView;
    TextView emptyList;
    EditText descriptionEditText;
    RecyclerView creditSalesItemsRecyclerView;
    /**
     * Covers the window while a request is in flight and is hidden in both the response and the
     * error callbacks.
     */
    AppLoaderDialogBox loader;
    RelativeLayout loaderPane;
    boolean viewAdded = false;
    /**
     * Created on the first reversal only and stopped in onDestroy, so it stays null if nothing is
     * tapped.
     */
    RequestQueue requestQueue;

/*
        Init onCreate where UI elements will be loaded
         */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse_payment);

        //Init Elements
        creditSalesItemsRecyclerView = (RecyclerView) findViewById(R.id.credit_sales_item_list);
        // recyclerViewClickListener is a field initializer, so it is already set when the
        // constructor finishes and is non-null here.
        creditSalesAdapter = new ReverseSaleAdapter(this, creditSalesData, recyclerViewClickListener);
        creditSalesItemsRecyclerView.setHasFixedSize(true);
        creditSalesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        creditSalesItemsRecyclerView.setAdapter(creditSalesAdapter);
        emptyList = (TextView) findViewById(R.id.list_empty);
        totalCreditSalesTextView = (TextView) findViewById(R.id.total_credit);
        totalCreditSalesTextView.setText("Sales made in the last 24 hours can be reversed");
        loader = new AppLoaderDialogBox(ReversePaymentActivity.this, (ViewGroup) getWindow().getDecorView().getRootView());

        // Loading recent sales here
        loadCredits();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and clears the reference.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    ReverseSaleAdapter.RecyclerViewClickListener recyclerViewClickListener = new ReverseSaleAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, final int position) {
            // A row-body tap sets the flag to "" and the Reverse button sets it to "Reverse", so
            // only button taps continue; tapping the row text returns here without sending
            // anything.
            if(!ReverseSaleAdapter.getActionAR().equals("Reverse")){
                return;
            }
            // Declared final so the anonymous request's getParams can read the sale's invoice and
            // id when Volley builds the request body.
            final  CreditSale creditSale = creditSalesData.get(position);
            loader.show("Processing, please wait...");
            Log.d("SALES_DATA4",creditSale.getId()+"-"+creditSale.getInvoice());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.url("https://www.shopapp.example/api/payment/reverse-payment"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loader.hide();

                    // The body must be a JSON object with a "status" string; any status containing
                    // "__success__" counts as success, and "data" must then be a JSON object.
                    JsonObject responseData = (JsonObject) new JsonParser().parse(response);
                    if (responseData.get("status").getAsString().contains("__success__")) {
                        Config.setJsonObjects(responseData.get("data").getAsJsonObject(),ReversePaymentActivity.this);
                        SharedPrefManager.getInstance(ReversePaymentActivity.this)
                                .saveSharedPreference("storeData",
                                        responseData.get("data").getAsJsonObject().toString());
                        // The adapter is given the row position captured at bind time, which
                        // indexes creditSalesData; the redraw matters only until finish closes the
                        // screen.
                        creditSalesAdapter.removeItem(position);
                        creditSalesAdapter.updateDataSet();
                        if (creditSalesData.size() > 0) {
                            emptyList.setVisibility(View.GONE);
                        }

                        Toast.makeText(ReversePaymentActivity.this, "Completed successfully", Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        // On a refusal the server's "message" is shown, and the activity starts a
                        // fresh copy of itself and finishes, so loadCredits runs again on new
                        // state.
                        Toast.makeText(ReversePaymentActivity.this, responseData.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ReversePaymentActivity.this, ReversePaymentActivity.class));
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ReversePaymentActivity.this, "Operation failed due to network error", Toast.LENGTH_LONG).show();
                    // The loader is hidden and the screen is relaunched the same way as on a
                    // refusal, so the list is rebuilt after any failed send.
                    loader.hide();
                    startActivity(new Intent(ReversePaymentActivity.this, ReversePaymentActivity.class));
                    finish();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Role flags are sent as "1" or "0"; e.g. a manager who is not an admin sends
                    // is_admin "0" and is_manager "1".
                    String is_admin = "0", is_manager = "0";
                    if (Config.isAdmin) {
                        is_admin = "1";
                    }
                    if (Config.isManager) {
                        is_manager = "1";
                    }
                    params.put("shop_id", "" + Config.shop.getId());
                    params.put("phone", Config.user.getPhone());
                    // Takes a new value from AppHandler.rand(100, 9999) each time getParams builds
                    // the body.
                    params.put("rand", "" + AppHandler.rand(100, 9999));
                    params.put("is_admin", is_admin);
                    params.put("is_manager", is_manager);
                    params.put("invoice", creditSale.getInvoice());
                    params.put("payment_id", "" + creditSale.getId());
                    return params;
                }
            };
            // The queue is made lazily on the first tap and then reused for later reversals.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ReversePaymentActivity.this);
            }
            requestQueue.add(stringRequest);
        }
    };

    public void loadCredits() {
        // Config.salesJson must be non-null; if it is empty, nothing is added and the empty label
        // stays visible.
        if (Config.salesJson.size() > 0) {
            for (int x = 0; x < Config.salesJson.size(); x++) {
                CreditSale c = new CreditSale(Config.salesJson.get(x).getAsJsonObject());
                // The payment date is compared with the current time from
                // AppHandler.getMySqlDateTime; a difference of 0 or 1 keeps the sale, and 2 or
                // more leaves it out.
                long daysDiff = AppHandler.getDaysDifference(c.getPaymentDate(), AppHandler.getMySqlDateTime());
                if(daysDiff <= 1){
                    creditSalesData.add(c);
                }
            }
            // One refresh after the loop redraws all kept sales at once.
            creditSalesAdapter.updateDataSet();
            if (creditSalesData.size() > 0) {
                emptyList.setVisibility(View.GONE);
            }

        }
    }
}
