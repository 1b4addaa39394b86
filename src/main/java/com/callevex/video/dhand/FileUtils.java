/*
 * Resolves a picked Uri to a filesystem path. File Uris give their path directly. Document Uris
 * from the external-storage or media providers are mapped through their "kind:rest" document id.
 * Any other content Uri is looked up by its _data column. Every branch that finds no path returns
 * "" rather than null.
 */
package com.callevex.video.dhand;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked Uri into the file path that ffmpeg and Glide read.
 */
public class FileUtils {
    /**
     * A file Uri gives its path; a content Uri is resolved through the external storage and media
     * documents, else through MediaStore's _data column. "" when no path is found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id such as "primary:DCIM/a.mp4" splits into "primary" and "DCIM/a.mp4",
            // and "video:42" splits into "video" and "42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is mapped, giving the external storage root plus
                    // "/DCIM/a.mp4"; other volumes fall through to the content check below.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Video is the default table, so any kind other than "image" or "audio" is looked
                // up among videos; "video:42" becomes the video content Uri with 42 appended.
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        }
        // Reached by content Uris that are not documents and by documents this method did not map
        // above.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return "";
    }

    /**
     * Queries only the _data column and returns the first row's value; a null cursor, an empty
     * result, a missing column or any exception gives "".
     */
    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
        }
        return "";
    }
}
