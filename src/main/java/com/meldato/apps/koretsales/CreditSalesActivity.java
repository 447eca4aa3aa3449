/*
 * When the screen is created, builds a CreditSale from each element of Config.salesJson and keeps
 * those whose amount is more than what was paid. It shows one text row per such sale in a plain
 * list, with the sum of their balances above it. The data is read only once, so the list does not
 * change while the screen stays open.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The shop's sales on which a balance is still owed, with the total owed.
 */
public class CreditSalesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_sales);

        TextView totalCreditTextView = findViewById(R.id.total_credit);
        TextView emptyList = findViewById(R.id.list_empty);
        ListView creditSalesListView = findViewById(R.id.credit_sales_list);

        ArrayList<String> rows = new ArrayList<>();
        double totalBalance = 0;
        for (int i = 0; i < Config.salesJson.size(); i++) {
            CreditSale sale = new CreditSale(Config.salesJson.get(i).getAsJsonObject());
            double balance = sale.getAmount() - sale.getPaid();
            // A sale that is fully paid or overpaid has a zero or negative balance and is left out
            // of both the rows and the total. An amount of 5000 with 3500 paid adds 1500.
            if (balance > 0) {
                totalBalance += balance;
                String customer = sale.getCustomer().trim().isEmpty() ? "Customer not entered"
                        : sale.getCustomer().trim() + " " + sale.getCustomerPhone().trim();
                rows.add(customer + "\nInvoice #: " + sale.getInvoice() + "  Date: " + sale.getPaymentDate()
                        + "\nAmount: N" + sale.getAmount() + "  Paid: N" + sale.getPaid() + "  Balance: N" + balance);
            }
        }
        creditSalesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        totalCreditTextView.setText("Total Credit Balance: N" + totalBalance);
        if (!rows.isEmpty()) {
            emptyList.setVisibility(View.GONE);
        }
    }
}
