/*
 * Provides the form for adding a product or service to the shop and posts it to the server.
 * onCreate first rebuilds the shared product and supplier arrays from their JSON, then fills the
 * name autocomplete and supplier spinner from them and wires the scanner, date pickers, service
 * checkbox and unit spinner. Those listeners write into fields such as unitMeasurement and the two
 * calendars. On submit, sendProductToServer reads every field at send time. On success it caches
 * the returned store data and moves to StocksActivity. An expired-subscription status, or an
 * inactive subscription at startup, opens the renewal dialog instead.
 */
package com.meldato.apps.koretsales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddProductActivity extends AppCompatActivity{

    AppCompatAutoCompleteTextView productNameAutoTextView;
    EditText manufactureDateEditText, batchNumberEditText, barCodeEditText;
    private EditText quanityEditText, sellingPriceEditText, productDescriptionEditText, expiryDateEditText, unitCostEditText, restockLevelEditText;
    private Button btnAddProduct;
    Spinner supplierSpinner;
    private Spinner unitMeasurementSpinner;
    private String qrData = "";
    private RelativeLayout loaderPane;
    private ImageButton barcodeImage;
    private TextView quantityCaption;
    private IntentIntegrator qrScan;
    /**
     * Declared empty, so they are never null, even though this class later reads the Config arrays
     * instead.
     */
    private Product[] products = new Product[0];
    private Supplier[] suppliers = new Supplier[0];
    /**
     * Empty until onCreate fills them; the supplier list always gets a leading blank entry, so it
     * has at least one item.
     */
    private String[] supplierNames = new String[0];
    private String[] productNames = new String[0];
    /**
     * Holds the last expiry date picked and also seeds the picker, so reopening it shows that date
     * rather than today.
     */
    private final Calendar myCalendarE = Calendar.getInstance();
    /**
     * Same role as myCalendarE, but for the manufacture date.
     */
    private final Calendar myCalendarM = Calendar.getInstance();
    private Product product = new Product();
    /**
     * Set by each date listener just before updateDate, which uses it to choose which calendar to
     * format.
     */
    private String dateType = "";
    private CheckBox isServiceProduct;
    private boolean viewAdded = false;
    /**
     * Sent as the unit_measurement parameter; filled from the unit spinner or from the custom text
     * typed after choosing "others".
     */
    private String unitMeasurement = "";
    private LinearLayout quanityLayout, restockLevelLayout, suppliersLayout, manufactureDateLayout, expiryDateLayout, batchNumberLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        // Must run before the name list is built below, because that list reads Config.products,
        // which this call rebuilds.
        loadProducts();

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
        supplierSpinner = findViewById(R.id.suppliers);// suppliers options
        barCodeEditText = findViewById(R.id.bar_code);
        btnAddProduct = findViewById(R.id.btnAddProduct);
        loaderPane = findViewById(R.id.loaderPane);
        isServiceProduct = findViewById(R.id.is_service_product);
        unitMeasurementSpinner = findViewById(R.id.unit_measurement);
        quantityCaption = findViewById(R.id.quantity_caption);
        // Runs before the supplier adapter is attached further down; after that, the spinner's own
        // default is also position 0, the blank entry.
        supplierSpinner.setSelection(0);


        quanityLayout = findViewById(R.id.quanity_layout);
        restockLevelLayout = findViewById(R.id.restock_level_layout);
        manufactureDateLayout = findViewById(R.id.manufacture_date_layout);
        expiryDateLayout = findViewById(R.id.expiry_date_layout);
        batchNumberLayout = findViewById(R.id.batch_number_layout);

        suppliersLayout = findViewById(R.id.suppliers_layout);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.unit_measurements, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        unitMeasurementSpinner.setAdapter(adapter);


        // The scan result comes back through onActivityResult, which fills the barcode field.
        qrScan = new IntentIntegrator(this);
        barcodeImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                qrScan.initiateScan();
            }
        });


        // If there are no products, productNames stays the empty array from its declaration, so
        // the autocomplete simply offers nothing.
        if (Config.products.length > 0)
        {
            productNames = new String[Config.products.length];

            for (int i = 0; i < Config.products.length; i++)
            {
                productNames[i] = Config.products[i].getName();
            }
        }

        if (Config.suppliers.length > 0)
        {
            // One extra slot so position 0 is blank. Suppliers "A" and "B" give {"", "A", "B"},
            // and leaving the spinner at 0 sends an empty supplier.
            supplierNames = new String[Config.suppliers.length+1];
            supplierNames[0] = "";
            for (int i = 0; i < Config.suppliers.length; i++)
            {
                supplierNames[i+1] = Config.suppliers[i].getName();
            }
        }else {
            // With no suppliers this allocates one slot, so the spinner still holds a single blank
            // choice.
            supplierNames = new String[Config.suppliers.length+1];
            supplierNames[0] = "";
        }

        ArrayAdapter supplierAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, supplierNames);
        ArrayAdapter autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, productNames);
        supplierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        supplierSpinner.setAdapter(supplierAdapter);
        // With threshold 0 and the focus and touch listeners below, the full product list can drop
        // down before anything is typed.
        productNameAutoTextView.setThreshold(0);
        productNameAutoTextView.setAdapter(autoCompleteAdapter);

        productNameAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only when the box is empty, so the list does not pop up over a name that has
                // already been typed.
                if (hasFocus && productNameAutoTextView.getText().toString().isEmpty())
                {
                    productNameAutoTextView.showDropDown();
                }
            }
        });

        productNameAutoTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (productNameAutoTextView.getText().toString().isEmpty())
                {
                    productNameAutoTextView.showDropDown();
                }
                // Returning false lets the touch carry on to the text view, so it still gains
                // focus and places the cursor.
                return false;
            }
        });

        final DatePickerDialog.OnDateSetListener expiryDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarE.set(Calendar.YEAR, year);
                // monthOfYear from the picker is zero-based, like Calendar.MONTH, so it is stored
                // unchanged.
                myCalendarE.set(Calendar.MONTH, monthOfYear);
                myCalendarE.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Set before updateDate so the method formats this calendar and not the
                // manufacture one.
                dateType = "expiry";
                updateDate(expiryDateEditText);
            }

        };

        final DatePickerDialog.OnDateSetListener manufactureDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarM.set(Calendar.YEAR, year);
                myCalendarM.set(Calendar.MONTH, monthOfYear);
                myCalendarM.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateType = "manufacture";
                updateDate(manufactureDateEditText);
            }

        };


        expiryDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-down event opens a picker, so one tap opens one dialog and not
                // another for each move or lift event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    new DatePickerDialog(AddProductActivity.this, expiryDateListener, myCalendarE
                            .get(Calendar.YEAR), myCalendarE.get(Calendar.MONTH),
                            myCalendarE.get(Calendar.DAY_OF_MONTH)).show();

                }
                // False keeps normal EditText handling of the touch as well as opening the dialog.
                return false;
            }
        });

        manufactureDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    new DatePickerDialog(AddProductActivity.this, manufactureDateListener, myCalendarM
                            .get(Calendar.YEAR), myCalendarM.get(Calendar.MONTH),
                            myCalendarM.get(Calendar.DAY_OF_MONTH)).show();

                }
                return false;
            }
        });

        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only name, selling price and quantity are required; every other field may be
                // sent as an empty string.
                if ((!productNameAutoTextView.getText().toString().isEmpty()) && ((!sellingPriceEditText.getText().toString().isEmpty()) && ((!quanityEditText.getText().toString().isEmpty()))))
                {
                    sendProductToServer();

                }else {

                    Toast.makeText(AddProductActivity.this, "You must enter product name, quantity and selling price", Toast.LENGTH_LONG).show();
                }

            }
        });

        isServiceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each layout is hidden while the box is checked and shown again when it is
                // unchecked, so the stock-related inputs appear only for physical products.
                quanityLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);
                restockLevelLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);
                manufactureDateLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);
                expiryDateLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);
                batchNumberLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);

                suppliersLayout.setVisibility(isServiceProduct.isChecked()? View.GONE : View.VISIBLE);

                // Runs on every click, checked or not. A service product therefore still passes
                // the quantity check while its quantity field is hidden.
                quanityEditText.setText("1");
            }
        });

        unitMeasurementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String typeSelected = "";
                // Android also reports the spinner's first selection here once it is laid out, so
                // unitMeasurement normally holds the first entry before the user touches it.
                typeSelected = String.valueOf(adapterView.getItemAtPosition(i));
                if (typeSelected.equals("others"))
                {
                    // The dialog receives the window's root view as its parent group.
                    InputDialogBox inputDialogBox = new InputDialogBox(AddProductActivity.this, (ViewGroup) getWindow().getDecorView().getRootView());
                    inputDialogBox.setInputOkayEventListener(new InputDialogBox.OnInputCapturedEventListener() {
                        @Override
                        public void onInputCaptured() {

                            String inputText = "";
                            if (inputDialogBox.getInputText().isEmpty())
                            {
                                inputText = "";
                            }else {
                                // Runs only after the user confirms. Typing "box" sets the caption
                                // to "Quantity *   (box)", and an empty entry leaves only
                                // "Quantity *".
                                inputText = "("+inputDialogBox.getInputText()+")";
                            }
                            quantityCaption.setText("Quantity *"+ "   " +inputText);
                            // Stores the raw text without the brackets used in the caption.
                            unitMeasurement = inputDialogBox.getInputText();
                        }
                    });

                    inputDialogBox.show("Enter other unit measurement", "Quantity unit");
                }else {

                    String input = "";
                    if (typeSelected.isEmpty())
                    {
                        input = "";
                    }else {
                        // A selection shown as "box" becomes "(box)" in the caption, while
                        // unitMeasurement keeps plain "box".
                        input = "("+typeSelected+")";
                    }
                    quantityCaption.setText("Quantity *"+ "   " +input);
                    unitMeasurement = typeSelected;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

        // Checked once, after all listeners are wired, so the form stays usable behind the dialog.
        if (!Config.SUBSCRIPTION_ACTIVE)
        {
            showSubsciptionBox();
        }


        }


    /**
     * Output is zero-padded year-month-day. Locale.US keeps the digits Western, whatever the
     * device locale.
     */
    private void updateDate(EditText el) {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Any value other than "manufacture", including the initial empty string, falls through to
        // the expiry calendar.
        if (dateType.equals("manufacture"))
        {
            el.setText(sdf.format(myCalendarM.getTime()));
        }else {
            el.setText(sdf.format(myCalendarE.getTime()));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returns null when the result does not belong to the scanner, and that case is passed to
        // the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null)
        {
            // No contents means the scan ended without a code, for example when it was backed out
            // of; the barcode field is then left as it was.
            if (result.getContents() == null)
            {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            }
            else
            {
                //if qr contains data
                try
                {
                    qrData = result.getContents();
                    // Overwrites any barcode typed by hand with the scanned text.
                    barCodeEditText.setText(qrData);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void sendProductToServer()
    {
        // Hidden again in both the success and the error callbacks, so the loader never stays up
        // after a reply.
        loaderPane.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopapi.example/api/products/add"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loaderPane.setVisibility(View.GONE);
                        // The reply must be a JSON object with a "status" string; "data" is read
                        // only on success and "message" only on other statuses.
                        JsonObject result = (JsonObject) new JsonParser().parse(response);
                        String status = result.get("status").getAsString();
                        if (status.contains("__success__"))
                        {
                            // The returned data replaces the shared store state and is also saved
                            // under "storeData", so the stock screen opened next sees the new
                            // product.
                            Config.setJsonObjects(result.get("data").getAsJsonObject(), AddProductActivity.this);
                            SharedPrefManager.getInstance(AddProductActivity.this).saveSharedPreference("storeData", result.get("data").getAsJsonObject().toString());
                            Intent in = new Intent(AddProductActivity.this, StocksActivity.class);
                            startActivity(in);
                            // Finishing removes the form from the back stack, so Back from the
                            // stock list does not reopen the form that was already submitted.
                            finish();

                        }else {
                            // An expired status opens the renewal dialog instead of showing the
                            // server message.
                            if (status.contains("__EXPIRED__"))
                            {
                                showSubsciptionBox();
                            }else {
                                Toast.makeText(AddProductActivity.this, result.get("message").getAsString(), Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loaderPane.setVisibility(View.GONE);
                        // Covers transport and HTTP failures; the form keeps its contents so it
                        // can be sent again.
                        Toast.makeText(AddProductActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("requestType","add product");
                params.put("name",productNameAutoTextView.getText().toString());
                params.put("quantity",quanityEditText.getText().toString());
                params.put("unit_cost",unitCostEditText.getText().toString());
                params.put("selling_price",sellingPriceEditText.getText().toString());
                params.put("restock_level",restockLevelEditText.getText().toString());
                params.put("description",productDescriptionEditText.getText().toString());
                params.put("manufacture_date",manufactureDateEditText.getText().toString());
                params.put("expiry_date",expiryDateEditText.getText().toString());
                params.put("batch_number",batchNumberEditText.getText().toString());
                // Sends the visible supplier name, which is an empty string when the blank first
                // entry is selected.
                params.put("supplier",supplierSpinner.getSelectedItem().toString());
                params.put("barcode",barCodeEditText.getText().toString());
                params.put("shop_id",Config.shop.getId()+"");
                params.put("member_id",Config.member.getId()+"");
                // The checkbox is sent as "1" or "0"; hidden fields such as dates and batch number
                // are still sent with whatever they hold.
                params.put("service_product", isServiceProduct.isChecked()? "1": "0");
                params.put("unit_measurement", unitMeasurement);
                // A fresh value from AppHandler.rand(100, 9999) is added on each send.
                params.put("r", AppHandler.rand(100, 9999)+"");
                params.put("phone",Config.user.getPhone());
                params.put("is_admin",Config.isAdmin? "1" : "0");
                params.put("is_manager",Config.isManager? "1" : "0");


                return params;
            }
        };


        // A new queue is created for each submission, and this request is its only entry.
        Volley.newRequestQueue(AddProductActivity.this).add(stringRequest);
    }

    private void showSubsciptionBox()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Subscription Expired");
        builder.setMessage("Your subcription has expired\nClick Renew button to renew it now.");
        // Null listeners here; the real handlers are attached to the buttons after show().
        builder.setPositiveButton("Renew", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Looked up only after show(), because an AlertDialog creates its buttons when it is first
        // shown.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A listener set directly on the button replaces the dialog's automatic dismissal,
                // so each button must dismiss the dialog itself.
                dialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddProductActivity.this, PlansActivity.class);
                // The dialog closes after PlansActivity starts, but this activity stays open
                // underneath.
                startActivity(intent);

                //dismiss the dialog box
                dialog.dismiss();

            }
        });
    }

    private void loadProducts()
    {

        // Always replaced, sized to match the JSON array, so an empty JSON array gives an empty
        // product array.
        Config.products = new Product[Config.productsJson.size()];
        for (int i = 0; i < Config.productsJson.size(); i++)
        {
            Config.products[i] = new Product(Config.productsJson.get(i).getAsJsonObject());
        }

        // Suppliers are rebuilt only when the JSON has entries; otherwise Config.suppliers keeps
        // whatever it already held.
        if (Config.suppliersJson.size() > 0)
        {
            Config.suppliers = new Supplier[Config.suppliersJson.size()];
            for (int i = 0; i < Config.suppliersJson.size(); i++)
            {
                Config.suppliers[i] = new Supplier(Config.suppliersJson.get(i).getAsJsonObject());
            }
        }

    }
}
