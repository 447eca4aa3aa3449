/*
 * Shows one staff member's details, taken from extras in the launching Intent, and lists that
 * staff member's sales orders fetched from the server. onCreate fills the `staff` object and wires
 * the RecyclerView to `reportOrderData`, then calls `pullReportsFromServer`. That method posts a
 * form request with Volley; on response it parses each order and its items into `reportOrderData`
 * and attaches a fresh `SalesOrderAdapter`. Row taps go through `recyclerViewClickListener`. When
 * the adapter reports a "print" click, a text receipt is built and sent to a bluetooth printer;
 * otherwise the order is serialized to JSON and opened in `SalesOrderDetailsActivity`.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaffDetailsActivity extends AppCompatActivity {
    private ImageView staffImage;
    /**
     * Created in the constructor so it is never null. When the Intent lacks a "surname" extra it
     * keeps the Staff defaults, and its phone is still sent in the request parameters.
     */
    private Staff staff;
    private TextView staffName, staffPhoneEmail, staffAddress;
    private ListView salesListView;
    private RecyclerView reportRecyclerView;
    private TextView emptyList;
    private View viewInflated;
    private SalesOrderAdapter reportOrderAdapter;
    /**
     * Backing list for the order rows. pullReportsFromServer swaps in a new list, so the click
     * listener reads whichever list this field holds at click time.
     */
    private ArrayList<SalesOrder> reportOrderData = new ArrayList<>();
    /**
     * Sent unchanged as the "reportType" request parameter.
     */
    private String reportType = "Sales Order";
    /**
     * Progress dialog: shown when a fetch starts and hidden on both the success and error
     * callbacks.
     */
    AppLoaderDialogBox loader;
    public StaffDetailsActivity(){
        staff = new Staff();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details);
        staffImage =  findViewById(R.id.staff_image);
        staffAddress =  findViewById(R.id.staff_address);
        staffPhoneEmail =  findViewById(R.id.staff_email_phone);
        staffName =  findViewById(R.id.staff_name);
        reportRecyclerView =  findViewById(R.id.report_item_list);
        emptyList = findViewById(R.id.list_empty);
        // The adapter is attached before any data arrives, so the list starts empty until the
        // server responds.
        reportOrderAdapter = new SalesOrderAdapter(StaffDetailsActivity.this,reportOrderData,recyclerViewClickListener);
        reportRecyclerView.setHasFixedSize(true);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(StaffDetailsActivity.this));
        reportRecyclerView.setAdapter(reportOrderAdapter);
        loader = new AppLoaderDialogBox(StaffDetailsActivity.this,(ViewGroup) getWindow().getDecorView().getRootView());
        // The "surname" extra gates reading every other field. Missing int extras "id" and
        // "shopid" fall back to 0.
        if(this.getIntent().hasExtra("surname")){
            staff.setId(this.getIntent().getIntExtra("id",0));
            staff.setSurname(this.getIntent().getStringExtra("surname"));
            staff.setFirstname(this.getIntent().getStringExtra("firstname"));
            staff.setPhone(this.getIntent().getStringExtra("phone"));
            staff.setGender(this.getIntent().getStringExtra("gender"));
            staff.setAddress(this.getIntent().getStringExtra("address"));
            staff.setEmail(this.getIntent().getStringExtra("email"));
            staff.setPlan(this.getIntent().getStringExtra("plan"));
            staff.setShopid(this.getIntent().getIntExtra("shopid",0));
            staff.setDateRegistered(this.getIntent().getStringExtra("dateRegistered"));
            // Gender is appended in parentheses with no space, and only when it is non-empty: full
            // name "Ada Obi" with gender "F" shows "Ada Obi(F)".
            staffName.setText(staff.getFullname()+(staff.getGender().isEmpty()?"":("("+staff.getGender()+")")));
            staffPhoneEmail.setText(staff.getPhone() + " | "+ staff.getEmail());
            staffAddress.setText(staff.getAddress() );
        }
        // Runs after staff is filled because getParams reads staff.getPhone() when the request is
        // sent.
        pullReportsFromServer();

    }

    /**
     * Handles taps on order rows. The adapter sets clickSource before calling this, and that
     * choice picks printing or the details screen.
     */
    SalesOrderAdapter.RecyclerViewClickListener recyclerViewClickListener = new SalesOrderAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {
            // Position indexes reportOrderData, the same list the current adapter was built on, so
            // rows and orders line up.
            SalesOrder salesOrder = reportOrderData.get(position);
            if (reportOrderAdapter.clickSource.equals("print")) {
                // Printing runs only when a default bluetooth printer name is configured;
                // otherwise a print tap does nothing.
                if(!Config.defaultPrinter.getBluetoohPrinter().isEmpty()){
                    // Build the plain-text receipt sent to the bluetooth printer
                    double subTotal =0;
                    int totalItems =0;
                    String receipt =  "KoretSales Receipt\n"+ Config.shop.getName()+"\nOrder Code: "+ salesOrder.getOrderCode()+"\n________________________________\n";
                    for(int x =0; x< salesOrder.getItems().size(); x++){
                        // Subtotal adds each item's stored price as is, and the item count adds
                        // quantities. Items priced 200 and 350 with quantities 2 and 1 give
                        // subTotal 550 and totalItems 3.
                        subTotal +=salesOrder.getItems().get(x).getPrice();
                        totalItems +=salesOrder.getItems().get(x).getQuantity();
                        receipt += "Item: "+salesOrder.getItems().get(x).getItemName()+" ("+salesOrder.getItems().get(x).getQuantity()+")\nPrice: N"+salesOrder.getItems().get(x).getPrice() +"\n________________________________\n";
                    }
                    receipt += "Payment Method: " + salesOrder.getPaymentMethod()+""+"\nTotal Items: "+totalItems+"" +
                            "\nSub Total: N"+ subTotal+"\n" +
                            "Discount: "+ salesOrder.getDiscount()+""+"\n" +
                            "Total: "+ salesOrder.getAmount()+""+"\n" +
                            "Amount Tendered: "+ salesOrder.getCashTendered()+""+"\n"+
                            "Balance: "+ salesOrder.getBalance()+""+"\n" +
                            "Cashier: "+ salesOrder.getCashier()+"";
                    // The customer line is added only when the customer text is non-blank. The
                    // parser builds it as "name phone", so when both are empty the single space
                    // trims away and the line is skipped.
                    receipt += salesOrder.getCustomer().trim().length() > 0?"\nCustomer: "+salesOrder.getCustomer():"";
                    // Closes the receipt with a rule and three empty lines.
                    receipt+= "\n-------------------------------\n\n\n";
                    PrinterHandler printer = new PrinterHandler(StaffDetailsActivity.this);
                    // Opening, printing and disconnecting run in that order inside one try. An
                    // IOException from any of them is shown as a long toast.
                    if(printer.FindBluetoothDevice()){
                        try {
                            printer.openBluetoothPrinter();
                            printer.printReceipt(receipt);
                            printer.disconnectBT();
                        } catch (IOException e) {
                            Toast.makeText(StaffDetailsActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(StaffDetailsActivity.this,"Bluetooth Printer not found",Toast.LENGTH_LONG).show();
                    }

                }

            }else{
                // For any click source other than "print", the whole order travels to the details
                // screen as a JSON string extra.
                Intent intent = new Intent(StaffDetailsActivity.this,SalesOrderDetailsActivity.class);
                intent.putExtra("salesOrder",salesOrder.toJsonString());
                Log.d("salesOrderJson",salesOrder.toJsonString());
                startActivity(intent);
            }


        }
    };
    /**
     * Fetches this staff member's sales history and rebuilds the list from it. Each call starts a
     * new list and adapter, so results from earlier calls are not kept.
     */
    private void pullReportsFromServer(){
        loader.show("Loading sales history...");
        reportOrderData = new ArrayList<>();
        // This adapter is not attached to the RecyclerView; the one built in the response handler
        // replaces it.
        reportOrderAdapter = new SalesOrderAdapter(StaffDetailsActivity.this,reportOrderData,recyclerViewClickListener);
            reportOrderAdapter.notifyDataSetChanged();
            // POST with form fields from getParams; the endpoint is passed through Config.url
            // before use.
            StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST,
                Config.url("https://www.salesapi.example/api/sales/history"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                       // The loader is hidden before parsing, so a malformed response still leaves
                       // it dismissed.
                       loader.hide();
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        Log.d("StaffSalesData",response);
                        // The order list is filled only when "status" contains "__success__". For
                        // any other status the new empty list is attached and the empty-list view
                        // is shown.
                        if (jsonObject.get("status").getAsString().contains("__success__")) {
                            JsonArray salesData = jsonObject.get("data").getAsJsonArray();
                            int totalQuantitySold = 0;
                            double totalAmountSold = 0;
                            for (int x = 0; x < salesData.size(); x++) {
                                JsonObject jsonProduct = salesData.get(x).getAsJsonObject();
                                SalesOrder salesData1 = new SalesOrder();
                                salesData1.setAmount(jsonProduct.get("amount").getAsDouble());
                                salesData1.setBalance(jsonProduct.get("balance").getAsDouble());
                                salesData1.setCashier(jsonProduct.get("name").getAsString());
                                salesData1.setCashTendered(jsonProduct.get("amount_paid").getAsDouble());
                                // Customer name and phone are joined with one space into a single
                                // field.
                                salesData1.setCustomer(jsonProduct.get("customer").getAsString() + " " + jsonProduct.get("customer_phone").getAsString());
                                salesData1.setDiscount(jsonProduct.get("discount").getAsDouble());
                                salesData1.setOrderCode(jsonProduct.get("invoice").getAsString());
                                salesData1.setQuantitySold(jsonProduct.get("quantity").getAsInt());
                                // The payment date string is converted by AppHandler.getDMY before
                                // it is stored.
                                salesData1.setSalesDate(AppHandler.getDMY(jsonProduct.get("payment_date").getAsString()));
                                salesData1.setPaymentMethod(jsonProduct.get("payment_type").getAsString());
                                // Each order carries its own "items" array, and each entry becomes
                                // one SalesItem with quantity, price and product name.
                                JsonArray itemsData = jsonProduct.getAsJsonArray("items");
                                for (int y = 0; y < itemsData.size(); y++) {
                                    JsonObject item = itemsData.get(y).getAsJsonObject();
                                    SalesItem salesItem = new SalesItem();
                                    salesItem.setQuantity(item.get("quantity").getAsInt());
                                    salesItem.setPrice(item.get("price").getAsDouble());
                                    salesItem.setItemName(item.get("product_name").getAsString());
                                    salesData1.addItem(salesItem);
                                }
                                reportOrderData.add(salesData1);
                                totalQuantitySold += salesData1.getQuantitySold();
                                totalAmountSold += salesData1.getAmount();
                            }
                        }


                            // Runs for every parsed response, success or not. It rebuilds the
                            // adapter and layout manager over the current reportOrderData.
                            reportOrderAdapter = new SalesOrderAdapter(StaffDetailsActivity.this,reportOrderData,recyclerViewClickListener);


                            reportRecyclerView.setHasFixedSize(true);
                            reportRecyclerView.setLayoutManager(new LinearLayoutManager(StaffDetailsActivity.this));
                            reportRecyclerView.setAdapter(reportOrderAdapter);
                            // The empty-list message is shown exactly when no orders were parsed.
                            if (reportOrderData.size() > 0) {
                                emptyList.setVisibility(View.GONE);
                            } else {
                                emptyList.setVisibility(View.VISIBLE);
                            }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only the loader is hidden; the list and
                        // empty-list view keep their previous state.
                        loader.hide();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Form fields sent with the POST: shop id, a fixed request type, a value from
                // AppHandler.rand(100,9999), the report type, a period from a fixed start to
                // AppHandler.getYMD(), and the staff phone.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("shop_id", Config.shop.getId()+"");
                params.put("requestType", "get sales");
                params.put("rand", AppHandler.rand(100,9999)+"");
                params.put("reportType",reportType);
                params.put("reportPeriod","2019-11-01 to "+ AppHandler.getYMD());
                // The phone read from the Intent in onCreate is sent with every request.
                params.put("phone",staff.getPhone());

                return params;
            }
        };

        // A new Volley queue is created on every call rather than reused.
        RequestQueue requestQueue = Volley.newRequestQueue(StaffDetailsActivity.this);
        requestQueue.add(postRequest);

    }
}
