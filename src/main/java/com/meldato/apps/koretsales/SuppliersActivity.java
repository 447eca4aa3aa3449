/*
 * Shows the suppliers cached in Config.suppliersJson as a list and lets the user add a supplier
 * through a dialog that posts to the server. onCreate binds the views and attaches the adapter to
 * suppliersArrayList. It then wires the add, back and row-click handlers, and finally calls
 * loadSuppliers to fill the list. The add dialog writes its checked input into the shared supplier
 * field, and saveSupplierToServer's getParams reads that field when Volley builds the POST body.
 * On a success status, the server's supplier array replaces Config.suppliersJson and the list is
 * rebuilt from it. Tapping a row opens SuppliersProductsActivity with that supplier passed as a
 * JSON string.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SuppliersActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list object, so adding or clearing here shows on screen once
     * notifyDataSetChanged is called.
     */
    ArrayList<Supplier> suppliersArrayList = new ArrayList<>();
    TextView emptyList;
    ListView suppliersListView;
    ImageButton addNewSupplier;
    ImageView backarrow;
    SupplierAdapter suppliersAdapter;
    AlertDialog.Builder builder;
    EditText supplierNameEditText, supplierAddressEditText, supplierPhoneEditText, supplierEmailEditText;
    Button btnNewSupplier;
    private CountryCodePicker ccp;
    /**
     * One instance is shared by the submit handler, which fills it, and getParams, which reads it.
     * Each valid submit overwrites its fields, so a request sends whatever the last valid submit
     * stored.
     */
    Supplier supplier = new Supplier();
    RelativeLayout loaderPane ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suppliers);
        emptyList = findViewById(R.id.list_empty);
        suppliersListView = findViewById(R.id.suppliers_list);
        backarrow = findViewById(R.id.backarrow);
        addNewSupplier = findViewById(R.id.add_new_supplier);

        // On a newly created activity the list is still empty at this point, so emptyList stays
        // visible until SupplierAdapter.notifyDataSetChanged finds rows.
        if(!suppliersArrayList.isEmpty()){
            emptyList.setVisibility(View.GONE);
        }

        suppliersAdapter = new SupplierAdapter(this, suppliersArrayList);
        suppliersListView.setAdapter(suppliersAdapter);
        addNewSupplier.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Each tap inflates a fresh dialog view and rebinds the EditText fields, ccp and
                // btnNewSupplier. Those fields therefore always refer to the most recently opened
                // dialog.
                LayoutInflater inflater = LayoutInflater.from(SuppliersActivity.this);
                builder = new AlertDialog.Builder(SuppliersActivity.this);
                builder.setTitle("Add New Supply");
                View viewInflated = inflater.inflate(R.layout.add_supplier_layout, (ViewGroup) v.getRootView(), false);
                supplierAddressEditText = viewInflated.findViewById(R.id.supplier_address_a);
                supplierEmailEditText = viewInflated.findViewById(R.id.supplier_email_a);
                supplierNameEditText = viewInflated.findViewById(R.id.supplier_name_a);
                supplierPhoneEditText = viewInflated.findViewById(R.id.supplier_phone_a);
                btnNewSupplier = viewInflated.findViewById(R.id.btnAddSupplier);


                ccp = viewInflated.findViewById(R.id.ccp);
                // Registering the phone field lets ccp join the selected country code with the
                // typed number. getFullNumber and isValidFullNumber below read that combined
                // number.
                ccp.registerCarrierNumberEditText(supplierPhoneEditText);
                ccp.setNumberAutoFormattingEnabled(true);
                // The default country comes from the stored "countryCode" preference, or "ng" when
                // none is stored. resetToDefaultCountry then applies it to the picker immediately.
                ccp.setDefaultCountryUsingNameCode(SharedPrefManager.getInstance(SuppliersActivity.this)
                        .getSharedPreference("countryCode", "ng"));
                ccp.resetToDefaultCountry();
                loaderPane = findViewById(R.id.loaderPane);
                btnNewSupplier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sName = supplierNameEditText.getText().toString();
                        String sPhone = ccp.getFullNumber();
                        String sAddress = supplierAddressEditText.getText().toString();
                        String sEmail = supplierEmailEditText.getText().toString();

                        // Name and phone are required, while address and email may be empty and
                        // are sent as typed. The emptiness test runs first, so a blank phone gets
                        // the required-fields message rather than the invalid-number one.
                        if(sName.isEmpty() || sPhone.isEmpty()){
                            Toast.makeText(SuppliersActivity.this, "You must enter supplier's name and contact phone", Toast.LENGTH_LONG).show();
                        }else if(!ccp.isValidFullNumber()){
                            Toast.makeText(SuppliersActivity.this, ccp.getFullNumber() + " is invalid", Toast.LENGTH_LONG).show();
                        }else {

                            // These setters fill the shared supplier that getParams reads later.
                            // dateAdded and memberId are stored here, but getParams takes
                            // member_id from Config.member and does not send the date.
                            supplier.setAddress(sAddress);
                            supplier.setDateAdded(AppHandler.getMySqlDateTime());
                            supplier.setEmail(sEmail);
                            supplier.setPhone(sPhone);
                            supplier.setName(sName);
                            supplier.setMemberId(Config.member.getId());

                            //hide the keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(supplierNameEditText.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(supplierPhoneEditText.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(supplierAddressEditText.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(supplierEmailEditText.getWindowToken(), 0);

                            // The dialog stays open while the request runs; only the response
                            // handlers react to the result.
                            saveSupplierToServer();
                        }
                    }
                });

                builder.setView(viewInflated);
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        //viewProducts
        suppliersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes suppliersArrayList directly, which matches what the adapter
                // shows because the adapter's getItem reads the same list.
                Supplier product = suppliersArrayList.get(position);
                Intent intent = new Intent(SuppliersActivity.this, SuppliersProductsActivity.class);
                // SuppliersProductsActivity reads id, name, phone, address, email, dateAdded and
                // memberId from this string, so toJsonString must produce all of those keys.
                intent.putExtra("supplierData", product.toJsonString());
                startActivity(intent);
            }
        });


        loadSuppliers();

    }

    /**
     * Appends one Supplier per element of Config.suppliersJson without clearing the list first;
     * onCreate calls it once, while the list is still empty. With an empty array nothing is added
     * and emptyList stays visible.
     */
    public void loadSuppliers(){
        if(Config.suppliersJson.size() > 0){
            for (int i = 0; i < Config.suppliersJson.size(); i++) {

                Supplier bill = new Supplier(Config.suppliersJson.get(i).getAsJsonObject());
                suppliersArrayList.add(bill);
            }
            suppliersAdapter.notifyDataSetChanged();
        }
    }

    private void saveSupplierToServer(){

        // Volley delivers both listeners on the main thread, which is why they can update views
        // and show toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-api.example/api/shops/suppliers/add"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                        final JsonParser parser = new JsonParser();
                        final JsonObject res = (JsonObject) parser.parse(response);
                        // A response that is not a JSON object or lacks "status" throws here and
                        // is handled by the catch below, not by the error listener.
                        String status = res.get("status").getAsString();

                        // contains() accepts any status string that includes "__success__", not
                        // only an exact match.
                        if (status.contains("__success__")) {
                            // The server replies with the full supplier array. It replaces the
                            // global cache so other screens see the new entry, and the local list
                            // is cleared and rebuilt from it rather than appended to.
                            Config.suppliersJson = res.get("suppliers").getAsJsonArray();

                            suppliersArrayList.clear();

                            Toast.makeText(SuppliersActivity.this, "Supplier Added Successfully", Toast.LENGTH_LONG).show();

                            for (int i = 0; i < Config.suppliersJson.size(); i++) {

                                Supplier supplier = new Supplier(Config.suppliersJson.get(i).getAsJsonObject());
                                suppliersArrayList.add(supplier);
                            }

                            suppliersAdapter.notifyDataSetChanged();
                            // Hides the submit button of the dialog currently shown; the user then
                            // leaves it with Cancel.
                            btnNewSupplier.setVisibility(View.GONE);

                        }else{
                            Toast.makeText(SuppliersActivity.this, "Supplier was not saved", Toast.LENGTH_LONG).show();
                        }
                        } catch (RuntimeException e) {
                            // Refreshes the list in case the exception came after the clear or
                            // partway through the rebuild. Either way the user sees the same
                            // failure message as a non-success status.
                            suppliersAdapter.notifyDataSetChanged();
                            Toast.makeText(SuppliersActivity.this, "Supplier was not saved", Toast.LENGTH_LONG).show();
                        }

                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures and HTTP error responses, where no body is parsed.
                Toast.makeText(SuppliersActivity.this, "Error has occured ", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it encodes the request body, after saveSupplierToServer
                // has returned, so it reads the supplier field as it is at send time. "rand" gets
                // a fresh AppHandler.rand(100, 9999) value on every call.
                Map<String, String> params = new HashMap<>();
                long random = AppHandler.rand(100,9999);
                params.put("member_id", Config.member.getId()+"");
                params.put("requestType", "add supplier");
                params.put("name", supplier.getName());
                params.put("phone", supplier.getPhone());
                params.put("email", supplier.getEmail());
                params.put("address", supplier.getAddress());
                params.put("rand", random+"");
                return params;
            }
        };

        // A new RequestQueue is created on every save, and this one request is queued on it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Adapter over the activity's suppliersArrayList; because it is an inner class it can reach
     * emptyList in its notifyDataSetChanged override.
     */
    public class SupplierAdapter extends BaseAdapter {

        private ArrayList<Supplier> listData;

        private LayoutInflater layoutInflater;

        public SupplierAdapter(Context context, ArrayList<Supplier> listData) {
            this.listData = listData;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_supplier_list, null);
                holder = new ViewHolder();
                holder.supplierName = convertView.findViewById(R.id.supplier_name);
                holder.supplierContact = convertView.findViewById(R.id.supplier_contact);
                holder.address = convertView.findViewById(R.id.supplier_address);
                
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.supplierName.setText(listData.get(position).getName());
            // Phone and email share one line separated by a space; an empty email leaves only the
            // phone and a trailing space.
            holder.supplierContact.setText(listData.get(position).getPhone() + " " + listData.get(position).getEmail());
            holder.address.setText(listData.get(position).getAddress());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
            // Only hides the empty-list label; it does not show it again if the list later becomes
            // empty.
            if(listData.size() > 0){
                emptyList.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Caches the three TextViews of one supplier row so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView supplierName;
        TextView supplierContact;
        TextView address;
        
    }
}
