/*
 * Binds a list of Expense records to RecyclerView rows, showing each one's description, amount,
 * who added it and who approved it, and gives admins and managers approve and reject buttons on
 * rows not yet approved. Row taps and button taps all reach one static RecyclerViewClickListener
 * with the row position. Each button handler first sets the static actionAR to "approve" or
 * "reject", and a plain row tap resets it to empty, so the listener calls getActionAR() to tell
 * which kind of tap it got. The adapter can also sum the amounts for a total line.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExpenseAdapter  extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, so changes the caller makes to that list show up after
     * updateDataSet().
     */
    private ArrayList<Expense> listdata = new ArrayList<>();
    /**
     * Static, so one listener is shared by every adapter instance; the two-argument constructor
     * leaves it as the last three-argument constructor set it.
     */
    private static RecyclerViewClickListener itemListener;
    /**
     * Static action flag: "approve", "reject" or empty. It is written just before the listener is
     * called, so the listener sees the action of the current tap.
     */
    private static  String actionAR = "";


    public int actionCode = -1;

    public ExpenseAdapter(Context context, ArrayList<Expense> listdata) {
        this.listdata = listdata;
        this.context = context;
    }
    public ExpenseAdapter(Context context, ArrayList<Expense> listdata, RecyclerViewClickListener clickListener) {
        this.listdata = listdata;
        this.context = context;
        this.itemListener = clickListener;
    }

    public static String getActionAR() {return actionAR;}


    Context context;
    LayoutInflater layoutInflater;
    AlertDialog.Builder builder;
    View listItem;
    int quantity;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem = layoutInflater.inflate(R.layout.custom_expense_item_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem );

        return viewHolder;


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Expense myListData = listdata.get(position);
        holder.descriptionView.setText(myListData.getDescription());
        // getAddedBy() and getApprovedBy() are read as arrays with at least two entries; the text
        // shows entry 0 and entry 1 joined by " - ".
        holder.amountView.setText("Amount: N" + myListData.getAmount());
        holder.addedByView.setText("Added By: " + myListData.getAddedBy()[0] + " - " + myListData.getAddedBy()[1]);
        holder.approvedByView.setText("Approved By: "+  myListData.getApprovedBy()[0] + " - " + myListData.getApprovedBy()[1]);
        if (Config.isAdmin || Config.isManager){
            // A row counts as pending when entry 1 of the approver array is blank after trimming,
            // so " " still shows the buttons. Visibility is set in every branch because view
            // holders are recycled and may still carry another row's state.
            holder.approveButton.setVisibility(myListData.getApprovedBy()[1].trim().isEmpty() ? View.VISIBLE : View.GONE);
            holder.rejectButton.setVisibility(myListData.getApprovedBy()[1].trim().isEmpty() ? View.VISIBLE : View.GONE);
        }else {
            holder.approveButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
        }

        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the callback so that getActionAR() already returns this action when
                // the listener reads it.
                actionAR = "approve";
                itemListener.recyclerViewListClicked(view, position);
            }
        });

        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionAR = "reject";
                itemListener.recyclerViewListClicked(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public  void  updateDataSet(){
        this.notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView descriptionView;
        public TextView addedByView;
        public TextView approvedByView;
        public TextView amountView;
        View mainView;
        public Button approveButton,rejectButton;

        public ViewHolder(View itemView) {
           super(itemView);
            approveButton = itemView.findViewById(R.id.approveButton);
            rejectButton = itemView.findViewById(R.id.rejectButton);
            descriptionView = itemView.findViewById(R.id.expense_description);
            addedByView = itemView.findViewById(R.id.added_by);
            approvedByView = itemView.findViewById(R.id.approved_by);
            amountView = itemView.findViewById(R.id.expenses_amount);
            itemView.setOnClickListener(this);
       }

        @Override
        public void onClick(View  view) {
            // A plain row tap clears the action, so the listener treats it as a non-action tap and
            // sends no request.
            actionAR = "";
            itemListener.recyclerViewListClicked(view, this.getLayoutPosition());

        }

      }

    /**
     * Adds up every amount as a double and formats the result, e.g. 150.0 and 50.5 give "Total
     * Expenses: N200.5"; an empty list gives "Total Expenses: N0.0".
     */
    public String expensesToString(){
        double expenses = 0;
        for (int i=0; i < listdata.size(); i++){
            expenses += listdata.get(i).getAmount();
        }

        return "Total Expenses: N" + expenses;
    }

    /**
     * Same sum as expensesToString(), returned as a number rather than as label text.
     */
    public double totalExpenses(){
        double expenses = 0;
        for (int i=0; i < listdata.size(); i++){
            expenses += listdata.get(i).getAmount();
        }

        return expenses;
    }


    public interface RecyclerViewClickListener{
        void recyclerViewListClicked(View v, int position);
    }
}
