/*
 * Lists the plans from resources as "name - Namount" rows. On a tap it stores the chosen plan, its
 * amount and the type "subscription" in Config before opening PaymentOptionsActivity, so those
 * values are set when that screen starts.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The plans a member can subscribe to, with their amounts. Picking one makes it the plan being
 * paid for and opens the payment options.
 */
public class PlansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        TextView currentPlanTextView = findViewById(R.id.current_plan);
        ListView plansListView = findViewById(R.id.plans_list);

        currentPlanTextView.setText("CURRENT PLAN: " + Config.member.getPlan());

        final String[] plans = getResources().getStringArray(R.array.plans);
        // Amounts are paired with plans by index, so this array needs at least as many entries as
        // plans, or building the rows throws. With plans {"Basic"} and amounts {5000}, the row
        // reads "Basic - N5000".
        final int[] amounts = getResources().getIntArray(R.array.plan_amounts);
        String[] rows = new String[plans.length];
        for (int i = 0; i < plans.length; i++) {
            rows[i] = plans[i] + " - N" + amounts[i];
        }
        plansListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        plansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rows, which were built in plan order, so it picks the matching
                // plan and amount.
                Config.PAYSTACK_PLAN = plans[position];
                Config.PAYSTACK_PLAN_AMOUNT = amounts[position];
                Config.PAYSTACK_TYPE = "subscription";
                startActivity(new Intent(PlansActivity.this, PaymentOptionsActivity.class));
            }
        });
    }
}
