/*
 * Shows a read-only list of stock items that arrive as a JSON array string in the "stock" intent
 * extra. onCreate binds a StockAdapter to productsArrayList, and loadStocks then fills that same
 * list, so a notifyDataSetChanged call redraws the ListView without building a new adapter. Each
 * item is also added to mainStockData, and its name goes into productsForSeaching, which backs an
 * ArrayAdapter of name suggestions. The adapter's notifyDataSetChanged override hides the
 * empty-list label once at least one item exists.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class RestockAlertActivity extends AppCompatActivity {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private StockAdapter productsAdapter;
    private ArrayAdapter productsForSearchAdapter;
    private View viewInflated;
    /**
     * The adapter holds this list by reference, so loadStocks must add to it rather than replace
     * it for the ListView to see the items.
     */
    private ArrayList<Stock> productsArrayList = new ArrayList<Stock>();
    private ImageButton addNewProduct;
    private ListView productsListView;
    private TextView emptyList;
    private TextView productNameTextView, editProductTextView, deleteProductTextView, viewProductsTextView;
    private AutoCompleteTextView searchProductEditText;
    private EditText sellingPriceEditText;
    private EditText quantityEditText;
    private int stockIndex, stockIdInview;
    private Button btnSetQuantity;
    private RelativeLayout loaderPane;
    /**
     * Filled with the same Stock objects as productsArrayList, in the same order, during loading.
     */
    private ArrayList<Stock> mainStockData = new ArrayList<Stock>();
    private boolean viewAdded = false, canChangeList = false;
    /**
     * Starts as an empty array so it is never null; it is replaced with one name per stock, in
     * list order, when stocks exist.
     */
    private String[] productsForSeaching = new String[0];
    private String stockName = "";

    /*
        Init onCreate where UI elements will be loaded
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restock_alert);

        //Init Elements
        emptyList = (TextView) findViewById(R.id.list_empty);
        productsListView = (ListView) findViewById(R.id.stock_list);

        // The list is still empty when this runs, because loading comes later; hiding the label
        // after loading is done by the adapter's notifyDataSetChanged override.
        if(!productsArrayList.isEmpty()){
            emptyList.setVisibility(View.GONE);
        }

        // The adapter must exist before loadStocks runs, since loading calls
        // productsAdapter.notifyDataSetChanged.
        productsAdapter = new StockAdapter(this, productsArrayList);
        productsListView.setAdapter(productsAdapter);

        // Loading Data
        loadStocks();

    }

    /*
        Load the stocks passed in with the intent
     */
    private void loadStocks() {

        //Get Data from Intent
        JsonArray stocks = (JsonArray) new JsonParser().parse(getIntent().getStringExtra("stock"));

        // The cast above requires the extra to parse as a JSON array; with zero elements nothing
        // is added, the suggestion adapter stays unset and canChangeList stays false.
        if (stocks.size() > 0) {
            productsForSeaching = new String[stocks.size()];
            for (int x = 0; x < stocks.size(); x++) {
                // Each array element must be a JSON object, from which Stock builds itself.
                Stock prod = new Stock(stocks.get(x).getAsJsonObject());
                productsForSeaching[x] = prod.getName();
                productsArrayList.add(prod);
                mainStockData.add(prod);
            }
            // One refresh after the loop redraws all rows and, through the override below, hides
            // the empty label.
            productsAdapter.notifyDataSetChanged();
            // Suggestions follow productsForSeaching in order, e.g. three stocks yield three
            // single-line suggestion rows.
            productsForSearchAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, productsForSeaching);
            canChangeList = true;
        }
    }

    /*
        Internal class that holds info about attached UI elements
     */
    static class ViewHolder {
        /**
         * Holds the four row TextViews so a recycled row view does not need its views looked up
         * again.
         */
        TextView productName;
        TextView unitPrice;
        TextView possibleSales;
        TextView quantityLeft;
    }

    /*
         Loads stocks and process display for list items with the help of a ViewHolder
     */
    protected class StockAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * The list passed in, not a copy, so items the activity adds appear after
         * notifyDataSetChanged.
         */
        private ArrayList<Stock> listData;

        public StockAdapter(Context aContext, ArrayList<Stock> listData) {
            this.listData = listData;
            layoutInflater = LayoutInflater.from(aContext);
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
            // The row position doubles as its id, so ids change whenever items move.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StocksActivity.ViewHolder holder;
            // A new row view is inflated and its looked-up views are stored as its tag; a recycled
            // view reuses the stored tag.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.custom_stock_view_item_list, null);
                holder = new StocksActivity.ViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
                holder.possibleSales = (TextView) convertView.findViewById(R.id.possible_sales);
                holder.quantityLeft = (TextView) convertView.findViewById(R.id.quantity_left);

                convertView.setTag(holder);
            } else {
                holder = (StocksActivity.ViewHolder) convertView.getTag();
            }

            if (Config.isAdmin || Config.isManager) {
                listData.get(position).getQuantity();
                listData.get(position).getPrice();
            }

            // Every text is set on each call, recycled or not, so a reused view never keeps an
            // earlier item's values; e.g. a price of 250 shows "Unit Price: N250".
            holder.productName.setText(listData.get(position).getName());
            holder.unitPrice.setText("Unit Price: N" + listData.get(position).getPrice());
            holder.possibleSales.setText("");
            holder.quantityLeft.setText("Qty Left: " + listData.get(position).getQuantity());
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The base call refreshes the list first; the label is then hidden only when listData
            // is non-empty, and nothing here shows it again if the list later empties.
            super.notifyDataSetChanged();
            if (listData.size() > 0) {
                emptyList.setVisibility(View.GONE);
            }
        }

        public void clearItems() {
            // Points listData at a new empty list; the activity's productsArrayList keeps its
            // items.
            listData = new ArrayList<Stock>();
        }
    }
}
