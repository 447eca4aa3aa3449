/*
 * Shows a filling station's sales for a chosen report period and payment mode, fetched from a
 * server, with their summed amount. Selecting in either spinner stores the label in reportPeriod
 * or paymentMode and calls pullSalesFromServer. The exception is "Input Period", which first opens
 * a dialog whose two date pickers fill date fields; its Next button then builds the period string
 * and fetches. pullSalesFromServer posts these fields through Volley, and the reply is parsed into
 * FillingStationSale objects, summed and bound to a fresh adapter. Each fetch replaces the
 * reportData list, and a reply renders only while its list is still the current one.
 */
package com.meldato.apps.koretsales;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FillingStationReportsActivity extends AppCompatActivity {
    /**
     * List of sales on screen; pullSalesFromServer swaps in a new instance for every fetch, so the
     * instance's identity marks which request is current.
     */
    ArrayList<FillingStationSale> reportData = new ArrayList();
    FillingStationSalesAdapter reportAdapter;
    ArrayAdapter<CharSequence> reportPeriodsAdapter;
    EditText fromDateTextEdit;
    EditText toDateTextEdit;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    View viewInflated;
    TextView amountSummaryTextView;
    LinearLayout amountLayout;
    ProgressBar progressBar;
    TextView emptyList;
    /**
     * Holds the from date picked in the dialog and sets where that date picker opens, starting at
     * the current date and time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Same role as myCalendar, for the to date.
     */
    final Calendar myCalendar2 = Calendar.getInstance();
    /**
     * Becomes true once the dialog has been created and its button listeners attached; later
     * "Input Period" selections reuse that same dialog.
     */
    boolean viewAdded = false;
    Spinner reportPeriodSpinner;
    /**
     * Sent as the reportPeriod form parameter: either a spinner label or, after the dialog, the
     * two date field texts joined by " to ".
     */
    String reportPeriod = "Daily Report";
    /**
     * Set by a date callback just before updateDate, which reads it to choose between myCalendar
     * and myCalendar2.
     */
    String dateType = "";
    String transaction = "";
    private String inputValue;
    private Spinner paymentModeSpinner;

    private String inputPerodCaption = "";
    private String paymentMode = "";
    private QRGEncoder qrgEncoder;
    private Bitmap bitmap;
    private String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
    private ImageView qrImage;

    private RecyclerView reportRecyclerView;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_station_reports);

        this.reportRecyclerView = this.findViewById(R.id.report_item_list);
        this.reportPeriodSpinner = this.findViewById(R.id.repor_period);
        this.amountSummaryTextView = this.findViewById(R.id.total_sales);
        this.amountLayout = this.findViewById(R.id.sales_summary_layout);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.emptyList = this.findViewById(R.id.list_empty);
        this.paymentModeSpinner = this.findViewById(R.id.payment_mode);
        this.reportAdapter = new FillingStationSalesAdapter(FillingStationReportsActivity.this, this.reportData);
        this.reportRecyclerView.setHasFixedSize(true);
        this.reportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.reportRecyclerView.setAdapter(this.reportAdapter);
        // The dialog content is inflated once, with the decor view passed only for layout
        // parameters since attachToRoot is false; the date fields keep their text between openings
        // because this one view is reused.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.report_period_input_layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        fromDateTextEdit = viewInflated.findViewById(R.id.from_date);
        toDateTextEdit = viewInflated.findViewById(R.id.to_date);
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Report Period");
        builder.setView(viewInflated);
        // Both buttons get null listeners here; the real handlers are set on the shown dialog, so
        // Next runs the fetch and both buttons dismiss through explicit dismiss calls.
        builder.setPositiveButton("Next", null);
        builder.setNegativeButton("Cancel", null);
        reportPeriodsAdapter = ArrayAdapter.createFromResource(this, R.array.reports, android.R.layout.simple_spinner_item);
        reportPeriodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportPeriodSpinner.setAdapter(reportPeriodsAdapter);
        // Android calls onItemSelected once when a spinner is first laid out, so the first fetch
        // starts here and from the payment mode spinner without user action; when both fire, the
        // stale-reply check keeps only the later fetch's reply.
        reportPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FillingStationReportsActivity.this.reportPeriod = String.valueOf(parent.getItemAtPosition(position));
                if (FillingStationReportsActivity.this.reportPeriod.equals("Input Period")) {
                    if (!FillingStationReportsActivity.this.viewAdded) {
                        // Created only on the first "Input Period" selection, because the builder
                        // carries the single inflated view.
                        FillingStationReportsActivity.this.dialog = FillingStationReportsActivity.this.builder.create();
                    }
                    FillingStationReportsActivity.this.dialog.show();
                    // Button listeners are attached only once, after the dialog is first shown
                    if (FillingStationReportsActivity.this.viewAdded) return;
                    // -1 and -2 are AlertDialog's positive and negative button ids; getButton
                    // returns the buttons only after show has built them, which is why this
                    // follows dialog.show().
                    Button okButton = dialog.getButton(-1);
                    Button cancelButton = dialog.getButton(-2);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FillingStationReportsActivity.this.dialog.dismiss();
                        }
                    });
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The period becomes the two field texts joined by " to ", in the form
                            // "yyyy-MM-dd to yyyy-MM-dd"; if both fields are empty, only " to " is
                            // sent.
                            FillingStationReportsActivity.this.reportPeriod = FillingStationReportsActivity.this.fromDateTextEdit.getText().toString() + " to " + FillingStationReportsActivity.this.toDateTextEdit.getText().toString();
                            FillingStationReportsActivity.this.dialog.dismiss();
                            FillingStationReportsActivity.this.pullSalesFromServer();
                        }
                    });
                    viewAdded = true;
                    return;
                }
                // Any other label, such as "Daily Report", is sent unchanged as the period.
                FillingStationReportsActivity.this.pullSalesFromServer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The label is stored and sent as paymentMode on every later fetch, including
                // fetches started by period changes.
                FillingStationReportsActivity.this.paymentMode = String.valueOf(parent.getItemAtPosition(pos));
                FillingStationReportsActivity.this.pullSalesFromServer();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // dateType must be set before updateDate runs, because updateDate picks the calendar from
        // dateType and not from the field it is given.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateType = "from";
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDate(fromDateTextEdit);


            }

        };
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateType = "to";
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(toDateTextEdit);
            }

        };

        fromDateTextEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event opens a picker, so one tap opens one dialog; returning false
                // leaves the touch unconsumed for the EditText's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new DatePickerDialog(FillingStationReportsActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                }
                return false;
            }

        });
        toDateTextEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new DatePickerDialog(FillingStationReportsActivity.this, date2, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH), myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

                }
                return false;
            }

        });
    }

    /**
     * Formats the calendar chosen by dateType as yyyy-MM-dd with Locale.US, so the digits stay
     * ASCII whatever the device locale; the formatter converts Calendar's zero-based month, so a
     * month index of 0 prints as 01.
     */
    private void updateDate(EditText editText) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(this.dateType.equals("from") ? myCalendar.getTime() : myCalendar2.getTime()));
    }

    private void pullSalesFromServer() {
        // Emptying the old list and notifying the attached adapter clears the screen before the
        // reply arrives.
        this.reportData.clear();
        this.reportAdapter.notifyDataSetChanged();
        this.progressBar.setVisibility(View.VISIBLE);
        this.amountLayout.setVisibility(View.GONE);
        // Caption placed before the total in the summary line once the reply renders.
        this.transaction = "Transaction for " + AppHandler.getYMD();
        // A new list replaces the old one here. A response whose list has since been replaced is
        // ignored.
        this.reportData = new ArrayList();
        final ArrayList<FillingStationSale> requestData = this.reportData;
        // This adapter is bound to the new, empty list but is not attached to the RecyclerView;
        // onResponse attaches its own adapter.
        this.reportAdapter = new FillingStationSalesAdapter(FillingStationReportsActivity.this, this.reportData);
        this.reportAdapter.notifyDataSetChanged();
        // Parameters go as form fields from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.backend.example/api/sales/history"), new Response.Listener<String>() {
            // These totals belong to this request's own listener, so each fetch starts its sum at
            // zero.
            int totalQuantity = 0;
            int totalQuantitySold = 0;
            double totalAmountSold = 0.0;
            double totalProfit = 0.0;

            @Override
            public void onResponse(String response) {
                if (requestData != FillingStationReportsActivity.this.reportData) return;
                FillingStationReportsActivity.this.progressBar.setVisibility(View.GONE);
                Log.d("ReportData", response);
                // The reply must be a JSON object with a status field. If status lacks
                // "__success__", the list stays empty and the summary still shows a total of 0.0.
                JsonObject repsonseJson = (JsonObject) new JsonParser().parse(response);
                Log.d("JSON_STATUS", repsonseJson.get("status").getAsString());
                if (repsonseJson.get("status").getAsString().contains("__success__")) {
                    JsonArray reports = repsonseJson.get("data").getAsJsonArray();
                    FillingStationReportsActivity.this.reportData.clear();
                    for (int i = 0; i < reports.size(); i++) {
                        JsonObject sJson = reports.get(i).getAsJsonObject();
                        // Each data element must be an object holding every key the
                        // FillingStationSale constructor reads; otherwise the constructor throws
                        // and the rest of this reply is not rendered.
                        FillingStationSale sale = new FillingStationSale(sJson);
                        FillingStationReportsActivity.this.reportData.add(sale);
                        // Sums amount per sale; for amounts 1500.0 and 2500.5 the summary reads
                        // "Total Sales Amount N4000.5" after the caption line.
                        this.totalAmountSold += sale.getAmount();
                    }
                }
                FillingStationReportsActivity.this.amountLayout.setVisibility(View.VISIBLE);
                // A fresh adapter and layout manager are attached so the RecyclerView shows the
                // list filled above.
                FillingStationReportsActivity.this.reportAdapter = new FillingStationSalesAdapter(FillingStationReportsActivity.this, FillingStationReportsActivity.this.reportData);
                FillingStationReportsActivity.this.reportRecyclerView.setHasFixedSize(true);
                FillingStationReportsActivity.this.reportRecyclerView.setLayoutManager(new LinearLayoutManager(FillingStationReportsActivity.this));
                FillingStationReportsActivity.this.reportRecyclerView.setAdapter(FillingStationReportsActivity.this.reportAdapter);
                FillingStationReportsActivity.this.amountSummaryTextView.setText(FillingStationReportsActivity.this.transaction + "\nTotal Sales Amount N" + this.totalAmountSold);
                // The empty marker shows for a failed status as well as for an empty data array.
                if (FillingStationReportsActivity.this.reportData.size() > 0) {
                    FillingStationReportsActivity.this.emptyList.setVisibility(View.GONE);
                } else {
                    FillingStationReportsActivity.this.emptyList.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            // On failure only the progress bar is hidden; the list stays empty, the summary stays
            // hidden, and no stale-list check is made.
            public void onErrorResponse(VolleyError error) {
                FillingStationReportsActivity.this.progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("filling_station_id", "" + Config.fillingStation.getId());
                params.put("requestType", "get sales");
                params.put("rand", "" + AppHandler.rand(100, 9999));
                params.put("reportPeriod", FillingStationReportsActivity.this.reportPeriod);
                params.put("paymentMode", FillingStationReportsActivity.this.paymentMode);
                return params;
            }
        };
        // One request queue is created on the first fetch and reused after that.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        this.requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a fetch ran; stopping it halts its dispatcher threads when the
        // activity is destroyed.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Turns a period label into a day-month-year range ending at AppHandler.getDMY(). The Monthly
     * and Yearly branches take month and year from the second and third "-" separated tokens,
     * giving "01-<month>-<year> to ..." and "01-01-<year> to ...". Any other label returns the
     * current reportPeriod, not d.
     */
    public String transactionDateFormat(String d) {
        String dateTokens[] = AppHandler.getDMY().split("-");
        if (d.equals("Daily Report")) {
            return AppHandler.getDMY();
        } else if (d.equals("Weekly Report")) {
            return AppHandler.getDate("Sun") + " to " + AppHandler.getDMY();
        } else if (d.equals("Monthly Report")) {
            return "01-" + dateTokens[1] + "-" + dateTokens[2] + " to " + AppHandler.getDMY();
        } else if (d.equals("Yearly Report")) {
            return "01-01-" + dateTokens[2] + " to " + AppHandler.getDMY();
        } else {
            return (this.reportPeriod);
        }
    }
}
