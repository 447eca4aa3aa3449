/*
 * Fills one screen from the shared Config.warehouseItem: four text views for the shop, reference,
 * date and quantity, then a plain list with one row per product record. The item must be stored
 * before this activity is created, because onCreate reads it and its records with no null check.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * One warehouse distribution (Config.warehouseItem, set by WarehouseAdapter): where it went and
 * the products and quantities it moved.
 */
public class WarehouseDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_details);

        TextView shopNameTextView = findViewById(R.id.shop_name);
        TextView transRefTextView = findViewById(R.id.trans_ref);
        TextView transDateTextView = findViewById(R.id.trans_date);
        TextView quantityTextView = findViewById(R.id.quantity);
        ListView recordsListView = findViewById(R.id.records_list);

        // The item comes from static shared state, not from the Intent, so the screen shows
        // whichever item was stored last.
        WarehouseItem item = Config.warehouseItem;
        shopNameTextView.setText(item.getShopName());
        transRefTextView.setText("Transaction Ref: " + item.getTransRef());
        transDateTextView.setText("Date: " + item.getDateAdded());
        quantityTextView.setText("Quantity Distributed: " + item.getQuantity());

        ArrayList<String> rows = new ArrayList<>();
        for (WarehouseRecord record : item.getRecords()) {
            // A record with product Rice and quantity 5 gives the row "Rice - Qty: 5".
            rows.add(record.getProduct() + " - Qty: " + record.getQuantity());
        }
        // The built-in single-TextView row layout shows each string as it is. The rows are fixed
        // once onCreate has run.
        recordsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
