/*
 * Tries the three routes in order and returns the first path that works. The result is null when
 * the Uri is null, the stream cannot be opened, or the copy fails.
 */
package cn.com.calnovan.alliance.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or cropped image Uri into a file path: file:// Uris directly, content:// Uris
 * through the media store, or by copying the stream into the cache when no path is exposed.
 */
public class FilePathUtil {

    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme is also treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A DATA path whose file no longer exists falls through to the copy instead of
                // being returned.
                if (path != null && new File(path).exists()) return path;
            }
        } catch (Exception e) {
            // A failed query is only logged, and the copy below still runs.
            LogUtil.i("FilePathUtil", "no media path for " + uri);
        } finally {
            if (cursor != null) cursor.close();
        }
        // Each call creates a new cache file named after the current time, with a .jpg suffix
        // whatever the content type. Nothing here deletes these copies.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // The copy's absolute path is returned only after the whole stream has been written.
            return copy.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("FilePathUtil", "copy failed", e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
