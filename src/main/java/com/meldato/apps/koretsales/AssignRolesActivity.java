/*
 * Lets an admin or manager choose which roles a staff member holds and saves the choice to the
 * server. onCreate reads the staff JSON from the "staff" intent extra. It pre-selects role ids
 * from Config.staffRolesJson rows whose user_id matches that staff member, then adds one checkbox
 * per entry in Config.rolesJson. Checkbox clicks keep selectedRoles in step. The assign button
 * posts that list as a comma-separated string. On success the activity replaces
 * Config.staffRolesJson with the server's copy and closes.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignRolesActivity extends AppCompatActivity {

    private LinearLayout rolesLayout;
    private CheckBox checkBox;
    private ImageView staffImage;
    private TextView staffPhoneEmail;
    private TextView staffName;
    private AppLoaderDialogBox loader;
    private Button assignButton;

    private ArrayList<Role> roles = new ArrayList<Role>();
    private Staff staff = new Staff();
    /**
     * Role ids currently ticked; they double as the checkbox view ids.
     */
    private ArrayList<Integer> selectedRoles = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_roles);
        rolesLayout = (LinearLayout)findViewById(R.id.roles_layout);
        staffImage = (ImageView)findViewById(R.id.staff_image);
        staffPhoneEmail = (TextView)findViewById(R.id.staff_email_phone);
        staffName = (TextView) findViewById(R.id.staff_name);

        loader = new AppLoaderDialogBox(this, (ViewGroup) getWindow().getDecorView().getRootView());

        assignButton = (Button)findViewById(R.id.assign_button);


        //initialize staff AND roles
        if (getIntent().hasExtra("staff")){
            JsonParser parser = new JsonParser();
            JsonObject staffData =  (JsonObject) parser.parse(getIntent().getStringExtra("staff"));
            this.staff = new Staff(staffData);

            // The gender is appended in parentheses only when it is non-empty.
            staffName.setText(this.staff.getFullname() + (( this.staff.getGender().isEmpty())?"":"(" + this.staff.getGender() + ")"));
            staffPhoneEmail.setText(this.staff.getPhone() + " | " + this.staff.getEmail());

            //initialize roles Array
            if (Config.staffRolesJson.size() > 0){
                // Only rows whose user_id equals this staff member's id add their role_id to the
                // preselection.
                for (int index = 0; index < Config.staffRolesJson.size(); index++){
                    JsonObject staffRole = Config.staffRolesJson.get(index).getAsJsonObject();
                    if (staffRole.get("user_id").getAsInt() == this.staff.getId()){
                        this.selectedRoles.add(staffRole.get("role_id").getAsInt());
                    }
                }
            }
        }

        for (int i = 0; i < Config.rolesJson.size(); i++){
            // roles starts empty and gains one entry per pass, so roles.get(i) below is the role
            // just added.
            roles.add(new Role(Config.rolesJson.get(i).getAsJsonObject()));

            checkBox = new CheckBox(AssignRolesActivity.this);
            // The view id is the role id, which lets the click listener map a checkbox back to its
            // role.
            checkBox.setId(roles.get(i).getId());
            checkBox.setText(roles.get(i).getName());
            // The current checkbox is passed in because the checkBox field is overwritten on the
            // next pass.
            checkBox.setOnClickListener(getOnClickDoSomething(checkBox));

            //check if selected
            checkBox.setChecked((selectedRoles.contains(roles.get(i).getId()))?true:false);

            rolesLayout.addView(checkBox);
        }

        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For users who are neither admin nor manager the button does nothing. Otherwise
                // it is disabled once the request is sent, and both callbacks then end the
                // activity except on a non-success status.
                if ((Config.isAdmin) || (Config.isManager)){
                    sendRolesToServer();
                    assignButton.setEnabled(false);
                }
            }
        });


    }

    View.OnClickListener getOnClickDoSomething(final CheckBox button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("ON_CLICK",  "CheckBox ID: " + button.getId() + " Text: " + button.getText() + " Checked: " + button.isChecked());

                if (button.isChecked()){
                    // Guards against adding the same role id twice.
                    if (!selectedRoles.contains(button.getId())){
                        selectedRoles.add(button.getId());
                    }
                }else {
                    // Boxing to Integer makes remove() delete the value rather than the index,
                    // e.g. removing id 3 from [5, 3] instead of index 3.
                    Integer roleId = button.getId();
                    if (selectedRoles.contains(button.getId())){
                        selectedRoles.remove(roleId);
                    }
                }
                Log.d("SELECTED_ROLES", AppHandler.integerArrayToString(selectedRoles));
            }
        };
    }

    private void sendRolesToServer(){
        loader.show("Saving roles, please wait");
        StringRequest request = new StringRequest(Request.Method.POST,
                Config.url("https://api.shop.example/api/staff/assign-roles"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loader.hide();
                        JsonParser parser = new JsonParser();
                        JsonObject response = (JsonObject) parser.parse(s);

                        // Success is detected by the status containing "__success__"; any other
                        // status is shown to the user and the screen stays open.
                        if (response.get("status").getAsString().contains("__success__")){
                            // Replacing the global role mapping means the next time this screen
                            // opens, the saved roles are preselected.
                            Config.staffRolesJson = response.get("roles").getAsJsonArray();
                            Toast.makeText(AssignRolesActivity.this, "Roles saved successfully", Toast.LENGTH_LONG).show();
                            finish(); //exit this activity
                        }else {
                            Toast.makeText(AssignRolesActivity.this, "Error: " + response.get("status").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loader.hide();
                        Toast.makeText(AssignRolesActivity.this, "Network Error has occured", Toast.LENGTH_LONG).show();
                        finish(); //exit this activity
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields carry roles as a comma-joined string such as "3,7", a random
                // value from 100 to 9999, and is_admin fixed at "1".
                Map map = new HashMap();
                map.put("shop_id", staff.getShopid() + "");
                map.put("roles", AppHandler.integerArrayToString(selectedRoles));
                map.put("staff_id", staff.getId() + "");
                map.put("phone", Config.user.getPhone());
                map.put("rand", "" + AppHandler.rand(100, 9999));
                map.put("is_admin", "1");

                return map;
            }
        };
        // A new Volley queue is created for each save.
        RequestQueue rQueue = Volley.newRequestQueue(AssignRolesActivity.this);
        rQueue.add(request);

    }
}
