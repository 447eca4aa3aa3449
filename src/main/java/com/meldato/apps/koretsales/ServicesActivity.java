/*
 * Lists the current shop's services, built from Config.servicesJson, and lets an admin or manager
 * edit a service's name and charge or delete it through one reusable dialog. onCreate builds that
 * dialog's view once, attaches the adapter to productsArrayList, wires every click handler and
 * only then calls loadServices to fill the list. Tapping a row records its server id, list
 * position and name in fields that the save and delete handlers read later, so both act on
 * whichever row was tapped last. On a successful reply each handler hands the returned data object
 * to Config.setJsonObjects, saves it under storeData through SharedPrefManager and updates the
 * in-memory list before refreshing the adapter.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class ServicesActivity extends AppCompatActivity {

    ImageView backarrow;
    TextView productsCaptionEditText;
    TextView emptyList;
    ListView productsListView;
    /**
     * Backing list shared by reference with productsAdapter, so changes made here appear once the
     * adapter is notified.
     */
    ArrayList<Stock> productsArrayList = new ArrayList<Stock>();
    TextView serviceNameTextView;
    /**
     * Position in productsArrayList of the last tapped row; the save handler updates this index
     * and the delete handler removes it.
     */
    int stockIndex;
    EditText chargeEditText;
    /**
     * Becomes true after the first tap so the Cancel button's listener is attached only once;
     * getButton can only be called after the dialog has been shown.
     */
    boolean viewAdded = false;
    EditText serviceEditText;
    Button btnSetCharge;
    RelativeLayout loaderPane;
    AlertDialog dialog;
    AlertDialog.Builder builder;
    /**
     * Server id of the last tapped service, sent as stock_id and appended to the delete request's
     * path.
     */
    int stockIdInview;
    TextView deleteProductTextView;
    TextView editProductTextView;
    TextView viewProductsTextView;
    ImageButton addNewProduct;
    ServicesAdapter productsAdapter;
    /**
     * Content of the manage dialog, inflated once and reused for every row; each tap overwrites
     * its fields.
     */
    View viewInflated;
    /**
     * Used in the delete confirmation text; it stays empty until a row is tapped.
     */
    String stockName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_services);

        productsCaptionEditText = findViewById(R.id.productscaption);
        emptyList = findViewById(R.id.list_empty);
        productsListView = findViewById(R.id.stock_list);
        backarrow = findViewById(R.id.backarrow);
        addNewProduct = findViewById(R.id.add_new_product);

        // Config.shop must already be set when this screen starts, since its name is read here.
        productsCaptionEditText.setText("Services in " + Config.shop.getName());

        // Inflated with attachToRoot false, so the view takes layout params from the window root
        // but is added only by the dialog through setView.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.manage_service_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        serviceNameTextView = viewInflated.findViewById(R.id.service_name_label);
        serviceEditText = viewInflated.findViewById(R.id.service_name);
        chargeEditText = viewInflated.findViewById(R.id.unit_charge);
        btnSetCharge = viewInflated.findViewById(R.id.btnSetQuantity);
        loaderPane = viewInflated.findViewById(R.id.loaderPane);
        deleteProductTextView = viewInflated.findViewById(R.id.delete_service);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Manage Service");


        builder.setView(viewInflated);

        // Cancel gets no listener here; a listener that dismisses the dialog is set on the button
        // after the dialog is first shown.
        builder.setNegativeButton("Cancel",null);


        dialog = builder.create();

        // The list is still empty at this point; loadServices fills it later, and the adapter's
        // refresh hides the empty label once it has items.
        if (!productsArrayList.isEmpty()) {
            emptyList.setVisibility(View.GONE);
        }
        // The adapter holds the same list object, so loadServices and both handlers only change
        // productsArrayList and then call notifyDataSetChanged.
        productsAdapter = new ServicesAdapter(this, productsArrayList);
        productsListView.setAdapter(productsAdapter);

        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServicesActivity.this, AddProductActivity.class);
                startActivity(intent);
                // Finishes this screen so that returning from AddProductActivity does not land
                // on a list that has not been reloaded.
                finish();
            }
        });
        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users who are neither admin nor manager only get a toast, and the dialog is not
                // opened for them.
                if (!Config.isAdmin && !Config.isManager) {
                    Toast.makeText(ServicesActivity.this, "You don't have privilege to manage service", Toast.LENGTH_LONG).show();
                } else {

                    // Records the row's id, position and name before the dialog opens, because the
                    // save and delete handlers run later and rely on these fields.
                    Stock stock = productsArrayList.get(position);
                    stockIdInview = stock.getId();
                    stockIndex = position;
                    stockName = stock.getName();

                    // The price is appended in its string form after N inside parentheses,
                    // following the name.
                    serviceNameTextView.setText(stock.getName() + "(N" + stock.getPrice() + ")");
                    serviceEditText.setText("" + stock.getName());
                    chargeEditText.setText("" + stock.getPrice());
                    // The dialog must be shown before getButton below, which returns its buttons
                    // only once they exist.
                    dialog.show();
                    if (!viewAdded) {
                        Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    viewAdded = true;
                }
            }
        });
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSetCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress overlay inside the dialog; both the success and the error
                // listener hide it again.
                loaderPane.setVisibility(View.VISIBLE);
                // Edits are sent as a POST whose form fields come from getParams, which reads the
                // dialog's fields when Volley builds the request body.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-api.example/api/products/editnp"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                JsonParser parser = new JsonParser();
                                // The reply must be a JSON object with a string status and, on
                                // success, an object named data.
                                JsonObject o = (JsonObject) parser.parse(response);
                                // Success is a substring match, so any status containing
                                // __success__ counts.
                                if (o.get("status").getAsString().contains("__success__")) {
                                    // The returned data goes to Config.setJsonObjects and is also
                                    // saved as JSON text under storeData in preferences.
                                    Config.setJsonObjects(o.get("data").getAsJsonObject(), ServicesActivity.this);
                                    SharedPrefManager.getInstance(ServicesActivity.this).saveSharedPreference("storeData", o.get("data").getAsJsonObject().toString());
                                    productsArrayList.get(stockIndex).setName(serviceEditText.getText().toString());
                                    productsArrayList.get(stockIndex).setPrice(AppHandler.toDouble(chargeEditText.getText().toString()));
                                    productsAdapter.notifyDataSetChanged();
                                    Toast.makeText(ServicesActivity.this, "Saved successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ServicesActivity.this, "Nothing was saved", Toast.LENGTH_SHORT).show();
                                }
                                // Reached on both branches, so the overlay is cleared whether or
                                // not anything was saved.
                                loaderPane.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Called for network and HTTP failures; the list and the dialog
                                // are left unchanged.
                                loaderPane.setVisibility(View.GONE);
                                Toast.makeText(ServicesActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // shop_id comes from Config.shop and stock_id from the last tapped row;
                        // name and charge are the raw text of the dialog fields.
                        Map<String, String> params = new HashMap<>();
                        params.put("shop_id", (Config.shop.getId()) + "");
                        params.put("requestType", "edit service");
                        params.put("name", serviceEditText.getText().toString());
                        params.put("charge", chargeEditText.getText().toString());
                        params.put("stock_id", stockIdInview + "");
                        params.put("rand", AppHandler.rand(100, 9999) + "");
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(ServicesActivity.this);
                requestQueue.add(stringRequest);
            }
        });
        deleteProductTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate local builder and dialog ask for confirmation; the dialog field still
                // refers to the manage dialog, which is reached below as
                // ServicesActivity.this.dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ServicesActivity.this);
                builder.setTitle("Remove Stock");

                // stockName holds the name of the last tapped row, taken before any edit in the
                // dialog.
                final String message = "Are you sure you want to remove this stock '" + stockName + "'?";
                builder.setMessage(message);

                // Both buttons get no listener here and receive click listeners after show, when
                // getButton can return them.
                builder.setPositiveButton("Yes", null);
                builder.setNegativeButton("No",null);
                final AlertDialog dialog = builder.create();

                dialog.show();

                final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loaderPane.setVisibility(View.VISIBLE);
                        // The service id is appended directly to the path given to Config.url.
                        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, Config.url("https://www.shop-api.example/api/products/") + stockIdInview,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // On a reply containing __success__ the row at stockIndex
                                        // is removed and the manage dialog closed before the reply
                                        // is parsed for its data object.
                                        if (response.contains("__success__")) {
                                            productsArrayList.remove(stockIndex);
                                            ServicesActivity.this.dialog.dismiss();
                                            productsAdapter.notifyDataSetChanged();
                                            // As with edits, the reply must parse as a JSON object
                                            // with an object named data.
                                            JsonObject o = (JsonObject) new JsonParser().parse(response);
                                            Config.setJsonObjects(o.get("data").getAsJsonObject(), ServicesActivity.this);
                                            SharedPrefManager.getInstance(ServicesActivity.this).saveSharedPreference("storeData", o.get("data").getAsJsonObject().toString());
                                            Toast.makeText(ServicesActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ServicesActivity.this, "Nothing was deleted", Toast.LENGTH_SHORT).show();
                                        }
                                        // The overlay being hidden belongs to the manage dialog,
                                        // because loaderPane was taken from viewInflated.
                                        loaderPane.setVisibility(View.GONE);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        loaderPane.setVisibility(View.GONE);
                                        Toast.makeText(ServicesActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("shop_id", (Config.shop.getId()) + "");
                                params.put("requestType", "remove service");
                                params.put("stock_id", stockIdInview + "");
                                params.put("rand", AppHandler.rand(100, 9999) + "");
                                return params;
                            }
                        };
                        RequestQueue requestQueue = Volley.newRequestQueue(ServicesActivity.this);
                        requestQueue.add(stringRequest);
                        // The confirmation closes once the request is queued; progress is then
                        // shown only by the overlay in the manage dialog.
                        dialog.dismiss();
                    }
                });
            }
        });
        // Must run after the adapter is created, because loadServices calls
        // productsAdapter.notifyDataSetChanged.
        loadServices();
        // The add button is hidden for users who are neither admin nor manager, matching the check
        // in the row click handler.
        if (!Config.isAdmin && !Config.isManager) {
            addNewProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one Stock per element of Config.servicesJson, in order, with quantity set to 0, then
     * refreshes the adapter. It does not clear the list first, so a second call would add every
     * service again; an empty servicesJson leaves the list empty and the empty label visible.
     */
    private void loadServices() {
        for (int i = 0; i < Config.servicesJson.size(); i++) {
            Stock stock = new Stock(Config.servicesJson.get(i).getAsJsonObject());
            stock.setQuantity(0);
            productsArrayList.add(stock);
        }
        productsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows each Stock as a row with its name, charge and description, reading the same list
     * object as the activity.
     */
    protected class ServicesAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<Stock> listData;

        public ServicesAdapter(Context context, ArrayList<Stock> listData) {
            this.listData = listData;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view gets a ViewHolder stored in its tag; a recycled row reuses that
            // holder instead of looking its views up again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_service_view_item_list, null);
                holder = new ViewHolder();
                holder.serviceName = convertView.findViewById(R.id.service_name);
                holder.unitCharge = convertView.findViewById(R.id.unit_charge);
                holder.description = convertView.findViewById(R.id.service_description);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.serviceName.setText(listData.get(position).getName());
            // The price is shown in its string form after the prefix Charge: N.
            holder.unitCharge.setText("Charge: N" + listData.get(position).getPrice());
            holder.description.setText(listData.get(position).getDescription());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (listData.size() > 0) {
                emptyList.setVisibility(View.GONE);
            }
        }

        /**
         * Points the adapter at a new empty list, detaching it from productsArrayList; the
         * activity's list is untouched and no refresh is triggered.
         */
        public void clearItems() {
            listData = new ArrayList<Stock>();
        }
    }

    /**
     * Holds a service row's three text views so they are looked up only when the row is first
     * inflated.
     */
    static class ViewHolder {
        TextView serviceName;
        TextView description;
        TextView unitCharge;
    }
}
