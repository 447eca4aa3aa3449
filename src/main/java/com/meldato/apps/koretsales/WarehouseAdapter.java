/*
 * RecyclerView adapter that turns individual warehouse records into one row per transaction
 * reference. addWarehouseItem either appends a record to the WarehouseItem that already holds its
 * trans_ref, or creates a new item from that record's shop name and dates. onBindViewHolder shows
 * each item's shop, reference, date and summed quantity. Tapping a row stores the tapped item in
 * Config.warehouseItem and opens WarehouseDetailsActivity. The list passed to a constructor is
 * kept by reference, so the caller sees every row added here.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WarehouseAdapter extends RecyclerView.Adapter<WarehouseAdapter.ViewHolder> {

    public interface RecyclerViewClickListener{
        public void recyclerViewListClicked(View v, int position);
    }

    /**
     * Static, so the listener set by the three-argument constructor is shared by every adapter
     * instance and replaced by the next one built that way.
     */
    private static RecyclerViewClickListener itemListener;
    private ArrayList<WarehouseItem> listdata = new ArrayList<WarehouseItem>();
    private LayoutInflater layoutInflater;
    private View listItem;
    private static String actionAR = "";
    public int actionCode = -1;
    private Context context;
    private int quantity;
    private AlertDialog.Builder builder;

    public WarehouseAdapter(Context context, ArrayList<WarehouseItem> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    // constructor that also stores an item click listener
    public WarehouseAdapter(Context context, ArrayList<WarehouseItem> listdata, RecyclerViewClickListener itemListener) {
        this.listdata = listdata;
        this.context = context;
        WarehouseAdapter.itemListener = itemListener;
    }

    public static String getActionAR(){
        return actionAR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem= layoutInflater.inflate(R.layout.custom_warehouse_card_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WarehouseItem myListData = listdata.get(position);
        holder.shopNameView.setText(myListData.getShopName());
        holder.transRefView.setText("Transaction Ref: "+myListData.getTransRef());
        holder.transDateView.setText("Date: "+myListData.getDateAdded());
        // The quantity shown is the WarehouseItem total, that is, the sum of the quantities of all
        // records merged into it.
        holder.quantityView.setText("Quantity Distributed: "+myListData.getQuantity());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public void updateDataSet(){
        this.notifyDataSetChanged();
    }

    public void addWarehouseItem(WarehouseRecord newRecord) {
        boolean entryExist = false;

        // The scan does not stop at a match. A new row is made only when no row matches, so as
        // long as rows are only added here, each reference sits in exactly one row and the record
        // is added once.
        for(int i=0; i<listdata.size(); i++){
            WarehouseItem curr = listdata.get(i);

            if(curr.getTransRef().equals(newRecord.getTransRef())){
                curr.addRecord(newRecord);
                entryExist = true;
            }
        }

        if(entryExist == false){
            WarehouseItem item = new WarehouseItem();
            // For a value of the form date + "T" + time, only the date part reaches
            // AppHandler.getDMY; a value with no "T" is passed whole. A group's dates and shop
            // name come from its first record, and later records never change them.
            item.setDateAdded(AppHandler.getDMY(newRecord.getDateAdded().split("T")[0]) );
            item.setDateUpdated(AppHandler.getDMY(newRecord.getDateUpdated().split("T")[0]) );
            item.setShopName(newRecord.getShopName());
            item.setTransRef(newRecord.getTransRef());
            item.addRecord(newRecord);

            listdata.add(item);
            // Notifies once per new row; the activity also calls updateDataSet after the whole
            // batch.
            this.notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView shopNameView, transRefView, quantityView, transDateView;
        View mainView;

        public ViewHolder(View itemView) {
            super(itemView);

            shopNameView=(TextView) itemView.findViewById(R.id.shop_name);
            transRefView=(TextView) itemView.findViewById(R.id.trans_ref);
            transDateView=(TextView) itemView.findViewById(R.id.trans_date);
            quantityView=(TextView) itemView.findViewById(R.id.quantity);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent moveToNext = new Intent(v.getContext(), WarehouseDetailsActivity.class);
                    // The position is read at click time through getAdapterPosition, so the row's
                    // current item is used even after inserts have shifted positions.
                    Config.warehouseItem = listdata.get(getAdapterPosition());

                    v.getContext().startActivity(moveToNext);
                }
            });
        }
    }
}
