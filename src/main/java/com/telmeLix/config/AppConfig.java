/*
 * A lazily built singleton that reads the app's resources on each call: getValue looks up a string
 * resource by name, and the other getters read fixed boolean resources. The first caller fixes the
 * application context that is kept for all later calls.
 */
package com.telmeLix.config;

import android.content.Context;
import android.content.res.Resources;

import com.WeddingPhotoDecorationTelmeLix.R;

/** The app's config, read from res/values/config.xml. */
public class AppConfig {
    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        this.context = context;
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null)
            instance = new AppConfig(context.getApplicationContext());
        return instance;
    }

    /** The config string of this name, such as nativeAdsTextColor (a hex colour without '#'). */
    public String getValue(String key) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return res.getString(res.getIdentifier(key, "string", context.getPackageName()));
    }

    public boolean showsInfoText() {
        return context.getResources().getBoolean(R.bool.showInfoText);
    }

    public boolean isAutoConfirm() {
        return context.getResources().getBoolean(R.bool.autoConfirm);
    }

    public boolean isAutoConfirmAllowed() {
        return context.getResources().getBoolean(R.bool.autoConfirmAllowed);
    }
}
