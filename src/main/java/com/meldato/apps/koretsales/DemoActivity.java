/*
 * Shows a button that opens a dialog listing stock items fetched from the server. Each click
 * builds a new dialog and a new DemoAdapter, but every adapter shares the activity's
 * stocksArrayList, so earlier results stay visible until the server reply replaces them.
 * pullStocksFromServer posts the request and parses the reply into Stock objects in that shared
 * list. It then tells the newest adapter to redraw, and tapping a row shows that stock's name in a
 * toast.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoActivity extends AppCompatActivity {
    Button addButton;
    AlertDialog.Builder builder;
    DemoAdapter stocksAdapter;
    TextView emptyList;
    ListView salesListView;
    /**
     * Shared by reference with every DemoAdapter created here. The response handler clears and
     * refills it in place.
     */
    ArrayList<Stock> stocksArrayList = new ArrayList<Stock>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        addButton = (Button) findViewById(R.id.btnadd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // custom dialog layout

                builder = new AlertDialog.Builder(DemoActivity.this);

                builder.setTitle("Add Sales Items");
                // The root view is passed only so layout params can be computed. The false
                // argument keeps the view unattached so the dialog can host it.
                View dialogView = LayoutInflater.from(DemoActivity.this).inflate(R.layout.new_sale_popup_layout, (ViewGroup) v.getRootView(), false);

                salesListView = (ListView) dialogView.findViewById(R.id.sales_listview);
                stocksAdapter = new DemoAdapter(DemoActivity.this, stocksArrayList);
                salesListView.setAdapter(stocksAdapter);

                builder.setView(dialogView);
                // Null listeners here only create the buttons. The real handlers are attached
                // after show(), because getButton returns the buttons only once the dialog is
                // shown, and listeners set that way keep the dialog from closing by itself when
                // tapped.
                builder.setPositiveButton("Order", null);
                builder.setNegativeButton("Cancel", null);

                final AlertDialog dialog = builder.create();

                dialog.show();

                Button positiveButton = (Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = (Button) dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                });
                salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        // getItemAtPosition goes through DemoAdapter.getItem, so the tapped row's
                        // Stock comes straight from the shared list.
                        Stock stock = (Stock) parent.getItemAtPosition(position);

                        Toast.makeText(DemoActivity.this, stock.getName(), Toast.LENGTH_SHORT).show();
                    }
                });
                // Runs after the dialog is already showing, so the list shows old or no data until
                // the reply arrives.
                pullStocksFromServer();
            }
        });
    }


    public void pullStocksFromServer() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.url("https://www.retailapp.example/api/"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String status) {
                        Log.d("STOCK", status);
                        // A reply with no tilde at all is only logged, and the current list is
                        // left as it is.
                        if (status.contains("~")) {
                            stocksArrayList.clear();
                            // Records are separated by three tildes and fields by one. For
                            // example, "a~1~2~~~b~3~4" gives the records "a~1~2" and "b~3~4", each
                            // split into three fields. A limit of -1 keeps empty pieces, so blank
                            // fields keep their positions.
                            String[] lines = status.split("~~~", -1);
                            for (int i = 0; i < lines.length; i++) {
                                String[] details = lines[i].split("~", -1);
                                Stock stock = new Stock(details);
                                stocksArrayList.add(stock);
                            }

                            // Volley delivers responses on the main thread, so the view can be
                            // refreshed here. Only the adapter from the most recent click is
                            // notified.
                            stocksAdapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", "" + Config.shop.getId());
                params.put("requestType", "get stocks");
                params.put("rand", "" + AppHandler.rand(100, 9999));
                return params;
            }
        };

        // A new request queue is created on every call instead of being reused.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
    }

    public class DemoAdapter extends BaseAdapter {
        private ArrayList<Stock> listData;
        private LayoutInflater layoutInflater;

        public DemoAdapter(Context context, ArrayList<Stock> listData) {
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
            // The row position also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // When no row is passed in, a new one is inflated and its three text views are cached
            // in a tag holder. A recycled row just gives back its holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_list_demo, null);
                holder = new ViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPrice = (TextView) convertView.findViewById(R.id.unit_price);
                holder.quantityLeft = (TextView) convertView.findViewById(R.id.quantity_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.productName.setText(listData.get(position).getName());
            // Price and quantity are appended as Stock returns them after fixed labels, and the
            // price carries an N prefix.
            holder.unitPrice.setText("Unit Price: N" + listData.get(position).getPrice());
            holder.quantityLeft.setText("Quantity Left: " + listData.get(position).getQuantity());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Being static, a holder keeps no reference to the activity and only caches one row's three
     * text views.
     */
    static class ViewHolder {
        TextView productName;
        TextView unitPrice;
        TextView quantityLeft;
    }
}
