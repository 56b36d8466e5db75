// Stand-in for PictureSelector's old API (not served by any registry): the gallery is the system image picker, its answer a list of LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only PictureMimeType.ofImage() exists: the picker offers images. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The picked file (the result's data: a file:// uri or a plain path); empty when nothing was picked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            result.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
        return result;
    }
}
