/*
 * Shows the user's support tickets in a list and lets them open one or submit a new one. The list
 * is built from the shared Config.ticketsJson array, with each element wrapped as a Ticket, and
 * the adapter holds the same ticketsArrayList instance the activity fills. Tapping a row passes
 * that Ticket as JSON in the "ticketData" extra to TicketDetailsActivity. The add icon opens a
 * dialog whose Submit button checks the subject and message and posts them through Volley. On a
 * success status, Config.ticketsJson is replaced with the returned data array and the list is
 * cleared and rebuilt from it.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class SupportActivity extends AppCompatActivity {

    /**
     * Rebuilt on every click of the add icon, so each dialog starts from a fresh builder.
     */
    private AlertDialog.Builder builder;
    private TextView emptyList;
    /**
     * These three fields are reassigned each time the dialog opens, so the request callbacks and
     * getParams always read the views of the most recently opened dialog.
     */
    private EditText subjectEditText;
    private EditText messageEditText;
    private RelativeLayout loaderPane;
    /**
     * The adapter keeps this same list object. It must be cleared and appended in place, not
     * replaced, or the adapter stops seeing changes.
     */
    private ArrayList<Ticket> ticketsArrayList = new ArrayList<Ticket>();
    private TicketAdapter ticketsAdapter;
    private ListView ticketsListView;
    private ImageView addSupport;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        emptyList = (TextView)findViewById(R.id.list_empty);
        ticketsListView = (ListView)findViewById(R.id.supports_list);
        addSupport = (ImageView)findViewById(R.id.add_new_support);

        // The list was created empty with this instance. In practice the placeholder is hidden by
        // TicketAdapter.notifyDataSetChanged once loadTickets adds rows.
        if(!ticketsArrayList.isEmpty()){
            emptyList.setVisibility(View.GONE);
        }
        // The adapter must exist before loadTickets runs at the end of onCreate, because
        // loadTickets calls ticketsAdapter.notifyDataSetChanged.
        ticketsAdapter = new TicketAdapter(SupportActivity.this, ticketsArrayList);
        ticketsListView.setAdapter(ticketsAdapter);
        ticketsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent gotoTicketDetailsActivity = new Intent(SupportActivity.this, TicketDetailsActivity.class );
                // The position indexes ticketsArrayList directly because that list is the
                // adapter's data. TicketDetailsActivity parses this JSON string back into a
                // Ticket.
                gotoTicketDetailsActivity.putExtra("ticketData", ticketsArrayList.get(position).toJsonString());
                startActivity(gotoTicketDetailsActivity);
            }
        });
        //define open complaint box
        addSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new AlertDialog.Builder(SupportActivity.this);
                builder.setTitle("New Complaint");
                LayoutInflater factory = LayoutInflater.from(SupportActivity.this);
                // The root view supplies layout parameters, but attachToRoot is false because the
                // dialog attaches the view through setView.
                final View questionBoxView = factory.inflate(R.layout.new_support_layout, (ViewGroup) view.getRootView(), false);

                subjectEditText = (EditText)questionBoxView.findViewById(R.id.txtSubject);
                messageEditText = (EditText)questionBoxView.findViewById(R.id.txtMessage);
                loaderPane = (RelativeLayout)questionBoxView.findViewById(R.id.loaderPane);

                builder.setView(questionBoxView);
                // Null listeners here, with real ones set after show(), keep the dialog from
                // closing on its own. It then stays open on a validation failure or a server
                // error. getButton returns the buttons only once the dialog is shown.
                builder.setPositiveButton("Submit", null );
                builder.setNegativeButton("Cancel", null);
                final AlertDialog dialog = builder.create();
                dialog.show();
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
                        // Both fields must be non-empty. The text is not trimmed, so a subject of
                        // only spaces passes.
                        if(subjectEditText.getText().toString().isEmpty() || messageEditText.getText().toString().isEmpty() ){
                            Toast.makeText(SupportActivity.this, "You must enter the subject and the message", Toast.LENGTH_LONG).show();
                        }else{

                            // The loader stays visible until a response arrives and is hidden in
                            // onResponse or onErrorResponse.
                            loaderPane.setVisibility(View.VISIBLE);
                            // A form POST; Volley sends the map from getParams as the body. The
                            // listener runs when a parsed string reply arrives, and the error
                            // listener runs on network or HTTP failure.
                            StringRequest openTicketRequest = new StringRequest(Request.Method.POST, Config.url("https://api.ticketdesk.example/api/tickets/create"),   new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    loaderPane.setVisibility(View.GONE);
                                    JsonParser parser = new JsonParser();
                                    // The reply must be a JSON object with a "status" string. It
                                    // carries a "data" array on success and a "message" string
                                    // otherwise; a non-object reply makes this cast throw.
                                    JsonObject obj = (JsonObject)parser.parse(response);
                                    // A substring match, so any status text that contains the
                                    // marker counts as success.
                                    if(obj.get("status").getAsString().contains("__success__")){
                                        // The shared array that loadTickets reads is replaced
                                        // first, then the list is cleared. Rebuilding then mirrors
                                        // the server's returned set without duplicating the rows
                                        // already shown.
                                        Config.ticketsJson = obj.get("data").getAsJsonArray();
                                        ticketsArrayList.clear();
                                        loadTickets();
                                        ticketsAdapter.notifyDataSetChanged();
                                        Toast.makeText(SupportActivity.this, "Support ticket submitted successfully.", Toast.LENGTH_LONG).show();
                                        // The dialog closes only on success. On a failure status
                                        // the entered subject and message stay in place for
                                        // another try.
                                        dialog.dismiss();
                                    }else{
                                        Toast.makeText(SupportActivity.this, obj.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // The loader is hidden and the dialog left open, so the user
                                    // can press Submit again.
                                    loaderPane.setVisibility(View.GONE);
                                    Toast.makeText(SupportActivity.this, "Could not submit the support ticket. Please try again.", Toast.LENGTH_LONG).show();
                                }
                            })
                            {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    // Volley calls this when it builds the request body, so the
                                    // field values are read then, not when the button was pressed.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("sender",Config.user.getPhone());
                                    params.put("name", Config.user.getName());
                                    params.put("requestType", "submit ticket");
                                    params.put("subject", subjectEditText.getText().toString());
                                    params.put("message",messageEditText.getText().toString() );
                                    // Adds a number from AppHandler.rand with bounds 100 and 9999
                                    // as the "rand" field.
                                    params.put("rand", ""+AppHandler.rand(100, 9999));
                                    return params;
                                }
                            };

                            // Each submit creates a new request queue for this one request.
                            Volley.newRequestQueue(SupportActivity.this).add(openTicketRequest);
                        }
                    }
                });
            }
        });
        // Fills the list from data already held in Config.ticketsJson; no request is made here.
        loadTickets();
    }

    /**
     * Appends every entry of Config.ticketsJson to the list. It runs on a list that starts empty
     * or has just been cleared, so entries are not duplicated within one activity instance.
     */
    private void loadTickets(){
        // Config.ticketsJson must be non-null. An empty array leaves the list and the empty
        // placeholder unchanged.
        if(Config.ticketsJson.size() > 0) {
            for (int i = 0; i < Config.ticketsJson.size(); i++) {
                ticketsArrayList.add(new Ticket(Config.ticketsJson.get(i).getAsJsonObject()));
            }

            // One notification after all rows are added. Through the override in TicketAdapter,
            // this also hides the empty placeholder.
            ticketsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Besides the row views, stores the icon and typeface the row had when inflated, so a recycled
     * row can be restored for tickets that are not status 1.
     */
    static class ViewHolder {
        TextView ticketSubject;
        TextView ticketDate;
        ImageView ticketIcon;
        Drawable defaultIcon;
        Typeface defaultTypeface;
    }
    /**
     * An inner class, not a static one, so it can reach the activity's getDrawable and emptyList.
     */
    public class TicketAdapter extends BaseAdapter {
        private ArrayList<Ticket> listData;
        private LayoutInflater layoutInflater;

        public TicketAdapter(Context context, ArrayList<Ticket> listData) {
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
            // The id is just the position, so it does not stay with a ticket when the list is
            // rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ListView passes a previously used row as convertView when it has one. Only a
            // brand-new row is inflated and gets a holder; a reused row brings its holder back
            // through its tag.
            if (convertView == null) {
                // Inflated with a null parent, so the root layout parameters from the row XML are
                // not applied.
                convertView = layoutInflater.inflate(R.layout.custom_ticket_list, null);
                holder = new ViewHolder();
                holder.ticketSubject = (TextView) convertView.findViewById(R.id.ticket_subject);
                holder.ticketDate = (TextView) convertView.findViewById(R.id.ticket_date);
                holder.ticketIcon = (ImageView) convertView.findViewById(R.id.ticket_icon);
                // Captured right after inflation, before any status-based change, so these are the
                // layout's own icon and typeface.
                holder.defaultIcon = holder.ticketIcon.getDrawable();
                holder.defaultTypeface = holder.ticketSubject.getTypeface();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ticketSubject.setText(listData.get(position).getSubject());
            holder.ticketDate.setText(listData.get(position).getDateSent());
            // Only status 1 changes the icon and typeface. For other statuses, the row is reset
            // to the icon and typeface it was inflated with.
            if(listData.get(position).getStatus() == 1) {
                // getDrawable is the activity's Context method, reachable because this adapter is
                // an inner class.
                holder.ticketIcon.setImageDrawable(getDrawable(R.drawable.ticket2));
                holder.ticketSubject.setTypeface(holder.ticketSubject.getTypeface(), Typeface.NORMAL);
            } else {
                holder.ticketIcon.setImageDrawable(holder.defaultIcon);
                holder.ticketSubject.setTypeface(holder.defaultTypeface);
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Only hides the placeholder. An empty list leaves it as it was.
            if(listData.size() > 0) {
                emptyList.setVisibility(View.GONE);
            }
        }
    }
}
