/*
 * Lists the current shop's offline sales from the local database, switching between unsynchronized
 * and synchronized records with two radio buttons, and uploads the unsynchronized ones to the
 * server in one JSON request. onCreate loads unsynchronized rows into salesData and binds them to
 * the RecyclerView; the radio handlers clear and refill that same list and bind a fresh adapter to
 * it. The synchronize button disables itself and calls synchSales, which re-reads the
 * unsynchronized rows, posts them together, marks each sent invoice synchronized on a success
 * status, and on a network error saves the payload to a text file. Config.IS_SYNCHING is raised
 * while the request is in flight. Each outcome other than a caught exception ends by relaunching
 * this activity; on success this happens once the dialog is closed.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsynchedSalesActivity extends AppCompatActivity {

    /**
     * One helper supplies both handles: reader serves every sales query, and writer is used only
     * to mark invoices synchronized after a successful upload.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase writer;
    private SQLiteDatabase reader;

    private Button synchronizeButton;

    /**
     * Shared backing list for every adapter this screen creates; the radio handlers clear and
     * refill it in place rather than replacing it.
     */
    ArrayList<OfflineSales> salesData = new ArrayList<OfflineSales>();
    OfflineSalesAdapter offlineSalesAdapter;
    private RecyclerView offlineSalesRecyclerView;

    RadioButton rdbUnsynchronized;
    RadioButton rdbSynchronized;
    ProgressBar progressBar;
    /**
     * Created fresh on each synchSales call, so each upload attempt gets its own loader dialog.
     */
    AppLoaderDialogBox loader;
    LinearLayout amountLayout;
    TextView emptyList;

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_unsynched_sales);

        dbHelper = new DBHelper(UnsynchedSalesActivity.this);
        writer = dbHelper.getWritableDatabase();
        reader = dbHelper.getReadableDatabase();

        offlineSalesRecyclerView = (RecyclerView) findViewById(R.id.offline_sales_list);
        rdbUnsynchronized = (RadioButton) findViewById(R.id.rdbUnsynchronized);
        rdbSynchronized = (RadioButton) findViewById(R.id.rdbSynchronized);
        synchronizeButton = (Button) findViewById(R.id.btnSynchAll);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyList = (TextView) findViewById(R.id.list_empty);

        // The first load matches the unsynchronized radio; the empty-list text stays visible
        // unless at least one row comes back.
        OfflineSales[] osRecord = dbHelper.getUnsynchedOfflineSales(reader, Config.shop.getId());
        if(osRecord.length > 0){
            for(int i = 0; i < osRecord.length; i++){
                salesData.add(osRecord[i]);
            }
            emptyList.setVisibility(View.GONE);
        }
        offlineSalesAdapter = new OfflineSalesAdapter(UnsynchedSalesActivity.this, salesData);
        offlineSalesRecyclerView.setHasFixedSize(true);
        offlineSalesRecyclerView.setLayoutManager(new LinearLayoutManager(UnsynchedSalesActivity.this));
        offlineSalesRecyclerView.setAdapter(offlineSalesAdapter);

        progressBar.setVisibility(View.GONE);

        synchronizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the upload starts; nothing in synchSales turns it back on, so it
                // stays off until the unsynchronized radio finds rows or the activity is
                // relaunched.
                synchronizeButton.setEnabled(false);
                synchSales();
            }
        });
        rdbUnsynchronized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and notifying first keeps the current adapter consistent with the
                // emptied list before it is refilled and a new adapter is bound.
                salesData.clear();
                offlineSalesAdapter.notifyDataSetChanged();
                OfflineSales[] osRecord = dbHelper.getUnsynchedOfflineSales(reader, Config.shop.getId());
                if(osRecord.length > 0){
                    // Only this branch shows and re-enables the synchronize button, undoing both
                    // the hide from the synchronized radio and the disable from an earlier tap.
                    synchronizeButton.setEnabled(true);
                    synchronizeButton.setVisibility(View.VISIBLE);
                    for(int i = 0; i < osRecord.length; i++){
                        salesData.add(osRecord[i]);
                    }
                }
                offlineSalesAdapter = new OfflineSalesAdapter(UnsynchedSalesActivity.this, salesData);
                offlineSalesAdapter.notifyDataSetChanged();
                offlineSalesRecyclerView.setHasFixedSize(true);
                offlineSalesRecyclerView.setLayoutManager(new LinearLayoutManager(UnsynchedSalesActivity.this));
                offlineSalesRecyclerView.setAdapter(offlineSalesAdapter);

                // Example: a query returning zero rows leaves salesData empty and shows the
                // empty-list text, while three rows hide it.
                emptyList.setVisibility(osRecord.length > 0 ? View.GONE : View.VISIBLE);
            }
        });
        rdbSynchronized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salesData.clear();
                // The upload button is hidden in this view; synchSales would still read only
                // unsynchronized rows from the database.
                synchronizeButton.setVisibility(View.GONE);
                offlineSalesAdapter.notifyDataSetChanged();
                OfflineSales[] osRecord = dbHelper.getSynchedOfflineSales(reader, Config.shop.getId());

                if(osRecord.length > 0){
                    for(int i = 0; i < osRecord.length; i++){
                        salesData.add(osRecord[i]);
                    }
                }
                offlineSalesAdapter = new OfflineSalesAdapter(UnsynchedSalesActivity.this, salesData);
                offlineSalesAdapter.notifyDataSetChanged();
                offlineSalesRecyclerView.setHasFixedSize(true);
                offlineSalesRecyclerView.setLayoutManager(new LinearLayoutManager(UnsynchedSalesActivity.this));
                offlineSalesRecyclerView.setAdapter(offlineSalesAdapter);

                emptyList.setVisibility(osRecord.length > 0 ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Reads unsynchronized sales from the database again instead of using salesData, so the upload
     * reflects stored rows whichever radio is selected. With none, it shows a toast and returns,
     * leaving the synchronize button disabled.
     */
    public void synchSales(){
        loader = new AppLoaderDialogBox(this, (ViewGroup) getWindow().getDecorView().getRootView());
        final OfflineSales[] offlineSales = dbHelper.getUnsynchedOfflineSales(reader, Config.shop.getId());
        if(offlineSales.length == 0){
            Toast.makeText(UnsynchedSalesActivity.this, "No sales to synchronize", Toast.LENGTH_SHORT).show();
            return;
        }
        // The third argument is 1 only when the user type is exactly "member" and 0 for any other
        // type, including null; the same rule produces is_admin in the error dump.
        JsonOfflineSale jsonOfflineSale = new JsonOfflineSale(Config.shop.getId(), Config.user.getPhone(), ("member".equals(Config.user.getType()) ? 1 : 0));
        for(int i = 0; i < offlineSales.length; i++){
            jsonOfflineSale.setSalesItem(offlineSales[i]);
        }
        // jsonBody stays null if toJsonString yields invalid JSON, and the check below then
        // returns early, before the flag is set or the loader is shown.
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(jsonOfflineSale.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonBody == null){
            Toast.makeText(UnsynchedSalesActivity.this, "Error in Json", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set only once the body is valid, and cleared in both listeners, including after an
        // exception caught in the success listener.
        Config.IS_SYNCHING = true;
        loader.show("Synchronizing, please wait");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Config.url("https://www.shop-backend.example/api/v2/sales/synch-sales"),
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status containing the marker counts as success; a missing status
                            // key throws JSONException, which skips both branches and the
                            // relaunch.
                            if(response.getString("status").contains("__success__")){
                                loader.hide();
                                // Marks exactly the invoices that were sent, taken from
                                // offlineSales captured before the request, so rows added during
                                // the upload stay unsynchronized.
                                for(int i = 0; i < offlineSales.length; i++){
                                    dbHelper.updateSynchedSales(writer, offlineSales[i].getInvoice());
                                }
                                Config.setJsonObjects((JsonObject) new JsonParser().parse(response.getString("data")), UnsynchedSalesActivity.this);
                                androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(UnsynchedSalesActivity.this);
                                builder.setTitle("Synchronize");
                                builder.setMessage("Your offline sales have been synchronized successfully.");
                                builder.setNegativeButton("Close", null);
                                builder.setIcon(R.drawable.success);
                                final AlertDialog dialog = builder.create();
                                dialog.show();
                                // The Close listener is attached after show(), because getButton
                                // returns the button only once the dialog is shown; closing
                                // relaunches the activity so the list reloads.
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        //refresh page
                                        startActivity(new Intent(UnsynchedSalesActivity.this, UnsynchedSalesActivity.class));
                                        finish();
                                    }
                                });

                            }
                            else{
                                // A non-success status leaves every row unsynchronized, and the
                                // relaunch reloads the same list.
                                Toast.makeText(UnsynchedSalesActivity.this, "Nothing was synchronized", Toast.LENGTH_SHORT).show();
                                //refresh page
                                startActivity(new Intent(UnsynchedSalesActivity.this, UnsynchedSalesActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException n){

                        }
                        Config.IS_SYNCHING = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reset before anything else in this handler, so the flag is cleared even
                        // if building the dump below throws.
                        Config.IS_SYNCHING = false;
                        error.printStackTrace();
                        // Tab-separated key and value lines recording the same shop id, sales,
                        // phone and admin flag that the request body was built from, with the
                        // sales serialized by Gson.
                        String details = "shop_id\t" + Config.shop.getId() +
                                "\ndata\t" + new Gson().toJson(offlineSales) +
                                "\nphone\t" + Config.user.getPhone() +
                                "\nis_admin\t" + ("member".equals(Config.user.getType()) ? "1" : "0");
                        Toast.makeText(UnsynchedSalesActivity.this, "Network error: " + (error == null ? "" : error.getMessage()), Toast.LENGTH_SHORT).show();
                        // The millisecond timestamp in the name gives each failed attempt its own
                        // file.
                        createTextFile(UnsynchedSalesActivity.this, "unsynched_sales_" + System.currentTimeMillis() + ".txt", details);
                        //refresh page
                        startActivity(new Intent(UnsynchedSalesActivity.this, UnsynchedSalesActivity.class));
                        finish();
                    }
                }){
            @Override
            public Map<String, String> getHeaders(){
                Map<String, String> header = new HashMap<>();
                header.put("content-type", "application/json");
                return header;
            }
        };
        // A 120000 ms timeout (two minutes) with 0 retries means the POST is sent exactly once, so
        // Volley never resends the same sales on a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(UnsynchedSalesActivity.this).add(request);
    }

    /**
     * Writes body to filename under the directory from Config.getAppPath, creating that directory
     * if needed; the context argument is used only for the toast, and an IOException is printed
     * with no toast shown.
     */
    public void createTextFile(Context context, String filename, String body) {
        try {
            //create the directory path for file if it does not already exist.
            File textFile = new File(Config.getAppPath(this), "");
            if (!textFile.exists()) {
                textFile.mkdirs();
            }
            File file = new File(textFile, filename);
            FileWriter writer = new FileWriter(file);
            writer.append(body);
            writer.flush();
            writer.close();
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
