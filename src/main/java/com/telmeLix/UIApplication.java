package com.telmeLix;

import android.app.Application;
import android.content.Context;

/** The app's Application class. */
public class UIApplication extends Application {

    /** Whether ads may be shown: the app has no purchase that removes them. */
    public static boolean canShowAds(Context context) {
        return true;
    }
}
