/*
 * Shows each Order of the list as a single line of text, using the platform's one-TextView row
 * layout.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The lines of an offline sale, one row each: product, quantity and line total.
 */
public class OfflineOrderAdapter extends ArrayAdapter<Order> {

    public OfflineOrderAdapter(Context context, ArrayList<Order> orders) {
        super(context, android.R.layout.simple_list_item_1, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a bare TextView. The base class reuses
        // convertView, and the text it set there is overwritten below, giving for example "Rice
        // Qty: 2  N3000.0".
        TextView row = (TextView) super.getView(position, convertView, parent);
        Order order = getItem(position);
        row.setText(order.getProduct_name() + "  Qty: " + order.getQuantity() + "  N" + order.getPrice());
        return row;
    }
}
