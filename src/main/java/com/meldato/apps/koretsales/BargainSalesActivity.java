/*
 * Runs a bargain sale screen. At launch it opens an "Add Sales Items" dialog that lists stocks
 * parsed from Config.stocksJson, which the user can filter with an autocomplete search and pick
 * from. The picks live in the stock adapter's selectedSalesItems list. Pressing Done, or the
 * search add button, makes that list salesData and rebuilds the main cart list and its total. The
 * order button turns salesData into Config.orders and a fresh Config.jsonSales, then starts
 * CheckoutActivity for a result, and this screen closes once checkout reports RESULT_OK. A second
 * layout holds payment radio buttons, customer fields and amount inputs, all wired to
 * computeSales, which writes the subtotal, discount, tendered and balance figures into its text
 * views.
 */
package com.meldato.apps.koretsales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Views and sale state are fields because the anonymous listeners built in onCreate read them, and
 * some replace them later: salesData and salesAdapter are swapped on each Done or search add.
 */
public class BargainSalesActivity extends AppCompatActivity {

    ImageButton addNewItem, barcode;
    Button cancelSales, orderSalers, btnAddSearchProduct;
    TextView salesAmount, cashTendered, discountView, cashBalance,
            totalVat, orderSubtotal, customerView, paymentMethod, emptyList, totalSalesTextView, shopName;
    EditText amountTendered, discountEdit, customerName, customerPhone;
    AutoCompleteTextView searchProductEdit;
    /**
     * viewInflated holds the item-picking dialog's content and viewInflated2 the payment layout;
     * both are inflated without attaching to the root so they can be handed to AlertDialog
     * builders.
     */
    View viewInflated, viewInflated2;
    private ViewGroup viewGroup;
    AlertDialog dialog, orderDialog;
    AlertDialog.Builder builder, orderBuilder;
    RecyclerView salesItemsRecyclerView, stockItemsRecyclerView;
    SalesItemsAdapter salesAdapter;
    StockBargainAdapter adapter;
    /**
     * Starts as its own empty list, but is later set to the stock adapter's selectedSalesItems
     * reference, so both then name the same list.
     */
    ArrayList<SalesItem> salesData = new ArrayList<>();
    /**
     * stockData is what the stock dialog shows, and changeStockList refills it; mainStockData
     * keeps every loaded stock so a filter can always be undone.
     */
    private ArrayList<Stock> stockData = new ArrayList<>();
    private ArrayList<Stock> mainStockData = new ArrayList<>();
    /**
     * False until the item dialog is first shown; it makes the dialog be built, and its buttons
     * wired, only once.
     */
    boolean viewAdded = false;
    String salesToString = "";
    /**
     * paymentType stays "" until a payment radio button is clicked, and that value is what the
     * order click writes into Config.jsonSales.
     */
    String strAmountTendered = "", strDiscount = "", strCustomer = "", strCustomerPhone = "", customerSex = "", paymentType = "";
    RadioButton rdbCash, rdbCredit, rdbPos, rdbTransfer, rdbFemale, rdbMale;
    ArrayAdapter productsForSearchAdapter;
    LinearLayout controlbuttonsLayout, cashPaymentLayout;
    RelativeLayout loaderPane;
    private Button nextButton;
    private LinearLayout customerLayout;
    private TextView paymentOptionsCaption;
    private LinearLayout paymentOptionLayout;
    private LinearLayout salesSummaryLayout;
    private TextView salesAmountCaption;
    /**
     * Request code given to startActivityForResult for checkout and matched again in
     * onActivityResult.
     */
    private final int ORDER_ACTIVITY_CONSTANT = 2000;
    /**
     * Names fed to the autocomplete, one per loaded stock in load order; stays empty when
     * Config.stocksJson is empty.
     */
    String[] productsForSeaching = new String[0];
    int searchedStockId = 0;

    //searchedStockId = the id of the stock currently searched

    private int totalQuantity = 0;
    /**
     * Counts cart clicks in the stock dialog since the last Done, which resets it to 0.
     */
    private int itemsOnCart = 0;
    private TextView totalSelectedQuantityTextView;

