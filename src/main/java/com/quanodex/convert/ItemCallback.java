package com.quanodex.convert;

import java.util.ArrayList;

/**
 * What VideoSearcher reports to the list while a search runs.
 */
public interface ItemCallback {

    void onBusyChanged(boolean isBusy);

    void onItemsLoaded(ArrayList<MediaItem> items);

    void onDetailsLoaded(ArrayList<MediaItem> items);

    void onFinished();
}
