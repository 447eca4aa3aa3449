package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.ArrayList;

/**
 * The member's proofs of payment (bank transfers sent in), the second list of
 * Config.transactionsJson.
 */
public class PopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);

        TextView captionTextView = findViewById(R.id.paymentscaption);
        TextView emptyList = findViewById(R.id.list_empty);
        RecyclerView popRecyclerView = findViewById(R.id.payments_list);

        captionTextView.setText("Proof of Payments");

        ArrayList<Transaction> proofs = new ArrayList<>();
        if (Config.transactionsJson.size() > 1) {
            JsonArray popData = Config.transactionsJson.get(1).getAsJsonArray();
            for (int i = 0; i < popData.size(); i++) {
                proofs.add(new Transaction(popData.get(i).getAsJsonObject()));
            }
        }
        popRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        popRecyclerView.setAdapter(new TransactionAdapter(this, proofs));
        if (!proofs.isEmpty()) {
            emptyList.setVisibility(View.GONE);
        }
    }
}
