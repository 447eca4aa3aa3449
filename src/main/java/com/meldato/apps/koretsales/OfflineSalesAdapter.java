/*
 * Shows saved offline sales in a RecyclerView, one card for each OfflineSales record with its
 * totals, payment details, cashier and sync state. onBindViewHolder copies each sale's order array
 * into a list and hands it to a new OfflineOrderAdapter shown in the card's nested ListView. Money
 * values are shown with an N prefix, for example an amount of 500 appears as N500.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OfflineSalesAdapter extends RecyclerView.Adapter<OfflineSalesAdapter.ViewHolder>
{
    //OBJECTS
    private ArrayList<OfflineSales> listdata = new ArrayList<>();
    View listItem;
    LayoutInflater layoutInflater;
    AlertDialog.Builder builder;

    //VARIABLES
    int quantity;
    Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it appear
     * after a notify call.
     */
    public OfflineSalesAdapter(Context context, ArrayList<OfflineSales> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public OfflineSalesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates custom_sales_synch_list against the parent without attaching it, because
        // RecyclerView adds the row itself.
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem= layoutInflater.inflate(R.layout.custom_sales_synch_list, parent, false);
        OfflineSalesAdapter.ViewHolder viewHolder = new OfflineSalesAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OfflineSalesAdapter.ViewHolder holder, final int position) {
        final OfflineSales sales = listdata.get(position);
        // The order array is copied into a new list and a new OfflineOrderAdapter on every bind,
        // so a recycled card never shows the products of the sale it held before.
        ArrayList<Order> orderArrayList = new ArrayList<>();
        for (int i = 0; i < sales.getOrder().length; i++) {
            orderArrayList.add(sales.getOrder()[i]);
        }
        OfflineOrderAdapter adapter = new OfflineOrderAdapter(context, orderArrayList);
        holder.orderCodeView.setText("Order Code: "+sales.getInvoice());
        holder.quantitySoldView.setText(""+sales.getQuantity());
        holder.amountSoldView.setText("N"+ sales.getAmount());
        holder.cashTenderedView.setText("N"+sales.getAmount_paid());
        holder.cashBalanceView.setText("N"+sales.getBalance());
        holder.discountView.setText("N"+sales.getDiscount());
        holder.paymentMethodView.setText(sales.getPayment_type());
        holder.customerView.setText(sales.getCustomer());
        // The cashier comes from the first order only, so every sale bound here must carry at
        // least one order, or index 0 throws.
        holder.cashierView.setText(sales.getOrder()[0].getCashier_id());
        holder.datePaneView.setText("Transaction date: "+sales.getPayment_date());
        holder.productsView.setAdapter(adapter);
        // A synched value of 1 hides the icon; any other value, such as 0, shows it.
        if (sales.getSynched() == 1) {
            holder.synchIcon.setVisibility(View.GONE);
        } else {
            // recycled rows may have the icon hidden from a synched sale
            holder.synchIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() { return listdata.size(); }

    /**
     * Looks up every child view once per inflated row, so binds only set text, adapters and
     * visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderCodeView;
        public TextView quantitySoldView;
        public TextView amountSoldView;
        public TextView cashTenderedView;
        public TextView cashBalanceView;
        public TextView discountView;
        public TextView paymentMethodView;
        public TextView customerView;
        public TextView cashierView;
        public  TextView datePaneView;
        public ListView productsView;
        ImageButton synchIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            synchIcon = (ImageButton) itemView.findViewById(R.id.synch_icon);
            orderCodeView = (TextView) itemView.findViewById(R.id.invoice_number);
            quantitySoldView = (TextView) itemView.findViewById(R.id.quantity_sold);
            amountSoldView = (TextView) itemView.findViewById(R.id.amount_sold);
            cashTenderedView = (TextView) itemView.findViewById(R.id.cash_tendered);
            cashBalanceView = (TextView) itemView.findViewById(R.id.cash_balance);
            discountView = (TextView) itemView.findViewById(R.id.discount);
            paymentMethodView = (TextView) itemView.findViewById(R.id.payment_method);
            customerView = (TextView) itemView.findViewById(R.id.customer);
            cashierView = (TextView) itemView.findViewById(R.id.cashier);
            datePaneView = (TextView) itemView.findViewById(R.id.date_pane);
            productsView = (ListView) itemView.findViewById(R.id.products);
       }
    }
}
