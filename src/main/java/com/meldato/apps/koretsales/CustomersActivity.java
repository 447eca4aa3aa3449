/*
 * Shows the shop's customers in a list and opens a customer's orders screen when one is tapped.
 * onCreate binds the views and attaches an adapter over customersArrayList. Only then does it call
 * loadCustomers, which turns each element of the shared Config.customersJson array into a Customer
 * and appends it to that same list. The adapter holds the list by reference, so appending and
 * notifying refreshes the rows. The overridden notify also hides the empty-list message once any
 * row exists.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CustomersActivity extends AppCompatActivity {

    ListView customersListView;
    ImageView backarrow;
    /**
     * Backing list shared by reference with customersAdapter. Rows are added here, never inside
     * the adapter.
     */
    ArrayList<Customer> customersArrayList = new ArrayList<Customer>();
    CustomerAdapter customersAdapter;
    /**
     * Caches the three text views of one row, so a recycled row view skips the findViewById
     * lookups.
     */
    static class ViewHolder
    {
        TextView customerName;
        TextView customerPhone;
        TextView customerGender;
    }

    TextView emptyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyList = (TextView) this.findViewById(R.id.list_empty);
        customersListView = (ListView)this.findViewById(R.id.customers_list);
        backarrow = (ImageView)this.findViewById(R.id.backarrow);

        // On a fresh create the list is still empty here, so the message stays visible. It is
        // hidden later by the adapter's notifyDataSetChanged once loadCustomers adds rows.
        if(!customersArrayList.isEmpty())
        {
            emptyList.setVisibility(View.GONE);
        }

        customersAdapter = new CustomerAdapter(this, customersArrayList);
        customersListView.setAdapter(customersAdapter);

        customersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped customer's fields as separate extras. The orders screen
                // rebuilds a Customer from these exact key names, so they must match there. The
                // ""+ prefix sends text values as String extras, and a null field would arrive as
                // the text null.
                Intent customerOrder = new Intent(CustomersActivity.this, CustomersOrdersActivity.class);
                customerOrder.putExtra("Id" , customersArrayList.get(position).getId());
                customerOrder.putExtra("Phone" , ""+customersArrayList.get(position).getPhone());
                customerOrder.putExtra("Name" , ""+customersArrayList.get(position).getName());
                customerOrder.putExtra("DateAdded" , ""+customersArrayList.get(position).getDateAdded());
                customerOrder.putExtra("ShopId" , customersArrayList.get(position).getShopid());
                customerOrder.putExtra("Sex" , ""+customersArrayList.get(position).getSex());
                startActivity(customerOrder);
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after the adapter is assigned, because loadCustomers calls
        // customersAdapter.notifyDataSetChanged.
        loadCustomers();
    }


    /**
     * Does nothing when the config array is empty, which leaves the empty-list message shown. Each
     * element must be a JSON object with the keys Customer reads. For example, three elements add
     * three rows and trigger one notify call.
     */
    private void loadCustomers() {
        if(Config.customersJson.size() > 0) {

            for (int i = 0; i < Config.customersJson.size(); i++) {
                Customer customer = new Customer(Config.customersJson.get(i).getAsJsonObject());
                customersArrayList.add(customer);
            }

            customersAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Inner class so that its notifyDataSetChanged can reach the activity's emptyList view.
     */
    public class CustomerAdapter extends BaseAdapter{
        private ArrayList<Customer> listData;

        private LayoutInflater layoutInflater;





        public CustomerAdapter(Context aContext,  ArrayList<Customer> listData) {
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
            // The row id is simply the position, not the customer id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder is stored as the tag. Otherwise the holder is read back from the tag and
            // only the texts are reset.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_customer_list, null);
                holder = new ViewHolder();


                holder.customerName =  convertView.findViewById(R.id.customer_name);
                holder.customerPhone =  convertView.findViewById(R.id.customer_phone);
                holder.customerGender =  convertView.findViewById(R.id.customer_gender);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.customerName.setText(listData.get(position).getName());
            holder.customerPhone.setText(listData.get(position).getPhone());
            holder.customerGender.setText(listData.get(position).getSex());

            return convertView;
        }

        @Override
        public  void notifyDataSetChanged(){
            // Hides the message once rows exist. Nothing here shows it again if the list later
            // becomes empty.
            super.notifyDataSetChanged();
            if(listData.size() > 0) emptyList.setVisibility(View.GONE);
        }

    }
}
