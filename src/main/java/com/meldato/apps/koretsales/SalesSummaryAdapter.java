/*
 * Binds a list of SalesRecord entries to RecyclerView rows from custom_sales_record_list, one row
 * per record. onCreateViewHolder inflates a row, and the ViewHolder looks up its five text views
 * once. onBindViewHolder then fills in product, amount sold and profit with an "N" prefix, and
 * shows quantity sold and getQuantity (in the quantity_left view) as plain numbers. The list is
 * kept by reference, so the caller's changes show once the adapter is notified.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SalesSummaryAdapter extends RecyclerView.Adapter<SalesSummaryAdapter.ViewHolder>{
    private ArrayList<SalesRecord> listdata = new ArrayList<SalesRecord>();
    LayoutInflater layoutInflater;
    int quantity;
    View listItem;
    Context context;
    AlertDialog.Builder builder;
    public SalesSummaryAdapter(Context context, ArrayList<SalesRecord> listdata) {
        this.listdata = listdata;
        this.context=context;
    }
    @Override
    public SalesSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row, which RecyclerView attaches itself.
        listItem= layoutInflater.inflate(R.layout.custom_sales_record_list, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(SalesSummaryAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        SalesRecord record = listdata.get(position);
        holder.productView.setText(record.getProduct());
        holder.amountSoldView.setText("N"+record.getAmount());
        // Appending "" makes text, so the int is not read as a string resource id.
        holder.quantitySoldView.setText(record.getQuantitySold()+"");
        holder.quantityView.setText(record.getQuantity()+"");
        holder.profitView.setText("N"+record.getProfit());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView quantitySoldView,productView,quantityView,amountSoldView,profitView;
        public ViewHolder(View mView) {
            super(mView);
            quantitySoldView = (TextView)mView.findViewById(R.id.quantity_sold);
            productView = (TextView)mView.findViewById(R.id.sales_product_name);
            quantityView = (TextView)mView.findViewById(R.id.quantity_left);
            amountSoldView = (TextView)mView.findViewById(R.id.amount_sold);
            profitView = (TextView)mView.findViewById(R.id.sales_margin);
        }
    }
}
