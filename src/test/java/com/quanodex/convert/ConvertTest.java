package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ConvertTest extends AppTest {

    private static final int AUDIO = R.id.qjayXDGIvP, STOP_AUDIO = R.id.RHvKWnxKQW, OPEN_AUDIO = R.id.pdeUpSooGW,
            VIDEO = R.id.yCphTWPhgI, STOP_VIDEO = R.id.RzMLbzoCYQ, OPEN_VIDEO = R.id.jZNIQuKvYf;

    private void searchPiano() throws Exception {
        launch();
        search("piano lesson");
        waitForRows(1);
    }

    private boolean shown(int id) {
        return view(0, id).getVisibility() == View.VISIBLE;
    }

    private Intent opened(int button) {
        view(0, button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void audioAsksForStorageThenConvertsRecordsAndOpensTheFile() throws Exception {
        searchPiano();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(0, AUDIO).performClick();
        assertEquals(3, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the row as it shows after each percent that the service reports, however fast it runs
        List<String> labels = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(ConvertService.EXTRA_EVENT, -1) == ConvertService.PERCENT) {
                    list().getAdapter().onBindViewHolder(list().findViewHolderForAdapterPosition(0), 0);
                    labels.add(text(0, STOP_AUDIO));
                }
            }
        }, new IntentFilter(ConvertService.ACTION_STATUS));
        view(0, AUDIO).performClick();
        waitUntil(() -> shown(OPEN_AUDIO));
        int last = -1;
        for (String label : labels) {
            int percent = Integer.parseInt(label.replaceAll("MP3 Converting (\\d+)%", "$1"));
            assertTrue(labels.toString(), percent > last);
            last = percent;
        }
        assertTrue(labels.toString(), labels.size() > 3);
        assertFalse(shown(AUDIO) || shown(STOP_AUDIO));

        File file = new File(AppConstants.storageFolder, "Piano lesson for beginners.mp3");
        assertEquals(245 * 500, file.length());
        assertEquals(file.getAbsolutePath(), DatabaseHelper.getInstance(app).getValues("vid001")[0]);
        Intent open = opened(OPEN_AUDIO);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("file://" + file.getAbsolutePath(), open.getDataString());
        assertEquals("audio/mpeg", open.getType());
    }

    @Test
    public void videoConvertsRecordsAndOpensTheFile() throws Exception {
        searchPiano();
        view(0, VIDEO).performClick();
        waitUntil(() -> shown(OPEN_VIDEO));
        File file = new File(AppConstants.storageFolder, "Piano lesson for beginners.mp4");
        assertEquals(245 * 500, file.length());
        assertEquals(file.getAbsolutePath(), DatabaseHelper.getInstance(app).getValues("vid001")[1]);
        Intent open = opened(OPEN_VIDEO);
        assertEquals("file://" + file.getAbsolutePath(), open.getDataString());
        assertEquals("video/mp4", open.getType());
    }

    @Test
    public void stopCancelsAPendingAndARunningConversion() throws Exception {
        searchPiano();
        view(0, AUDIO).performClick();
        view(0, VIDEO).performClick();
        waitUntil(() -> text(0, STOP_AUDIO).endsWith("%"));
        // the video waits behind the audio
        assertEquals("MP4 Stop", text(0, STOP_VIDEO));
        view(0, STOP_VIDEO).performClick();
        view(0, STOP_AUDIO).performClick();
        waitUntil(() -> shown(AUDIO) && shown(VIDEO));
        assertFalse(new File(AppConstants.storageFolder, "Piano lesson for beginners.mp3").exists());
        assertFalse(new File(AppConstants.storageFolder, "Piano lesson for beginners.mp4").exists());
        assertFalse(DatabaseHelper.getInstance(app).hasValues("vid001")[0]);
    }

    @Test
    public void aFailedConversionResetsItsRowAndShowsTheErrorScreen() throws Exception {
        searchPiano();
        server.stop();
        view(0, AUDIO).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        waitUntil(() -> shown(AUDIO));

        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorDialogActivity.class.getName(), error.getComponent().getClassName());
        ActivityController<ErrorDialogActivity> screen = Robolectric.buildActivity(ErrorDialogActivity.class, error).setup();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppConstants.convertFailedMessage + "vid001", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> screen.get().isFinishing());
    }

    @Test
    public void aLaterSearchShowsConvertedItemsAsDone() throws Exception {
        launch();
        DatabaseHelper.getInstance(app).saveFirstValue("vid001", "/music/piano.mp3", "Piano lesson for beginners");
        search("piano lesson");
        waitForRows(1);
        assertTrue(shown(OPEN_AUDIO));
        assertTrue(shown(VIDEO));
        assertEquals("file:///music/piano.mp3", opened(OPEN_AUDIO).getDataString());

        // the video joins the audio in the same record
        DatabaseHelper.getInstance(app).saveSecondValue("vid001", "/videos/piano.mp4", "Piano lesson for beginners");
        search("piano lesson");
        waitUntil(() -> rows() == 1 && shown(OPEN_VIDEO));
        assertTrue(shown(OPEN_AUDIO));
        assertEquals("file:///videos/piano.mp4", opened(OPEN_VIDEO).getDataString());
    }
}
