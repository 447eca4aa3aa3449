/*
 * Lists stock items and lets the user stage sales. Each row's add button takes the quantity typed
 * into that row, merges it into selectedSalesItems and resets the field to 1. Staged lines are
 * keyed by stock id, so adding the same product again raises the existing line's quantity and
 * recomputes its total as the stock's unit price times the new quantity. addSaleItem applies the
 * same merge from code without touching any row views. The stock list is held as passed in, and
 * selectedSalesItems is public.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ServiceStockAdapter extends RecyclerView.Adapter<ServiceStockAdapter.ViewHolder> {
    private ArrayList<Stock> listdata = new ArrayList<Stock>();
    /**
     * Staged sale lines; each keeps a reference to its Stock, whose unit price ServiceItemAdapter
     * uses to reprice the line.
     */
    public ArrayList<SalesItem> selectedSalesItems = new ArrayList<>();
    Context context;
    public ServiceStockAdapter(Context context, ArrayList<Stock> listdata){
        this.listdata = listdata;
        this.context=context;
    }

    @NonNull
    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.custom_stockitem_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Stock productData = listdata.get(position);

        holder.productView.setText(productData.getName());
        holder.unitPriceView.setText("Charge: N"+productData.getPrice());
        holder.quantityView.setText("Quantity: "+productData.getQuantity());

        holder.addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered amount is added to the stock's own quantity and shown on the row
                // before the line is staged.
                int quantity = productData.getQuantity();
                int sellQuantity = AppHandler.toInt(holder.quantityEditText.getText().toString());
                productData.setQuantity(quantity+sellQuantity);
                holder.quantityView.setText("Quantity: "+productData.getQuantity());

                //adds selected product item to staging
                if(selectedSalesItems.size() != 0){
                    // Searches by id; on a match the entered amount is added and the line
                    // repriced. For example, unit price 250, with 2 already staged and 3 entered,
                    // gives quantity 5 and price 1250.
                    boolean found = false;
                    for(int i=0; i<selectedSalesItems.size(); i++){
                        if(selectedSalesItems.get(i).getId() == productData.getId()){
                            selectedSalesItems.get(i).setQuantity(selectedSalesItems.get(i).getQuantity()+sellQuantity);
                            selectedSalesItems.get(i).setPrice(productData.getPrice()*selectedSalesItems.get(i).getQuantity());
                            found = true;
                            break;
                        }
                    }

                    // No match: a new line is priced at unit price times the entered amount.
                    if(!found){
                        //add item to list
                        SalesItem item = new SalesItem();
                        item.setId(productData.getId());
                        item.setPrice(productData.getPrice()*sellQuantity);
                        item.setQuantity(sellQuantity);
                        item.setItemName(productData.getName());
                        item.setStock(productData);

                        selectedSalesItems.add(item);
                    }
                }
                else{
                    //add item to list
                    SalesItem item = new SalesItem();
                    // An empty staging list takes the same path as no match.
                    item.setId(productData.getId());
                    item.setPrice(productData.getPrice()*sellQuantity);
                    item.setQuantity(sellQuantity);
                    item.setItemName(productData.getName());
                    item.setStock(productData);

                    selectedSalesItems.add(item);
                }

                // Resets the entry to 1 for the next add.
                holder.quantityEditText.setText("1");


            }
        });

    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public void updateDataSet(){
        notifyDataSetChanged();
    }

    /**
     * Holds the row's widgets, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView productView;
        public TextView quantityView;
        public TextView unitPriceView;
        public EditText quantityEditText;
        public ImageButton addProductButton;
        public TextView addProductView;
        public View view;
        public ViewHolder(View itemView){
            super(itemView);
            view = itemView;
            addProductView = (TextView) itemView.findViewById(R.id.txtadd);
            productView = (TextView) itemView.findViewById(R.id.product_name);
            quantityView = (TextView) itemView.findViewById(R.id.quantity_left);
            unitPriceView = (TextView) itemView.findViewById(R.id.unit_price);
            quantityEditText = (EditText) itemView.findViewById(R.id.quanity);
            addProductButton = (ImageButton) itemView.findViewById(R.id.imgadd);
        }
    }

    /**
     * Performs the same merge by id as the row button, but changes neither the stock's quantity
     * nor any view. A sellQuantity of 0 for a product not yet staged still adds a line with
     * quantity 0 and price 0.
     */
    public void addSaleItem(Stock productData, int sellQuantity){
        //adds selected product item to staging
        if(selectedSalesItems.size() != 0){
            boolean found = false;
            for(int i=0; i<selectedSalesItems.size(); i++){
                if(selectedSalesItems.get(i).getId() == productData.getId()){
                    selectedSalesItems.get(i).setQuantity(selectedSalesItems.get(i).getQuantity()+sellQuantity);
                    selectedSalesItems.get(i).setPrice(productData.getPrice()*selectedSalesItems.get(i).getQuantity());
                    found = true;
                    break;
                }
            }

            if(!found){
                //add item to list
                SalesItem item = new SalesItem();
                item.setId(productData.getId());
                item.setPrice(productData.getPrice()*sellQuantity);
                item.setQuantity(sellQuantity);
                item.setItemName(productData.getName());
                item.setStock(productData);

                selectedSalesItems.add(item);
            }
        }
        else{
            //add item to list
            SalesItem item = new SalesItem();
            item.setId(productData.getId());
            item.setPrice(productData.getPrice()*sellQuantity);
            item.setQuantity(sellQuantity);
            item.setItemName(productData.getName());
            item.setStock(productData);

            selectedSalesItems.add(item);
        }

    }

}
