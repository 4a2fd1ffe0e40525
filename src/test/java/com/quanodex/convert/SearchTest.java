package com.quanodex.convert;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class SearchTest extends AppTest {

    private void search(String query) {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private String text(int position, int id) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aTwoWordQueryShowsTheMatchingRowsWithTheirDetails() throws Exception {
        launch();
        search("piano lesson");
        waitUntil(() -> list().getAdapter().getItemCount() == 1 && !text(0, R.id.lNPURNmVqa).equals("0"));
        assertEquals("Piano lesson for beginners", text(0, R.id.hjVChcAalo));
        assertEquals("4:5", text(0, R.id.lNPURNmVqa));
        assertEquals("125,400", text(0, R.id.loSffnhmTG));
        assertEquals("May 1, 2024", text(0, R.id.HeHUwwviFO));
    }
}
