/* Replacement for PictureSelector 2.x (com.github.LuckSiege.PictureSelector), which no registry here serves: a picked picture, with the members the app calls. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String compressPath;
    private boolean compressed;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
