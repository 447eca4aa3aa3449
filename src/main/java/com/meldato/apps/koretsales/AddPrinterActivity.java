/*
 * Lets the user register a receipt printer and posts its settings to the backend with Volley. The
 * name search dialog offers the names of paired Bluetooth devices. When the reply has a success
 * status, the server's "data" object is stored through Config and shared preferences, and the
 * activity closes. Before it closes, and only if the test-page switch is on, a test page is
 * printed on the terminal's own printer through PosApiHelper or over Bluetooth through
 * PrinterHandler. The model spinner's listener keeps the interface spinner, the search button and
 * the Bluetooth field in step with the chosen model.
 */
package com.meldato.apps.koretsales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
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
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import vpos.apipackage.PosApiHelper;

public class AddPrinterActivity extends AppCompatActivity {
  private EditText printerNameEditText;
  private Spinner printerModelSpinner;
  private Spinner printerInterfaceSpinner;
  private EditText bluetoothPrinterEditText;
  private Spinner printerPaperWidthSpinner;
  private Button searchPrinterButton;
  private Button addPrinterButton;
  private Switch printTestPageSwitch;
  /**
   * Paired device names, read once in onCreate; the selection dialog indexes into this array, so
   * devices paired after the screen opens do not appear until it is recreated.
   */
  private String[] devices = new String[]{};
  /**
   * Overlay shown while the add request is in flight; the success and error listeners both hide
   * it.
   */
  RelativeLayout loaderPane;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_printer);
    printerNameEditText  = findViewById(R.id.printer_name);
    printerModelSpinner  = findViewById(R.id.printer_model);
    printerInterfaceSpinner  = findViewById(R.id.printer_interface);
    bluetoothPrinterEditText  = findViewById(R.id.bluetooth_printer);
    printerPaperWidthSpinner  = findViewById(R.id.printer_paper_width);
    searchPrinterButton = findViewById(R.id.search_printer_button);
    addPrinterButton = findViewById(R.id.btnAddPrinter);
    printTestPageSwitch = findViewById(R.id.test_page_switch);
    loaderPane = findViewById(R.id.loaderPane);
    // Not focusable, so the Bluetooth field is filled only from the selection dialog or cleared by
    // the model listener, never typed.
    bluetoothPrinterEditText.setFocusable(false);
    devices = getPrinters();
    searchPrinterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputMethodManager immClose = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        immClose.hideSoftInputFromWindow(printerNameEditText.getWindowToken(), 0);
        immClose.hideSoftInputFromWindow(printerNameEditText.getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPrinterActivity.this);
        builder.setTitle("Select Printer");
        builder.setIcon(R.drawable.print);
        // The dialog's which is a position in devices, so the chosen name is copied unchanged into
        // the field.
        builder.setItems(devices, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            bluetoothPrinterEditText.setText(devices[which]);
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    });

    addPrinterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputMethodManager immClose = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        immClose.hideSoftInputFromWindow(printerNameEditText.getWindowToken(), 0);
        immClose.hideSoftInputFromWindow(printerNameEditText.getWindowToken(), 0);
        // These locals are captured by the Volley listeners and by getParams, so the request and
        // the saved default printer use the form values as they were at click time.
        String name, model, iinterface, bluetoohPrinter, paper;
        boolean printTestPage;
        name = printerNameEditText.getText().toString().trim();
        model = printerModelSpinner.getSelectedItem().toString();
        iinterface = printerInterfaceSpinner.getSelectedItem().toString();
        bluetoohPrinter = bluetoothPrinterEditText.getText().toString();
        paper = printerPaperWidthSpinner.getSelectedItem().toString();
        printTestPage = printTestPageSwitch.isChecked();

        // Only the name is checked; an empty Bluetooth field is sent as an empty string, which is
        // what choosing CS10C produces.
        if (name.isEmpty()) {
          Toast.makeText(AddPrinterActivity.this, "You must enter printer name", Toast.LENGTH_SHORT).show();
        } else {
          loaderPane.setVisibility(View.VISIBLE);
          StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url("https://www.shop-backend.example/api/printers/add"),
              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  loaderPane.setVisibility(View.GONE);
                  // The default printer is replaced from the form values as soon as any response
                  // body arrives, before the body is parsed or its status checked.
                  Config.defaultPrinter = new PrinterItem();
                  Config.defaultPrinter.setName(name);
                  Config.defaultPrinter.setIinterface(iinterface);
                  Config.defaultPrinter.setModel(model);
                  Config.defaultPrinter.setBluetoohPrinter(bluetoohPrinter);
                  Config.defaultPrinter.setPaper(paper);
                  // Any body that is not a JSON object, or that lacks "status", only shows a toast;
                  // the loader is already hidden, and the screen stays open.
                  JsonObject jsonObject;
                  String status;
                  try {
                    // Malformed text makes the parser throw, a JSON array or primitive fails the
                    // cast, and a missing "status" leaves get returning null; each ends in a
                    // RuntimeException caught below.
                    jsonObject = (JsonObject)new JsonParser().parse(response);
                    status = jsonObject.get("status").getAsString();
                  } catch (RuntimeException e) {
                    Toast.makeText(AddPrinterActivity.this, "Invalid response from server", Toast.LENGTH_LONG).show();
                    return;
                  }
                  // A substring test, so any status text containing "__success__" counts as
                  // success.
                  if (status.contains("__success__")) {
                    // "data" must be a JSON object; it is handed to Config and also saved as a
                    // string under the "storeData" preference.
                    Config.setJsonObjects(jsonObject.get("data").getAsJsonObject(), AddPrinterActivity.this);
                    SharedPrefManager.getInstance(AddPrinterActivity.this)
                        .saveSharedPreference("storeData", jsonObject.get("data").getAsJsonObject().toString());
                    if (printTestPage) {

                      // Re-reads the model spinner: the CS10C terminal prints its test page itself.
                      if (printerModelSpinner.getSelectedItem().toString().equals("CS10C")) {
                        smartPosTestPrint();
                      } else {
                        PrinterHandler printerHandler = new PrinterHandler(AddPrinterActivity.this);
                        // The printer is located first, then opened, written and disconnected in
                        // that order; an IOException from any step skips the later ones and shows
                        // its message.
                        if (printerHandler.FindBluetoothDevice()) {
                          try {
                            printerHandler.openBluetoothPrinter();
                            printerHandler.printData();
                            printerHandler.disconnectBT();
                          } catch (IOException e) {
                            Toast.makeText(AddPrinterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                          }
                        } else {
                          Toast.makeText(AddPrinterActivity.this, "Bluetooth Printer not found", Toast.LENGTH_LONG).show();
                        }
                      }

                    }
                    // Runs on every success status, so the screen closes even when the test print
                    // failed and only a toast reported it.
                    finish();
                  } else {
                    // A non-success reply is shown to the user as its raw body text.
                    Toast.makeText(AddPrinterActivity.this, response, Toast.LENGTH_LONG).show();
                  }
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  // The form keeps its values on a network error, so the user can press add again.
                  Toast.makeText(AddPrinterActivity.this, "Error in network", Toast.LENGTH_LONG).show();
                  loaderPane.setVisibility(View.GONE);
                }
              }
          ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
              // Sent as form fields of the POST body; numbers are turned into strings by
              // concatenation with "", and the admin flag becomes "1" or "0".
              Map<String, String> params = new HashMap<>();
              params.put("shop_id", Config.shop.getId() + "");
              params.put("requestType", "add printer");
              params.put("name", name);
              params.put("interface", iinterface);
              params.put("model", model);
              params.put("bluetoothPrinter", bluetoohPrinter);
              params.put("paperWidth", paper);
              params.put("ip", "");
              params.put("rand", AppHandler.rand(100, 9999) + "");
              params.put("phone", Config.user.getPhone());
              params.put("is_admin",  Config.isAdmin ? "1" : "0");

              return params;
            }
          };

          // A new request queue is created on each accepted click.
          Volley.newRequestQueue(AddPrinterActivity.this).add(stringRequest);

        }
      }
    });

    // The CS10C model prints on the terminal's own printer. Index 1 is assumed to be the
    // option for the built-in printer and index 0 the Bluetooth one, so the spinner entries must
    // keep that order.
    printerModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (printerModelSpinner.getSelectedItem().toString().equals("CS10C")) {
          printerInterfaceSpinner.setSelection(1, true);
          searchPrinterButton.setEnabled(false);
          // Clearing the field means no Bluetooth name is sent when CS10C is chosen.
          bluetoothPrinterEditText.setText("");
        } else  {
          // Choosing another model does not restore a Bluetooth name cleared earlier; the user
          // must pick it again.
          printerInterfaceSpinner.setSelection(0, true);
          searchPrinterButton.setEnabled(true);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }

  /**
   * Returns names in the order getBondedDevices iterates them; with no paired devices the array is
   * empty and the dialog shows no items.
   */
  private String[]  getPrinters() {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
    // i starts at -1 and is raised before each write, so the first name lands at index 0 and the
    // last at size minus one.
    int i = -1;
    String[] devices = new String[pairedDevices.size()];
    for (BluetoothDevice bt : pairedDevices) {
      i++;
      devices[i] = bt.getName();

    }
    return devices;
  }


  void smartPosTestPrint() {
    PosApiHelper printerHelper = new PosApiHelper();
    int initSuccess = printerHelper.PrintInit(2, 24, 24, 0x33);
    // Any nonzero result from PrintInit ends the method quietly, with no toast, and the caller
    // still finishes the activity.
    if(initSuccess!=0){
      return;
    }

    if(initSuccess!=0){
      return;
    }

    try {
      // The page holds a title, then the shop, the user and the date, each on its own line, then a
      // separator.
      String printText = "KoretSales Test Page";

      printText += "\nShop: " + Config.shop.getName();
      printText += "\nUser: " + Config.user.getName();
      printText += "\nTest Date: " + AppHandler.getDMY();
      printText += "\n\n---------------------\n";
      printerHelper.PrintStr(printText + "\n");

      // The QR code encodes the current user's phone number at 300 by 300.
      String url = Config.user.getPhone();
      printerHelper.PrintBarcode(url, 300, 300,  BarcodeFormat.QR_CODE);

      printText = "\n\n---------------------\n\n\n";
      printerHelper.PrintStr(printText);
      // PrintStart is called last, after all text and the QR code have been passed to the helper.
      printerHelper.PrintStart();
    } catch (Exception e) {
      // Any exception from the helper or from the Config values only shows a short toast; the
      // caller goes on to finish the activity.
      e.printStackTrace();
      Toast.makeText(AddPrinterActivity.this, "Printing failed\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

}
