/*
 * Lists the products of one stock, taken from Config.productsJson, and lets an admin or manager
 * change a product's average cost through a dialog. onCreate builds the views and one reusable
 * dialog, wires the listeners, then calls loadProducts to fill productsArrayList. ProductAdapter
 * reads that same list, so the activity changes the list and then calls notifyDataSetChanged.
 * Tapping a row copies the product into the dialog and records its id and position. The save
 * button reads those fields for a POST request, and a successful reply updates the local product,
 * Config's JSON and the stored "storeData" preference.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductsActivity extends AppCompatActivity {
    /**
     * Shared by reference with productsAdapter, so items added or changed here appear once
     * notifyDataSetChanged is called.
     */
    ArrayList<Product> productsArrayList = new ArrayList<>();
    ListView productsListView;
    TextView emptyList;
    ProductAdapter productsAdapter;
    ImageButton addNewProduct;
    /**
     * Set after the first dialog show, so the negative button's listener is registered only once.
     */
    boolean viewAdded = false;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    TextView productNameTextView;
    EditText costPriceEditText;
    private Button btnSaveCostPrice;
    RelativeLayout loaderPane;
    View viewInflated;
    ImageView backarrow;

    /**
     * Product id posted as product_id when saving; it is set when a row is tapped.
     */
    private int productIdInView = 0;
    /**
     * Position in productsArrayList of the product shown in the dialog, used to update the local
     * copy after a successful save.
     */
    private int productIndex;
    /**
     * Stock whose products are listed; it stays 0 when the intent has no "StockId" extra.
     */
    private int stockIdInView = 0;
    TextView productsCaptionEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        stockIdInView = this.getIntent().getIntExtra("StockId", 0);

        productsCaptionEditText = findViewById(R.id.productscaption);
        emptyList = (TextView)findViewById(R.id.list_empty);
        productsListView = (ListView)findViewById(R.id.products_list);
        backarrow = findViewById(R.id.backarrow);
        addNewProduct = findViewById(R.id.add_new_product);
        productsCaptionEditText.setText("Products in "+Config.shop.getName());

        // The dialog layout is inflated once and reused for every product; the root view is passed
        // only for layout parameters, with attachToRoot false.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.manage_product_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        productNameTextView = (TextView) viewInflated.findViewById(R.id.product_name);
        costPriceEditText = (EditText) viewInflated.findViewById(R.id.cost_price);
        btnSaveCostPrice = (Button) viewInflated.findViewById(R.id.btnSaveCostPrice);
        loaderPane = (RelativeLayout) viewInflated.findViewById(R.id.loaderPane);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Manage Product");
        builder.setView(viewInflated);
        builder.setNegativeButton("Cancel", null);
        // Created once here, so the views inside viewInflated are refilled on each tap rather than
        // rebuilt.
        dialog = builder.create();

        // The list has not been filled yet at this point; the empty label is hidden later by
        // ProductAdapter.notifyDataSetChanged once loadProducts adds items.
        if(!productsArrayList.isEmpty()){
            emptyList.setVisibility(View.GONE);
        }
        productsAdapter = new ProductAdapter(this,productsArrayList);

        productsListView.setAdapter(productsAdapter);

        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductsActivity.this,AddProductActivity.class));
                // Because this screen is finished, it is created again the next time it is opened,
                // and its list is rebuilt from Config.productsJson.
                finish();
            }
        });

        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only admins and managers get the dialog; everyone else sees a toast.
                if(Config.isAdmin || Config.isManager){
                    Product prod = productsArrayList.get(i);
                    // For example, name "Soap", price 250 and quantity 12 give "Soap(N250,  12)".
                    productNameTextView.setText(prod.getName()+"(N"+prod.getPrice()+",  "+prod.getQuantity()+")");
                    costPriceEditText.setText(""+prod.getAverageCost());
                    // Both values are kept in fields because the save handler and its response
                    // listener run later and read them from there.
                    productIdInView = prod.getId();
                    productIndex = i;
                    dialog.show();

                    // The dialog's buttons only exist after the first show()
                    if(viewAdded == false) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }

                    viewAdded = true;
                }else{
                    Toast.makeText(ProductsActivity.this,"You don't have privilege to manage product",Toast.LENGTH_LONG).show();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSaveCostPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader stays visible until either the success listener or the error listener
                // hides it.
                loaderPane.setVisibility(View.VISIBLE);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopdesk.example/api/products/edit-cost"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                JsonParser parser = new JsonParser();
                                // The reply is expected to be a JSON object with a "status" string
                                // and, on success, a "data" object.
                                JsonObject jobj = (JsonObject)parser.parse(response);

                                // A status counts as success when it contains "__success__"
                                // anywhere in it.
                                if(jobj.get("status").getAsString().contains("__success__")){
                                    // Uses the position and the cost text as they are when the
                                    // reply arrives, not as they were when the request was sent.
                                    Product prod = productsArrayList.get(productIndex);
                                    prod.setAverageCost(costPriceEditText.getText().toString());
                                    productsAdapter.notifyDataSetChanged();
                                    // The returned data replaces the app-wide JSON in Config and
                                    // is also saved under "storeData", so the new cost outlasts
                                    // this screen.
                                    Config.setJsonObjects(jobj.get("data").getAsJsonObject(),ProductsActivity.this);
                                    SharedPrefManager.getInstance(ProductsActivity.this)
                                            .saveSharedPreference("storeData",jobj.get("data").getAsJsonObject().toString());
                                    Toast.makeText(ProductsActivity.this, "Saved successfully", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(ProductsActivity.this, "Nothing was saved", Toast.LENGTH_SHORT).show();
                                }

                                loaderPane.setVisibility(View.GONE);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loaderPane.setVisibility(View.GONE);
                                Toast.makeText(ProductsActivity.this,"Server error has occured.",Toast.LENGTH_SHORT).show();
                            }
                        }){
                    @Override
                    protected Map<String,String> getParams() throws AuthFailureError {
                        // Volley calls this when it builds the request body, so the cost and
                        // product id are read at send time and posted form-encoded.
                        Map<String,String> params=new HashMap<>();
                        params.put("shop_id",Config.shop.getId()+"");
                        params.put("requestType","edit cost price");
                        params.put("cost",costPriceEditText.getText().toString());
                        params.put("product_id",productIdInView+"");
                        params.put("rand",""+AppHandler.rand(100,9999));
                        params.put("phone",Config.user.getPhone());
                        params.put("is_admin",Config.isAdmin?"1":"0");
                        params.put("is_manager",Config.isManager?"1":"0");
                        return params;
                    }
                };
                // A new request queue is created for each save.
                Volley.newRequestQueue(ProductsActivity.this).add(stringRequest);
            }
        });

        if (getIntent().hasExtra("StockId")){
            // Until a row is tapped, productIdInView holds the StockId value from the intent.
            productIdInView = getIntent().getIntExtra("StockId", 0);
        }

        loadProducts();

        // Users without the admin or manager role cannot reach AddProductActivity from here.
        if(!Config.isAdmin && !Config.isManager){
            addNewProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Appends every product whose stock id equals stockIdInView, then refreshes the adapter. For
     * example, with stockIdInView 3 only entries with stock id 3 are added, and with no extra only
     * those with stock id 0. It appends without clearing, so it relies on being called once per
     * activity instance.
     */
    private void loadProducts() {
        // With no cached products nothing is added, and the empty label stays visible.
        if(Config.productsJson.size() > 0) {
            ArrayList<Product> productsList1 = new ArrayList<>();
            for (int i = 0; i < Config.productsJson.size(); i++) {
                Product prod = new Product(Config.productsJson.get(i).getAsJsonObject());


                if (prod.getStockid() == stockIdInView) {
                    productsList1.add(prod);
                    productsArrayList.add(new Product(Config.productsJson.get(i).getAsJsonObject()));
                }
            }

            productsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's four text views, so getView skips findViewById when a row is recycled.
     */
    static class ViewHolder {
        TextView productName;
        TextView unitPrice;
        TextView expiryDate;
        TextView quantityLeft;
    }

    public class ProductAdapter extends BaseAdapter {
        private ArrayList<Product> listData;
        private LayoutInflater layoutInflater;

        public ProductAdapter(Context context, ArrayList<Product> listData) {
            // Keeps the caller's list itself rather than a copy, so changes made through
            // productsArrayList show up here.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView has no recycled view to offer; its holder
            // travels with it as the view's tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_item_list, null);
                holder = new ViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
                holder.expiryDate = (TextView) convertView.findViewById(R.id.expirydate);
                holder.quantityLeft = (TextView) convertView.findViewById(R.id.quantity_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.productName.setText(listData.get(position).getName());
            // Prices are shown with an "N" prefix, so 250 becomes "Unit Price: N250".
            holder.unitPrice.setText("Unit Price: N"+listData.get(position).getPrice());
            holder.expiryDate.setText("Expiry date: "+listData.get(position).getExpiryDate());
            holder.quantityLeft.setText("Qty Left: "+listData.get(position).getQuantity());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if(listData.size() > 0){
                emptyList.setVisibility(View.GONE);
            }
        }
    }
}
