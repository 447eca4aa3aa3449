/*
 * Shows a form for a courier job, with sender, receiver, products and a staff member picked from a
 * spinner. onCreate binds the views and fills the spinner through loadStaff from Config.staffJson.
 * The click handler checks that the required fields are filled, then POSTs them through Volley. On
 * a success status, the returned data goes into Config and shared preferences, and
 * CourierServiceActivity replaces this screen. An expired status opens a dialog whose Renew button
 * leads to PlansActivity; any other status shows the server's message.
 */
package com.meldato.apps.koretsales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCourierServiceActivity extends AppCompatActivity {

    private EditText senderNameEditText;
    private EditText senderPhoneEditText;
    private EditText senderAddressEditText;
    private EditText receiverNameEditText;
    private EditText receiverPhoneEditText;
    private EditText receiverAddressEditText;
    private EditText productsEditText;
    private Button btnAddProduct;
    private RelativeLayout loaderPane;
    private Spinner staffSpinner;
    /**
     * Spinner labels, with an empty label at index 0. staffArrayList holds the matching Staff at
     * label index minus one.
     */
    private String [] staffList;
    private ArrayList<Staff> staffArrayList = new ArrayList<>();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_courier_service);

        senderNameEditText = findViewById(R.id.sender_name);
        senderPhoneEditText = findViewById(R.id.sender_phone);
        senderAddressEditText = findViewById(R.id.sender_address);

        receiverNameEditText = findViewById(R.id.receiver_name);
        receiverPhoneEditText = findViewById(R.id.receiver_phone);
        receiverAddressEditText = findViewById(R.id.receiver_address);

        productsEditText = findViewById(R.id.products);
        btnAddProduct = findViewById(R.id.btnAddProducts);

        loaderPane = findViewById(R.id.loaderPane);
        staffSpinner = findViewById(R.id.staff);

        // Must run before the adapter is built, because staffList is null until loadStaff fills
        // it.
        loadStaff();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, staffList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffSpinner.setAdapter(adapter);

        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sender = senderNameEditText.getText().toString().trim();
                String senderPhone = senderPhoneEditText.getText().toString().trim();
                String senderAddress = senderAddressEditText.getText().toString().trim();
                String receiver = receiverNameEditText.getText().toString().trim();
                String receiverPhone = receiverPhoneEditText.getText().toString().trim();
                String receiverAddress = receiverAddressEditText.getText().toString().trim();
                String products = productsEditText.getText().toString().trim();
                // Stays the empty literal when the blank spinner entry (position 0) is selected,
                // which the check below relies on.
                String staffId = "";
                if (staffSpinner.getSelectedItemPosition() != 0){
                    // spinner position 0 is the empty entry, so staff entries are shifted by one
                    staffId = staffId + staffArrayList.get(staffSpinner.getSelectedItemPosition() - 1).getId();
                }

                // Compares references: staffId is still the literal "" only when no staff was
                // picked. The sender address is not in this check, so it can be sent empty.
                if (staffId == "" || sender.isEmpty() || senderPhone.isEmpty() || receiver.isEmpty() || receiverAddress.isEmpty() || receiverPhone.isEmpty() || products.isEmpty()){
                    Toast.makeText(AddCourierServiceActivity.this, "You must fill all the fields with asterisks", Toast.LENGTH_LONG).show();
                }
                else {
                    loaderPane.setVisibility(View.VISIBLE);
                    // staffId is reassigned above, so it is not effectively final; this copy lets
                    // getParams capture it. The other field values are effectively final and are
                    // captured directly.
                    final String finalStaffId = staffId;
                    StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.sales-portal.example/api/courier-service/add"), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            loaderPane.setVisibility(View.GONE);
                            // Assumes the body is a JSON object with a string status; the cast and
                            // the get calls below depend on both.
                            JsonObject jsonResult = (JsonObject) new JsonParser().parse(s);
                            // Uses contains, so any status string holding the marker counts as
                            // success.
                            if (jsonResult.get("status").getAsString().contains("__success__")){
                                // The same data object is applied to Config and also stored as a
                                // string under the key storeData.
                                Config.setJsonObjects(jsonResult.get("data").getAsJsonObject(), AddCourierServiceActivity.this);

                                SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(AddCourierServiceActivity.this);
                                sharedPrefManager.saveSharedPreference("storeData", jsonResult.get("data").getAsJsonObject().toString());

                                Intent intent = new Intent(AddCourierServiceActivity.this, CourierServiceActivity.class);
                                startActivity(intent);
                                // Finishing removes the form, so going back from the list screen
                                // does not return to a submitted form.
                                finish();
                            } else if (jsonResult.get("status").getAsString().contains("__EXPIRED__")){
                                showSubsciptionBox();
                            } else {
                                // Any other status is expected to carry a message field, which is
                                // shown as is.
                                Toast.makeText(AddCourierServiceActivity.this, jsonResult.get("message").getAsString(), Toast.LENGTH_LONG).show();

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loaderPane.setVisibility(View.GONE);
                            Toast.makeText(AddCourierServiceActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("requestType", "add product");
                            params.put("staff_id", finalStaffId);
                            params.put("receiver_name", receiver);
                            params.put("receiver_phone", receiverPhone);
                            params.put("receiver_address", receiverAddress);
                            params.put("sender_name", sender);
                            params.put("sender_phone", senderPhone);
                            params.put("sender_address", senderAddress);
                            params.put("products", products);
                            // created_by and phone both come from the logged-in user held in
                            // Config.user.
                            params.put("created_by", Config.user.getPhone());
                            params.put("shop_id", "" + Config.shop.getId());
                            // r carries a new AppHandler.rand(100, 9999) value on each request.
                            params.put("r", "" + AppHandler.rand(100, 9999));
                            params.put("phone", Config.user.getPhone());
                            // Role flags are sent as "1" or "0".
                            params.put("is_admin", Config.isAdmin ? "1": "0");
                            params.put("is_manager", Config.isManager ? "1": "0");

                            return params;
                        }
                    };

                    // A new request queue is created on every submission.
                    Volley.newRequestQueue(AddCourierServiceActivity.this)
                            .add(request);
                }
            }
        });
    }
    private void loadStaff(){
        // One slot longer than the staff count: with 3 staff entries this gives 4 labels, "" at 0
        // and names at 1 to 3.
        staffList = new String[Config.staffJson.size() + 1];
        staffList[0] = "";
        // With no staff, only the empty label exists, so the staff check always fails and the form
        // cannot be sent.
        if (Config.staffJson.size() > 0){
            // Cleared so that a repeated call does not append duplicates and shift the index
            // mapping.
            staffArrayList.clear();
            for (int i = 0; i < Config.staffJson.size(); i++){
                Staff staff = new Staff(Config.staffJson.get(i).getAsJsonObject());
                staffArrayList.add(staff);
                staffList[i + 1] = staff.getFullname();
            }
        }
    }
    private void showSubsciptionBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Subscription Expired");
        builder.setMessage("Your subcription has expired\nClick Renew button to renew it now.");

        // Null listeners here, replaced after show, mean a button click does not dismiss the
        // dialog on its own; each handler dismisses it explicitly.
        builder.setPositiveButton("Renew", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the buttons only once show() has run, which is why this comes after
        // dialog.show().
        Button renewButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the plans screen and then closes the dialog; this form stays on the back
                // stack.
                Intent intent = new Intent(AddCourierServiceActivity.this, PlansActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
