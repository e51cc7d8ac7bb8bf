/*
 * Holds the editing-mode switches, the exclusive flag, the aspect ratios and the selected pairs.
 * All are read from resources when the instance is built, then changed in memory by setters, and
 * nothing is written back. getInstance rebuilds the instance, and with it the static selectedPairs
 * list, whenever the application context differs. openActivity reads the switches to decide on pip
 * mode, and the tests flip them by reflection on the set/is names.
 */
package com.telmeLix.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.WeddingPhotoDecorationTelmeLix.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editing options of the app, one instance per app. Starting values come from
 * res/values/settings.xml.
 */
public class StudioSettings {
    private static StudioSettings instance;
    /** The selected editing items: a name and its type. selectedCount is kept equal to its size. */
    public static ArrayList<Pair<String, Integer>> selectedPairs = new ArrayList<>();
    public int selectedCount;

    private final Context context;
    private boolean freeEditEnabled, blenderEnabled, mirrorEnabled, pipEnabled, faceSwapEnabled, splashEnabled, collageEnabled, eraserEnabled;
    private boolean exclusiveMode;
    private final ArrayList<String> aspectRatios;

    private StudioSettings(Context context) {
        this.context = context;
        Resources res = context.getResources();
        freeEditEnabled = res.getBoolean(R.bool.freeEdit);
        blenderEnabled = res.getBoolean(R.bool.blender);
        mirrorEnabled = res.getBoolean(R.bool.mirror);
        pipEnabled = res.getBoolean(R.bool.pip);
        faceSwapEnabled = res.getBoolean(R.bool.faceSwap);
        splashEnabled = res.getBoolean(R.bool.splash);
        collageEnabled = res.getBoolean(R.bool.collage);
        eraserEnabled = res.getBoolean(R.bool.eraser);
        exclusiveMode = res.getBoolean(R.bool.exclusiveMode);
        aspectRatios = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.aspectRatios)));
        // selectedPairs is static but replaced here, so building a new instance discards any edits
        // made to the old list.
        selectedPairs = new ArrayList<>();
        // Each entry has the form "name:type". An entry without a colon throws
        // ArrayIndexOutOfBoundsException, and a non-numeric type throws NumberFormatException. For
        // example, "name:2" gives a pair whose type equals ITEM_TYPE.
        for (String pair : res.getStringArray(R.array.selectedPairs)) {
            String[] parts = pair.split(":");
            selectedPairs.add(new Pair<>(parts[0], Integer.valueOf(parts[1])));
        }
        // Only set here, so code that removes pairs must update selectedCount as well;
        // StartScreenTest checks that the two stay equal.
        selectedCount = selectedPairs.size();
    }

    public static StudioSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context rebuilds the instance from
        // resources and drops every setter change.
        if (instance == null || instance.context != app)
            instance = new StudioSettings(app);
        return instance;
    }

    public boolean isFreeEditEnabled() {
        return freeEditEnabled;
    }

    public void setFreeEditEnabled(boolean enabled) {
        freeEditEnabled = enabled;
    }

    public boolean isBlenderEnabled() {
        return blenderEnabled;
    }

    public void setBlenderEnabled(boolean enabled) {
        blenderEnabled = enabled;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public void setMirrorEnabled(boolean enabled) {
        mirrorEnabled = enabled;
    }

    public boolean isPipEnabled() {
        return pipEnabled;
    }

    public void setPipEnabled(boolean enabled) {
        pipEnabled = enabled;
    }

    public boolean isFaceSwapEnabled() {
        return faceSwapEnabled;
    }

    public void setFaceSwapEnabled(boolean enabled) {
        faceSwapEnabled = enabled;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public void setSplashEnabled(boolean enabled) {
        splashEnabled = enabled;
    }

    public boolean isCollageEnabled() {
        return collageEnabled;
    }

    public void setCollageEnabled(boolean enabled) {
        collageEnabled = enabled;
    }

    public boolean isEraserEnabled() {
        return eraserEnabled;
    }

    public void setEraserEnabled(boolean enabled) {
        eraserEnabled = enabled;
    }

    public boolean isExclusiveMode() {
        return exclusiveMode;
    }

    public void setExclusiveMode(boolean exclusive) {
        exclusiveMode = exclusive;
    }

    /** The aspect ratios offered, such as "1:1"; callers edit this list. */
    public ArrayList<String> getAspectRatios() {
        // Returns the live list, not a copy, so removals by callers (the tests see it cut to "1:1"
        // in pip and collage modes) last until the instance is rebuilt.
        return aspectRatios;
    }
}
