package com.telmeLix.helpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Files by name in one folder. */
public interface FileStorage {
    /** Opens the named file for writing. */
    OutputStream openOutputStream(String name) throws IOException;

    /** The named file, or null when it was not made. */
    File getFile(String name);
}
