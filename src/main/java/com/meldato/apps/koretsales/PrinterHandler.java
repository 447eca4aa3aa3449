/*
 * Sends receipts and images to a Bluetooth printer over an RFCOMM socket, or to a built-in
 * terminal printer through PosApiHelper, and can also print an HTML page through the Android print
 * framework. The Bluetooth path needs this order: FindBluetoothDevice, then openBluetoothPrinter,
 * then any print method, then disconnectBT. The first stores the matched device. The second opens
 * the socket, keeps its streams in fields and starts a listener thread. disconnectBT stops that
 * thread through the volatile stopWorker flag and closes everything. The Bluetooth print methods
 * catch their failures and report them with a Toast or a log line instead of throwing. Each
 * PosApiHelper method uses a fresh helper and ends with PrintStart.
 */
package com.meldato.apps.koretsales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import vpos.apipackage.PosApiHelper;

public class PrinterHandler {

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket bluetoothSocket;
    /**
     * Paired device chosen by FindBluetoothDevice; openBluetoothPrinter connects to it and only
     * shows "Not connected to bluetooth" while it is still null.
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * Socket streams set by openBluetoothPrinter; every Bluetooth print method writes to
     * outputStream, and the listener thread reads inputStream.
     */
    private OutputStream outputStream;
    private InputStream inputStream;
    private Thread thread;
    private WebView mWebView;

    /**
     * Line buffer used only by the listener thread: bytes collect here until a newline arrives,
     * then readBufferPosition goes back to 0.
     */
    private byte[] readBuffer;
    private int readBufferPosition;
    /**
     * Volatile so that disconnectBT, or the listener's own catch block, can stop the polling loop
     * from another thread.
     */
    private volatile boolean stopWorker;
    private Context context;

