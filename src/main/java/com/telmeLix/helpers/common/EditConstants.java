package com.telmeLix.helpers.common;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

/** Constants and state shared by the screens. */
public class EditConstants {
    /** The type of the selected pairs that a single editing mode drops. */
    public static final int ITEM_TYPE = 2;

    /** The photos picked in the gallery, handed on to the editor. */
    public static String[] selectedPaths;
    public static boolean cameraOpening = false;
    public static boolean skipStartDialog = false;
    public static boolean loadingDone = false;
    public static boolean backAdRequested = false;
    public static boolean exitAdRequested = false;
    public static boolean backPressed = false;
    public static boolean keepAdCounter = false;
    public static int adCounter = 0;

    private static EditConstants instance;
    public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public static EditConstants getInstance() {
        if (instance == null)
            instance = new EditConstants();
        return instance;
    }
}
