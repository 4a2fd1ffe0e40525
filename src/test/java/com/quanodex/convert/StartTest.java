package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class StartTest extends AppTest {

    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherShowsTheListWithTheSearchFieldOpen() throws Exception {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ConvertListFragment);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.jbKeaotyao);
        assertTrue(search.isActionViewExpanded());
        assertEquals(AppConstants.searchHint, ((SearchView) search.getActionView()).getQueryHint().toString());
        // loadSettings ran before DatabaseHelper took its names from AppConstants
        assertEquals("UVBLSPVfzw", DatabaseHelper.getInstance(activity).getDatabaseName());
        assertEquals(0, rows());
    }

    @Test
    public void theMissingComponentIsDownloadedWithItsProgressShown() throws Exception {
        launch();
        Set<String> shown = new TreeSet<>();
        waitUntil(() -> {
            if (dialog() != null && dialog().isShowing())
                shown.add(dialog().getContentText());
            return new File(AppConstants.DOWNLOAD_FILE_PATH).length() == 64 * 1024 && !dialog().isShowing();
        });
        assertTrue(shown.toString(), shown.size() > 3);
    }

    @Test
    public void theComponentDownloadEndsInTheFailureStateAfterThreeFailures() throws Exception {
        server.stop();
        launch();
        waitUntil(() -> dialog() != null && AppConstants.DOWNLOAD_FAILED.equals(dialog().getTitleText()));
        assertTrue(dialog().isShowing());
        assertFalse(new File(AppConstants.DOWNLOAD_FILE_PATH).exists());
    }

    @Test
    public void anUncaughtExceptionLeavesACrashReportWithTheConfiguredFields() throws Exception {
        // a new process: the reporter starts with this application
        reset(org.acra.ACRA.class, "mApplication", null);
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        launch();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash test");
        });
        crash.start();
        crash.join();
        waitUntil(() -> !handedOn.isEmpty());
        File[] reports = app.getFilesDir().listFiles((folder, name) -> name.endsWith(".stacktrace"));
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("PACKAGE_NAME=com.quanodex.convert"));
        assertTrue(report.contains("crash test"));
        assertFalse(report.contains("REPORT_ID"));
    }
}
