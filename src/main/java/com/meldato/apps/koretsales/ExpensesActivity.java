/*
 * Screen that lists a shop's expenses, lets staff add new ones through a dialog, and lets admins
 * or managers approve or reject pending ones. The list is first filled from the cached
 * Config.expensesJson. Adding, approving and rejecting each send a Volley POST; when the reply's
 * status contains "__success__", its data array replaces Config.expensesJson, expensesData is
 * rebuilt from it, and a fresh ExpenseAdapter is attached. The adapter's click listener sends
 * every row and button tap here, and ExpenseAdapter.getActionAR() tells an approve or reject apart
 * from a plain row tap. After each reload the total label and the empty-list label are refreshed.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExpensesActivity extends AppCompatActivity {
    /**
     * Replaced with a new instance after every successful server reply, so other code must not
     * keep an older reference to it.
     */
    ExpenseAdapter expensesAdapter;
    RecyclerView expensesItemsRecyclerView;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    View viewInflated;
    AppLoaderDialogBox loader;
    RelativeLayout loaderPane;
    EditText descriptionEditText, amountEditText;
    AlertDialog.Builder orderBuilder;
    AlertDialog orderDialog;
    /**
     * Shared by reference with every adapter created here; it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<Expense> expensesData = new ArrayList<>();
    ImageButton addNewItem;
    private Button expensesReportButton;

    TextView totalExpensesTextView, emptyList;
    /**
     * Becomes true after the first tap on the add button, so the dialog is created and its buttons
     * wired only once and the same dialog is reused afterwards.
     */
    boolean viewAdded = false;
    private boolean uuidCreated = false;
    /**
     * Generated in onCreate and sent as "uuid" with every add request from this activity instance,
     * so all adds from one screen carry the same value.
     */
    private String expenseUuid = "";


    /**
     * Every tap first refreshes the total. Only a tap with a non-empty action, meaning an approve
     * or reject button, sends an update request.
     */
    ExpenseAdapter.RecyclerViewClickListener recyclerViewClickListener =  new ExpenseAdapter.RecyclerViewClickListener() {
        @Override
        public void recyclerViewListClicked(View v, int position) {

            totalExpensesTextView.setText(expensesAdapter.expensesToString());

            // The position indexes expensesData, the same list the attached adapter displays.
            final Expense expense = expensesData.get(position);
            if (!expensesAdapter.getActionAR().isEmpty()){
                //execute update request
                loader.show();
                StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.shopledger.example/api/expenses/edit"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loader.hide();
                        Log.d("EXPENSES_DATA", response);

                        // The reply must be a JSON object with a "status" string and, on success,
                        // a "data" array; the status check is a substring match on "__success__".
                        JsonObject resData = (JsonObject) new JsonParser().parse(response);
                        if (resData.get("status").getAsString().contains("__success__")){
                            // Updates the shared cache, so loadExpenses() on a later screen starts
                            // from the new list.
                            Config.expensesJson = resData.get("data").getAsJsonArray();
                            expensesData.clear();
                            for (int i=0; i < Config.expensesJson.size(); i++){
                                Expense expense = new Expense(Config.expensesJson.get(i).getAsJsonObject());
                                expensesData.add(expense);
                            }

                            expensesAdapter = new ExpenseAdapter(ExpensesActivity.this,expensesData, recyclerViewClickListener);
                            expensesItemsRecyclerView.setAdapter(expensesAdapter);
                            expensesAdapter.updateDataSet();
                            totalExpensesTextView.setText(expensesAdapter.expensesToString());
                            // The empty label is only ever hidden here, never shown again.
                            if (expensesData.size() > 0){
                                emptyList.setVisibility(View.GONE);
                            }
                            Toast.makeText(ExpensesActivity.this , "Completed successfully", Toast.LENGTH_LONG).show();
                        }else{
                            // A non-success status only shows a toast. A network error only hides
                            // the loader, so the list stays as it was.
                            Toast.makeText(ExpensesActivity.this, "Operation failed", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.hide();
                    }
                }){
                    // Volley calls this when it builds the POST body. Admin and manager flags are
                    // sent as "1" or "0", with the expense id as "eid" and the chosen action as
                    // "action".
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> map = new HashMap<>();

                        String is_admin = "0";
                        if (Config.isAdmin){
                            is_admin = "1";
                        }
                        String is_manager = "0";
                        if (Config.isManager){
                            is_manager = "1";
                        }
                        map.put("shop_id",""+Config.shop.getId() );
                        map.put("requestType","update expenses");
                        map.put("phone", Config.user.getPhone());
                        map.put("rand",""+ AppHandler.rand(100,9999));
                        map.put("is_admin", is_admin);
                        map.put("is_manager", is_manager);
                        map.put("eid", expense.getId() + "");
                        map.put("name",Config.user.getName());
                        map.put("action", expensesAdapter.getActionAR());


                        return map;
                    }
                };

                // Each request creates its own new request queue.
                Volley.newRequestQueue(ExpensesActivity.this).add(request);

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);

        if (!uuidCreated){
            this.expenseUuid = UUID.randomUUID().toString();
        }

        expensesItemsRecyclerView = (RecyclerView) findViewById(R.id.sales_item_list);
        expensesAdapter = new ExpenseAdapter(this, expensesData, recyclerViewClickListener);
        expensesItemsRecyclerView.setHasFixedSize(true);
        expensesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        expensesItemsRecyclerView.setAdapter(expensesAdapter);
        addNewItem = findViewById(R.id.add_new_expense_item);
        expensesReportButton = findViewById(R.id.btnExpensesReport);
        emptyList = findViewById(R.id.list_empty);
        totalExpensesTextView = findViewById(R.id.total_expenses);



        // Inflated once and reused by the dialog, so the text typed into the amount and
        // description fields stays there between openings.
        viewInflated = LayoutInflater.from(this).inflate(R.layout.new_expense_popup_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        amountEditText = viewInflated.findViewById(R.id.amount);
        descriptionEditText = viewInflated.findViewById(R.id.expense_description);
        loaderPane = viewInflated.findViewById(R.id.loaderPane);

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Expenses");
        builder.setView(viewInflated);
        // The listeners are null here; real listeners are attached to the buttons after show(), so
        // Submit can return early without dismissing the dialog.
        builder.setPositiveButton("Submit",null);
        builder.setNegativeButton("Cancel", null);


        // The loader covers the activity's root view and is used for approve and reject requests;
        // add requests use loaderPane inside the dialog instead.
        loader = new AppLoaderDialogBox(this,(ViewGroup) getWindow().getDecorView().getRootView());

        expensesReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExpensesActivity.this, ExpensesReportActivity.class));
            }
        });

        addNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!viewAdded){
                    dialog = builder.create();
                }
                dialog.show();

                if (!viewAdded){
                    // AlertDialog buttons exist only after show(), which is why this wiring comes
                    // after dialog.show().
                    final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final double amount = AppHandler.toDouble(amountEditText.getText().toString());
                            final String description = descriptionEditText.getText().toString();

                            // An amount of zero or less, or an empty description, makes Submit do
                            // nothing and the dialog stays open with no message.
                            if (amount <= 0) {
                                return;
                            }

                            if (description.isEmpty()) {
                                return;
                            }

                            loaderPane.setVisibility(View.VISIBLE);


                            StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.shopledger.example/api/expenses/add"), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    loaderPane.setVisibility(View.GONE);
                                    Log.d("EXPENSES_DATA2", response);

                                    JsonObject resData = (JsonObject) new JsonParser().parse(response);
                                    // On success the list is rebuilt and the dialog closes. On a
                                    // non-success status only the pane is hidden and the dialog
                                    // stays open.
                                    if (resData.get("status").getAsString().contains("__success__")){
                                        Config.expensesJson = resData.get("data").getAsJsonArray();
                                        expensesData.clear();
                                        for (int i=0; i < Config.expensesJson.size(); i++){
                                            Expense expense = new Expense(Config.expensesJson.get(i).getAsJsonObject());
                                            expensesData.add(expense);
                                        }

                                        expensesAdapter = new ExpenseAdapter(ExpensesActivity.this,expensesData, recyclerViewClickListener);
                                        expensesItemsRecyclerView.setAdapter(expensesAdapter);
                                        expensesAdapter.updateDataSet();
                                        if (expensesData.size() > 0){
                                            emptyList.setVisibility(View.GONE);
                                        }
                                        totalExpensesTextView.setText(expensesAdapter.expensesToString());
                                        dialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    loaderPane.setVisibility(View.GONE);
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {


                                    // Only the admin flag is sent on add; no manager flag goes
                                    // with this request.
                                    String is_admin = "0";
                                    if (Config.isAdmin){
                                        is_admin = "1";
                                    }

                                    Map<String,String> map = new HashMap<>();

                                    map.put("shop_id",""+Config.shop.getId() );
                                    map.put("requestType","add expenses");
                                    map.put("phone", Config.user.getPhone());
                                    map.put("name",Config.user.getName());
                                    map.put("rand",""+ AppHandler.rand(100,9999));
                                    map.put("amount", amount + "");
                                    map.put("description", description);
                                    map.put("is_admin", is_admin);
                                    map.put("uuid", ExpensesActivity.this.expenseUuid);
                                    map.put("activation_code", Config.ACTIVATION_CODE);


                                    return map;
                                }
                            };

                            Volley.newRequestQueue(ExpensesActivity.this).add(request);
                        }
                    });
                }


                viewAdded = true;

            }
        });

        // Runs after the adapter and labels exist, because loadExpenses() uses them.
        loadExpenses();

    }

    /**
     * Adds the cached entries to expensesData without clearing it first, so it relies on being
     * called once, on the fresh list from onCreate. An empty cache leaves the total and the
     * empty-list label untouched.
     */
    public void loadExpenses(){
        if (Config.expensesJson.size() > 0){

            for (int i=0; i < Config.expensesJson.size(); i++){
                Expense expense = new Expense(Config.expensesJson.get(i).getAsJsonObject());
                expensesData.add(expense);
            }
            expensesAdapter.updateDataSet();

            totalExpensesTextView.setText(expensesAdapter.expensesToString());
            if (expensesData.size() > 0){
                emptyList.setVisibility(View.GONE);
            }

        }


    }
}
