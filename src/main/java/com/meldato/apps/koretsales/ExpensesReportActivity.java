/*
 * Builds an expenses report for a chosen date range. The user picks from and to dates, then taps
 * the load button, which POSTs those dates with shop, member and role fields to the expenses
 * report endpoint. A successful JSON reply's data array is written into a PDF under
 * Config.getAppPath, which is then opened. The load button only gets its click listener once
 * Dexter reports the storage write permission granted. filename and filepath are set on each
 * response and read later by createPDFFile and printPDF, so printing needs a prior response.
 */
package com.meldato.apps.koretsales;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.itextpdf.text.pdf.draw.VerticalPositionMark;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


public class ExpensesReportActivity extends AppCompatActivity {

    /**
     * Both fields hold dates as yyyy-MM-dd text, which is sent to the server, printed in the PDF
     * heading and used in the file name.
     */
    private EditText reportDateFromEditText, reportDateToEditText;
    private Button loadReportButton;
    /**
     * Sum of the amounts written to the current PDF; createPDFFile resets it to 0 first, so
     * repeated reports do not add onto one another.
     */
    private double totalExpenses = 0;
    private TextView appStatusTextView;
    private ProgressBar progressBar;
    private String filename, filepath;
    /**
     * Backing calendars for the two pickers, so reopening a picker starts at the date last chosen
     * in it rather than today.
     */
    private final Calendar myCalendarFrom = Calendar.getInstance();
    private final Calendar myCalendarTo = Calendar.getInstance();
    /**
     * Set to "from" or "to" by the field touch handlers and read by updateDate to pick which
     * calendar to format.
     */
    private String dateType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_report);

        loadReportButton = (Button) findViewById(R.id.btnLoadReport);
        reportDateFromEditText = (EditText) findViewById(R.id.report_date_from);
        reportDateToEditText = (EditText) findViewById(R.id.report_date_to);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        appStatusTextView = (TextView) findViewById(R.id.appstatus);

        // Both fields start on the same day from AppHandler.getYMD(), so a report for a single day
        // needs no picking.
        reportDateFromEditText.setText(AppHandler.getYMD());
        reportDateToEditText.setText(AppHandler.getYMD());


        // The permission check answers asynchronously, and the load button has no click listener
        // until it is granted, so a denied request leaves the button inert.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        loadReportButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the keyboard for either date field before the request
                                // starts, so the progress bar and status text are not hidden
                                // behind it.
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(reportDateFromEditText.getWindowToken(), 0);
                                imm.hideSoftInputFromWindow(reportDateToEditText.getWindowToken(), 0);
                                progressBar.setVisibility(View.VISIBLE);
                                appStatusTextView.setText("");

                                // A new Volley queue is created on every tap; the form fields come
                                // from getParams below and are read when the request is sent, not
                                // when it is built.
                                StringRequest request = new StringRequest(
                                        Request.Method.POST, Config.url("https://www.shopledger.example/api/expenses/reports"), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressBar.setVisibility(View.GONE);
                                        // The reply is cast straight to a JsonObject, so the body
                                        // must be a JSON object carrying "status" and either
                                        // "data" or "message".
                                        JsonObject json = (JsonObject) new JsonParser().parse(response);
                                        Log.d("ExpensesReport", response);
                                        // The dashes are stripped from both dates and a random
                                        // number from AppHandler.rand(100000, 999999) is appended.
                                        // The result has the form
                                        // expenses_report_from_<yyyyMMdd>_to_<yyyyMMdd>__<number>.pdf,
                                        // so repeated reports for the same range get different
                                        // files.
                                        filename = "expenses_report_from_"+reportDateFromEditText.getText().toString().replace("-", "")+"_to_"+reportDateToEditText.getText().toString().replace("-", "")+"__"+AppHandler.rand(100000, 999999)+".pdf";
                                        filepath = Config.getAppPath(ExpensesReportActivity.this) + filename;
                                        // Success is a substring test on status, so any status
                                        // text containing __success__ counts. Only then is the
                                        // data array rendered; otherwise the server's message is
                                        // shown as a toast.
                                        if(json.get("status").getAsString().contains("__success__")){
                                            createPDFFile(json.get("data").getAsJsonArray(), filepath);
                                        }else{
                                            Toast.makeText(ExpensesReportActivity.this, json.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        }


                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressBar.setVisibility(View.GONE);
                                        // Only the Volley error's message is shown, and the
                                        // progress bar is hidden on this path too, so it never
                                        // stays spinning.
                                        Toast.makeText(ExpensesReportActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {

                                        Map<String, String> params = new HashMap<>();
                                        params.put("requestType", "expenses report");
                                        params.put("report_date_from", reportDateFromEditText.getText().toString());
                                        params.put("report_date_to", reportDateToEditText.getText().toString());
                                        // The ids and phone come from the shared Config objects at
                                        // send time, so they must be set before this screen is
                                        // used.
                                        params.put("shop_id", "" + Config.shop.getId());
                                        params.put("member_id", "" + Config.member.getId());
                                        params.put("r", "" + AppHandler.rand(100, 9999));
                                        params.put("phone", Config.user.getPhone());
                                        // Role flags travel as "1" or "0" strings, as every value
                                        // in the form map must be a String.
                                        params.put("is_admin", Config.isAdmin ? "1" : "0");
                                        params.put("is_manager", Config.isManager ? "1" : "0");
                                        return params;
                                    }
                                };

                                Volley.newRequestQueue(ExpensesReportActivity.this).add(request);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }).check();


        DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarFrom.set(Calendar.YEAR, year);
                myCalendarFrom.set(Calendar.MONTH, monthOfYear);
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The picker's monthOfYear is 0-based, like Calendar.MONTH, so it is stored
                // unchanged before updateDate formats it.
                updateDate(reportDateFromEditText);
            }

        };

        DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarTo.set(Calendar.YEAR, year);
                myCalendarTo.set(Calendar.MONTH, monthOfYear);
                myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(reportDateToEditText);
            }

        };

        final DatePickerDialog.OnDateSetListener finalDateFrom = dateFrom;
        reportDateFromEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // dateType is set on every touch event, before the dialog's callback can fire, so
                // updateDate later reads the calendar of the field that was touched.
                dateType = "from";

                // The picker opens only on ACTION_DOWN, so one tap opens one dialog rather than
                // one per move or up event.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    new DatePickerDialog(ExpensesReportActivity.this, finalDateFrom, myCalendarFrom
                            .get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                            myCalendarFrom.get(Calendar.DAY_OF_MONTH)).show();
                }

                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch itself.
                return false;
            }
        });


        final DatePickerDialog.OnDateSetListener finalDateTo = dateTo;
        reportDateToEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dateType = "to";

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    new DatePickerDialog(ExpensesReportActivity.this, finalDateTo, myCalendarTo
                            .get(Calendar.YEAR), myCalendarTo.get(Calendar.MONTH),
                            myCalendarTo.get(Calendar.DAY_OF_MONTH)).show();
                }

                return false;
            }
        });


    }


    /**
     * Formats with Locale.US so the digits stay ASCII whatever the device locale. Any dateType
     * other than "from" falls to the "to" calendar.
     */
    private void updateDate(EditText editText) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if(dateType.equals("from")){
            editText.setText(sdf.format(myCalendarFrom.getTime()));
        }else{
            editText.setText(sdf.format(myCalendarTo.getTime()));
        }

    }

    /**
     * Writes one block per expense (description, amount, poster's two name parts, transaction
     * date) between a heading and a closing total. It then tries to open the file, reporting each
     * PDF failure kind with its own toast.
     */
    private void createPDFFile(JsonArray item, String filepath){
        File file = new File(filepath);
        if(file.exists()){
            file.delete();
        }
        try {
            Document document = new Document();

            // The PdfWriter must be bound to the document before open(), or the writes would have
            // no output stream.
            PdfWriter.getInstance(document, new FileOutputStream(filepath));
            document.open();
            document.setPageSize(new Rectangle(164, 164));
            document.setMargins(0.01f, 0.01f, 0.01f, 0.01f);
            document.addCreationDate();
            document.addAuthor("KoretSales");
            document.addCreator("Alex Morgan");

            BaseColor colorAccent = new BaseColor(0, 153, 204, 255);

            // Create Paragraph
            BaseFont bf = BaseFont.createFont( "assets/fonts/brandom_medium.ttf", "UTF-8", true);
            Font fontHead = new Font(bf, 12.0f, Font.NORMAL, BaseColor.BLACK);
            addNewItem(document, "KoretSales Expenses Report - from "+reportDateFromEditText.getText().toString()+" to "+reportDateToEditText.getText().toString(), Element.ALIGN_CENTER, fontHead);

            Font fontShopName = new Font(bf, 10.0f, Font.NORMAL, colorAccent);
            addNewItem(document, Config.shop.getName(), Element.ALIGN_LEFT, fontShopName);

            addLineSeperator(document);

            addNewItem(document, "EXPENSES SUMMARY", Element.ALIGN_CENTER, fontHead);
            // Worked example: amounts 1500.0 and 250.5 give a total of 1750.5, printed as "Total
            // Expenses: N1750.5"; an amount of 2000 prints as "N2000.0" because doubles are
            // concatenated as they are.
            this.totalExpenses = 0;

            Expense expense;
            Font fontBankDetails = new Font(bf, 8.0f, Font.NORMAL, BaseColor.BLACK);
            String[] addedBy;
            for(int i=0; i<item.size(); i++){
                // Each array element must be a JSON object for Expense to wrap; an empty data
                // array still gives a PDF with headings and a total of 0.0.
                expense = new Expense(item.get(i).getAsJsonObject());
                totalExpenses += expense.getAmount();
                addNewItem(document, "Description: " + expense.getDescription(), Element.ALIGN_LEFT, fontBankDetails);
                addNewItem(document, "Amount: N" + expense.getAmount(), Element.ALIGN_LEFT, fontBankDetails);
                addedBy = expense.getAddedBy();
                // getAddedBy must return at least two parts, as both indexes are read here.
                addNewItem(document, "Posted By: " + addedBy[0] + " " + addedBy[1], Element.ALIGN_LEFT, fontBankDetails);
                addNewItem(document, "Date Posted: " + expense.getTransactionDate(), Element.ALIGN_LEFT, fontBankDetails);

                addLineSeperator(document);
                addLineSpace(document);
            }

            addLineSpace(document);
            addLineSpace(document);

            addNewItem(document, "Total Expenses: N" + this.totalExpenses, Element.ALIGN_LEFT, fontBankDetails);


            // close() flushes the PDF to disk, so the file is only complete after this line and
            // before the viewer is started.
            document.close();
            Toast.makeText(ExpensesReportActivity.this, "Expenses report created successfully", Toast.LENGTH_LONG).show();
            appStatusTextView.setText("Expenses report has been created successfully.\nTo view it:\n1. Open phone memory\n2. Open the folder KoretSales\n3. Select the file "+filename);

            //Try to open PDF
            File myFile = new File(filepath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Shares the file through a FileProvider content URI under the package name plus
            // ".fileprovider". FLAG_GRANT_READ_URI_PERMISSION lets the viewer read it, and
            // NO_HISTORY keeps the viewer off the back stack.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", myFile), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try{
                // Falls back to opening the app folder when no PDF viewer resolves. If neither
                // resolves, nothing opens and the status text above is the only guide to the file.
                if (intent.resolveActivityInfo(getPackageManager(), 0) != null)
                {
                    startActivity(intent);
                }
                else{
                    Uri selectedUri = Uri.parse(Config.getAppPath(this));
                    Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                    fileIntent.setDataAndType(selectedUri, "resource/folder");

                    if (fileIntent.resolveActivityInfo(getPackageManager(), 0) != null)
                    {
                        startActivity(fileIntent);
                    }
                }
            }catch(Exception e){

            }
        } catch (FileNotFoundException e){
            Toast.makeText(this, "PDF error 1\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (DocumentException e) {
            Toast.makeText(this, "PDF `error` 2\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "PDF error 3\n"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the file at filepath to the system print service through PdfDocumentAdapter; filepath
     * is only set after a server response has arrived.
     */
    private void printPDF() {
        PrintManager printManager=(PrintManager) getSystemService(Context.PRINT_SERVICE);
        try {
            //print the created pdf
            printManager.print("Document", new PdfDocumentAdapter(ExpensesReportActivity.this, filepath), new PrintAttributes.Builder().build());
        } catch (Exception e) {
            Log.d("KoretSalePDF", e.getMessage());
        }
    }

    /**
     * Pads the rule with an empty paragraph on each side so it does not touch the text above or
     * below.
     */
    private void addLineSeperator(Document document) throws DocumentException {
        LineSeparator lineSeparator = new LineSeparator();
        lineSeparator.setLineColor(BaseColor.BLACK);
        addLineSpace(document);
        document.add(new Chunk(lineSeparator));
        addLineSpace(document);
    }

    /**
     * An empty Paragraph acts as a blank line break in the flow.
     */
    private void addLineSpace(Document document) throws DocumentException {
        document.add(new Paragraph(""));
    }

    private void addNewItem(Document document, String text, int align, Font font) throws DocumentException {
        Chunk chunk = new Chunk(text, font);
        Paragraph paragraph = new Paragraph(chunk);
        paragraph.setAlignment(align);
        document.add(paragraph);
    }

    /**
     * The VerticalPositionMark chunk between the two texts pushes the right text to the right
     * margin on the same line.
     */
    private void addNewItemWithLeftAndRight(Document document, String textLeft, String textRight, Font font) throws DocumentException {
        Chunk chunkTextLeft = new Chunk(textLeft, font);
        Chunk chunkTextRight = new Chunk(textRight, font);
        Paragraph paragraph = new Paragraph(chunkTextLeft);
        paragraph.add(new Chunk(new VerticalPositionMark()));
        paragraph.add(chunkTextRight);
        document.add(paragraph);
    }
}
