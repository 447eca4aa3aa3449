/*
 * Shows one finished sales order, passed in as a JSON string, and lets the cashier reprint its
 * receipt. onCreate parses the intent extra "salesOrder" into a SalesOrder and fills the summary
 * text views from it. It hands the same SalesItem objects to a private SalesAdapter, which draws
 * read-only rows in the ListView. The print button builds the receipt from salesOrder and sends it
 * either to a SmartPosPrinter or, through PrinterHandler, to a Bluetooth printer, depending on
 * Config.defaultPrinter. The shop name and phone, on screen and on paper, come from the shared
 * Config.shop.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

public class SalesOrderDetailsActivity extends AppCompatActivity
{
    /**
     * Summary labels filled once in onCreate; money values get an "N" prefix, while quantity and
     * text values are shown as they are.
     */
    private TextView invoiceTextView, shopName, quantitySoldView,amountSoldView,cashTenderedView,cashBalanceView,discountView,paymentMethodView,customerView,cashierView,datePaneView;
    private ImageButton printIcon;
    private SalesAdapter itemsAdapter;
    private ListView itemListView;
    /**
     * Rows for the list adapter; it holds the same SalesItem objects that are added to salesOrder,
     * so a change to an item shows in both.
     */
    private ArrayList<SalesItem> itemsArrayList=new ArrayList<>();
    /**
     * Filled from the intent in onCreate and read again on every click of the print button.
     */
    SalesOrder salesOrder=new SalesOrder();
    private  QRGEncoder qrgEncoder;
    private  ImageView qrImage;
    private  Bitmap bitmap;
    private String inputValue,savePath=Environment.getExternalStorageDirectory().getPath()+ "/QRCode/";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_details);
        ActionBar actionBar = getSupportActionBar();
        // Up navigation is handled by onSupportNavigateUp, which closes this screen.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        invoiceTextView = (TextView)this.findViewById(R.id.sales_invoice);
        printIcon = (ImageButton)this.findViewById(R.id.print_icon);
        shopName = (TextView)this.findViewById(R.id.shop_name);
        itemListView = (ListView)this.findViewById(R.id.items_list);
        quantitySoldView = (TextView)this.findViewById(R.id.quantity_sold);
        amountSoldView = (TextView)this.findViewById(R.id.amount_sold);
        cashTenderedView = (TextView)this.findViewById(R.id.cash_tendered);
        cashBalanceView = (TextView)this.findViewById(R.id.cash_balance);
        discountView = (TextView)this.findViewById(R.id.discount);
        paymentMethodView = (TextView)this.findViewById(R.id.payment_method);
        customerView = (TextView)this.findViewById(R.id.customer);
        cashierView = (TextView)this.findViewById(R.id.cashier);
        datePaneView = (TextView)this.findViewById(R.id.date_pane);
        //get salesOrder from string
        String orderString = getIntent().getStringExtra("salesOrder");
        // The extra must hold a JSON object, because the cast fails on any other JSON value.
        JsonObject orderObject = (JsonObject) new JsonParser().parse(orderString);
        // Each key read below must be present: get returns null for a missing key, and the chained
        // getAs call then throws.
        salesOrder.setAmount(orderObject.get("amount").getAsDouble());
        salesOrder.setBalance(orderObject.get("balance").getAsDouble());
        salesOrder.setCashier(orderObject.get("cashier").getAsString());
        salesOrder.setCashTendered(orderObject.get("cashTendered").getAsDouble());
        salesOrder.setCustomer(orderObject.get("customer").getAsString());
        salesOrder.setDiscount(orderObject.get("discount").getAsDouble());
        salesOrder.setOrderCode(orderObject.get("orderCode").getAsString());
        salesOrder.setQuantitySold(orderObject.get("quantitySold").getAsInt());
        // The callers have already turned the date to dd-MM-yyyy (AppHandler.getDMY).
        salesOrder.setSalesDate(orderObject.get("salesDate").getAsString());
        salesOrder.setPaymentMethod(orderObject.get("paymentMethod").getAsString());
        JsonArray itemsArray = orderObject.getAsJsonArray("items");
        // Each element becomes a SalesItem whose price is the line total for that item, since the
        // receipt divides it by quantity to get the unit price.
        for(int o=0;o<itemsArray.size();o++){
            JsonObject itemObject = itemsArray.get(o).getAsJsonObject();
            SalesItem salesItem = new SalesItem();
            salesItem.setQuantity(itemObject.get("quantity").getAsInt());
            salesItem.setPrice(itemObject.get("price").getAsDouble());
            salesItem.setItemName(itemObject.get("name").getAsString());
            salesOrder.addItem(salesItem);
            itemsArrayList.add(salesItem);
        }
        invoiceTextView.setText("Order Code: "+salesOrder.getOrderCode());
        shopName.setText(Config.shop.getName());
        // Appending "" turns the int into text; setText given the bare int would read it as a
        // string resource id.
        quantitySoldView.setText(salesOrder.getQuantitySold()+"");
        amountSoldView.setText("N"+salesOrder.getAmount());
        cashTenderedView.setText("N"+salesOrder.getCashTendered());
        cashBalanceView.setText("N"+salesOrder.getBalance());
        discountView.setText("N"+salesOrder.getDiscount());
        paymentMethodView.setText(salesOrder.getPaymentMethod());
        customerView.setText(salesOrder.getCustomer());
        cashierView.setText(salesOrder.getCashier());
        datePaneView.setText("Transaction date: "+salesOrder.getSalesDate());
        // The adapter keeps a reference to itemsArrayList, which is already complete here, so no
        // change notification is needed.
        itemsAdapter = new SalesAdapter(this, itemsArrayList);
        itemListView.setAdapter(itemsAdapter);
        // Each click builds the whole receipt again from salesOrder; nothing is kept between
        // clicks.
        printIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SmartPos path is taken when the configured interface is exactly "Internal
                // Printer" or the device model is CS10C, whatever the Bluetooth setting is.
                // Otherwise a non-empty Bluetooth printer name selects the Bluetooth path, and if
                // that is empty too, the click does nothing.
                if (Config.defaultPrinter.getIinterface().equals("Internal Printer") || Build.MODEL.equals("CS10C")) {
                    String receiptText = "";
                    int quantity = 0;
                    double subTotal = 0;
                    receiptText = receiptText+"\n" + Config.shop.getName() + "\n";
                    receiptText = receiptText+Config.shop.getContactPhone() + "\n";
                    receiptText = receiptText+"Order Code: " + salesOrder.getOrderCode();
                    receiptText = receiptText+"\nPURCHASED ITEMS\n";
                    receiptText = receiptText+"________________________________\n";
                    // subTotal adds up line totals and quantity adds up units. For example, items
                    // priced 1500 with quantity 3 and 400 with quantity 2 print unit prices 500.0
                    // and 200.0, Total Items 5 and Sub Total N1900.0.
                    for (int i = 0; i < salesOrder.getItems().size(); i++) {
                        subTotal += salesOrder.getItems().get(i).getPrice();
                        quantity += salesOrder.getItems().get(i).getQuantity();
                        receiptText = receiptText+"Item: " + salesOrder.getItems().get(i).getItemName() + "\n";
                        receiptText = receiptText+"Quantity: " + salesOrder.getItems().get(i).getQuantity() + "\n";
                        receiptText = receiptText+"Unit Price: N" + salesOrder.getItems().get(i).getPrice() / salesOrder.getItems().get(i).getQuantity() + "\n";
                        receiptText = receiptText+"Total Price: N" + salesOrder.getItems().get(i).getPrice() + "\n";
                        receiptText = receiptText+"________________________________\n\n";
                    }
                    receiptText = receiptText+"\nPAYMENT APPROVED\n";
                    receiptText = receiptText+"Payment Method: " + salesOrder.getPaymentMethod() + "\n";
                    receiptText = receiptText+"Total Items: " + quantity + "\n";
                    receiptText = receiptText+"Sub Total: N" + subTotal + "\n";
                    // Discount, Total, Amount Tendered and Balance are copied from the stored
                    // order rather than worked out from subTotal.
                    receiptText = receiptText+"Discount: " + salesOrder.getDiscount() + "\n";
                    receiptText = receiptText+"Total: " + salesOrder.getAmount() + "\n";
                    receiptText = receiptText+"Amount Tendered: " + salesOrder.getCashTendered() + "\n";
                    receiptText = receiptText+"Balance: " + salesOrder.getBalance() + "\n";
                    // The customer line is added only when the name has some non-blank text.
                    receiptText = receiptText+"Cashier: " + salesOrder.getCashier() + (salesOrder.getCustomer().trim().length() > 0 ? "\nCustomer: " + salesOrder.getCustomer() : "");
                    receiptText = receiptText+"\nTrans. Date: " + salesOrder.getSalesDate();
                    receiptText = receiptText+"\n-------------------------------\n";
                    // isCanPrint is checked before anything is sent. The logo, the receipt text, a
                    // barcode of the order code and a closing rule are then added in paper order,
                    // and print is called last.
                    SmartPosPrinter printer = new SmartPosPrinter();
                    if(printer.isCanPrint()) {
                        printer.printPhoto(BitmapFactory.decodeResource(SalesOrderDetailsActivity.this.getResources(), R.drawable.koretsalelogo));
                        printer.printString(receiptText);
                        printer.printBarcode(salesOrder.getOrderCode());
                        printer.printString(" \n\n-------------------------------\n");
                        printer.print();
                    }else{
                        Toast.makeText(SalesOrderDetailsActivity.this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
                    }
                }else if(!Config.defaultPrinter.getBluetoohPrinter().isEmpty()){
                    //create printable
                int quantity=0;
                double subTotal=0;
                // Each Printable carries its bytes, an alignment command and a flag; headings pass
                // true and body text passes false. The list is printed in order, from top to
                // bottom.
                ArrayList<Printable> printables=new ArrayList<>();
                String shopAddress="\n"+Config.shop.getName()+"\n";
                shopAddress+=Config.shop.getContactPhone()+"\n";
                String orderCode="Order Code: "+salesOrder.getOrderCode();
                // getBytes uses the platform default charset, so non-ASCII shop or item names are
                // sent in that encoding.
                printables.add(new Printable(shopAddress.getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                printables.add(new Printable(orderCode.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                printables.add(new Printable("\nPURCHASED ITEMS".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                String productReceipt="\n________________________________\n";
                // Same totals loop as the SmartPos branch; the two must change together for both
                // receipts to agree.
                for(int i=0;i<salesOrder.getItems().size();i++) {
                    subTotal+= salesOrder.getItems().get(i).getPrice();
                    quantity+= salesOrder.getItems().get(i).getQuantity();
                    productReceipt+="Item: "+salesOrder.getItems().get(i).getItemName()+"\n";
                    productReceipt+="Quantity: "+salesOrder.getItems().get(i).getQuantity()+"\n";
                    productReceipt+="Unit Price: N"+(salesOrder.getItems().get(i).getPrice()/salesOrder.getItems().get(i).getQuantity())+"\n";
                    productReceipt+="Total Price: N"+salesOrder.getItems().get(i).getPrice()+"\n";
                    productReceipt+="________________________________\n\n";
                }
                printables.add(new Printable(productReceipt.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                printables.add(new Printable("\nPAYMENT APPROVED\n".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                // productReceipt is reassigned here, not appended to, because the item block has
                // already gone into its own Printable.
                productReceipt="Payment Method: "+salesOrder.getPaymentMethod()+"\n";
                productReceipt+="Total Items: "+quantity+"\n";
                productReceipt+="Sub Total: N"+subTotal+"\n";
                productReceipt+="Discount: "+salesOrder.getDiscount()+"\n";
                productReceipt+="Total: "+salesOrder.getAmount()+"\n";
                productReceipt+="Amount Tendered: "+salesOrder.getCashTendered()+"\n";
                productReceipt+="Balance: "+salesOrder.getBalance()+"\n";
                productReceipt+="Cashier: "+salesOrder.getCashier()+(salesOrder.getCustomer().trim().length()>0?"\nCustomer: "+salesOrder.getCustomer():"");
                productReceipt+="\nTrans. Date: "+salesOrder.getSalesDate();
                productReceipt+="\n-------------------------------\n\n\n";
                printables.add(new Printable(productReceipt.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                final PrinterHandler printerHandler=new PrinterHandler(SalesOrderDetailsActivity.this);
                // Added after the handler is built but before printing starts, so these feed lines
                // still come out at the end.
                printables.add(new Printable("\n\n\n".getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                // FindBluetoothDevice decides whether the configured printer is present. Open,
                // print and disconnect share one try, so an IOException from any of them is shown
                // as a toast with its message.
                if(printerHandler.FindBluetoothDevice()){
                    try {
                        printerHandler.openBluetoothPrinter();
                        printerHandler.printBytes(printables);
                        printerHandler.disconnectBT();
                    } catch (IOException e) {
                        Toast.makeText(SalesOrderDetailsActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(SalesOrderDetailsActivity.this,"Bluetooth Printer not found",Toast.LENGTH_LONG).show();
                }

            }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
    /**
     * Holds a row's widgets and is stored as the row view's tag, so a recycled ListView row skips
     * the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Button addQuantityView,minusQuantityView;
        public TextView productView,quantityView,unitPriceView;
        public EditText quanityEditText;
        View mainView;
        public ViewHolder(View mView) {
            super(mView);
            addQuantityView = (Button)mView.findViewById(R.id.add_quantity);
            minusQuantityView = (Button)mView.findViewById(R.id.subtract_quantity);
            productView = (TextView)mView.findViewById(R.id.sales_product_name);
            quantityView = (TextView)mView.findViewById(R.id.products_quantity);
            unitPriceView = (TextView)mView.findViewById(R.id.products_price);
            quanityEditText = (EditText)mView.findViewById(R.id.txtQuantity);
        }
    }

    /**
     * Read-only ListView adapter over the order's items; the item id is just the position.
     */
    private class SalesAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<SalesItem> listdata=new ArrayList<SalesItem>();
        private Context context;
        public SalesAdapter(Context context, ArrayList<SalesItem> listdata) {
            this.listdata = listdata;
            this.context=context;
            layoutInflater = LayoutInflater.from(context);
        }
        public int getCount() {
            return listdata.size();
        }
        public Object getItem(int position) {
            return listdata.get(position);
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A null convertView means there is no row to reuse, so a new one is inflated and its
            // holder saved as the tag; otherwise the stored holder is taken back.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_sales_item_list, null);
                holder = new ViewHolder(convertView);
                holder.productView = (TextView) convertView.findViewById(R.id.sales_product_name);
                holder.quantityView = (TextView) convertView.findViewById(R.id.products_quantity);
                holder.unitPriceView = (TextView) convertView.findViewById(R.id.products_price);
                holder.addQuantityView = (Button) convertView.findViewById(R.id.add_quantity);
                holder.minusQuantityView = (Button) convertView.findViewById(R.id.subtract_quantity);
                holder.quanityEditText = (EditText) convertView.findViewById(R.id.txtQuantity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.productView.setText(listdata.get(position).getItemName());
            holder.quantityView.setText("Quantity: " + listdata.get(position).getQuantity());
            holder.unitPriceView.setText("Amount: " + listdata.get(position).getPrice());
            // The quantity controls in the row layout are hidden on every bind, so recycled rows
            // stay read-only too. The Amount shown is the item's price field, which is the line
            // total.
            holder.addQuantityView.setVisibility(View.GONE);
            holder.minusQuantityView.setVisibility(View.GONE);
            holder.quanityEditText.setVisibility(View.GONE);

            return convertView;
        }

    }
}
