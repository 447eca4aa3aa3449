/*
 * Shows an edit form for an existing stock item, prefilled from a JSON object in the "stock"
 * extra, and posts the edited values to the backend. onCreate parses the extra into stock, fills
 * the fields, selects the stored unit in the spinner, builds product-name suggestions from
 * Config.products and wires the save, spinner and suggestion listeners. The chosen unit lives in
 * unitMeasurement, which the spinner listener and a free-text dialog update and
 * sendProductToServer sends. keepStoredUnit lets the first spinner callback keep a stored unit
 * that is not in the list. On success the returned store data replaces Config and
 * shared-preference data and StocksActivity opens. An inactive subscription, at start or in a
 * reply, shows a dialog leading to PlansActivity.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditStockActivity extends AppCompatActivity {
    AppCompatAutoCompleteTextView productNameAutoTextView;
    Spinner supplierSpinner;
    EditText quanityEditText,unitCostEditText,sellingPriceEditText,
    barCodeEditText, batchNumberEditText;
    private EditText productDescriptionEditText,restockLevelEditText;
    private RelativeLayout loaderPane;
    private Button btnSaveChanges;
    private Stock stock=new Stock();
    private String qrData="";
    private Product[] products=new Product[0];
    private Supplier[] suppliers=new Supplier[0];
    private String[] supplierNames=new String[0],productNames=new String[0];
    private final Calendar myCalendarE = Calendar.getInstance();
    private final Calendar myCalendarM = Calendar.getInstance();
    private LinearLayout manufactureDateLayout, unitCostLayout,
            suppliersLayout,quanityLayout,restockLevelLayout,batchNumberLayout;
    private Product product=new Product();
    private String dateType="",unitMeasurement="";
    private CheckBox isServiceProduct;
    private boolean viewAdded=false;
    private Spinner unitMeasurementSpinner;
    private TextView quantityCaption;
    /**
     * True only until the spinner's first selection callback when the stored unit matched no
     * entry; that callback clears it and keeps the stored unit.
     */
    private boolean keepStoredUnit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_stock);
        productNameAutoTextView=(AppCompatAutoCompleteTextView) findViewById(R.id.product_name);
        quanityEditText=(EditText) findViewById(R.id.quanity);
        unitCostEditText=(EditText) findViewById(R.id.unit_cost);
        sellingPriceEditText=(EditText) findViewById(R.id.selling_price);
         restockLevelEditText=(EditText) findViewById(R.id.restock_level);
         productDescriptionEditText=(EditText) findViewById(R.id.product_description);
        unitCostLayout=(LinearLayout) findViewById(R.id.unit_cost_layout);
        btnSaveChanges=(Button) findViewById(R.id.btnAddProduct);
        loaderPane=(RelativeLayout) findViewById(R.id.loaderPane);
        isServiceProduct=(CheckBox) findViewById(R.id.is_service_product);
        unitMeasurementSpinner=(Spinner) findViewById(R.id.unit_measurement);
        quantityCaption=(TextView) findViewById(R.id.quantity_caption);
        quanityLayout=(LinearLayout) findViewById((R.id.quanity_layout));
        restockLevelLayout=(LinearLayout) findViewById(R.id.restock_level_layout);
        // Spinner entries come from the unit_measurements array resource; the entry "others" opens
        // a free-text dialog below.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(EditStockActivity.this, R.array.unit_measurements , android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitMeasurementSpinner.setAdapter(adapter2);
        JsonParser parser=new JsonParser();
        // Every key read below must be present and non-null; Gson returns null for a missing key,
        // so the getAs call on it would throw.
        JsonObject jsonObject=(JsonObject) parser.parse(getIntent().getStringExtra("stock"));
        Log.d("STOCKDATA",getIntent().getStringExtra("stock"));
        stock.setId(jsonObject.get("id").getAsInt());
        stock.setName(jsonObject.get("name").getAsString());
        stock.setDepartment(jsonObject.get("department").getAsString());
        stock.setCategory(jsonObject.get("category").getAsString());
        stock.setSubCategory(jsonObject.get("subCategory").getAsString());
        stock.setPrice(jsonObject.get("price").getAsDouble());
        stock.setQuantity(jsonObject.get("quantity").getAsInt());
        stock.setRestockLevel(jsonObject.get("restockLevel").getAsInt());
        stock.setDescription(jsonObject.get("description").getAsString());
        stock.setImage(jsonObject.get("image").getAsString());
        stock.setTaxRate(jsonObject.get("taxRate").getAsDouble());
        stock.setShopid(jsonObject.get("shopid").getAsInt());
        stock.setMeasurement(jsonObject.get("measurement").getAsString());
        productNameAutoTextView.setText(stock.getName());
        // Numbers are shown with string concatenation, so a price of 250 appears as "250.0" and a
        // quantity of 12 as "12".
        quanityEditText.setText(stock.getQuantity()+"");
        sellingPriceEditText.setText(stock.getPrice()+"");
        restockLevelEditText.setText(stock.getRestockLevel()+"");
        productDescriptionEditText.setText(stock.getDescription());
        // The unit cost row is hidden and its field is never filled here, so unit_cost is sent
        // with whatever text the field holds.
        unitCostLayout.setVisibility(View.GONE);
        // Selects the spinner entry whose text equals the stored measurement. If none matches, the
        // first entry stays selected, but the stored unit is kept until the user picks another.
        unitMeasurement=stock.getMeasurement();
        keepStoredUnit=true;
        for(int i=0;i<unitMeasurementSpinner.getAdapter().getCount();i++){
            if(unitMeasurementSpinner.getAdapter().getItem(i).toString().equals(stock.getMeasurement())) {
                unitMeasurementSpinner.setSelection(i);
                keepStoredUnit=false;
                break;
            }
        }
        // With no cached products, productNames stays the empty array and the suggestion list is
        // empty.
        if(Config.products.length>0) {
            productNames=new String[Config.products.length];
            for (int i = 0; i < Config.products.length; i++) {
                productNames[i] = Config.products[i].getName();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, supplierNames);
        ArrayAdapter<String> productsAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, productNames);

        // The focus and touch listeners below open the full suggestion list while the field is
        // empty, since typing alone would need at least one character.
        productNameAutoTextView.setThreshold(0);
        productNameAutoTextView.setAdapter(productsAdapter);
        productNameAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b && productNameAutoTextView.getText().toString().isEmpty()){
                    productNameAutoTextView.showDropDown();
                }
            }
        });
        productNameAutoTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(productNameAutoTextView.getText().toString().isEmpty()){
                    productNameAutoTextView.showDropDown();
                }
                // Returning false lets the touch go on to the view, so focus and cursor placement
                // still work.
                return false;
            }
        });


        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only name and quantity are checked before sending; the other fields go as typed.
                if(productNameAutoTextView.getText().toString().isEmpty() || quanityEditText.getText().toString().isEmpty()){
                    Toast.makeText(EditStockActivity.this, "You must enter product name, quantity and selling price", Toast.LENGTH_LONG).show();
                }else{
                    sendProductToServer();
                }
            }
        });

        unitMeasurementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs once for the initial selection when the stored unit matched no entry,
                // showing that unit in the caption instead of the first list entry.
                if(keepStoredUnit){
                    keepStoredUnit=false;
                    String unit=unitMeasurement.isEmpty() ? "" : "("+unitMeasurement+")";
                    quantityCaption.setText("Quantity *   "+unit);
                    return;
                }
                String text = String.valueOf(adapterView.getItemAtPosition(i));
                // For "others" the unit changes only when the dialog reports input, e.g. "crate"
                // gives the caption "Quantity *   (crate)"; until then the previous unit stays.
                if(text.equals("others")){
                    InputDialogBox inputDialogBox=new InputDialogBox(EditStockActivity.this, (ViewGroup) EditStockActivity.this.getWindow().getDecorView().getRootView());
                    inputDialogBox.setInputOkayEventListener(new InputDialogBox.OnInputCapturedEventListener() {
                        @Override
                        public void onInputCaptured() {
                            String unit=inputDialogBox.getInputText().isEmpty() ? "" : "("+inputDialogBox.getInputText()+")";
                            quantityCaption.setText("Quantity *   "+unit);
                            unitMeasurement=inputDialogBox.getInputText();
                        }
                    });
                    inputDialogBox.show("Enter other unit measurement","Quantity unit");
                }else{
                    // An entry such as "kg" gives "Quantity *   (kg)"; an empty entry leaves just
                    // "Quantity *   ".
                    String unit=text.isEmpty() ? "" : "("+text+")";
                    quantityCaption.setText("Quantity *   "+unit);
                    unitMeasurement=text;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Checked once on open; the same dialog also appears when the server replies with an
        // expired status.
        if(!Config.SUBSCRIPTION_ACTIVE){
            showSubsciptionBox();
        }
    }




    /**
     * Shows the loader pane and posts the current form values; the listeners hide the pane and act
     * on the reply's "status".
     */
    private void sendProductToServer() {
        loaderPane.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.sales-backend.example/api/products/editstock"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) parser.parse(response);
                        // The reply must be a JSON object; status is checked for "__success__",
                        // then "__EXPIRED__", and anything else is shown as is.
                        if (jsonObject.get("status").getAsString().contains("__success__")) {
                            // The returned "data" object is loaded into Config and also saved
                            // under "storeData", so a later start reads the updated store.
                            Config.setJsonObjects(jsonObject.get("data").getAsJsonObject(),EditStockActivity.this);
                            SharedPrefManager.getInstance(EditStockActivity.this).saveSharedPreference("storeData",jsonObject.get("data").getAsJsonObject().toString());
                            // Opens the stock list and closes this screen instead of returning a
                            // result to the caller.
                            Intent intent=new Intent(EditStockActivity.this,StocksActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        else if (jsonObject.get("status").getAsString().contains("__EXPIRED__")) {
                            showSubsciptionBox();
                        }
                        else{
                            Toast.makeText(EditStockActivity.this, jsonObject.get("status").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(EditStockActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Read from the views when Volley builds the body, so edits made after tapping
                // save but before sending are included.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("requestType","edit stock");
                params.put("name",productNameAutoTextView.getText().toString());
                params.put("quantity",quanityEditText.getText().toString());
                params.put("unit_cost",unitCostEditText.getText().toString());
                params.put("selling_price",sellingPriceEditText.getText().toString());
                params.put("restock_level",restockLevelEditText.getText().toString());
                params.put("description",productDescriptionEditText.getText().toString());
                params.put("shop_id",Config.shop.getId()+"");
                params.put("stock_id",stock.getId()+"");
                // May be a stored unit absent from the spinner list, or text from the "others"
                // dialog.
                params.put("unit_measurement",unitMeasurement);
                params.put("r",AppHandler.rand(100,9999)+"");
                params.put("phone",Config.user.getPhone());
                // Tells the server whether the signed-in user is an admin, as "1" or "0".
                params.put("is_admin",Config.isAdmin ? "1":"0");
                return params;
            }
        };

        // A fresh request queue is created for each save.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showSubsciptionBox() {
        // Both buttons are created with null listeners and get their own below, so a tap does not
        // close the dialog by itself; each handler dismisses explicitly.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Subscription Expired");
        builder.setMessage("Your subcription has expired\nClick Renew button to renew it now.");
        builder.setPositiveButton("Renew", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog creates its buttons only when shown, so these lookups must follow
        // dialog.show().
        final Button renewButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the plans screen; this activity stays open beneath it.
                Intent intent=new Intent(EditStockActivity.this,PlansActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds Config.products from Config.rawProducts: the text before the first "|" holds
     * records split by "~~~", each split by "~" into a Product's fields. For "a~1~~~b~2|x" the
     * first part is "a~1~~~b~2", giving records "a~1" and "b~2" and so two products. If that first
     * part has no "~", Config.products is left as it was. The -1 limit keeps trailing empty
     * fields.
     */
    private void loadProducts() {
        String[] getProducts=Config.rawProducts.split("\\|",-1);
        if(getProducts[0].contains("~")){
            String[] data=getProducts[0].split("~~~",-1);
            Config.products=new Product[data.length];
            for(int i=0;i<data.length;i++){
                String arr[]=data[i].split("~",-1);
                Product product=new Product(arr);
                Config.products[i]=product;
            }
        }
    }
}
