package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

public class PreviewTest extends AppTest {

    private static final int PLAY = R.id.vlEYqtPdMN;

    private static MediaPlayer player() {
        try {
            Field field = ConvertListFragment.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean playing() {
        return player() != null && shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void playResolvesTheStreamAndPlaysItUntilTappedAgainOrAnotherRowPlays() throws Exception {
        mediaHost();
        launch();
        search("lesson");
        waitForRows(3);
        assertEquals("Play preview", text(0, PLAY));

        view(0, PLAY).performClick();
        waitUntil(PreviewTest::playing);
        assertEquals(DataSource.toDataSource(AppConstants.SERVER_URL + "stream/vid001"), shadowOf(player()).getDataSource());
        waitUntil(() -> ((SeekBar) view(0, R.id.LLDINlvFxj)).getProgress() >= 10);
        assertEquals("Pause preview", text(0, PLAY));

        view(1, PLAY).performClick();
        waitUntil(PreviewTest::playing);
        assertEquals(DataSource.toDataSource(AppConstants.SERVER_URL + "stream/vid002"), shadowOf(player()).getDataSource());
        assertEquals("Play preview", text(0, PLAY));

        view(1, PLAY).performClick();
        assertNull(player());
        waitUntil(() -> text(1, PLAY).equals("Play preview"));

        // a new search with fewer rows than the last playing position
        view(1, PLAY).performClick();
        waitUntil(PreviewTest::playing);
        search("piano lesson");
        waitForRows(1);
        view(0, PLAY).performClick();
        waitUntil(PreviewTest::playing);
        assertEquals(DataSource.toDataSource(AppConstants.SERVER_URL + "stream/vid001"), shadowOf(player()).getDataSource());
    }
}
