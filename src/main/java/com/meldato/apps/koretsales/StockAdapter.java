/*
 * RecyclerView adapter that lists stock items with name, unit price and remaining quantity, and
 * builds a cart in `selectedSalesItems`. The row add button, the QR-code path and `addSaleItem`
 * all merge into one cart line per product id. Each merge adds the quantity and recomputes the
 * line price as unit price times total quantity. The button and QR paths also lower the matching
 * `Stock` quantity in `listdata`. Clicks go to a static `RecyclerViewClickListener`, and
 * `clickSource` is set to "cart" after a button add.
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

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference, so changes here, such as lowered quantities or
     * clearItems, show in the caller's list too.
     */
    private ArrayList<Stock> listdata = new ArrayList<>();
    /**
     * Static, so one listener is shared by every StockAdapter. Only the three-argument constructor
     * sets it: a later adapter built with a listener replaces it for earlier ones, and the
     * two-argument constructor leaves it as it was.
     */
    private static RecyclerViewClickListener itemListener;
    Context context;
    /**
     * Cart lines, one per product id; each line's price is the line total, not the unit price.
     */
    public ArrayList<SalesItem> selectedSalesItems= new ArrayList<>();
    /**
     * Empty until the first button add sets it to "cart"; nothing in this adapter sets it back.
     */
    public String clickSource = "";
    public StockAdapter(Context context,ArrayList<Stock> listdata) {
        this.listdata = listdata;
        this.context = context;
    }
    public StockAdapter(Context context,ArrayList<Stock> listdata,RecyclerViewClickListener itemListener) {
        this.listdata = listdata;
        this.context = context;
        this.itemListener =itemListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.custom_stockitem_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener can capture it; a new listener is attached on every bind.
        final Stock productData = listdata.get(position);
        holder.productView.setText(productData.getName());
        holder.unitPriceView.setText("Unit Price: N"+productData.getPrice());
        holder.quantityView.setText("Quantity Left: "+ productData.getQuantity());
        holder.addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantityLeft = productData.getQuantity();
                // The typed quantity is converted with AppHandler.toInt before the stock check.
                int quantity = AppHandler.toInt(holder.quantityEditText.getText().toString());
                // The add is rejected only when more is asked than is left. With 5 left, typing 5
                // succeeds and leaves 0; typing 6 shows the toast and resets the field to "0".
                if(quantityLeft <quantity){
                    Toast.makeText(context,"You cannot add more than the quantity left",Toast.LENGTH_LONG).show();
                    holder.quantityEditText.setText("0");
                }else{
                    quantityLeft = quantityLeft-quantity;
                    productData.setQuantity(quantityLeft);
                    holder.quantityView.setText("Quantity Left: "+ productData.getQuantity());
                    // Merge into an existing cart line for the same product, otherwise add a new line
                    boolean found = false;
                    if(selectedSalesItems.size()!= 0) {
                        for (int s = 0; s < selectedSalesItems.size(); s++) {
                            if (selectedSalesItems.get(s).getId() == productData.getId()) {
                                selectedSalesItems.get(s).setQuantity(selectedSalesItems.get(s).getQuantity() + quantity);
                                // The line price is recomputed from the unit price and the
                                // accumulated quantity. With unit 150 and a line of 2, adding 3
                                // gives quantity 5 and price 750.
                                selectedSalesItems.get(s).setPrice((productData.getPrice()) * selectedSalesItems.get(s).getQuantity());
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            SalesItem salesItem = new SalesItem();
                            salesItem.setId(productData.getId());
                            salesItem.setPrice(productData.getPrice()*quantity);
                            salesItem.setQuantity(quantity);
                            salesItem.setItemName(productData.getName());
                            salesItem.setStock(productData);
                            selectedSalesItems.add(salesItem);
                        }
                    }else {
                        SalesItem salesItem = new SalesItem();
                        salesItem.setId(productData.getId());
                        salesItem.setPrice(productData.getPrice()*quantity);
                        salesItem.setQuantity(quantity);
                        salesItem.setItemName(productData.getName());
                        salesItem.setStock(productData);
                        selectedSalesItems.add(salesItem);
                    }
                    // After a successful add, the field is reset to "1" for the next add.
                    holder.quantityEditText.setText("1");
                    clickSource = "cart";
                    // The listener is told only after the cart and stock have changed, so it can
                    // read selectedSalesItems right away.
                    if(itemListener!=null){
                        itemListener.recyclerViewListClicked(v, position);
                    }

                }
            }
        });
    }
    /**
     * Linear search by id over listdata. It returns a fresh Stock rather than null when nothing
     * matches.
     */
    private Stock getStock(int productId){
        for(int x =0; x<listdata.size();x++){
            if(listdata.get(x).getId() == productId){
                return listdata.get(x);
            }
        }
        return new Stock();
    }
    /**
     * Adds one unit of the product with this id. It gives no listener callback and no redraw, so
     * the caller must call updateDataSet for the new quantity to show.
     */
    public void addProductViaQrCode(int productId){
        Stock productData = getStock(productId);
        // A lookup miss returns a fresh Stock; a stock whose name is empty ends the method here
        // with no toast.
        if(productData.getName().isEmpty()){
            return;
        }
                int quantityLeft = productData.getQuantity();
                int quantity = 1;
                // Only a product with zero left is refused, and then the cart and stock stay
                // unchanged.
                if(quantityLeft <quantity){
                    Toast.makeText(context,"You cannot add more than the quantity left",Toast.LENGTH_LONG).show();

                }else{
                    quantityLeft = quantityLeft-quantity;
                    productData.setQuantity(quantityLeft);
                    boolean found = false;
                    if(selectedSalesItems.size()!= 0) {
                        for (int s = 0; s < selectedSalesItems.size(); s++) {
                            if (selectedSalesItems.get(s).getId() == productData.getId()) {
                                selectedSalesItems.get(s).setQuantity(selectedSalesItems.get(s).getQuantity() + quantity);
                                selectedSalesItems.get(s).setPrice((productData.getPrice()) * selectedSalesItems.get(s).getQuantity());
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            SalesItem salesItem = new SalesItem();
                            salesItem.setId(productData.getId());
                            salesItem.setPrice(productData.getPrice()*quantity);
                            salesItem.setQuantity(quantity);
                            salesItem.setItemName(productData.getName());
                            salesItem.setStock(productData);
                            selectedSalesItems.add(salesItem);
                        }
                    }else {
                        SalesItem salesItem = new SalesItem();
                        salesItem.setId(productData.getId());
                        salesItem.setPrice(productData.getPrice()*quantity);
                        salesItem.setQuantity(quantity);
                        salesItem.setItemName(productData.getName());
                        salesItem.setStock(productData);
                        selectedSalesItems.add(salesItem);
                    }

                }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Row holder. A tap anywhere on the row reports its layout position to the shared listener
     * without changing clickSource.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView addProductView;
        public ImageView addProductButton;

        public EditText quantityEditText;

        public TextView productView;
        public TextView quantityView;

        public TextView unitPriceView;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            addProductView= (TextView) itemView.findViewById(R.id.txtadd);
            productView = (TextView) itemView.findViewById(R.id.product_name);
            quantityView = (TextView) itemView.findViewById(R.id.quantity_left);
            unitPriceView = (TextView) itemView.findViewById(R.id.unit_price);
            quantityEditText = (EditText) itemView.findViewById(R.id.quanity);
            addProductButton = (ImageView) itemView.findViewById(R.id.imgadd);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemListener!=null){
                itemListener.recyclerViewListClicked(v,this.getLayoutPosition());
            }
        }
    }
    /**
     * Empties the caller's list as well, because listdata is that same list object. updateDataSet
     * is needed to redraw.
     */
    public void clearItems(){
        listdata.clear();
    }
    public void updateDataSet(){
        notifyDataSetChanged();
    }
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);

    }
    /**
     * Merges a cart line the same way as the button path, but does not check or lower stock
     * quantity and does not notify the listener.
     */
    public void addSaleItem(Stock productData, int quantity){


        boolean found = false;
        if(selectedSalesItems.size()!= 0) {
            for (int s = 0; s < selectedSalesItems.size(); s++) {
                if (selectedSalesItems.get(s).getId() == productData.getId()) {
                    selectedSalesItems.get(s).setQuantity(selectedSalesItems.get(s).getQuantity() + quantity);
                    selectedSalesItems.get(s).setPrice((productData.getPrice()) * selectedSalesItems.get(s).getQuantity());
                    found = true;
                    break;
                }
            }
            if (!found) {
                SalesItem salesItem = new SalesItem();
                salesItem.setId(productData.getId());
                salesItem.setPrice(productData.getPrice()*quantity);
                salesItem.setQuantity(quantity);
                salesItem.setItemName(productData.getName());
                salesItem.setStock(productData);
                selectedSalesItems.add(salesItem);
            }
        }else {
            SalesItem salesItem = new SalesItem();
            salesItem.setId(productData.getId());
            salesItem.setPrice(productData.getPrice()*quantity);
            salesItem.setQuantity(quantity);
            salesItem.setItemName(productData.getName());
            salesItem.setStock(productData);
            selectedSalesItems.add(salesItem);
        }
    }
    /**
     * Sums each stock's unit price without multiplying by quantity: prices 100 and 250 give 350,
     * and an empty list gives 0.
     */
    public double stockWorth(){
        double total = 0;
        for(int x =0; x<listdata.size();x++){
            total+=listdata.get(x).getPrice();
        }
        return total;
    }
}
