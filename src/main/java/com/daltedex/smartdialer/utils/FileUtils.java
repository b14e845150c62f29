/*
 * Copies one file's bytes to another path, creating the target's parent directories first, and
 * reports success as a boolean.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean copyFile(File src, File dst) {
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; copying in 8192-byte chunks keeps memory flat for
            // any file size.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        }
    }
}
