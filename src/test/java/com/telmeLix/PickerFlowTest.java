/*
 * Drives two picker flows end to end in Robolectric: a tap on the start screen's pip button leads
 * through PipGallery to the editor, and a tap on collage leads through the size chooser to the
 * gallery with its pick limit. next reads the intent the previous screen started, checks its
 * target and builds that activity from it. Each step therefore depends on the one before it having
 * started exactly that screen.
 */
package com.telmeLix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.galleries.GalleryTest;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.galleries.PipGallery;
import com.telmeLix.helpers.common.EditConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From the start screen through the screen that each picker opens. */
@RunWith(RobolectricTestRunner.class)
public class PickerFlowTest {
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask work synchronously on the calling thread, so background tasks finish
        // inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent. If no screen was started, this is null and
        // the next line fails with a NullPointerException, not an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void pipPickOpensTheEditorWithThePhoto() throws Exception {
        String path = GalleryTest.photo("pip");
        OldStartActivity start = Robolectric.buildActivity(OldStartActivity.class).setup().get();
        start.findViewById(R.id.pip).performClick();
        PipGallery picker = next(start, PipGallery.class);
        // In pip mode the picker keeps its info text hidden.
        assertFalse(picker.findViewById(R.id.infoTextView).isShown());

        GalleryTest.tap(picker, path);
        PipEditorActivity editor = next(picker, PipEditorActivity.class);
        // The editor decodes paths[0] of the "all_path" extra, so the picker must pass exactly the
        // tapped path.
        assertArrayEquals(new String[]{path}, editor.getIntent().getStringArrayExtra("all_path"));
        assertNotNull(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.pipPhoto)).getDrawable()).getBitmap());
    }

    @Test
    public void collagePickLetsTheGalleryPickThatManyPhotos() throws Exception {
        String[] paths = {GalleryTest.photo("a"), GalleryTest.photo("b"), GalleryTest.photo("c"), GalleryTest.photo("d")};
        OldStartActivity start = Robolectric.buildActivity(OldStartActivity.class).setup().get();
        start.findViewById(R.id.collage).performClick();
        ChoseCollageActivity chooser = next(start, ChoseCollageActivity.class);
        ListView list = chooser.findViewById(R.id.collageList);
        // Position 1 is the 3-photo collage, so tapping it sets the gallery's maxSelection to 3.
        assertEquals(chooser.getString(R.string.collage_photos, 3), list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);

        NewMainActivity gallery = next(chooser, NewMainActivity.class);
        // The fourth tap goes over the limit of 3 and raises the too-many toast. That photo is not
        // added, so OK hands on the first three in tap order.
        for (String path : paths)
            GalleryTest.tap(gallery, path);
        assertEquals(chooser.getString(R.string.MoreThenXPhotosSelectedMessage), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        assertArrayEquals(new String[]{paths[0], paths[1], paths[2]}, EditConstants.selectedPaths);
    }
}
