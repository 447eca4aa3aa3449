/*
 * Lists the products that one supplier provides to the current shop. onCreate reads the supplier
 * sent as "supplierData" JSON, sets the caption, binds the adapter to productsArrayList and then
 * calls loadProducts. loadProducts filters the global Config.productsJson by that supplier's id
 * and by Config.shop's id. A manage-product layout is inflated and its fields bound in onCreate as
 * well.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class SuppliersProductsActivity extends AppCompatActivity {
    ArrayList<Product> productsArrayList = new ArrayList<>();
    TextView emptyList, productsCaptionEditText;
    ListView productsListView;
    ImageView addNewProduct;
    ImageView backarrow;
    SupplierProductAdapter productsAdapter;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    EditText quantityEditText, sellingPriceEditText;
    TextView productNameTextView, editProductTextView, deleteProductTextView;
    private AppLoaderDialogBox loader;
    Button btnSetQuantity;
    View viewInflated;
    boolean viewAdded = false;
    RelativeLayout loaderPane ;
    /**
     * Initialised to 0 and not changed in this activity.
     */
    int stockIdInView = 0;
    private Supplier supplier = new Supplier();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suppliers_products);
        productsCaptionEditText = findViewById(R.id.productscaption);
        emptyList = findViewById(R.id.list_empty);
        productsListView = findViewById(R.id.products_list);
        backarrow = findViewById(R.id.backarrow);

        LayoutInflater inflater = LayoutInflater.from(SuppliersProductsActivity.this);
        viewInflated = inflater.inflate(R.layout.manage_product_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        productNameTextView = viewInflated.findViewById(R.id.product_name);
        quantityEditText = viewInflated.findViewById(R.id.quantity);
        sellingPriceEditText = viewInflated.findViewById(R.id.selling_price);
        btnSetQuantity = viewInflated.findViewById(R.id.btnSetQuantity);
        loaderPane = viewInflated.findViewById(R.id.loaderPane);
        editProductTextView = viewInflated.findViewById(R.id.edit_product);
        deleteProductTextView = viewInflated.findViewById(R.id.delete_product);

        // Without the extra, supplier keeps the values of a plain new Supplier(). With it, every
        // listed key must be present, since get returns null for a missing key and the getAs call
        // then throws, ending onCreate.
        if(getIntent().hasExtra("supplierData")){
            final JsonParser parser = new JsonParser();
            final JsonObject itemObj = (JsonObject) parser.parse(getIntent().getStringExtra("supplierData"));

            supplier.setId(itemObj.get("id").getAsInt());
            supplier.setName(itemObj.get("name").getAsString());
            supplier.setPhone(itemObj.get("phone").getAsString());
            supplier.setAddress(itemObj.get("address").getAsString());
            supplier.setEmail(itemObj.get("email").getAsString());
            supplier.setDateAdded(itemObj.get("dateAdded").getAsString());
            supplier.setMemberId(itemObj.get("memberId").getAsInt());
        }

        // This runs whether or not the extra was present, so the caption uses whatever name
        // supplier holds.
        productsCaptionEditText.setText("Products supplied by " + supplier.getName());

        loader = new AppLoaderDialogBox(SuppliersProductsActivity.this, (ViewGroup) getWindow().getDecorView().getRootView());

        if(!productsArrayList.isEmpty()){
            emptyList.setVisibility(View.GONE);
        }

        productsAdapter = new SupplierProductAdapter(this, productsArrayList);
        productsListView.setAdapter(productsAdapter);

        loadProducts();
    }

    private void loadProducts(){
        // Nothing is added for an empty Config.productsJson, so emptyList stays visible. Otherwise
        // every cached product is checked against the opened supplier.
        if(Config.productsJson.size() > 0){
            for (int i = 0; i < Config.productsJson.size(); i++) {

                Product product = new Product(Config.productsJson.get(i).getAsJsonObject());

                // A product is kept only when all three tests pass. For example, with supplier id
                // 5 and Config.shop id 3, a product with supplierId 5 and shopid 3 is listed,
                // while one with shopid 4 is not. Products with supplierId 0 never show, even if
                // supplier.getId() is 0.
                if(product.getSupplierId() == supplier.getId() && product.getShopid() == Config.shop.getId() && product.getSupplierId() != 0){
                    productsArrayList.add(product);
                }

            }
            productsAdapter.notifyDataSetChanged();
        }
    }


    public class SupplierProductAdapter extends BaseAdapter {

        private ArrayList<Product> listData;

        private LayoutInflater layoutInflater;

        public SupplierProductAdapter(Context context, ArrayList<Product> listData) {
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
            // The row position serves as the id, as in the suppliers list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated only when none is recycled; reused rows bring their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_item_list, null);
                holder = new ViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
                holder.expiryDate = (TextView) convertView.findViewById(R.id.expirydate);
                holder.quantityLeft = (TextView) convertView.findViewById(R.id.quantity_left);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.productName.setText(listData.get(position).getName());
            // The price is shown after the literal prefix "Unit Price: N" with no number
            // formatting.
            holder.unitPrice.setText("Unit Price: N"+ listData.get(position).getPrice());
            holder.expiryDate.setText("Expiry date: "+ listData.get(position).getExpiryDate());
            holder.quantityLeft.setText("Qty Left: "+ listData.get(position).getQuantity());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged(){
            // As in the suppliers adapter, this only hides emptyList when rows exist and never
            // makes it visible again.
            super.notifyDataSetChanged();
            if(listData.size() > 0){
                emptyList.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holds the four TextViews of one product row so they are looked up once per inflated view.
     */
    static class ViewHolder {
        TextView productName;
        TextView unitPrice;
        TextView expiryDate;
        TextView quantityLeft;
    }
}
