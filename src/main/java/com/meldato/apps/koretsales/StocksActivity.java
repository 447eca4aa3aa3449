/*
 * Lists the shop's stock items from Config.stocksJson, filters them by name as the user types, and
 * lets admins and managers edit, top up or delete one through a shared dialog. loadStocks fills
 * two lists that hold the same Stock objects: mainStockData keeps every item, and
 * productsArrayList holds what is shown. changeStockList rebuilds productsArrayList from
 * mainStockData on each search. Tapping a row records its id, position and name in fields that the
 * dialog's buttons read later, so every dialog action applies to the last tapped row. Each action
 * sends a Volley request. On a status containing "__success__", it updates the local Stock,
 * refreshes the list and stores the returned "data" object through Config and SharedPrefManager.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class StocksActivity extends AppCompatActivity {

    private ListView productsListView;
    private TextView emptyList, productNameTextView, editProductTextView, viewProductsTextView, deleteProductTextView;
    private TextView stockWorthTextView;
    private EditText quantityEditText, sellingPriceEditText, newQuantityEditText;
    private ImageButton addNewProduct;

    private AutoCompleteTextView searchProductEditText;
    private Button btnSetQuantity, addQuantityButton;
    private RelativeLayout loaderPane;

    private View viewInflated;
    private ArrayAdapter productsForSearchAdapter;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Id of the row last tapped. It is sent as stock_id by the set-quantity, delete and
     * add-quantity requests, and it is passed to ProductsActivity.
     */
    private int stockIdInview;
    /**
     * Id of the stock whose name exactly matches the search text, or 0 when none matches. It is
     * set by the search watcher.
     */
    private int searchedStockId;
    /**
     * Position of the last tapped row in productsArrayList, as that list was filtered at the
     * moment of the tap. The response handlers use it to find the Stock to update or remove.
     */
    private int stockIndex;

    /**
     * Rows currently shown. This list holds some or all of the same Stock objects as
     * mainStockData, so a quantity or price change made through it is also seen in mainStockData.
     */
    private ArrayList<Stock> productsArrayList = new ArrayList<>();
    /**
     * Every loaded stock. Search filters always start from this list, so clearing the search text
     * restores all rows.
     */
    private ArrayList<Stock> mainStockData = new ArrayList<>();
    private StockAdapter productsAdapter;
    /**
     * Becomes true after the first dialog.show(), so the Cancel listener is attached only once to
     * the reused dialog.
     */
    private boolean viewAdded = false;
    /**
     * Stays false until loadStocks finds at least one stock. Until then, changeStockList returns
     * without touching the lists.
     */
    private boolean canChangeList = false;
    private String[] productsForSeaching = {};
    /**
     * Name of the last tapped stock, shown in the delete confirmation.
     */
    private String stockName = "";

    private double stockWorth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocks);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyList = (TextView) findViewById(R.id.list_empty);
        productsListView = (ListView) findViewById(R.id.stock_list);
        addNewProduct = (ImageButton) findViewById(R.id.add_new_product);
        searchProductEditText = (AutoCompleteTextView) findViewById(R.id.searchbox);
        stockWorthTextView = (TextView) findViewById(R.id.stock_worth);

        // The manage dialog's content is inflated once here and reused for every row. Its views
        // are looked up now so the click handlers can fill and read them later. Passing false
        // leaves the view unattached so the AlertDialog can take it.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.manage_stock_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        productNameTextView = (TextView) viewInflated.findViewById(R.id.product_name);
        quantityEditText = (EditText) viewInflated.findViewById(R.id.quantity);
        sellingPriceEditText = (EditText) viewInflated.findViewById(R.id.selling_price);

        btnSetQuantity = (Button) viewInflated.findViewById(R.id.btnSetQuantity);
        newQuantityEditText = (EditText) viewInflated.findViewById(R.id.new_quantity);
        addQuantityButton = (Button) viewInflated.findViewById(R.id.btnAddQuantity);
        loaderPane = (RelativeLayout) viewInflated.findViewById(R.id.loaderPane);

        editProductTextView = (TextView) viewInflated.findViewById(R.id.edit_product);
        deleteProductTextView = (TextView) viewInflated.findViewById(R.id.delete_product);
        viewProductsTextView = (TextView) viewInflated.findViewById(R.id.view_product);

        // Built once. Cancel starts with a null listener and gets a dismissing listener after the
        // first show.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Manage Stock");
        builder.setView(viewInflated);
        builder.setNegativeButton("Cancel", null);
        dialog = builder.create();


        // The list was only just created and is still empty here, so the placeholder stays
        // visible. StockAdapter.notifyDataSetChanged hides it once loadStocks adds rows.
        if(productsArrayList.isEmpty() == false)
            emptyList.setVisibility(View.GONE);

        // The adapter wraps productsArrayList itself, so adding to that list and calling
        // notifyDataSetChanged shows the new rows. The adapter must exist before loadStocks runs.
        productsAdapter = new StockAdapter(this, productsArrayList);
        productsListView.setAdapter(productsAdapter);

        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished, so going back from the add screen does not return to
                // this list.
                startActivity(new Intent(StocksActivity.this, AddProductActivity.class));
                finish();
            }
        });

        searchProductEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filters first, then looks for an exact, case-sensitive name match among the
                // filtered rows. Example: with Rice, Rizla and Beans loaded, typing "ri" shows
                // Rice and Rizla but leaves searchedStockId at 0, while typing "Rice" sets it to
                // Rice's id. This local stockName hides the field of the same name.
                String stockName = searchProductEditText.getText().toString();
                changeStockList(stockName);
                boolean isCorersponding = false;

                for(int i = 0; i < productsArrayList.size(); i++){
                    Stock stock = productsArrayList.get(i);
                    if(stock.getName().equals(stockName)){
                        searchedStockId = stock.getId();
                        isCorersponding = true;
                        break;
                    }
                }

                if(!isCorersponding)
                    searchedStockId = 0;

            }
        });

        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only admins and managers can open the dialog; other users get a toast.
                if(Config.isAdmin || Config.isManager) {
                    Stock stock = productsArrayList.get(position);
                    // These three fields tell the dialog's buttons which stock they act on.
                    stockIdInview = stock.getId();
                    stockIndex = position;
                    stockName = stock.getName();
                    productNameTextView.setText(stock.getName() + "(N" + stock.getPrice() + ",  " + stock.getQuantity() + ")");
                    quantityEditText.setText("" + stock.getQuantity());
                    sellingPriceEditText.setText("" + stock.getPrice());
                    // getButton returns the button only after show(), so the Cancel listener is
                    // set after this call.
                    dialog.show();

                    if (!viewAdded) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    viewAdded = true;
                }
                else
                    Toast.makeText(StocksActivity.this, "You don't have privilege to manage stock", Toast.LENGTH_LONG).show();
            }
        });

        editProductTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(StocksActivity.this, EditStockActivity.class);
                // The stock at stockIndex is sent as a JSON string under the "stock" extra. This
                // screen stays open underneath.
                intent.putExtra("stock", productsArrayList.get(stockIndex).toJsonString());
                startActivity(intent);
            }
        });

        viewProductsTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(StocksActivity.this, ProductsActivity.class);
                // Only the id is passed, under "StockId", and this screen is finished.
                intent.putExtra("StockId", stockIdInview);
                startActivity(intent);
                finish();
            }
        });

        btnSetQuantity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The loader is shown while the request runs and is hidden in both the success and
                // the error listener.
                loaderPane.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.storeapi.example/api/products/editqt"),
                        new Response.Listener<String>(){

                            @Override
                            public void onResponse(String response) {

                                // The response must parse to a JSON object with a "status" string.
                                // Only a status containing "__success__" changes local data.
                                JsonObject json = (JsonObject) new JsonParser().parse(response);

                                if(json.get("status").getAsString().contains("__success__")){

                                    // The local Stock takes the values still in the dialog fields,
                                    // parsed by AppHandler, not values from the response. Because
                                    // it is the same object held in mainStockData, the change
                                    // survives later filtering.
                                    productsArrayList.get(stockIndex).setQuantity(AppHandler.toInt(quantityEditText.getText().toString()));
                                    productsArrayList.get(stockIndex).setPrice(AppHandler.toDouble(sellingPriceEditText.getText().toString()));
                                    productsAdapter.notifyDataSetChanged();
                                    // The returned "data" object is applied to Config and also
                                    // saved under the "storeData" preference.
                                    Config.setJsonObjects(json.get("data").getAsJsonObject(), StocksActivity.this);
                                    SharedPrefManager.getInstance(StocksActivity.this).saveSharedPreference("storeData", json.get("data").getAsJsonObject().toString());
                                    Toast.makeText(StocksActivity.this, "Saved successfully", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(StocksActivity.this, "Nothing was saved", Toast.LENGTH_SHORT).show();
                                }
                                loaderPane.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loaderPane.setVisibility(View.GONE);
                                Toast.makeText(StocksActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String,String> params = new HashMap<>();
                        params.put("shop_id", ""+Config.shop.getId());
                        params.put("requestType", "edit quantity and price");
                        params.put("price", sellingPriceEditText.getText().toString());
                        params.put("quantity", quantityEditText.getText().toString());
                        params.put("stock_id", ""+stockIdInview);
                        params.put("rand", ""+AppHandler.rand(100, 9999));
                        params.put("phone", Config.user.getPhone());
                        params.put("is_admin", Config.isAdmin ? "1" : "0");
                        params.put("is_manager", Config.isManager ? "1" : "0");

                        return params;
                    }
                };

                RequestQueue queue = Volley.newRequestQueue(StocksActivity.this);
                queue.add(stringRequest);
            }
        });

        deleteProductTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A separate confirmation dialog is created on each tap. Its buttons start with
                // null listeners and get real ones after show(), so pressing Yes does not close it
                // before the request is queued.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(StocksActivity.this);
                normalDialog.setTitle("Remove Stock");
                normalDialog.setMessage("Are you sure you want to remove this stock '" + stockName + "'?");
                normalDialog.setPositiveButton("Yes", null);
                normalDialog.setNegativeButton("No", null);

                // This local dialog hides the field of the same name. That is why the success
                // handler uses StocksActivity.this.dialog to close the manage dialog.
                AlertDialog dialog = normalDialog.create();
                dialog.show();

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                // The inner listeners close the confirmation through this copy.
                final AlertDialog removeDialog = dialog;

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loaderPane.setVisibility(View.VISIBLE);

                        // The stock id is appended to the path returned by Config.url.
                        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, Config.url("https://www.storeapi.example/api/products/") + stockIdInview,
                                new Response.Listener<String>(){

                                    @Override
                                    public void onResponse(String response) {

                                        JsonObject json = (JsonObject) new JsonParser().parse(response);

                                        // On success, the Stock is removed from mainStockData
                                        // before productsArrayList. The first removal finds it
                                        // through stockIndex, which no longer points at it once
                                        // productsArrayList drops that row.
                                        if(json.get("status").getAsString().contains("__success__")){

                                            // remove item from products list
                                            mainStockData.remove(productsArrayList.get(stockIndex));
                                            productsArrayList.remove(stockIndex);
                                            StocksActivity.this.dialog.dismiss();
                                            productsAdapter.notifyDataSetChanged();
                                            Config.setJsonObjects(json.get("data").getAsJsonObject(), StocksActivity.this);
                                            SharedPrefManager.getInstance(StocksActivity.this).saveSharedPreference("storeData", json.get("data").getAsJsonObject().toString());
                                            Toast.makeText(StocksActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            Toast.makeText(StocksActivity.this, "Nothing was deleted", Toast.LENGTH_SHORT).show();
                                        }
                                        loaderPane.setVisibility(View.GONE);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        loaderPane.setVisibility(View.GONE);
                                        Toast.makeText(StocksActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
                                    }
                                })
                        {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                // Same fields as the set-quantity request except for requestType,
                                // and there is no is_manager entry.
                                Map<String,String> params = new HashMap<>();
                                params.put("shop_id", ""+Config.shop.getId());
                                params.put("requestType", "remove stock");
                                params.put("price", sellingPriceEditText.getText().toString());
                                params.put("quantity", quantityEditText.getText().toString());
                                params.put("stock_id", ""+stockIdInview);
                                params.put("rand", ""+AppHandler.rand(100, 9999));
                                params.put("phone", Config.user.getPhone());
                                params.put("is_admin", Config.isAdmin ? "1" : "0");

                                return params;
                            }
                        };

                        RequestQueue queue = Volley.newRequestQueue(StocksActivity.this);
                        queue.add(stringRequest);
                        // The confirmation closes as soon as the request is queued. The manage
                        // dialog stays open until a successful response closes it.
                        removeDialog.dismiss();
                    }
                });
            }
        });

        addQuantityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                loaderPane.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.storeapi.example/api/products/add-quantity"),
                        new Response.Listener<String>(){

                            @Override
                            public void onResponse(String response) {

                                JsonObject json = (JsonObject) new JsonParser().parse(response);

                                if(json.get("status").getAsString().contains("__success__")){

                                    // The entered amount is added to the current quantity: for
                                    // example, 12 in stock plus 5 entered gives 17. The price is
                                    // set from the selling price field, as in the set-quantity
                                    // handler.
                                    productsArrayList.get(stockIndex).setQuantity(productsArrayList.get(stockIndex).getQuantity() + AppHandler.toInt(newQuantityEditText.getText().toString()));
                                    productsArrayList.get(stockIndex).setPrice(AppHandler.toDouble(sellingPriceEditText.getText().toString()));
                                    productsAdapter.notifyDataSetChanged();
                                    Config.setJsonObjects(json.get("data").getAsJsonObject(), StocksActivity.this);
                                    SharedPrefManager.getInstance(StocksActivity.this).saveSharedPreference("storeData", json.get("data").getAsJsonObject().toString());
                                    Toast.makeText(StocksActivity.this, "Added successfully", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(StocksActivity.this, "Nothing was added", Toast.LENGTH_SHORT).show();
                                }
                                loaderPane.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loaderPane.setVisibility(View.GONE);
                                Toast.makeText(StocksActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // Only the added amount is sent, not the new total.
                        Map<String,String> params = new HashMap<>();
                        params.put("shop_id", ""+Config.shop.getId());
                        params.put("quantity", newQuantityEditText.getText().toString());
                        params.put("stock_id", ""+stockIdInview);
                        params.put("rand", ""+AppHandler.rand(100, 9999));
                        params.put("phone", Config.user.getPhone());
                        params.put("is_admin", Config.isAdmin ? "1" : "0");
                        params.put("is_manager", Config.isManager ? "1" : "0");

                        return params;
                    }
                };

                RequestQueue queue = Volley.newRequestQueue(StocksActivity.this);
                queue.add(stringRequest);
            }
        });

        // Runs after the adapter and all listeners exist, because it notifies productsAdapter and
        // reads its total.
        loadStocks();

        // The add button is hidden for users who are neither admin nor manager; the list itself is
        // still shown.
        if(Config.isAdmin == false && Config.isManager == false){
            addNewProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds productsArrayList from mainStockData. Blank text keeps every item; otherwise it
     * keeps the items whose lowercased name starts with the lowercased text. It then puts a new
     * adapter on the list and recomputes the total. It does nothing until loadStocks has set
     * canChangeList.
     */
    private void changeStockList(String stockName){

        if(canChangeList == false)
            return;

        productsArrayList.clear();
        // The old adapter is pointed at a new empty list. The new adapter created below takes
        // productsArrayList again.
        productsAdapter.clearItems();

        if(stockName.trim().equals("")){
            // no need to search
            for(int i = 0; i < mainStockData.size(); i++){
                productsArrayList.add(mainStockData.get(i));
            }
        }
        else{
            // searching
            for(int i = 0; i < mainStockData.size(); i++){
                if(mainStockData.get(i).getName().toLowerCase().startsWith(stockName.toLowerCase())){
                    productsArrayList.add(mainStockData.get(i));
                }
            }
        }

        // A fresh adapter is set on each search, and productsAdapter is repointed to it. Later
        // handlers therefore notify the adapter the list view actually uses.
        productsAdapter = new StockAdapter(this, productsArrayList);
        productsListView.setAdapter(productsAdapter);
        productsAdapter.notifyDataSetChanged();

        // The total covers the filtered rows only. For example, Rice at 250 × 12 and Beans at 100
        // × 5 give 3500, shown with two decimals.
        stockWorth = productsAdapter.stockWorth();
        stockWorthTextView.setText("Overall Stock Worth: N" + AppHandler.formatNumber(stockWorth, 2));
    }

    /**
     * Turns each element of Config.stocksJson into a Stock, adds it to both lists and adds its
     * name to the autocomplete suggestions, then shows the total worth. With no stocks, the lists
     * stay empty, no suggestions are set, search filtering stays off, and the total is summed over
     * an empty list, giving 0.
     */
    private void loadStocks(){

        if(Config.stocksJson.size() > 0){

            // Names are kept in the same order as Config.stocksJson.
            productsForSeaching = new String[Config.stocksJson.size()];

            for(int i = 0; i < Config.stocksJson.size(); i++){
                Stock stock = new Stock(Config.stocksJson.get(i).getAsJsonObject());
                productsForSeaching[i] = stock.getName();
                productsArrayList.add(stock);
                mainStockData.add(stock);
            }

            productsAdapter.notifyDataSetChanged();

            productsForSearchAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, productsForSeaching);

            searchProductEditText.setThreshold(0);
            searchProductEditText.setAdapter(productsForSearchAdapter);

            canChangeList = true;
        }


        stockWorth = productsAdapter.stockWorth();
        stockWorthTextView.setText("Overall Stock Worth: N" + AppHandler.formatNumber(stockWorth, 2));

    }

    /**
     * Shows a list of Stock rows and sums price times quantity over that same list. It holds the
     * list it was given, not a copy, so changes made to productsArrayList appear after
     * notifyDataSetChanged.
     */
    protected class StockAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<Stock> listData;

        public StockAdapter(Context aContext, ArrayList<Stock> productsArrayList) {
            listData = productsArrayList;
            layoutInflater = LayoutInflater.from(aContext);
        }

        public int getCount() {
            return listData.size();
        }

        public Object getItem(int position) {
            return listData.get(position);
        }

        /**
         * Row ids are just positions, so they change when the list is filtered.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if(listData.size() > 0){
                emptyList.setVisibility(View.GONE);
            }
        }

        /**
         * Points this adapter at a new empty list without changing the list it held before.
         */
        public void clearItems(){
            listData = new ArrayList<>();
        }

        /**
         * Sum of price × quantity over every row, for example 250 × 12 + 100 × 5 = 3500, and 0 for
         * an empty list. Unlike getView, it does not depend on the user's role.
         */
        public double stockWorth(){

            double worth = 0;

            for(int i = 0; i < listData.size(); i++)
                worth += (listData.get(i).getPrice() * listData.get(i).getQuantity());

            return worth;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given, so findViewById runs only when
         * a row view is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.custom_stock_view_item_list, null);
                holder = new ViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
                holder.possibleSales = (TextView) convertView.findViewById(R.id.possible_sales);
                holder.quantityLeft = (TextView) convertView.findViewById(R.id.quantity_left);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Per-row worth is shown only to admins and managers, and other users see 0. For
            // example, price 250 and quantity 12 shows 3000 to a manager.
            double worth;

            if(Config.isAdmin || Config.isManager)
                worth = (listData.get(position).getQuantity() * listData.get(position).getPrice());
            else
                worth = 0;

            holder.productName.setText(listData.get(position).getName());
            holder.unitPrice.setText("Unit Price: N" + listData.get(position).getPrice());
            holder.possibleSales.setText("Stock Worth: "+worth);
            holder.quantityLeft.setText("Qty Left: " + listData.get(position).getQuantity());

            return convertView;
        }
    }

    /**
     * Caches a row's four text views in the row's tag.
     */
    static class ViewHolder {
        TextView productName;
        TextView unitPrice;
        TextView possibleSales;
        TextView quantityLeft;
    }

}
