package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SearchTest extends AppTest {

    @Test
    public void aTwoWordQueryShowsTheMatchingRowsWithTheirDetails() throws Exception {
        launch();
        search("piano lesson");
        waitForRows(1);
        assertEquals("Piano lesson for beginners", text(0, R.id.hjVChcAalo));
        assertEquals("4:5", text(0, R.id.lNPURNmVqa));
        assertEquals("125,400", text(0, R.id.loSffnhmTG));
        assertEquals("May 1, 2024", text(0, R.id.HeHUwwviFO));
        // 3100 likes, 40 dislikes
        assertEquals(98, (int) ((android.widget.ProgressBar) view(0, R.id.dvhfuKlynJ)).getProgress());

        // durations with hours, and with minutes only
        search("piano");
        waitForRows(2);
        assertEquals("1:2:5", text(1, R.id.lNPURNmVqa));
        search("guitar");
        waitForRows(1);
        assertEquals("10:00", text(0, R.id.lNPURNmVqa));

        search("nothing matches this");
        waitForRows(0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() throws Exception {
        launch();
        search("the");
        waitForRows(5);
        list().scrollToPosition(4);
        waitForRows(9);
        list().scrollToPosition(8);
        waitForRows(9);
        assertEquals("Piano concert live", text(8, R.id.hjVChcAalo));
        assertEquals(9, rows());
    }

    @Test
    public void eachPresetQueryOpensItsPlaylist() throws Exception {
        launch();
        String[][] presets = {
                {AppConstants.FIRST_PRESET_QUERY, "Piano lesson for beginners"},
                {AppConstants.SECOND_PRESET_QUERY, "Evening news summary"},
                {AppConstants.THIRD_PRESET_QUERY, "Football highlights final"},
                {AppConstants.FOURTH_PRESET_QUERY, "Puzzle game walkthrough"},
                {AppConstants.FIFTH_PRESET_QUERY, "Classic movie trailer"}};
        for (String[] preset : presets) {
            search(preset[0]);
            waitUntil(() -> rows() > 0 && text(0, R.id.hjVChcAalo).equals(preset[1]));
        }
        assertEquals("Animated short film", text(1, R.id.hjVChcAalo));
    }

    @Test
    public void aRefusedKeyGivesWayToTheNextKey() throws Exception {
        server.refuseKey(app.getString(R.string.CpouJyuiZk));
        launch();
        search("the");
        waitForRows(5);
        assertEquals("Piano lesson for beginners", text(0, R.id.hjVChcAalo));
        // the next page asks the key that answered the first
        list().scrollToPosition(4);
        waitForRows(9);

        // a preset keeps its playlist, and a refused next page keeps its token
        server.refuseKey(app.getString(R.string.SeBmvOnaqc));
        search(AppConstants.FIRST_PRESET_QUERY);
        waitForRows(3);
        search("the");
        waitForRows(5);
        server.refuseKey(app.getString(R.string.sdcsrgHKvV));
        list().scrollToPosition(4);
        waitForRows(9);
    }

    @Test
    public void sharedTextStartsItsSearch() throws Exception {
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "tennis"));
        waitForRows(1);
        assertEquals("Tennis training drills", text(0, R.id.hjVChcAalo));
    }

    @Test
    public void restrictedModeSearchesCreativeCommonsOnlyAndKeepsTheLayoutButtons() throws Exception {
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
        launch();
        search("lesson");
        waitForRows(2);
        assertEquals("Piano lesson for beginners", text(0, R.id.hjVChcAalo));
        assertEquals("Cooking lesson pasta", text(1, R.id.hjVChcAalo));
        assertEquals(View.VISIBLE, view(0, R.id.zPenilmDry).getVisibility());
        assertEquals(View.GONE, view(0, R.id.yCphTWPhgI).getVisibility());

        view(0, R.id.qjayXDGIvP).performClick();
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.PQlfZysIHN), alert.getTitleText());
        assertEquals(app.getString(R.string.BPfOSlOSdR), alert.getContentText());
        assertNull(shadowOf(app).getNextStartedService());
        view(0, R.id.zPenilmDry).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConstants.VIDEO_URL_PREFIX + "vid001", page.getDataString());
    }
}
