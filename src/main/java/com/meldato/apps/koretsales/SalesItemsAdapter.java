/*
 * Shows the items of a sale in progress as RecyclerView rows and lets the user change each row's
 * quantity with plus and minus buttons or a typed value. It also totals the list and formats it as
 * receipt text. The adapter works on the same list the caller passed in, so quantity and price
 * edits and row removals act on the caller's list. After each quantity change, the item's price is
 * reset to quantity times its stock price, the row's texts are refreshed, and the shared click
 * listener is told the position. The total and receipt methods read the list as it stands when
 * they are called.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SalesItemsAdapter extends
        RecyclerView.Adapter<SalesItemsAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so removals here show in the caller's list, and
     * getItemCount and the totals read it.
     */
    private ArrayList<SalesItem> listdata = new ArrayList<SalesItem>();
    Context context;

    /**
     * Static, so every instance of this adapter shares one listener: the three-argument
     * constructor replaces it for all of them, while the two-argument constructor leaves it as it
     * was.
     */
    private static RecyclerViewClickListener itemListener;

    int quantity;
    private boolean dialogShown = false;

    LayoutInflater layoutInflater;
    View listItem;
    View inflatedView;
    private ViewGroup viewGroup;

    private AlertDialog serviceDialog;

    public SalesItemsAdapter(Context context, ArrayList<SalesItem> listdata) {
        this.listdata = listdata;
        this.context = context;

    }

    public SalesItemsAdapter(Context context, ArrayList<SalesItem> listdata, RecyclerViewClickListener listener) {
        this.listdata = listdata;
        this.context = context;
        this.itemListener = listener;
    }

    /**
     * Supplies the view group handed to every quantity dialog opened from a row's quantity field.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but does not attach (false), because
        // RecyclerView attaches rows itself.
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem = layoutInflater.inflate(R.layout.custom_sales_item_list, parent, false);
        inflatedView = layoutInflater.inflate(R.layout.quantity_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The listeners below capture this item object, so each click changes that SalesItem
        // directly, and they capture the position bound at this moment.
        final SalesItem item = listdata.get(position);
        holder.productView.setText(item.getItemName());
        holder.unitPriceView.setText("Price: N" + item.getPrice());
        holder.quantityView.setText("Quantity: " + item.getQuantity());
        holder.quanityEditText.setText("" + item.getQuantity());

        holder.addQuantityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Price holds the line total, rebuilt from the stock's unit price: with stock
                // price 150 and quantity 2, a press gives quantity 3 and price 450.
                item.setQuantity(item.getQuantity() + 1);
                item.setPrice(item.getQuantity() * item.getStock().getPrice());

                holder.quantityView.setText("Quantity: " + item.getQuantity());
                holder.unitPriceView.setText("Price: N" + item.getPrice());
                holder.quanityEditText.setText("" + item.getQuantity());
                itemListener.recyclerViewListClicked(v, position);

            }
        });


        holder.minusQuantityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A press at 1 removes the row, so no row is left listed at 0.
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                    item.setPrice(item.getQuantity() * item.getStock().getPrice());
                    holder.quantityView.setText("Quantity: " + item.getQuantity());
                    holder.unitPriceView.setText("Price: N" + item.getPrice());
                } else {

                    // Removes by object, then updateDataSet rebinds the visible rows, which gives
                    // their listeners fresh positions.
                    listdata.remove(item);
                    updateDataSet();
                }
                holder.quanityEditText.setText("" + item.getQuantity());
                itemListener.recyclerViewListClicked(v, position);
            }
        });

        //Adda onTouchListener to the textview
        holder.quanityEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {


                // Opens the dialog only on the down event, so one touch opens one dialog rather
                // than one per move or up event.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    final InputQuantityDialogBox quantityDialog = new InputQuantityDialogBox(context, viewGroup);

                    quantityDialog.setInputOkayEventListener(new InputQuantityDialogBox.OnInputOkayEventListener() {

                        @Override
                        public void onInputOkay() {
                            int value = quantityDialog.getQuantity();


                            // A confirmed value of 0 or less removes the row instead of storing
                            // it. For example, entering 4 sets quantity 4 and price 4 times the
                            // stock price.
                            if (value > 0) {
                                item.setQuantity(value);
                                item.setPrice(item.getQuantity() * item.getStock().getPrice());

                                holder.quantityView.setText("Quantity: " + item.getQuantity());
                                holder.unitPriceView.setText("Price: N" + item.getPrice());

                            } else {

                                listdata.remove(item);
                                updateDataSet();
                            }
                            holder.quanityEditText.setText("" + item.getQuantity());

                            itemListener.recyclerViewListClicked(view, position);

                        }
                    });
                    quantityDialog.show("Quantity to purchase");

                }
                // Returning false leaves the touch unconsumed, so the EditText still handles the
                // event normally.
                return false;
            }



        });

    }

    @Override
    public int getItemCount() {
        return listdata.size();

    }

    /**
     * Forces a full redraw. It is the only change notice this adapter sends, and it is used after
     * each row removal.
     */
    public void updateDataSet() {
        notifyDataSetChanged();
    }

    /**
     * Sums each item's line price and quantity into one summary line. An empty list gives totals
     * of 0.0 and 0.
     */
    public String salesToString() {

        double price = 0.00;
        int quantity = 0;
        for (int i = 0; i < listdata.size(); i++) {
            price += listdata.get(i).getPrice();
            quantity += listdata.get(i).getQuantity();


        }

        return "Total sales: N" + price + "    Items: " + quantity;

    }

    /**
     * Sums the line prices, which already include quantity: lines priced 450 and 200 return 650.0.
     */
    public double totalSalesPrice() {
        double price = 0.00;
        int quantity = 0;
        for (int i = 0; i < listdata.size(); i++) {
            price += listdata.get(i).getPrice();
            quantity += listdata.get(i).getQuantity();


        }

        return price;
    }

    /**
     * Adds up item quantities: rows with quantities 3 and 2 give 5.
     */
    public int totalSalesQuantity() {
        int quantity = 0;
        for (int i = 0; i < listdata.size(); i++) {
            quantity += listdata.get(i).getQuantity();


        }

        return quantity;
    }

    /**
     * Builds a full receipt: a header with branch and transaction id, one block per item with its
     * line price, then the payment details. Sub Total is the summed line prices, while discount
     * and amountPaid are printed as given, not computed here. Balance is cashTendered minus
     * amountPaid, so 1000 tendered against 850 shows 150.0. customer must be non-null, and a blank
     * or whitespace-only value drops the Customer line.
     */
    public String toReceipt(String branchName, String cashierName, String paymentMethod, String customer, double amountPaid, double cashTendered, double discount, String transactionId) {
        String receipt = "KoretSales Receipt\n" + branchName + "\nOrder Code: " + transactionId +
                "\n________________________________\n"
                ;

        double price = 0.00;
        int quantity = 0;

        for (int i = 0; i < listdata.size(); i++) {
            price += listdata.get(i).getPrice();
            quantity += listdata.get(i).getQuantity();


            receipt +=
                    "" +
                            "Item: " + listdata.get(i).getItemName() +
                            "\nPrice: N" + listdata.get(i).getPrice() +
                            "\n________________________________\n";


        }



        receipt +=  "Payment Method: " + paymentMethod +
                "\nTotal Items: " + quantity +
                "\nSub Total: N" + price +
                "\nDiscount: " + discount +
                "\nTotal: " +  amountPaid +
                "\nAmount Tendered: " + cashTendered +
                "\nBalance: " + (cashTendered - amountPaid) +
                "\nCashier: " + cashierName +
                (customer.trim().length() > 0 ? ("\nCustomer: " + customer) : "") +
                "\nTrans. Date: " + AppHandler.getDMY() + "\n-------------------------------\n\n\n";

        return receipt;

    }

    /**
     * Lists each item with quantity, unit price and line total, with no header or payment section.
     * Unit price is the line price divided by quantity, so price 600 at quantity 3 shows 200.
     */
    public String toReceipt(String branchName) {
        String receipt = "\n________________________________\n";
        double price = 0.00;
        int quantity = 0;
        for (int i = 0; i < listdata.size(); i++) {
            price += listdata.get(i).getPrice();
            quantity += listdata.get(i).getQuantity();


            receipt +=
                    "" +
                            "Item: " + listdata.get(i).getItemName() +
                            "\nQuantity: " + listdata.get(i).getQuantity() +
                            "\nUnit Price: N" + (listdata.get(i).getPrice() / listdata.get(i).getQuantity()) +
                            "\nTotal Price: N" + (listdata.get(i).getPrice()) +
                            "\n________________________________\n\n";


        }


        return receipt;

    }

    /**
     * Builds the same item-by-item body as toReceipt(String), again deriving unit price as line
     * price divided by quantity.
     */
    public String toReceipt() {
        String receipt = "\n________________________________\n";
        double price = 0.00;
        int quantity = 0;
        for (int i = 0; i < listdata.size(); i++) {
            price += listdata.get(i).getPrice();
            quantity += listdata.get(i).getQuantity();


            receipt +=
                    "" +
                            "Item: " + listdata.get(i).getItemName() +
                            "\nQuantity: " + listdata.get(i).getQuantity() +
                            "\nUnit Price: N" + (listdata.get(i).getPrice() / listdata.get(i).getQuantity()) +
                            "\nTotal Price: N" + (listdata.get(i).getPrice()) +
                            "\n________________________________\n\n";


        }


        return receipt;

    }


    /**
     * Holds one row's views, looked up once when the row is created so binding does not repeat
     * findViewById. A tap on the row itself goes to the shared listener with the layout position
     * read at tap time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView productView;
        public TextView quantityView;
        public TextView unitPriceView;

        public Button addQuantityView;
        public Button minusQuantityView;
        public EditText quanityEditText;

        View mainView;



        public ViewHolder(View itemView) {
            super(itemView);

            addQuantityView = (Button) itemView
                    .findViewById(R.id.add_quantity);
            minusQuantityView = (Button) itemView.findViewById(R.id.subtract_quantity);
            productView = (TextView) itemView
                    .findViewById(R.id.sales_product_name);
            quantityView = (TextView) itemView
                    .findViewById(R.id.products_quantity);
            unitPriceView = (TextView) itemView
                    .findViewById(R.id.products_price);
            quanityEditText = (EditText) itemView.findViewById(R.id.txtQuantity);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            itemListener.recyclerViewListClicked(view, this.getLayoutPosition());
        }


    }

    /**
     * Callback for row taps and for each quantity change, receiving the view involved and the row
     * position.
     */
    public interface RecyclerViewClickListener {
        public void recyclerViewListClicked(View v, int position);
    }

}
