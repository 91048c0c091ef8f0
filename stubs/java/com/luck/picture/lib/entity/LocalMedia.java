// Replacement for PictureSelector 2's entity.LocalMedia; only what the app calls.
package com.luck.picture.lib.entity;

/** A picked file: its path and, when a compressed copy was made, that copy's path. */
public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Here this is derived from compressPath; PictureSelector's LocalMedia keeps a separate
     * compressed flag.
     */
    public boolean isCompressed() {
        return compressPath != null;
    }
}
