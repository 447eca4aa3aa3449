/*
 * Adapter for a RecyclerView that shows each CreditSale as a row with its customer, paid amount,
 * balance, date, invoice and a Reverse button, over a list shared with the caller. Both the button
 * and a tap on the row call the single static RecyclerViewClickListener with the row position.
 * Before calling, they set the static actionAR to "Reverse" or "" so the listener can tell them
 * apart. Because itemListener and actionAR are static, the last listener given to any instance
 * receives clicks from all instances. Removals change only the list, so updateDataSet must be
 * called afterwards to redraw.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ReverseSaleAdapter extends RecyclerView.Adapter<ReverseSaleAdapter.ViewHolder>{
    /**
     * Both constructors replace this with the caller's list, so removals here also change the
     * caller's list.
     */
    private ArrayList<CreditSale> listdata = new ArrayList<CreditSale>();
    public int actionCode = -1;
    public double currentPaid;
    AlertDialog.Builder builder;
    Context context;
    int quantity;
    /**
     * Set only by the three-argument constructor; an adapter built with the two-argument one sends
     * clicks to whatever listener was stored last.
     */
    private static RecyclerViewClickListener itemListener;
    LayoutInflater layoutInflater;
    View listItem;
    /**
     * Starts as "" and is read through getActionAR after each click.
     */
    private static String actionAR = "";

    public ReverseSaleAdapter(Context context, ArrayList<CreditSale> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    public ReverseSaleAdapter(Context context, ArrayList<CreditSale> listdata, RecyclerViewClickListener itemListener) {
        this.listdata = listdata;
        this.context = context;
        ReverseSaleAdapter.itemListener = itemListener;
    }

    public static String getActionAR() {
        return actionAR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem = layoutInflater.inflate(R.layout.custom_rs_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CreditSale sale = listdata.get(position);
        // Balance is amount minus paid, e.g. amount 5000 and paid 2000 give "Credit Balance:
        // N3000.0".
        final double balance = (sale.getAmount() - sale.getPaid());
        // A customer name that is blank after trimming shows a placeholder; otherwise the name and
        // phone are joined by a space.
        String customer = (sale.getCustomer().trim().equals(""))?"Customer not entered":sale.getCustomer().trim() + " " + sale.getCustomerPhone().trim();
        holder.creditCustomerView.setText(customer);
        holder.creditPaidView.setText("Total Paid: N" + sale.getPaid());
        holder.creditBalanceView.setText("Credit Balance: N" + balance);
        holder.creditInvoiceDateView.setText("Date: " + sale.getPaymentDate() + "\nInvoice #: " + sale.getInvoice());
        holder.payButton.setText("Reverse");
        holder.payButton.setWidth(150);
        // INVISIBLE keeps the field's space in the row layout while hiding it.
        holder.amount2payEditText.setVisibility(View.INVISIBLE);
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener call so the listener reads "Reverse".
                actionAR = "Reverse";
                currentPaid = AppHandler.toDouble(holder.amount2payEditText.getText().toString());
                // The position is captured at bind time; after removeItem, later rows keep their
                // old positions until updateDataSet rebinds them.
                itemListener.recyclerViewListClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public void updateDataSet() {
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Later items shift down by one, and no change notification is sent.
        listdata.remove(position);
    }

    public void removeItem(CreditSale data) {
        // Removes the first element equal to data, if there is one, and sends no notification.
        listdata.remove(data);
    }

    public String creditBalanceToString() {
        // Sums amount minus paid over all rows, e.g. balances of 3000 and 500 give "Total Credit
        // Balance: N3500.0"; an empty list gives N0.0.
        double balance = 0;
        for (int x = 0; x < listdata.size(); x++) {
            CreditSale sale = listdata.get(x);
            balance += (sale.getAmount() - sale.getPaid());
        }
        return "Total Credit Balance: N" + balance;
    }

    public double totalCreditBalance() {
        // Computes the same sum as creditBalanceToString but returns it as a number.
        double balance = 0;
        for (int x = 0; x < listdata.size(); x++) {
            CreditSale sale = listdata.get(x);
            balance += (sale.getAmount() - sale.getPaid());
        }
        return balance;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView creditCustomerView, creditPaidView, creditBalanceView, creditInvoiceDateView;
        public EditText amount2payEditText;
        public Button payButton;
        View mainView;

        public ViewHolder(View itemView) {
            super(itemView);
            payButton = (Button) itemView.findViewById(R.id.payButton);
            amount2payEditText = (EditText) itemView.findViewById(R.id.credit_to_pay);
            creditCustomerView = (TextView) itemView.findViewById(R.id.credit_customer);
            creditPaidView = (TextView) itemView.findViewById(R.id.credit_paid);
            creditBalanceView = (TextView) itemView.findViewById(R.id.credit_balance);
            creditInvoiceDateView = (TextView) itemView.findViewById(R.id.credit_invoice_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clears the flag so the activity ignores row-body taps; getLayoutPosition gives the
            // row's current position in the layout.
            actionAR = "";
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }
}
