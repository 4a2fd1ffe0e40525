package com.quanodex.convert;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one file from a URL held as an encrypted string resource to
 * AppConstants.DOWNLOAD_FILE_PATH, reporting status and progress through local broadcasts on
 * ACTION_DOWNLOAD_STATUS.
 */
public class VideoDownloadService extends IntentService {
    /**
     * Counts failures across every intent this process handles, also when a later intent reaches a
     * new instance. A failed download is not retried here; only a later intent tries again, and
     * once the count reaches maxAttempts further intents do nothing.
     */
    private static int attempts = 0;
    private static int maxAttempts = 3;
    public VideoDownloadService() {
        super(AppConstants.DOWNLOAD_SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Download the file
        if (attempts < maxAttempts) {
            try {
                downloadFile();
            } catch (Exception e) {
                attempts++;
                Intent mIntent = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
                // With maxAttempts 3, the first and second failures send 7322 and the third sends
                // 7333.
                mIntent.putExtra(AppConstants.EXTRA_STATUS_CODE, (attempts < maxAttempts ? 7322 : 7333));
                mIntent.putExtra(AppConstants.EXTRA_PROGRESS, 0);
                LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends 7366 before connecting, 7344 with each new whole percentage, and 7361 with progress
     * 100 at the end. Any IOException leaves the method and is counted as a failed attempt by the
     * caller.
     */
    private void downloadFile() throws IOException{
        Intent connectMasg = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
        connectMasg.putExtra(AppConstants.EXTRA_STATUS_CODE, 7366);
        connectMasg.putExtra(AppConstants.EXTRA_PROGRESS, 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(connectMasg);
        URL url = new URL(AesHexDecryptor.getInstance().decrypt(getString(R.string.iIOGUaeQIa)));
        URLConnection connection = url.openConnection();
        // 10 s to connect and 20 s for each individual read, not for the whole transfer.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.connect();
        // Get file length
        int fileLength = connection.getContentLength();
        InputStream input = new BufferedInputStream(connection.getInputStream());
        File file = new File(AppConstants.DOWNLOAD_FILE_PATH);
        OutputStream output = new FileOutputStream(file);
        //Here we will declare a data buffer
        byte[] data = new byte[1024];
        long total = 0;
        int progress_temp = -1;
        int count;
        while ((count = input.read(data)) != -1) {
            total += count;
            // total is a long, so total * 100 cannot overflow for large files. For example, 512000
            // of 1024000 bytes gives 50. A content length of zero makes the division throw
            // ArithmeticException, which counts as a failed attempt.
            int progress_percentage = (int) (total * 100 / fileLength);
            // Broadcasts only when the whole percentage changes, so listeners get about one
            // message per percent rather than one per 1024-byte read.
            if (progress_temp != progress_percentage) {
                if(progress_percentage - 1 >= -50) {
                    Intent mIntent = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
                    mIntent.putExtra(AppConstants.EXTRA_STATUS_CODE, 7344);
                    mIntent.putExtra(AppConstants.EXTRA_PROGRESS, progress_percentage);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                }
                progress_temp = progress_percentage;
            }
            output.write(data, 0, count);
        }
        // Close streams
        output.flush();
        output.close();
        input.close();
        // Always reports 100 once the stream ends, whatever the last computed percentage was.
        Intent endMasg = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
        endMasg.putExtra(AppConstants.EXTRA_STATUS_CODE, 7361);
        endMasg.putExtra(AppConstants.EXTRA_PROGRESS, 100);
        LocalBroadcastManager.getInstance(this).sendBroadcast(endMasg);

    }
}
