package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

/**
 * Stand-in for the ad service, which is not rebuilt here: it serves no ads. It still tells the
 * listener that loading is complete when the activity resumes.
 */
public class CmsManager {

    /** Callbacks of the ad service to the activity that shows its ads. */
    public interface CmsListener {
        void setAdReady(boolean ready);

        void showBanner(String label);

        void hideBanner(String label);

        void showStickeez(String label);

        void loadStickers(String label);

        void onExitLabelClicked(String label);

        void onNativeAdsLoaded(String label);

        void onAdsLoadFailed();

        void onLoadingComplete();
    }

    public static void resume(Activity activity, CmsListener listener) {
        listener.onLoadingComplete();
    }

    public static void pause(Activity activity) {
    }

    public static ViewGroup getBannerView(Activity activity, String label) {
        return null;
    }

    public static ViewGroup getStickyView(Activity activity, String label) {
        return null;
    }

    public static void showSticky(Activity activity, String label) {
    }

    public static ArrayList<NativeAd> getNativeAds(Activity activity, String label) {
        return null;
    }

    public static boolean hasInterstitial(Activity activity, String label) {
        return false;
    }

    /** Whether an interstitial was shown: never, as none is served. */
    public static boolean showInterstitial(Activity activity, String label) {
        return false;
    }

    public static boolean isInterstitialShowing() {
        return false;
    }
}
