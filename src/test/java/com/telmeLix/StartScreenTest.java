/*
 * Checks how the start screen reacts to each set of enabled options. startWith flips the eight
 * StudioSettings switches by reflection and builds OldStartActivity. The helpers then read which
 * screen it started, which switches stay on, the exclusive flag, the aspect ratios and how many
 * selected pairs have ITEM_TYPE. With one option on, the screen opens the next screen by itself;
 * with several, a tap does, and both paths change the shared settings instance.
 */
package com.telmeLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.galleries.PipGallery;
import com.telmeLix.helpers.common.EditConstants;
import com.telmeLix.settings.StudioSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The order must match BUTTONS, and each name must match a StudioSettings method, since
     * "set"+name+"Enabled" is looked up by reflection; a misspelt name throws
     * NoSuchMethodException.
     */
    private static final String[] OPTIONS = {"FreeEdit", "Blender", "Mirror", "Pip", "FaceSwap", "Splash", "Collage", "Eraser"};
    private static final int[] BUTTONS = {R.id.freeEdit, R.id.blender, R.id.mirror, R.id.pip, R.id.faceSwap, R.id.splash, R.id.collage, R.id.backgroundEraser};
    /**
     * The activity reaches the same instance through getInstance with the same application, so
     * changes the screen makes are visible here.
     */
    private final StudioSettings settings = StudioSettings.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<OldStartActivity> controller;

    /** Turns on just these options, then opens the start screen. */
    private OldStartActivity startWith(String... on) throws Exception {
        // Every option is set, not only the listed ones, so switches left by an earlier startWith
        // in the same test are cleared; the aspect ratios and pairs are not reset.
        for (String option : OPTIONS)
            StudioSettings.class.getMethod("set" + option + "Enabled", boolean.class).invoke(settings, Arrays.asList(on).contains(option));
        controller = Robolectric.buildActivity(OldStartActivity.class).setup();
        return controller.get();
    }

    private List<String> optionsOn() throws Exception {
        List<String> on = new ArrayList<>();
        for (String option : OPTIONS)
            if ((Boolean) StudioSettings.class.getMethod("is" + option + "Enabled").invoke(settings))
                on.add(option);
        return on;
    }

    private int itemTypePairs() {
        int count = 0;
        for (android.util.Pair<String, Integer> pair : StudioSettings.selectedPairs)
            if (pair.second == EditConstants.ITEM_TYPE)
                count++;
        // Every test that counts pairs also asserts here that selectedCount was kept in step with
        // the list.
        assertEquals(StudioSettings.selectedPairs.size(), settings.selectedCount);
        return count;
    }

    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the screen started nothing. Because the intent is consumed, a second call sees
        // only a later start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuShowsAButtonPerOptionAndInfoLinesForSome() throws Exception {
        // With four options on, each of their buttons is shown with an image and the other four
        // are hidden; the holder's weight sum equals the number shown.
        OldStartActivity start = startWith("FreeEdit", "Mirror", "Pip", "Eraser");
        for (int i = 0; i < OPTIONS.length; i++) {
            ImageView button = start.findViewById(BUTTONS[i]);
            boolean on = Arrays.asList("FreeEdit", "Mirror", "Pip", "Eraser").contains(OPTIONS[i]);
            assertEquals(OPTIONS[i], on, button.isShown());
            assertEquals(OPTIONS[i], on, button.getDrawable() != null);
        }
        assertEquals(4f, ((LinearLayout) start.findViewById(R.id.optionHolder)).getWeightSum(), 0f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only FreeEdit, Mirror and Eraser add a line, and Pip, though on, adds none. The lines
        // follow the header with no separators.
        assertEquals(start.getString(R.string.info_header) + start.getString(R.string.free_edit_btn)
                + start.getString(R.string.mirrors_btn) + start.getString(R.string.bgd_eraser_btn), shadowOf(dialog).getMessage());
        // With several options on, nothing opens until a tap.
        assertNull(opened(start));
    }

    @Test
    public void noOptionShowsNothing() throws Exception {
        // With every option off, no button shows, no info dialog appears and nothing opens.
        OldStartActivity start = startWith();
        for (int button : BUTTONS)
            assertFalse(start.findViewById(button).isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(opened(start));
    }

    @Test
    public void singleMirrorDropsAPairAndOpensTheGallery() throws Exception {
        OldStartActivity start = startWith("Mirror");
        // A lone Mirror opens the gallery and finishes the start screen. The ITEM_TYPE pairs drop
        // from the starting 2, which the FaceSwap case keeps, to 1, and all four aspect ratios
        // remain.
        assertEquals(NewMainActivity.class.getName(), opened(start));
        assertTrue(start.isFinishing());
        assertTrue(settings.isExclusiveMode());
        assertEquals(1, itemTypePairs());
        assertEquals(4, settings.getAspectRatios().size());
    }

    @Test
    public void singleSplashDropsAPairAndOpensTheGallery() throws Exception {
        assertEquals(NewMainActivity.class.getName(), opened(startWith("Splash")));
        assertTrue(settings.isExclusiveMode());
        assertEquals(1, itemTypePairs());
    }

    @Test
    public void singleFaceSwapKeepsThePairs() throws Exception {
        assertEquals(NewMainActivity.class.getName(), opened(startWith("FaceSwap")));
        assertTrue(settings.isExclusiveMode());
        // FaceSwap keeps both ITEM_TYPE pairs, the count the resources start with.
        assertEquals(2, itemTypePairs());
    }

    @Test
    public void singlePipCutsRatiosAndOpensThePipPicker() throws Exception {
        OldStartActivity start = startWith("Pip");
        // Pip as the only option takes openActivity's pip route: PipGallery opens with a single
        // photo allowed.
        assertEquals(PipGallery.class.getName(), opened(start));
        assertEquals(1, NewMainActivity.maxSelection);
        // The ratios are cut to the single "1:1" entry.
        assertEquals(Arrays.asList("1:1"), settings.getAspectRatios());
        assertEquals(1, itemTypePairs());
        assertTrue(settings.isExclusiveMode());
    }

    @Test
    public void singleCollageOpensTheChooserAndStays() throws Exception {
        OldStartActivity start = startWith("Collage");
        // Collage opens the size chooser without finishing, so going back returns here. Unlike the
        // other single options tested here, it leaves exclusive mode off.
        assertEquals(ChoseCollageActivity.class.getName(), opened(start));
        assertFalse(start.isFinishing());
        assertEquals(Arrays.asList("1:1"), settings.getAspectRatios());
        assertFalse(settings.isExclusiveMode());
    }

    @Test
    public void tapOpensTheGalleryOnceUntilTheScreenShowsAgain() throws Exception {
        OldStartActivity start = startWith(OPTIONS);
        // A Blender tap opens the gallery and leaves only Blender and Eraser on.
        start.findViewById(R.id.blender).performClick();
        assertEquals(NewMainActivity.class.getName(), opened(start));
        assertEquals(Arrays.asList("Blender", "Eraser"), optionsOn());
        assertFalse(settings.isExclusiveMode());
        // clicked now blocks further taps, so the mirror tap opens nothing.
        start.findViewById(R.id.mirror).performClick();
        assertNull(opened(start));

        // The restart step runs onRestart, which clears clicked; a pause and resume alone would
        // not.
        controller.pause().stop().restart().start().resume();
        start.findViewById(R.id.blender).performClick();
        assertEquals(NewMainActivity.class.getName(), opened(start));
    }

    @Test
    public void mirrorTapTurnsOffTheEraserAndDropsAPair() throws Exception {
        OldStartActivity start = startWith(OPTIONS);
        // A Mirror tap turns every other option off, including the Eraser that a Blender tap
        // keeps, and drops one pair as in the lone-Mirror case.
        start.findViewById(R.id.mirror).performClick();
        assertEquals(NewMainActivity.class.getName(), opened(start));
        assertEquals(Arrays.asList("Mirror"), optionsOn());
        assertTrue(settings.isExclusiveMode());
        assertEquals(1, itemTypePairs());
    }

    @Test
    public void eraserTapLeavesOnlyTheEraserOn() throws Exception {
        OldStartActivity start = startWith(OPTIONS);
        start.findViewById(R.id.backgroundEraser).performClick();
        assertEquals(NewMainActivity.class.getName(), opened(start));
        assertEquals(Arrays.asList("Eraser"), optionsOn());
        assertTrue(settings.isExclusiveMode());
    }

    @Test
    public void pipAndCollageTapsOpenTheirScreens() throws Exception {
        OldStartActivity start = startWith(OPTIONS);
        // A pip tap keeps Eraser on, but openActivity's pip check does not look at the eraser, so
        // PipGallery still opens with one photo allowed.
        start.findViewById(R.id.pip).performClick();
        assertEquals(PipGallery.class.getName(), opened(start));
        assertEquals(Arrays.asList("Pip", "Eraser"), optionsOn());
        assertEquals(Arrays.asList("1:1"), settings.getAspectRatios());
        assertEquals(1, itemTypePairs());
        assertEquals(1, NewMainActivity.maxSelection);

        // A second startWith in the same test reuses the settings instance, so the ratios and
        // pairs cut by the pip tap stay cut; only the switches are reset.
        start = startWith(OPTIONS);
        start.findViewById(R.id.collage).performClick();
        assertEquals(ChoseCollageActivity.class.getName(), opened(start));
        // Collage keeps Eraser on, and the start screen stays open.
        assertEquals(Arrays.asList("Collage", "Eraser"), optionsOn());
        assertFalse(start.isFinishing());
    }
}
