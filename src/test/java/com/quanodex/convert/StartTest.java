package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheListWithTheSearchFieldOpen() throws Exception {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ConvertListFragment);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.jbKeaotyao);
        assertTrue(search.isActionViewExpanded());
        assertEquals(AppConstants.searchHint, ((SearchView) search.getActionView()).getQueryHint().toString());
        // loadSettings ran before DatabaseHelper took its names from AppConstants
        assertEquals("UVBLSPVfzw", DatabaseHelper.getInstance(activity).getDatabaseName());
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
