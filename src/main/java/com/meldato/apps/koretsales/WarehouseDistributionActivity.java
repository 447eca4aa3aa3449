/*
 * Lets a warehouse user choose a destination shop, fill a cart with stock items and post that cart
 * to the server as a distribution. Stock records from Config.stocksJson are loaded into a master
 * list and a filtered list that feed a searchable picker dialog, and items can also be added by
 * typing an exact product name or by scanning a QR code. The picker's selection list becomes the
 * cart, and the distribute button turns it into a "~"-joined string plus Config.orders before
 * sending it. The chosen shop, held in shopX, must be set before items can be added or the order
 * dialog can advance, and filtering stays off until loadStocks has run with data.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WarehouseDistributionActivity extends AppCompatActivity {

    /**
     * Destination shops, with warehouse-type shops left out; the shop at index i here appears at
     * spinner position i + 1.
     */
    ArrayList<Shop> shopsArrayList = new ArrayList<>();
    private ArrayAdapter<String> shopsAdapter;
    /**
     * Spinner labels, one longer than shopsArrayList so that position 0 can hold the blank entry.
     */
    String[] shops = new String[0];
    private Spinner shopsSpinner;

    TextView totalSalesTextView;
    Button cancelSales;
    private Button distributeButton;
    RecyclerView salesItemsRecyclerView;
    LinearLayout controlbuttonsLayout;
    ImageButton barcode;

    ImageButton addNewItem;
    SalesItemsAdapter salesAdapter;
    TextView shopName;
    private LinearLayout customerLayout;
    private LinearLayout paymentOptionLayout;
    private TextView paymentOptionsCaption;
    private TextView salesAmountCaption;
    private Button nextButton;
    AlertDialog.Builder orderBuilder;

    private IntentIntegrator qrScan;

    private LinearLayout salesSummaryLayout;

    /**
     * Request code compared in onActivityResult; a RESULT_OK reply carrying this code closes the
     * screen.
     */
    private final int ORDER_ACTIVITY_CONSTANT = 2000;

    private String qrData = "";
    private ArrayList<QrCode> qrcodes = new ArrayList<>();

    ArrayList<SalesItem> salesData = new ArrayList<SalesItem>();
    TextView emptyList;
    private int warehouseId;
    private ViewGroup viewGroup;
    AlertDialog dialog;
    RecyclerView stockItemsRecyclerView;
    /**
     * Working list shown in the picker; changeStockList clears and refills it from mainStockData
     * on every search change.
     */
    private ArrayList<Stock> stockData = new ArrayList<Stock>();

    /**
     * Master copy of all stock, kept as separate Stock objects so that filtering stockData never
     * loses entries.
     */
    private ArrayList<Stock> mainStockData = new ArrayList<Stock>();

    StockAdapter adapter;
    AutoCompleteTextView searchProductEdit;

    ArrayAdapter productsForSearchAdapter;
    Button btnAddSearchProduct;
    /**
     * Becomes true after the first opening of the picker dialog, so the dialog is created and its
     * buttons are wired only once.
     */
    boolean viewAdded = false;

    /**
     * Rebuilt on each distribute tap from the cart, with items joined by "~", and sent as the
     * warehouseData parameter.
     */
    String salesToString = "";

    String strAmountTendered = "";
    String strDiscount = "";
    String strCustomer = "";
    String strCustomerPhone = "";
    String customerSex = "";
    String paymentType = "";

    Button orderSalers;
    RelativeLayout loaderPane;
    TextView totalVat, customerView, discountView, cashTendered, cashBalance, salesAmount;
    EditText amountTendered, discountEdit;
    EditText customerName, customerPhone;
    RadioButton rdbCash, rdbCredit, rdbPos, rdbTransfer, rdbMale, rdbFemale;
    String[] productsForSeaching = {};
    /**
     * Id of the stock whose name exactly equals the search text, or 0 when no name matches.
     */
    int searchedStockId = 0;

    View viewInflated;
    AlertDialog.Builder builder;
    LinearLayout cashPaymentLayout;
    View viewInflated2;
    AlertDialog orderDialog;
    private int totalQuantity;
    /**
     * Counts clicks reported by the picker as cart clicks while the dialog is open; it is reset to
     * 0 when Done is pressed.
     */
    private int itemsOnCart = 0;
    /**
     * Stays false until loadStocks has filled the lists, so changeStockList does nothing before
     * any data is present.
     */
    private boolean canChangeList = false;
    private TextView totalSelectedQuantityTextView;
    /**
     * Currently chosen destination; an id of 0 is treated as no shop selected, and both the add
     * button and the Next button check it.
     */
    private Shop shopX = new Shop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_distribution);

        // A missing extra yields 0.
        warehouseId = getIntent().getIntExtra("warehouseId", 0);

        // Shop type is compared case-insensitively, so "Warehouse" and "WAREHOUSE" are both
        // excluded.
        for (int i = 0; i < Config.shopsJson.size(); i++){
            Shop shop = new Shop(Config.shopsJson.get(i).getAsJsonObject());
            if (!shop.getShopType().toLowerCase().equals("warehouse")){
                shopsArrayList.add(shop);
            }
        }

        // First entry is blank so that no shop is preselected
        shops = new String[shopsArrayList.size() + 1];
        shops[0] = "";
        int count = 0;
        // The pre-increment writes names from index 1 onward; with three shops the array becomes
        // blank, shop 0, shop 1, shop 2.
        for (int i = 0; i < shopsArrayList.size(); i++){
            shops[++count] = shopsArrayList.get(i).getName();
        }

        shopsSpinner = (Spinner) findViewById(R.id.to_shop);
        shopsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shops);

        shopsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shopsSpinner.setAdapter(shopsAdapter);

        // The window's root view is used as the parent for inflating both dialog layouts and is
        // handed to the cart adapter.
        viewGroup = (ViewGroup) getWindow().getDecorView().getRootView();
        emptyList = (TextView) findViewById(R.id.list_empty);
        totalSalesTextView = (TextView) findViewById(R.id.total_sales);
        cancelSales = findViewById(R.id.btnCancelSales);
        distributeButton = findViewById(R.id.btnDistribute);
        controlbuttonsLayout = findViewById(R.id.control_buttons_layout);
        // Cancel and distribute stay hidden until the cart holds at least one item.
        controlbuttonsLayout.setVisibility(View.GONE);

        salesItemsRecyclerView = (RecyclerView) findViewById(R.id.sales_item_list);
        // The first cart adapter has no click listener; it is replaced by one that has
        // recyclerViewClickListener once items are added.
        salesAdapter = new SalesItemsAdapter(this, salesData);
        salesAdapter.setViewGroup(viewGroup);
        salesItemsRecyclerView.setHasFixedSize(true);
        salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        salesItemsRecyclerView.setAdapter(salesAdapter);

        addNewItem = findViewById(R.id.add_new_sale_item);
        shopName = findViewById(R.id.shop_name);

        adapter = new StockAdapter(this, stockData, stockViewClickListener);
        LayoutInflater layoutInflater = LayoutInflater.from(WarehouseDistributionActivity.this);
        // Inflated without attaching, because the view is given to the picker dialog's builder and
        // not to the activity layout.
        viewInflated = layoutInflater.inflate(R.layout.new_sale_popup_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        stockItemsRecyclerView = (RecyclerView) viewInflated.findViewById(R.id.sales_listview);
        stockItemsRecyclerView.setHasFixedSize(true);
        stockItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stockItemsRecyclerView.setAdapter(adapter);
        searchProductEdit = (AutoCompleteTextView) viewInflated.findViewById(R.id.search_product_edit);
        btnAddSearchProduct = (Button) viewInflated.findViewById(R.id.addSearchProduct);
        barcode = viewInflated.findViewById(R.id.barcode);
        qrScan = new IntentIntegrator(this);

        totalSelectedQuantityTextView = (TextView) viewInflated.findViewById(R.id.selected_quantity);

        warehouseId = getIntent().getIntExtra("warehouseId", 0);
        // Has to run after the picker adapter, search field and counter exist, because it fills
        // the adapter and sets the autocomplete source.
        loadStocks();

        LayoutInflater layoutInflater2 = LayoutInflater.from(WarehouseDistributionActivity.this);
        // Second layout holding the payment, customer and summary sections used by the order
        // dialog.
        viewInflated2 = layoutInflater2.inflate(R.layout.order_sales_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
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
        salesAmountCaption = (TextView) viewInflated2.findViewById(R.id.sales_amount_caption);


        nextButton = (Button) viewInflated2.findViewById(R.id.btnNext);

        // The order dialog opens on the payment step; Next hides that step and reveals the
        // customer and summary sections.
        customerLayout.setVisibility(View.GONE);
        salesSummaryLayout.setVisibility(View.GONE);

        orderBuilder = new AlertDialog.Builder(this);
        orderBuilder.setTitle("Complete Distribution");
        orderBuilder.setView(viewInflated2);

        // The null listeners still make the buttons appear, and handlers can then be attached to
        // them after the dialog is shown.
        orderBuilder.setPositiveButton("Continue", null);
        orderBuilder.setNegativeButton("Cancel", null);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Products");
        builder.setView(viewInflated);

        // Handlers are set on the real buttons after show() instead of here, so Done closes the
        // dialog only when its handler calls dismiss.
        builder.setPositiveButton("Done", null);
        builder.setNegativeButton("Cancel", null);

        shopsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the blank label; for example position 3 selects shopsArrayList
                // index 2, while choosing the blank again resets shopX to an empty Shop.
                if (i > 0) {
                    shopX = shopsArrayList.get(i - 1);
                    Toast.makeText(WarehouseDistributionActivity.this, shopX.getName(), Toast.LENGTH_SHORT).show();
                }
                else{
                    shopX = new Shop();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from the payment step to the customer step only when a shop is chosen and,
                // for cash, transfer or POS payment, a nonzero tendered amount is entered; credit
                // skips the amount check.
                if (shopX.getId() == 0) {
                    Toast.makeText(WarehouseDistributionActivity.this, "You must select a shop first", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppHandler.toDouble(amountTendered.getText().toString()) == 0 &&
                        (rdbCash.isChecked() || rdbTransfer.isChecked() || rdbPos.isChecked())) {
                    Toast.makeText(WarehouseDistributionActivity.this, "You must enter the amount tendered", Toast.LENGTH_LONG).show();
                    return;
                }

                paymentOptionLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.VISIBLE);
                salesSummaryLayout.setVisibility(View.VISIBLE);
            }
        });

        addNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopX.getId() == 0) {
                    Toast.makeText(WarehouseDistributionActivity.this, "You must select a shop first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // AlertDialog buttons exist only after show(), which is why the button lookups
                // come after dialog.show and are done on the first opening only.
                if (!viewAdded) {dialog = builder.create();}
                dialog.show();
                if (!viewAdded) {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker's selection list becomes the cart by reference, and a new
                            // cart adapter with the click listener is built so that later edits
                            // update the totals.
                            salesData = adapter.selectedSalesItems;
                            salesAdapter = new SalesItemsAdapter(WarehouseDistributionActivity.this, salesData, recyclerViewClickListener);
                            salesAdapter.setViewGroup(viewGroup);
                            salesItemsRecyclerView.setHasFixedSize(true);
                            salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(WarehouseDistributionActivity.this));
                            salesItemsRecyclerView.setAdapter(salesAdapter);
                            totalSalesTextView.setText(salesAdapter.salesToString());

                            // The empty message and the cancel/distribute controls are swapped
                            // according to whether the cart has items.
                            if (salesData.size() > 0){
                                emptyList.setVisibility(View.GONE);
                                controlbuttonsLayout.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyList.setVisibility(View.VISIBLE);
                                controlbuttonsLayout.setVisibility(View.GONE);
                            }

                            dialog.dismiss();

                            // Clears the picker's cart-click counter and its clickSource so the
                            // next opening counts from zero.
                            itemsOnCart = 0;
                            totalSelectedQuantityTextView.setText("0");
                            adapter.clickSource = "";
                        }
                    });
                }
                viewAdded = true;
                // On every opening the counter shows the cart's current total quantity, which can
                // differ from itemsOnCart until a cart click updates it.
                totalSelectedQuantityTextView.setText("" + salesAdapter.totalSalesQuantity());
            }
        });

        cancelSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        distributeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salesToString = "";
                // Config.orders gets one Order per cart line, in the same order as the "~"-joined
                // string.
                Config.orders = new Order[salesData.size()];
                // Items are joined with "~" as separator
                for (int i = 0; i < salesData.size(); i++) {
                    salesToString += salesData.get(i).toString() + "~";
                    Config.orders[i] = new Order(salesData.get(i).getItemName(),
                            salesData.get(i).getStock().getId(),
                            salesData.get(i).getPrice(),
                            salesData.get(i).getQuantity(),
                            0, "",
                            Config.user.getPhone(),
                            AppHandler.getMySqlDateTime(), 0);
                }
                // Drops the trailing separator; with items "A" and "B" the loop builds "A~B~", and
                // this leaves "A~B".
                salesToString = salesToString.substring(0, salesToString.length() - 1);

                Log.d("salesToString", salesToString);
                // The loader pane lives in the order dialog layout and is hidden again by both the
                // success and the error handler.
                loaderPane.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopserver.example/api/warehouse/distribute"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        JsonParser parser = new JsonParser();
                        JsonObject json = (JsonObject) parser.parse(response);
                        // Success is judged by the status text containing "__success__"; the
                        // returned data object then goes to Config.setJsonObjects before the
                        // screen closes, and any other status leaves the cart in place.
                        if (json.get("status").getAsString().contains("__success__")) {
                            Config.setJsonObjects(json.get("data").getAsJsonObject(), WarehouseDistributionActivity.this);
                            Toast.makeText(WarehouseDistributionActivity.this, "Products distributed successfully", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else {
                            Toast.makeText(WarehouseDistributionActivity.this, "No Product was distributed", Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(WarehouseDistributionActivity.this, "Network error has occured.", Toast.LENGTH_LONG).show();
                        loaderPane.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> prams = new HashMap<>();
                        prams.put("warehouse_id", Config.shop.getId() + "");
                        prams.put("shop_id", shopX.getId() + "");
                        prams.put("requestType", "distribute");
                        // Sends a random value from AppHandler.rand(100, 9999) with each request.
                        prams.put("rand", AppHandler.rand(100, 9999) + "");
                        prams.put("warehouseData", salesToString);
                        prams.put("phone", Config.user.getPhone());
                        prams.put("is_admin", "member".equals(Config.user.getType()) ? "1" : "0");
                        return prams;
                    }
                };

                // A new request queue is created on every distribute tap.
                RequestQueue requestQueue = Volley.newRequestQueue(WarehouseDistributionActivity.this);
                requestQueue.add(stringRequest);
            }
        });

        searchProductEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters the picker first and then looks for an exact, case-sensitive name match
                // in the filtered list; an exact name always passes the case-insensitive prefix
                // filter, so a match in mainStockData is still found.
                String searchTerm = searchProductEdit.getText().toString();

                changeStockList(searchTerm);

                boolean isContained = false;
                for (int i = 0; i < stockData.size(); i++) {
                    Stock stock = stockData.get(i);
                    if (stock.getName().equals(searchTerm)) {
                        searchedStockId = stock.getId();
                        isContained = true;
                        break;
                    }
                }

                if (!isContained) {
                    searchedStockId = 0;
                }
            }
        });

        btnAddSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one unit of the first stock whose name matches the text exactly; with no
                // match nothing is added, but the cart is still rebuilt from the selection list.
                String searchTerm = searchProductEdit.getText().toString();

                for (int i = 0; i < stockData.size(); i++) {
                    Stock stock = stockData.get(i);
                    if (stock.getName().equals(searchTerm)) {
                        adapter.addSaleItem(stock, 1);
                        break;
                    }
                }

                // The cart is reset to the picker adapter's selection list. The loop above adds
                // the found item to that list, so it is carried over.
                salesData = adapter.selectedSalesItems;
                salesAdapter = new SalesItemsAdapter(WarehouseDistributionActivity.this, salesData, recyclerViewClickListener);
                salesAdapter.setViewGroup(viewGroup);
                salesItemsRecyclerView.setHasFixedSize(true);
                salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(WarehouseDistributionActivity.this));
                salesItemsRecyclerView.setAdapter(salesAdapter);
                totalSalesTextView.setText(salesAdapter.salesToString());

                // Unlike the Done handler, this only shows the controls and never hides them.
                if (salesData.size() > 0){
                    emptyList.setVisibility(View.GONE);
                    controlbuttonsLayout.setVisibility(View.VISIBLE);
                }

                btnAddSearchProduct.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged with an empty term, which restores the
                // full stock list and resets searchedStockId to 0.
                searchProductEdit.setText("");
            }
        });

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan result comes back through onActivityResult.
                qrScan.initiateScan();
            }
        });

    }

    /**
     * Runs when a cart row is clicked and refreshes the summary text and the selected-quantity
     * counter from the cart adapter.
     */
    SalesItemsAdapter.RecyclerViewClickListener recyclerViewClickListener = new SalesItemsAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View view, int position) {
            totalSalesTextView.setText(salesAdapter.salesToString());
            totalSelectedQuantityTextView.setText("" + salesAdapter.totalSalesQuantity());
        }
    };

    /**
     * Counts a click only when the picker adapter has marked it with clickSource "cart", and
     * clears the mark so each counted click needs a fresh one.
     */
    StockAdapter.RecyclerViewClickListener stockViewClickListener = new StockAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View view, int position) {
            if (adapter.clickSource.equals("cart")) {
                itemsOnCart += 1;
                totalSelectedQuantityTextView.setText("" + itemsOnCart);
                adapter.clickSource = "";
            }
        }
    };

    /**
     * An empty or whitespace-only term restores every stock item; otherwise only names starting
     * with the term are kept, ignoring case, so "ri" keeps "Rice" but not "Fried rice". Both the
     * list and the adapter's items are cleared before refilling, and updateDataSet redraws the
     * picker.
     */
    private void changeStockList(String searchItem) {
        if (!canChangeList) {return;}

        stockData.clear();
        adapter.clearItems();
        if (searchItem.trim().equals("")) {
            for (int i = 0; i < mainStockData.size(); i++) {
                stockData.add(mainStockData.get(i));
            }
        } else {
            for (int i = 0; i < mainStockData.size(); i++) {
                if (mainStockData.get(i).getName().toLowerCase().startsWith(searchItem.toLowerCase())) {
                    stockData.add(mainStockData.get(i));
                }
            }
        }
        adapter.updateDataSet();
    }

    /**
     * Does nothing when Config.stocksJson is empty, and in that case canChangeList stays false and
     * search never filters the picker. Each JSON entry is parsed twice so that stockData and
     * mainStockData hold separate objects, and productsForSeaching keeps the names in the same
     * order as the JSON.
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

            // QR codes built from Config.productsJson map scanned text to stock ids for
            // onActivityResult.
            qrcodes.addAll(QrCode.fromProducts(Config.productsJson));
            adapter.updateDataSet();

            productsForSearchAdapter = new ArrayAdapter(WarehouseDistributionActivity.this, android.R.layout.select_dialog_item, productsForSeaching);
            searchProductEdit.setThreshold(0);
            searchProductEdit.setAdapter(productsForSearchAdapter);

            canChangeList = true;
        }
    }

    TextView paymentMethod, orderSubtotal;

    /**
     * For any payment other than "Credit", the sales amount is the cart subtotal minus the
     * discount, and the balance is the tendered cash minus that amount; for example a subtotal of
     * 5000, a discount of 200 and 5000 tendered give an amount of 4800 and a balance of 200.
     * Credit shows zero cash, discount and balance and uses the subtotal as the sales amount.
     */
    public void computeSales(String pmt) {

        double salesPrice = salesAdapter.totalSalesPrice();
        if (!pmt.equals("Credit")) {
            double discount = AppHandler.toDouble(discountEdit.getText().toString());
            double amount_tendered = AppHandler.toDouble(amountTendered.getText().toString());
            cashTendered.setText("Cash tendered: N" + amount_tendered);
            discountView.setText("Total Discount: N" + discount);
            orderSubtotal.setText("Order Subtotal: N" + salesPrice);
            double salesAmt = salesPrice - discount;
            double balance = amount_tendered - salesAmt;
            cashBalance.setText("Cash Balance: N" + balance);
            salesAmount.setText("Sales Amount: N" + salesAmt);
        } else {
            cashTendered.setText("Cash tendered: N0.00");
            discountView.setText("Total Discount: N0.00");
            orderSubtotal.setText("Order Subtotal: N" + salesPrice);
            cashBalance.setText("Cash Balance: N0.00");
            salesAmount.setText("Sales Amount: N" + salesPrice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_ACTIVITY_CONSTANT) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            // parseActivityResult returns null for requests that did not come from the scanner,
            // and null contents mean the scan returned no data.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        qrData = result.getContents();
                        // Only the first QR code whose text equals the scan is used; its stock is
                        // added through the picker adapter and the method returns, while a scan
                        // with no match changes nothing.
                        for (int i = 0; i < qrcodes.size(); i++) {
                            if (qrcodes.get(i).getQrCode().equals(qrData)) {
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
