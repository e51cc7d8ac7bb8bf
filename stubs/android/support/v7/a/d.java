package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class, known here only by its obfuscated name.
 * It is the platform Activity.
 */
public class d extends Activity {
}
