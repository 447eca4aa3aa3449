/*
 * Collects a new product's details from a form and POSTs them to the shop API. Product and
 * supplier names come from the lists in Config and feed the name suggestions and the supplier
 * spinner. The barcode field can be filled by a scan, which returns through onActivityResult. The
 * two date fields are filled by date pickers through the shared dateType field. The add button
 * checks the required fields, then sendProductToServer sends the request and moves to the product
 * list once the response reports success.
 */
package com.meldato.apps.koretsales;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditProductActivity extends AppCompatActivity{
    EditText quanityEditText, unitCostEditText, sellingPriceEditText, restockLevelEditText, productDescriptionEditText,
            manufactureDateEditText, expiryDateEditText, batchNumberEditText, barCodeEditText;
    AppCompatAutoCompleteTextView productNameAutoTextView;
    Spinner supplierSpinner;
    ImageView barcodeImage;
    Button btnAddProduct;
    private IntentIntegrator qrScan;
    /**
     * Holds the text of the most recent scan, which is also copied into the barcode field.
     */
    private String qrData = "";
    private Product[] products = {};
    private Supplier[] suppliers = {};
    /**
     * Both arrays start empty, so the adapters built from them get an empty list when Config holds
     * no products or suppliers.
     */
    private String[] supplierNames = {}, productNames = {};
    RelativeLayout loaderPane;
    /**
     * Each date field keeps its own calendar, so reopening a picker starts at that field's last
     * chosen date and not at the other field's.
     */
    final Calendar myCalendarE = Calendar.getInstance();
    final Calendar myCalendarM = Calendar.getInstance();
    Product product = new Product();
    /**
     * Set by a picker callback just before it calls updateDate, which reads it to choose which
     * calendar to format.
     */
    private String dateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product);

        productNameAutoTextView = findViewById(R.id.product_name);
        barcodeImage = findViewById(R.id.barccode_image);
        quanityEditText = findViewById(R.id.quanity);
        unitCostEditText = findViewById(R.id.unit_cost);
        sellingPriceEditText = findViewById(R.id.selling_price);
        restockLevelEditText = findViewById(R.id.restock_level);
        productDescriptionEditText = findViewById(R.id.product_description);
        manufactureDateEditText = findViewById(R.id.manufacture_date);
        expiryDateEditText = findViewById(R.id.expiry_date);
        batchNumberEditText = findViewById(R.id.batch_number);
        supplierSpinner = findViewById(R.id.suppliers);
        barCodeEditText = findViewById(R.id.bar_code);
        btnAddProduct = findViewById(R.id.btnAddProduct);
        loaderPane = findViewById(R.id.loaderPane);

        // The integrator is bound to this activity, so the scan result arrives in this activity's
        // onActivityResult.
        qrScan = new IntentIntegrator(this);

        barcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrScan.initiateScan();
            }
        });

        // Names are copied in the same order as Config.products; if the list is empty,
        // productNames stays the empty array.
        if (Config.products.length > 0){
            productNames = new String[Config.products.length];
            for(int i = 0; i < Config.products.length; i++){
                productNames[i] = Config.products[i].getName();
            }
        }

        if (Config.suppliers.length > 0){
            // One extra slot is reserved so that index 0 is an empty entry and the spinner starts
            // with no supplier chosen; with 3 suppliers the array has 4 entries and supplier j
            // sits at index j+1.
            supplierNames = new String[Config.suppliers.length + 1];
            supplierNames[0] = "";
            for (int j = 0; j < Config.suppliers.length; j++){
                supplierNames[j+1] = Config.suppliers[j].getName();
            }
        }

        final ArrayAdapter<String> supplierNamesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, supplierNames);

        final ArrayAdapter<String> productNamesAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, productNames);

        supplierNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        supplierSpinner.setAdapter(supplierNamesAdapter);

        // The focus and touch listeners below open the full list whenever the field is empty, so
        // every product name can be picked without typing.
        productNameAutoTextView.setThreshold(0);
        productNameAutoTextView.setAdapter(productNamesAdapter);
        productNameAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && productNameAutoTextView.getText().toString().isEmpty()) {
                    productNameAutoTextView.showDropDown();
                }
            }
        });
        productNameAutoTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (productNameAutoTextView.getText().toString().isEmpty()) {
                    productNameAutoTextView.showDropDown();
                }
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor as usual.
                return false;
            }
        });

        final DatePickerDialog.OnDateSetListener dateE = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The calendar is updated before dateType is set and updateDate is called, so the
                // formatted text shows the date just picked.
                myCalendarE.set(Calendar.YEAR, year);
                myCalendarE.set(Calendar.MONTH, monthOfYear);
                myCalendarE.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateType = "expiry";
                updateDate(expiryDateEditText);
            }
        };

        final DatePickerDialog.OnDateSetListener dateM = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendarM.set(Calendar.YEAR, year);
                myCalendarM.set(Calendar.MONTH, monthOfYear);
                myCalendarM.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateType = "manufacture";
                updateDate(manufactureDateEditText);
            }
        };


        expiryDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opening the dialog only on ACTION_DOWN gives one dialog per tap; otherwise the
                // move and up events of the same tap would open more.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new DatePickerDialog(EditProductActivity.this, dateE, myCalendarE
                            .get(Calendar.YEAR), myCalendarE.get(Calendar.MONTH),
                            myCalendarE.get(Calendar.DAY_OF_MONTH)).show();
                }
                return false;
            }
        });

        manufactureDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    new DatePickerDialog(EditProductActivity.this, dateM, myCalendarM
                            .get(Calendar.YEAR), myCalendarM.get(Calendar.MONTH),
                            myCalendarM.get(Calendar.DAY_OF_MONTH)).show();
                }
                return false;
            }
        });

        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, selling price and quantity are required; every other field may be
                // blank and is then sent as an empty string.
                if (productNameAutoTextView.getText().toString().isEmpty() || sellingPriceEditText.getText().toString().isEmpty()
                        || quanityEditText.getText().toString().isEmpty()){
                    Toast.makeText(EditProductActivity.this, "You must enter product name, quantity and selling price", Toast.LENGTH_LONG).show();
                }else{
                    sendProductToServer();
                }
            }
        });
        
    }

    /**
     * Formats the calendar chosen by dateType as year-month-day, for example 2024-03-09, and
     * writes it into the given field. Locale.US keeps the digits Western whatever the device
     * locale is. Callers must set dateType first.
     */
    private void updateDate(EditText textDate) {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Any value other than "manufacture" selects the expiry calendar.
        Calendar myCal = dateType.equals("manufacture")?myCalendarM:myCalendarE;
        textDate.setText(sdf.format(myCal.getTime()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parse returns null for results that did not come from the scanner; those are passed
        // on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // A result with no contents, for example when no code was read, leaves the barcode
            // field unchanged.
            if(result.getContents() == null) {
                Toast.makeText(EditProductActivity.this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else {
                try {
                    qrData = result.getContents();
                    barCodeEditText.setText(qrData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a form-encoded POST from the current field values and queues it. On a success
     * response it opens the product list. On any other response or on a network error it stays on
     * this screen with the form intact, so the user can retry.
     */
    private void sendProductToServer() {
        // The loader stays visible until one of the two listeners below hides it.
        loaderPane.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-api.example/api/"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        // The response is plain text checked for marker substrings; the success
                        // check runs first, so it wins if both markers appear.
                        if(response.contains("__success__")) {
                            Intent launchActivity = new Intent(EditProductActivity.this, ProductsActivity.class);
                            startActivity(launchActivity);
                            // finish() removes this form from the back stack, so Back from the
                            // product list does not return to a form that was already submitted.
                            finish();
                        }else if(response.contains("__EXPIRED__")){
                            Toast.makeText(EditProductActivity.this, "Your subcription has expired", Toast.LENGTH_LONG).show();
                        }else {
                            // Any other reply, such as a server-side validation message, is shown
                            // to the user as it came back.
                            Toast.makeText(EditProductActivity.this, response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(EditProductActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the post request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("requestType", "add product");
                // The fields are read when Volley builds the request body, not when the button is
                // pressed.
                params.put("name", productNameAutoTextView.getText().toString());
                params.put("quantity", quanityEditText.getText().toString());
                params.put("unit_cost", unitCostEditText.getText().toString());
                params.put("selling_price", sellingPriceEditText.getText().toString());
                params.put("restock_level", restockLevelEditText.getText().toString());
                params.put("description", productDescriptionEditText.getText().toString());
                params.put("manufacture_date", manufactureDateEditText.getText().toString());
                params.put("expiry_date", expiryDateEditText.getText().toString());
                params.put("batch_number", batchNumberEditText.getText().toString());
                // The spinner has no items when no suppliers exist
                Object selectedSupplier = supplierSpinner.getSelectedItem();
                // The spinner's displayed text is sent, so the supplier goes by name, and the
                // leading empty entry sends an empty string.
                params.put("supplier", selectedSupplier == null ? "" : selectedSupplier.toString());
                params.put("barcode", barCodeEditText.getText().toString());
                // Config.shop and Config.member must already be set when the request is sent;
                // their ids tie the product to the current shop and member.
                params.put("shop_id", ""+Config.shop.getId());
                params.put("member_id", ""+Config.member.getId());
                // Each request carries a fresh value from AppHandler.rand(100, 9999).
                params.put("r", ""+AppHandler.rand(100, 9999));
                return params;
            }
        };

        //creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }
}
