/*
 * Shows sales reports for the current shop, fetched from the backend and listed in a RecyclerView.
 * The user picks the report type with two radio buttons, a period with a spinner and a payment
 * mode with a second spinner. Each change stores the choice in a field and calls
 * pullSalesFromServer, which posts those fields to the backend. The JSON reply is parsed into
 * SalesRecord rows for a summary or SalesOrder rows with their items, and a new adapter plus a
 * totals caption are installed. Tapping an order row either prints a receipt on the built-in or
 * Bluetooth printer, or opens the order's details screen, depending on which part of the row the
 * adapter reports was clicked.
 */
package com.meldato.apps.koretsales;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportsActivity extends AppCompatActivity {
    /**
     * Summary rows shown when reportType is "Summary". pullSalesFromServer swaps in a fresh list
     * each time and the response handler builds a new adapter over it, so don't keep a long-lived
     * reference to this list.
     */
    ArrayList<SalesRecord> reportData= new ArrayList<>();
    /**
     * Order rows shown for the "Sales Order" report. The click listener looks up orders here by
     * adapter position, so it must stay the same list the current order adapter was built with.
     */
    ArrayList<SalesOrder> reportOrderData= new ArrayList<>();
    private RecyclerView reportRecyclerView;
    SalesSummaryAdapter reportAdapter;
    SalesOrderAdapter reportOrderAdapter;
    ArrayAdapter<CharSequence> reportPeriodsAdapter;
    Spinner reportPeriodSpinner;
    RadioButton summaryReport;
    RadioButton salesOrderReport;
    ProgressBar progressBar;
    AlertDialog dialog;
    AlertDialog.Builder builder;
    TextView amountSummaryTextView;
    TextView emptyList;
    LinearLayout amountLayout;
    View viewInflated;
    EditText fromDateTextEdit;
    EditText toDateTextEdit;
    /**
     * Holds the chosen "from" date. It also seeds the from-date picker, so reopening the picker
     * starts at the last choice, or at today on first use.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the chosen "to" date and seeds the to-date picker, in the same way as myCalendar does
     * for the "from" date.
     */
    final Calendar myCalendar2 = Calendar.getInstance();
    /**
     * Turns true after the period dialog has been built and its buttons wired. Later "Input
     * Period" selections then only show the same dialog again.
     */
    boolean viewAdded = false;
    /**
     * Either "Summary" or "Sales Order". It picks the branch in pullSalesFromServer and is sent to
     * the server as the reportType parameter.
     */
    String reportType = "Summary";
    /**
     * Either a spinner label such as "Daily Report" or, after the period dialog, a custom "from to
     * to" string. It is sent as reportPeriod and also drives the caption text.
     */
    String reportPeriod = "Daily Report";
    /**
     * Tells updateDate which calendar to format: "from" means myCalendar, and anything else means
     * myCalendar2.
     */
    String dateType = "";
    /**
     * Caption prefix built in pullSalesFromServer and placed at the top of the totals text.
     */
    String transaction = "";
    private ImageView qrImage;

    private String inputValue;
    private Bitmap bitmap;
    private String inputPerodCaption = "";
    private QRGEncoder qrgEncoder;
    private String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
    private Spinner paymentModeSpinner;
    /**
     * Empty until the payment-mode spinner reports a selection. It is sent as is in the
     * paymentMode parameter.
     */
    private String paymentMode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        reportRecyclerView = findViewById(R.id.report_item_list);
        summaryReport = findViewById(R.id.sales_type_summary);
        salesOrderReport = findViewById(R.id.sales_type_orders);
        reportPeriodSpinner = findViewById(R.id.repor_period);
        amountSummaryTextView = findViewById(R.id.total_sales);
        amountLayout = findViewById(R.id.sales_summary_layout);
        progressBar = findViewById(R.id.progressBar);
        emptyList =  findViewById(R.id.list_empty);
        paymentModeSpinner = findViewById(R.id.payment_mode);

        reportAdapter = new SalesSummaryAdapter(ReportsActivity.this, reportData);
        // recyclerViewClickListener is a field initializer, so it already exists when onCreate
        // runs even though it is declared at the end of the class.
        reportOrderAdapter = new SalesOrderAdapter(ReportsActivity.this, reportOrderData, recyclerViewClickListener);

        reportRecyclerView.setHasFixedSize(true);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(ReportsActivity.this));
        // The list starts with the summary adapter, which matches the default reportType of
        // "Summary".
        reportRecyclerView.setAdapter(reportAdapter);


        //Alert dialog to input period
        viewInflated = LayoutInflater.from(ReportsActivity.this).inflate(R.layout.report_period_input_layout,
                (ViewGroup) getWindow().getDecorView().getRootView(), false);
        // The period dialog's view is inflated once and reused, so dates typed or picked earlier
        // are still there when the dialog is opened again.
        fromDateTextEdit =  viewInflated.findViewById(R.id.from_date);
        toDateTextEdit = viewInflated.findViewById(R.id.to_date);
        builder = new AlertDialog.Builder(ReportsActivity.this);
        builder.setTitle("Set Report Period");
        builder.setView(viewInflated);


        // Null listeners still make the buttons appear. The real click handlers are set on the
        // Button objects after the first show.
        builder.setPositiveButton("Next", null);
        builder.setNegativeButton("Cancel", null);

        reportPeriodsAdapter = ArrayAdapter.createFromResource(this, R.array.reports, android.R.layout.simple_spinner_item);
        reportPeriodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportPeriodSpinner.setAdapter(reportPeriodsAdapter);

        reportPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry's text is compared below against fixed labels, so these labels
                // must match the strings in R.array.reports.
                reportPeriod = String.valueOf(parent.getItemAtPosition(position));

                // A custom period needs dates first, so the fetch waits for the dialog's Next
                // button. Every other period fetches at once.
                if(reportPeriod.equals("Input Period")){
                    // The dialog is created only on the first "Input Period" selection. Later
                    // selections reuse it.
                    if(!viewAdded){
                        dialog =  builder.create();
                    }

                    dialog.show();

                    // AlertDialog.getButton returns null until the dialog has been shown, which is
                    // why the buttons are wired after show(). This happens only once, since the
                    // same dialog object is reused.
                    if(!viewAdded){
                        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                        negativeButton.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                dialog.dismiss();
                            }
                        });


                        // A click listener set straight on the Button replaces the dialog's
                        // built-in auto-dismiss, so this handler dismisses the dialog itself
                        // before fetching.
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Joins both fields as "F to T". For example, fields "A" and "B"
                                // give "A to B", and empty fields give " to ". The same string is
                                // then sent to the server and used in the caption.
                                reportPeriod = fromDateTextEdit.getText().toString() + " to " + toDateTextEdit.getText().toString();
                                dialog.dismiss();
                                pullSalesFromServer();
                            }
                        });
                    }

                    // Set on every "Input Period" selection. Only the first change matters,
                    // because it stops the dialog from being rebuilt and its buttons from being
                    // wired again.
                    viewAdded = true;
                }else
                    pullSalesFromServer();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label of the selected payment mode and refreshes the report with it.
                paymentMode = String.valueOf(parent.getItemAtPosition(position));
                pullSalesFromServer();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        summaryReport.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Switches to the per-product summary and refetches. The list is cleared and the
                // adapter replaced when the reply arrives.
                reportType = "Summary";
                pullSalesFromServer();
            }
        } );

        salesOrderReport.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Any value other than "Summary" takes the order branch of pullSalesFromServer.
                reportType = "Sales Order";
                pullSalesFromServer();
            }
        } );

        final DatePickerDialog.OnDateSetListener dateF = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet( DatePicker view, int year, int monthOfYear,
                                   int dayOfMonth ) {

                // DatePicker gives a zero-based month, which is what Calendar.MONTH expects, so
                // the value is set without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // dateType has to be set before updateDate, because updateDate picks which
                // calendar to format by reading it.
                dateType = "from";
                updateDate(fromDateTextEdit );
            }

        };

        final DatePickerDialog.OnDateSetListener dateT = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet( DatePicker view, int year, int monthOfYear,
                                   int dayOfMonth ) {

                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Marks the "to" calendar so that updateDate formats myCalendar2 into the to-date
                // field.
                dateType = "to";
                updateDate(toDateTextEdit );
            }

        };

        fromDateTextEdit.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {

                // A picker opens only on ACTION_DOWN, so one touch gesture opens one dialog rather
                // than one per move or up event.
                if( event.getAction() == MotionEvent.ACTION_DOWN){
                    new DatePickerDialog(ReportsActivity.this, dateF, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }

                // Returning false leaves the touch unconsumed, so the EditText still gets its
                // normal touch handling.
                return false;
            }
        } );

        toDateTextEdit.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {

                if( event.getAction() == MotionEvent.ACTION_DOWN){
                    new DatePickerDialog(ReportsActivity.this, dateT, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
                }

                return false;
            }
        } );


    }

    /**
     * Writes the calendar chosen by dateType into editText in yyyy-MM-dd form: a four-digit year,
     * then a two-digit month and day, joined by dashes. Locale.US keeps the digits Western
     * whatever the device locale.
     */
    private void updateDate( final EditText editText) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String formDate;

        // Any dateType other than "from", including the initial empty value, formats myCalendar2.
        if(dateType.equals("from")){
            formDate = sdf.format(myCalendar.getTime());
        }else {
            formDate = sdf.format(myCalendar2.getTime());
        }

        editText.setText(formDate);
    }

    private void pullSalesFromServer() {
        // Both lists are emptied before the request, so nothing stale shows while the progress bar
        // runs or after a failed request.
        reportData.clear();
        reportOrderData.clear();
        reportAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        // The totals panel stays hidden until a reply arrives. The error path never shows it
        // again.
        amountLayout.setVisibility(View.GONE);
        // The daily caption uses AppHandler.getYMD(). Any other period uses transactionDateFormat,
        // giving captions such as "Transaction from X to Y".
        transaction = "Transaction for " + AppHandler.getYMD();
        if(!reportPeriod.equals("Daily Report"))
            transaction = "Transaction from " + transactionDateFormat(reportPeriod);

        // Both branches post the same parameters to the same endpoint. They differ only in the
        // reportType value and in how the reply is parsed and shown.
        if(reportType.equals("Summary")) {
            reportData = new ArrayList<>();
            reportAdapter = new SalesSummaryAdapter(ReportsActivity.this, reportData);
            reportAdapter.notifyDataSetChanged();
            reportOrderAdapter.notifyDataSetChanged();

            final String uri = Config.url("https://www.shop-backend.example/api/sales/history");
            StringRequest postRequest = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        // The totals are fields of this anonymous listener. Each call creates a
                        // new listener, so they start at zero for every request.
                        int totalQuantity = 0;
                        int totalQuantitySold = 0;
                        double totalAmountSold = 0.00;
                        double totalProfit = 0.00;



                        @Override
                        public void onResponse(String response)
                        {
                            progressBar.setVisibility(View.GONE);
                            Log.d("ReportData", response);
                            JsonParser parser = new JsonParser();
                            // The reply is expected to be a JSON object with a "status" string
                            // and, on success, a "data" array.
                            JsonObject jsObj = (JsonObject) parser .parse(response);
                            Log.d("JSON_STATUS", jsObj.get("status").getAsString());

                            // Success is a substring match on "__success__". Any other status
                            // leaves the list empty, but the code below still shows the panel with
                            // zero totals.
                            if (jsObj.get("status").getAsString().contains("__success__")) {
                                JsonArray jData = jsObj.get("data").getAsJsonArray();
                                reportData.clear();

                                for (int i = 0; i < jData.size(); i++) {
                                    JsonObject jsObj2 = jData.get(i).getAsJsonObject();

                                    SalesRecord salesRecord = new SalesRecord();
                                    salesRecord.setAmount(jsObj2.get("amount").getAsDouble());
                                    salesRecord.setProduct(jsObj2.get("product_name").getAsString());
                                    salesRecord.setQuantitySold(jsObj2.get("quantity_sold").getAsInt());
                                    salesRecord.setQuantity(jsObj2.get("quantity").getAsInt());
                                    // Profit for a row is amount minus cost. For example, amount
                                    // 500 and cost 350 give 150, and the same value is added to
                                    // totalProfit below.
                                    salesRecord.setProfit((jsObj2.get("amount").getAsDouble() - jsObj2.get("cost").getAsDouble() ));

                                    reportData.add(salesRecord);

                                    // Totals add up every row's available quantity, quantity sold,
                                    // amount and profit.
                                    totalQuantity += salesRecord.getQuantity();
                                    totalQuantitySold += salesRecord.getQuantitySold();
                                    totalAmountSold += salesRecord.getAmount();
                                    totalProfit += (jsObj2.get("amount").getAsDouble() - jsObj2.get("cost").getAsDouble() );
                                }
                            }
                            amountLayout.setVisibility(View.VISIBLE);
                            // A new adapter over the filled list is set on the RecyclerView each
                            // time. This also replaces an order adapter if the previous report was
                            // of orders.
                            reportAdapter = new SalesSummaryAdapter(ReportsActivity.this, reportData);
                            reportRecyclerView.setHasFixedSize(true);
                            reportRecyclerView.setLayoutManager(new LinearLayoutManager(ReportsActivity.this));
                            reportRecyclerView.setAdapter(reportAdapter);
                            // The caption lists the period line, total amount, quantity sold,
                            // quantity available and margin. Doubles are joined with default
                            // string conversion, so 1500.0 shows as "N1500.0".
                            amountSummaryTextView.setText( transaction + "\nTotal Amount Sold: N" + totalAmountSold +
                                    "\nOver All Quantity Sold: " + totalQuantitySold + "\nOver All Quantity Available: " +
                                    totalQuantity + "\nSales Margin: N" + totalProfit);

                            // The empty-list message shows whenever no rows were added, including
                            // when the status was not a success.
                            if(reportData.size() > 0)
                                emptyList.setVisibility(View.GONE);
                            else
                                emptyList.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // On a network or server error the spinner is hidden and nothing else
                            // changes, so the list stays empty and the totals panel stays hidden.
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Volley calls getParams when it builds the form-encoded POST body, so it
                    // sends reportType, reportPeriod and paymentMode as they are at that moment.
                    Map<String, String>  params = new HashMap<>();
                    params.put("shop_id", Config.shop.getId() + "");
                    params.put("requestType", "get sales");
                    params.put("rand", AppHandler.rand(100, 9999) + "");
                    params.put("reportType", reportType);
                    params.put("reportPeriod", reportPeriod);
                    params.put("paymentMode", paymentMode);

                    return params;
                }

            };
            // Sets a 120000 ms timeout with zero retries, so a slow report is waited on for up to
            // two minutes and is never sent twice.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(120000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Volley.newRequestQueue(ReportsActivity.this).add(postRequest);
        } else {
            // The order report swaps in a fresh list, and the response handler fills and shows
            // that list.
            reportOrderData = new ArrayList<>();
            reportOrderAdapter = new SalesOrderAdapter(ReportsActivity.this, reportOrderData);
            reportOrderAdapter.notifyDataSetChanged();

            final String uri = Config.url("https://www.shop-backend.example/api/sales/history");
            StringRequest postRequest = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        int totalQuantitySold = 0;
                        double totalAmountSold = 0.00;

                        @Override
                        public void onResponse(String response)
                        {
                            progressBar.setVisibility(View.GONE);
                            Log.d("ReportData2", response);
                            // The list is cleared when the reply arrives, so only this reply's
                            // orders are listed.
                            reportOrderData.clear();
                            JsonParser parser = new JsonParser();
                            JsonObject jsObj = (JsonObject) parser .parse(response);
                            Log.d("JSON_STATUS", jsObj.get("status").getAsString());

                            if (jsObj.get("status").getAsString().contains("__success__")) {
                                JsonArray jData = jsObj.get("data").getAsJsonArray();

                                for (int i = 0; i < jData.size(); i++) {
                                    JsonObject jsObj2 = jData.get(i).getAsJsonObject();
                                    // Joins customer name and phone with a space, turning JSON
                                    // nulls into "". When both are null this gives " ", which the
                                    // print code treats as no customer because it trims before
                                    // checking the length.
                                    String customer = (jsObj2.get("customer").isJsonNull() ? "" : jsObj2.get("customer").getAsString()) +
                                            " " + (jsObj2.get("customer_phone").isJsonNull() ? "" : jsObj2.get("customer_phone").getAsString());


                                    SalesOrder salesRecord = new SalesOrder();
                                    salesRecord.setAmount(jsObj2.get("amount").getAsDouble());
                                    salesRecord.setBalance(jsObj2.get("balance").getAsDouble());
                                    salesRecord.setCashier(jsObj2.get("name").getAsString());
                                    // A null amount_paid or discount becomes 0.00. The other
                                    // fields read here are expected to be present and non-null.
                                    salesRecord.setCashTendered(jsObj2.get("amount_paid").isJsonNull()? 0.00 : jsObj2.get("amount_paid").getAsDouble());
                                    salesRecord.setCustomer(customer);
                                    salesRecord.setDiscount(jsObj2.get("discount").isJsonNull()? 0.00 : jsObj2.get("discount").getAsDouble());
                                    salesRecord.setOrderCode(jsObj2.get("invoice").getAsString());
                                    salesRecord.setQuantitySold(jsObj2.get("quantity").getAsInt());
                                    // payment_date is passed through AppHandler.getDMY before
                                    // being stored as the order's sales date.
                                    salesRecord.setSalesDate(AppHandler.getDMY(jsObj2.get("payment_date").getAsString()));
                                    salesRecord.setPaymentMethod(jsObj2.get("payment_type").getAsString());

                                    // Each order carries an "items" array. Every entry becomes a
                                    // SalesItem with its quantity, price and product name, added
                                    // to the order.
                                    JsonArray jData2 = jsObj2.getAsJsonArray("items");
                                    JsonObject itemObject;
                                    SalesItem salesItem;

                                    for(int k = 0; k < jData2.size(); k++){
                                        itemObject = jData2.get(k).getAsJsonObject();
                                        salesItem = new SalesItem();
                                        salesItem.setQuantity( itemObject.get("quantity").getAsInt() );
                                        salesItem.setPrice( itemObject.get("price").getAsDouble() );
                                        salesItem.setItemName( itemObject.get("product_name").getAsString() );
                                        salesRecord.addItem(salesItem);
                                    }
                                    reportOrderData.add(salesRecord);
                                    // Totals sum the order-level quantity and amount, not the item
                                    // entries.
                                    totalQuantitySold += salesRecord.getQuantitySold();
                                    totalAmountSold += salesRecord.getAmount();
                                }
                            }
                            amountLayout.setVisibility(View.VISIBLE);
                            // The order adapter is built with recyclerViewClickListener, so row
                            // taps reach the print and details handling below.
                            reportOrderAdapter = new SalesOrderAdapter(ReportsActivity.this, reportOrderData, recyclerViewClickListener);
                            reportRecyclerView.setHasFixedSize(true);
                            reportRecyclerView.setLayoutManager(new LinearLayoutManager(ReportsActivity.this));
                            reportRecyclerView.setAdapter(reportOrderAdapter);
                            // The order caption shows only the total amount and quantity sold.
                            // There is no margin or stock line as in the summary.
                            amountSummaryTextView.setText( transaction + "\nTotal Amount Sold: N" + totalAmountSold +
                                    "\nOver All Quantity Sold: " + totalQuantitySold);

                            if(reportOrderData.size() > 0)
                                emptyList.setVisibility(View.GONE);
                            else
                                emptyList.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String>  params = new HashMap<>();
                    params.put("shop_id", Config.shop.getId() + "");
                    params.put("requestType", "get sales");
                    params.put("rand", AppHandler.rand(100, 9999) + "");
                    params.put("reportType", reportType);
                    params.put("reportPeriod", reportPeriod);
                    params.put("paymentMode", paymentMode);

                    return params;
                }

            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(120000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Volley.newRequestQueue(ReportsActivity.this).add(postRequest);
        }
    }

    /**
     * Turns a period label into the caption's date range. The monthly and yearly cases keep the
     * second and third dash-separated fields of today's AppHandler.getDMY() and replace the
     * leading fields with 01. For a today value of D-M-Y, "Monthly Report" gives "01-M-Y to D-M-Y"
     * and "Yearly Report" gives "01-01-Y to D-M-Y".
     */
    public String transactionDateFormat(String reportPeriodDate) {
        String todayDate = AppHandler.getDMY();
        String[] split = todayDate.split("-");
        if(reportPeriodDate.equals("Daily Report"))
            return  AppHandler.getDMY();
        else if(reportPeriodDate.equals("Weekly Report")) {
            // The weekly range starts at whatever AppHandler.getDate("Sun") returns and ends at
            // today.
            return AppHandler.getDate("Sun") + " to " +  AppHandler.getDMY();
        } else if(reportPeriodDate.equals("Monthly Report"))
            return "01-" + split[1] + "-" + split[2] + " to " +  AppHandler.getDMY();
        else if(reportPeriodDate.equals("Yearly Report"))
            return "01-01" + "-" + split[2] + " to " +  AppHandler.getDMY();
        // Any other label, such as a custom "from to to" period, falls through. It returns the
        // reportPeriod field rather than the argument, and the only caller passes that same field.
        return reportPeriod;
    }

    //RecyclerView click
    SalesOrderAdapter.RecyclerViewClickListener recyclerViewClickListener = new SalesOrderAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            // Position indexes reportOrderData, the list the current order adapter was built over.
            SalesOrder salesOrder = reportOrderData.get(position);

            // The adapter's clickSource says which part of the row was tapped. "print" prints a
            // receipt, and anything else opens the details screen.
            if (reportOrderAdapter.clickSource.equals("print")) {
                // The SmartPosPrinter path runs when the configured interface is "Internal
                // Printer" or the device model string matches. Otherwise a configured Bluetooth
                // printer is used.
                if(Config.defaultPrinter.getIinterface().equals("Internal Printer") || Build.MODEL.equals("CS10C")) {
                    /////////////////SMART POS PRINT//////////////////////////////////////////////
                    String log = "\n" + Config.shop.getName() + "\n" +
                            Config.shop.getContactPhone() + "\n";
                    String logAmount = "Order Code: " + salesOrder.getOrderCode() + "";
                    log = log + logAmount + "\n";
                    log += "PURCHASED ITEMS" + "\n________________________________" + "\n";
                    // Receipt totals are recomputed from the items: quantity sums item quantities,
                    // and total sums item prices for the Sub Total line.
                    int quantity = 0;
                    double total = 0;
                    for (int j = 0; j < salesOrder.getItems().size(); j++) {
                        // An item's price is treated as its line total, since the unit price below
                        // divides it by the quantity.
                        total = total + salesOrder.getItems().get(j).getPrice();
                        quantity += salesOrder.getItems().get(j).getQuantity();
                        log += "Item: " + salesOrder.getItems().get(j).getItemName() + "\n";
                        log += "Quantity: " + salesOrder.getItems().get(j).getQuantity() + "\n";
                        // Unit price is price divided by quantity as a double. For example, price
                        // 600 and quantity 3 print "Unit Price: N200.0".
                        log += "Unit Price: N" + (salesOrder.getItems().get(j).getPrice()) / salesOrder.getItems().get(j).getQuantity() + "\n";
                        log += "Total Price: N" + salesOrder.getItems().get(j).getPrice() + "" + "\n________________________________\n\n";
                    }
                    log += "\nPAYMENT APPROVED\n";
                    log += "Payment Method: " + salesOrder.getPaymentMethod() + "\n";
                    log += "Total Items: " + quantity + "\n";
                    log += "Sub Total: N" + total + "\n";
                    log += "Discount: " + salesOrder.getDiscount() + "\n";
                    log += "Total: " + salesOrder.getAmount() + "\n";
                    log += "Amount Tendered: " + salesOrder.getCashTendered() + "\n";
                    log += "Balance: " + salesOrder.getBalance() + "\n";
                    log += "Cashier: " + salesOrder.getCashier() + "\n";
                    // The customer line is printed only when the name-and-phone string is not
                    // blank after trimming.
                    if (salesOrder.getCustomer().trim().length() > 0)
                        log += "Customer: " + salesOrder.getCustomer() + "" + "\n";
                    log += "Trans. Date: " + salesOrder.getSalesDate() + "\n";
                    log += "-------------------------------\n";


                    // The receipt prints in order: logo bitmap, the text built above, a barcode of
                    // the order code, a closing rule, then print() to output it.
                    SmartPosPrinter printer = new SmartPosPrinter();
                    if (printer.isCanPrint()) {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.koretsalelogo);
                        printer.printPhoto(bmp);
                        printer.printString(log);                                                                   //print string
                        printer.printBarcode(salesOrder.getOrderCode());                                                                 //print barcode
                        printer.printString(" \n\n-------------------------------\n"); //Print String
                        printer.print();


                    } else {
                        // If the built-in printer reports it cannot print, only a toast is shown
                        // and nothing is sent.
                        Toast.makeText(ReportsActivity.this, "Could not print using SmartPos", Toast.LENGTH_LONG).show();
                    }
                }else{
                    //Bluetooth Connect
                    if (!Config.defaultPrinter.getBluetoohPrinter().isEmpty()) {
                        // The Bluetooth receipt is a list of Printable chunks, each holding its
                        // text as bytes in the platform default charset, an alignment command and
                        // a flag. They print in list order.
                        ArrayList<Printable> printables = new ArrayList<>();

                        //Print Shop Name and Contact
                        String logo = "\n" + Config.shop.getName() + "\n" +
                                Config.shop.getContactPhone() + "\n";
                        String orderCode = "Order Code: " + salesOrder.getOrderCode();
                        printables.add(new Printable(logo.getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));
                        printables.add(new Printable(orderCode.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                        printables.add(new Printable("\nPURCHASED ITEMS".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));

                        int quantity = 0;
                        double total = 0;
                        String itemLog = "\n________________________________\n";
                        for (int j = 0; j < salesOrder.getItems().size(); j++) {
                            total = total + salesOrder.getItems().get(j).getPrice();
                            quantity += salesOrder.getItems().get(j).getQuantity();
                            itemLog += "Item: " + salesOrder.getItems().get(j).getItemName() + "\n";
                            itemLog += "Quantity: " + salesOrder.getItems().get(j).getQuantity() + "\n";
                            itemLog += "Unit Price: N" + (salesOrder.getItems().get(j).getPrice()) / salesOrder.getItems().get(j).getQuantity() + "\n";
                            itemLog += "Total Price: N" + salesOrder.getItems().get(j).getPrice() + "" + "\n________________________________\n\n";
                        }
                        // All item blocks go into one left-aligned chunk, and the payment details
                        // go into another after the centred "PAYMENT APPROVED" heading.
                        printables.add(new Printable(itemLog.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                        printables.add(new Printable("\nPAYMENT APPROVED\n".getBytes(), PrinterCommands.ESC_ALIGN_CENTER, true));

                        itemLog = "Payment Method: " + salesOrder.getPaymentMethod() + "\n";
                        itemLog += "Total Items: " + quantity + "\n";
                        itemLog += "Sub Total: N" + total + "\n";
                        itemLog += "Discount: " + salesOrder.getDiscount() + "\n";
                        itemLog += "Total: " + salesOrder.getAmount() + "\n";
                        itemLog += "Amount Tendered: " + salesOrder.getCashTendered() + "\n";
                        itemLog += "Balance: " + salesOrder.getBalance() + "\n";
                        itemLog += "Cashier: " + salesOrder.getCashier() + "\n";
                        if (salesOrder.getCustomer().trim().length() > 0)
                            itemLog += "Customer: " + salesOrder.getCustomer() + "" + "\n";
                        itemLog += "Trans. Date: " + salesOrder.getSalesDate() + "\n";
                        itemLog += "-------------------------------\n\n\n";
                        printables.add(new Printable(itemLog.getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));

                        // PrinterHandler is created for each print and given this activity.
                        PrinterHandler printerHandler = new PrinterHandler(ReportsActivity.this);
                        if (Config.defaultPrinter.getIinterface().equals("Internal Printer")) {
                            printerHandler.smartPosPrintBytes(printables);
                            printerHandler.smartPosPrintBarcode(salesOrder.getOrderCode(), "\n\n\n");
                        } else {
                            // Three trailing blank lines are added as a final chunk before the
                            // receipt is sent.
                            printables.add(new Printable("\n\n\n".getBytes(), PrinterCommands.ESC_ALIGN_LEFT, false));
                            // The receipt is sent only if FindBluetoothDevice reports the printer
                            // was found. Otherwise a toast says it was not found.
                            if (printerHandler.FindBluetoothDevice()) {
                                try {
                                    // Open, print and disconnect run in that order. An IOException
                                    // from any of them shows its message in a toast and skips the
                                    // steps after it.
                                    printerHandler.openBluetoothPrinter();
                                    printerHandler.printBytes(printables);
                                    printerHandler.disconnectBT();
                                } catch (IOException e) {
                                    Toast.makeText(ReportsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ReportsActivity.this, "Bluetooth Printer not found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            } else {
                // Any other tap opens SalesOrderDetailsActivity.
                Intent intent = new Intent(ReportsActivity.this, SalesOrderDetailsActivity.class);
                // The order is passed as a JSON string from toJsonString under the "salesOrder"
                // extra, which the details screen reads.
                intent.putExtra("salesOrder", salesOrder.toJsonString());
                Log.d("salesOrderJson", salesOrder.toJsonString());
                startActivity(intent);
            }

        }
    };

}
