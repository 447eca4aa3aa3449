/*
 * Binds a list of Transaction records to RecyclerView rows showing type, amount and date. Records
 * with a positive popId also get status text, a status icon and a "[Transfer]" suffix on the
 * description. The adapter keeps the caller's list object, so callers change that list and then
 * call updateDataSet. The click listener and the actionAR string are static, so every instance of
 * the adapter shares them; a row click resets actionAR, which getActionAR exposes.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /** interface to handle clicks */
    private static RecyclerViewClickListener itemListener;

    //List of transactions to show
    private ArrayList<Transaction> listdata = new ArrayList<Transaction>();
    public int actionCode = -1;

    Context context;
    LayoutInflater layoutInflater;
    View listItem;
    int quantity;
    AlertDialog.Builder builder;

    public TransactionAdapter(Context context, ArrayList<Transaction> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    public TransactionAdapter(Context context, ArrayList<Transaction> listdata, RecyclerViewClickListener itemListener) {
        this.listdata = listdata;
        this.context = context;
        // A static field, so this constructor replaces the listener for every adapter instance.
        // The two-argument constructor leaves any earlier listener in place.
        TransactionAdapter.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate layout from xml and return view holder
        layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies layout parameters.
        listItem= layoutInflater.inflate(R.layout.custom_payment_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction trans = this.listdata.get(position);
        holder.descriptionView.setText(trans.getType());
        // The double is appended with Java's default formatting, so an amount of 1500 shows as
        // "Amount: N1500.0".
        holder.amountView.setText("Amount: N"+trans.getAmount());
        holder.dateView.setText(trans.getTransactionDate());
        // Status text and icon are set only for records with a positive popId, the case where
        // Transaction guarantees a non-null status.
        if(trans.getPopId() > 0) {
            holder.statusView.setText(trans.getStatus());
            // Only "cancelled" and "pending" choose an icon. Any other status leaves the image
            // resource unchanged, though the view is still made visible.
            if(trans.getStatus().equals("cancelled")){
                holder.imageViewStatus.setImageResource(R.drawable.unsynched);
            }else if (trans.getStatus().equals("pending")){
                holder.imageViewStatus.setImageResource(R.drawable.pending);
            }
            holder.imageViewStatus.setVisibility(View.VISIBLE);
            // Replaces the description set above with the type plus the "[Transfer]" suffix.
            holder.descriptionView.setText(trans.getType()+"[Transfer]");
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /* refreshes the list after the data set has changed */
    public void updateDataSet(){

          this.notifyDataSetChanged();

    }
    /**
     * Looks up the row's views once per inflated row and registers itself as the row's click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageViewStatus;
        public TextView amountView;
        public TextView descriptionView;
        public TextView dateView;
        public TextView statusView;
        View mainView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.imageViewStatus = (ImageView) itemView.findViewById(R.id.image_status);
            this.descriptionView = (TextView)itemView.findViewById(R.id.payment_description);
            this.dateView = (TextView)itemView.findViewById(R.id.trans_date);
            this.statusView = (TextView)itemView.findViewById(R.id.payment_status);
            this.amountView = (TextView)itemView.findViewById(R.id.payment_amount);

            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Every row click sets the shared actionAR string back to empty.
            TransactionAdapter.actionAR = "";
        }
    }

    public interface RecyclerViewClickListener{
        public void recyclerViewListClicked(View v, int position);
    }

    /**
     * Static, so all adapter instances and holders share one value. It starts empty and is read
     * through getActionAR.
     */
    private static String actionAR = "";

    public static String getActionAR(){
        return TransactionAdapter.actionAR;
    }


}
