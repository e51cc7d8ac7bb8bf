/*
 * Creates and finds image files in the shared Pictures folder through the media store. create
 * inserts a row with a display name and relative path and returns its content Uri,
 * openOutputStream writes through that Uri, and getFile looks up the same name and folder again to
 * get a file path. The camera helper uses this order: create, open and close a stream, then
 * getFile.
 */
package com.telmeLix.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** The app's picture folder, the device's Pictures folder: each file made here is in the media store. */
public class AppFileStorage implements FileStorage {
    /**
     * getFile compares RELATIVE_PATH with this exact string, so create and getFile must use the
     * same value.
     */
    private static final String FOLDER = Environment.DIRECTORY_PICTURES + "/";
    private final ContentResolver resolver;

    public AppFileStorage(Context context) {
        resolver = context.getContentResolver();
    }

    /** Makes the named file's entry in the media store and gives its address. */
    public Uri create(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, FOLDER);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public OutputStream openOutputStream(String name) throws IOException {
        // Each call inserts a new media store row, so opening the same name twice makes a new
        // entry each time.
        return resolver.openOutputStream(create(name));
    }

    @Override
    public File getFile(String name) {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ? AND " + MediaStore.MediaColumns.RELATIVE_PATH + " = ?", new String[]{name, FOLDER}, null);
        File file = null;
        if (cursor != null) {
            // With no matching row the result stays null; with several rows, the first row's path
            // is used.
            if (cursor.moveToFirst())
                file = new File(cursor.getString(0));
            cursor.close();
        }
        return file;
    }
}
