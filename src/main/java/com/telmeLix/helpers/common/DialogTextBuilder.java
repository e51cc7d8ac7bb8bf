package com.telmeLix.helpers.common;

import android.content.Context;

import com.WeddingPhotoDecorationTelmeLix.R;

/**
 * Texts of the start screen's info dialog and of the gallery's start dialog, from string
 * resources.
 */
public class DialogTextBuilder {
    /** False when the start screen offers a single option, so no choice is shown. */
    public static boolean buttonsVisible = true;
    /** Set to skip the gallery's loading overlay. */
    public static boolean skipLoading = false;

    private Context context;

    /** The info dialog's header; the lines come from the same context. */
    public String buildHeader(Context context) {
        this.context = context;
        return context.getString(R.string.info_header);
    }

    /** The info dialog's line for the option whose button image has this name. */
    public String buildLine(String buttonName) {
        return context.getString(context.getResources().getIdentifier(buttonName, "string", context.getPackageName()));
    }

    /** The start dialog's text, shown when the gallery is the first screen. */
    public String getMessage(Context context) {
        return context.getString(R.string.start_message);
    }
}
