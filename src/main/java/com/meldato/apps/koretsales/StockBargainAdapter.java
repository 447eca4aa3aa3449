/*
 * Shows stock items in a RecyclerView and builds a running cart of sales items from them. Each row
 * takes a typed unit price. Tapping the row's add button takes one unit off that row's Stock,
 * stores the price on it, and adds or merges a SalesItem in selectedSalesItems. addSaleItem merges
 * any quantity into the same list from outside. Both row taps and add taps go to one static
 * RecyclerViewClickListener, and clickSource is set to "cart" just before an add tap is reported.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StockBargainAdapter extends RecyclerView.Adapter<StockBargainAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so clearItems empties the caller's list too.
     */
    private ArrayList<Stock> listdata = new ArrayList<Stock>();
    /**
     * Holds one entry per stock id, and each entry's price is the line total rather than the unit
     * price.
     */
    public ArrayList<SalesItem> selectedSalesItems = new ArrayList<SalesItem>();
    public String clickSource = "";
    Context context;
    /**
     * Static, so every adapter instance shares it. The three-argument constructor replaces it for
     * all instances, while the two-argument one leaves any earlier listener in place.
     */
    private static RecyclerViewClickListener itemListener;


    public StockBargainAdapter(Context context, ArrayList<Stock> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    public StockBargainAdapter(Context context, ArrayList<Stock> listdata, RecyclerViewClickListener listener) {
        this.listdata = listdata;
        this.context = context;
        this.itemListener =listener;
    }

    @Override
    public StockBargainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.custom_stock_bargain_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Stock productData = (Stock)listdata.get(position);
        holder.productView.setText(productData.getName());
        holder.unitPriceView.setText("Unit Price: N");
        // Rows are recycled, so the price field is cleared on each bind; otherwise a price typed
        // in another row could reappear here.
        holder.unitPriceEditText.setText("");
        holder.quantityView.setText("Quantity Left: " + productData.getQuantity());
        holder.addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty =  productData.getQuantity();
                double price =  AppHandler.toDouble(holder.unitPriceEditText.getText().toString());
               // A price of zero or below ends the tap silently, before any stock or cart change.
               if(price <=0){
               return;
               }

               // Takes one unit per tap and refreshes the row's label at once; with nothing left,
               // a toast is shown and nothing is added.
               if(qty <1){
                   Toast.makeText(context, "You cannot add more than the quantity left", Toast.LENGTH_LONG).show();
                   return;
               }else{
                   // Changes the Stock object that listdata holds, so the lower count is still
                   // shown after rebinding.
                   productData.setQuantity(qty - 1);
                   productData.setPrice(price);
                   holder.quantityView.setText("Quantity Left: " + productData.getQuantity());
               }

                // Merges by id: the existing entry gains one unit and its total is recomputed from
                // the newest unit price. For example, a tap at 50 gives quantity 1 and price 50,
                // and a second tap at 60 gives quantity 2 and price 120.
                if(selectedSalesItems.size() != 0){
                    boolean bfound = false;
                    for(int i=0; i<selectedSalesItems.size();i++){
                        if(selectedSalesItems.get(i).getId() == productData.getId()){
                            selectedSalesItems.get(i).setQuantity(selectedSalesItems.get(i).getQuantity() + 1);
                            selectedSalesItems.get(i).setPrice( productData.getPrice() * (selectedSalesItems.get(i).getQuantity()));
                            bfound = true;
                            break;
                        }
                    }
                    // With no entry for this id yet, a new one starts at quantity 1 with the unit
                    // price as its total.
                    if(bfound == false){
                        SalesItem salesitem = new SalesItem();
                        salesitem.setId(productData.getId());
                        salesitem.setPrice( productData.getPrice() * 1);
                        salesitem.setQuantity(1);
                        salesitem.setItemName(productData.getName());
                        salesitem.setStock(productData);
                        selectedSalesItems.add(salesitem);
                    }


                }else{
                    SalesItem salesitem = new SalesItem();
                    salesitem.setId(productData.getId());
                    salesitem.setPrice( productData.getPrice() * 1);
                    salesitem.setQuantity(1);
                    salesitem.setItemName(productData.getName());
                    salesitem.setStock(productData);
                    selectedSalesItems.add(salesitem);
                }
                // Set before the callback so the listener can tell this add tap from a plain row
                // tap.
                clickSource = "cart";
                if(itemListener != null) {
                    itemListener.recyclerViewListClicked(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Does not notify the RecyclerView, so call updateDataSet afterwards to make the view match
     * the emptied list.
     */
    public void clearItems() {
        listdata.clear();
    }

    public void updateDataSet()
    {
        notifyDataSetChanged();
    }

    /**
     * Does the same merge as the add button but for Qty units at once. An existing entry's total
     * becomes the product's current price times its new quantity, and a new entry gets price times
     * Qty. Unlike the add button, it leaves the Stock's quantity unchanged and does not check Qty
     * against it.
     */
    public void addSaleItem( Stock productData, int Qty)
    {
        if(selectedSalesItems.size() != 0){
            boolean bfound = false;
            for(int i=0; i<selectedSalesItems.size();i++){
                if(selectedSalesItems.get(i).getId() == productData.getId()){
                    selectedSalesItems.get(i).setQuantity(selectedSalesItems.get(i).getQuantity() + Qty);
                    selectedSalesItems.get(i).setPrice( productData.getPrice() * (selectedSalesItems.get(i).getQuantity()));
                    bfound = true;
                    break;
                }
            }
            if(bfound == false){
                SalesItem salesitem = new SalesItem();
                salesitem.setId(productData.getId());
                salesitem.setPrice( productData.getPrice() *Qty);
                salesitem.setQuantity(Qty);
                salesitem.setItemName(productData.getName());
                salesitem.setStock(productData);
                selectedSalesItems.add(salesitem);
            }


        }else{
            SalesItem salesitem = new SalesItem();
            salesitem.setId(productData.getId());
            salesitem.setPrice( productData.getPrice() * Qty);
            salesitem.setQuantity(Qty);
            salesitem.setItemName(productData.getName());
            salesitem.setStock(productData);
            selectedSalesItems.add(salesitem);
        }
    }


    /**
     * Receives the tapped view and its position, for both row taps and add-button taps.
     */
    public interface RecyclerViewClickListener {

        void recyclerViewListClicked(View v, int position);

    }

    /**
     * Looks up the row's views once, so binding only sets text and listeners; the whole row acts
     * as its own click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView productView;
        public TextView quantityView;
        public TextView unitPriceView;
        public EditText unitPriceEditText;
        public ImageView addProductButton;
        public TextView addProductView;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            addProductView = (TextView)itemView.findViewById(R.id.txtadd);
            productView = (TextView)itemView.findViewById(R.id.product_name);
            quantityView = (TextView)view.findViewById(R.id.quantity_left);
            unitPriceView = (TextView)view.findViewById(R.id.unit_price_title);
            unitPriceEditText = (EditText)view.findViewById(R.id.unit_price);
            addProductButton = (ImageView)view.findViewById(R.id.imgadd);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if(itemListener != null) {
                itemListener.recyclerViewListClicked(view, this.getLayoutPosition());
            }
        }
    }

}
