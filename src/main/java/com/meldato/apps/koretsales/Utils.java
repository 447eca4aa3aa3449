/*
 * Turns a bitmap into the bytes of a single raster-print command for the receipt printer.
 */
package com.meldato.apps.koretsales;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Printer helpers.
 */
public class Utils {

    /**
     * The bitmap as an ESC/POS raster image (GS v 0): one bit a pixel, eight pixels a byte, the
     * leftmost in the highest bit; a pixel prints when it is opaque and dark.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rounds the width up to whole bytes. A width of 100 gives 13 bytes per row; the last byte
        // uses only 4 bits, and the rest stay 0, which prints blank.
        int rowBytes = (width + 7) / 8;
        byte[] command = new byte[8 + rowBytes * height];
        command[0] = 0x1d;
        command[1] = 'v';
        command[2] = '0';
        command[3] = 0;
        // Sizes are written as little-endian byte pairs, so a height of 300 becomes 44 followed by
        // 1.
        command[4] = (byte) (rowBytes % 256);
        command[5] = (byte) (rowBytes / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // The pixel at x = 10 lands in byte 1 of its row, at mask 0x20. Pixels with
                    // alpha of 127 or less are never set, so they print blank.
                    command[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
