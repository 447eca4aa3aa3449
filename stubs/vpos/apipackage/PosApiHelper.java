/*
 * Stand-in for the POS terminal's printer API (vpos.apipackage.PosApiHelper of the terminal's SDK):
 * the printer is a device, so this one "prints" each page as text lines appended to a file, the
 * system property vpos.printer (default: vpos-printer.txt in java.io.tmpdir), where a run can read
 * what was printed. Only the members the app calls.
 */
package vpos.apipackage;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PosApiHelper {
    private final StringBuilder page = new StringBuilder();

    /** Readies the printer (gray level, font height and width, mode); 0 means ready. */
    public int PrintInit(int gray, int fontHeight, int fontWidth, int mode) {
        page.setLength(0);
        return 0;
    }

    public int PrintStr(String text) {
        page.append(text);
        return 0;
    }

    public int PrintBarcode(String contents, int width, int height, BarcodeFormat format) {
        page.append('[').append(format).append(' ').append(width).append('x').append(height).append(": ")
                .append(contents).append("]\n");
        return 0;
    }

    public int PrintBmp(Bitmap bitmap) {
        page.append("[image ").append(bitmap.getWidth()).append('x').append(bitmap.getHeight()).append("]\n");
        return 0;
    }

    /** Prints the page put together since the last start. */
    public int PrintStart() {
        File paper = new File(System.getProperty("vpos.printer", new File(System.getProperty("java.io.tmpdir"), "vpos-printer.txt").getPath()));
        try (FileWriter out = new FileWriter(paper, true)) {
            out.write(page.toString());
            out.write("\n----\n");
        } catch (IOException e) {
            return -1;
        }
        page.setLength(0);
        return 0;
    }

    public int PrintClose() {
        page.setLength(0);
        return 0;
    }
}
