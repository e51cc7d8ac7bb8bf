package com.telmeLix.helpers;

/** The gallery's session; it keeps no state yet. */
public class SessionHelper {
}
