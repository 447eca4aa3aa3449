/*
 * Produces a one-day sales report as a PDF and sends it to the Android print service. The user
 * picks a date in an EditText through a DatePickerDialog; clicking the button posts the shop id
 * and that date, as a one-day "D to D" period, to the sales history endpoint via Volley. On a
 * success status the returned rows are laid out with iText into a file under Config.getAppPath,
 * and printPDF then hands the same file to PrintManager. The button gets its click handler only
 * once Dexter reports the storage write permission granted.
 */
package com.meldato.apps.koretsales;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DailySalesReportActivity extends AppCompatActivity {

    private Button generateReportButton;
    private EditText salesDateEditText;
    /**
     * Holds the last picked date and seeds the picker's initial year, month and day; it starts at
     * the current time, not at whatever getYMD put in the field.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    private RelativeLayout loaderPane;
    /**
     * reportType is sent as the reportType request parameter.
     */
    private String reportPeriod = "Input Period", reportType = "Summary";

    /**
     * One SalesRecord is appended per returned row each time a PDF is built; the list is not
     * cleared between reports.
     */
    private ArrayList<SalesRecord> reportData = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sales_report);

        generateReportButton = findViewById(R.id.btnGenerateReport);
        salesDateEditText = findViewById(R.id.sales_date);
        loaderPane = findViewById(R.id.loaderPane);

        // The click check only asks for at least ten characters, which a yyyy-MM-dd value set here
        // or by updateDate meets.
        salesDateEditText.setText(AppHandler.getYMD());

        // DatePicker gives a 0-based month, the same base Calendar.MONTH uses, so it is stored
        // unchanged.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(salesDateEditText);

            }

        };

        salesDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens a picker only on ACTION_DOWN, so one tap shows one dialog rather than one
                // per move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    new DatePickerDialog(DailySalesReportActivity.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                // Returning false leaves the event unconsumed, so the EditText still runs its own
                // touch handling.
                return false;
            }
        });

        // The click listener is attached only in the granted callback; the denied and rationale
        // callbacks are empty, so in those cases the button never responds.
        Dexter.withActivity(DailySalesReportActivity.this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        generateReportButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(salesDateEditText.getText().toString().length() >= 10){
                                    // The loader stays visible and the button disabled until the
                                    // response or error listener restores them, so one report
                                    // request runs at a time.
                                    loaderPane.setVisibility(View.VISIBLE);
                                    generateReportButton.setEnabled(false);
                                    StringRequest request = new StringRequest(Request.Method.POST, Config.url("https://www.shopsales.example/api/sales/history"), new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("ReportData", response);
                                            final JsonParser parser = new JsonParser();
                                            JsonObject jsonObject = (JsonObject) parser.parse(response);
                                            Log.d("JSON_STATUS", jsonObject.get("status").getAsString());
                                            // A status containing "__success__" leads to reading
                                            // the "data" array; any other status just hides the
                                            // loader with no message to the user.
                                            if(jsonObject.get("status").getAsString().contains("__success__")){
                                                JsonArray jarray = jsonObject.get("data").getAsJsonArray();
                                                // Dashes are stripped from the date, so yyyy-MM-dd
                                                // becomes daily_report_yyyyMMdd.pdf.
                                                createPDFFile(jarray, Config.getAppPath(DailySalesReportActivity.this)+"daily_report_"+
                                                        salesDateEditText.getText().toString().replace("-", "")+".pdf");
                                                // printPDF rebuilds the same path from the field, so
                                                // the two file names must stay in step.
                                                // createPDFFile reports its own failures only by
                                                // toast, and printPDF runs afterwards either way.
                                                printPDF();
                                            }
                                            loaderPane.setVisibility(View.GONE);
                                            generateReportButton.setEnabled(true);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            loaderPane.setVisibility(View.GONE);
                                            generateReportButton.setEnabled(true);
                                        }
                                    }){
                                        // Volley sends these as form fields of the POST;
                                        // reportPeriod repeats the one date on both sides to ask
                                        // for a single day.
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String,String> params = new HashMap<>();
                                            params.put("shop_id", Config.shop.getId()+"");
                                            params.put("requestType", "get sales");
                                            params.put("rand", AppHandler.rand(100,9999)+"");
                                            params.put("reportType", reportType);
                                            params.put("reportPeriod", salesDateEditText.getText().toString()+" to "+salesDateEditText.getText().toString());
                                            params.put("paymentMode", "");
                                            return params;
                                        }
                                    };
                                    // A new request queue is created for each click.
                                    Volley.newRequestQueue(DailySalesReportActivity.this).add(request);
                                }
                                else{
                                    Toast.makeText(DailySalesReportActivity.this, "Select valid date", Toast.LENGTH_SHORT).show();
                                }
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
    }

    /**
     * Locale.US keeps the digits ASCII and the pattern fixed on any device locale, which the
     * ten-character check and the file name rely on.
     */
    private void updateDate(EditText editText) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Each JSON row must carry amount, product_name, quantity_sold, quantity and cost; the
     * per-item margin is amount minus cost.
     */
    private void createPDFFile(JsonArray jsonArray, String path) {

        // Removes any earlier report for the same date so the new one replaces it.
        if(new File(path).exists())
            new File(path).delete();
        try {
            Document document = new Document();
            //save
            PdfWriter.getInstance(document, new FileOutputStream(path));
            //open to write
            document.open();

            //setting
            document.setPageSize(new Rectangle(164f, 164f));
            // Near-zero margins let content use almost the whole of the small page.
            document.setMargins(.01f, .01f, .01f, .01f);
            document.addCreationDate();
            document.addAuthor("KoretSales");
            document.addCreator("Jane Doe");

            //custom font
            BaseColor myColor = new BaseColor(0,153, 204,255);
            // The font is loaded from the app's assets path and embedded (true) in the PDF; an
            // IOException while loading it lands in the third catch.
            BaseFont fontName = BaseFont.createFont("assets/fonts/brandom_medium.ttf", "UTF-8", true);
            Font titleFont = new Font(fontName, 12.0f, Font.NORMAL, BaseColor.BLACK);
            addNewItem(document,"KoretSales Daily Report - "+ salesDateEditText.getText().toString(), Element.ALIGN_CENTER, titleFont);

            Font normalFont = new Font(fontName, 10.0f,
                    Font.NORMAL,myColor);
            addNewItem(document,Config.shop.getName(),Element.ALIGN_LEFT,normalFont);
            addLineSeperator(document);
            addNewItem(document,"PURCHASED ITEMS",Element.ALIGN_CENTER,titleFont);

            normalFont = new Font(fontName, 8.0f,
                    Font.NORMAL,BaseColor.BLACK);

            // Worked example: rows (amount 500, cost 350, quantity_sold 2, quantity 10) and (200,
            // 120, 1, 4) give amountSold 700.0, quantitySold 3, quantityAvailable 14.0 and profit
            // 230.0; quantityAvailable is a double, so it prints with ".0".
            double profit = 0, quantityAvailable = 0, amountSold = 0;
            int quantitySold = 0;

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                SalesRecord record = new SalesRecord();
                record.setAmount(jsonObject.get("amount").getAsDouble());
                record.setProduct(jsonObject.get("product_name").getAsString());
                record.setQuantitySold(jsonObject.get("quantity_sold").getAsInt());
                record.setQuantity(jsonObject.get("quantity").getAsInt());
                record.setProfit(jsonObject.get("amount").getAsDouble() -
                        jsonObject.get("cost").getAsDouble());
                reportData.add(record);

                quantityAvailable += record.getQuantity();
                quantitySold += record.getQuantitySold();
                amountSold += record.getAmount();
                // Recomputed from the JSON rather than read from record.getProfit, with the same
                // value.
                profit += jsonObject.get("amount").getAsDouble() - jsonObject.get("cost").getAsDouble();

                addNewItem(document,"Item: "+jsonObject.get("product_name").getAsString(),Element.ALIGN_LEFT,normalFont);
                // Amounts are printed with an "N" prefix and Java's default double text, so 500
                // prints as 500.0.
                addNewItem(document,"Amount: N"+jsonObject.get("amount").getAsDouble(),Element.ALIGN_LEFT,normalFont);
                addNewItem(document,"Quantity: "+jsonObject.get("quantity_sold").getAsInt(),Element.ALIGN_LEFT,normalFont);
                addNewItem(document,"Sales Margin: N"+(jsonObject.get("amount").getAsDouble() -
                        jsonObject.get("cost").getAsDouble()),Element.ALIGN_LEFT,normalFont);
                addLineSeperator(document);
                addLineSpace(document);
            }


            addLineSpace(document);
            addLineSpace(document);

            addNewItem(document,"SALES SUMMARY",Element.ALIGN_CENTER,titleFont);
            addLineSpace(document);
            addNewItem(document,"Total Amount Sold: N"+amountSold,Element.ALIGN_LEFT,normalFont);
            addNewItem(document,"Over All Quantity Sold: "+quantitySold,Element.ALIGN_LEFT,normalFont);
            addNewItem(document,"Over All Quantity Available: "+quantityAvailable,Element.ALIGN_LEFT,normalFont);
            addNewItem(document,"Sales Margin: N"+profit,Element.ALIGN_LEFT,normalFont);
            document.close();


            Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
        }catch (FileNotFoundException e){
            Toast.makeText(this, "PDF error 1\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (DocumentException e) {
            Toast.makeText(this, "PDF error 2\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "PDF error 3\n"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the report path to PdfDocumentAdapter and starts a print job named "Document" with
     * default attributes; any exception is only logged.
     */
    private void printPDF(){
        PrintManager printManager = (PrintManager)this
                .getSystemService(Context.PRINT_SERVICE);
        try{
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this,
                    Config.getAppPath(this)+"daily_report_"+
                            salesDateEditText.getText().toString().replace("-","")+".pdf");

            printManager.print("Document",printDocumentAdapter, new PrintAttributes.Builder().build());
        }catch (Exception e){
            Log.d("KoretSalePDF", e.getMessage());
        }
    }

    /**
     * Draws a black horizontal rule with a blank paragraph above and below it.
     */
    private void addLineSeperator(Document document) throws DocumentException {
        LineSeparator lineSeparator = new LineSeparator();
        lineSeparator.setLineColor(BaseColor.BLACK);
        addLineSpace(document);
        document.add(new Chunk(lineSeparator));
        addLineSpace(document);
    }

    /**
     * An empty paragraph serves as vertical spacing.
     */
    private void addLineSpace(Document document)throws DocumentException{
        document.add(new Paragraph(""));
    }

    /**
     * Adds one paragraph of text in the given font, aligned by an Element.ALIGN_* constant.
     */
    private void addNewItem(Document document, String text, int align, Font font) throws DocumentException {
        Chunk chunk = new Chunk(text,font);
        Paragraph paragraph = new Paragraph(chunk);
        paragraph.setAlignment(align);
        document.add(paragraph);
    }

    /**
     * The VerticalPositionMark between the chunks pushes textRight to the right margin on the same
     * line, giving a left and a right column.
     */
    private void addNewItemWithLeftAndRight(Document document, String textLeft,String textRight,
                                            Font font) throws DocumentException{
        Chunk chunkTextLeft = new Chunk(textLeft,font);
        Chunk chunkTextRight = new Chunk(textRight, font);
        Paragraph paragraph = new Paragraph(chunkTextLeft);
        paragraph.add(new Chunk(new VerticalPositionMark()));
        paragraph.add(chunkTextRight);
        document.add(paragraph);
    }
}
