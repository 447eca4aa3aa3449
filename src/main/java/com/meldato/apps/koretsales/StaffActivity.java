/*
 * Lists a shop's staff from the shared Config.staffJson array and lets admins and managers add,
 * view, edit, delete or assign roles to them. onCreate binds the ListView to a StaffAdapter over
 * staffArrayList, and loadStaff fills that list. Users who are neither admin nor manager see only
 * their own record. Adding posts the form through Volley and rebuilds the list from the response;
 * deleting sends a DELETE, replaces Config.staffJson and reloads. Tapping a row stores its
 * position in selectedStaffIndex, which the action-menu handler and deleteStaff read later, so the
 * list order must hold between the tap and the chosen action.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaffActivity extends AppCompatActivity {
    ImageButton addNewStaff;
    ListView staffListView;
    /**
     * Request code that onActivityResult checks; the edit and assign-roles launches pass the same
     * value as the literal 2001.
     */
    private final int EDIT_ACTIVITY_CONSTANT = 2001;
    ImageView backButton;
    TextView staffCaptionTextView;
    StaffAdapter staffAdapter;
    ArrayList<Staff> staffArrayList = new ArrayList<>();
    AlertDialog.Builder builder;
    /**
     * A single Staff reused by every add attempt: the positive-button handler overwrites its
     * fields, and getParams reads them back when Volley builds the request body.
     */
    Staff staff = new Staff();
    EditText firstnameTextEdit;
    EditText surnameTextEdit;
    RadioButton genderMale;
    RadioButton genderFemale;
    private CountryCodePicker ccp;
    EditText phoneEditText;
    EditText emailEditText;
    EditText addressEditText;
    RelativeLayout loaderPane;
    private RadioButton managerRadioButton;
    private RadioButton salesRadioButton;
    TextView emptyList;
    EditText pinEditText;
    /**
     * The order matters: ItemOnClickDialogListener treats index 0 as view, 1 as edit, 2 as delete
     * and any other index as assign roles.
     */
    private String[] staffMenu = new String[] {"View", "Edit", "Delete", "Assign Roles"};
    /**
     * Stays -1 until the row click listener sets it, which happens before the action menu can
     * open.
     */
    private int selectedStaffIndex=-1;
    private AppLoaderDialogBox loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);

        staffCaptionTextView=(TextView)findViewById(R.id.staffcaption);
        backButton=(ImageView)findViewById(R.id.backarrow);
        addNewStaff=(ImageButton)findViewById(R.id.add_new_staff);
        staffListView=(ListView)findViewById(R.id.staff_list);
        emptyList=(TextView)findViewById(R.id.list_empty);
        staffAdapter = new StaffAdapter(this,staffArrayList);
        staffListView.setAdapter(staffAdapter);
        staffCaptionTextView.setText("List of Staff ");
        // The loader overlays the window's root view; only deleteStaff shows and hides it.
        loader = new AppLoaderDialogBox(StaffActivity.this, (ViewGroup) getWindow().getDecorView().getRootView());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The add button is hidden for users who are neither admin nor manager; the menu handler
        // repeats the same role check for row actions.
        if(!Config.isAdmin && !Config.isManager){
            addNewStaff.setVisibility(View.GONE);
        }
        addNewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                builder = new AlertDialog.Builder(StaffActivity.this);
                builder.setTitle("Add New Staff");
                final LayoutInflater inflater = LayoutInflater.from(StaffActivity.this);
                // Inflated with the root only for layout parameters and not attached (false),
                // because the dialog takes the view through setView.
                View view2 = inflater.inflate(R.layout.add_staff_layout,(ViewGroup)view.getRootView(),false);
                surnameTextEdit=(EditText)view2.findViewById(R.id.surname_a);
                firstnameTextEdit=(EditText)view2.findViewById(R.id.firstname_a);
                genderFemale=(RadioButton)view2.findViewById(R.id.genderFemale);
                genderMale=(RadioButton)view2.findViewById(R.id.genderMale);
                phoneEditText=(EditText)view2.findViewById(R.id.staff_phone_a);
                emailEditText=(EditText)view2.findViewById(R.id.staff_email_a);
                addressEditText=(EditText)view2.findViewById(R.id.staff_address_a);
                pinEditText=(EditText)view2.findViewById(R.id.staff_pin_a);
                managerRadioButton=(RadioButton)view2.findViewById(R.id.staff_type_manager);
                salesRadioButton=(RadioButton)view2.findViewById(R.id.staff_type_sales);
                ccp = (CountryCodePicker)view2.findViewById(R.id.ccp);
                ccp.setNumberAutoFormattingEnabled(true);
                ccp.setDefaultCountryUsingNameCode("ng");
                // Resetting applies the default just set, so the picker opens on that country;
                // registering the phone field lets getFullNumber and isValidFullNumber read its
                // digits together with the country code.
                ccp.resetToDefaultCountry();
                ccp.registerCarrierNumberEditText(phoneEditText);
                loaderPane=(RelativeLayout) view2.findViewById(R.id.loaderPane);

                builder.setView(view2);
                // Both buttons get null listeners here and real ones after show(). A builder
                // listener would dismiss the dialog on every tap, including failed validation.
                // getButton only returns the buttons once the dialog is shown.
                builder.setPositiveButton(R.string.add_staff,null);
                builder.setNegativeButton("Cancel",null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stays empty when neither radio is checked, which the required-field test
                        // below rejects.
                        String gender="";
                        if(genderFemale.isChecked()){
                            gender="Female";
                        }else if(genderMale.isChecked()){
                            gender="Male";
                        }
                        // Values are copied into the shared staff object before validation, so
                        // even a rejected attempt overwrites its fields.
                        staff.setManager(managerRadioButton.isChecked());
                        staff.setAddress(addressEditText.getText().toString());
                        staff.setEmail(emailEditText.getText().toString());
                        staff.setGender(gender);
                        staff.setPhone(ccp.getFullNumber());
                        staff.setSurname(surnameTextEdit.getText().toString());
                        staff.setShopid(Config.shop.getId());
                        staff.setFirstname(firstnameTextEdit.getText().toString());
                        staff.setCountryCode(ccp.getSelectedCountryNameCode());
                        // The pin is never stored on staff; it is checked straight from its field
                        // here and read again in getParams.
                        if(staff.getGender().isEmpty() || staff.getEmail().isEmpty()
                                || staff.getPhone().isEmpty() || staff.getAddress().isEmpty() || staff.getSurname().isEmpty()
                                || staff.getFirstname().isEmpty() || pinEditText.getText().toString().isEmpty()){
                            Toast.makeText(StaffActivity.this,"You must fill the fields marked in asterisks.",Toast.LENGTH_LONG).show();
                        }else{
                            // Phone format is checked only after every required field is present;
                            // an invalid number keeps the dialog open for correction.
                            if(!ccp.isValidFullNumber()){
                                Toast.makeText(StaffActivity.this,ccp.getFullNumber()+" is invalid",Toast.LENGTH_LONG).show();
                                Log.d("INVALID_PHONE","Invalid phone number format");
                            }else{
                                // Hides the soft keyboard before the request goes out, passing
                                // each form field's window token in turn.
                                InputMethodManager inputManager = (InputMethodManager)
                                        StaffActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(firstnameTextEdit.getWindowToken(), 0);
                                inputManager.hideSoftInputFromWindow(surnameTextEdit.getWindowToken(), 0);
                                inputManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
                                inputManager.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
                                inputManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
                                inputManager.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopdesk.example/api/staff/add"), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Success is detected by the status string containing
                                        // "__success__", not by equality.
                                        JsonObject json = (JsonObject) new JsonParser().parse(response);
                                        if(json.get("status").getAsString().contains("__success__")){
                                            // The loop below rebuilds the list from
                                            // Config.staffJson as left by this call. Unlike
                                            // loadStaff it adds every entry with no own-record
                                            // filter; only admins and managers can reach this
                                            // dialog.
                                            Config.setJsonObjects(json.get("data").getAsJsonObject(),StaffActivity.this);
                                            staffArrayList.clear();
                                            Toast.makeText(StaffActivity.this,"Staff Added Successfully",Toast.LENGTH_LONG).show();
                                            for(int i=0;i<Config.staffJson.size();i++){
                                                staffArrayList.add(new Staff(Config.staffJson.get(i).getAsJsonObject()));
                                            }
                                            staffAdapter.notifyDataSetChanged();
                                            // The dialog closes only on success; a server-side
                                            // failure shows its message and leaves the form filled
                                            // for another try.
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(StaffActivity.this,json.get("message").getAsString(),Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network failure only shows a toast and leaves the
                                        // dialog open.
                                        Toast.makeText(StaffActivity.this,"Error has occured ",Toast.LENGTH_LONG).show();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("shop_id", Config.shop.getId()+ "");
                                        params.put("requestType", "add staff");
                                        params.put("surname", staff.getSurname());
                                        params.put("firstname",staff.getFirstname());
                                        params.put("phone",staff.getPhone());
                                        params.put("email",staff.getEmail());
                                        params.put("address",staff.getAddress());
                                        params.put("gender",staff.getGender());
                                        params.put("pin",pinEditText.getText().toString());
                                        params.put("country_code",ccp.getSelectedCountryNameCode());
                                        params.put("rand", AppHandler.rand(100,9999)+"");
                                        // The role goes to the server as "1" for manager and "0"
                                        // otherwise.
                                        params.put("is_manager",managerRadioButton.isChecked()?"1":"0");
                                        return params;
                                    }
                                };
                                // Each request creates its own RequestQueue.
                                RequestQueue requestQueue = Volley.newRequestQueue(StaffActivity.this);
                                requestQueue.add(stringRequest);

                            }
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });



            }
        });
        staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Saved before the menu opens, because the menu listener only receives the menu
                // index, not the row.
                selectedStaffIndex=i;
                AlertDialog.Builder selectDialog = new AlertDialog.Builder(StaffActivity.this);
                ItemOnClickDialogListener itemListener = new ItemOnClickDialogListener();
                selectDialog.setItems(staffMenu,itemListener);
                AlertDialog dialogx = selectDialog.create();
                dialogx.show();
            }
        });
        loadStaff();

    }

    private void deleteStaff(){
        // The id is taken once as a string, so the URL and the staff_id parameter carry the same
        // value.
        final String staffId = "" + staffArrayList.get(selectedStaffIndex).getId();
        loader.show("Deleting staff, please wait...");
        // The staff id is appended to the path and also sent as the staff_id parameter by
        // getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, Config.url("https://www.shopdesk.example/api/staff/delete/") + staffId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loader.hide();
                JsonObject json = (JsonObject) new JsonParser().parse(response);
                if(json.get("status").getAsString().contains("__success__")){
                    // The server's "staff" array replaces the shared copy, and loadStaff then
                    // rebuilds the rows from it with the usual role filter.
                    Config.staffJson=json.get("staff").getAsJsonArray();
                    loadStaff();
                    Toast.makeText(StaffActivity.this,"Staff has been deleted successfully.",Toast.LENGTH_LONG).show();
                }else{

                    // On failure the raw response text is appended to the toast.
                    Toast.makeText(StaffActivity.this,"Staff was not deleted\n"+response,Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only removes the loader; no message is shown.
                loader.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", Config.shop.getId()+ "");
                params.put("staff_id", staffId);
                params.put("requestType", "delete staff");
                params.put("rand", AppHandler.rand(100,9999)+"");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(StaffActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Caches a row's subviews in the row's tag so findViewById runs once per inflated row rather
     * than on every bind.
     */
    static class ViewHolder{
        TextView staffName;
        TextView staffGender;
        TextView staffContact;
        TextView address;
        ImageView profilePicture;
    }
    public class StaffAdapter extends BaseAdapter {
        private ArrayList<Staff> listData;
        private LayoutInflater layoutInflater;
        /**
         * Holds the activity's staffArrayList itself, so clearing or refilling that list and then
         * calling notifyDataSetChanged is how the rows change.
         */
        public StaffAdapter(Context context,ArrayList<Staff> listData) {
            this.listData=listData;
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {

            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The list position doubles as the row id; it is not the staff record's id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means no recycled row is available, so a new row is inflated and its
            // holder built; otherwise the holder comes back from the tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.custom_staff_list, null);
                holder = new ViewHolder();
                holder.staffName = (TextView) view.findViewById(R.id.staff_name);
                holder.staffContact=(TextView)view.findViewById(R.id.staff_contact);
                holder.address=(TextView)view.findViewById(R.id.staff_address);
                holder.profilePicture=(ImageView) view.findViewById(R.id.profile_picture);
                holder.staffGender=(TextView)view.findViewById(R.id.staff_gender);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.staffName.setText(listData.get(i).getFullname());
            // Phone and email share one line, joined by " | ".
            holder.staffContact.setText(listData.get(i).getPhone()+" | "+listData.get(i).getEmail());
            holder.address.setText(listData.get(i).getAddress());
            holder.staffGender.setText(listData.get(i).getGender());
            // Any gender string containing "Female" gets the female picture; everything else,
            // including an empty gender, gets the male one.
            if(listData.get(i).getGender().contains("Female")){
                Picasso.with(StaffActivity.this).load(R.drawable.female).into(holder.profilePicture);
                Log.d("GENDER ",listData.get(i).getGender()+", "+listData.get(i).getFullname());
            }else{
                Picasso.with(StaffActivity.this).load(R.drawable.male).into(holder.profilePicture);

            }

            return view;
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // With at least one row the empty-list label is hidden; with zero rows its visibility
            // is left as it was.
            if(listData.size()>0){
                emptyList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds staffArrayList from Config.staffJson. Admins and managers see every entry; other
     * users see only the entry whose phone equals Config.user's phone. Example: with three entries
     * where the second matches, the list ends with that one row.
     */
    private void loadStaff(){
        staffArrayList.clear();
        if(Config.staffJson.size()>0){
            if(!Config.isAdmin && !Config.isManager){
                for(int i=0;i<Config.staffJson.size();i++){
                    Staff staff = new Staff(Config.staffJson.get(i).getAsJsonObject());
                    if(staff.getPhone().equals(Config.user.getPhone())){
                        staffArrayList.add(staff);
                        // Stops at the first phone match, so duplicates of the user's phone add
                        // only one row.
                        break;
                    }
                }
            }else{
                for (int i = 0; i < Config.staffJson.size(); i++) {
                    staffArrayList.add(new Staff(Config.staffJson.get(i).getAsJsonObject()));

                }
            }
        }
        // Notifies even when staffJson is empty, so a list that was just cleared is redrawn with
        // no rows.
        staffAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the edit and assign-roles screens are started with this code, and only a RESULT_OK
        // return triggers a reload from Config.staffJson.
        if (requestCode == EDIT_ACTIVITY_CONSTANT) {
            // update staff list
            if (resultCode == RESULT_OK) {
                loadStaff();
            }
        }
    }
    /**
     * Runs the action picked from the row menu against staffArrayList at selectedStaffIndex.
     */
    private class ItemOnClickDialogListener implements  DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Users who are neither manager nor admin are stopped here for every item, including
            // View.
            if(!Config.isManager && !Config.isAdmin){
                Toast.makeText(StaffActivity.this,"You don't have enough privilege to perform this operation.",Toast.LENGTH_SHORT).show();
                return;
            }
            if(i==0){
                //View
                Intent intent = new Intent(StaffActivity.this,StaffDetailsActivity.class);
                // View passes the record as separate extras, while edit and assign roles pass the
                // whole record as one JSON string under "staff".
                intent.putExtra("id",staffArrayList.get(selectedStaffIndex).getId());
                intent.putExtra("surname",staffArrayList.get(selectedStaffIndex).getSurname());
                intent.putExtra("firstname",staffArrayList.get(selectedStaffIndex).getFirstname());
                intent.putExtra("gender",staffArrayList.get(selectedStaffIndex).getGender());
                intent.putExtra("phone",staffArrayList.get(selectedStaffIndex).getPhone());
                intent.putExtra("email",staffArrayList.get(selectedStaffIndex).getEmail());
                intent.putExtra("address",staffArrayList.get(selectedStaffIndex).getAddress());
                intent.putExtra("dateRegistered",staffArrayList.get(selectedStaffIndex).getDateRegistered());
                intent.putExtra("shopid",staffArrayList.get(selectedStaffIndex).getShopid());
                intent.putExtra("plan",staffArrayList.get(selectedStaffIndex).getPlan());
                startActivity(intent);
            }else{
                // A manager may view their own record, matched by phone, but not edit, delete or
                // reassign its roles; admins pass this check.
                if(Config.isManager && staffArrayList.get(selectedStaffIndex).getPhone().equals(Config.user.getPhone())){
                    Toast.makeText(StaffActivity.this,"You don't have enough privilege to perform this operation.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(i==1){
                    //Edit
                    Intent intent = new Intent(StaffActivity.this,EditStaffActivity.class);
                    intent.putExtra("staff",staffArrayList.get(selectedStaffIndex).toJsonString());
                    startActivityForResult(intent,2001);
                } else if(i==2) {
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(StaffActivity.this);
                    deleteDialog.setTitle("Delete Staff");
                    deleteDialog.setMessage("Do you really want to delete this staff: '" + staffArrayList.get(selectedStaffIndex).getFullname() + "'?\n");
                    // As with the add dialog, the buttons are created without listeners and wired
                    // after show(), when getButton can return them.
                    deleteDialog.setPositiveButton("Yes", null);
                    deleteDialog.setNegativeButton("Cancel", null);
                    deleteDialog.setIcon(R.drawable.unsynched);
                    AlertDialog dialog = deleteDialog.create();
                    dialog.show();
                    Button deleteButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // deleteStaff reads selectedStaffIndex when Yes is pressed, so it
                            // deletes the row that opened this menu.
                            deleteStaff();
                            dialog.dismiss();
                        }
                    });
                }else{
                    // Reached for any index other than 0, 1 or 2, which in staffMenu is "Assign
                    // Roles".
                    Intent intent = new Intent(StaffActivity.this,AssignRolesActivity.class);
                    intent.putExtra("staff",staffArrayList.get(selectedStaffIndex).toJsonString());
                    startActivityForResult(intent,2001);
                }
            }
        }
    };
}
