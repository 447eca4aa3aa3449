/*
 * Binds each FillingStation to a card that shows its name, location, phone and creation date, and
 * turns a tap on a card into a menu of station actions. Picking an entry first stores the station
 * in Config.fillingStation. It then either starts the matching screen with the station id as the
 * fs_id extra, or, for delete, asks for confirmation and sends a delete request. A successful
 * delete replaces Config.fillingStationsJson with the array the server returns, and
 * FillingStationActivity reads that array the next time it rebuilds its list.
 */
package com.meldato.apps.koretsales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FillingStationAdapter extends RecyclerView.Adapter<FillingStationAdapter.ViewHolder> {
    /**
     * Holds the list passed to the constructor, not a copy, so changes the owning activity makes
     * show up after a notify.
     */
    private ArrayList<FillingStation> listdata = new ArrayList<>();
    /**
     * The dialog's which value is an index into this array and picks the branch in the ViewHolder
     * click handler: 0 opens details, 1 new sale, 2 reports, 3 edit, 4 delete and 5 refill.
     * Reordering this array without reordering those branches sends taps to the wrong action.
     */
    private String [] fsmenu = {"View", "New Sale", "Reports", "Edit", "Delete", "Refill"};
    private AlertDialog.Builder builder;
    private LayoutInflater layoutInflater;
    private View listItem;
    private static RecyclerViewClickListener itemListener;
    private int quantity;
    private static String actionAR = "";
    public int actionCode = -1;
    private Context context;

    public FillingStationAdapter(Context context, ArrayList<FillingStation> listdata) {
        this.listdata = listdata;
        this.context = context;
    }


    public static String getActionAR(){
        return actionAR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, and the card is inflated without attaching
        // it, because RecyclerView attaches the view itself.
        layoutInflater = LayoutInflater.from(parent.getContext());
        listItem = layoutInflater.inflate(R.layout.custom_filling_station_card_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FillingStation fs = listdata.get(position);

        holder.fsNameView.setText(fs.getName());
        holder.locationView.setText(fs.getLocation());
        holder.phoneView.setText("Phone: " + fs.getPhone());
        // getCreatedAt already returns the date converted by the FillingStation JSON constructor,
        // so only the label is added here.
        holder.dateView.setText("Date added: " + fs.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Tells RecyclerView the whole list may have changed, so every visible row is rebound from
     * listdata.
     */
    public void updateDataSet(){
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fsNameView;
        public TextView locationView;
        public TextView phoneView;
        public TextView dateView;
        View mainView;

        /**
         * The listener is attached once per holder and looks up the station when clicked, not when
         * bound, so a recycled holder acts on whichever station it shows at that moment.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.fsNameView = (TextView) itemView.findViewById(R.id.fs_name);
            this.locationView = (TextView) itemView.findViewById(R.id.fs_location);
            this.phoneView = itemView.findViewById(R.id.fs_phone);
            this.dateView = itemView.findViewById(R.id.fs_date_added);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setItems(fsmenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getAdapterPosition is read when the menu choice is made. The station
                            // goes into Config.fillingStation before the branch because the
                            // screens started below, such as FillingStationDetailsActivity, read
                            // the station from there.
                            FillingStation fillingStation = listdata.get(getAdapterPosition());
                            Config.fillingStation = fillingStation;
                            if(which == 0){
                                Intent intent = new Intent(context, FillingStationDetailsActivity.class);
                                intent.putExtra("fs_id", fillingStation.getId());
                                v.getContext().startActivity(intent);
                            }else if (which == 1) {
                                Intent intent = new Intent(context, FillingStationNewSaleActivity.class);
                                intent.putExtra("fs_id", fillingStation.getId());
                                v.getContext().startActivity(intent);
                            }else if(which == 2){
                                Intent intent = new Intent(context, FillingStationReportsActivity.class);
                                intent.putExtra("fs_id", fillingStation.getId());
                                v.getContext().startActivity(intent);
                            }else if(which == 3){
                                Intent intent = new Intent(context, EditFillingStationActivity.class);
                                intent.putExtra("fs_id", fillingStation.getId());
                                v.getContext().startActivity(intent);
                            }else if(which == 4){
                                // Only admins or managers pass this check; everyone else gets a
                                // toast, and no confirmation dialog opens.
                                if(Config.isAdmin || Config.isManager){}
                                else{
                                    Toast.makeText(context, "You do not have previlege to delete this filling station", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                builder.setTitle("Delete Filling Station");
                                builder.setMessage("Do you really want to delete this Filling Station: '" + fillingStation.getName() + "'?\n");
                                builder.setPositiveButton("Yes", null);
                                builder.setNegativeButton("Cancel", null);
                                builder.setIcon(R.drawable.unsynched);

                                    // The button listeners are set after show() because an
                                    // AlertDialog creates its buttons only when shown, so
                                    // getButton returns null before then. The null listeners given
                                    // to the builder are replaced here, and each button dismisses
                                    // the dialog itself.
                                    final androidx.appcompat.app.AlertDialog deleteDialog = builder.create();
                                    deleteDialog.show();

                                    Button p = deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    Button n = deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                                    n.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteDialog.dismiss();
                                        }
                                    });
                                    p.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The request is only queued here; Volley delivers its
                                            // answer later, after the dialog has been dismissed.
                                            deleteFillingStation(fillingStation.getId());
                                            deleteDialog.dismiss();
                                        }
                                    });

                            }else if(which == 5){
                                Intent intent = new Intent(context, RefillFillingStationActivity.class);
                                intent.putExtra("fs_id", fillingStation.getId());
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Sends a DELETE for one station. The id is appended to the string Config.url returns and is
     * also sent as filling_station_id, together with the shop id, a request type and a number from
     * AppHandler.rand(100, 9999). Each call builds a new Volley RequestQueue.
     */
    public void deleteFillingStation(final int fsId){

        StringRequest deleteRequest = new StringRequest(Request.Method.DELETE, Config.url("https://www.station-backend.example/api/filling-stations/delete/") + fsId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        JsonObject resposeObject;
                        // The reply must be a JSON object with a string status field; any other
                        // text makes the parse, the cast or the get call throw inside this
                        // callback.
                        resposeObject = (JsonObject) new JsonParser().parse(result);

                        String output = resposeObject.get("status").getAsString();
                        // Success is a substring test, so any status containing __success__
                        // counts. The returned filling_stations array then becomes the shared
                        // source, and the rows on screen change only when FillingStationActivity
                        // next runs loadStations.
                        if (output.contains("__success__")) {
                            Config.fillingStationsJson = resposeObject.get("filling_stations").getAsJsonArray();
                            Toast.makeText(context, "Filling Station has been deleted successfully.", Toast.LENGTH_LONG).show();
                        }else{
                            // The raw server reply is appended to the toast, so the server's own
                            // text reaches the user.
                            Toast.makeText(context, "Printer was not deleted\n" + result, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("shop_id", Config.shop.getId() + "");
                params.put("filling_station_id", fsId + "");
                params.put("requestType", "delete filling station");
                params.put("rand", AppHandler.rand(100, 9999)+"");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(deleteRequest);
    }

    public interface RecyclerViewClickListener{
        public void recyclerViewListClicked(View v, int position);
    }
}
