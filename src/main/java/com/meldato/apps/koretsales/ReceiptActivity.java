/*
 * Builds a small receipt PDF and hands it to the Android print framework. onCreate asks for
 * write-storage permission through Dexter and wires the create button only after the permission is
 * granted. A click writes the PDF under the app path, and printPDF then opens that same file
 * through a print adapter. The private helpers each append paragraphs to a Document that is
 * already open.
 */
package com.meldato.apps.koretsales;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class ReceiptActivity extends AppCompatActivity {
    Button createPdfButton;
    Button printButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        createPdfButton = findViewById(R.id.btnCreatePDF);
        printButton = findViewById(R.id.btnPrint);

        // The click listener is attached only inside onPermissionGranted. If permission is denied,
        // or a rationale is requested, the create button stays without a handler.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        createPdfButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                createPDFFile(Config.getAppPath(ReceiptActivity.this)+"test_pdf.pdf");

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

    private void createPDFFile(String path){
        // An earlier receipt at the same path is removed first, so each run writes a fresh file
        // rather than reusing an old one.
        if(new File(path).exists()){
            new File(path).delete();
        }

        try {
            Document document = new Document();
            // The writer has to be attached before open(), or nothing reaches the output stream.
            // The page size and margins set after this still take effect because they are applied
            // when the document opens.
            PdfWriter.getInstance(document,new FileOutputStream(path));
            // PDF units are points at 72 per inch, so 164 by 164 gives a page about 2.28 inches
            // square with almost no margin.
            document.setPageSize(new Rectangle(164,164));
            document.setMargins(0.01f,0.01f,0.01f,0.01f);
            document.open();

            document.addCreationDate();
            document.addAuthor("KoretSales");
            document.addCreator("Sam Rivera");

            BaseColor colorAccent = new BaseColor(0,153,204,255);
            float fontSize = 10.0f;

            // The font is read from the assets path and embedded in the PDF, with the true flag,
            // so the output does not rely on fonts installed on the printer.
            BaseFont fontName = BaseFont.createFont("assets/fonts/brandom_medium.ttf","UTF-8",true);

            Font titleFont = new Font(fontName, 12.0f,Font.NORMAL, BaseColor.BLACK);
            addNewItem(document,"KoretSales Receipt", Element.ALIGN_CENTER,titleFont);

            Font orderNoFont = new Font(fontName, fontSize,Font.NORMAL,colorAccent);
            addNewItem(document,Config.shop.getName(), Element.ALIGN_LEFT,orderNoFont);

            // close() flushes and finishes the file. It must happen before printPDF, which reads
            // the finished file from disk.
            document.close();

            Toast.makeText(this,"Success", Toast.LENGTH_LONG).show();
            printPDF();

        }catch (FileNotFoundException e){
            Toast.makeText(this,"PDF error 1\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (DocumentException e){
            Toast.makeText(this,"PDF error 2\n"+e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"PDF error 3\n"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printPDF(){
        PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);

        try {
            // The path here must match the one passed to createPDFFile in onCreate, or the print
            // job will look for a different file.
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(ReceiptActivity.this, Config.getAppPath(this)+"test_pdf.pdf");
            printManager.print("Document",printDocumentAdapter,new PrintAttributes.Builder().build());
        } catch (Exception e) {
            Log.d("KoretSalePDF", e.getMessage());
        }
    }

    /**
     * Produces a horizontal rule with an empty paragraph before and after it, so the line is set
     * apart from the text around it.
     */
    private void addLineSeperator(Document doc) throws DocumentException {
        LineSeparator lineSeparator = new LineSeparator();
        lineSeparator.setLineColor(BaseColor.BLACK);
        addLineSpace(doc);
        doc.add(new Chunk(lineSeparator));
        addLineSpace(doc);
    }

    private void addLineSpace(Document doc)throws DocumentException{
        doc.add(new Paragraph(""));
    }

    /**
     * The alignment is set on the paragraph rather than on the chunk, because iText aligns text at
     * the paragraph level, for example Element.ALIGN_CENTER for the title.
     */
    private void addNewItem(Document doc, String text, int align, Font font) throws DocumentException {
        Chunk chunk = new Chunk(text,font);
        Paragraph paragraph = new Paragraph(chunk);
        paragraph.setAlignment(align);
        doc.add(paragraph);
    }

    private void addNewItemWithLeftAndRight(Document doc, String textLeft, String textRight, Font font) throws DocumentException {
        Chunk chunkTextLeft = new Chunk(textLeft,font);
        Chunk chunkTextRight = new Chunk(textRight,font);
        Paragraph paragraph = new Paragraph(chunkTextLeft);
        // A chunk that wraps a VerticalPositionMark acts as a flexible gap. It pushes the chunk
        // after it to the right margin, so the two texts sit at opposite ends of one line.
        paragraph.add(new Chunk(new VerticalPositionMark()));
        paragraph.add(chunkTextRight);
        doc.add(paragraph);
    }
}
