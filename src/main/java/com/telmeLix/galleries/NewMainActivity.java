/*
 * Shows a photo-picker grid with a camera button and a confirm button, and lets the user select up
 * to maxSelection images. When a subclass has set resultIntent, the chosen paths are handed to it.
 * CmsManager callbacks place banner, sticky and native ads in the screen, and an interstitial is
 * tried before the activity exits on back. Selection callbacks toggle the confirm button or
 * auto-confirm. After the first photo load, a "path_share" image that a(sharePath) does not accept
 * is copied into app storage by SaveImageTask and passed to a(...) on later loads. Static
 * EditConstants fields carry flags between activities, and subclasses may set layoutResId and
 * resultIntent before onCreate and finishWithSelection read them.
 */
package com.telmeLix.galleries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.kovacnicaCmsLibrary.CmsManager;
import com.kovacnicaCmsLibrary.models.NativeAd;
import com.telmeLix.StartActivity;
import com.telmeLix.UIApplication;
import com.telmeLix.config.AppConfig;
import com.telmeLix.helpers.AppFileStorage;
import com.telmeLix.helpers.CameraHelper;
import com.telmeLix.helpers.FileStorage;
import com.telmeLix.helpers.SessionHelper;
import com.telmeLix.helpers.LoadingHelper;
import com.telmeLix.helpers.MediaNotifier;
import com.telmeLix.helpers.common.DialogTextBuilder;
import com.telmeLix.helpers.common.EditConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class NewMainActivity extends AppCompatActivity implements CmsManager.CmsListener, me.crosswall.photo.pick.a.b.c, CustomPickPhotoView.a_2 {
    /**
     * Static, so it is shared by every instance. A value of 1 or less selects the single-selection
     * constant in initGallery, and a value of exactly 1 keeps the confirm button hidden in
     * onPhotoAdded.
     */
    public static int maxSelection = 10;
    CustomPickPhotoView photoPickView;
    CameraHelper cameraHelper;
    String exitLabel;
    Handler handler;
    ImageView noMediaImage;
    Button galleryOkButton;
    Button cameraButton;
    /**
     * Makes the share-path check in onPhotosLoaded run on the first load only.
     */
    boolean firstLoad = true;
    Activity activity;
    int pendingPosition;
    boolean adReady;
    public ImageView progressView;
    /**
     * Padding is applied once, at the first focus, because views have been measured by then and
     * infoTextView reports a real height.
     */
    boolean firstFocus = true;
    /**
     * Guard so that releaseResources does its work a single time even if it is called again.
     */
    protected boolean released = false;
    SessionHelper sessionHelper;
    public String sharePath;
    /**
     * When null, finishWithSelection only stores the paths in EditConstants and finishes, without
     * setting a result.
     */
    protected Intent resultIntent;
    public ArrayList<NativeAd> nativeAds;
    private RelativeLayout adContainer;
    protected int layoutResId = -1;
    DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };
    LoadingHelper loadingHelper;
    boolean cancelRequested = false;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnGalleryOk)
                finishWithSelection();

            else if (v.getId() == R.id.btnCamera) {
                // Ignores repeated taps while a camera request is outstanding; onActivityResult
                // clears the flag for request 1313.
                if (EditConstants.cameraOpening)
                    return;
                EditConstants.cameraOpening = true;
                cameraHelper.openCamera(1313);
            }
        }
    };
    /**
     * Set when back starts an exit interstitial, so that a later back press or onExitLabelClicked
     * finishes the activity.
     */
    boolean exitPending = false;
    /**
     * Reset in onResume, so auto-confirm can fire once per resume.
     */
    boolean autoConfirmed = false;
    boolean autoReturn = true;
    /**
     * null means nothing was saved and "" means a save was attempted but failed; onPhotosLoaded
     * reapplies any other value, and onPause clears it.
     */
    String savedImagePath = null;
    boolean saving = false;
    public boolean saveEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without write permission the activity finishes before setContentView, so no views or
        // helpers exist afterwards.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Picks the interstitial placement used on back: the back label while StartActivity is
            // active, otherwise the app-exit label.
            exitLabel = StartActivity.isActive ? this.getString(R.string.cms_back) : this.getString(R.string.cms_app_exit);

            if (!StartActivity.isActive && !EditConstants.skipStartDialog) {
                String message = new DialogTextBuilder().getMessage(this.getApplicationContext());
                // An empty message means no dialog is shown.
                if (!message.equals(""))
                    new AlertDialog.Builder(this).setMessage(message).setNeutralButton("OK", neutralListener).show();
            }
            // The skip flag suppresses the dialog for one creation only.
            EditConstants.skipStartDialog = false;
            // Must run before setContentView, because window features cannot be requested once
            // content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (layoutResId != -1)
                setContentView(layoutResId);
            else setContentView(R.layout.activity_new_main);
            Intent intent = getIntent();
            // Defaults to true when the extra is absent.
            setAutoReturn(intent.getBooleanExtra("startNewActivity", true));
            sharePath = intent.getStringExtra("path_share");
            activity = this;
            pendingPosition = 0;
            initViews();
            // The overlay is hidden when loading was skipped or already done in an earlier
            // instance. Otherwise a LoadingHelper is built with the "android_v" drawable, looked
            // up by name, and onLoadingComplete hides it later.
            if (DialogTextBuilder.skipLoading || EditConstants.loadingDone) {
                if (findViewById(R.id.loadingContainerR) != null)
                    findViewById(R.id.loadingContainerR).setVisibility(View.GONE);
            } else
                loadingHelper = new LoadingHelper(((RelativeLayout) findViewById(R.id.loadingContainerR)), getResources().getIdentifier("android_v", "drawable", getPackageName()));
        } else
            this.finish();
    }

    @Override
    public void setAdReady(boolean ready) {
        this.adReady = ready;
    }

    @Override
    public void showBanner(String label) {
        ViewGroup viewGroup = CmsManager.getBannerView(this, this.getString(R.string.cms_banner));
        if (viewGroup != null) {

            // Clearing first keeps repeated showBanner calls from stacking banners; a null banner
            // leaves the container as it was.
            adContainer.removeAllViews();
            adContainer.addView(viewGroup);
            adContainer.requestFocus();
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBanner(String label) {
        // adContainer is still null if onCreate finished early for lack of permission.
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            if(AppConfig.getInstance(getApplicationContext()).showsInfoText()) {
                // Bottom padding equal to the info text height keeps the last grid row from
                // sitting under that view.
                photoPickView.setPadding(0, 0, 0, findViewById(R.id.infoTextView).getHeight());
            }
            firstFocus = false;
        }
    }

    private void initViews() {
        cameraHelper = new CameraHelper(this);

        initGallery();

        // The background drawable is resolved by the name "bg" in the app package at runtime.
        findViewById(R.id.content).setBackgroundResource(this.getResources().getIdentifier("bg", "drawable", this.getPackageName()));
        adReady = false;
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        handler = new Handler();
        noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);
        galleryOkButton = (Button) findViewById(R.id.btnGalleryOk);
        galleryOkButton.setOnClickListener(this.clickListener);
        cameraButton = (Button) this.findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(this.clickListener);
        sessionHelper = new SessionHelper();
    }

    private void initGallery() {
        progressView = (ImageView) findViewById(R.id.progressBar);
        photoPickView = (CustomPickPhotoView) findViewById(R.id.gridGallery);
        if(photoPickView != null)
            photoPickView.setProgressSetter(this);
        int drawUnselected = this.getResources().getIdentifier("no_picture", "drawable", this.getPackageName());
        int drawSelected = this.getResources().getIdentifier("picture_thumb_selected", "drawable", this.getPackageName());
        // For example, maxSelection 10 gives false and passes constant d, while 1 gives true and
        // passes c.
        boolean adapterType = maxSelection <= 1;

        // The color string is "#" followed by the "nativeAdsTextColor" config value;
        // Color.parseColor throws IllegalArgumentException if that value is not a valid color.
        photoPickView.a(R.layout.custom_item_pickphoto_view, 4, adapterType ? me.crosswall.photo.pick.a_2.c : me.crosswall.photo.pick.a_2.d,
                maxSelection, true, drawUnselected, drawSelected, 0, 3, Color.parseColor("#" + AppConfig.getInstance(getApplicationContext()).getValue("nativeAdsTextColor")), -1);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        photoPickView.b();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the camera request is handled. The opening flag is cleared for every result code so
        // the button works again.
        if (requestCode == 1313) {
            EditConstants.cameraOpening = false;
            if (resultCode == RESULT_OK) {
                progressView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
                // The spinner repeats at most 20 times unless hideProgress or onPhotosLoaded
                // clears it sooner.
                animation.setRepeatCount(20);
                progressView.startAnimation(animation);
                cameraHelper.handleCameraResult();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, the file prepared for the camera photo is deleted; photoPath is null
                // when no file was prepared.
                if (cameraHelper.photoPath != null)
                    new File(cameraHelper.photoPath).delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CmsManager.pause(this);
        savedImagePath = null;
    }

    @Override
    public void onResume() {
        autoConfirmed = false;
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.finish();
        } else {
            // Either request flag triggers one attempt at the back interstitial, and both flags
            // are cleared whether or not an ad was shown.
            if (EditConstants.backAdRequested || EditConstants.exitAdRequested) {
                if (CmsManager.hasInterstitial(this, getString(R.string.cms_back))) {
                    CmsManager.showInterstitial(this, getString(R.string.cms_back));
                }
                EditConstants.backAdRequested = false;
                EditConstants.exitAdRequested = false;
            }
            // Registers this activity as the listener that receives the ad callbacks.
            CmsManager.resume(this, this);
        }
    }

    @Override
    public void showStickeez(String label) {
        try {
            // Any exception from showSticky is swallowed, so sticky ads can never crash the
            // screen.
            CmsManager.showSticky(this, getString(R.string.cms_stickeez));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void loadStickers(String label) {
        // Only replaces the content when both the container and a sticky view exist.
        RelativeLayout mainContainLayout = (RelativeLayout) this.findViewById(R.id.stickyR);
        if (mainContainLayout != null) {
            ViewGroup viewGroup = CmsManager.getStickyView(this, getString(R.string.cms_stickeez));
            if (viewGroup != null) {
                mainContainLayout.removeAllViews();
                mainContainLayout.addView(viewGroup);
            }
        }
    }

    // The exit ad is shown first; the activity finishes once it is closed or when none can be shown.
    @Override
    public void onBackPressed() {
        EditConstants.backPressed = true;
        // A back press while a non-exit interstitial is showing (exitPending false) is ignored.
        // Once the exit ad is showing, the next back press finishes.
        if (CmsManager.isInterstitialShowing()) {
            if (this.exitPending) {
                // The shared ad counter restarts at zero on exit unless keepAdCounter is set.
                if (!EditConstants.keepAdCounter)
                    EditConstants.adCounter = 0;
                this.finish();
            }
        } else {
            this.exitPending = true;
            if (!CmsManager.showInterstitial(this, exitLabel)) {
                if (!EditConstants.keepAdCounter)
                    EditConstants.adCounter = 0;
                this.finish();
            }
        }
    }

    @Override
    public void onExitLabelClicked(String exitLabel) {
        // The label compares case-insensitively and counts only after back has started the exit.
        if (exitLabel.equalsIgnoreCase(this.exitLabel) && this.exitPending) {
            if (!EditConstants.keepAdCounter)
                EditConstants.adCounter = 0;
            this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera bitmap survives recreation; onRestoreInstanceState reads it back after
        // onCreate has created cameraHelper.
        outState.putParcelable("viewbitmap" , cameraHelper.viewBitmap);
        outState.putBoolean("imageviewvisibility", cameraHelper.viewBitmap != null);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        cameraHelper.viewBitmap  = savedState.getParcelable("viewbitmap");

    }

    public boolean getAutoReturn() {
        return this.autoReturn;
    }

    public void setAutoReturn(boolean autoReturn) {
        this.autoReturn = autoReturn;
    }

    protected void finishWithSelection() {
        ArrayList<String> selectedImages = photoPickView.getSelectedImages();

        // The paths are copied into an array before selectedImages.clear(), so paths keeps them.
        String[] paths = new String[selectedImages.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selectedImages.get(i);
        }
        EditConstants.selectedPaths = paths;

        if (this.resultIntent != null) {
            this.resultIntent.putExtra("all_path", paths);
            setResult(RESULT_OK, this.resultIntent);
            // With autoReturn true the editor is also started directly, in addition to being set
            // as the result.
            if (this.getAutoReturn())
                this.startActivity(resultIntent);
        }
        selectedImages.clear();
        this.finish();
    }

    @Override
    public void onPhotoSelected(String path) {
    }

    @Override
    public void onPhotoAdded(String path) {
        // Both config flags must be on. autoConfirmed stops further onPhotoAdded calls, arriving
        // before finish completes, from confirming again.
        if (AppConfig.getInstance(getApplicationContext()).isAutoConfirm() && AppConfig.getInstance(getApplicationContext()).isAutoConfirmAllowed()) {
            if (!autoConfirmed) {
                autoConfirmed = true;
                this.finishWithSelection();
            }
        }
        // The confirm button appears only for multi-selection when no info text is shown.
        if (maxSelection != 1 && !AppConfig.getInstance(getApplicationContext()).showsInfoText()) {
            galleryOkButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhotoRemoved(String path) {
        if (photoPickView.getSelectedImages().size() == 0) {
            galleryOkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionDone(String path) {
        this.finishWithSelection();
        findViewById(R.id.infoTextView).setVisibility(View.GONE);
    }

    @Override
    public void onMaxSelectionReached(String path) {
        Toast.makeText(this.getApplicationContext(), this.getString(R.string.MoreThenXPhotosSelectedMessage), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoDeselected(String path) {
    }

    @Override
    public void onAlbumChanged(String album) {
    }

    @Override
    public void onNativeAdsLoaded(String label) {
        // Only the native placement label is handled. The global list is replaced, and the picker
        // receives a clone so it holds its own list.
        if (label.equalsIgnoreCase(this.getString(R.string.cms_native))) {
            nativeAds = CmsManager.getNativeAds(this, label);
            if (nativeAds != null) {
                EditConstants.getInstance().nativeAds.clear();
                EditConstants.getInstance().nativeAds.addAll(nativeAds);
                // Native ads reach the grid only when at least one is loaded and UIApplication
                // allows ads.
                if (nativeAds.size() > 0 && UIApplication.canShowAds(this.getApplicationContext())) {
                    photoPickView.b((ArrayList) nativeAds.clone());
                }
            }
        }
    }

    @Override
    public void onAdsLoadFailed() {
    }

    @Override
    public void onLoadingComplete() {
        // loadingHelper is null when the overlay was skipped, and loadingDone is then left
        // unchanged.
        if (loadingHelper != null) {
            loadingHelper.hide();
            EditConstants.loadingDone = true;
        }

    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
        animation.setRepeatCount(20);
        progressView.startAnimation(animation);
    }

    @Override
    public void onPhotosLoaded() {
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        // A shared path is processed once, on the first load, and saved only when a(sharePath)
        // returns false.
        if (firstLoad) {
            firstLoad = false;
            if (sharePath != null && !sharePath.equals("")) {
                if (!photoPickView.a(sharePath)) {
                    saveImageInBackground();
                }
            }
        }
        // Reapplies the saved copy's path after every load until onPause clears it.
        if (savedImagePath != null && !savedImagePath.equals(""))
            photoPickView.a(savedImagePath);
    }


    public void saveImageInBackground() {
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is chosen to
        // let the save run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
        else new SaveImageTask().execute((Boolean[]) null);
    }

    @Override
    protected void onStop() {
        // Resources are released only when the activity is really finishing, not when it is just
        // moved to the background.
        if (isFinishing()) {
            releaseResources();
        }
        super.onStop();
    }


    public void releaseResources() {
        if (!released) {
            if (photoPickView != null)
                photoPickView.d();
            if (progressView != null)
                progressView.clearAnimation();
            released = true;
        }
    }

    /**
     * Raw AsyncTask that takes a null Boolean array. It copies the sharePath image into app
     * storage, and onPostExecute hides the spinner and calls b() on the picker.
     */
    public class SaveImageTask extends AsyncTask {
        String fileName;

        @Override
        protected Object doInBackground(Object[] params) {
            return saveInBackground((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishSaving((Boolean) result);
        }

        protected Boolean saveInBackground(Boolean... args) {

            // Set to "" before saving so that a failed save leaves an empty, skipped path rather
            // than a stale one.
            savedImagePath = "";
            File file = saveBitmapToFile(false);
            if (file != null)
                savedImagePath = file.getPath();
            // Returns true even when the save failed; failure shows only through savedImagePath.
            return true;
        }

        @Override
        protected void onPreExecute() {
            saving = true;
            progressView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.rotate_picture);
            animation.setRepeatCount(20);
            progressView.startAnimation(animation);
            super.onPreExecute();
        }

        protected void finishSaving(Boolean result) {
            progressView.setVisibility(View.GONE);
            progressView.clearAnimation();
            saving = false;
            photoPickView.b();
        }

        @Override
        protected void onCancelled() {
            saving = false;
            // Cancellation also sets saveEnabled back to true.
            saveEnabled = true;
        }

        public File saveBitmapToFile(boolean share) {

            File file = null;
            Bitmap bitmapToSave = null;

            // sharePath is treated as a content URI. An IOException while decoding leaves the
            // bitmap null, and the method then returns null.
            Uri imageUri = Uri.parse(sharePath);
            try {
                bitmapToSave = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileStorage storage;

            if (bitmapToSave != null) {
                storage = new AppFileStorage(NewMainActivity.this);
                OutputStream output = null;

                try {
                    // A shared save reuses the fixed name ".share.jpg", so each shared save
                    // overwrites the previous one. A normal save gets a new name from the current
                    // time in milliseconds.
                    if (share)
                        fileName = ".share.jpg";
                    else {
                        fileName = String.valueOf(System.currentTimeMillis()) + ".png";
                    }

                    output = storage.openOutputStream(fileName);


                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, output);

                    output.flush();
                    output.close();
                    new MediaNotifier(NewMainActivity.this, storage.getFile(fileName));
                    // The pixels are freed once they have been written, so the bitmap must not be
                    // used after this point.
                    bitmapToSave.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Closes the stream when an exception skipped the close in the try block;
                    // errors from this close are ignored.
                    if (output != null)
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                }
                file = storage.getFile(fileName);
            }
            return file;
        }
    }

}
