package me.crosswall.photo.pick.a.b;

/**
 * Stand-in for the outside photo-grid picker's listener, known here only by its obfuscated name.
 * The activity that hosts the grid implements it.
 */
public interface c {
    void onPhotoSelected(String path);

    void onPhotoAdded(String path);

    void onPhotoRemoved(String path);

    void onSelectionDone(String path);

    void onMaxSelectionReached(String path);

    void onPhotoDeselected(String path);

    void onAlbumChanged(String album);
}
