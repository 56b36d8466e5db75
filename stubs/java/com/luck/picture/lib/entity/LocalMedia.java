// Stand-in for PictureSelector's old API (not served by any registry): a picked file; nothing is compressed, so its compress path is its path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
