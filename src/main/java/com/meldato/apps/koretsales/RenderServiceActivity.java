/*
 * Runs the screen where a user builds a sale of services and sends it to checkout. On creation it
 * fills the service list from Config.servicesJson, sets up two dialogs from inflated layouts (one
 * to pick services, one with payment, customer and summary fields), then opens the picker at once.
 * The picker's adapter owns the selection list; when the picker's Done button or the search-add
 * button is pressed, salesData is pointed at that list and the on-screen adapter is rebuilt over
 * it. Pressing Order packs the lines into Config.orders and a "~"-joined string and starts
 * CheckoutActivity, and this activity finishes when checkout returns RESULT_OK.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RenderServiceActivity extends AppCompatActivity {

    /**
     * Request code for CheckoutActivity, matched again in onActivityResult.
     */
    private final int ORDER_ACTIVITY_CONSTANT = 2000;

    /**
     * Starts empty, but after a selection it is the same list object as the picker adapter's
     * selectedSalesItems, not a copy.
     */
    ArrayList<SalesItem> salesData = new ArrayList<>();
    /**
     * Services offered in the picker; the picker adapter was built over this same list, so filling
     * it and calling updateDataSet refreshes the picker.
     */
    private ArrayList<Stock> stockData = new ArrayList<>();
    ServiceItemAdapter salesAdapter;
    ServiceStockAdapter adapter;
    ArrayAdapter productsForSearchAdapter;

    RecyclerView salesItemsRecyclerView, stockItemsRecyclerView;
    TextView emptyList, totalSalesTextView, paymentMethod, salesAmount, cashTendered, cashBalance, discountView,
            totalVat, orderSubtotal, customerView;

    private TextView paymentOptionsCaption;
    private TextView salesAmountCaption;
    EditText customerPhone;
    EditText customerName, amountTendered, discountEdit;
    Button orderSalers, cancelSales;
    View viewInflated, viewInflated2;
    AlertDialog.Builder builder, orderBuilder;
    AutoCompleteTextView searchProductEdit;
    Button btnAddSearchProduct;
    LinearLayout cashPaymentLayout, controlbuttonsLayout;
    RadioButton rdbMale, rdbFemale, rdbCash, rdbCredit, rdbPos, rdbTransfer;
    private LinearLayout customerLayout, salesSummaryLayout, paymentOptionLayout;
    ImageButton addNewItem;
    AlertDialog dialog;
    AlertDialog orderDialog;
    RelativeLayout loaderPane;
    private Button nextButton;
    /**
     * False until the picker dialog has been created and its buttons wired, so both happen only on
     * the first open.
     */
    boolean viewAdded = false;
    String salesToString = "";
    String strAmountTendered = "";
    String strDiscount = "";
    String strCustomer = "";
    String strCustomerPhone = "";
    String customerSex = "";
    String paymentType = "";
    /**
     * Service names for the search suggestions, one per record loaded, in load order.
     */
    String[] productsForSeaching = new String[0];
    /**
     * Id of the service whose name equals the search text exactly, or 0 when none does.
     */
    int searchedStockId = 0;

    /**
     * A new instance starts with this false and onCreate runs once per instance, so each creation
     * of this activity replaces Config.jsonSales.
     */
    private boolean jsonSalesCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_render_service);

        if (!jsonSalesCreated){
            Config.jsonSales = new JsonSales();
            jsonSalesCreated = true;
        }
        emptyList = (TextView) findViewById(R.id.list_empty);
        totalSalesTextView = (TextView) findViewById(R.id.total_sales);
        cancelSales = (Button) findViewById(R.id.btnCancelSales);
        orderSalers = (Button) findViewById(R.id.btnOrderSales);
        controlbuttonsLayout = (LinearLayout) findViewById(R.id.control_buttons_layout);
        // The cancel/order buttons stay hidden until at least one service is selected.
        controlbuttonsLayout.setVisibility(View.GONE);
        salesItemsRecyclerView = (RecyclerView) findViewById(R.id.sales_item_list);
        // First adapter has no row-click listener; it is replaced by one built with
        // recyclerViewClickListener once items are chosen.
        salesAdapter = new ServiceItemAdapter(this, salesData);
        salesItemsRecyclerView.setHasFixedSize(true);
        salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        salesItemsRecyclerView.setAdapter(salesAdapter);

        addNewItem = (ImageButton) findViewById(R.id.add_new_sale_item);

        adapter = new ServiceStockAdapter(this, stockData);
        // Inflated with the window's root for layout parameters but not attached, because the view
        // is handed to the picker dialog builder.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.new_service_popup_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        stockItemsRecyclerView = (RecyclerView) viewInflated.findViewById(R.id.services_listview);
        stockItemsRecyclerView.setHasFixedSize(true);
        stockItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stockItemsRecyclerView.setAdapter(adapter);
        searchProductEdit = (AutoCompleteTextView) viewInflated.findViewById(R.id.search_product_edit);
        btnAddSearchProduct = (Button) viewInflated.findViewById(R.id.addSearchProduct);

        // Must run after the picker adapter and search field exist, since loadStocks refreshes the
        // one and sets suggestions on the other.
        loadStocks();

        viewInflated2 = LayoutInflater.from(this).inflate(R.layout.order_sales_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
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
        // The customer and summary sections appear only after Next passes its tendered-amount
        // check.
        customerLayout.setVisibility(View.GONE);
        salesSummaryLayout.setVisibility(View.GONE);
        orderBuilder = new AlertDialog.Builder(this);
        orderBuilder.setTitle("Complete Sales Order");
        orderBuilder.setView(viewInflated2);
        // With null listeners, AlertDialog's default click behaviour closes this dialog when
        // either button is pressed.
        orderBuilder.setPositiveButton("Order", null);
        orderBuilder.setNegativeButton("Cancel", null);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Service Items");
        builder.setView(viewInflated);
        // The picker's real handlers are attached after show(), because the dialog's buttons exist
        // only once it is shown; they then close the dialog only where they call dismiss.
        builder.setPositiveButton("Done", null);
        builder.setNegativeButton("Cancel", null);

        // Credit hides the cash-entry fields and computeSales("Credit") shows zero tendered,
        // discount and balance.
        rdbCredit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.GONE);
                paymentMethod.setText("Payment Method: Credit");
                paymentType = "Credit";
                computeSales("Credit");
            }
        });

        rdbCash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: Cash");
                paymentType = "Cash";
                computeSales("Cash");
            }
        });

        rdbPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: POS");
                paymentType = "POS";
                computeSales("POS");
            }
        });

        rdbTransfer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashPaymentLayout.setVisibility(View.VISIBLE);
                paymentMethod.setText("Payment Method: Transfer");
                paymentType = "Transfer";
                computeSales("Transfer");
            }
        });


        // Writes "name - phone" without the "Customer:" caption or the N/A case that the phone
        // watcher uses, so the label's form depends on which field was edited last.
        customerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                customerView.setText(customerName.getText().toString() + " - " + customerPhone.getText().toString());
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
                String custName = customerName.getText().toString();
                String custPhone = customerPhone.getText().toString();

                // N/A only when both fields are blank after trimming; one filled field still shows
                // the pair, e.g. "Customer:  - 0801".
                if (custName.trim().isEmpty() && custPhone.trim().isEmpty()){
                    customerView.setText("Customer: N/A");
                }else {
                    customerView.setText("Customer: " + custName + " - " + custPhone);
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
                // computeSales handles every method other than "Credit" alike, so passing "Cash"
                // gives the same figures POS or Transfer would.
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
                computeSales("Cash");
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks Next only when a cash, POS or transfer option is checked and the amount
                // converts to 0; with Credit or no option checked it always proceeds.
                if (AppHandler.toDouble(amountTendered.getText().toString()) == 0 && (rdbCash.isChecked() || rdbTransfer.isChecked()
                        || rdbPos.isChecked())){
                    Toast.makeText(RenderServiceActivity.this, "You must enter the amount tendered", Toast.LENGTH_LONG).show();
                }else {
                    paymentOptionLayout.setVisibility(View.GONE);
                    customerLayout.setVisibility(View.VISIBLE);
                    salesSummaryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        addNewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built once and reused, so the single inflated picker view sits in
                // only one dialog.
                if (!viewAdded) {
                    dialog = builder.create();
                }
                dialog.show();
                if (!viewAdded) {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    positiveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From here on salesData and the picker share one list, so later
                            // picker changes show on this screen the next time Done is pressed.
                            salesData = adapter.selectedSalesItems;
                            // Rebuilt with recyclerViewClickListener so row clicks refresh the
                            // total label.
                            salesAdapter = new ServiceItemAdapter(RenderServiceActivity.this, salesData, recyclerViewClickListener);
                            salesItemsRecyclerView.setHasFixedSize(true);
                            salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(RenderServiceActivity.this));
                            salesItemsRecyclerView.setAdapter(salesAdapter);
                            totalSalesTextView.setText(salesAdapter.salesToString());
                            // Emptying the selection hides the buttons and brings back the
                            // empty-list text.
                            if (salesData.size() > 0) {
                                emptyList.setVisibility(View.GONE);
                                controlbuttonsLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyList.setVisibility(View.VISIBLE);
                                controlbuttonsLayout.setVisibility(View.GONE);
                            }
                            dialog.dismiss();
                        }
                    });
                }
                viewAdded = true;
            }
        });

        cancelSales.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything to checkout.
                finish();
            }
        });

        orderSalers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so pressing Order again does not append to the previous string.
                salesToString = "";
                // Global array with one Order per selected line, in the same order as salesData;
                // each gets name, stock id, price and quantity, with 0.00, "", the user's phone,
                // the current MySQL-style time and 0 for the remaining fields.
                Config.orders = new Order[salesData.size()];
                for (int i = 0; i < salesData.size(); i++) {
                    salesToString += salesData.get(i).toString() + "~";
                    Config.orders[i] = new Order(salesData.get(i).getItemName(), salesData.get(i).getStock().getId(), salesData.get(i).getPrice(), salesData.get(i).getQuantity(), 0.00, "", Config.user.getPhone(), AppHandler.getMySqlDateTime(), 0);
                }
                // Drops the trailing separator: lines "A" and "B" build "A~B~", which becomes
                // "A~B".
                salesToString = salesToString.substring(0, (salesToString.length() - 1));
                Intent intent = new Intent(RenderServiceActivity.this, CheckoutActivity.class);
                intent.putExtra("salesData", salesToString);
                intent.putExtra("amount", salesAdapter.totalSalesPrice());
                intent.putExtra("quantity", salesAdapter.totalSalesQuantity());
                intent.putExtra("receipt", salesAdapter.toReceipt(Config.shop.getName() + " - " + Config.shop.getContactPhone()));
                intent.putExtra("salesType", "service");
                // The result comes back to onActivityResult under ORDER_ACTIVITY_CONSTANT.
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
                // Exact, case-sensitive match against the loaded names; the first matching service
                // wins.
                String producName = searchProductEdit.getText().toString();
                boolean valueExists = false;
                for (int i = 0; i < stockData.size(); i++) {
                    Stock stock = stockData.get(i);
                    if (stock.getName().equals(producName)) {
                        valueExists = true;
                        searchedStockId = stock.getId();
                        btnAddSearchProduct.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Any text that is not an exact name hides the add button and clears the id, so
                // partial typing never enables it.
                if (!valueExists) {
                    searchedStockId = 0;
                    btnAddSearchProduct.setVisibility(View.GONE);
                }
            }
        });

        btnAddSearchProduct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one unit of the first stock whose name matches to the selection, or one
                // more to its line there.
                String selectedName = searchProductEdit.getText().toString();
                for (int i = 0; i < stockData.size(); i++) {
                    Stock stock = stockData.get(i);
                    if (stock.getName().equals(selectedName)) {
                        adapter.addSaleItem(stock, 1);
                        break;
                    }
                }
                // salesData is then pointed at the popup adapter's selection list, which the item
                // was just added to, so the display below shows it.
                salesData = adapter.selectedSalesItems;
                salesAdapter = new ServiceItemAdapter(RenderServiceActivity.this, salesData, recyclerViewClickListener);
                salesItemsRecyclerView.setHasFixedSize(true);
                salesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(RenderServiceActivity.this));
                salesItemsRecyclerView.setAdapter(salesAdapter);
                totalSalesTextView.setText(salesAdapter.salesToString());
                // Unlike the Done handler this only shows the buttons and empty-text state; it
                // never hides them.
                if (salesData.size() > 0) {
                    emptyList.setVisibility(View.GONE);
                    controlbuttonsLayout.setVisibility(View.VISIBLE);
                }
                // Clearing the text fires the search watcher again, which re-evaluates the add
                // button and searchedStockId for the new text.
                btnAddSearchProduct.setVisibility(View.GONE);
                searchProductEdit.setText("");
            }
        });

        // Opens the picker as soon as the screen is created, through the same handler a tap would
        // use.
        addNewItem.callOnClick();
    }

    /**
     * Given to each rebuilt sales adapter; any row click recomputes the total label from the
     * adapter, whatever the position.
     */
    ServiceItemAdapter.RecyclerViewClickListener recyclerViewClickListener = new ServiceItemAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            totalSalesTextView.setText(salesAdapter.salesToString());
        }
    };

    /**
     * Posts shop_id, requestType "get services" and a random rand value as form parameters, then
     * turns the text reply into Stock objects appended to stockData. A reply with no "~" leaves
     * the lists and suggestions untouched, and the error listener does nothing.
     */
    public void pullStocksFromServer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-backend.example/api/"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Services are separated by "~~~", their fields by "~"
                        if (response.contains("~")) {
                            // The -1 limit keeps trailing empty pieces; "a~b~~~c~d" gives records
                            // "a~b" and "c~d", each split into fields for the Stock constructor.
                            String[] items = response.split("~~~", -1);
                            // Replaced with this reply's names only, while stockData keeps earlier
                            // entries and has these added after them.
                            productsForSeaching = new String[items.length];
                            for (int i = 0; i < items.length; i++) {
                                String[] dt = items[i].split("~", -1);
                                Stock stock = new Stock(dt);
                                productsForSeaching[i] = stock.getName();
                                stockData.add(stock);
                                Log.d("STOCK" + i, items[i]);
                            }
                            // Refreshes the picker, which reads the same stockData list.
                            adapter.updateDataSet();
                            productsForSearchAdapter = new ArrayAdapter<>(RenderServiceActivity.this, android.R.layout.select_dialog_item, productsForSeaching);
                            searchProductEdit.setThreshold(0);
                            searchProductEdit.setAdapter(productsForSearchAdapter);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", "" + Config.shop.getId());
                params.put("requestType", "get services");
                params.put("rand", "" + AppHandler.rand(100, 9999));
                return params;
            }
        };
        // A new request queue is made for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds one Stock from each JSON object in Config.servicesJson, adding it to stockData and
     * its name to the suggestion array at the same index.
     */
    public void loadStocks(){
        // With no services cached, the picker and suggestions stay empty.
        if (Config.servicesJson.size() > 0){
            productsForSeaching = new String[Config.servicesJson.size()];
            for (int i = 0; i < Config.servicesJson.size(); i++){
                Stock stock = new Stock(Config.servicesJson.get(i).getAsJsonObject());
                productsForSeaching[i] = stock.getName();
                stockData.add(stock);
            }
            adapter.updateDataSet();
            productsForSearchAdapter = new ArrayAdapter<>(RenderServiceActivity.this, android.R.layout.select_dialog_item, productsForSeaching);
            searchProductEdit.setThreshold(0);
            searchProductEdit.setAdapter(productsForSearchAdapter);
        }
    }

    /**
     * Fills the order summary views from the current sales total. For any method but "Credit":
     * total 5000, discount "500" and tendered "6000" give amount due 4500 and balance 1500;
     * tendered "4000" gives balance -500. For "Credit" the sales amount is the full total and the
     * other figures read 0.00. Numbers are appended as doubles, so 4500 shows as "N4500.0".
     */
    public void computeSales(String pMethod){
        double totalPrice = salesAdapter.totalSalesPrice();
        if (!pMethod.equals("Credit")) {
            double discount = AppHandler.toDouble(discountEdit.getText().toString());
            double tenderedAmount = AppHandler.toDouble(amountTendered.getText().toString());
            cashTendered.setText("Cash tendered: N" + tenderedAmount);
            discountView.setText("Total Discount: N" + discount);
            orderSubtotal.setText("Order Subtotal: N" + totalPrice);
            double amtDue = totalPrice - discount;
            double cashRemained = tenderedAmount - amtDue;
            cashBalance.setText("Cash Balance: N" + cashRemained);
            salesAmount.setText("Sales Amount: N" + (amtDue));
        }else {
            cashTendered.setText("Cash tendered: N" + "0.00");
            discountView.setText("Total Discount: N" + "0.00");
            orderSubtotal.setText("Order Subtotal: N" + totalPrice);
            cashBalance.setText("Cash Balance: N" + "0.00");
            salesAmount.setText("Sales Amount: N" + (totalPrice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when checkout reports success for this request; a cancelled checkout
        // returns here with the selection intact.
        if (requestCode == ORDER_ACTIVITY_CONSTANT && resultCode == RESULT_OK){
            finish();
        }
    }
}
