package com.telmeLix.helpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.telmeLix.galleries.NewMainActivity;

import java.io.File;
import java.io.IOException;

/** Takes a photo with the camera app for the gallery. */
public class CameraHelper {
    private final NewMainActivity activity;
    /** The file prepared for the camera's photo. */
    public String photoPath;
    public Bitmap viewBitmap;

    public CameraHelper(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Prepares an empty file in the app's picture folder and starts the camera app with it as
     * output, addressed through the media store.
     */
    public void openCamera(int requestCode) {
        AppFileStorage storage = new AppFileStorage(activity);
        String name = System.currentTimeMillis() + ".jpg";
        Uri output = storage.create(name);
        try {
            activity.getContentResolver().openOutputStream(output).close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        photoPath = storage.getFile(name).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Has the camera's photo scanned into the media store; the gallery then reloads its grid. */
    public void handleCameraResult() {
        new MediaNotifier(activity, new File(photoPath));
        activity.hideProgress();
    }
}
