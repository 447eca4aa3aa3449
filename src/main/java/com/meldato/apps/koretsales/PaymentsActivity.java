/*
 * Lists the member's payments from the cached Config.transactionsJson, with the list chosen by the
 * "type" extra from the launching intent. Element 0 of that cache holds the transaction rows and
 * element 1 the proof-of-payment rows. The title "Proof of Payments" shows every row of element 1.
 * Any other type shows the element 0 rows whose getPopId() is 0. The add button opens PopActivity
 * and closes this list.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.ArrayList;

public class PaymentsActivity extends AppCompatActivity {

    private ImageButton addButton;
    private RecyclerView paymentListRecyclerView;

    private ArrayList<Transaction> transactionsData = new ArrayList<>();
    private TransactionAdapter transactionAdapter;
    private TextView emptyList;
    private TextView paymentCaption;

    private String paymentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        addButton = findViewById(R.id.add_new_payment);
        paymentListRecyclerView = findViewById(R.id.payments_list);
        emptyList = findViewById(R.id.list_empty);
        paymentCaption = findViewById(R.id.paymentscaption);

        // This one extra sets both the caption and which cached array loadPaymentData reads.
        paymentType = getIntent().getStringExtra("type");

        paymentCaption.setText(paymentType);

        // The adapter is given this same list instance, so loadPaymentData fills it in place and
        // then calls updateDataSet instead of building a new adapter.
        transactionAdapter = new TransactionAdapter(this, transactionsData);
        paymentListRecyclerView.setHasFixedSize(true);
        paymentListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentListRecyclerView.setAdapter(transactionAdapter);

        loadPaymentData();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentsActivity.this, PopActivity.class));
                finish();
            }
        });
    }

    private void loadPaymentData() {
        // When the cache is empty nothing loads and the empty-list text stays visible. When it is
        // not empty, the code expects at least two array elements.
        if (Config.transactionsJson.size() > 0) {
            JsonArray tdata = Config.transactionsJson.get(0).getAsJsonArray();
            JsonArray tpopdata = Config.transactionsJson.get(1).getAsJsonArray();
            if (paymentType.equals("Proof of Payments")) {
                if (tpopdata.size() > 0) {
                    for (int i = 0; i < tpopdata.size(); i++) {
                        Transaction transaction = new Transaction(tpopdata.get(i).getAsJsonObject());
                        transactionsData.add(transaction);
                    }
                }
            } else {
                if (tdata.size() > 0) {
                    for (int i = 0; i < tdata.size(); i++) {
                        Transaction transaction = new Transaction(tdata.get(i).getAsJsonObject());
                        // Only transactions whose getPopId() returns 0 are added to this list.
                        if (transaction.getPopId() == 0) transactionsData.add(transaction);
                    }
                }
            }
            transactionAdapter.updateDataSet();
            // The placeholder is hidden only when at least one row was added, so an empty filtered
            // result still shows it.
            if (transactionsData.size() > 0) emptyList.setVisibility(View.GONE);
        }
    }
}
