/*
 * Runs the checkout step of a sale. It takes the order amount, item count, receipt text and sales
 * type from the launching intent and shows a live summary of subtotal, discount, cash tendered and
 * balance. The payment radio buttons and the tendered and discount text watchers all call
 * computeSales, which only redraws the summary views. Place Order copies the form into fields and
 * into the shared Config.jsonSales object, and only then calls saveSalesOffline, which reads those
 * fields. After a successful save it lowers cached stock counts, prints a receipt on the built-in
 * or a Bluetooth printer, offers a duplicate copy, and returns a "status" extra to the caller.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class CheckoutActivity extends AppCompatActivity {
  
  //list of layouts
  LinearLayout controlbuttonsLayout;
  LinearLayout cashPaymentLayout;
  private LinearLayout customerLayout;
  private LinearLayout paymentOptionLayout;
  private LinearLayout salesSummaryLayout;
  
  //list of textviews
  TextView emptyList;
  TextView orderSubtotal;
  TextView customerView;
  TextView paymentMethod;
  TextView cashTendered;
  TextView discountView;
  TextView salesAmount;
  TextView cashBalance;
  TextView shopName;
  TextView totalVat;
  private TextView salesAmountCaption;
  private TextView paymentOptionsCaption;
  
  //list of edittexts
  EditText customerName;
  EditText customerPhone;
  EditText amountTendered;
  EditText discountEdit;
  
  //list of radiobuttons
  RadioButton rdbCash;
  RadioButton rdbCredit;
  RadioButton rdbTransfer;
  RadioButton rdbMale;
  RadioButton rdbFemale;
  RadioButton rdbPos;
  AutoCompleteTextView searchProductEdit;
  
  // list of recyclerviews
  RecyclerView salesItemsRecyclerView;
  RecyclerView stockItemsRecyclerView;
  
  //list of adapters
  SalesItemsAdapter salesAdapter;
  StockAdapter adapter;
  
  //list array adapter
  ArrayAdapter productsForSearchAdapter;
  
  private TextView totalSelectedQuantityTextView;
  View viewInflated2;
  TextView totalSalesTextView;
  Button btnAddSearchProduct;
  
  //list of array list
  ArrayList<SalesItem> salesData = new ArrayList<>();
  private ArrayList<Stock> stockData = new ArrayList<>();
  private ArrayList<Stock> mainStockData = new ArrayList<>();
  
  //list of strings
  String salesToString="";
  /**
   * These five strings are filled by the Place Order handler and then read by saveSalesOffline and
   * by both receipt builders, so they must be set before either runs.
   */
  String strAmountTendered = "";
  String strDiscount = "";
  String strCustomer = "";
  String strCustomerPhone = "";
  String customerSex = "";
  String paymentType = "";
  private String salesUID = "";
  private String appVersion = "";
  String[] productsForSeaching = new String[0];
  /**
   * Generated once in onCreate, so the saved sale, Config.jsonSales and the printed order code all
   * carry the same invoice value.
   */
  private String orderCode = "";
  /**
   * Preformatted purchased-item lines from the caller, printed unchanged under the "PURCHASED
   * ITEMS" heading.
   */
  private String receipt = "";
  private String salesType = "";
  
  //list of integers
  int searchedStockId=0;
  
  //list of Button
  private Button nextButton;
  Button orderSalers, placeOrderButton, cancelButton, cancelSales;
  ImageButton barcode;
  
  private ImageView qrImage;
  private String inputValue;
  private QRGEncoder qrgEncoder;
  private Bitmap bitmap;
  private String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
  //objects
  private DBHelper dbHelper;
  private SQLiteDatabase writer;
  private SQLiteDatabase reader;
  AlertDialog.Builder builder;
  AlertDialog dialog;
  AlertDialog.Builder orderBuilder;
  
  AlertDialog orderDialog;
  //Country Code picker
  private CountryCodePicker ccp;
  
  View viewInflated ;
  
  //variable ddeclaration
  private int totalQuantity=0;
  private int quantity;
  /**
   * Order amount before discount, from the "amount" extra (0.00 when absent); every total and
   * balance in this class is derived from it.
   */
  private double subTotal;
  private int itemsOnCart=0;
  private boolean canChangeList=false;
  
  private ViewGroup viewGroup;
  private long backPressed;
  
  RelativeLayout loaderPane;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_checkout);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  
    // One helper and its two database handles are opened here and reused for the single save in
    // saveSalesOffline.
    dbHelper = new DBHelper(this);
    writer = dbHelper.getWritableDatabase();
    reader = dbHelper.getReadableDatabase();
  
    
    // Writes into the static Config.jsonSales shared with the rest of the app, so each opening of
    // checkout replaces the previous value.
    Config.jsonSales.setRand((int)AppHandler.rand(1000,9999));
    // Only used in the log line below.
    appVersion = "1.2";
    Log.d("UID_VERSION", Config.jsonSales.getSalesUid() +"----------"+ appVersion);
    //views initialization
    cancelButton = findViewById(R.id.btnCancel);
    placeOrderButton = findViewById(R.id.btnOrder);
    
    // getStringExtra returns null when the caller omits an extra; receipt and salesType are used
    // later without a null check, so callers are expected to supply both.
    subTotal = getIntent().getDoubleExtra("amount", 0.00);
    salesToString = getIntent().getStringExtra("salesData");
    quantity = getIntent().getIntExtra("quantity", 0);
    receipt = getIntent().getStringExtra("receipt");
    salesType = getIntent().getStringExtra("salesType");
    
    totalQuantity = quantity;
    
    //radio button initialization
    rdbCash = findViewById(R.id.rdbCash);
    rdbCredit = findViewById(R.id.rdbCredit);
    rdbPos = findViewById(R.id.rdbPos);
    rdbTransfer = findViewById(R.id.rdbTransfer);
    rdbFemale = findViewById(R.id.rdbFemale);
    rdbMale = findViewById(R.id.rdbMale);
    
    //layout, text and input initialization
    cashPaymentLayout = findViewById(R.id.cash_payment_layout);
    customerName = findViewById(R.id.customer_name);
    customerPhone = findViewById(R.id.customer_phone);
    paymentMethod = findViewById(R.id.payment_method);
    customerView = findViewById(R.id.customer);
    orderSubtotal = findViewById(R.id.order_subtotal);
    totalVat = findViewById(R.id.total_vat);
    discountView = findViewById(R.id.total_discount);
    salesAmount = findViewById(R.id.sales_amount);
    cashTendered = findViewById(R.id.cash_tendered);
    cashBalance = findViewById(R.id.cash_balance);
    amountTendered = findViewById(R.id.amount_tendered);
    discountEdit = findViewById(R.id.discount);
    loaderPane = findViewById(R.id.loaderPane);
    customerLayout = findViewById(R.id.customer_layout);
    salesSummaryLayout = findViewById(R.id.sales_summary_layout);
    paymentOptionLayout = findViewById(R.id.payment_options_layout);
    paymentOptionsCaption = findViewById(R.id.payment_options_caption);
    salesAmountCaption = findViewById(R.id.sales_amount_caption);
            
    nextButton = findViewById(R.id.btnNext);
  
    //CCP setup
    ccp = findViewById(R.id.ccp);
    // Linking the phone field lets ccp.getFullNumber() return the number with its country code on
    // Place Order.
    ccp.registerCarrierNumberEditText(customerPhone);
    ccp.setNumberAutoFormattingEnabled(true);
    // The default country comes from the "countryCode" preference, falling back to "ng";
    // resetToDefaultCountry applies it to the picker right away.
    String country_code = SharedPrefManager.getInstance(this).getSharedPreference("countryCode","ng");
    ccp.setDefaultCountryUsingNameCode(country_code);
    ccp.resetToDefaultCountry();
    
    
    // Draws the first summary before any radio button is clicked; paymentType itself stays empty
    // until a click or Place Order sets it.
    computeSales("Cash");
    
    //for offline orders
    
    orderCode = AppHandler.generateSalesOrderCode();
  
    // Unlike the other three payment listeners, this one leaves the cash payment layout's
    // visibility as it was and asks computeSales for the zeroed credit summary.
    rdbCredit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        paymentMethod.setText("Payment Method: Credit");
        paymentType = "Credit";
        computeSales("Credit");
      }
    });
  
    rdbCash.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cashPaymentLayout.setVisibility(View.VISIBLE);
        paymentMethod.setText("Payment Method: Cash");
        paymentType = "Cash";
        computeSales("Cash");
      }
    });
  
    rdbPos.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cashPaymentLayout.setVisibility(View.VISIBLE);
        paymentMethod.setText("Payment Method: POS");
        paymentType = "POS";
        computeSales("POS");
      }
    });
  
    rdbTransfer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cashPaymentLayout.setVisibility(View.VISIBLE);
        paymentMethod.setText("Payment Method: Transfer");
        paymentType = "Transfer";
        computeSales("Transfer");
      }
    });
  
    // Shows "name - phone" with no "Customer:" prefix; the phone watcher below writes the same
    // view, so whichever field was edited last decides the format.
    customerName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        customerView.setText(customerName.getText().toString()+" - "+customerPhone.getText().toString());
      }
    });
  
    customerPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        String customer = customerName.getText().toString();
        String phone = customerPhone.getText().toString();
        // Shows the prefixed name and phone when either field has non-blank text, and "Customer:
        // N/A" only when both are blank.
        if(!customer.trim().isEmpty() || !phone.trim().isEmpty() ){
          customerView.setText("Customer: "+customerName.getText().toString()+" - "+customerPhone.getText().toString());
        }else{
          customerView.setText("Customer: N/A");
        }
      }
    });
  
    // Recomputes on every edit and always passes "Cash", so the non-credit formula is used
    // whichever payment button is checked.
    amountTendered.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        computeSales("Cash");
      }
    });
  
    discountEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        computeSales("Cash");
      }
    });
  
    // Returns RESULT_CANCELED with status "cancelled" and saves nothing.
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("status", "cancelled");
        setResult(RESULT_CANCELED, intent);
        finish();
      }
    });
  
    placeOrderButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        double discount = AppHandler.toDouble(discountEdit.getText().toString());
        double amountTen = AppHandler.toDouble(amountTendered.getText().toString());
        // Same formula as saveSalesOffline and computeSales. Example: subtotal 5000, discount 200,
        // tendered 4000 gives 4000 - 4800 = -800, which triggers the customer check below.
        double balance = amountTen - (subTotal - discount);
        
  
        // A zero tendered amount is rejected for cash, transfer and POS, but allowed for credit or
        // when no payment button is checked.
        if(amountTen==0){
          if(rdbCash.isChecked() || rdbTransfer.isChecked() || rdbPos.isChecked() ) {
            Toast.makeText(CheckoutActivity.this, "You must enter the amount tendered", Toast.LENGTH_LONG).show();
            return;
          }
        }
        strAmountTendered = amountTendered.getText().toString();
        strDiscount = discountEdit.getText().toString();
        strCustomer = customerName.getText().toString();
        strCustomerPhone = ccp.getFullNumber();
        customerSex = "";
        if(rdbFemale.isChecked()){
          customerSex = "Female";
        }
        else if(rdbMale.isChecked()){
          customerSex = "Male";
        }
        // Nested choice in the order Cash, Credit, POS; any other state, including no button
        // checked, is recorded as "Transfer".
        paymentType = rdbCash.isChecked()?"Cash":(rdbCredit.isChecked()?"Credit": (rdbPos.isChecked()?"POS":"Transfer"));
        
        // An underpaid sale needs a customer name; only the name is tested, so a phone number
        // alone does not pass.
        if(balance < 0) {
          if (strCustomer.isEmpty()) {
            Toast.makeText(CheckoutActivity.this, "You must enter the customer name and phone number", Toast.LENGTH_LONG).show();
            return;
          }
        }
        if(paymentType.equals("Credit")) {
          if (strCustomer.isEmpty()) {
            Toast.makeText(CheckoutActivity.this, "You must enter the customer name and phone number", Toast.LENGTH_LONG).show();
            return;
          }
        }
        
        // Config.jsonSales must be filled before saving, because the CS10C receipt reads the
        // invoice back from it.
        Config.jsonSales.setAmountTendered(AppHandler.toDouble(strAmountTendered));
        Config.jsonSales.setDiscount(AppHandler.toDouble(strDiscount));
        Config.jsonSales.setCustomer(strCustomer);
        Config.jsonSales.setCustomerPhone(strCustomerPhone);
        Config.jsonSales.setCustomerSex(customerSex);
        Config.jsonSales.setPaymentType(paymentType);
        Config.jsonSales.setActivationCode("1234567890");
        Config.jsonSales.setInvoice(orderCode);
        
        // The loader is not hidden in this class; it stays up until the activity finishes or the
        // duplicate-copy dialog closes it.
        loaderPane.setVisibility(View.VISIBLE);
        saveSalesOffline();
      }
    });
    
  }
  
  //method to save sales offline
  private void saveSalesOffline(){
    // Builds the stored sale from fields set by the Place Order handler; tax is always recorded as
    // 0 and the discount is taken only from the text field.
    OfflineSales sales = new OfflineSales();
    sales.setSynched(0);
    sales.setSales_type(this.salesType);
    sales.setShop_id(Config.shop.getId());
    sales.setAmount(subTotal);
    sales.setAmount_paid(AppHandler.toDouble(strAmountTendered));
    // Recomputed from the saved strings. Example: tendered "6000", subtotal 5000, discount "200"
    // gives 6000 - 4800 = 1200.
    sales.setBalance(AppHandler.toDouble(strAmountTendered) - (subTotal - AppHandler.toDouble(strDiscount)));
    sales.setQuantity(quantity);
    sales.setTax(0);
    sales.setDiscount(AppHandler.toDouble(strDiscount));
    sales.setCustomer(strCustomer);
    sales.setCustomer_phone(strCustomerPhone);
    sales.setSex(customerSex);
    sales.setPayment_type(paymentType);
    // The whole Config.orders array is attached to the sale; the loop below walks the same array.
    sales.setOrder(Config.orders);
    sales.setInvoice(orderCode);
    sales.setPayment_date(AppHandler.getMySqlDateTime());
    sales.setSalesUid(Config.jsonSales.getSalesUid());
    
    
    // saveSales returns a boolean; every branch after a true result first lowers stock counts and
    // then tries to print.
    boolean rowid = dbHelper.saveSales(writer, sales);
  
    if(rowid){
      //decrement the cached stock quantities by the ordered amounts
  
      for(int i =0 ; i< Config.orders.length; i++){
        for(int j = 0; j <Config.stocksJson.size(); j++){
          // Each order line is matched against the cached stock list by stock_id, and the loop
          // stops at the first match; lines with no match leave the cache unchanged. Example:
          // cached quantity 3 and ordered 5 gives rem -2, stored as 0.
          if(Config.orders[i].getStock_id()==Config.stocksJson.get(j).getAsJsonObject().get("stock_id").getAsInt()){
            int rem = Config.stocksJson.get(j).getAsJsonObject().get("quantity").getAsInt() - Config.orders[i].getQuantity();
            // The "quantity" property is removed and added again with the new value, replacing it
            // in place.
            Config.stocksJson.get(j).getAsJsonObject().remove("quantity");
            Config.stocksJson.get(j).getAsJsonObject().addProperty("quantity", (rem<0)?0:rem);
            break;
          }
        }
      }
      
      
      // This branch is taken for the "Internal Printer" interface or the CS10C model, but only a
      // CS10C device actually prints; any other model gets the failure toast and the activity
      // closes.
      if(Config.defaultPrinter.getIinterface().equals("Internal Printer") || Build.MODEL.equals("CS10C")){
        // The OK result is set before printing, so every later finish, even after a print error,
        // reports status "done" for the saved sale.
        Intent intent = new Intent();
        intent.putExtra("status", "done");
        setResult(RESULT_OK, intent);
        try{
          if (Build.MODEL.equals("CS10C")) {
            
            String str = "";
  
            // Total is the subtotal minus the parsed discount, while the receipt prints the
            // discount as the raw text that was typed.
            double total = this.subTotal - AppHandler.toDouble(strDiscount);
            str += "\n" + Config.shop.getName() +"\n"+ Config.shop.getContactPhone() + "\n";
            str += "Order Code: " + Config.jsonSales.getInvoice();
            String customer = strCustomer.trim() + " "+ strCustomerPhone.trim();
            
            str += "\nPURCHASED ITEMS\n________________________________\n" + this.receipt;
            str += "\nPAYMENT APPROVED\n";
            str += "Payment Method: "+paymentType+"\nTotal Items: " + this.totalQuantity + "\nSub Total: N" + this.subTotal + "\nDiscount: " + strDiscount +"\nTotal: "+ total + "\nAmount Tendered: "+ strAmountTendered+ "\nBalance: "+ (AppHandler.toDouble(strAmountTendered) - total)+ "\nCashier: " + Config.user.getName()+ (customer.trim().length()>0?"\nCustomer: "+customer:"") + "\nTrans. Date: "+ AppHandler.getDMY() +"\n-------------------------------\n";
  
            // Logo, text and barcode are queued on the printer object first; print() then outputs
            // them together.
            SmartPosPrinter smartPosPrinter = new SmartPosPrinter();
            if(smartPosPrinter.isCanPrint()){
              smartPosPrinter.printPhoto(BitmapFactory.decodeResource(getResources(), R.drawable.koretsalelogo));
              smartPosPrinter.printString(str);
              smartPosPrinter.printBarcode(Config.jsonSales.getInvoice());
              smartPosPrinter.printString(" \n\n-------------------------------\n");
              smartPosPrinter.print();
              
              // The duplicate prompt appears only after a successful print. That dialog is then
              // what closes the activity. When the printer cannot print, the activity closes.
              printDuplicateCopy(Config.jsonSales.getInvoice());
            }else{
              Toast.makeText(this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
              finish();
            }
            
          } else{
              Toast.makeText(this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
              finish();
          }
        }catch (Exception ex){
          Toast.makeText(this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
          finish();
        }
        
      }else{
        // A non-empty configured Bluetooth printer name selects this path; an empty one falls
        // through to the "No printer found." branch.
        if(!Config.defaultPrinter.getBluetoohPrinter().isEmpty()){
          // Each Printable carries the bytes of one block, its alignment command and a flag that
          // is true for the header and headings.
          ArrayList<Printable> printables = new ArrayList<>();
          String str = "\n" + Config.shop.getName() +"\n"+ Config.shop.getContactPhone() + "\n";
          String str3 = "Order Code: " + sales.getInvoice();
          printables.add(new Printable(str.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
          printables.add(new Printable(str3.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
          String title = "\nPURCHASED ITEMS" ;
          printables.add(new Printable(title.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
          printables.add(new Printable(this.receipt.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
          String title2 = "\nPAYMENT APPROVED\n" ;
          printables.add(new Printable(title2.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
          PrinterHandler printerHandler = new PrinterHandler(this);
          String customer = strCustomer.trim() + " "+ strCustomerPhone.trim();
  
          // If the device is not found, the sale is still reported as done, because it is already
          // saved.
          if (printerHandler.FindBluetoothDevice()) {
            Intent intent = new Intent();
            intent.putExtra("status", "done");
            setResult(RESULT_OK, intent);
            try {
              double total = this.subTotal - AppHandler.toDouble(strDiscount);
              // kept separate from the item list so the duplicate copy still prints the purchased items
              String summary = "Payment Method: "+paymentType+"\nTotal Items: " + this.totalQuantity + "\nSub Total: N" + this.subTotal + "\nDiscount: " + strDiscount +"\nTotal: "+ total + "\nAmount Tendered: "+ strAmountTendered+ "\nBalance: "+ (AppHandler.toDouble(strAmountTendered) - total)+ "\nCashier: " + Config.user.getName()+ (customer.trim().length()>0?"\nCustomer: "+customer:"") + "\nTrans. Date: "+ AppHandler.getDMY() +"\n-------------------------------\n\n\n";
              printables.add(new Printable(summary.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
  
              String title3 = "\n\n\n" ;
              printables.add(new Printable(title3.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
  
              // Connects, sends all queued blocks, then disconnects; an IOException at any step
              // shows its message and closes the activity.
              printerHandler.openBluetoothPrinter();
              printerHandler.printBytes(printables);
              printerHandler.disconnectBT();
              printDuplicateCopy(sales.getInvoice());
            } catch (IOException ex) {
              Toast.makeText(CheckoutActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
              finish();
            }
          }else{
            Toast.makeText(this, "Bluetooth Printer not found", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("status", "done");
            setResult(RESULT_OK, intent);
            finish();
          }
        }else{
          Intent intent = new Intent();
          intent.putExtra("status", "done");
          setResult(RESULT_OK, intent);
          Toast.makeText(this, "No printer found.", Toast.LENGTH_LONG).show();
          finish();
        }
  
      }
    }else{
      Toast.makeText(this, "Order was not placed.", Toast.LENGTH_LONG).show();
      finish();
    }
  }
  
  /**
   * Offers one reprint after a successful first print. Buttons are fetched after show() because
   * AlertDialog creates them only then, and replacing their click listeners stops the dialog from
   * closing itself; each handler therefore dismisses the dialog and finishes the activity.
   */
  private void printDuplicateCopy(String offinvoice) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(CheckoutActivity.this);
    alertDialog.setTitle("Print Duplicate Copy");
    alertDialog.setMessage( "You can print duplicate copy by pressing PRINT.");
    alertDialog.setPositiveButton("Print", null);
    alertDialog.setNegativeButton("Cancel", null);
    alertDialog.setIcon(R.drawable.print);
    final AlertDialog dialog = alertDialog.create();
    dialog.show();
  
    Button btnPositive = dialog.getButton(AlertDialog.BUTTON1);
    Button btnNegative = dialog.getButton(AlertDialog.BUTTON2);
    btnNegative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        CheckoutActivity.this.finish();
      }
    });
    btnPositive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
  
        // Picks the printer the same way as saveSalesOffline. The CS10C copy repeats the first
        // receipt exactly, using the invoice from Config.jsonSales, while the Bluetooth copy adds
        // a "DUPLICATE COPY" header and prints offinvoice.
        if(Config.defaultPrinter.getIinterface().equals("Internal Printer") || Build.MODEL.equals("CS10C")){
          try{
            if (Build.MODEL.equals("CS10C")) {
              
              String str = "";
              
              double total = CheckoutActivity.this.subTotal - AppHandler.toDouble(strDiscount);
              str += "\n" + Config.shop.getName() +"\n"+ Config.shop.getContactPhone() + "\n";
              str += "Order Code: " + Config.jsonSales.getInvoice();
              String customer = strCustomer.trim() + " "+ strCustomerPhone.trim();
              
              str += "\nPURCHASED ITEMS\n________________________________\n" + CheckoutActivity.this.receipt;
              str += "\nPAYMENT APPROVED\n";
              str += "Payment Method: "+paymentType+"\nTotal Items: " + CheckoutActivity.this.totalQuantity + "\nSub Total: N" + CheckoutActivity.this.subTotal + "\nDiscount: " + strDiscount +"\nTotal: "+ total + "\nAmount Tendered: "+ strAmountTendered+ "\nBalance: "+ (AppHandler.toDouble(strAmountTendered) - total)+ "\nCashier: " + Config.user.getName()+ (customer.trim().length()>0?"\nCustomer: "+customer:"") + "\nTrans. Date: "+ AppHandler.getDMY() +"\n-------------------------------\n";
              
              
              SmartPosPrinter smartPosPrinter = new SmartPosPrinter();
              if(smartPosPrinter.isCanPrint()){
                smartPosPrinter.printPhoto(BitmapFactory.decodeResource(getResources(), R.drawable.koretsalelogo));
                smartPosPrinter.printString(str);
                smartPosPrinter.printBarcode(Config.jsonSales.getInvoice());
                smartPosPrinter.printString(" \n\n-------------------------------\n");
                smartPosPrinter.print();
              }else{
                Toast.makeText(CheckoutActivity.this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
              }
              
            }
          }catch (Exception ex){
            Toast.makeText(CheckoutActivity.this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
          }
        }else{
          if(!Config.defaultPrinter.getBluetoohPrinter().isEmpty()){
            ArrayList<Printable> printables = new ArrayList<>();
            // The "DUPLICATE COPY" line appears only on Bluetooth reprints.
            String str = "\n" + Config.shop.getName() +"\n"+ Config.shop.getContactPhone() + "\nDUPLICATE COPY\n";
            String str3 = "Order Code: " + offinvoice;
            printables.add(new Printable(str.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
            printables.add(new Printable(str3.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
            String title = "\nPURCHASED ITEMS" ;
            printables.add(new Printable(title.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
            printables.add(new Printable(CheckoutActivity.this.receipt.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
            String title2 = "\nPAYMENT APPROVED\n" ;
            printables.add(new Printable(title2.getBytes(), PrinterCommands.ESC_ALIGN_CENTER,true));
            PrinterHandler printerHandler = new PrinterHandler(CheckoutActivity.this);
            String customer = strCustomer.trim() + " "+ strCustomerPhone.trim();
            if (printerHandler.FindBluetoothDevice()) {
              try {
                double total = CheckoutActivity.this.subTotal - AppHandler.toDouble(strDiscount);
                // Replaces the receipt field with the payment summary; nothing reads the old value
                // afterwards because the activity finishes right after this handler.
                receipt = "Payment Method: "+paymentType+"\nTotal Items: " + CheckoutActivity.this.totalQuantity + "\nSub Total: N" + CheckoutActivity.this.subTotal + "\nDiscount: " + strDiscount +"\nTotal: "+ total + "\nAmount Tendered: "+ strAmountTendered+ "\nBalance: "+ (AppHandler.toDouble(strAmountTendered) - total)+ "\nCashier: " + Config.user.getName()+ (customer.trim().length()>0?"\nCustomer: "+customer:"") + "\nTrans. Date: "+ AppHandler.getDMY() +"\n-------------------------------\n\n\n";
                printables.add(new Printable(receipt.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
                String title3 = "\n\n\n" ;
                printables.add(new Printable(title3.getBytes(), PrinterCommands.ESC_ALIGN_LEFT,false));
                printerHandler.openBluetoothPrinter();
                printerHandler.printBytes(printables);
                printerHandler.disconnectBT();
              } catch (IOException ex) {
                // A failed reprint only shows the error; the activity still closes below.
                Toast.makeText(CheckoutActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
              }
            }else{
              Toast.makeText(CheckoutActivity.this, "Bluetooth Printer not found", Toast.LENGTH_SHORT).show();
            }
          }
        }
        
        // Runs whatever the print outcome, so pressing Print always closes checkout; the result
        // set before the first print is kept.
        dialog.dismiss();
        CheckoutActivity.this.finish();
      }
      
    });
  }
  
  public void postSales(String json) throws JSONException {

  }
  
  
  /**
   * Only updates the summary views and stores nothing. For credit it shows zero tendered, discount
   * and balance, and the full subtotal as the sales amount. Otherwise, for example subtotal 5000,
   * discount 200, tendered 5000, it shows total 4800 and cash balance 200.
   */
  public void computeSales(String paymentType) {
    // The argument is compared, not the paymentType field, so the watchers that pass "Cash" always
    // get the non-credit formula.
    if(!paymentType.equals("Credit")) {
      double discount = AppHandler.toDouble(discountEdit.getText().toString());
      double mAmountTendered = AppHandler.toDouble(amountTendered.getText().toString());
      cashTendered.setText("Cash tendered: N" +mAmountTendered);
      discountView.setText("Total Discount: N" + discount);
      orderSubtotal.setText("Order Subtotal: N" + subTotal);
      double total = subTotal - discount;
      double cashBal = mAmountTendered - total;
      cashBalance.setText("Cash Balance: N" + cashBal);
      salesAmount.setText("Sales Amount: N" + total);
    }else{
      cashTendered.setText("Cash tendered: N0.00");
      discountView.setText("Total Discount: N0.00");
      orderSubtotal.setText("Order Subtotal: N" + subTotal);
      double total = subTotal ;
      cashBalance.setText("Cash Balance: N0.00");
      salesAmount.setText("Sales Amount: N" + total);
    }
  }
  

  
  
  /**
   * Back returns RESULT_CANCELED with status "back", which callers can tell apart from
   * "cancelled".
   */
  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    intent.putExtra("status", "back");
    setResult(RESULT_CANCELED, intent);
    super.onBackPressed();
    finish();
  }
  
  /**
   * The action bar up arrow enabled in onCreate returns the same "back" result as the system back
   * button.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        Intent intent = new Intent();
        intent.putExtra("status", "back");
        setResult(RESULT_CANCELED, intent);
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
