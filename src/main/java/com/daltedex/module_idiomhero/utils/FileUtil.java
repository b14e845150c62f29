/*
 * Reads a whole asset into a string, logging and returning null on I/O failure.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** The UTF-8 text of an asset, or null when it can't be read. */
    public static String readAssetsFile(String path, Context context) {
        // try-with-resources closes the stream on success and on error.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return null;
        }
    }
}
