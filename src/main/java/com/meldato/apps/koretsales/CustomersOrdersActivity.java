/*
 * Lists the orders of one customer fetched from the server, and opens an order's detail screen
 * when a row is tapped. onCreate rebuilds the customer from the extras sent by the customers list
 * and binds an adapter to ordersArrayList. It then starts a Volley POST whose form parameters
 * include that customer's phone. The response callback parses each order and its items into
 * CustomerOrderItem objects, appends them to the shared list, and notifies the adapter. The
 * adapter renders each row's quantity, payment type, subtotal, discount, total and date.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomersOrdersActivity extends AppCompatActivity {

    private ListView salesOrderListView;
    TextView customerPhoneTextView;
    TextView customerTextView;
    AppLoaderDialogBox loader;
    CustomerOrderAdapter customerOrdersAdapter;

    /**
     * Starts with blank text fields. It is filled from the intent only when a Name extra is
     * present, so otherwise the request sends an empty phone.
     */
    private Customer customer = new Customer();

    /**
     * Backing list shared by reference with customerOrdersAdapter. It is filled only by the server
     * response callback.
     */
    ArrayList<CustomerOrderItem> ordersArrayList = new ArrayList<CustomerOrderItem>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers_orders);
        // Created before the request starts, since pullSalesOrderFromServer shows it immediately.
        loader = new AppLoaderDialogBox(this, (ViewGroup) getWindow().getDecorView().getRootView());
        salesOrderListView = (ListView) this.findViewById(R.id.customer_orders_list);
        customerPhoneTextView = (TextView) this.findViewById(R.id.customer_phone);
        customerTextView = (TextView) this.findViewById(R.id.customer_name);

        // The Name extra marks that the other extras are present. The int extras fall back to 0 if
        // absent.
        if (this.getIntent().hasExtra("Name")) {
            customer.setDateAdded(this.getIntent().getStringExtra("DateAdded"));
            customer.setId(this.getIntent().getIntExtra("Id", 0));
            customer.setName(this.getIntent().getStringExtra("Name"));
            customer.setPhone(this.getIntent().getStringExtra("Phone"));
            customer.setSex(this.getIntent().getStringExtra("Sex"));
            customer.setShopid(this.getIntent().getIntExtra("ShopId", 0));

            customerTextView.setText(customer.getName());
            customerPhoneTextView.setText("Phone: " + customer.getPhone());
        }

        customerOrdersAdapter = new CustomerOrderAdapter(this, ordersArrayList);
        salesOrderListView.setAdapter(customerOrdersAdapter);


        salesOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Serialises the tapped order with toJsonString and passes it under the salesOrder
                // key to the detail screen.
                CustomerOrderItem salesOrderItem = ordersArrayList.get(position);
                Intent salesOrderDetailsIntent = new Intent(CustomersOrdersActivity.this, SalesOrderDetailsActivity.class);
                salesOrderDetailsIntent.putExtra("salesOrder", salesOrderItem.toJsonString());
                Log.d("salesOrderJson", salesOrderItem.toJsonString());
                CustomersOrdersActivity.this.startActivity(salesOrderDetailsIntent);
            }
        });

        // Called last, so the adapter and the customer fields are set before any response can
        // arrive.
        pullSalesOrderFromServer();

    }

    /**
     * Shows the loader, posts the form request, and hides the loader on either success or error.
     */
    private void pullSalesOrderFromServer() {
        loader.show("Loading customer details...");
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://api.storefront.example/api/shops/customers/orders"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("CUSTOMER_DATA", response);
                        loader.hide();
                        JsonParser parser = new JsonParser();
                        // Expects a JSON object at the top level carrying status and data fields.
                        JsonObject responseObj = (JsonObject) parser.parse(response);

                        // Only a status containing the success marker is read. Any other status
                        // leaves the list unchanged and, beyond hiding the loader, shows nothing.
                        if(responseObj.get("status").getAsString().contains("__success__")){


                                // Each order object must carry every key read below. A missing key
                                // makes get return null, and the chained getAs call then throws
                                // inside the callback.
                                JsonArray dataArray = responseObj.get("data").getAsJsonArray();
                                for(int i = 0; i < dataArray.size(); i++) {

                                    JsonObject o = dataArray.get(i).getAsJsonObject();
                                    CustomerOrderItem salesOrderItem = new CustomerOrderItem();
                                    salesOrderItem.setAmount(o.get("amount").getAsDouble());
                                    salesOrderItem.setBalance(o.get("balance").getAsDouble());
                                    salesOrderItem.setCashier(o.get("cashier").getAsString());
                                    salesOrderItem.setAmountPaid(o.get("amount_paid").getAsDouble());
                                    //customerName
                                    salesOrderItem.setCustomer(o.get("customer").getAsString() + " " + o.get("customer_phone").getAsString());
                                    salesOrderItem.setDiscount(o.get("discount").getAsDouble());
                                    salesOrderItem.setInvoice(o.get("invoice").getAsString());
                                    salesOrderItem.setQuantity(o.get("quantity").getAsInt());
                                    // The raw payment date is passed through AppHandler.getDMY,
                                    // and the converted text is what the row shows.
                                    salesOrderItem.setPaymentDate(AppHandler.getDMY(o.get("payment_date").getAsString()));
                                    salesOrderItem.setPaymentType(o.get("payment_type").getAsString());

                                    // Each entry becomes a SalesItem attached to the order. Item
                                    // quantities here are separate from the order's own quantity
                                    // key read above.
                                    JsonArray jsonArray = o.getAsJsonArray("items");
                                    for(int j = 0; j < jsonArray.size(); j++){
                                        JsonObject io = jsonArray.get(j).getAsJsonObject();
                                        SalesItem salesItem = new SalesItem();
                                        salesItem.setQuantity(io.get("quantity").getAsInt());
                                        salesItem.setPrice(io.get("price").getAsDouble());
                                        salesItem.setItemName(io.get("product_name").getAsString());
                                        salesOrderItem.addItem(salesItem);

                                    }

                                    // Orders are appended to the existing list rather than
                                    // replacing it.
                                    ordersArrayList.add(salesOrderItem);

                                }

                                // A single notify after the loop refreshes all new rows. It runs
                                // even when data is an empty array.
                                customerOrdersAdapter.notifyDataSetChanged();

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // On a network or server error, only the loader is hidden. The
                                // list stays as it was and no message is shown.
                                loader.hide();

                            }
                        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields in the POST body. shop_id comes from the
                // shared Config.shop and phone from the customer rebuilt in onCreate. rand adds a
                // fresh value from AppHandler.rand(100, 9999) to every request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", ""+Config.shop.getId());
                params.put("requestType", "get customers orders");
                params.put("phone", customer.getPhone());
                params.put("rand", "" + AppHandler.rand(100, 9999));
                return params;
            }
        };
        // A new queue is created on every call, and the request is dispatched once added.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Holds the six text views of one order row, reused through the row view's tag.
     */
    static class ViewHolder
    {
        TextView items;
        TextView paymentType;
        TextView subTotal;
        TextView discount;
        TextView total;
        TextView transactionDate;
    }

    public class CustomerOrderAdapter extends BaseAdapter {
        private ArrayList<CustomerOrderItem> listData;

        private LayoutInflater layoutInflater;





        public CustomerOrderAdapter(Context aContext,  ArrayList<CustomerOrderItem> listData) {
            this.listData = listData;
            layoutInflater = LayoutInflater.from(aContext);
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
            // The row id is the position, not an order identifier.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Same recycling pattern as the customers list: inflate and tag a holder only when no
            // row view is passed in.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_customer_order_list, null);
                holder = new ViewHolder();


                holder.items =  convertView.findViewById(R.id.purchased_items);
                holder.paymentType =  convertView.findViewById(R.id.payment_type);
                holder.subTotal =  convertView.findViewById(R.id.sub_total);
                holder.discount =  convertView.findViewById(R.id.discount);
                holder.total =  convertView.findViewById(R.id.total);
                holder.transactionDate =  convertView.findViewById(R.id.transaction_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows the order-level quantity, not the count of item entries.
            holder.items.setText("Purchased Items: " + listData.get(position).getQuantity());
            holder.paymentType.setText(listData.get(position).getPaymentType());
            // The subtotal is rebuilt as amount plus discount, treating amount as the net total.
            // For example, amount 90.0 and discount 10.0 show subtotal 100.0, discount 10.0 and
            // total 90.0.
            holder.subTotal.setText(""+(listData.get(position).getAmount() + listData.get(position).getDiscount()));
            holder.discount.setText(""+listData.get(position).getDiscount());
            holder.total.setText(""+listData.get(position).getAmount());
            holder.transactionDate.setText(listData.get(position).getPaymentDate());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }
    }
}