    public PrinterHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a paired device has the name of the default Bluetooth printer, and
     * stores that device in bluetoothDevice.
     */
    public boolean FindBluetoothDevice() {

        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            BluetoothAdapter mBluetoothAdapter = bluetoothAdapter;
            if(bluetoothAdapter.isEnabled())
            {
                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            }

            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if(pairedDevices.size() > 0)
            {
                Log.d("DVS", "" + pairedDevices.size());
                // Cleared first, so a device found by an earlier call is not kept when no name
                // matches this time.
                bluetoothDevice = null;
                for (BluetoothDevice device : pairedDevices)
                {
                    // Matching is an exact, case-sensitive name comparison; a paired device whose
                    // getName() is null throws here, which ends in the catch block and returns
                    // false.
                    if(device.getName().equals(Config.defaultPrinter.getBluetoohPrinter()))
                    {
                        bluetoothDevice = device;
                        break;
                    }
                }
                return bluetoothDevice != null;
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a device without Bluetooth where getDefaultAdapter returns
            // null, is shown as a Toast and falls through to return false.
            ex.printStackTrace();
            Toast.makeText(context,"Bluetooth Error: "+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Requires FindBluetoothDevice to have stored a device. connect() blocks until the link is
     * made or fails, so the calling thread waits that long. On success the streams are kept and
     * the listener starts; on any failure only a Toast is shown, and no exception reaches the
     * caller.
     */
    public void openBluetoothPrinter() throws IOException {

        try{
            // Fixed service UUID handed to createRfcommSocketToServiceRecord; the printer must
            // offer a service with this UUID for connect() to succeed.
            UUID uuidSting = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuidSting);
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            inputStream = bluetoothSocket.getInputStream();
            beginListenData();

        } catch (Exception ex) {
            Toast.makeText(context,"Not connected to bluetooth", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts a background thread that polls inputStream and splits incoming bytes into
     * newline-terminated lines. The Handler binds to the calling thread's Looper, so this must run
     * on a thread that has one; otherwise the constructor throws and the Toast is shown.
     */
    private void beginListenData() {

        try {
            final Handler handler = new Handler();
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];

            thread = new Thread(new Runnable()
            {
                public void run()
                {
                    while(!Thread.currentThread().isInterrupted() && !stopWorker)
                    {
                        try
                        {
                            // available() does not block, so the loop polls continuously while the
                            // socket stays open.
                            int byteAvailable = inputStream.available();
                            if (byteAvailable > 0)
                            {
                                byte[] packetByte = new byte[byteAvailable];
                                inputStream.read(packetByte);

                                // Example: receiving O, K and a newline stores O and K at
                                // positions 0 and 1. The newline then copies those two bytes into
                                // a String and resets the position to 0; the newline itself is
                                // never stored.
                                for (int i = 0; i < byteAvailable; i++)
                                {
                                    byte b = packetByte[i];
                                    if (b == '\n') {
                                        byte[] encodedByte = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedByte, 0,
                                                encodedByte.length);
                                        String received = new String(encodedByte, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable()
                                        {
                                            public void run()
                                            {

                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            // Any read failure, such as the stream being closed by disconnectBT,
                            // ends the loop.
                            stopWorker = true;
                        }
                    }
                }
            });

            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Error in data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a plain-text test page with the shop, the user and the date from AppHandler.getDMY.
     * getBytes uses the platform default charset. Needs an open outputStream; otherwise the write
     * fails and "Printing failed" is shown.
     */
    public void printData() throws IOException {
        try{
            String msg = "KoretSales Test Page\nShop: " + Config.shop.getName()+"\nUser: "+Config.user.getName()+"\nTest Date: "+AppHandler.getDMY()+"\n\n";
            msg += "---------------------\n\n";
            outputStream.write(msg.getBytes());

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Printing failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a drawable resource id, converts the decoded bitmap with Utils.decodeBitmap and prints
     * it centred. It then restores left alignment so that following text is not centred. Errors
     * are only logged, so callers go on printing after a missing or failed image.
     */
    public void printPhoto(int img) {
        try{
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), img);
            if(bmp!=null){
                byte[] command = Utils.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                outputStream.write(command);
                outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            }else{
                Log.e("Print Photo error", "the file isn't exists");
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Prints the logo image and then msg as raw bytes; because printPhoto handles its own errors,
     * a failed logo does not stop the text.
     */
    public void printReceipt(String msg) throws IOException {

        try{
            printPhoto(R.drawable.printlogo);
            outputStream.write(msg.getBytes());


        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Printing failed", Toast.LENGTH_SHORT).show();
        }

    }

    public void printByte(byte[] bytes) throws IOException {
        try{
            // The same three-byte format command that printBytes writes after each item, with last
            // byte 0, goes out before the caller's bytes.
            byte[] format = { 27, 33, 0 };
            outputStream.write(format);
            outputStream.write(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Printing failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the logo, then each Printable in list order. For every item it writes the alignment
     * command, then the format command with its last byte set to 0x18 if bold, then the bytes. It
     * then writes ESC_CANCEL_BOLD, left alignment and the format command with last byte 0, so each
     * item starts from the same state. An empty list prints only the logo. An item with null bytes
     * throws, is caught, and the rest of the list is skipped.
     */
    public void printBytes(ArrayList<Printable> printables) throws IOException {
        try{
            byte[] format = { 27, 33, 0 };

            printPhoto(R.drawable.koretsalelogo);


            for (int i = 0; i < printables.size(); i++) {
                outputStream.write(printables.get(i).getAlignment());
                if(printables.get(i).isBold()){
                    format[2] = ((byte)(0x18));
                    outputStream.write(format);
                }

                outputStream.write(printables.get(i).getBytesToPrint());

                outputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
                outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                // A fresh array is needed because format[2] was overwritten for a bold item;
                // reusing it would send the bold value again as the reset.
                format = new byte[]{27, 33, 0};
                outputStream.write(format);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Printing failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the logo, then each item's bytes decoded as a String with the platform default
     * charset, to PosApiHelper and starts printing with PrintStart. The alignment and bold of each
     * Printable are not passed on this path.
     */
    public void smartPosPrintBytes(ArrayList<Printable> printables) {
        PosApiHelper posApiHelper_handle=new PosApiHelper();

        try{
            byte[] format = { 27, 33, 0 };

            posApiHelper_handle.PrintBmp(BitmapFactory.decodeResource(context.getResources(), R.drawable.koretsalelogo));

            for (int i = 0; i < printables.size(); i++) {
                posApiHelper_handle.PrintStr(new String(printables.get(i).getBytesToPrint()));
            }

            posApiHelper_handle.PrintStart();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context,"Printing failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each of these queues its content on a new PosApiHelper and then calls PrintStart; unlike the
     * Bluetooth methods, exceptions are not caught here.
     */
    public void smartPosPrintText(String msg) {
        PosApiHelper posApiHelper_handle=new PosApiHelper();
        posApiHelper_handle.PrintStr(msg);
        posApiHelper_handle.PrintStart();
    }

    /**
     * Prints sMsg as a 300 by 300 QR code; the two-argument overload below also queues text after
     * the code.
     */
    public void smartPosPrintBarcode(String sMsg) {
        PosApiHelper posApiHelper_handle=new PosApiHelper();
        posApiHelper_handle.PrintBarcode(sMsg, 300, 300, BarcodeFormat.QR_CODE);
        posApiHelper_handle.PrintStart();
    }

    public void smartPosPrintBarcode(String sMsg, String text) {
        PosApiHelper posApiHelper_handle=new PosApiHelper();
        posApiHelper_handle.PrintBarcode(sMsg, 300, 300, BarcodeFormat.QR_CODE);
        posApiHelper_handle.PrintStr(text);
        posApiHelper_handle.PrintStart();
    }

    /**
     * Sets stopWorker first so the listener loop ends, then closes both streams and the socket. If
     * the printer was never opened, the first close throws and the exception is only printed.
     */
    public void disconnectBT() throws IOException {
        try {
            stopWorker = true;
            outputStream.close();
            inputStream.close();
            bluetoothSocket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a fixed HTML page into a new WebView and hands it to the print framework only in
     * onPageFinished, because the page must be rendered before createPrintDocumentAdapter can
     * produce it. Android requires the WebView to be created on the main thread.
     */
    public void doWebViewPrint() {
        // Create a WebView object specifically for printing
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("WEBPRINT", "page finished loading " + url);
                createWebPrintJob(view);
                // The reference is dropped once the print job has been given the adapter.
                mWebView = null;
            }
        });

        // Generate an HTML document on the fly:
        String htmlDocument = "<html><body><h1>Test Print Page</h1><p>KoretSales, testing, testing...</p></body></html>";
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView;
    }

    /**
     * PrintManager.print opens the system print dialog for the adapter's content with default
     * attributes; the user picks the printer there.
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("KoretSales Document");

        // Create a print job with name and adapter instance
        String jobName = "KoretSales Document";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
}
