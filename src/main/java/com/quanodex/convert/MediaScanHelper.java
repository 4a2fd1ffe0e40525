package com.quanodex.convert;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to index one file, then disconnects once that scan completes.
 */
public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection scanConn;
    private final File file;

    public MediaScanHelper(Context context, File file) {
        this.file = file;
        scanConn = new MediaScannerConnection(context, this);
        scanConn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Scanning must wait for this callback, since connect() returns before the connection
        // exists. A null MIME type leaves the type to the scanner.
        scanConn.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanConn.disconnect();
    }

}
