/*
 * Turns an incoming uri into a local file in one of two ways. getFilePath looks for an existing
 * path on disk. resolveUriFile copies the uri's stream into the external cache.
 */
package com.qualetro.apkchecker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

    /**
     * The path of a file uri, or the _data column of a content uri; null when neither gives one.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Schemes other than file and content give null without a query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"_data"}, null, null, null)) {
            // Only the first row is read; a null or empty cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A provider without the _data column leaves the uri to resolveUriFile.
        }
        return null;
    }

    /**
     * Copies what the uri opens into the external cache dir (emptied in MainActivity.onDestroy);
     * returns the copy, or fallback when the uri can't be read.
     */
    public static File resolveUriFile(Context context, Uri uri, File fallback) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so there is
        // nowhere to copy to.
        if (uri == null || dir == null) {
            return fallback;
        }
        String name = uri.getLastPathSegment();
        File file = new File(dir, name == null ? "temp.apk" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Removes a partial copy so that a failed read leaves no truncated APK behind.
            file.delete();
            return fallback;
        }
    }
}
