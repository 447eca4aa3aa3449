/*
 * Reads files packaged in the app's assets, turning a folder listing into asset paths and a whole
 * file into a byte array; failures become an empty array or null.
 */
package com.valvoria.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * The asset paths in a folder, each with the folder in front ("KEYS/aids.json"), ready for
     * getFromAssets. A missing folder gives an empty array.
     */
    public static String[] getFilesArrayFromAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            for (int i = 0; i < names.length; i++) {
                names[i] = folder + "/" + names[i];
            }
            return names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    /**
     * The asset's bytes, or null when there is no such asset.
     */
    public static byte[] getFromAssets(Context context, String path) {
        // try-with-resources closes the stream even when a read fails partway through.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; until then each chunk of up to 4096 bytes
            // is appended in order.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any IOException gives null, including a missing asset, so callers must check for
            // null before using the bytes.
            return null;
        }
    }
}
