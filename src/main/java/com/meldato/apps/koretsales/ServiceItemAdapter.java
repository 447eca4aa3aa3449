/*
 * Shows the staged sale lines in a RecyclerView and lets the cashier change each line's quantity
 * with plus and minus buttons or a quantity dialog. It also builds totals and receipts from the
 * same list. Each SalesItem's price holds the line total, recomputed as quantity times its stock's
 * unit price after every change, so the summing methods and receipts just add prices. Every change
 * is reported through a listener held in a static field, which is shared by all instances and
 * replaced whenever the three-argument constructor runs. The list passed in is held by reference,
 * so removals here change the caller's list.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ViewHolder> {
    /**
     * Static, so one listener serves every adapter instance; the two-argument constructor leaves
     * whatever was set before in place.
     */
    private static RecyclerViewClickListener itemListener;
    private ArrayList<SalesItem> listdata = new ArrayList<>();
    LayoutInflater layoutInflater;
    View listItem;
    int quantity;
    AlertDialog.Builder builder;
    /**
     * Parent passed to InputQuantityDialogBox; stays unset until setViewGroup is called.
     */
    private ViewGroup viewGroup;
    Context context;

    public ServiceItemAdapter(Context context, ArrayList<SalesItem> listdata){
        this.listdata = listdata;
        this.context=context;
    }
    public ServiceItemAdapter(Context context, ArrayList<SalesItem> listdata, RecyclerViewClickListener itemListener){
        this.listdata = listdata;
        this.context=context;
        ServiceItemAdapter.itemListener = itemListener;
    }

    @NonNull
    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem= layoutInflater.inflate(R.layout.custom_service_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The quantity label shows a negative quantity as 0, while the edit text below shows the
        // raw value.
        final SalesItem item = listdata.get(position);
        int displayQuantity = item.getQuantity();
        if(item.getQuantity() <= 0){
            displayQuantity = 0;
        }

        holder.productView.setText(item.getItemName());
        holder.unitPriceView.setText("Price: N"+item.getPrice());
        holder.quantityView.setText("Quantity: "+displayQuantity);

        holder.quanityEditText.setText(""+item.getQuantity());

        //increases stock
        holder.addQuantityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //increate quantity by one
                item.setQuantity(item.getQuantity()+1);
                //set the price to reflect the new quantity

                item.setPrice(
                        item.getQuantity()*
                        item.getStock().getPrice()
                );
                // Example: with a stock unit price of 250, going from quantity 2 to 3 gives a
                // price of 750; the labels update in place without rebinding the row.
                holder.quantityView.setText("Quantity: "+item.getQuantity());
                holder.unitPriceView.setText("Price: N"+item.getPrice());
                itemListener.recyclerViewListClicked(view, position);
            }
        });

        //decreases stock, removes the item once it is at zero
        holder.minusQuantityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press at 1 removes the row, so no row sits at 0.
                if(item.getQuantity() > 1){
                    //decrease quantity by one
                    item.setQuantity(item.getQuantity()-1);
                    //set the price to reflect the new quantity
                    item.setPrice(
                            item.getQuantity()*
                            item.getStock().getPrice()
                    );
                    holder.quantityView.setText("Quantity: "+item.getQuantity());
                    holder.unitPriceView.setText("Price: N"+item.getPrice());
                }
                else{
                    // At quantity 1 or less the row is removed instead, and the whole list is
                    // refreshed because the positions after it shift.
                    listdata.remove(item);
                    updateDataSet();
                }
                // Runs in both branches so the listener hears of every press; position is the one
                // captured when the row was bound.
                itemListener.recyclerViewListClicked(view, position);
            }
        });

        holder.quanityEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press-down opens the dialog, so one touch opens one dialog; returning
                // false below lets the EditText handle the touch as usual.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //asks for a new quantity
                    final InputQuantityDialogBox quantityDialog = new InputQuantityDialogBox(context,viewGroup);
                    quantityDialog.setInputOkayEventListener(new InputQuantityDialogBox.OnInputOkayEventListener() {
                        @Override
                        public void onInputOkay() {
                            // An entered quantity of zero or less removes the line, the same as
                            // pressing minus at 1.
                            int quantity = quantityDialog.getQuantity();
                            if(quantity > 0){
                                //set the entered quantity
                                item.setQuantity(quantity);
                                //set the price to reflect the new quantity
                                item.setPrice(
                                        item.getQuantity()*
                                                item.getStock().getPrice()
                                );
                                holder.quantityView.setText("Quantity: "+item.getQuantity());
                                holder.unitPriceView.setText("Price: N"+item.getPrice());
                            }
                            else{
                                listdata.remove(item);
                                updateDataSet();
                            }
                            // Runs after either branch, so the edit text shows the item's quantity
                            // as it now stands.
                            holder.quanityEditText.setText(""+item.getQuantity());
                            itemListener.recyclerViewListClicked(v, position);

                        }
                    });
                    quantityDialog.show("Quantity to purchase");
                }

                return false;
            }
        });

    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Full refresh, used after removals so every visible row rebinds with its new position.
     */
    public void updateDataSet(){
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views; a tap on the row itself, rather than on its buttons, reports the
     * row's current layout position to the shared listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView productView;
        public TextView quantityView;
        public TextView unitPriceView;
        public EditText quanityEditText;

        public Button addQuantityView;
        public Button minusQuantityView;

        View mainView;
        public ViewHolder(View itemView){
            super(itemView);
            addQuantityView = (Button) itemView.findViewById(R.id.add_quantity);
            minusQuantityView = (Button) itemView.findViewById(R.id.subtract_quantity);

            productView = (TextView) itemView.findViewById(R.id.sales_product_name);
            quantityView = (TextView) itemView.findViewById(R.id.products_quantity);
            unitPriceView = (TextView) itemView.findViewById(R.id.products_price);

            itemView.setOnClickListener(this);

            quanityEditText = (EditText) itemView.findViewById(R.id.txtQuantity);
        }

        @Override
        public void onClick(View v) {
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }

    public void setViewGroup(ViewGroup viewGroup){
        this.viewGroup = viewGroup;
    }

    /**
     * Sums line prices and quantities; for example, lines priced 750 and 200 with quantities 3 and
     * 1 give a total of 950 and 4 items.
     */
    public String salesToString(){
        double total = 0.00;
        int salesTotal = 0;
        for(int i=0; i<listdata.size(); i++){
            total += listdata.get(i).getPrice();
            salesTotal += listdata.get(i).getQuantity();
        }
        return ("Total sales: N"+total+"    Items: "+salesTotal);

    }
    /**
     * Adds each line's price, which already includes its quantity; an empty list gives 0.
     */
    public double totalSalesPrice(){
        double total = 0.00;
        for(int i=0; i<listdata.size(); i++){
            total += listdata.get(i).getPrice();
            int quantity = listdata.get(i).getQuantity();
        }
        return total;
    }
    /**
     * Counts units across all lines, not the number of lines.
     */
    public int totalSalesQuantity(){
        int total = 0;
        for(int i=0; i<listdata.size(); i++){
            total += listdata.get(i).getQuantity();
        }
        return total;
    }

    /**
     * Builds the paid receipt with one block per line, then a payment summary. Sub Total and Total
     * Items come from the list, while Discount, Total and Amount Tendered are printed as passed
     * in. Balance is tendered minus totalDue, so 1000 tendered against 950 due gives 50. The
     * Customer line with billNum appears only when billNum is non-blank after trimming.
     */
    public String toReceipt(String customer, String cashier, String payMethod, String billNum, double totalDue, double tendered, double discount, String paymentCode){
        String receipt = "KoretSales Receipt\n" +customer+"\nOrder Code: "+paymentCode+"\n________________________________\n";
        double total = 0.00;
        int items = 0;
        for(int i=0; i<listdata.size(); i++){
            total += listdata.get(i).getPrice();
            items += listdata.get(i).getQuantity();
            receipt += "Item: "+listdata.get(i).getItemName()+" ("+listdata.get(i).getQuantity()+")"+
                    "\nPrice: N"+listdata.get(i).getPrice()+
                    "\n________________________________\n";
        }

        receipt += ("Payment Method: "+payMethod+"\nTotal Items: "+items+"\nSub Total: N"+total+"\nDiscount: "+discount+"\nTotal: "+totalDue+"\nAmount Tendered: "+tendered+"\nBalance: "+(tendered-totalDue)+"\nCashier: "+cashier+(billNum.trim().length()>0 ? "\nCustomer: "+billNum : "")+
                "\n-------------------------------\n\n\n");
        return receipt;
    }

    /**
     * Draft receipt without payment details; the unit price is derived back from the line total,
     * so a line priced 750 with quantity 3 shows a unit price of 250.
     */
    public String toReceipt(String customer){
        String receipt = "KoretSales Receipt\n" +customer+"\nOrder Code:\n________________________________\n";
        for(int i=0; i<listdata.size(); i++){
            double price = listdata.get(i).getPrice();
            int quantity = listdata.get(i).getQuantity();
            receipt += "Item: "+listdata.get(i).getItemName()+" ("+listdata.get(i).getQuantity()+")"+
                       "\nUnit Price: N"+(listdata.get(i).getPrice()/listdata.get(i).getQuantity())+
                       "\nTotal Price: N"+(listdata.get(i).getPrice())+
                       "\n________________________________\n";
        }

        return receipt;
    }
    /**
     * Called after any quantity change, removal or row tap, with the position of the affected row.
     */
    public interface RecyclerViewClickListener
    {
        void recyclerViewListClicked(View v, int position);
    }
}
