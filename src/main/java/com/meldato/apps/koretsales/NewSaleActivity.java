/*
 * Runs the screen for building one sale: the user picks stock items in an "Add Sales Items" dialog
 * by tapping the stock list, typing a product name or scanning a code, and confirming turns that
 * selection into the cart shown on the main list. Stock rows come from Config.stocksJson and scan
 * codes from Config.productsJson, both loaded once in onCreate. stockData is a filtered view of
 * mainStockData, and salesData is pointed at the stock adapter's selectedSalesItems, so both
 * adapters read the same cart list. Ordering copies the cart into Config.orders and
 * Config.jsonSales, then starts CheckoutActivity and closes this screen when checkout returns
 * RESULT_OK.
 */
package com.meldato.apps.koretsales;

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

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class NewSaleActivity extends AppCompatActivity {
    TextView emptyList;
    TextView totalSalesTextView;
    Button cancelSales;
    Button orderSalers;
    LinearLayout controlbuttonsLayout;
    RecyclerView salesItemsRecyclerView;
    ImageButton addNewItem;
    TextView shopName;
    StockAdapter adapter;
    View viewInflated;
    View viewInflated2;
    RecyclerView stockItemsRecyclerView;
    AutoCompleteTextView searchProductEdit;
    Button btnAddSearchProduct;
    ImageButton barcode;
    /**
     * zxing helper bound to this activity; initiateScan starts the scanner, and the scanned text
     * comes back through onActivityResult.
     */
    private IntentIntegrator qrScan;
    private String qrData = "";
    /**
     * Scan codes paired with stock ids, filled by loadStocks and searched one by one when a scan
     * result arrives.
     */
    private ArrayList<QrCode> qrcodes = new ArrayList<>();

    private ViewGroup viewGroup;
    private TextView totalSelectedQuantityTextView;

    /**
     * Request code for CheckoutActivity, which lets onActivityResult tell a checkout result apart
     * from a scan result.
     */
    private final int ORDER_ACTIVITY_CONSTANT = 2000;



    AlertDialog.Builder builder;

    AlertDialog dialog;

    SalesItemsAdapter salesAdapter;

    /**
     * The cart. It is reassigned to adapter.selectedSalesItems after each confirm or search-add,
     * so from then on it is the same list object the stock adapter adds to.
     */
    ArrayList<SalesItem> salesData = new ArrayList<>();
    /**
     * List the stock adapter displays; changeStockList clears and refills it from mainStockData
     * instead of replacing it, so the adapter keeps holding this same list.
     */
    private ArrayList<Stock> stockData = new ArrayList<>();
    /**
     * Unfiltered stock list; its Stock objects are created separately from those in stockData.
     */
    private ArrayList<Stock> mainStockData = new ArrayList<>();
    ArrayAdapter productsForSearchAdapter;

    /**
     * False until the add-items dialog has been created and its button listeners attached; later
     * clicks reuse that dialog.
     */
    boolean viewAdded = false;

    /**
     * Cart items joined with "~", sent to checkout as the "salesData" extra.
     */
    String salesToString = "";




    //view two
    RadioButton rdbCash;
    RadioButton rdbCredit;
    RadioButton rdbPos;
    RadioButton rdbTransfer;
    EditText customerName;
    EditText customerPhone;
    RadioButton rdbFemale;
    RadioButton rdbMale;
    String strAmountTendered = "";
    String strDiscount = "";
    String strCustomer = "";
    String strCustomerPhone = "";
    String customerSex = "";
    String paymentType = "";

    private Button nextButton;


    TextView paymentMethod;
    TextView orderSubtotal;
    TextView totalVat;
    TextView discountView;
    TextView salesAmount;
    TextView cashTendered;
    TextView cashBalance;
    TextView customerView;


    EditText amountTendered;
    EditText discountEdit;

    RelativeLayout loaderPane;
    private LinearLayout customerLayout;
    private LinearLayout salesSummaryLayout;
    LinearLayout cashPaymentLayout;
    private LinearLayout paymentOptionLayout;
    private TextView paymentOptionsCaption;
    private TextView salesAmountCaption;


    AlertDialog orderDialog;
    AlertDialog.Builder orderBuilder;

    /**
     * Product names in the same order as Config.stocksJson, used as the autocomplete suggestions.
     */
    String[] productsForSeaching = {};

    /**
     * Id of the stock whose name exactly equals the search text, or 0 when none matches.
     */
    int searchedStockId = 0;

    private int totalQuantity = 0;
    /**
     * Counts cart clicks in the stock list since the dialog was last confirmed; Done resets it to
     * 0.
     */
    private int itemsOnCart = 0;

    /**
     * Stays false until loadStocks finds at least one stock, so changeStockList does nothing while
     * there is no data to filter.
     */
    private boolean canChangeList = false;

    /**
     * This field starts false on every new activity instance, so each onCreate replaces
     * Config.jsonSales.
     */
    private boolean jsonSalesCreated = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sale);

        if(!jsonSalesCreated) {
            Config.jsonSales = new JsonSales();
            jsonSalesCreated = true;
        }

        // Root view, used as the inflation parent for both dialog layouts and handed to the sales
        // adapters.
        viewGroup = (ViewGroup) getWindow().getDecorView().getRootView();

        //Initialize view one
        emptyList = (TextView)findViewById(R.id.list_empty);

        totalSalesTextView = (TextView)findViewById(R.id.total_sales);

        cancelSales = (Button)findViewById(R.id.btnCancelSales);
        orderSalers  = (Button)findViewById(R.id.btnOrderSales);
        controlbuttonsLayout = (LinearLayout)findViewById(R.id.control_buttons_layout);
        // The cancel and order buttons stay hidden until the cart has at least one item.
        controlbuttonsLayout.setVisibility(View.GONE);

        salesItemsRecyclerView = (RecyclerView)findViewById(R.id.sales_item_list);
        // This first adapter has no click listener. It is replaced by one with
        // recyclerViewClickListener once items are confirmed.
        salesAdapter = new SalesItemsAdapter(NewSaleActivity.this, salesData);
        salesAdapter.setViewGroup(viewGroup);

        salesItemsRecyclerView.setHasFixedSize(true);
        salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        salesItemsRecyclerView.setAdapter(salesAdapter);


        addNewItem = (ImageButton)findViewById(R.id.add_new_sale_item);
        shopName = (TextView)findViewById(R.id.shop_name);

        shopName.setText(Config.shop.getName() + " - New Sales");

        // The adapter gets the stockData list itself, so changeStockList can refill that list and
        // then call updateDataSet.
        adapter = new StockAdapter(NewSaleActivity.this, stockData, stockViewClickListener);


        //add items popup
        viewInflated = LayoutInflater.from(this).inflate(R.layout.new_sale_popup_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);

        stockItemsRecyclerView = (RecyclerView)viewInflated.findViewById(R.id.sales_listview);

        stockItemsRecyclerView.setHasFixedSize(true);
        stockItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stockItemsRecyclerView.setAdapter(adapter);

        searchProductEdit = (AutoCompleteTextView)viewInflated.findViewById(R.id.search_product_edit);
        btnAddSearchProduct = (Button)viewInflated.findViewById(R.id.addSearchProduct);
        barcode = (ImageButton)viewInflated.findViewById(R.id.barcode);

        qrScan = new IntentIntegrator(this);

        totalSelectedQuantityTextView = (TextView)viewInflated.findViewById(R.id.selected_quantity);


        // Must run after adapter and searchProductEdit exist, because loadStocks refreshes the
        // adapter and attaches the autocomplete suggestions.
        loadStocks();




        //view two
        viewInflated2 = LayoutInflater.from(this).inflate(R.layout.order_sales_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);

        rdbCash = (RadioButton)viewInflated2.findViewById(R.id.rdbCash);
        rdbCredit = (RadioButton)viewInflated2.findViewById(R.id.rdbCredit);
        rdbPos = (RadioButton)viewInflated2.findViewById(R.id.rdbPos);
        rdbTransfer = (RadioButton)viewInflated2.findViewById(R.id.rdbTransfer);
        rdbFemale = (RadioButton)viewInflated2.findViewById(R.id.rdbFemale);
        rdbMale = (RadioButton)viewInflated2.findViewById(R.id.rdbMale);

        cashPaymentLayout = (LinearLayout)viewInflated2.findViewById(R.id.cash_payment_layout);

        customerName = (EditText)viewInflated2.findViewById(R.id.customer_name);
        customerPhone = (EditText)viewInflated2.findViewById(R.id.customer_phone);

        paymentMethod = (TextView)viewInflated2.findViewById(R.id.payment_method);
        customerView = (TextView)viewInflated2.findViewById(R.id.customer);
        orderSubtotal = (TextView)viewInflated2.findViewById(R.id.order_subtotal);
        totalVat = (TextView)viewInflated2.findViewById(R.id.total_vat);
        discountView = (TextView)viewInflated2.findViewById(R.id.total_discount);
        salesAmount = (TextView)viewInflated2.findViewById(R.id.sales_amount);
        cashTendered = (TextView)viewInflated2.findViewById(R.id.cash_tendered);
        cashBalance = (TextView)viewInflated2.findViewById(R.id.cash_balance);

        amountTendered = (EditText) viewInflated2.findViewById(R.id.amount_tendered);
        discountEdit = (EditText) viewInflated2.findViewById(R.id.discount);

        loaderPane = (RelativeLayout)viewInflated2.findViewById(R.id.loaderPane);

        customerLayout = (LinearLayout)viewInflated2.findViewById(R.id.customer_layout);
        salesSummaryLayout = (LinearLayout)viewInflated2.findViewById(R.id.sales_summary_layout);

        paymentOptionLayout = (LinearLayout)viewInflated2.findViewById(R.id.payment_options_layout);

        paymentOptionsCaption = (TextView)viewInflated2.findViewById(R.id.payment_options_caption);
        salesAmountCaption = (TextView) viewInflated2.findViewById(R.id.sales_amount_caption);

        nextButton = viewInflated2.findViewById(R.id.btnNext);


        // The order dialog opens on the payment-options step; Next reveals the customer and
        // summary sections.
        customerLayout.setVisibility(View.GONE);
        salesSummaryLayout.setVisibility(View.GONE);

        orderBuilder = new AlertDialog.Builder(NewSaleActivity.this);
        orderBuilder.setTitle("Complete Sales Order");
        orderBuilder.setView(viewInflated2);
        orderBuilder.setPositiveButton("Order", null);
        orderBuilder.setNegativeButton("Cancel", null);

        //builder
        builder = new AlertDialog.Builder(NewSaleActivity.this);
        builder.setTitle("Add Sales Items");
        builder.setView(viewInflated);
        // Null handlers here; the real Done and Cancel handlers are set on the shown dialog's
        // buttons, so closing the dialog happens only where the code calls dismiss.
        builder.setPositiveButton("Done", null);
        builder.setNegativeButton("Cancel", null);

        //set on click listeners
        rdbCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.GONE);
                paymentMethod.setText("Payment Method: Credit");
                paymentType = "Credit";
                computeSales(paymentType);
            }
        });

        rdbCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: Cash");
                paymentType = "Cash";
                computeSales(paymentType);
            }
        });

        rdbPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: POS");
                paymentType = "POS";
                computeSales(paymentType);
            }
        });

        rdbTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: Transfer");
                paymentType = "Transfer";
                computeSales(paymentType);
            }
        });

        customerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes name and phone with no prefix and no blank check; the phone watcher below
                // adds the "Customer:" prefix and the N/A case.
                customerView.setText(customerName.getText().toString()+" - "+customerPhone.getText().toString());
            }
        });

        customerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String customerNameValue = customerName.getText().toString();
                String customerPhoneValue = customerPhone.getText().toString();
                // With both fields blank or only spaces, the summary shows N/A instead of " - ".
                if(customerNameValue.trim().isEmpty() && customerPhoneValue.trim().isEmpty()) {
                    customerView.setText("Customer: N/A");
                } else {
                    customerView.setText("Customer: "+customerNameValue+" - "+customerPhoneValue);
                }

            }
        });

        amountTendered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Always passes "Cash", so any tendered edit recomputes with discount and tendered
                // included, whichever payment radio is checked.
                computeSales("Cash");
            }
        });

        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as above: each discount edit recomputes the non-Credit totals.
                computeSales("Cash");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountTenderedText = amountTendered.getText().toString();
                // Blocks Next when the tendered amount converts to 0 and Cash, Transfer or POS is
                // checked. With Credit checked, or no method chosen, the user moves on without
                // entering an amount.
                if(AppHandler.toDouble(amountTenderedText) == 0 && (rdbCash.isChecked() || rdbTransfer.isChecked() || rdbPos.isChecked())) {
                    Toast.makeText(NewSaleActivity.this,
                    "You must enter the amount tendered", Toast.LENGTH_LONG).show();
                } else {
                    paymentOptionLayout.setVisibility(View.GONE);
                    customerLayout.setVisibility(View.VISIBLE);
                    salesSummaryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //button on-click events
        addNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built once, on the first click, and reused afterwards.
                if(!viewAdded) {
                    dialog = builder.create();
                }

                // The dialog must be shown before getButton, because its buttons are only created
                // when it is shown.
                dialog.show();

                if(!viewAdded) {
                    final Button btnAdd = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);


                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adopts the stock adapter's selection as the cart and rebuilds the
                            // sales adapter with the click listener, so cart edits refresh the
                            // totals.
                            salesData = adapter.selectedSalesItems;
                            salesAdapter = new SalesItemsAdapter(NewSaleActivity.this,salesData,recyclerViewClickListener);
                            salesAdapter.setViewGroup(viewGroup);
                            salesItemsRecyclerView.setHasFixedSize(true);
                            salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(NewSaleActivity.this));
                            salesItemsRecyclerView.setAdapter(salesAdapter);

                            totalSalesTextView.setText(salesAdapter.salesToString());

                            // Empty cart: show the empty label and hide the order buttons.
                            // Otherwise the reverse.
                            if(salesData.size() > 0) {
                                emptyList.setVisibility(View.GONE);
                                controlbuttonsLayout.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyList.setVisibility(View.VISIBLE);
                                controlbuttonsLayout.setVisibility(View.GONE);
                            }


                            dialog.dismiss();

                            // Resets the click counter and clears clickSource, so a leftover
                            // "cart" flag cannot count a later click.
                            itemsOnCart = 0;
                            totalSelectedQuantityTextView.setText("0");
                            adapter.clickSource = "";

                        }
                    });
                }





                viewAdded = true;

                // Each time the dialog opens, the quantity label shows the current cart's total
                // quantity.
                totalSelectedQuantityTextView.setText(""+salesAdapter.totalSalesQuantity());
            }
        });

        cancelSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderSalers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the order state from scratch. Each cart item becomes one Order carrying
                // its name, stock id, price, quantity, the user's phone and the current timestamp,
                // with zero or empty values for the other fields.
                salesToString = "";
                Config.jsonSales = new JsonSales();
                Config.orders = new Order[salesData.size()];

                for (int i = 0; i < salesData.size(); i++) {
                    salesToString += salesData.get(i).toString() + "~";

                    Config.orders[i] = new Order(
                            salesData.get(i).getItemName(),
                            salesData.get(i).getStock().getId(),
                            salesData.get(i).getPrice(),
                            salesData.get(i).getQuantity(),
                            0,
                            "",
                            Config.user.getPhone(),
                            AppHandler.getMySqlDateTime(),
                            0
                    );

                    Config.jsonSales.setSalesItem(salesData.get(i));
                }

                // Drops the trailing "~". For example, items "a" and "b" build "a~b~", which
                // becomes "a~b".
                salesToString = salesToString.substring(0,salesToString.length() - 1);
                Config.jsonSales.setShopId(Config.shop.getId());
                Config.jsonSales.setPaymentType(paymentType);
                Config.jsonSales.setAmount(salesAdapter.totalSalesPrice());
                Config.jsonSales.setQuantity(salesAdapter.totalSalesQuantity());
                Config.jsonSales.setUsername(Config.user.getPhone());
                // The flag is 1 only when the user's type equals "member", otherwise 0. The
                // literal comes first, so a null type gives 0.
                Config.jsonSales.setIsAdmin("member".equals(Config.user.getType()) ? 1 : 0);
                Config.jsonSales.setSalesType("normal");

                Intent intent = new Intent(NewSaleActivity.this, CheckoutActivity.class);
                intent.putExtra("salesData", salesToString);
                intent.putExtra("amount", salesAdapter.totalSalesPrice());
                intent.putExtra("quantity", salesAdapter.totalSalesQuantity());
                intent.putExtra("receipt", salesAdapter.toReceipt(Config.shop.getName() + " - "+Config.shop.getContactPhone()));
                intent.putExtra("salesType", "normal");
                // The result arrives in onActivityResult under ORDER_ACTIVITY_CONSTANT.
                startActivityForResult(intent, ORDER_ACTIVITY_CONSTANT);
            }
        });

        searchProductEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchParam = searchProductEdit.getText().toString();
                //search the array list of stocks
                changeStockList(searchParam);

                boolean found = false;


                for(int i = 0 ; i < stockData.size() ; i++) {

                    Stock stock = stockData.get(i);

                    // The id lookup uses an exact, case-sensitive match on the filtered list.
                    // Typing "coke" filters in "Coke" but leaves searchedStockId at 0.
                    if(stock.getName().equals(searchParam))
                    {
                        searchedStockId = stock.getId();
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    searchedStockId = 0;
                }
            }
        });

        btnAddSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchParam = searchProductEdit.getText().toString();
                //add the stock whose name matches the search text to the stock adapter's selection

                //find the stock
                for(int i = 0 ; i < stockData.size() ; i++) {

                    Stock stock = stockData.get(i);

                    // Only an exact, case-sensitive name match is added, with quantity 1, and the
                    // loop stops at the first match.
                    if(stock.getName().equals(searchParam))
                    {
                        adapter.addSaleItem(stock, 1);

                        break;
                    }
                }

                // After the lookup loop, salesData is again replaced with
                // adapter.selectedSalesItems, which holds the item the loop added.
                salesData = adapter.selectedSalesItems;
                salesAdapter = new SalesItemsAdapter(NewSaleActivity.this,salesData,recyclerViewClickListener);
                salesAdapter.setViewGroup(viewGroup);
                salesItemsRecyclerView.setHasFixedSize(true);
                salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(NewSaleActivity.this));
                salesItemsRecyclerView.setAdapter(salesAdapter);

                totalSalesTextView.setText(salesAdapter.salesToString());

                // Unlike the dialog's Done handler, an empty cart here leaves the label and
                // buttons as they were.
                if(salesData.size() > 0) {
                    emptyList.setVisibility(View.GONE);
                    controlbuttonsLayout.setVisibility(View.VISIBLE);
                }

                btnAddSearchProduct.setVisibility(View.GONE);
                // Clearing the text fires the search watcher with an empty string, which restores
                // the full stock list.
                searchProductEdit.setText("");
            }
        });

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrScan.initiateScan();
            }
        });



        // Opens the add-items dialog as soon as the screen is created.
        addNewItem.callOnClick();
    }

    /**
     * Called after a cart row is clicked. It refreshes the cart summary text and the dialog's
     * quantity label from the current sales adapter.
     */
    SalesItemsAdapter.RecyclerViewClickListener recyclerViewClickListener = new SalesItemsAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {


            totalSalesTextView.setText(salesAdapter.salesToString());

            totalSelectedQuantityTextView.setText(""+salesAdapter.totalSalesQuantity());
        }
    };

    /**
     * Refills stockData from mainStockData. Blank or spaces-only text keeps every stock; otherwise
     * only names starting with the text, ignoring case. For example, "co" keeps "Coke" and
     * "coffee" but not "Hot cocoa".
     */
    private void changeStockList(String searchParam) {
        if(!canChangeList)
            return;
        stockData.clear();
        adapter.clearItems();
        if(searchParam.trim().equals("")) {
            for(int i = 0 ; i < mainStockData.size() ; i++) {
                stockData.add(mainStockData.get(i));
            }
        } else {
            for(int i = 0 ; i < mainStockData.size() ; i++) {
               if(mainStockData.get(i).getName().toLowerCase().startsWith(searchParam.toLowerCase())) {
                    stockData.add(mainStockData.get(i));
               }
            }
        }

        adapter.updateDataSet();
    }

    /**
     * Counts only clicks the stock adapter has tagged as "cart", then clears the tag so each click
     * is counted once.
     */
    StockAdapter.RecyclerViewClickListener stockViewClickListener = new StockAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            if(adapter.clickSource.equals("cart")) {
                itemsOnCart = itemsOnCart + 1;
                totalSelectedQuantityTextView.setText(""+itemsOnCart);
                adapter.clickSource = "";
            }
        }
    };

    /**
     * Builds two separate Stock objects per JSON entry, one for the filtered list and one for the
     * master list. If Config.stocksJson is empty, nothing loads and search filtering stays off.
     */
    public void loadStocks() {
        if(Config.stocksJson.size() > 0) {
            productsForSeaching = new String[Config.stocksJson.size()];
            for(int i = 0 ; i < Config.stocksJson.size() ; i++) {
                Stock stock = new Stock(Config.stocksJson.get(i).getAsJsonObject());
                productsForSeaching[i] = stock.getName();
                stockData.add(stock);
                mainStockData.add(new Stock(Config.stocksJson.get(i).getAsJsonObject()));
            }

            // Scan codes are loaded only when stocks are present, so with no stocks every scan
            // finds no match.
            qrcodes.addAll(QrCode.fromProducts(Config.productsJson));

            adapter.updateDataSet();

            productsForSearchAdapter = new ArrayAdapter(NewSaleActivity.this, android.R.layout.select_dialog_item, productsForSeaching);
            searchProductEdit.setThreshold(0);
            searchProductEdit.setAdapter(productsForSearchAdapter);

            canChangeList = true;
        }
    }

    /**
     * For anything but Credit: sales amount = subtotal - discount, balance = tendered - amount.
     * For example, subtotal 1000, discount 100 and tendered 1000 give amount 900 and balance 100;
     * tendered 500 gives balance -400. The parameter shadows the paymentType field.
     */
    public void computeSales(String paymentType) {
        double salesAmountResult = 0;
        double salesSubTotal = salesAdapter.totalSalesPrice();

        double cashBalanceValue = 0;

        //check payment type
        if(!paymentType.equals("Credit")) {

            double discountValue = AppHandler.toDouble(discountEdit.getText().toString());
            double amountTenderedValue = AppHandler.toDouble(amountTendered.getText().toString());

            cashTendered.setText("Cash tendered: N"+amountTenderedValue);

            discountView.setText("Total Discount: N"+discountValue);

            orderSubtotal.setText("Order Subtotal: N"+salesSubTotal);
            salesAmountResult = salesSubTotal - discountValue;

            cashBalanceValue = amountTenderedValue - salesAmountResult;
            cashBalance.setText("Cash Balance: N"+cashBalanceValue);
            salesAmount.setText("Sales Amount: N"+salesAmountResult);
        } else {
            cashTendered.setText("Cash tendered: N0.00");

            discountView.setText("Total Discount: N0.00");

            orderSubtotal.setText("Order Subtotal: N"+salesSubTotal);
            cashBalance.setText("Cash Balance: N0.00");
            salesAmount.setText("Sales Amount: N"+salesSubTotal);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from checkout closes this screen; other checkout results keep the cart
        // open.
        if(requestCode == ORDER_ACTIVITY_CONSTANT) {
            if(resultCode == RESULT_OK) {
                finish();
            }
        } else {
            // zxing returns null when the request was not its scan request; such results are then
            // ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);

            if(result != null){
                // Null contents mean the scan ended without a code, so the user is told nothing
                // was found.
                if(result.getContents() == null){
                    Toast.makeText(NewSaleActivity.this,"Result Not Found",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        qrData = result.getContents();
                        //look up the scanned code among the known QR codes
                        for(int i = 0 ; i < qrcodes.size() ; i++) {
                            // Stops at the first code that equals the scanned text and adds its
                            // stock through the adapter; a scan matching no known code changes
                            // nothing.
                            if(qrcodes.get(i).getQrCode().equals(qrData)) {
                                //add the stock linked to this code
                                int stockId = qrcodes.get(i).getStockId();
                                adapter.addProductViaQrCode(stockId);

                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