    /**
     * Set only once loadStocks has filled mainStockData; until then changeStockList returns at
     * once, so typing cannot empty the list.
     */
    private boolean canChangeList = false;
    private boolean jsonSalesCreated = false; // check if Config.jsonSales need to be created

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_sales);
        // As an instance field this flag is false on each new activity, so every launch starts
        // with a fresh Config.jsonSales.
        if(!jsonSalesCreated){
            Config.jsonSales = new JsonSales();
            jsonSalesCreated = true;
        }

        // This root view is handed to SalesItemsAdapter and used as the parent when inflating both
        // dialog layouts.
        viewGroup = (ViewGroup) this.getWindow().getDecorView().getRootView();
        emptyList =  findViewById(R.id.list_empty);
        totalSalesTextView =  findViewById(R.id.total_sales);
        cancelSales =  findViewById(R.id.btnCancelSales);
        orderSalers =  findViewById(R.id.btnOrderSales);
        controlbuttonsLayout = findViewById(R.id.control_buttons_layout);
        // The order and cancel buttons stay hidden until a refresh finds at least one item in the
        // cart.
        controlbuttonsLayout.setVisibility(View.GONE);
        salesItemsRecyclerView = findViewById(R.id.sales_item_list);
        // This first cart adapter has no click listener; it is replaced by one carrying
        // recyclerViewClickListener once items are added.
        salesAdapter = new SalesItemsAdapter(BargainSalesActivity.this, salesData);
        salesAdapter.setViewGroup(viewGroup);
        salesItemsRecyclerView.setHasFixedSize(true);
        salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(BargainSalesActivity.this));
        salesItemsRecyclerView.setAdapter(salesAdapter);
        //finds others
        addNewItem = (ImageButton) findViewById(R.id.add_new_sale_item);
        shopName = (TextView)findViewById(R.id.shop_name);
        // Config.shop must already be set before this screen starts, since its name is read here.
        shopName.setText(Config.shop.getName()+" - New Sales");

        //initialize stock and stockdata
        adapter = new StockBargainAdapter(BargainSalesActivity.this, stockData, stockViewClickListener);
        viewInflated = LayoutInflater.from(this)
                .inflate(R.layout.new_sale_popup_layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        stockItemsRecyclerView = (RecyclerView) viewInflated.findViewById(R.id.sales_listview);
        stockItemsRecyclerView.setHasFixedSize(true);
        stockItemsRecyclerView.setLayoutManager(new LinearLayoutManager(BargainSalesActivity.this));
        stockItemsRecyclerView.setAdapter(adapter);
        //search

        searchProductEdit = viewInflated.findViewById(R.id.search_product_edit);
        btnAddSearchProduct = viewInflated.findViewById(R.id.addSearchProduct);
        barcode = viewInflated.findViewById(R.id.barcode);
        totalSelectedQuantityTextView = (TextView)viewInflated.findViewById(R.id.selected_quantity);

        // loadStocks uses both adapter and searchProductEdit, so it must run after both are
        // assigned above.
        loadStocks();

        viewInflated2 = LayoutInflater.from(this)
                    .inflate(R.layout.order_sales_layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        rdbCash = (RadioButton) viewInflated2.findViewById(R.id.rdbCash);
        rdbCredit = (RadioButton) viewInflated2.findViewById(R.id.rdbCredit);
        rdbPos = (RadioButton) viewInflated2.findViewById(R.id.rdbPos);
        rdbTransfer = (RadioButton) viewInflated2.findViewById(R.id.rdbTransfer);
        rdbFemale = (RadioButton) viewInflated2.findViewById(R.id.rdbFemale);
        rdbMale = (RadioButton) viewInflated2.findViewById(R.id.rdbMale);
        cashPaymentLayout = (LinearLayout) viewInflated2.findViewById(R.id.cash_payment_layout);
        customerName = (EditText) viewInflated2.findViewById(R.id.customer_name);
        customerPhone = (EditText) viewInflated2.findViewById(R.id.customer_phone);
        paymentMethod = (TextView) viewInflated2.findViewById(R.id.payment_method);
        customerView = (TextView) viewInflated2.findViewById(R.id.customer);
        orderSubtotal = (TextView) viewInflated2.findViewById(R.id.order_subtotal);
        totalVat = (TextView) viewInflated2.findViewById(R.id.total_vat);
        discountView = (TextView) viewInflated2.findViewById(R.id.total_discount);
        salesAmount = (TextView) viewInflated2.findViewById(R.id.sales_amount);
        cashTendered = (TextView) viewInflated2.findViewById(R.id.cash_tendered);
        cashBalance = (TextView) viewInflated2.findViewById(R.id.cash_balance);
        amountTendered = (EditText) viewInflated2.findViewById(R.id.amount_tendered);
        discountEdit = (EditText) viewInflated2.findViewById(R.id.discount);
        loaderPane = (RelativeLayout) viewInflated2.findViewById(R.id.loaderPane);
        customerLayout = (LinearLayout) viewInflated2.findViewById(R.id.customer_layout);
        salesSummaryLayout = (LinearLayout) viewInflated2.findViewById(R.id.sales_summary_layout);
        paymentOptionLayout = (LinearLayout) viewInflated2.findViewById(R.id.payment_options_layout);
        paymentOptionsCaption = (TextView) viewInflated2.findViewById(R.id.payment_options_caption);
        salesAmountCaption = (TextView) viewInflated2.findViewById(R.id.sales_amount_caption);;
        nextButton = (Button) viewInflated2.findViewById(R.id.btnNext);
        // The payment layout opens on the payment options; the customer and summary sections are
        // revealed later by nextButton.
        customerLayout.setVisibility(View.GONE);
        salesSummaryLayout.setVisibility(View.GONE);
        orderBuilder = new AlertDialog.Builder(this);
        orderBuilder.setTitle("Complete Sales Order");
        orderBuilder.setView(viewInflated2);

        // Buttons are added with null listeners; for the item dialog, the real handlers are
        // attached after show in the add-item click.
        orderBuilder.setPositiveButton("Order", null);
        orderBuilder.setNegativeButton("Cancel", null);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Sales Items");
        builder.setView(viewInflated);

        builder.setPositiveButton("Done", null);
        builder.setNegativeButton("Cancel", null);
        // Each payment radio button records paymentType, shows or hides the cash inputs (hidden
        // only for Credit) and recomputes the summary for that method.
        rdbCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashPaymentLayout.setVisibility(View.GONE);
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
        // Writes the name and phone joined by " - " with no prefix, while the phone watcher below
        // writes the "Customer:" form instead.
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
                String name = customerName.getText().toString();
                String phone = customerPhone.getText().toString();
                // When both fields are blank after trimming, for example "  " and "", the summary
                // shows N/A.
                if(name.trim().isEmpty() && phone.trim().isEmpty()){
                    customerView.setText("Customer: N/A");
                }
                else{
                    customerView.setText("Customer: "+name+" - "+phone);
                }
            }
        });
        amountTendered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Amount and discount edits recompute through the non-credit branch of
                // computeSales, which is the branch that reads both fields.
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
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For Cash, Transfer or POS, an amount tendered that converts to 0 blocks moving
                // on; Credit skips this check.
                if(AppHandler.toDouble(amountTendered.getText().toString()) == 0 && (rdbCash.isChecked() || rdbTransfer.isChecked()
                || rdbPos.isChecked())){
                    Toast.makeText(BargainSalesActivity.this, "You must enter the amount tendered", Toast.LENGTH_LONG).show();
                }
                else{
                    paymentOptionLayout.setVisibility(View.GONE);
                    customerLayout.setVisibility(View.VISIBLE);
                    salesSummaryLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        addNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused, so its content view and the stock adapter's
                // selection survive closing and reopening it.
                if (!viewAdded)
                    dialog = builder.create();
                dialog.show();
                //override default onclick so dialog doesn't close on every button click
                if (!viewAdded) {
                    // getButton returns the buttons only after show(), which is why this wiring
                    // has to come after dialog.show().
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button c = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //add all the sales items to the salesData List
                            salesData = adapter.selectedSalesItems;
                            // A new cart adapter is built rather than updating the old one, so the
                            // cart now shows the shared list with recyclerViewClickListener
                            // attached.
                            salesAdapter = new SalesItemsAdapter(BargainSalesActivity.this, salesData, recyclerViewClickListener);
                            salesAdapter.setViewGroup(viewGroup);
                            salesItemsRecyclerView.setHasFixedSize(true);
                            salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(BargainSalesActivity.this));
                            salesItemsRecyclerView.setAdapter(salesAdapter);
                            totalSalesTextView.setText(salesAdapter.salesToString());
                            // An empty selection shows the empty-list message again and hides the
                            // order and cancel buttons.
                            if(salesData.size() > 0){
                                emptyList.setVisibility(View.GONE);
                                controlbuttonsLayout.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyList.setVisibility(View.VISIBLE);
                                controlbuttonsLayout.setVisibility(View.GONE);
                            }
                            dialog.dismiss();
                            // Resets the dialog's click counter; the next time the dialog opens,
                            // the label is set from the cart's total quantity.
                            itemsOnCart = 0;
                            totalSelectedQuantityTextView.setText("0");
                            adapter.clickSource = "";
                        }
                    });
                }
                viewAdded = true;
                // On each open the label shows the cart's current total quantity, as read from
                // salesAdapter.
                totalSelectedQuantityTextView.setText(""+salesAdapter.totalSalesQuantity());

            }
        });
        cancelSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the screen; it does not touch Config.orders.
                finish();
            }
        });

        orderSalers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salesToString = "";
                // One Order per cart line, stored at the same index as the line in salesData.
                Config.orders = new Order[salesData.size()];
                Config.jsonSales = new JsonSales();
                for(int i = 0; i < salesData.size(); i++){
                    // Each item string is followed by "~", and the trailing one is cut after the
                    // loop; for example, items "A" and "B" give "A~B~", then "A~B".
                    salesToString += salesData.get(i).toString()+"~";

                    //Create order for this sales
                    Config.orders[i] = new Order(salesData.get(i).getItemName(), salesData.get(i).getStock().getId(), salesData.get(i).getPrice(),
                    salesData.get(i).getQuantity(), 0, "", Config.user.getPhone(), AppHandler.getMySqlDateTime(), 0);

                    // Items are added to a new shared JsonSales made on each click, so a second
                    // order click in the same activity does not add them again.
                    Config.jsonSales.setSalesItem(salesData.get(i));
                }
                // Relies on salesData holding at least one item, which is the case whenever the
                // order button is shown, since it is only made visible after a refresh that found
                // items.
                salesToString = salesToString.substring(0, salesToString.length() - 1);

                Config.jsonSales.setShopId(Config.shop.getId());
                Config.jsonSales.setPaymentType(paymentType);
                Config.jsonSales.setAmount(salesAdapter.totalSalesPrice());
                Config.jsonSales.setQuantity(salesAdapter.totalSalesQuantity());
                Config.jsonSales.setUsername(Config.user.getPhone());
                // isAdmin is 1 exactly when the user type equals "member", otherwise 0; calling
                // equals on the literal keeps a null type from throwing.
                Config.jsonSales.setIsAdmin("member".equals(Config.user.getType())? 1 : 0);
                Config.jsonSales.setSalesType("bargain");

                // The amount and quantity extras come from the same salesAdapter as the JsonSales
                // fields above, so checkout receives matching totals.
                Intent intent = new Intent(BargainSalesActivity.this, CheckoutActivity.class);
                intent.putExtra("salesData", salesToString);
                intent.putExtra("amount", salesAdapter.totalSalesPrice());
                intent.putExtra("quantity", salesAdapter.totalSalesQuantity());
                intent.putExtra("receipt", salesAdapter.toReceipt(Config.shop.getName() +" - "+Config.shop.getContactPhone()));
                intent.putExtra("salesType", "bargain");
                // The result comes back to onActivityResult under this request code.
                startActivityForResult(intent, ORDER_ACTIVITY_CONSTANT);
            }
        });

        searchProductEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters by prefix first, then looks for an exact, case-sensitive name among the
                // filtered stocks. For example, "Rice" finds a stock named "Rice" and sets its id,
                // while "rice" keeps that stock listed but leaves the id at 0.
                String query = searchProductEdit.getText().toString();
                changeStockList(query);

                Boolean keepGoing = true;
                int i = 0;
                while(keepGoing && i < stockData.size()){
                    Stock st = stockData.get(i);
                    if(st.getName().equals(query)){
                        searchedStockId = st.getId();
                        keepGoing = false;
                    }
                    else{
                        i++;
                    }
                }
                // With no exact match, or an empty list, the id goes back to 0.
                if(keepGoing){
                    searchedStockId = 0;
                }
            }
        });
        btnAddSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first stock whose name equals the query exactly gets one unit. With no match
                // the selection is unchanged, but the cart is still rebuilt below.
                String query = searchProductEdit.getText().toString();
                for(int i = 0; i < stockData.size(); i++){
                    Stock st = stockData.get(i);
                    if(st.getName().equals(query)){
                        // One unit of the stock joins the selection, or its line there grows by one.
                        adapter.addSaleItem(st, 1);
                        break;

                    }
                }

                // Overwrites salesData with the stock adapter's selection, which holds the item
                // added just above.
                salesData = adapter.selectedSalesItems;
                salesAdapter = new SalesItemsAdapter(BargainSalesActivity.this, salesData, recyclerViewClickListener);
                salesAdapter.setViewGroup(viewGroup);
                salesItemsRecyclerView.setHasFixedSize(true);
                salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(BargainSalesActivity.this));
                salesItemsRecyclerView.setAdapter(salesAdapter);
                totalSalesTextView.setText(salesAdapter.salesToString());
                if(salesData.size() > 0){
                    emptyList.setVisibility(View.GONE);
                    controlbuttonsLayout.setVisibility(View.VISIBLE);
                }
                // Setting the text to "" fires the search watcher, which restores the full list
                // through changeStockList("") and resets searchedStockId to 0.
                btnAddSearchProduct.setVisibility(View.GONE);
                searchProductEdit.setText("");

            }
        });

        // Opens the item dialog as soon as the screen starts, running its first-time creation
        // path.
        addNewItem.callOnClick();
    }
    /**
     * Refills stockData from mainStockData with the stocks whose names start with the query,
     * ignoring case, or with every stock when the query is blank after trimming. For example, "ri"
     * keeps "Rice" and "rICE soap". The same Stock objects as in mainStockData are added, then
     * adapter.updateDataSet redraws the list.
     */
    private void changeStockList(String query){
        if(!canChangeList){ return; }
        stockData.clear();
        adapter.clearItems();
        if(query.trim().equals("")){
            //change to the mainStockData
            for(int i = 0; i < mainStockData.size(); i++){
                stockData.add(mainStockData.get(i));
            }
        }
        else{
            //find the products whose names start with the query
            for(int i = 0; i < mainStockData.size(); i++){
                if(mainStockData.get(i).getName().toLowerCase().startsWith(query.toLowerCase())){
                    stockData.add(mainStockData.get(i));
                }
            }
        }
        adapter.updateDataSet();
    }
    /**
     * Parses each JSON entry twice, so stockData and mainStockData hold separate Stock objects.
     * When Config.stocksJson is empty nothing is loaded, and canChangeList stays false.
     */
    public void loadStocks() {
        if (Config.stocksJson.size() > 0) {
            productsForSeaching = new String[Config.stocksJson.size()];
            for (int i = 0; i < Config.stocksJson.size(); i++) {
                Stock stock = new Stock(Config.stocksJson.get(i).getAsJsonObject());
                productsForSeaching[i] = stock.getName();
                stockData.add(stock);
                mainStockData.add(new Stock(Config.stocksJson.get(i).getAsJsonObject()));
            }
            adapter.updateDataSet();
            productsForSearchAdapter = new ArrayAdapter(this,
                    android.R.layout.select_dialog_item, productsForSeaching);
            searchProductEdit.setThreshold(0);
            searchProductEdit.setAdapter(productsForSearchAdapter);
            // From here on, search text edits may filter the stock list.
            canChangeList = true;
        }
    }
    /**
     * Counts only those clicks that the stock adapter flags with clickSource "cart". The flag is
     * then cleared, so each counted click must set it again.
     */
    StockBargainAdapter.RecyclerViewClickListener stockViewClickListener = new StockBargainAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            if(adapter.clickSource.equals("cart")){
                itemsOnCart++;
                totalSelectedQuantityTextView.setText(""+itemsOnCart);
                adapter.clickSource = "";
            }
        }
    };
    /**
     * Credit shows the subtotal as the sales amount, with zero tendered, discount and balance.
     * Other methods subtract the discount and compare with the amount tendered: subtotal 1000,
     * discount 100 and tendered 1000 give a sales amount of 900 and a balance of 100, printed as
     * "N900.0" and "N100.0". When the tendered amount is below the sales amount, the balance is
     * negative.
     */
    public void computeSales(String paymentType){
        double subTotal = salesAdapter.totalSalesPrice();

        if(paymentType.equals("Credit")){
            cashTendered.setText("Cash tendered: N0.00");
            discountView.setText("Total Discount: N0.00");
            orderSubtotal.setText("Order Subtotal: N"+subTotal);
            cashBalance.setText("Cash Balance: N0.00");
            salesAmount.setText("Sales Amount: N"+subTotal);
        }
        else{
            //Cash, Transfer and POS
            double discount = AppHandler.toDouble(discountEdit.getText().toString());
            double tendered = AppHandler.toDouble(amountTendered.getText().toString());
            cashTendered.setText("Cash tendered: N"+tendered);
            discountView.setText("Total Discount: N"+discount);
            orderSubtotal.setText("Order Subtotal: N"+subTotal);
            double salesPrice = subTotal - discount;
            cashBalance.setText("Cash Balance: N"+(tendered - salesPrice));
            salesAmount.setText("Sales Amount: N"+salesPrice);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled checkout, leaves this screen open with its cart
        // intact.
        if(requestCode == ORDER_ACTIVITY_CONSTANT){
            if(resultCode == Activity.RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Fires from cart rows and refreshes both the total text and the item dialog's quantity label
     * from salesAdapter.
     */
    SalesItemsAdapter.RecyclerViewClickListener recyclerViewClickListener = new SalesItemsAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            totalSalesTextView.setText(salesAdapter.salesToString());
            totalSelectedQuantityTextView.setText(""+salesAdapter.totalSalesQuantity());
        }
    };
}
