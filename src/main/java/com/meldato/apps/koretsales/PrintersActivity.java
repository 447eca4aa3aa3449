/*
 * Shows the shop's printers and lets the user choose the default printer or delete one. onCreate
 * binds the list to printersArrayList through PrinterAdapter and fills it from
 * Config.printersJson, which is already in memory. Tapping a row opens a two-entry menu. "Set
 * Default" stores the item in Config.defaultPrinter, saves its JSON under the shared preference
 * key "printer" and closes the screen. "Delete Printer" checks the admin or manager flag, asks for
 * confirmation and sends a DELETE request; the server's new printer array then replaces
 * Config.printersJson and the activity restarts to show it. The add button opens
 * AddPrinterActivity.
 */
package com.meldato.apps.koretsales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrintersActivity extends AppCompatActivity {

    private ListView printersListView;
    private TextView emptyList;
    private PrinterAdapter printersAdapter;
    private TextView devices;
    private ImageButton addNewPrinter;
    private AppLoaderDialogBox loader;
    private ViewGroup viewGroup;

    /**
     * Backing list for PrinterAdapter; the adapter holds this same list object, so items added
     * here appear after notifyDataSetChanged.
     */
    private ArrayList<PrinterItem> printersArrayList = new ArrayList<PrinterItem>();
    /**
     * Menu order matters: the click handler treats index 1 as delete and any other index as set
     * default.
     */
    private String[] printersMenu = {"Set Default", "Delete Printer"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_printers);

        emptyList = (TextView) findViewById(R.id.list_empty);
        printersListView = (ListView) findViewById(R.id.printers_list);
        devices = (TextView) findViewById(R.id.devices);
        addNewPrinter = (ImageButton) findViewById(R.id.add_new_printer);
        // Root view of the window, handed to AppLoaderDialogBox.
        viewGroup = (ViewGroup) getWindow().getDecorView().getRootView();

        loader = new AppLoaderDialogBox(this, viewGroup);

        if(!printersArrayList.isEmpty()) {
            emptyList.setVisibility(View.GONE);
        }

        printersAdapter = new PrinterAdapter(PrintersActivity.this, printersArrayList);
        printersListView.setAdapter(printersAdapter);
        printersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder serviceBuilder = new AlertDialog.Builder(PrintersActivity.this);
                serviceBuilder.setItems(printersMenu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        final PrinterItem tmpPrinter = printersArrayList.get(position);
                        // Index 1 is "Delete Printer", which needs Config.isAdmin or
                        // Config.isManager; without either, the menu builder is reused to show a
                        // message with a Close button.
                        if(which == 1) {
                            // Manage item
                            if(!Config.isAdmin && !Config.isManager) {
                                serviceBuilder.setMessage("You do not have previlege to manage printer");
                                serviceBuilder.setTitle("Manage Printer");
                                serviceBuilder.setNegativeButton("Close", null);
                                final AlertDialog managePrinterDialog = serviceBuilder.create();
                                managePrinterDialog.show();
                                // Dialog buttons exist only after show(), so the listener is
                                // attached afterwards; setting it directly replaces the dialog's
                                // own dismiss-on-click, hence the explicit dismiss.
                                managePrinterDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        managePrinterDialog.dismiss();
                                    }
                                });
                            }
                            else {
                                final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(PrintersActivity.this);
                                confirmDialog.setTitle("Delete Printer");
                                confirmDialog.setMessage("Do you really want to delete this printer: '" + tmpPrinter.getName() + "'?\n");
                                confirmDialog.setPositiveButton("Yes", null);
                                confirmDialog.setNegativeButton("Cancel", null);
                                confirmDialog.setIcon(R.drawable.unsynched);
                                final AlertDialog deleteDialog = confirmDialog.create();
                                deleteDialog.show();
                                // Read after show() for the same reason; both buttons get their
                                // own listeners below and dismiss the dialog themselves.
                                Button positiveButton = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                    }
                                });
                                // The confirm dialog closes right after the request is queued; the
                                // loader shown by deletePrinter covers the wait from there.
                                positiveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deletePrinter(tmpPrinter.getId());
                                        deleteDialog.dismiss();
                                    }
                                });
                            }
                        }
                        else {
                            // The list's own PrinterItem becomes the default, and its JSON is
                            // persisted with toJsonString, whose keys are the ones
                            // PrinterItem(JsonObject) reads.
                            Config.defaultPrinter = printersArrayList.get(position);
                            // Save default printer in local storage
                            SharedPrefManager.getInstance(PrintersActivity.this).saveSharedPreference("printer", Config.defaultPrinter.toJsonString());
                            Toast.makeText(PrintersActivity.this, tmpPrinter.getName()+" has been set as default printer", Toast.LENGTH_LONG).show();
                            // Finishing returns to the previous screen as soon as the default is
                            // chosen.
                            finish();
                        }
                    }
                });
                serviceBuilder.create().show();
            }
        });

        addNewPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addPrinterIntent = new Intent(PrintersActivity.this, AddPrinterActivity.class);
                startActivity(addPrinterIntent);
            }
        });

        // Runs after the adapter is set, so the notifyDataSetChanged inside it refreshes the
        // visible list.
        pullPrintersFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds a PrinterItem for each JSON object in Config.printersJson and appends it; no network
     * request is made here. With an empty array nothing is added and the empty label stays
     * visible. A malformed entry makes the PrinterItem constructor throw out of onCreate.
     */
    private void pullPrintersFromServer() {
        // The first entry becomes Config.defaultPrinter while no default has been chosen.
        if(Config.printersJson.size() > 0) {
            for(int i=0;i<Config.printersJson.size();i++) {
                PrinterItem tmpPrinterItem = new PrinterItem(Config.printersJson.get(i).getAsJsonObject());
                if(!printersArrayList.contains(tmpPrinterItem)) {
                    printersArrayList.add(tmpPrinterItem);
                }
                if(i == 0 && Config.defaultPrinter.getName().isEmpty()) {
                    // A separate PrinterItem is built for the default, so it is not the same
                    // object as the list's first entry.
                    Config.defaultPrinter = new PrinterItem(Config.printersJson.get(i).getAsJsonObject());
                }
            }
            printersAdapter.notifyDataSetChanged();
        }
    }

    private void showBluetoohDevices() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        List<String> s = new ArrayList<String>();

        for(BluetoothDevice bt : pairedDevices) s.add(bt.getName());
    }

    /**
     * Shows the loader, then sends a DELETE request for printerId through Volley on a new request
     * queue. The loader is hidden on both response and error; an error shows nothing else to the
     * user.
     */
    private void deletePrinter(final int printerId) {
        loader.show("Deleting printer, please wait...");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.DELETE, Config.url("https://www.pos-backend.example/api/printers/delete/")+printerId,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        loader.hide();

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        // Success is recognised by "__success__" anywhere in status. The returned
                        // printers array replaces Config.printersJson, and a fresh
                        // PrintersActivity starts while this one finishes, so its onCreate
                        // rebuilds the list from the new array. A response that is not a JSON
                        // object, or that has no status, throws here and is not caught.
                        if(jsonObject.get("status").getAsString().contains("__success__")) {
                            Config.printersJson = jsonObject.get("printers").getAsJsonArray();
                            Intent printersIntent = new Intent(PrintersActivity.this, PrintersActivity.class);
                            startActivity(printersIntent);
                            finish();
                            Toast.makeText(PrintersActivity.this, "Printer has been deleted successfully.", Toast.LENGTH_LONG).show();

                        }
                        else {
                            // For any other status, the raw response text is shown in the Toast.
                            Toast.makeText(PrintersActivity.this, "Printer was not deleted\n"+response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loader.hide();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", ""+Config.shop.getId());
                params.put("printer_id", ""+printerId);
                params.put("requestType", "delete printer");
                params.put("rand", ""+ AppHandler.rand(100, 9999));
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Caches a row's three text views in the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    static class ViewHolder
    {
        TextView printerName;
        TextView printerModel;
        TextView printerPaper;
    }


    /**
     * Adapter over the activity's printer list; as an inner class it can reach emptyList to hide
     * it.
     */
    public class PrinterAdapter extends BaseAdapter {

        private ArrayList<PrinterItem> listData;
        private LayoutInflater layoutInflater;

        public PrinterAdapter(Context aContext, ArrayList<PrinterItem> listData) {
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
            // The row position serves as the id, since the items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag; otherwise the holder is reused and only the texts
            // change.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_printer_list, null);
                holder = new ViewHolder();
                holder.printerName = (TextView) convertView.findViewById(R.id.printer_name);
                holder.printerModel = (TextView) convertView.findViewById(R.id.printer_model);
                holder.printerPaper = (TextView) convertView.findViewById(R.id.printer_paper);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.printerName.setText(listData.get(position).getName());
            holder.printerModel.setText(listData.get(position).getModel());
            holder.printerPaper.setText(listData.get(position).getPaper());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if(listData.size() > 0) {
                emptyList.setVisibility(View.GONE);
            }
        }
    }

}
