package com.telmeLix.helpers;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Has the media scanner scan a saved file, so that the media store holds its current content. */
public class MediaNotifier {
    public MediaNotifier(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
