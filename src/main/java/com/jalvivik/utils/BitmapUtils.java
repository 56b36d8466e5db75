/*
 * Shrinks a photo file by a power-of-two sample size until its longer side is at most MAX_SIDE,
 * writes it as JPEG at quality 80 to newPath, and returns newPath.
 */
package com.jalvivik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把拍摄的照片缩小后以 JPEG 存到指定路径,返回该路径
 */
public class BitmapUtils {
    /** 长边不超过此像素 */
    private static final int MAX_SIDE = 1024;

    public static String saveBitmapToFile(File file, String newPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only decode fills outWidth and outHeight without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int scale = 1;
        // Example: for 3000x2000, 3000/1 and 3000/2 are both above 1024, but 3000/4 = 750 is not,
        // so the scale is 4.
        while (Math.max(options.outWidth, options.outHeight) / scale > MAX_SIDE) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // If the file cannot be decoded, nothing is written, yet newPath is still returned.
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(newPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled after the write, whether or not the write succeeded.
            bitmap.recycle();
        }
        return newPath;
    }
}
