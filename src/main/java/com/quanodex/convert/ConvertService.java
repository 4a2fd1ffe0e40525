package com.quanodex.convert;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Converts search results into files in the storage folder, one at a time: action 1 makes the
 * audio file (.mp3), 2 the video file (.mp4), 9 and 10 stop them. Each step is reported on
 * ACTION_STATUS through LocalBroadcastManager.
 */
public class ConvertService extends Service {

    public static final String ACTION_STATUS = "com.quanodex.convert.CONVERT_STATUS";
    public static final String EXTRA_EVENT = "event", EXTRA_VIDEO = "video", EXTRA_PERCENT = "percent";
    public static final int PENDING = 0, STARTED = 1, PERCENT = 2, FINISHED = 3, CANCELLED = 4, FAILED = 5;

    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    private final Map<String, Conversion> conversions = new ConcurrentHashMap<>();
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        MediaItem item = (MediaItem) intent.getSerializableExtra(AppConstants.extraMediaItem);
        int action = intent.getIntExtra(AppConstants.extraAction, 0);
        boolean video = action == 2 || action == 10;
        String key = item.itemId + (video ? ".mp4" : ".mp3");
        Conversion conversion = conversions.get(key);
        if ((action == 1 || action == 2) && conversion == null) {
            conversion = new Conversion(key, item, video);
            conversions.put(key, conversion);
            report(PENDING, conversion, 0);
            conversion.future = executor.submit(conversion);
        } else if ((action == 9 || action == 10) && conversion != null) {
            conversion.cancelled = true;
            // One that has not begun yet is taken off the queue here; a running one stops itself.
            if (executor.remove((Runnable) conversion.future))
                end(conversion, CANCELLED);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    private void report(int event, Conversion conversion, int percent) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_VIDEO, conversion.video);
        intent.putExtra(EXTRA_PERCENT, percent);
        intent.putExtra(AppConstants.extraMediaItem, conversion.item);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void end(Conversion conversion, int event) {
        conversions.remove(conversion.key);
        report(event, conversion, 0);
        if (conversions.isEmpty())
            stopSelf(lastStartId);
    }

    private class Conversion implements Runnable {
        final String key;
        final MediaItem item;
        final boolean video;
        volatile boolean cancelled;
        Future<?> future;

        Conversion(String key, MediaItem item, boolean video) {
            this.key = key;
            this.item = item;
            this.video = video;
        }

        private void setPath(String path) {
            if (video)
                item.videoPath = path;
            else
                item.audioPath = path;
        }

        @Override
        public void run() {
            File file = null;
            try {
                if (!item.resolve())
                    throw new IOException(AppConstants.convertFailedMessage + item.videoId);
                File folder = new File(AppConstants.storageFolder);
                folder.mkdirs();
                file = new File(folder, item.title.replaceAll("[\\\\/:*?\"<>|]", "_") + (video ? ".mp4" : ".mp3"));
                setPath(file.getAbsolutePath());
                report(STARTED, this, 0);
                download(file);
                if (cancelled) {
                    file.delete();
                    setPath(null);
                    end(this, CANCELLED);
                    return;
                }
                if (video)
                    DatabaseHelper.getInstance(ConvertService.this).saveSecondValue(item.videoId, file.getAbsolutePath(), item.title);
                else
                    DatabaseHelper.getInstance(ConvertService.this).saveFirstValue(item.videoId, file.getAbsolutePath(), item.title);
                new MediaScanHelper(ConvertService.this, file);
                end(this, FINISHED);
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null)
                    file.delete();
                setPath(null);
                end(this, FAILED);
                Intent intent = new Intent(ConvertService.this, ErrorDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AppConstants.errorMessageKey, String.valueOf(e.getMessage()));
                startActivity(intent);
            }
        }

        /**
         * Copies the stream into the file, reporting each new whole percent, until it ends or the
         * conversion is stopped.
         */
        private void download(File file) throws IOException {
            URLConnection connection = new URL(item.resolvedUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            long length = connection.getContentLength();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] data = new byte[8192];
                long total = 0;
                int count, lastPercent = -1;
                while (!cancelled && (count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;
                    int percent = length > 0 ? (int) (total * 100 / length) : 0;
                    if (percent != lastPercent)
                        report(PERCENT, this, percent);
                    lastPercent = percent;
                }
            }
        }
    }
}
