/*
 * Runs the home dashboard for the user and shop held in the shared Config state, and sends each
 * grid tile or menu choice to its screen. Tiles for stocks, sales, bargain sales, services,
 * customers, suppliers, staff, expenses and payments show a toast instead while the shop name is
 * empty. onCreate opens the local database and wires the grid. It then handles the "start" and
 * "quit" launch extras, shows the subscription dialogs, and registers this device's Firebase
 * instance token with the server when it differs from the one saved in shared preferences.
 * onResume refreshes the header and logs out when Config.quit is set or the user name is empty.
 * Other methods use Volley to fetch shop data into Config, upload offline sales and print a test
 * slip.
 */
package com.meldato.apps.koretsales;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import vpos.apipackage.PosApiHelper;

/**
 * Reads and writes the static Config fields directly, so every screen it opens shares the same
 * user, shop and cached data with it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Header labels filled in onCreate and set again in onResume, so they follow any change to
     * Config.shop or Config.user made while another screen was on top.
     */
    TextView shopTextView, userNameTextView;
    /**
     * Labels for the services dialog, where the clicked index picks the screen: 0 opens
     * AddProductActivity, then ServicesActivity, RenderServiceActivity, CourierServiceActivity and
     * FillingStationActivity for 1 to 4. Reordering these strings means reordering the matching if
     * chain too.
     */
    private String[] serviceMenu = {
            "Create Service",
            "View Services",
            "Render Services",
            "Courier Service",
            "Filling Station"
    };
    private String[] stocksMenu = {
            "View Stocks",
            "View Products"
    };
    /**
     * Labels for the payments dialog, where indices 0 and 1 both open PaymentsActivity and pass
     * the label as the "type" extra. Index 2 opens CreditSalesActivity, and every other index
     * opens ReversePaymentActivity.
     */
    private String[] paymentsMenu = {
            "Proof of Payments",
            "Payment History",
            "Sales on Credit",
            "Reverse Sales"
    };

    //----------------------------Database Variables----------------------
    private DBHelper dbHelper;
    /**
     * Both handles come from the same DBHelper in onCreate. synchSales reads pending sales through
     * reader and marks them as sent through writer.
     */
    private SQLiteDatabase writer, reader;

    /**
     * Printer access used by testPrinter.
     */
    private PosApiHelper posApiHelper;

    /**
     * Log tag for a failed instance-token fetch in checkDeviceToken.
     */
    private final String TAG = "FCM_TOKEN";

    /**
     * The click handler looks up this array by the clicked grid position, so the adapter must show
     * items in this same order. The screen a tile opens is chosen by comparing its string resource
     * id, so moving an entry moves its tile without changing what it does.
     */
    private DashboardItem[] dashboardItems = new DashboardItem[]{
            new DashboardItem(R.string.dashboard_item_shop, R.drawable.shop),
            new DashboardItem(R.string.dashboard_item_stocks, R.drawable.products),
            new DashboardItem(R.string.dashboard_item_sales, R.drawable.sales),
            new DashboardItem(R.string.dashboard_item_bargain_sales, R.drawable.bargain),
            new DashboardItem(R.string.dashboard_item_services, R.drawable.services),
            new DashboardItem(R.string.dashboard_item_customers, R.drawable.customers),
            new DashboardItem(R.string.dashboard_item_suppliers, R.drawable.supplier),
            new DashboardItem(R.string.dashboard_item_staff, R.drawable.staff),
            new DashboardItem(R.string.dashboard_item_plans, R.drawable.plan),
            new DashboardItem(R.string.dashboard_item_reports, R.drawable.reports),
            new DashboardItem(R.string.dashboard_item_expenses, R.drawable.expenses),
            new DashboardItem(R.string.dashboard_item_wallet, R.drawable.wallet),
            new DashboardItem(R.string.dashboard_item_payments, R.drawable.payment),
            new DashboardItem(R.string.dashboard_item_settings, R.drawable.settings),
            new DashboardItem(R.string.dashboard_item_help, R.drawable.help)
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both database handles are opened once here and kept for the activity's lifetime.
        dbHelper = new DBHelper(this);
        writer = dbHelper.getWritableDatabase();
        reader = dbHelper.getReadableDatabase();
        posApiHelper = new PosApiHelper();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        userNameTextView = findViewById(R.id.user_name);
        shopTextView = findViewById(R.id.shopname);
        // Reads names from the shared Config objects, so Config.shop and Config.user must already
        // be set before this activity starts.
        shopTextView.setText(Config.shop.getName());
        userNameTextView.setText(Config.user.getName());

        GridView dashboardGrid = (GridView) findViewById(R.id.gridview);
        final DashboardAdapter dashboardAdapter = new DashboardAdapter(this, dashboardItems);
        dashboardGrid.setAdapter(dashboardAdapter);

        dashboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position given by the grid indexes dashboardItems directly.
                DashboardItem item = dashboardItems[position];
                dashboardAdapter.notifyDataSetChanged();
                // Each branch compares the tile's name resource id; a tile whose id matches no
                // branch does nothing when tapped.
                if (item.getName() == R.string.dashboard_item_help) {
                    Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_stocks) {
                    // An empty shop name counts as no shop selected. For example, after logout
                    // resets Config.shop, tapping Stocks only shows "Select a shop".
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, StocksActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_plans) {
                    Intent intent = new Intent(MainActivity.this, PlansActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_customers) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, CustomersActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_reports) {
                    Intent intent = new Intent(MainActivity.this, ReportsActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_shop) {
                    Intent intent = new Intent(MainActivity.this, MyShopsActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_sales) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, NewSaleActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_settings) {
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_staff) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, StaffActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_suppliers) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, SuppliersActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_expenses) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, ExpensesActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getName() == R.string.dashboard_item_wallet) {
                    Intent intent = new Intent(MainActivity.this, WalletActivity.class);
                    startActivity(intent);
                } else if (item.getName() == R.string.dashboard_item_services) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        // The services tile opens a list dialog instead of a screen; the chosen
                        // index is mapped to an activity through serviceMenu's order.
                        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(MainActivity.this);
                        menuBuilder.setItems(serviceMenu, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int option) {
                                if (option == 0) {
                                    Intent intent = new Intent(MainActivity.this, AddProductActivity.class);
                                    startActivity(intent);
                                } else if (option == 1) {
                                    startActivity(new Intent(MainActivity.this, ServicesActivity.class));
                                } else if (option == 2) {
                                    startActivity(new Intent(MainActivity.this, RenderServiceActivity.class));
                                } else if (option == 3) {
                                    startActivity(new Intent(MainActivity.this, CourierServiceActivity.class));
                                } else if (option == 4) {
                                    startActivity(new Intent(MainActivity.this, FillingStationActivity.class));
                                }
                            }
                        });
                        AlertDialog menu = menuBuilder.create();
                        menu.show();
                    }
                } else if (item.getName() == R.string.dashboard_item_payments) {
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(MainActivity.this);
                        menuBuilder.setItems(paymentsMenu, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int option) {
                                // Options 0 and 1 share one screen, and the extra tells it which
                                // list to show. For example, option 1 sends type "Payment
                                // History".
                                if (option == 0 || option == 1) {
                                    Intent intent = new Intent(MainActivity.this, PaymentsActivity.class);
                                    String type = option == 0 ? "Proof of Payments" : "Payment History";
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                } else if (option == 2) {
                                    startActivity(new Intent(MainActivity.this, CreditSalesActivity.class));
                                } else {
                                    startActivity(new Intent(MainActivity.this, ReversePaymentActivity.class));
                                }
                            }
                        });
                        AlertDialog menu = menuBuilder.create();
                        menu.show();
                    }
                }
                else if (item.getName()==R.string.dashboard_item_bargain_sales){
                    if (Config.shop.getName().equals("")) {
                        Toast.makeText(MainActivity.this, "Select a shop", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainActivity.this,BargainSalesActivity.class));
                    }
                }
            }
        });

        // A "start" extra equal to "PlansActivity" opens the plans screen right after the
        // dashboard is built. Any other value is ignored.
        if (getIntent().hasExtra("start")) {
            if (getIntent().getStringExtra("start").equals("PlansActivity")) {
                startActivity(new Intent(MainActivity.this, PlansActivity.class));
            }
        }

        // A "quit" extra (Settings' logout) logs out: back to login, with the saved session cleared.
        // The checks below still run in this same call, because finish() does not return early.
        if (getIntent().hasExtra("quit")) {
            // The flag is cleared first so that onResume does not treat this same quit as still
            // pending.
            Config.quit = false;
            logout();
        }


        // The plan is lowercased before comparing, so "Free" and "FREE" both count as the free
        // plan. The dialog itself shows at most once per process, through
        // Config.upgradeAlertShown.
        if (Config.user.getPlan().toLowerCase().equals("free")) {
            showSubsciptionSuggestionBox();
        }

        // Unlike the upgrade suggestion, this dialog has no once-only flag and appears on every
        // onCreate while the subscription is inactive.
        if (!Config.SUBSCRIPTION_ACTIVE) {
            showSubsciptionBox();
        }
        // Runs on every creation of the dashboard; the network call is skipped when the saved
        // token already matches.
        checkDeviceToken();

    }

    /**
     * Registers the app's notification channel, with its id from CHANNEL_ID, its visible name from
     * CHANNEL_REPORT, and its description. Creating a channel whose id already exists does not add
     * a second one, so calling this on every launch is harmless.
     */
    private void createNotificationChannel() {
        //Notification channel is required only for android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.CHANNEL_ID);
            String desc = getString(R.string.CHANNEL_DESCRIPTION);
            String CHANNEL_NAME = getString(R.string.CHANNEL_REPORT);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(name, CHANNEL_NAME, importance);
            channel.setDescription(desc);
            channel.setShowBadge(true);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Creates the notification channel first, then asks Firebase for the instance token
     * asynchronously. The result arrives in the listener after onCreate has returned. A token is
     * written to shared preferences only after the server accepts it, so an unconfirmed token is
     * offered again on the next launch.
     */
    private void checkDeviceToken() {
        createNotificationChannel();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure nothing is stored or sent, and the next onCreate tries again.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        final String token = task.getResult().getToken();

                        //Saved token
                        String storedToken = SharedPrefManager.getInstance(MainActivity.this).getSharedPreference("storedToken");

                        // A matching saved token means the server already has it. A new or rotated
                        // token goes to saveJsonToken.
                        if (!storedToken.equals(token)) {
                            // Any exception from building or sending the request leaves
                            // "storedToken" unchanged, so the same token is retried on a later
                            // launch.
                            try {
                                saveJsonToken(token);
                            } catch (Exception ex) {
                            }
                        }


                    }
                });
    }

    /**
     * Sends the token as a form parameter along with a random rand value. The token is saved
     * locally only when the reply's status contains "__success__" and its integer "id" is above
     * zero.
     */
    private void saveToken(final String token) {
        String url = Config.url("https://www.retail-app.example/api/fcm/savetoken");

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JsonParser parser = new JsonParser();
                        // The reply must be a top-level JSON object with a string "status", and it
                        // needs an integer "id" when the status reports success.
                        JsonObject json = (JsonObject) parser.parse(response);

                        String status = json.get("status").getAsString();
                        if (status.contains("__success__")) {
                            int id = json.get("id").getAsInt();
                            if (id > 0) {
                                try {
                                    SharedPrefManager.getInstance(MainActivity.this).saveSharedPreference("storedToken", token);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Server error has occured.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                // AppHandler.rand is called each time Volley builds the parameters, so each
                // request carries its own rand value.
                params.put("rand", AppHandler.rand(100, 9999) + "");
                return params;
            }
        };

        // A new request queue is created for each call instead of sharing one.
        Volley.newRequestQueue(MainActivity.this).add(stringRequest);
    }


    /**
     * Returns without any request when the shop id is 0, meaning no shop is loaded. Otherwise it
     * posts the DeviceToken's JSON to the token endpoint. A reply with a non-zero "id", such as
     * {"id": 12}, saves the token as "storedToken", while {"id": 0} leaves it unsaved. A reply
     * with no "id" raises JSONException, which is logged and also leaves it unsaved.
     */
    public void saveJsonToken(final String token) throws JSONException {
        if (Config.shop.getId() == 0) {
            return;
        }
        DeviceToken deviceToken = new DeviceToken(token, Config.shop.getId());
        JSONObject jsonBody = new JSONObject(deviceToken.toJsonString());
        String url = Config.url("https://www.retail-app.example/api/fcm/savetoken");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String storedToken = SharedPrefManager.getInstance(MainActivity.this).getSharedPreference("storedToken");

                        try {
                            int id = response.getInt("id");
                            if (id != 0) {
                                SharedPrefManager.getInstance(MainActivity.this).saveSharedPreference("storedToken", token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the token stays unsaved, so checkDeviceToken sends
                // it again on a later launch.
                Toast.makeText(MainActivity.this, "An error occurred", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                return headers;
            }
        };
        Volley.newRequestQueue(MainActivity.this).add(jsonObjectRequest);

    }

    /**
     * Hides the test-print item unless Build.MODEL is exactly "CS10C". It hides the warehouse item
     * unless the user is an admin or a manager: isAdmin false with isManager true still shows it.
     * Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem printMenuItem = menu.findItem(R.id.action_test_printer);
        MenuItem warehouseItem=menu.findItem(R.id.action_warehouse);//Warehouse menu only visible to admin and manager

        if (!Build.MODEL.equals("CS10C")) {
            printMenuItem.setVisible(false);
        }
        if(!Config.isAdmin && !Config.isManager){
            warehouseItem.setVisible(false);
        }
        return true;
    }

    /**
     * Each handled item id returns true to consume the selection; any other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_logout) {
            logout();
            return true;
        }

        if (id == R.id.action_synch) {
            Intent sync = new Intent(this, UnsynchedSalesActivity.class);
            startActivity(sync);
            return true;
        }

        if (id == R.id.action_warehouse) {
            Intent warehouse = new Intent(this, WarehouseActivity.class);
            startActivity(warehouse);
            return true;
        }

        if (id == R.id.action_daily_sales_report) {
            Intent reportActivity = new Intent(this, DailySalesReportActivity.class);
            startActivity(reportActivity);
            return true;
        }

        if (id == R.id.action_test_printer) {

            // Printing runs only on the two listed device models. On any other device the
            // selection is still consumed, but nothing is printed.
            if (Build.MODEL.equals("CS10C") || Build.MODEL.equals("WPOS-3")) {
                testPrinter();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the shared session objects in Config with freshly constructed ones rather than
     * null, and empties the cached raw product, stock, service and printer strings. It then opens
     * the login screen. finish() takes the dashboard off the back stack, so pressing back from
     * login does not return to it.
     */
    private void logout() {
        Config.staff = new Staff();

        Config.user = new User();
        Config.shop = new Shop();
        Config.shops = new Shop[]{};

        Config.member = new Member();
        Config.rawProducts="";
        Config.rawStocks="";
        Config.rawServices="";
        Config.rawPrinters="";

        // Overwriting "storeData" with an empty string, rather than leaving the old value, is what
        // keeps the logged-out session from being restored.
        SharedPrefManager.getInstance(MainActivity.this).saveSharedPreference("storeData", "");

        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Config may have been changed by another screen while this one was paused, so the header is
     * rebuilt here. A pending quit flag or an empty user name sends the app back to login.
     */
    @Override
    public void onResume() {
        super.onResume();
        shopTextView.setText(Config.shop.getName());
        userNameTextView.setText(Config.user.getName());
        if (Config.quit || Config.user.getName().isEmpty()) {
            Config.quit = false;
            logout();
        }
    }

    /**
     * Both buttons get null listeners at build time and are rebound after show(), because
     * AlertDialog.getButton only returns the buttons once the dialog is showing. Renew opens the
     * plans screen and then dismisses; Cancel only dismisses.
     */
    private void showSubsciptionBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Subscription Expired");
        builder.setMessage("Your subcription has expired\nClick Renew button to renew it now.");

        builder.setPositiveButton("Renew", null);
        builder.setNegativeButton("Cancel", null);
        builder.setIcon(R.drawable.alert);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PlansActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Config.upgradeAlertShown is set before the dialog is built, so later onCreate calls in the
     * same process skip it, even if this dialog is dismissed without a choice.
     */
    private void showSubsciptionSuggestionBox() {
        if (Config.upgradeAlertShown == false) {
            Config.upgradeAlertShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Upgrade");
            builder.setMessage("You are using free plan. Please upgrade to enjoy more features.");
            builder.setPositiveButton("Upgrade", null);
            builder.setNegativeButton("Cancel", null);
            builder.setIcon(R.drawable.alert);

            final AlertDialog dialog = builder.create();
            dialog.show();

            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, PlansActivity.class));
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Posts the shop id and a request type, and expects a reply of "~"-separated base64 fields in
     * this order: products, stocks, services, printers, customers and staff. Each field is decoded
     * into its Config cache. A reply with no "~" leaves every cache as it was.
     */
    public void pullProductsFromServer() {
        String url = Config.url("https://www.retail-app.example/api/");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("BASE64", response);

                        if (response.contains("~")) {
                            // The -1 limit keeps trailing empty fields. For example, "a~b~~~~"
                            // still splits into six fields, four of them empty. The reads below
                            // need at least six fields.
                            String[] fields = response.split("~", -1);
                            Config.rawProducts = AppHandler.base64Decode(fields[0]);

                            Config.rawStocks = AppHandler.base64Decode(fields[1]);
                            Config.rawServices = AppHandler.base64Decode(fields[2]);
                            Config.rawPrinters = AppHandler.base64Decode(fields[3]);
                            Config.rawCustomers = AppHandler.base64Decode(fields[4]);
                            Config.rawStaff = AppHandler.base64Decode(fields[5]);

                            // Printer records are separated by "~~~", and fields within a record
                            // by "~". For "p1~x~~~p2~y", the records are "p1~x" and "p2~y", and
                            // the first one, split into ["p1", "x"], becomes
                            // Config.defaultPrinter.
                            if (Config.rawPrinters.contains("~")) {
                                String[] rawPrinters = Config.rawPrinters.split("~~~", -1);
                                if (rawPrinters.length > 0) {
                                    //Store Default Printer
                                    String[] defaultPrinterFields = rawPrinters[0].split("~", -1);
                                    PrinterItem printerItem = new PrinterItem(defaultPrinterFields);
                                    Config.defaultPrinter = new PrinterItem(defaultPrinterFields);
                                }
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so the Config caches keep their previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", "" + Config.shop.getId());
                params.put("requestType", "get products and stocks");
                params.put("rand", AppHandler.rand(100, 9999) + "");
                return params;
            }
        };

        Volley.newRequestQueue(MainActivity.this).add(stringRequest);
    }

    /**
     * Loads this shop's unsynchronised offline sales and returns with a toast when there are none.
     * Otherwise it posts them as a Gson JSON array. When the reply's status contains
     * "__success__", it reloads Config from the reply's "data" object, marks each sent sale as
     * synchronised by invoice, and shows a confirmation. Any other reply leaves the sales pending
     * for a later attempt.
     */
    public void synchSales() {
        String invoice = UUID.randomUUID().toString();
        String url = Config.url("https://www.retail-app.example/api/sales/synch-sales");

        // The array is final so the exact sales that were sent are the ones marked afterwards. A
        // sale recorded after this query stays pending until the next run.
        final OfflineSales[] offlineSales = dbHelper.getUnsynchedOfflineSales(reader, Config.shop.getId());
        if (offlineSales.length == 0) {
            Toast.makeText(this, "No sales to synchronize", Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JsonParser parser = new JsonParser();
                        JsonObject json = (JsonObject) parser.parse(response);

                        String status = json.get("status").getAsString();
                        if (status.contains("__success__")) {
                            //Fetch Data
                            JsonObject responseJson = json.get("data").getAsJsonObject();
                            Config.setJsonObjects(responseJson, MainActivity.this);

                            for (int i = 0; i < offlineSales.length; i++) {
                                // Marking happens only after Config has been updated from the
                                // reply, and only for invoices included in this request.
                                dbHelper.updateSynchedSales(writer, offlineSales[i].getInvoice());
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("Synchronize");
                            builder.setMessage("Your offline sales have been synchronized successfully.");
                            builder.setNegativeButton("Close", null);
                            builder.setIcon(R.drawable.success);
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            negativeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", "" + Config.shop.getId());
                // The whole array is serialised into a single form field named "data".
                params.put("data", new Gson().toJson(offlineSales));
                params.put("rand", AppHandler.rand(100, 9999) + "");
                params.put("phone", Config.user.getPhone());
                // "member" is the receiver of equals, so a null user type simply yields "0". Only
                // the type "member" sends "1".
                String isAdmin = "member".equals(Config.user.getType()) ? "1" : "0";
                params.put("is_admin", isAdmin);
                return params;
            }
        };

        Volley.newRequestQueue(MainActivity.this).add(stringRequest);
    }

    /**
     * Output starts only when PrintInit returns 0. The slip then gets the app name, a divider and
     * a heading. The shop's contact phone is printed twice, as a 360 by 120 CODE_128 barcode and a
     * 240 by 240 QR code, followed by the date from AppHandler.getDMY and a blank line.
     */
    private void testPrinter() {
        int ret = posApiHelper.PrintInit(2, 24, 24, 0x33);
        if (ret != 0) {
            return;
        }

        posApiHelper.PrintStr("KoretSales\n");

        if (ret != 0) {
            return;
        }
        posApiHelper.PrintStr("- - - - - - - -\n");
        posApiHelper.PrintStr("  Test Print \n");
        int bpWidth = 360;
        int bpHeight = 120;
        posApiHelper.PrintBarcode(Config.shop.getContactPhone(), bpWidth, bpHeight, BarcodeFormat.CODE_128);
        bpWidth = 240;
        bpHeight = 240;
        posApiHelper.PrintBarcode(Config.shop.getContactPhone(), bpWidth, bpHeight, BarcodeFormat.QR_CODE);

        posApiHelper.PrintStr(AppHandler.getDMY());
        posApiHelper.PrintStr("                                        \n");
        // PrintStart is called only after every string and barcode has been added.
        posApiHelper.PrintStart();

    }

}
