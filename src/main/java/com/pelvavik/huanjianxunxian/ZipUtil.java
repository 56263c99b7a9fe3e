/*
 * Writes each entry of a zip stream into files under dir, making folders as needed, and closes the
 * stream when done.
 */
package com.pelvavik.huanjianxunxian;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Extracts the bundled data zip into a folder. */
public class ZipUtil {

    public static void unzip(InputStream in, String dir) {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come without an entry for its folder, so the parent is made for
                // every file.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns bytes of the current entry only and -1 at its end, so each file
                    // gets exactly one entry's bytes.
                    while ((n = zin.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends extraction at that entry; files already written stay, and the method
            // returns normally.
            e.printStackTrace();
        }
    }
}
