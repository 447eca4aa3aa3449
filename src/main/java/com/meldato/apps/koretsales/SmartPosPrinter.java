/*
 * Wraps PosApiHelper for on-device printing. The constructor initialises the printer once, and any
 * nonzero return turns off canPrint for good. Text, barcode, bitmap and start calls then do
 * nothing; close is not guarded. printBarcode always prints a 300 by 300 QR code.
 */
package com.meldato.apps.koretsales;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import vpos.apipackage.PosApiHelper;

public class SmartPosPrinter {
    private PosApiHelper posApiHelper;
    private boolean canPrint = true;

    public SmartPosPrinter(){
        posApiHelper = new PosApiHelper();
        int ret =  posApiHelper.PrintInit(2, 24, 24, 0);
        if (ret != 0){
            canPrint = false;
        }
    }
    public void print(){
        if (!canPrint)return;
        posApiHelper.PrintStart();
    }
    public void close(){
        posApiHelper.PrintClose();
    }
    public void printString(String txt){
        if (!canPrint) {
            return;
        }
        posApiHelper.PrintStr(txt);
    }
    public void printBarcode(String txt) {
        if (!canPrint) {
            return;
        }
        posApiHelper.PrintBarcode(txt, 300, 300, BarcodeFormat.QR_CODE);
    }
    public void printPhoto(Bitmap img) {
        if (!canPrint)return;
        posApiHelper.PrintBmp(img);
    }
    public boolean isCanPrint(){
        return this.canPrint;
    }
}
