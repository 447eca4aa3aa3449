/*
 * Shows completed sales orders as RecyclerView rows, one row per order with its figures, payment
 * details, cashier and date. Taps go to one listener shared by all instances. The static
 * clickSource field tells that listener whether the print icon ("print") or the row itself ("")
 * was tapped. Each tap sets clickSource just before calling the listener, and the next tap
 * overwrites it, so the listener must read it during its callback.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SalesOrderAdapter extends
        RecyclerView.Adapter<SalesOrderAdapter.ViewHolder> {

    /**
     * The caller's list itself. The adapter never changes it, and getItemCount reads it.
     */
    private ArrayList<SalesOrder> listdata = new ArrayList<SalesOrder>();
    Context context;

    AlertDialog.Builder builder;
    int quantity;

    LayoutInflater layoutInflater;
    View listItem;
    /**
     * Static and shared by all instances; its value is meaningful only inside the listener call
     * that follows each tap.
     */
    public static String clickSource = "";


    /**
     * Static, so a later three-argument constructor replaces it for every instance, while the
     * two-argument constructor leaves it unchanged; that is why each call below checks for null.
     */
    private static RecyclerViewClickListener itemListener;

    public SalesOrderAdapter(Context context, ArrayList<SalesOrder> listdata) {
        this.listdata = listdata;
        this.context = context;

    }

    public SalesOrderAdapter(Context context, ArrayList<SalesOrder> listdata, RecyclerViewClickListener listener) {
        this.listdata = listdata;
        this.context = context;
        this.itemListener = listener;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem = layoutInflater.inflate(R.layout.custom_sales_order_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        SalesOrder order = listdata.get(position);
        holder.orderCodeView.setText("Order Code: " + order.getOrderCode());

        // Appending "" turns the int into text; passing the int alone would be read as a string
        // resource id.
        holder.quantitySoldView.setText(order.getQuantitySold() + "");
        holder.amountSoldView.setText("N" + order.getAmount());
        holder.cashTenderedView.setText("N" + order.getCashTendered());
        holder.cashBalanceView.setText("N" + order.getBalance());
        holder.discountView.setText("N" + order.getDiscount());
        holder.paymentMethodView.setText(order.getPaymentMethod());
        holder.customerView.setText(order.getCustomer());
        holder.cashierView.setText(order.getCashier());
        holder.datePaneView.setText("Transaction date: " + order.getSalesDate());

        // This handler reports the position bound now, while a row tap reads the layout position
        // at tap time.
        holder.printIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                clickSource = "print";
                if (itemListener != null) {
                    itemListener.recyclerViewListClicked(v, position);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public TextView orderCodeView;
        public TextView quantitySoldView;
        public TextView amountSoldView;
        public TextView cashTenderedView;
        public TextView cashBalanceView;
        public TextView discountView;
        public TextView paymentMethodView;
        public TextView customerView;
        public TextView cashierView;
        public TextView datePaneView;
        ImageButton printIcon;



        public ViewHolder(View itemView) {
            super(itemView);
            printIcon = (ImageButton) itemView
                    .findViewById(R.id.print_icon);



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

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Cleared so the listener can tell a row tap from a print-icon tap.
            clickSource = "";

            if (itemListener != null) {
                itemListener.recyclerViewListClicked(view, this.getLayoutPosition());
            }
        }


    }

    /**
     * Callback for row and print-icon taps, receiving the tapped view and the order's position.
     */
    public interface RecyclerViewClickListener {
        public void recyclerViewListClicked(View v, int position);
    }

}
