/*
 * Exercises NewMainActivity against a Robolectric media store. photo and write put real PNG files
 * on the device and return their paths, and tap and listed work through the photoPickView grid by
 * path. The tests cover selection limits, the camera round trip, shared photos, the start dialog
 * and loading overlay, back handling and the storage permission. setUp resets static flags that
 * the gallery reads, because they outlive a test and would otherwise carry one test's state into
 * the next.
 */
package com.telmeLix.galleries;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.StartActivity;
import com.telmeLix.helpers.common.EditConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Marks the start screen as alive, so the gallery does not act as the first screen; only
        // the start-dialog test clears this.
        StartActivity.isActive = true;
        // A high default, so the limit only matters in tests that lower it.
        NewMainActivity.maxSelection = 10;
        EditConstants.loadingDone = false;
        EditConstants.cameraOpening = false;
    }

    /** Puts a photo on the device, as another app would, and gives its path. */
    public static String photo(String name) throws Exception {
        ContentValues values = new ContentValues();
        // Only the display name is given; the folder and file path come from the media store and
        // are read back in write.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".png");
        return write(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** Writes a photo to this media store address, as a camera app would, and gives its path. */
    static String write(Uri uri) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Any valid PNG would do; 8×8 keeps it small.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The DATA column holds the file path, the same string the grid lists, so the returned
        // value can be compared with grid items.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Taps the grid's cell of this photo. */
    public static void tap(NewMainActivity gallery, String path) {
        GridView grid = gallery.photoPickView;
        // Clicks every cell whose item equals the path; with no match, nothing is clicked.
        for (int i = 0; i < grid.getCount(); i++)
            if (grid.getItemAtPosition(i).equals(path))
                grid.performItemClick(null, i, i);
    }

    static String[] listed(NewMainActivity gallery) {
        String[] paths = new String[gallery.photoPickView.getCount()];
        for (int i = 0; i < paths.length; i++)
            paths[i] = (String) gallery.photoPickView.getItemAtPosition(i);
        return paths;
    }

    private NewMainActivity open(Intent intent) {
        return Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
    }

    @Test
    public void picksUpToTheMaxAndHandsThePathsOnWithOk() throws Exception {
        NewMainActivity.maxSelection = 2;
        String first = photo("first"), second = photo("second"), third = photo("third");
        NewMainActivity gallery = open(null);
        View ok = gallery.findViewById(R.id.btnGalleryOk);
        // Newest first: the three photos are listed in reverse order of insertion.
        assertArrayEquals(new String[]{third, second, first}, listed(gallery));
        assertEquals(View.GONE, ok.getVisibility());

        // OK shows only while something is selected, and a second tap on the same photo deselects
        // it.
        tap(gallery, first);
        assertEquals(View.VISIBLE, ok.getVisibility());
        tap(gallery, first);
        assertEquals(View.GONE, ok.getVisibility());

        // The third tap goes over the limit of 2, shows the toast and is not kept, so OK hands on
        // first and second in tap order and closes the gallery.
        tap(gallery, first);
        tap(gallery, second);
        tap(gallery, third);
        assertEquals(app.getString(R.string.MoreThenXPhotosSelectedMessage), ShadowToast.getTextOfLatestToast());
        ok.performClick();
        assertArrayEquals(new String[]{first, second}, EditConstants.selectedPaths);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withOnePhotoTheFirstTapIsTheSelection() throws Exception {
        // With maxSelection at 1 no OK is needed: the first tap stores the path and finishes the
        // gallery.
        NewMainActivity.maxSelection = 1;
        String path = photo("only");
        NewMainActivity gallery = open(null);
        tap(gallery, path);
        assertArrayEquals(new String[]{path}, EditConstants.selectedPaths);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cameraPhotoJoinsTheGridOnOkAndIsDeletedOnCancel() throws Exception {
        NewMainActivity gallery = open(null);
        ShadowActivity shadow = shadowOf(gallery);
        View camera = gallery.findViewById(R.id.btnCamera);
        camera.performClick();
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera request uses request code 1313.
        assertEquals(1313, shot.requestCode);
        // A second tap while the first camera request is pending starts nothing.
        camera.performClick();
        assertNull(shadow.getNextStartedActivityForResult());

        // Plays the camera app's part by writing a PNG to the Uri passed in EXTRA_OUTPUT.
        String path = write(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Runs what the result handling posted to the main looper before the grid is read.
        ShadowLooper.idleMainLooper();
        // Only the camera photo is listed, since this test put no other photo on the device.
        assertArrayEquals(new String[]{path}, listed(gallery));

        camera.performClick();
        shot = shadow.getNextStartedActivityForResult();
        // The file prepared for a cancelled shot exists before the result arrives and is deleted
        // on RESULT_CANCELED.
        File cancelled = new File(gallery.cameraHelper.photoPath);
        assertTrue(cancelled.exists());
        shadow.receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());
    }

    @Test
    public void sharedPhotoIsSelectedWhenListedElseSavedAndSelected() throws Exception {
        String listed = photo("listed");
        // A shared path that is already in the grid is selected as it is.
        NewMainActivity gallery = open(new Intent(app, NewMainActivity.class).putExtra("path_share", listed));
        assertEquals(Arrays.asList(listed), gallery.photoPickView.getSelectedImages());

        // A content address that is not among the listed photos is saved as a new PNG file, which
        // becomes both the first grid item and the selection.
        gallery = open(new Intent(app, NewMainActivity.class).putExtra("path_share", "content://elsewhere/photo/1"));
        ShadowLooper.idleMainLooper();
        String saved = gallery.photoPickView.getSelectedImages().get(0);
        assertTrue(saved.endsWith(".png") && new File(saved).exists());
        assertEquals(saved, listed(gallery)[0]);
    }

    @Test
    public void firstScreenShowsTheStartDialogAndLoadingUntilTheAdsAreLoaded() {
        // Cleared so the gallery behaves as the app's first screen.
        StartActivity.isActive = false;
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).create();
        View loading = controller.get().findViewById(R.id.loadingContainerR);
        // The start dialog and the loading overlay both show after create, and the overlay is gone
        // once the activity has resumed.
        assertEquals(app.getString(R.string.start_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.start().resume();
        assertEquals(View.GONE, loading.getVisibility());

        // With skipStartDialog set, no dialog appears and the overlay is already hidden after
        // create.
        ShadowAlertDialog.reset();
        EditConstants.skipStartDialog = true;
        NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).create().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, again.findViewById(R.id.loadingContainerR).getVisibility());
    }

    @Test
    public void backClosesWhenNoAdCanBeShown() {
        NewMainActivity gallery = open(null);
        // The banner, sticker, native-ad and exit-label callbacks are fed names, and none of them
        // closes the gallery.
        gallery.showBanner("banner");
        gallery.loadStickers("stickeez");
        gallery.onNativeAdsLoaded(app.getString(R.string.cms_native));
        gallery.onExitLabelClicked(app.getString(R.string.cms_back));
        assertFalse(gallery.isFinishing());

        // With keepAdCounter set, back leaves adCounter at 3.
        EditConstants.adCounter = 3;
        EditConstants.keepAdCounter = true;
        gallery.onBackPressed();
        assertEquals(3, EditConstants.adCounter);
        // Without it, back on a fresh gallery finishes it, and adCounter ends at 0.
        EditConstants.keepAdCounter = false;
        gallery = open(null);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(0, EditConstants.adCounter);
    }

    @Test
    public void closesWithoutTheStoragePermission() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).create();
        // Denied after create: the gallery keeps running until resume, where it finishes, and a
        // gallery created while denied finishes in create.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.start().resume().get().isFinishing());
        assertTrue(Robolectric.buildActivity(NewMainActivity.class).create().get().isFinishing());
    }
}
