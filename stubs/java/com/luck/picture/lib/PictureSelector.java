// Stand-in for PictureSelector's old API (not served by any registry): the gallery is the system image picker, its answer a list of LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** The app whose cache holds the copies of content:// answers. */
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Only PictureMimeType.ofImage() exists: the picker offers images. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The picked file (the result's data): a file:// uri or a plain path as it is, a content:// uri copied into a
     * file in the app's cache; empty when nothing was picked or the content can't be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the library, which reads the picks from the result's extras and can return
        // several, this list holds at most one item, taken from the result's data uri.
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return result;
        }
        if (!"content".equals(uri.getScheme())) {
            result.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
            return result;
        }
        try {
            File copy = File.createTempFile("picked", ".jpg", appContext.getCacheDir());
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            result.add(new LocalMedia(copy.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
