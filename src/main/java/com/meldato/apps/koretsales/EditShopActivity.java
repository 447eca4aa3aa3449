/*
 * Edits an existing shop. The shop arrives as a JSON string in the "ShopData" intent extra, fills
 * a Shop object and then the form. On save, the form is copied back into that object and checked
 * for required fields and a valid phone number. saveShopToServer then POSTs the object's fields.
 * On success it updates Config.shop and the stored store data from the JSON reply and opens the
 * shop list.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

public class EditShopActivity extends AppCompatActivity{
    EditText shopNameEditText, emailEditText, phoneEditText, shopAddressEditText, regNumberEditText,
            taxNumberEditText, vatNumberEditText;

    private CountryCodePicker ccp;

    private AppCompatAutoCompleteTextView  shopTypeAutoComplete;
    Button saveButton;
    RelativeLayout loaderPane;
    
    /**
     * Suggestions for the shop type field; the field still accepts any typed text, which is sent
     * as it is.
     */
    private String shopTypes[] = {"Book Shop", "Boutique", "Pharmacy", "Supermarket", "Cosmetic Store", "Food Store",
            "Computer Accessories", "Hospital", "Provision Store", "School Store", "Company Store",
            "Electronic Gadget Store", "Filling Station", "Others"};

    /**
     * Shows the shop name as loaded; editing the name field does not change this title.
     */
    private TextView oldNameTextView;

    //The shop being edited
    Shop shop = new Shop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop);

        shopNameEditText = findViewById(R.id.shop_name);
        emailEditText = findViewById(R.id.business_email);
        phoneEditText = findViewById(R.id.business_phone);
        shopAddressEditText = findViewById(R.id.business_address);
        regNumberEditText = findViewById(R.id.reg_number);
        taxNumberEditText = findViewById(R.id.tax_number);
        vatNumberEditText = findViewById(R.id.vat_number);
        shopTypeAutoComplete = findViewById(R.id.shop_type);
        saveButton = findViewById(R.id.btnSaveShop);
        loaderPane = findViewById(R.id.loaderPane);
        oldNameTextView = findViewById(R.id.personal_info_title);

        ccp = findViewById(R.id.ccp);
        // Linking the phone field lets the picker parse, format and validate the number typed
        // there together with the selected country code.
        ccp.registerCarrierNumberEditText(phoneEditText);
        ccp.setNumberAutoFormattingEnabled(true);
        ccp.setDefaultCountryUsingNameCode(shop.getCountryCode());
        ccp.resetToDefaultCountry();

        final ArrayAdapter<String> shopTypeArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, shopTypes);

        // The focus and touch listeners below open the full type list whenever the field is empty.
        shopTypeAutoComplete.setThreshold(0);
        shopTypeAutoComplete.setAdapter(shopTypeArrayAdapter);
        shopTypeAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && shopTypeAutoComplete.getText().toString().isEmpty()) {
                    shopTypeAutoComplete.showDropDown();
                }
            }
        });

        shopTypeAutoComplete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (shopTypeAutoComplete.getText().toString().isEmpty()) {
                    shopTypeAutoComplete.showDropDown();
                }
                // Returning false lets the field keep its normal touch handling.
                return false;
            }
        });

        //Actions onclicking Save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form is copied into shop before validation, because getParams later reads
                // from shop and not from the widgets; a failed check still leaves these values in
                // shop.
                shop.setName(shopNameEditText.getText().toString());
                shop.setEmail(emailEditText.getText().toString());
                // getFullNumber combines the selected country code with the typed number, so the
                // stored phone includes the country code.
                shop.setContactPhone(ccp.getFullNumber());
                shop.setAddress(shopAddressEditText.getText().toString());
                shop.setBusinessRegNumber(regNumberEditText.getText().toString());
                shop.setTaxNumber(taxNumberEditText.getText().toString());
                shop.setVatNumber(vatNumberEditText.getText().toString());
                shop.setShopType(shopTypeAutoComplete.getText().toString());


                // Name, phone, address and shop type are required; email and the registration, tax
                // and VAT numbers may be blank.
                if (shopNameEditText.getText().toString().isEmpty() || phoneEditText.getText().toString().isEmpty()
                        || shopAddressEditText.getText().toString().isEmpty() || shopTypeAutoComplete.getText().toString().isEmpty()){


                    Toast.makeText(EditShopActivity.this, "You must enter the fields marked in asterisks.", Toast.LENGTH_LONG).show();
                }else if(!ccp.isValidFullNumber()){
                    Toast.makeText(EditShopActivity.this, ccp.getFullNumber()+" is invalid", Toast.LENGTH_LONG).show();
                }else{
                    saveShopToServer();
                }

            }
        });

        //Read the shop passed in by the caller
        JsonObject shopData = (JsonObject) new JsonParser().parse(getIntent().getStringExtra("ShopData"));
        // Every key read here must be present with a non-null value, otherwise reading it throws
        // while the screen is being created.
        shop.setId(shopData.get("id").getAsInt());
        shop.setName(shopData.get("name").getAsString());
        shop.setContactPhone(shopData.get("contactPhone").getAsString());
        shop.setEmail(shopData.get("email").getAsString());
        shop.setAddress(shopData.get("address").getAsString());
        shop.setShopType(shopData.get("shopType").getAsString());
        shop.setBusinessRegNumber(shopData.get("businessRegNumber").getAsString());
        shop.setTaxNumber(shopData.get("taxNumber").getAsString());
        shop.setVatNumber(shopData.get("vatNumber").getAsString());
        shop.setImage(shopData.get("image").getAsString());
        shop.setDateAdded(shopData.get("dateAdded").getAsString());
        shop.setMemberId(shopData.get("memberId").getAsInt());

        // The form is filled only after shop is loaded, so the fields start with the stored
        // values.
        shopNameEditText.setText(shop.getName());
        emailEditText.setText(shop.getEmail());
        // setFullNumber splits the stored number into the picker's country and the local part
        // shown in the phone field.
        ccp.setFullNumber(shop.getContactPhone());
        shopAddressEditText.setText(shop.getAddress());
        regNumberEditText.setText(shop.getBusinessRegNumber());
        taxNumberEditText.setText(shop.getTaxNumber());
        vatNumberEditText.setText(shop.getVatNumber());
        shopTypeAutoComplete.setText(shop.getShopType());

        oldNameTextView.setText(shop.getName());
        
    }

    /**
     * Sends the edited shop and handles the JSON reply. The loader is shown until a listener hides
     * it. On success the reply replaces the shared shop and store data in Config and in shared
     * preferences before the shop list is opened.
     */
    private void saveShopToServer(){
        loaderPane.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-api.example/api/shops/edit"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loaderPane.setVisibility(View.GONE);
                        // The reply must be a JSON object with a "status" member; anything else
                        // fails at this cast or on the read below.
                        JsonObject shopResult = (JsonObject) new JsonParser().parse(response);
                        if(shopResult.get("status").getAsString().contains("__success__")){

                            // The "shop" member is optional; when it is an object it becomes
                            // Config.shop and is saved under "shop", so the edit survives a
                            // restart.
                            if(shopResult.get("shop").isJsonObject()){
                                Config.shop = new Shop(shopResult.get("shop").getAsJsonObject());
                                SharedPrefManager.getInstance(EditShopActivity.this).saveSharedPreference("shop", shopResult.get("shop").toString());
                            }

                            // On success a "data" object is always expected; it is loaded into
                            // Config and saved as "storeData" in that order.
                            Config.setJsonObjects(shopResult.get("data").getAsJsonObject(), EditShopActivity.this);
                            SharedPrefManager.getInstance(EditShopActivity.this).saveSharedPreference("storeData", shopResult.get("data").getAsJsonObject().toString());

                            Toast.makeText(EditShopActivity.this, "Shop edited successfully", Toast.LENGTH_LONG).show();
                            Intent launchActivity = new Intent(EditShopActivity.this, MyShopsActivity.class);
                            startActivity(launchActivity);
                            // finish() keeps the edit form off the back stack once the shop list
                            // opens.
                            finish();


                        }else{
                            // The status text is shown as it is, after an "Error: " prefix.
                            Toast.makeText(EditShopActivity.this, "Error: "+shopResult.get("status").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loaderPane.setVisibility(View.GONE);
                        Toast.makeText(EditShopActivity.this, "Network Error: "+error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the post request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("requestType", "edit shop");
                // All shop fields come from the shop object, which the save handler filled just
                // before calling this method.
                params.put("shop_id", ""+shop.getId());
                params.put("name", shop.getName());
                params.put("contact_phone", shop.getContactPhone());
                params.put("email", shop.getEmail());
                params.put("address", shop.getAddress());
                params.put("shop_type", shop.getShopType());
                params.put("business_reg_number", shop.getBusinessRegNumber());
                params.put("tax_number", shop.getTaxNumber());
                params.put("vat_number", shop.getVatNumber());
                // The image is always sent as an empty string, whatever image was loaded from the
                // intent.
                params.put("image", "");
                params.put("member_id", ""+shop.getMemberId());
                params.put("rand", ""+ AppHandler.rand(100, 9999));
                // The caller's phone comes from Config.user, which must be set before a save.
                params.put("phone", Config.user.getPhone());
                params.put("is_admin", "1");
                return params;
            }
        };

        //creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }
}
