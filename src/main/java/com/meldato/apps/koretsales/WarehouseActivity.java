/*
 * Lists a warehouse's distribution history, grouped by transaction reference. onCreate binds a
 * RecyclerView to a WarehouseAdapter that shares the warehouseData list. It then scans
 * Config.shopsJson for the first shop whose type is "warehouse". If one is found, its id goes into
 * warehouseId, the new-distribution button opens WarehouseDistributionActivity with that id, and
 * pullDataFromServer fetches the records. Otherwise the button is disabled and a dialog offers to
 * open ShopSetupActivity. Each record in a successful reply goes through the adapter, which merges
 * records that share a transaction reference into one row.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WarehouseActivity extends AppCompatActivity {

    DrawerLayout drawer;
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;

    private Button btnNewDistribution;

    private TextView emptyList;
    /**
     * The same list object is handed to the adapter, so rows the adapter appends show up here; the
     * empty-state check in onResponse reads this list's size for that reason.
     */
    private ArrayList<WarehouseItem> warehouseData = new ArrayList<WarehouseItem>();
    private RecyclerView warehouseRecyclerView;
    private WarehouseAdapter warehouseAdapter;
    RecyclerView.Adapter adapter;
    /**
     * Stays 0 unless the shop scan finds a warehouse, so 0 is what marks "no warehouse" below.
     */
    private int warehouseId;
    private AppLoaderDialogBox loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);

        emptyList = (TextView) findViewById(R.id.list_empty);
        btnNewDistribution = (Button) findViewById(R.id.btnNewDistribution);
        warehouseRecyclerView = (RecyclerView) findViewById(R.id.warehouseListsView);
        warehouseAdapter = new WarehouseAdapter(this, warehouseData);

        warehouseRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        warehouseRecyclerView.setLayoutManager(layoutManager);
        warehouseRecyclerView.setAdapter(warehouseAdapter);

        // Loader overlay attached to the window's root view; it is shown during the request and
        // hidden in both response callbacks.
        loader = new AppLoaderDialogBox(this, (ViewGroup) getWindow().getDecorView().getRootView());

        // Only the first matching shop is used: break stops the scan, so with two warehouse shops
        // the earlier one in shopsJson wins. The type is lowercased first, so "Warehouse" or
        // "WAREHOUSE" also match.
        for(int i=0; i<Config.shopsJson.size(); i++){
            Shop curr = new Shop( Config.shopsJson.get(i).getAsJsonObject() );

            if(curr.getShopType().toLowerCase().equals("warehouse") ) {
                warehouseId = curr.getId();
                break;
            }
        }

        // With no warehouse, no request is sent, so the list stays empty and the list_empty view
        // keeps whatever visibility the layout gives it.
        if(warehouseId == 0){
            btnNewDistribution.setEnabled(false);
            showAlertBox();
        }else {
            btnNewDistribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent moveToNext = new Intent(WarehouseActivity.this, WarehouseDistributionActivity.class);
                    // The distribution screen receives the warehouse id as the "warehouseId" int
                    // extra.
                    moveToNext.putExtra("warehouseId", warehouseId);
                    startActivity(moveToNext);
                }
            });
            pullDataFromServer();
        }
    }

    private void showAlertBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Warehouse");
        builder.setMessage("You have no warehouse yet.\nAdd a shop and select warehouse as shop type.");
        // Null listeners here only make the dialog create the buttons; the real handlers are
        // attached after show(), because getButton returns null until the dialog is shown.
        builder.setPositiveButton("Add Shop", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);

        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnYes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNo = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A click listener set directly on the button replaces the dialog's automatic dismiss, so
        // each handler calls dismiss itself.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseActivity.this, ShopSetupActivity.class);
                // ShopSetupActivity gets the "warehouse" extra set to "Warehouse". This screen
                // then finishes, so going back does not return to the empty warehouse list.
                intent.putExtra("warehouse", "Warehouse");
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends one POST with the form parameters from getParams and fills the list from the reply; it
     * is only called once warehouseId is non-zero.
     */
    private void pullDataFromServer(){
        loader.show("Loading warehouse distributed products...");
        // Create an instance of our POST request class, and pass in a listener object
        // that will be called for response, or an error listener in case of error
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.url("https://www.sales-backend.example/api/warehouse/history"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The loader is hidden first, so it is already gone even if the parsing
                        // below throws.
                        loader.hide();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = (JsonObject) parser.parse(response);
                        String status = jsonObj.get("status").getAsString();

                        // This is a substring match, so any status containing "__success__"
                        // counts. Any other status leaves the list and the empty view untouched.
                        if( status.contains("__success__")) {
                            JsonArray jsonArray = jsonObj.get("records").getAsJsonArray();
                            // Records are fed in one at a time and the adapter groups them; for
                            // example, three records with two distinct trans_ref values end up as
                            // two rows.
                            for(int i=0; i<jsonArray.size(); i++){
                                JsonObject item = jsonArray.get(i).getAsJsonObject();
                                WarehouseRecord record = new WarehouseRecord(item);
                                warehouseAdapter.addWarehouseItem(record);
                            }
                            // One full refresh after the batch, on top of the adapter's own notify
                            // each time it adds a row.
                            warehouseAdapter.updateDataSet();

                            if(warehouseData.size() == 0) emptyList.setVisibility(View.VISIBLE);
                            else emptyList.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only hide the loader; no message is shown and the list keeps its
                        // earlier contents.
                        loader.hide();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The warehouse found in onCreate, whichever shop is the current one.
                params.put("warehouse_id", ""+warehouseId);
                params.put("requestType", "get sales");
                // rand from 100 to 9999
                params.put("rand", ""+AppHandler.rand(100, 9999));

                return params;
            }
        };
        // A new request queue is created on every call rather than reused.
        RequestQueue queue = Volley.newRequestQueue(this);

        queue.add(postRequest);
    }
}
