/*
 * Screen that collects a new shop's details, checks the required fields and the phone number, and
 * posts them as form parameters to the server. The click handler fills the shop field first, and
 * Volley reads that same field later when it calls getParams to build the request body, so the
 * field must be replaced before the request is queued. A success status puts the returned shop and
 * data into Config and shared preferences, then moves to MyShopsActivity. Phone and email start
 * pre-filled from Config.member.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

public class ShopSetupActivity extends AppCompatActivity {
    EditText shopNameEditText, emailEditText, phoneEditText, shopAddressEditText, regNumberEditText,
        taxNumberEditText, vatNumberEditText;
    Button addButton;
    RelativeLayout loaderPane;

    private CountryCodePicker ccp;
    private AppCompatAutoCompleteTextView shopTypeAutoComplete;

    /**
     * Suggestions only: an autocomplete field still accepts any typed text. The "Warehouse" entry
     * matches the value pre-filled when the activity gets the warehouse extra.
     */
    private String[] shopTypes = {"Book Shop", "Boutique", "Pharmacy", "Supermarket", "Cosmetic Store",
            "Food Store", "Computer Accessories", "Hospital", "Provision Store", "School Store",
            "Company Store", "Electronic Gadget Store", "Filling Station", "Warehouse", "Others"};
    /**
     * Placeholder until the first tap on the add button, which builds a new instance each time.
     */
    Shop shop = new Shop();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_setup);

        shopNameEditText = (EditText) findViewById(R.id.shop_name);
        emailEditText = (EditText) findViewById(R.id.business_email);
        phoneEditText = (EditText) findViewById(R.id.business_phone);
        shopAddressEditText = (EditText) findViewById(R.id.business_address);
        regNumberEditText = (EditText) findViewById(R.id.reg_number);
        taxNumberEditText = (EditText) findViewById(R.id.tax_number);
        vatNumberEditText = (EditText) findViewById(R.id.vat_number);
        shopTypeAutoComplete = (AppCompatAutoCompleteTextView) findViewById(R.id.shop_type);

        addButton = (Button)findViewById(R.id.btnAddShop);

        loaderPane = (RelativeLayout)findViewById(R.id.loaderPane);

        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        // Registering the phone field lets the picker join its text with the selected country code
        // for getFullNumber and isValidFullNumber.
        ccp.registerCarrierNumberEditText(phoneEditText);
        ccp.setNumberAutoFormattingEnabled(true);
        // The default country is set and then applied before the member's stored number is loaded
        // into the picker.
        ccp.setDefaultCountryUsingNameCode("ng");
        ccp.resetToDefaultCountry();
        ccp.setFullNumber(Config.member.getPhone());
        emailEditText.setText(Config.member.getEmail());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_item, shopTypes);
        // Android treats a threshold of 0 or less as 1, so typing alone does not open the list on
        // empty text. The explicit showDropDown calls below open it instead.
        shopTypeAutoComplete.setThreshold(0);
        shopTypeAutoComplete.setAdapter(adapter);
        shopTypeAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens the list only when the field is empty, so focusing a field that already
                // has a type does not bring the list back up.
                if (hasFocus && shopTypeAutoComplete.getText().toString().isEmpty()){
                    shopTypeAutoComplete.showDropDown();
                }
            }
        });

        // Only the presence of the extra is checked, not its value. Both the name and the type
        // become "Warehouse".
        if (getIntent().hasExtra("warehouse")){
            shopNameEditText.setText("Warehouse");
            shopTypeAutoComplete.setText("Warehouse");
        }
        shopTypeAutoComplete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (shopTypeAutoComplete.getText().toString().isEmpty()){
                    shopTypeAutoComplete.showDropDown();
                }
                // Returning false lets the touch continue to the view's normal handling, so focus
                // and cursor placement still happen.
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new shop is built on every tap, before validation, so a rejected tap still
                // replaces the previous contents of the field.
                shop = new Shop();
                shop.setMemberId(Config.member.getId());

                shop.setName(shopNameEditText.getText().toString());

                shop.setEmail(emailEditText.getText().toString());
                // Uses the picker's full number, country code included, rather than the raw field
                // text. The emptiness check below, however, looks at the raw field.
                shop.setContactPhone(ccp.getFullNumber());
                shop.setAddress(shopAddressEditText.getText().toString());
                shop.setBusinessRegNumber(regNumberEditText.getText().toString());
                shop.setTaxNumber(taxNumberEditText.getText().toString());
                shop.setVatNumber(vatNumberEditText.getText().toString());
                shop.setShopType(shopTypeAutoComplete.getText().toString());
                shop.setCountryCode(ccp.getSelectedCountryNameCode());

                // Required fields are name, phone, address and type; email, registration, tax and
                // VAT numbers may be empty. isEmpty does not trim, so a field of spaces passes.
                if (   shopNameEditText.getText().toString().isEmpty() || phoneEditText.getText().toString().isEmpty() ||
                        shopAddressEditText.getText().toString().isEmpty() ||
                        shopTypeAutoComplete.getText().toString().isEmpty()){

                    Toast.makeText(ShopSetupActivity.this, "You must enter the fields marked in asterisks.", Toast.LENGTH_LONG).show();
                }
                else {
                    // The number is validated only after all required fields are filled, so at
                    // most one toast appears per tap.
                    if (!ccp.isValidFullNumber()) {
                        Toast.makeText(ShopSetupActivity.this, ccp.getFullNumber()+" is invalid", Toast.LENGTH_LONG).show();
                    }
                    else{
                        saveShopToServer();
                    }
                }

            }
        });
    }

    /**
     * Shows the loader before the call, and both the success and the error callbacks hide it
     * again.
     */
    private void saveShopToServer()  {
        loaderPane.setVisibility(View.VISIBLE);

        // POST request whose body comes from getParams below, not from the URL.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.salesapp.example/api/shops/add"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        Log.d("SHOPDATA", response);
                        JsonParser parser = new JsonParser();
                        // The response must parse as a JSON object; non-JSON text makes the parser
                        // throw, and any other JSON value makes the cast throw.
                        JsonObject dataObj = (JsonObject) parser.parse(response);
                        // Success is any status containing "__success__" as a substring. Every
                        // other status is shown to the user in a toast.
                        if (dataObj.get("status").getAsString().contains("__success__")) {
                            // Config.shop is set before setJsonObjects runs, and both the raw shop
                            // JSON and the data object are saved as strings for later sessions.
                            Config.shop = new Shop(dataObj.get("shop").getAsJsonObject());
                            SharedPrefManager.getInstance(ShopSetupActivity.this).saveSharedPreference("shop", dataObj.get("shop").toString());
                            Config.setJsonObjects(dataObj.get("data").getAsJsonObject(), ShopSetupActivity.this);
                            //Save shopsdata
                            SharedPrefManager.getInstance(ShopSetupActivity.this).saveSharedPreference("storeData", dataObj.get("data").getAsJsonObject().toString());

                            // If the returned shop has an empty name, the first entry of
                            // Config.shops is used instead, so that array must hold at least one
                            // shop by now or indexing throws.
                            if (Config.shop.getName().isEmpty()) {
                                Config.shop = Config.shops[0];
                            }
                            // finish removes this form from the back stack, so going back from the
                            // shops list does not return here.
                            startActivity(new Intent(ShopSetupActivity.this, MyShopsActivity.class));
                            finish();
                        } else {
                            Toast.makeText(ShopSetupActivity.this, "Error: " + dataObj.get("status").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaderPane.setVisibility(View.GONE);
                        // getMessage can be null for some Volley errors, and string concatenation
                        // then shows "Network Error: null".
                        Toast.makeText(ShopSetupActivity.this, "Network Error: "+error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("requestType","add shop");
                params.put("name", shop.getName());
                params.put("contact_phone", shop.getContactPhone());
                params.put("email", shop.getEmail());
                params.put("address", shop.getAddress());
                params.put("shop_type", shop.getShopType());
                params.put("business_reg_number", shop.getBusinessRegNumber());
                params.put("tax_number", shop.getTaxNumber());
                params.put("vat_number", shop.getVatNumber());
                params.put("image", "");
                params.put("member_id", shop.getMemberId()+"");
                params.put("rand", AppHandler.rand(100, 9999)+"");
                params.put("phone", Config.user.getPhone());
                params.put("country_code", shop.getCountryCode());
                params.put("is_admin", "1");
                return params;
            }
        };

        // Each save creates its own request queue rather than sharing one.
        Volley.newRequestQueue(this).add(request);

    }
}
