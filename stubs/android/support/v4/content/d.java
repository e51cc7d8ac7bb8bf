package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's permission check, known here only by its obfuscated name.
 */
public class d {
    /** Whether this app holds the permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
}
