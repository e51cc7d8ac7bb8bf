/*
 * Reuses the picker screen with the info text hidden and no grid padding. Confirmed selections are
 * routed to PipEditorActivity through resultIntent, and onPhotoAdded is emptied, so adding a photo
 * neither auto-confirms nor shows the confirm button.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.PipEditorActivity;

public class PipGallery extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class finishes without a layout when the storage permission is missing
        if (isFinishing())
            return;

        findViewById(R.id.infoTextView).setVisibility(View.GONE);
        photoPickView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void finishWithSelection() {
        // Set before the base call, which puts the paths in this intent and starts it when
        // autoReturn holds.
        resultIntent = new Intent(this, PipEditorActivity.class);
        super.finishWithSelection();
    }

    @Override
    public void onPhotoAdded(String path) {

    }

    @Override
    public void onPhotoRemoved(String path) {
        super.onPhotoRemoved(path);
    }

}
