package com.telmeLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.galleries.PipGallery;
import com.telmeLix.settings.StudioSettings;

/**
 * Base of the start screen: the option buttons and flags that a subclass binds in setupViews, and
 * the opening of the chosen screen.
 */
public class StartActivity extends AppCompatActivity {
    /** True while the start screen lives, so the gallery knows whether it is the first screen. */
    public static boolean isActive = false;

    protected ImageView freeEditButton, blenderButton, mirrorButton, pipButton, faceSwapButton, splashButton, collageButton, eraserButton;
    protected boolean freeEditOn, blenderOn, mirrorOn, pipOn, faceSwapOn, splashOn, collageOn, eraserOn;
    protected int enabledCount;
    protected RelativeLayout adView;
    protected LinearLayout optionHolder;
    /** Set once a screen was opened from here; later taps are ignored until this screen shows again. */
    protected boolean clicked = false;
    protected boolean showOptions = true;
    protected DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        clicked = false;
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    /** Clears the count of enabled options, which the subclass adds up. */
    public void setupViews() {
        enabledCount = 0;
    }

    /**
     * Starts the class; in pip mode (pip the only editing mode left on) the PiP picker, for one photo,
     * instead. With finish, this screen goes away too.
     */
    public void openActivity(Class<?> activityClass, boolean finish) {
        StudioSettings settings = StudioSettings.getInstance(getApplicationContext());
        if (settings.isPipEnabled() && !settings.isFreeEditEnabled() && !settings.isBlenderEnabled() && !settings.isMirrorEnabled()
                && !settings.isFaceSwapEnabled() && !settings.isSplashEnabled() && !settings.isCollageEnabled()) {
            NewMainActivity.maxSelection = 1;
            activityClass = PipGallery.class;
        }
        startActivity(new Intent(this, activityClass));
        if (finish)
            finish();
    }
}
