/*
 * Copies each top-level asset into the app's files folder under the same name, overwriting any
 * earlier copy, so that ffmpeg can read it by a plain path. If listing fails, nothing is copied.
 * If one entry fails, it is skipped and the loop goes on.
 */
package com.callevex.video.dhand;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's assets (the watermark image) into its files folder, where ffmpeg reads them by
 * path.
 */
public class DownloadfilesfromAsstes {
    public void copyAssets(Context context) {
        String[] files;
        try {
            files = context.getAssets().list("");
        } catch (Exception e) {
            return;
        }
        for (String filename : files) {
            // Folders of the asset tree cannot be opened as files and are skipped.
            try (InputStream in = context.getAssets().open(filename);
                 OutputStream out = new FileOutputStream(new File(context.getFilesDir(), filename))) {
                // Data moves in 8 KB chunks, and only the bytes actually read are written, so a
                // short last chunk is copied exactly.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
            }
        }
    }
}
