package me.crosswall.photo.pick;

/** Stand-in for the outside photo-grid picker's selection modes, known here only by obfuscated names. */
public class a_2 {
    /** One photo: the first tap is the selection. */
    public static final int c = 1;
    /** Several photos, up to the max selection. */
    public static final int d = 2;
}
