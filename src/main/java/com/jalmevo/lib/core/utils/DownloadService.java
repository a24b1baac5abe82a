/*
 * Intents are handled one at a time on the IntentService's worker thread; each one streams a URL
 * into a file and reports through the caller's ResultReceiver.
 */
package com.jalmevo.lib.core.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the "url" extra to the "savepath" extra on a worker thread. Progress goes to the
 * "receiver" extra as result UPDATE_PROGRESS with the int "progress": the percent received, then
 * 100 once the file is whole, or -1 when the download fails.
 */
public class DownloadService extends IntentService {
    public static final int UPDATE_PROGRESS = 2014;
    private static final String TAG = "DownloadService";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String savePath = intent.getStringExtra("savepath");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Stays 100 unless the catch runs, so the last report is 100 for a complete file and -1
        // for any failure, including a bad status.
        int progress = 100;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 is turned into an exception, so it ends as -1.
                if(connection.getResponseCode() != HttpURLConnection.HTTP_OK){
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                // getContentLength() gives -1 when the server sends no length, and then no
                // intermediate percent is sent.
                long length = connection.getContentLength();
                long total = 0;
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while((count = input.read(buffer)) != -1){
                        output.write(buffer, 0, count);
                        total += count;
                        // 100 is sent only once the file is closed.
                        if(length > 0 && total < length){
                            // total is a long, so total * 100 cannot overflow; 8192 of 200000
                            // bytes gives 819200 / 200000 = 4.
                            sendProgress(receiver, (int) (total * 100 / length));
                        }
                    }
                }
            } finally {
                // Runs whether the copy succeeds or throws; the streams are already closed by
                // then.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            progress = -1;
        }
        sendProgress(receiver, progress);
    }

    private static void sendProgress(ResultReceiver receiver, int progress) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
