/*
 * Downloads the file named by the start intent's "downurl" extra and saves it as update.apk in the
 * app's external files folder, or in the internal files folder when external storage is missing.
 * The request runs on OkHttp's own thread through enqueue, so onStartCommand returns at once. Each
 * start stops only itself, by its startId, when its call ends, whether the call failed, got a
 * non-success code or wrote the file.
 */
package com.jalvivik.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包（extra "downurl"），下载成功时存为 update.apk，然后结束
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("downurl");
        final File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Streams in 8 KB chunks until read reports the end; an existing
                        // update.apk is overwritten.
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(new File(dir, "update.apk"))) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                    }
                } finally {
                    // Runs even when writing throws, so the response is released and the service
                    // still stops.
                    response.close();
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
