/*
 * Shows an edit form for one staff member, prefilled from a JSON object passed in the launching
 * intent's "staff" extra, and sends the edited values to the backend as a Volley PUT request.
 * onCreate binds the views, parses the extra into the shared staff object, fills the form and
 * installs the save listener. That listener copies the form back into staff, checks the required
 * fields, then queues a request whose getParams reads from the same object. On success it stores
 * the server's staff list in Config.staffJson and returns RESULT_OK with "status" "done" and the
 * edited staff as JSON. Back and the home button return RESULT_CANCELED with "status" "back".
 */
package com.meldato.apps.koretsales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class EditStaffActivity extends AppCompatActivity {
    EditText surnameTextEdit,firstnameTextEdit,addressEditText,
    emailEditText,phoneEditText;
    RadioButton genderMale,genderFemale;
    TextView staffCaptionTextView;
    ListView staffListView;
    /**
     * Replaced in onCreate by the parsed extra; the save listener then writes the form into this
     * one instance, and getParams reads it when Volley builds the body.
     */
    Staff staff = new Staff();
    RelativeLayout loaderPane;
    AlertDialog.Builder builder;
    private RadioButton managerRadioButton,salesRadioButton;
    private Button saveButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_staff);
        surnameTextEdit=(EditText) findViewById(R.id.surname_a);
        firstnameTextEdit=(EditText) findViewById(R.id.firstname_a);
        genderFemale=(RadioButton) findViewById(R.id.genderFemale);
        genderMale=(RadioButton) findViewById((R.id.genderMale));
        phoneEditText=(EditText) findViewById(R.id.staff_phone_a);
        emailEditText=(EditText) findViewById(R.id.staff_email_a);
        addressEditText=(EditText) findViewById(R.id.staff_address_a);
        managerRadioButton=(RadioButton) findViewById(R.id.staff_type_manager);
        salesRadioButton=(RadioButton) findViewById(R.id.staff_type_sales);
        loaderPane=(RelativeLayout) findViewById(R.id.loaderPane);
        saveButton=(Button) findViewById(R.id.btnSave);
        JsonParser parser=new JsonParser();
        Intent intent=getIntent();
        String jsonStaff=intent.getStringExtra("staff");
        // The extra must be a JSON object; any other JSON value fails the cast to JsonObject.
        staff=new Staff((JsonObject)parser.parse(jsonStaff));

        surnameTextEdit.setText(staff.getSurname());
        firstnameTextEdit.setText(staff.getFirstname());
        // A stored gender other than "Female" or "Male" leaves both buttons unchecked, so a save
        // gives gender "" and is refused until one is picked.
        genderFemale.setChecked((staff.getGender().equals("Female")));
        genderMale.setChecked(staff.getGender().equals("Male"));
        phoneEditText.setText(staff.getPhone());
        emailEditText.setText(staff.getEmail());
        addressEditText.setText(staff.getAddress());
        managerRadioButton.setChecked(staff.isManager());
        // Exactly one role button is checked: manager when isManager is true, sales otherwise.
        salesRadioButton.setChecked(!staff.isManager());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays "" when neither gender button is checked, which the required-field check
                // below rejects.
                String gender="";
                if(genderFemale.isChecked()){gender="Female";}
                else if(genderMale.isChecked()){gender="Male";}
                staff.setManager(managerRadioButton.isChecked());
                staff.setAddress(addressEditText.getText().toString());
                staff.setEmail(emailEditText.getText().toString());
                staff.setGender(gender);
                staff.setPhone(phoneEditText.getText().toString());
                staff.setSurname(surnameTextEdit.getText().toString());
                // The shop id comes from the signed-in shop in Config, not from the received staff
                // JSON.
                staff.setShopid(Config.shop.getId());
                staff.setFirstname(firstnameTextEdit.getText().toString());
                // Phone is not among the required fields, so an empty phone is still sent.
                if(staff.getGender().isEmpty() ||
                        staff.getEmail().isEmpty() || staff.getAddress().isEmpty()
                        ||  staff.getSurname().isEmpty() || staff.getFirstname().isEmpty()){ Toast.makeText(EditStaffActivity.this, "You must fill the fields marked in asterisks.", Toast.LENGTH_LONG).show();
                }else{
                    // Dismisses the soft keyboard before the loader pane appears, passing each
                    // editable field's window token in turn.
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(firstnameTextEdit.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(surnameTextEdit.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
                    // The pane is hidden again in both the response and the error listener, so it
                    // does not stay up after a finished request.
                    loaderPane.setVisibility(View.VISIBLE);
                    // Body values come from getParams below and are sent form-encoded with the
                    // PUT.
                    StringRequest stringRequest = new StringRequest(Request.Method.PUT, Config.url("https://www.sales-backend.example/api/staff/edit"),
                            new Response.Listener<String>()
                            {

                                @Override
                                public void onResponse(String response) {
                                    JsonParser parser = new JsonParser();
                                    // The reply must be a JSON object; success is any "status"
                                    // containing "__success__".
                                    JsonObject jsonObject = (JsonObject) parser.parse(response);

                                    if (jsonObject.get("status").getAsString().contains("__success__")) {
                                        // Replaces the cached staff list with the server's copy,
                                        // so other screens reading Config.staffJson see the edit.
                                        Config.staffJson = jsonObject.get("staff").getAsJsonArray();

                                        Toast.makeText(EditStaffActivity.this, "Staff Edited Successfully", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent();
                                        intent.putExtra("status","done");
                                        // Returns the local edited object, not a record taken from
                                        // the server reply.
                                        intent.putExtra("staffData", staff.toJsonString());
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                    else {
                                        // On a refused edit the server's "message" is shown and
                                        // the screen stays open with the form intact for another
                                        // try.
                                        Toast.makeText(EditStaffActivity.this, jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                    }
                                    loaderPane.setVisibility(View.GONE);
                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Any network or HTTP failure gives the same generic message;
                                    // the form keeps its values.
                                    Toast.makeText(EditStaffActivity.this, "Error has occured ", Toast.LENGTH_LONG).show();
                                    loaderPane.setVisibility(View.GONE);
                                }
                            }
                    )
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError
                        {
                            // Built when Volley prepares the body, so it reflects staff as set by
                            // the save listener just before queueing.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("shop_id", Config.shop.getId() + "");
                            params.put("requestType", "edit staff");
                            params.put("surname", staff.getSurname());
                            params.put("firstname", staff.getFirstname());
                            params.put("phone", staff.getPhone());
                            params.put("email", staff.getEmail());
                            params.put("address", staff.getAddress());
                            params.put("gender", staff.getGender());
                            params.put("rand", AppHandler.rand(100, 9999) + "");
                            // Read again from the radio button; it matches staff.isManager set at
                            // the top of the listener.
                            params.put("is_manager", managerRadioButton.isChecked() ? "1" : "0");
                            // The id parsed from the incoming JSON tells the server which record
                            // to update.
                            params.put("staff_id", staff.getId() + "");

                            return params;
                        }
                    };

                    // A fresh request queue is created for each save.
                    RequestQueue requestQueue = Volley.newRequestQueue(EditStaffActivity.this);
                    requestQueue.add(stringRequest);
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent();
        intent.putExtra("status","back");
        setResult(RESULT_CANCELED,intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent1=new Intent();
                intent1.putExtra("status","back");
                setResult(RESULT_CANCELED,intent1);
                finish();
                return true;
        }
        return  super.onOptionsItemSelected(item);
    }


}
