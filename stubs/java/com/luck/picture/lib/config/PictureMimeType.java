// Stand-in for PictureSelector's old API (not served by any registry): the media kind the gallery offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
