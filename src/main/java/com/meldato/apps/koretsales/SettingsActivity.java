/*
 * Builds the settings screen: a stay-logged-in checkbox stored in preferences, logout, shortcuts
 * to the shop, plan and printer screens, and a dialog that changes the login PIN on the server.
 * onCreate finds the views and attaches the click handlers; several views share one action, so the
 * logout text, image and row all call logout, and the printer layout, image and title all call
 * loadPrintersActivity. The PIN dialog is inflated anew on each edit click, and its fields are
 * kept in activity fields that the Change handler and the request's getParams read. logout
 * replaces the shared session objects in Config before returning to MainActivity with a quit
 * extra.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout logoutLL;
    Button changeShopButton;
    Button upgradeButton;
    AlertDialog.Builder builder;
    Button editButton;
    RelativeLayout loaderPane;
    /**
     * Reassigned each time the PIN dialog opens; the Change handler and getParams read whichever
     * dialog was opened last.
     */
    EditText oldPinEditText;
    EditText newPinEditText;
    EditText cNewPinEditText;
    TextView logoutTextview;
    ImageView logoutImageView;
    CheckBox stayLoggedIn;

    private LinearLayout printerLayout;
    private ImageView printerImage;
    private TextView printerTextView;

    /**
     * Caption and drawable-id pairs in the form that SettingsAdapter renders, one row per entry.
     */
    SettingsItem[] settingsItems = {
            new SettingsItem("Change Default Shop", R.drawable.shop),
            new SettingsItem("Change Login PIN", R.drawable.passcode),
            new SettingsItem("Subscriptions", R.drawable.plan),
            new SettingsItem("Subscriptions", R.drawable.plan)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        stayLoggedIn = findViewById(R.id.stay_loggedin);
        logoutImageView = findViewById(R.id.logout_image);
        logoutTextview = findViewById(R.id.logout_title);
        logoutLL = findViewById(R.id.logout_layout);
        editButton = findViewById(R.id.edit_pin_button);
        changeShopButton = findViewById(R.id.change_shop_button);
        upgradeButton = findViewById(R.id.upgrade_button);
        printerLayout = findViewById(R.id.printer_layout);
        printerImage = findViewById(R.id.printer_image);
        printerTextView = findViewById(R.id.printer_title);
        stayLoggedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as the strings true or false because SharedPrefManager saves only
                // strings.
                SharedPrefManager.getInstance(SettingsActivity.this).saveSharedPreference("StayLoggedIn", stayLoggedIn.isChecked() ? "true" : "false");

            }
        });
        // A missing key reads as the empty string, which does not equal true, so the box starts
        // unchecked until the user has checked it once.
        stayLoggedIn.setChecked((SharedPrefManager.getInstance(this).getSharedPreference("StayLoggedIn").equals("true") ? true : false));
        logoutTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        logoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        changeShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, MyShopsActivity.class));
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, PlansActivity.class));
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Change Access PIN");

                // Inflated against the clicked view's root with attachToRoot false; the dialog
                // adds it through setView.
                View viewInflated = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.change_access_pin_layout, (ViewGroup) v.getRootView(), false);
                oldPinEditText = viewInflated.findViewById(R.id.current_pin);
                newPinEditText = viewInflated.findViewById(R.id.new_access_pin);
                cNewPinEditText = viewInflated.findViewById(R.id.confirm_access_pin);
                loaderPane = viewInflated.findViewById(R.id.loaderPane);

                builder.setView(viewInflated);

                // The buttons get no listener here; after show, a click listener is set on the
                // positive button itself, so it does not dismiss on its own and a failed check
                // leaves the dialog open.
                builder.setPositiveButton("Change", null);
                builder.setNegativeButton("Cancel",null);
                final AlertDialog dialog = builder.create();

                dialog.show();

                final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three fields must be non-empty; otherwise a toast is shown and no
                        // request is sent.
                        if (oldPinEditText.getText().toString().isEmpty() || newPinEditText.getText().toString().isEmpty() || cNewPinEditText.getText().toString().isEmpty()) {
                            Toast.makeText(SettingsActivity.this, "You must fill the whole fields", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The new PIN and its confirmation must match exactly as typed, so 1234
                        // against 1234 with a trailing space fails.
                        if (!newPinEditText.getText().toString().equals(cNewPinEditText.getText().toString())) {
                            Toast.makeText(SettingsActivity.this, "New PINs do not match.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The overlay appears only after both checks pass, so a rejected entry
                        // never shows it.
                        loaderPane.setVisibility(View.VISIBLE);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-api.example/api/signin/change-pin"),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The loader is hidden on a response here and on a
                                        // failure by the error listener.
                                        loaderPane.setVisibility(View.GONE);
                                        // Success is a substring match on __success__; any other
                                        // reply is shown to the user word for word and the dialog
                                        // stays open for another try.
                                        if (response.contains("__success__")) {
                                            Toast.makeText(SettingsActivity.this, "Access Pin changed successfully.", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(SettingsActivity.this, response, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        loaderPane.setVisibility(View.GONE);
                                        Toast.makeText(SettingsActivity.this, "Could not change the PIN. Please try again.", Toast.LENGTH_LONG).show();
                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // Config.member and Config.user must be set. Only the old and new
                                // PINs are sent; the confirmation is checked on the device and not
                                // sent.
                                params.put("member_id", (Config.member.getId()) + "");
                                params.put("phone", Config.user.getPhone());
                                params.put("requestType", "change pin");
                                params.put("old_pin", oldPinEditText.getText().toString());
                                params.put("new_pin", newPinEditText.getText().toString());
                                params.put("rand", AppHandler.rand(100, 9999) + "");
                                return params;
                            }
                        };
                        RequestQueue requestQueue = Volley.newRequestQueue(SettingsActivity.this);
                        requestQueue.add(stringRequest);
                    }
                });
            }
        });
        printerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrintersActivity();
            }
        });
        printerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrintersActivity();
            }
        });
        printerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrintersActivity();
            }
        });
    }

    /**
     * Replaces the user, staff, shop, shop list and member in Config with new empty objects and
     * sets Config.quit, then opens MainActivity with quit set to true and closes this screen. The
     * StayLoggedIn preference is left as it was.
     */
    private void logout() {
        Config.staff = new Staff();
        Config.user = new User();
        Config.shop = new Shop();
        Config.shops = new Shop[]{};
        Config.member = new Member();
        Config.quit = true;
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        intent.putExtra("quit", true);
        startActivity(intent);
        finish();
    }

    /**
     * Holds a settings row's caption and icon views so they are looked up only once per inflated
     * row.
     */
    static class ViewHolder {
        TextView settingsCaption;
        ImageView settingImage;
    }

    /**
     * Renders SettingsItem rows, caching their views in a ViewHolder the same way as other list
     * screens.
     */
    private class SettingsAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<SettingsItem> listData;

        public SettingsAdapter(Context context, ArrayList<SettingsItem> listData) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.settings_custom_layout, null);
                holder = new ViewHolder();
                holder.settingsCaption = convertView.findViewById(R.id.settings_name);
                holder.settingImage = convertView.findViewById(R.id.settings_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.settingsCaption.setText(listData.get(position).getName());
            int resID = listData.get(position).getImage();
            // The drawable resource id from the item is loaded into the row's icon through
            // Picasso.
            Picasso.with(SettingsActivity.this).load(resID).into(holder.settingImage);
            return convertView;
        }
    }

    private void loadPrintersActivity() {
        startActivity(new Intent(this, PrintersActivity.class));
    }

    /**
     * Holds a row's caption, drawable resource id and an optional extra string, which stays null
     * unless given to the three-argument constructor or to setExtra.
     */
    public class SettingsItem {
        private int image;
        private String name;
        String extra;

        public SettingsItem() {
        }

        public SettingsItem(String name, int image) {
            this.image = image;
            this.name = name;
        }

        public SettingsItem(String name, int image, String extra) {
            this.image = image;
            this.name = name;
            this.extra = extra;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
