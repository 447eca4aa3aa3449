/*
 * Shows the current shop's stocks in a RecyclerView. onCreate binds an adapter to stockData and
 * calls pullStocksFromServer. That method posts a "get stocks" request and parses the plain-text
 * reply into Stock objects appended to stockData. It then binds a new adapter over that list.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecyclerViewActivity extends AppCompatActivity {

    RecyclerView productsRecyclerView;
    /**
     * Shared with the adapter and only appended to; nothing clears it before a reply is parsed.
     */
    private ArrayList<Stock> stockData = new ArrayList<>();
    StockAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        productsRecyclerView = findViewById(R.id.products_recyclerview);

        adapter = new StockAdapter(this,stockData);

        // Tells the RecyclerView that its own size does not depend on its content, so item changes
        // do not trigger a full relayout.
        productsRecyclerView.setHasFixedSize(true);
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productsRecyclerView.setAdapter(adapter);

        pullStocksFromServer();
    }

    public void pullStocksFromServer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shopdesk.example/api/"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stocks are separated by "~~~", their fields by "~"
                        if(response.contains("~")) {
                            // The limit -1 keeps empty pieces. For example, "a~b~~~c~d" gives the
                            // records "a~b" and "c~d", which split into the fields ["a","b"] and
                            // ["c","d"]. A reply ending in "~~~" adds a last empty record, which
                            // becomes a Stock built from the single field "".
                            String[] stocks = response.split("~~~", -1);

                            for(int i = 0; i<stocks.length; i++){
                                String[] stockTexts = stocks[i].split("~",-1);
                                Stock stock = new Stock(stockTexts);

                                stockData.add(stock);

                                Log.d("STOCK"+i,stocks[i]);
                            }
                            // A new adapter over the same list replaces the one created in
                            // onCreate.
                            adapter = new StockAdapter(RecyclerViewActivity.this,stockData);
                            productsRecyclerView.setAdapter(adapter);
                            adapter.updateDataSet();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
            @Override
            protected Map<String,String>getParams() throws AuthFailureError {
                // Sent form-encoded: the shop id, the request type and a value from
                // AppHandler.rand(100,9999).
                Map<String,String> params=new HashMap<>();
                params.put("shop_id",Config.shop.getId()+"");
                params.put("requestType","get stocks");
                params.put("rand",""+AppHandler.rand(100,9999));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
