/*
 * getPath turns a Uri into a file path by branching on document authority or scheme. Document ids
 * are split and mapped to a content Uri, and getDataColumn queries the content resolver for the
 * MediaStore DATA column. The single instance holds no state.
 */
package com.r747223875.nfu.cache;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册工具：把相册或文件管理器返回的 Uri 转为文件路径
 */
public class GalleryUtils {

    public static GalleryUtils getInstance() {
        return GalleryUtilsHelper.INSTANCE;
    }

    /**
     * The holder class is initialized the first time getInstance runs, so the instance is created
     * lazily and exactly once.
     */
    private static class GalleryUtilsHelper {
        private static final GalleryUtils INSTANCE = new GalleryUtils();
    }

    private GalleryUtils() {
    }

    /**
     * The file path behind a file, media or document Uri; null when it has none.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String mDocId = DocumentsContract.getDocumentId(uri);
            // An id such as "image:42" splits into "image" and "42", and "primary:DCIM/a.jpg"
            // splits into "primary" and "DCIM/a.jpg".
            String[] mSplit = mDocId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is resolved. For example, "primary:DCIM/a.jpg" gives the
                // external storage directory plus "/DCIM/a.jpg"; other volumes reach the null
                // below.
                if ("primary".equalsIgnoreCase(mSplit[0]) && mSplit.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + mSplit[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id already holds a path, so "raw:/sdcard/Download/a.pdf" gives
                // "/sdcard/Download/a.pdf".
                if (mDocId.startsWith("raw:")) {
                    return mDocId.substring(4);
                }
                Uri mContentUri;
                try {
                    mContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(mDocId));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, mContentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && mSplit.length > 1) {
                Uri mContentUri = null;
                if ("image".equals(mSplit[0])) {
                    mContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mSplit[0])) {
                    mContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mSplit[0])) {
                    mContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The prefix picks the table, and the row is chosen by _id. An unknown prefix
                // leaves mContentUri null, so getDataColumn returns null.
                return getDataColumn(context, mContentUri, "_id=?", new String[]{mSplit[1]});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris are queried directly for their DATA column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no Uri, no cursor
     * or no row.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String mColumn = MediaStore.MediaColumns.DATA;
        Cursor mCursor = null;
        try {
            // The projection holds only the path column. The cursor is closed in finally on every
            // return path.
            mCursor = context.getContentResolver().query(uri, new String[]{mColumn}, selection, selectionArgs, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                return mCursor.getString(mCursor.getColumnIndexOrThrow(mColumn));
            }
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }
}
