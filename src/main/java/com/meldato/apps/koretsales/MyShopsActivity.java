/*
 * Lists the shops held in Config.shopsJson and, for admin users, lets each one be edited, deleted
 * or made the default shop through Volley requests. onCreate turns the shared JSON array into Shop
 * objects in the same order, so a list position is also an index into Config.shopsJson, and the
 * set-default path relies on that. Successful server replies update the shared Config state and
 * SharedPrefManager preferences before the activity finishes. A delete restarts the activity so
 * the list is rebuilt from the new array. Non-admins get a refusal dialog and no add button.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyShopsActivity extends AppCompatActivity {
    ListView myshopsListView;
    TextView emptyList;
    ImageButton addNewShop;
    ImageView backarrow;
    ShopAdapter shopsAdapter;
    ViewGroup viewGroup;
    /**
     * Progress overlay shown while a request runs; every response and error listener hides it
     * again.
     */
    private AppLoaderDialogBox loader;

    /**
     * Filled only in onCreate, so its positions match Config.shopsJson indexes for the life of
     * this activity.
     */
    ArrayList<Shop> shopsArrayList = new ArrayList<>();
    /**
     * The order fixes the which values handled in the item dialog: 0 edits, 1 deletes, 2 sets the
     * default.
     */
    private String[] shopMenu = {"Edit Shop", "Delete Shop", "Set As Default"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shops);

        emptyList = (TextView) findViewById(R.id.list_empty);
        myshopsListView = (ListView) findViewById(R.id.shops_list);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        addNewShop = (ImageButton) findViewById(R.id.add_new_shop);
        viewGroup = ((ViewGroup) this.getWindow().getDecorView().getRootView());
        loader = new AppLoaderDialogBox(this, viewGroup);

        // Each element of the shared array must be a JSON object, or getAsJsonObject throws.
        for (int i = 0; i < Config.shopsJson.size(); i++) {
            shopsArrayList.add(new Shop(Config.shopsJson.get(i).getAsJsonObject()));
        }

        // The empty-list label stays visible only when Config.shopsJson had no entries.
        if (!shopsArrayList.isEmpty())
            emptyList.setVisibility(View.GONE);

        shopsAdapter = new ShopAdapter(this, shopsArrayList);
        myshopsListView.setAdapter(shopsAdapter);

        addNewShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished after setup starts, so pressing back from setup does not
                // return to it.
                startActivity(new Intent(MyShopsActivity.this, ShopSetupActivity.class));
                finish();
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myshopsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> l, View v, int shopPos, long id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MyShopsActivity.this);
                // Config.isAdmin is read each time a row is tapped, so the menu follows its
                // current value.
                if (Config.isAdmin) {
                    builder.setItems(shopMenu, new DialogInterface.OnClickListener() { // 0, 1, 2 indexes
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Shop shop = shopsArrayList.get(shopPos);
                            final int shopIndex = shopPos;
                            if(which == 0) {
                                Intent intent = new Intent(MyShopsActivity.this, EditShopActivity.class);
                                // The shop is passed as the JSON text from Shop.toJsonString under
                                // the ShopData extra.
                                intent.putExtra("ShopData", shop.toJsonString());
                                startActivity(intent);
                            }

                            else if (which == 1) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyShopsActivity.this);

                                alertDialogBuilder.setTitle("Delete Shop");
                                alertDialogBuilder.setMessage("Do you really want to delete this shop: '"+shop.getName()+"'?\n");
                                // Null listeners here: the real click handlers are attached after
                                // show() because getButton returns null until the dialog is shown,
                                // and a button listener set this way keeps the dialog from closing
                                // by itself.
                                alertDialogBuilder.setPositiveButton("Yes", null);
                                alertDialogBuilder.setNegativeButton("Cancel", null);
                                alertDialogBuilder.setIcon(R.drawable.unsynched);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                Button acceptButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                Button closeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                closeButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                acceptButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog closes at once; the delete result arrives
                                        // later in deleteShop's response listener.
                                        deleteShop(shop.getId());
                                        alertDialog.dismiss();
                                    }
                                });
                            }

                            else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyShopsActivity.this);

                                alertDialogBuilder.setTitle("Set Shop as Default");
                                alertDialogBuilder.setMessage("Set '"+shop.getName()+"' as your default shop.\n");
                                alertDialogBuilder.setPositiveButton("Set", null);
                                alertDialogBuilder.setNegativeButton("Cancel", null);
                                alertDialogBuilder.setIcon(R.drawable.notice_info);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                Button acceptButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                Button closeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                closeButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                acceptButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view) {
                                        // Shown before the request is queued and hidden in both
                                        // the success and error listeners.
                                        loader.show("Setting default shop, please wait...");
                                        alertDialog.dismiss();
                                        String REGISTRATION_URL = Config.url("https://www.salesapp.example/api/shops/default");
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            REGISTRATION_URL, new Response.Listener<String>() {
                                                @Override public void onResponse(String response) {
                                                    loader.hide();
                                                    JsonElement data = new JsonParser().parse(response);
                                                    JsonObject jsonObject = data.getAsJsonObject();

                                                    // A status that contains __success__ anywhere counts
                                                    // as success; the data object then replaces the
                                                    // store data in Config and in the storeData
                                                    // preference, and any other status shows the raw
                                                    // response in a toast.
                                                    if (jsonObject.get("status").getAsString().contains("__success__")) {
                                                        Config.setJsonObjects(jsonObject.get("data").getAsJsonObject(), MyShopsActivity.this);
                                                        SharedPrefManager.getInstance(MyShopsActivity.this).saveSharedPreference("storeData", jsonObject.get("data").getAsJsonObject().toString());
                                                        Toast.makeText(MyShopsActivity.this, shop.getName() + " has been set as default shop", Toast.LENGTH_LONG).show();
                                                        // Both lookups use shopIndex, which works because
                                                        // shopsArrayList was built from Config.shopsJson in
                                                        // the same order; Config.shop gets the Shop object
                                                        // and the shop preference gets that entry's raw
                                                        // JSON.
                                                        Config.shop = shopsArrayList.get(shopIndex);
                                                        SharedPrefManager.getInstance(MyShopsActivity.this).saveSharedPreference("shop", Config.shopsJson.get(shopIndex).toString());
                                                        finish();
                                                    } else
                                                        Toast.makeText(MyShopsActivity.this, "Shop was not set as default\n"+response, Toast.LENGTH_LONG).show();
                                                }
                                            }, new Response.ErrorListener() {
                                                // Network or server errors only hide the loader; no
                                                // message is shown and the activity stays open.
                                                @Override public void onErrorResponse(VolleyError error) { loader.hide(); }
                                            }) {
                                            // Sent as form fields of the POST: the shop id, a
                                            // fixed requestType label, a number from
                                            // AppHandler.rand(100, 9999), the current user's phone
                                            // and the admin flag as 1 or 0.
                                            @Override protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("shop_id", ""+shop.getId());
                                                params.put("requestType", "set default shop");
                                                params.put("rand", ""+ AppHandler.rand(100, 9999));
                                                params.put("phone", Config.user.getPhone());
                                                params.put("is_admin", Config.isAdmin ? "1" : "0");
                                                return params;
                                            }
                                        };
                                        // A new Volley request queue is created for each request.
                                        RequestQueue requestQueue = Volley.newRequestQueue(MyShopsActivity.this);
                                        requestQueue.add(stringRequest);
                                    }
                                });
                            }
                        }
                    });

                    builder.create().show();
                }
                else {
                    builder.setMessage("You do not have sufficient previlege to manage shop");
                    builder.setTitle("Manage shop");
                    builder.setNegativeButton("Close", null);
                    final AlertDialog serviceDialog = builder.create();
                    serviceDialog.show();
                    // Attached after show() for the same reason as in the admin dialogs; this
                    // button only dismisses.
                    serviceDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            serviceDialog.dismiss();
                        }
                    });
                }
            }
        });

        // Checked only once in onCreate, so a later change to Config.isAdmin does not show or hide
        // the button.
        if (!Config.isAdmin) {
            addNewShop.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a DELETE with the shop id appended to the string Config.url returns, so id 7 gives a
     * URL ending in 7. On success the server's shops array and current shop replace
     * Config.shopsJson, Config.shop and the shop preference, then this activity starts a fresh
     * copy of itself and finishes, so the list is rebuilt from the new array.
     */
    private void deleteShop(final int shopId) {
        loader.show("Deleting shop, please wait...");
        String SHOP_DELETE_URL = Config.url("https://www.salesapp.example/api/shops/delete/") + shopId;
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE,
            SHOP_DELETE_URL, new Response.Listener<String>() {
                @Override public void onResponse(String response) {
                    loader.hide();
                    JsonElement data = new JsonParser().parse(response);
                    JsonObject jsonObject = data.getAsJsonObject();

                    if (jsonObject.get("status").getAsString().contains("__success__")) {
                        // A success reply must hold the shops, shop and message keys; a missing
                        // one makes the chained call throw.
                        Config.shopsJson = jsonObject.get("shops").getAsJsonArray();
                        Config.shop = new Shop(jsonObject.get("shop").getAsJsonObject());
                        SharedPrefManager.getInstance(MyShopsActivity.this).saveSharedPreference("shop", jsonObject.get("shop").toString());
                        startActivity(new Intent(MyShopsActivity.this, MyShopsActivity.class));
                        finish();
                        Toast.makeText(MyShopsActivity.this, jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(MyShopsActivity.this, "Shop was not deleted\n", Toast.LENGTH_LONG).show();
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) { loader.hide(); }
            }) {
                // The same form fields as set-default, without phone and is_admin; the id is also
                // part of the URL.
                @Override protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("shop_id", "" + shopId);
                    params.put("requestType", "delete shop");
                    params.put("rand", "" + AppHandler.rand(100, 9999));
                    return params;
                }
            };
        RequestQueue requestQueue = Volley.newRequestQueue(MyShopsActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Wraps the same list object as shopsArrayList, so rows always reflect what that list holds.
     */
    public class ShopAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<Shop> listData;

        public ShopAdapter(Context context, ArrayList<Shop> listData) {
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
            // The row position also serves as the item id; shop ids are not used here.
            return position;
        }

        /**
         * A new row is inflated and its three text views cached in a ViewHolder tag only when
         * convertView is null; otherwise the tag is read back. The shop's name, contact phone and
         * address are written on every call, so recycled rows never keep old text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_shop_list, null);
                holder = new ViewHolder();
                holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
                holder.shopContact = (TextView) convertView.findViewById(R.id.contact_phone);
                holder.shopLocation = (TextView) convertView.findViewById(R.id.shop_location);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.shopName.setText(listData.get(position).getName());
            holder.shopContact.setText("Tracking code: "+listData.get(position).getContactPhone());
            holder.shopLocation.setText(listData.get(position).getAddress());
            return convertView;
        }

        /**
         * Hides the empty-list label once the list has items; it never makes the label visible
         * again when the list becomes empty.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (listData.size() > 0)
                emptyList.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's text views so getView avoids findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView shopName, shopContact, shopLocation;
    }
}
