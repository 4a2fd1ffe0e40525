/*
 * Shows a scrolling list of media search results, each row with a thumbnail, metadata and controls
 * to start, stop and open audio and video conversions and to stream a preview. Searches go through
 * a VideoSearcher that calls back into this fragment; scrolling to the end of the list asks it for
 * the next page. Conversion buttons send ConvertService an intent carrying the row's item and an
 * action code, and the public onAudio…/onVideo…/set…Percent methods write state flags onto the
 * matching MediaItem in ResultAdapter, which the binder turns into button visibility and labels.
 * The adapter, media player, playing position, resolve task and progress updater are static, so
 * they outlive one view and are reachable from the static ItemViewHolder. toggleAudioPlayback
 * always releases the current player before it builds a new one.
 */
package com.quanodex.convert;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ConvertListFragment extends Fragment implements ItemCallback
{
    /**
     * Set in onCreateView from getActivity and static so that the static view holder can use it
     * for toasts, permission checks and casts to MainActivity.
     */
    private static Context context;
    /**
     * Process-wide ImageLoader singleton; onCreateView initializes it before any row binds a
     * thumbnail.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    /**
     * Created in onCreateView after the scroll listener is registered; the listener only reads it
     * once a scroll happens.
     */
    private VideoSearcher resultPresenter;
    /**
     * Starts with a null cursor and maps suggestionColumn to text1 of the stock one-line list
     * item.
     */
    public SimpleCursorAdapter suggestionAdapter;
    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class;
     * it schedules progressUpdater.
     */
    private static final Handler handler = new Handler();
    /**
     * The single preview player; stopPlayer sets it back to null, so null means nothing is playing
     * or loading.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Position of the row whose preview was last started, or -1 for none. stopPlayer does not
     * reset it, so a later tap on the same row with a null player takes the start branch of
     * toggleAudioPlayback.
     */
    private static int playingPosition = -1;
    /**
     * Background resolve of a preview's stream URL; cancelled when that preview is stopped or
     * another row takes over.
     */
    private static AsyncTask<Void, Void, Boolean> resolveTask;
    /**
     * Built in onPrepared; it reposts itself every second while the player is playing and stops on
     * its own once it is not.
     */
    private static Runnable progressUpdater;
    /**
     * Created once and reused by every onCreateView, so loaded results survive a view being
     * rebuilt.
     */
    private static ResultAdapter resultAdapter;
    /**
     * Its suspicious flag decides whether rows get conversion and preview controls and what the
     * audio button does.
     */
    static DeviceInfo appConfig;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    /**
     * Paging gate: cleared when a next-page request is sent and set again in onItemsLoaded, so
     * each page is requested once however often the list scrolls at its end.
     */
    private boolean loadingMore = true;
    /**
     * These three are refreshed on every scroll event and compared to decide when to page.
     */
    int firstVisible;
    int visibleCount;
    int totalCount;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ConvertListFragment()
    {
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState)
    {
        // Assigned first because DeviceInfo, the image loader configuration, the searcher and the
        // adapters below all take it.
        context = getActivity();
        appConfig = DeviceInfo.getInstance(context);
        View result = inflater.inflate(R.layout.abxqgbftyo, container, false);

        // Loading shows a sync icon and an empty or failed URL shows a warning icon; images are
        // cached on disk only and fade in over 200 ms.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.drawable.ic_popup_sync)
                .showImageForEmptyUri(android.R.drawable.stat_sys_warning)
                .showImageOnFail(android.R.drawable.stat_sys_warning)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
        // Must happen before the binder calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        RecyclerView recyclerView = result.findViewById(R.id.EuafAMhnzW);
        // Rows are redrawn very often (once a second during a preview, on every percent update),
        // so change animations are turned off.
        recyclerView.setItemAnimator(null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Only the first view creation builds the adapter; later ones attach the existing one with
        // its items.
        if (resultAdapter == null)
            resultAdapter = new ResultAdapter();
        recyclerView.setAdapter(resultAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Example: 5 rows visible starting at position 15 of 20 gives 5 + 15 = 20 >= 20,
                // so the end is reached and one next-page request goes out.
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (loadingMore)
                    if ((visibleCount + firstVisible) >= totalCount)
                    {
                        loadingMore = false;
                        // A null query with false asks the searcher to continue, while
                        // setSearchQuery passes a real query and true for a new search.
                        resultPresenter.search(null, false);
                    }
            }
        });
        // The fragment is the searcher's ItemCallback, receiving onBusyChanged, onItemsLoaded,
        // onDetailsLoaded and onFinished.
        resultPresenter = new VideoSearcher(this, context, DeviceInfo.getInstance(context).suspicious);
        final String[] from = {AppConstants.suggestionColumn};
        final int[] to = {android.R.id.text1};
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch whatever cursor is later given to
        // it.
        suggestionAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Runs after resultPresenter is assigned because setSearchQuery only searches when the
        // presenter is non-null.
        handleSendIntent();
        return result;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.zqkjnnfvng, menu);
        // Used to wire the search widget to the searchable configuration of MainActivity.
        final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.jbKeaotyao);
        try
        {
            // Any failure here (missing action view, context not a MainActivity) leaves searchView
            // null and falls back to the plain menu item below.
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(((MainActivity) context).getComponentName()));
            searchView.setQueryRefinementEnabled(true);
            searchView.setQueryHint(AppConstants.searchHint);
        }
        catch (Exception ignored)
        {
            searchView = null;
            ignored.printStackTrace();
        }
        if (this.searchView == null)
        {
            try
            {
                // Without an inline search widget, tapping the item opens the activity's search
                // through onSearchRequested.
                searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem)
                    {
                        return ((MainActivity) context).onSearchRequested();
                    }
                });
            }
            catch (Exception ignored)
            {
                ignored.printStackTrace();
            }
        }
        Activity activity = ConvertListFragment.this.getActivity();
        Intent intent = null;
        if (activity != null)
            intent = activity.getIntent();
        // On an empty list the search is opened at once, except when started by a share intent,
        // which brings its own query through handleSendIntent.
        if (resultAdapter.getItemCount() == 0)
        {
            if (!intent.getAction().equals(Intent.ACTION_SEND))
            {
                try
                {
                    // Expands the inline widget when it exists, else opens the activity's search.
                    if (this.searchView != null)
                        MenuItemCompat.expandActionView(ConvertListFragment.this.searchMenuItem);
                    else
                        ((MainActivity) context).onSearchRequested();
                }
                catch (Exception ignored)
                {
                    ignored.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Expands the search item, shows the query without submitting it (false), removes focus, then
     * starts a fresh search with true.
     */
    public void setSearchQuery(String query)
    {
        if (this.searchMenuItem != null)
            MenuItemCompat.expandActionView(searchMenuItem);
        if (this.searchView != null)
        {
            searchView.setQuery(query, false);
            searchView.clearFocus();
        }
        if (this.resultPresenter != null)
            this.resultPresenter.search(query, true);
    }

    /**
     * Handles text shared to the app: an ACTION_SEND intent's EXTRA_TEXT becomes the search query;
     * any other intent, or none, is ignored.
     */
    public void handleSendIntent()
    {
        if (getActivity() == null)
            return;
        final Intent intent = getActivity().getIntent();
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction()))
            return;
        // A send intent without EXTRA_TEXT passes a null query.
        setSearchQuery(intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    private void hideKeyboard()
    {
        View view = ((MainActivity) context).getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A busy start clears the list, the keyboard, the focus, any playing audio and the playing row,
     * so a new search begins from an empty list.
     */
    @Override
    public void onBusyChanged(boolean isBusy)
    {
        // Shows the hint on every busy change; onItemsLoaded and onFinished hide it again.
        showSearchHint(this.searchView, context);
        if (isBusy)
        {
            resultAdapter.clear();
            // Resets with the list so a position from the old results is not reused for the new
            // ones.
            playingPosition = -1;
            hideKeyboard();
            if (this.searchView != null)
                this.searchView.clearFocus();

            // Releases the preview player directly; progressUpdater then stops on its own because
            // it checks mediaPlayer for null.
            if (ConvertListFragment.mediaPlayer != null)
            {
                ConvertListFragment.mediaPlayer.pause();
                ConvertListFragment.mediaPlayer.reset();
                ConvertListFragment.mediaPlayer.release();
                ConvertListFragment.mediaPlayer = null;
            }
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<MediaItem> items)
    {
        // New rows hide the hint that the busy change showed.
        hideSearchHint(searchView);
        resultAdapter.addItems(items);
        // Re-arms paging now that the requested page has arrived.
        loadingMore = true;
    }

    @Override
    public void onDetailsLoaded(ArrayList<MediaItem> items)
    {
        // Redraws every row from the adapter's current items.
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished()
    {
        hideSearchHint(this.searchView);
    }

    /**
     * Looks inside the search widget's search_plate for the hint view; if present it is made
     * visible, otherwise the hint layout is inflated and inserted at child index 1. Errors, such
     * as a null view when there is no inline widget, are printed and ignored.
     */
    private void showSearchHint(SearchView view, Context context)
    {
        try
        {
            View searchEditFrame = view.findViewById(R.id.search_plate);
            if (searchEditFrame.findViewById(R.id.jUFodHiVLQ) != null)
                ((searchEditFrame.findViewById(R.id.jUFodHiVLQ))).setVisibility(View.VISIBLE);
            else
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                View helpText = inflater.inflate(R.layout.pjxwblbwya, null);
                ((ViewGroup) searchEditFrame).addView(helpText, 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hides the hint with GONE rather than removing it, so showSearchHint can show the same view
     * again.
     */
    private void hideSearchHint(SearchView view)
    {
        try
        {
            View searchEditFrame = view.findViewById(R.id.search_plate);
            if (searchEditFrame.findViewById(R.id.jUFodHiVLQ) != null)
                ((searchEditFrame.findViewById(R.id.jUFodHiVLQ))).setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The following methods forward conversion events into the adapter, which updates the matching
     * item's flags and redraws its row.
     */
    public void onVideoFinished(MediaItem item)
    {
        resultAdapter.setVideoDone(item);
    }

    public void onAudioFinished(MediaItem item)
    {
        resultAdapter.setAudioDone(item);
    }


    public void onVideoStarted(MediaItem item)
    {
        resultAdapter.setVideoRunning(item);
    }

    public void onAudioStarted(MediaItem item)
    {
        resultAdapter.setAudioRunning(item);
    }

    /**
     * A cancel leaves the row in the same state as a reset: idle, percent 0.
     */
    public void onVideoCancelled(MediaItem item)
    {
        resultAdapter.clearVideoDone(item);
    }

    public void onAudioCancelled(MediaItem item)
    {
        resultAdapter.clearAudioDone(item);
    }

    public void onVideoReset(MediaItem item)
    {
        resultAdapter.resetVideoState(item);
    }

    public void onAudioReset(MediaItem item)
    {
        resultAdapter.resetAudioState(item);
    }

    public void setVideoPercent(int itemId, int percent)
    {
        resultAdapter.setVideoPercent(itemId, percent);
    }

    public void setAudioPercent(int itemId, int percent)
    {
        resultAdapter.setAudioPercent(itemId, percent);
    }

    public void onVideoPending(MediaItem item)
    {
        resultAdapter.setVideoPending(item);
    }

    public void onAudioPending(MediaItem item)
    {
        resultAdapter.setAudioPending(item);
    }

    /**
     * Matches rows by videoId, not by itemId like the other forwarders.
     */
    public void resetAudioByPath(String mediaId)
    {
        resultAdapter.resetAudioByPath(mediaId);
    }

    public void resetVideoByPath(String mediaId)
    {
        resultAdapter.resetVideoByPath(mediaId);
    }

    /**
     * Owns the result items. Each state setter scans for the first item whose itemId matches,
     * changes its flags, notifies that single position and stops; no match changes nothing.
     */
    private class ResultAdapter extends RecyclerView.Adapter<ItemViewHolder>
    {

        private final ArrayList<MediaItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position)
        {
            bindItemViewHolder(holder, position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemViewHolder(parent, viewType);
        }

        ResultAdapter()
        {
            super();
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row view itself.
         */
        public ItemViewHolder createItemViewHolder(ViewGroup parent, final int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mdvelcusru, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Row state comes from the item's flags: done, then pending (stop label), then running
         * with its percent, for the audio group and again for the video group. Within each group
         * the earlier checks win.
         */
        public void bindItemViewHolder(ItemViewHolder viewHolder, final int position)
        {
            // getItem returns null for a position out of range, and such a row is left unbound.
            final MediaItem item = getItem(position);
            if (item != null)
            {
                imageLoader.displayImage(item.thumbnail, viewHolder.thumbnail, imageOptions);
                viewHolder.durationText.setText(item.duration);
                viewHolder.titleText.setText(item.title);
                // The score is truncated to an int for the bar, for example 87.9 shows as 87.
                viewHolder.progressBar.setProgress((int) item.score);
                viewHolder.viewCountText.setText(item.viewCount);
                viewHolder.publishedText.setText(item.publishedTime);
                // In suspicious mode the row's buttons and layouts keep whatever state the
                // inflated layout or a previous binding left them in.
                if (appConfig.suspicious)
                {
                    // do not set anything
                }
                else
                {
                    viewHolder.openLinkButton.setVisibility(View.GONE);
                    // audio button states
                    if (item.audioDone)
                    {
                        showDoneState(viewHolder);
                    }
                    else if (item.audioPending)
                    {
                        showConvertingState(viewHolder);
                        viewHolder.stopAudioButton.setText(AppConstants.audioPrefix + AppConstants.stopLabel);
                    }
                    else if (item.audioRunning)
                    {
                        // Only switches visibility when needed; a running update normally just
                        // changes the label, for example audioPercent 42 gives audioPrefix +
                        // progressLabel + " 42%".
                        if (viewHolder.stopAudioButton.getVisibility() != View.VISIBLE)
                            showConvertingState(viewHolder);
                        viewHolder.stopAudioButton.setText(AppConstants.audioPrefix + AppConstants.progressLabel + " " + item.audioPercent + "%");
                    }
                    else
                    {
                        showIdleState(viewHolder);
                    }
                    // video button states
                    if (item.videoDone)
                    {
                        showVideoDoneState(viewHolder);
                    }
                    else if (item.videoPending)
                    {
                        showVideoConvertingState(viewHolder);
                        viewHolder.stopVideoButton.setText(AppConstants.videoPrefix + AppConstants.stopLabel);
                    }
                    else if (item.videoRunning)
                    {
                        if (viewHolder.stopVideoButton.getVisibility() != View.VISIBLE)
                        {
                            showVideoConvertingState(viewHolder);
                        }
                        viewHolder.stopVideoButton.setText(AppConstants.videoPrefix + AppConstants.progressLabel + " " + item.videoPercent + "%");
                    }
                    else
                        showVideoIdleState(viewHolder);
                    // player states
                    viewHolder.previewButton.setVisibility(View.VISIBLE);
                    // Player area: previewPlaying shows the seek bar, and previewLoading shows the loading
                    // layout with a stop label. When neither is set, the loading layout shows with
                    // a play label.
                    if (item.previewPlaying)
                    {
                        if (viewHolder.playerLayout.getVisibility() != View.VISIBLE)
                        {
                            viewHolder.loadingLayout.setVisibility(View.GONE);
                            viewHolder.playerLayout.setVisibility(View.VISIBLE);
                        }
                        // Played and buffered percent draw as primary and secondary progress on
                        // the same seek bar.
                        viewHolder.seekBar.setProgress(item.playedPercent);
                        viewHolder.seekBar.setSecondaryProgress(item.bufferedPercent);
                        viewHolder.previewButton.setText(AppConstants.pauseLabel + " " + AppConstants.playbackBusyText);
                    }
                    else if (item.previewLoading)
                    {
                        if (viewHolder.loadingLayout.getVisibility() != View.VISIBLE)
                        {
                            viewHolder.playerLayout.setVisibility(View.GONE);
                            viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        }
                        viewHolder.previewButton.setText(AppConstants.stopLabel + " " + AppConstants.playbackBusyText);
                    }
                    else
                    {
                        if (viewHolder.loadingLayout.getVisibility() != View.VISIBLE)
                        {
                            viewHolder.playerLayout.setVisibility(View.GONE);
                            viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        }
                        viewHolder.previewButton.setText(AppConstants.playLabel + " " + AppConstants.playbackIdleText);
                    }
                }
            }
        }

        /**
         * Each of the six show…State helpers leaves exactly one of a group's three buttons
         * visible: convert (idle), stop (pending or running) or open (done).
         */
        private void showIdleState(ItemViewHolder viewHolder)
        {
            viewHolder.audioButton.setVisibility(View.VISIBLE);
            viewHolder.stopAudioButton.setVisibility(View.GONE);
            viewHolder.openAudioButton.setVisibility(View.GONE);
        }

        private void showConvertingState(ItemViewHolder viewHolder)
        {
            viewHolder.audioButton.setVisibility(View.GONE);
            viewHolder.stopAudioButton.setVisibility(View.VISIBLE);
            viewHolder.openAudioButton.setVisibility(View.GONE);
        }

        private void showDoneState(ItemViewHolder viewHolder)
        {
            viewHolder.audioButton.setVisibility(View.GONE);
            viewHolder.stopAudioButton.setVisibility(View.GONE);
            viewHolder.openAudioButton.setVisibility(View.VISIBLE);
        }

        private void showVideoIdleState(ItemViewHolder viewHolder)
        {
            viewHolder.videoButton.setVisibility(View.VISIBLE);
            viewHolder.stopVideoButton.setVisibility(View.GONE);
            viewHolder.openVideoButton.setVisibility(View.GONE);
        }

        private void showVideoConvertingState(ItemViewHolder viewHolder)
        {
            viewHolder.videoButton.setVisibility(View.GONE);
            viewHolder.stopVideoButton.setVisibility(View.VISIBLE);
            viewHolder.openVideoButton.setVisibility(View.GONE);
        }

        private void showVideoDoneState(ItemViewHolder viewHolder)
        {
            viewHolder.videoButton.setVisibility(View.GONE);
            viewHolder.stopVideoButton.setVisibility(View.GONE);
            viewHolder.openVideoButton.setVisibility(View.VISIBLE);
        }


        @Override
        public int getItemCount()
        {
            return items.size();
        }

        /**
         * Any failure of the lookup, such as an index out of range, is printed and returns null.
         */
        public MediaItem getItem(int position)
        {
            MediaItem result = null;
            try
            {
                result = items.get(position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        public void clear()
        {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends in order and redraws all rows; the list passed in must not be null.
         */
        public void addItems(ArrayList<MediaItem> resultItems)
        {
            for (MediaItem x : resultItems)
                items.add(x);
            notifyDataSetChanged();
        }


        public void setAudioPending(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    // audioPending makes the binder show the stop button with the stop label in the
                    // first group.
                    x.audioPending = true;
                    x.audioDone = false;
                    x.audioRunning = false;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * videoPending makes the binder show the stop button with the stop label in the second
         * group.
         */
        public void setVideoPending(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.videoPending = true;
                    x.videoDone = false;
                    x.videoRunning = false;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }


        public void setAudioRunning(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    // This drives the first group's running state and copies audioPath and
                    // resolvedUrl from the given item.
                    x.audioRunning = true;
                    x.audioPending = false;
                    x.audioDone = false;
                    x.audioPath = item.audioPath;
                    x.resolvedUrl = item.resolvedUrl;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        public void setVideoRunning(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    // This drives the second group's running state and copies videoPath
                    // from the given item.
                    x.videoRunning = true;
                    x.videoPending = false;
                    x.videoDone = false;
                    x.videoPath = item.videoPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Clears every audio flag and sets percent to 0, so the binder shows the convert button;
         * audioPath is taken from the given item.
         */
        public void resetAudioState(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.audioPercent = 0;
                    x.audioRunning = false;
                    x.audioDone = false;
                    x.audioPending = false;
                    x.audioPath = item.audioPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Same reset for the video group, taking videoPath from the given item.
         */
        public void resetVideoState(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.videoPercent = 0;
                    x.videoRunning = false;
                    x.videoDone = false;
                    x.videoPending = false;
                    x.videoPath = item.videoPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Leaves the row exactly as resetAudioState does.
         */
        public void clearAudioDone(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.audioPercent = 0;
                    x.audioRunning = false;
                    x.audioDone = false;
                    x.audioPending = false;
                    x.audioPath = item.audioPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        public void clearVideoDone(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.videoPercent = 0;
                    x.videoRunning = false;
                    x.videoDone = false;
                    x.videoPending = false;
                    x.videoPath = item.videoPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Marks the audio done at 100 percent and takes audioPath from the given item, which the
         * open button later uses as the file to view.
         */
        public void setAudioDone(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.audioPercent = 100;
                    x.audioRunning = false;
                    x.audioDone = true;
                    x.audioPending = false;
                    x.audioPath = item.audioPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Video counterpart: done at 100 percent, with videoPath taken from the given item for the
         * open button.
         */
        public void setVideoDone(MediaItem item)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == item.itemId)
                {
                    x.videoPercent = 100;
                    x.videoRunning = false;
                    x.videoDone = true;
                    x.videoPending = false;
                    x.videoPath = item.videoPath;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * The binder shows audioPercent only while audioRunning is set.
         */
        public void setAudioPercent(int itemId, int percent)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                // Matched by the int itemId passed in, not by a MediaItem.
                if (x.itemId == itemId)
                {
                    x.audioPercent = percent;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * The binder shows videoPercent only while videoRunning is set.
         */
        public void setVideoPercent(int itemId, int percent)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.itemId == itemId)
                {
                    x.videoPercent = percent;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Rows are matched by videoId with equals, so every item checked before the match must
         * have a non-null videoId. audioPath is cleared, so the open button no longer has a file path.
         */
        public void resetAudioByPath(String mediaId)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.videoId.equals(mediaId))
                {
                    x.audioPercent = 0;
                    x.audioRunning = false;
                    x.audioDone = false;
                    x.audioPending = false;
                    x.audioPath = null;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }

        /**
         * Rows are matched by videoId with equals. videoPath is cleared, so the open button no longer
         * has a file path.
         */
        public void resetVideoByPath(String mediaId)
        {
            int i = 0;
            for (MediaItem x : items)
            {
                if (x.videoId.equals(mediaId))
                {
                    x.videoPercent = 0;
                    x.videoRunning = false;
                    x.videoDone = false;
                    x.videoPending = false;
                    x.videoPath = null;
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Static, so it reaches the fragment only through the static fields; each click handler finds
     * its item with getLayoutPosition at click time, so the handlers follow the row as it is
     * recycled.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public final ImageView thumbnail;
        public final Button openLinkButton;
        public final Button audioButton;
        public final Button stopAudioButton;
        public final Button openAudioButton;
        public final Button videoButton;
        public final Button stopVideoButton;
        public final Button openVideoButton;
        public final Button previewButton;
        public final TextView durationText;
        public final TextView titleText;
        public final ProgressBar progressBar;
        public final TextView viewCountText;
        public final TextView publishedText;
        public final SeekBar seekBar;
        public final LinearLayout playerLayout;
        public final LinearLayout loadingLayout;

        public ItemViewHolder(View v)
        {
            super(v);
            this.thumbnail = v.findViewById(R.id.MfipCUGcaS);
            this.openLinkButton = v.findViewById(R.id.zPenilmDry);
            this.audioButton = v.findViewById(R.id.qjayXDGIvP);
            this.stopAudioButton = v.findViewById(R.id.RHvKWnxKQW);
            this.openAudioButton = v.findViewById(R.id.pdeUpSooGW);
            this.videoButton = v.findViewById(R.id.yCphTWPhgI);
            this.stopVideoButton = v.findViewById(R.id.RzMLbzoCYQ);
            this.openVideoButton = v.findViewById(R.id.jZNIQuKvYf);
            this.previewButton = v.findViewById(R.id.vlEYqtPdMN);
            // Every button uses the icon typeface, and each label is a prefix followed by a label
            // text from AppConstants.
            this.openLinkButton.setTypeface(AppConstants.iconTypeface);
            this.audioButton.setTypeface(AppConstants.iconTypeface);
            this.stopAudioButton.setTypeface(AppConstants.iconTypeface);
            this.openAudioButton.setTypeface(AppConstants.iconTypeface);
            this.videoButton.setTypeface(AppConstants.iconTypeface);
            this.stopVideoButton.setTypeface(AppConstants.iconTypeface);
            this.openVideoButton.setTypeface(AppConstants.iconTypeface);
            this.previewButton.setTypeface(AppConstants.iconTypeface);
            this.openAudioButton.setText(AppConstants.audioPrefix + AppConstants.playLabel);
            this.openVideoButton.setText(AppConstants.videoPrefix + AppConstants.playLabel);
            this.stopAudioButton.setText(AppConstants.audioPrefix + AppConstants.stopLabel);
            this.stopVideoButton.setText(AppConstants.videoPrefix + AppConstants.stopLabel);
            this.audioButton.setText(AppConstants.audioPrefix + AppConstants.convertLabel);
            this.videoButton.setText(AppConstants.videoPrefix + AppConstants.convertLabel);
            this.openLinkButton.setText(AppConstants.linkPrefix + AppConstants.openLinkLabel);
            // A failed start, including when no app handles the type, shows a toast instead.
            this.openAudioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        MediaItem item = resultAdapter.getItem(getLayoutPosition());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + item.audioPath), AppConstants.audioMimeType);
                        v.getContext().startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(context, AppConstants.audioOpenErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.stopAudioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Action code 9 asks ConvertService to stop the audio conversion of this row's
                    // item; codes used here are 1 audio start, 2 video start, 9 audio stop and 10
                    // video stop.
                    Intent intent = new Intent(v.getContext(), ConvertService.class);
                    intent.putExtra(AppConstants.extraMediaItem, resultAdapter.getItem(getLayoutPosition()));
                    intent.putExtra(AppConstants.extraAction, 9);
                    v.getContext().startService(intent);
                }
            });
            this.audioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // In the suspicious branch the error alert is shown and no service intent
                    // is sent.
                    if (appConfig.suspicious)
                    {
                        // Title and content come from string resources passed through
                        // AesHexDecryptor before being shown in an error alert.
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(context);
                        alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(AesHexDecryptor.getInstance().decrypt(context.getString(R.string.PQlfZysIHN)));
                        alertDialog.setContentText(AesHexDecryptor.getInstance().decrypt(context.getString(R.string.BPfOSlOSdR)));
                        alertDialog.show();
                    }
                    else
                    {
                        // Without storage permission the request is made with code 3 and nothing
                        // is sent; the user has to tap again after granting it.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                            ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        else
                        {
                            Intent intent = new Intent(v.getContext(), ConvertService.class);
                            intent.putExtra(AppConstants.extraMediaItem, resultAdapter.getItem(getLayoutPosition()));
                            intent.putExtra(AppConstants.extraAction, 1);
                            v.getContext().startService(intent);
                        }
                    }
                }
            });
            this.openVideoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        MediaItem item = resultAdapter.getItem(getLayoutPosition());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + item.videoPath), AppConstants.videoMimeType);
                        v.getContext().startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(context, AppConstants.videoOpenErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.stopVideoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(v.getContext(), ConvertService.class);
                    intent.putExtra(AppConstants.extraMediaItem, resultAdapter.getItem(getLayoutPosition()));
                    intent.putExtra(AppConstants.extraAction, 10);
                    v.getContext().startService(intent);
                }
            });
            this.videoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                        ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    else
                    {
                        Intent intent = new Intent(v.getContext(), ConvertService.class);
                        intent.putExtra(AppConstants.extraMediaItem, resultAdapter.getItem(getLayoutPosition()));
                        intent.putExtra(AppConstants.extraAction, 2);
                        v.getContext().startService(intent);
                    }
                }
            });
            // Toggles this row's preview; any failure is printed and ignored.
            this.previewButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        toggleAudioPlayback(getLayoutPosition());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            this.openLinkButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MediaItem item = resultAdapter.getItem(getLayoutPosition());
                    // Opens the item's originalUrl with ACTION_VIEW in whatever app handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.originalUrl));
                    view.getContext().startActivity(intent);
                }
            });
            this.durationText = v.findViewById(R.id.lNPURNmVqa);
            this.titleText = v.findViewById(R.id.hjVChcAalo);
            this.progressBar = v.findViewById(R.id.dvhfuKlynJ);
            // The bar's drawable comes from ConvertApplication.createBackground.
            this.progressBar.setProgressDrawable(ConvertApplication.createBackground(v.getContext()));
            this.viewCountText = v.findViewById(R.id.loSffnhmTG);
            this.publishedText = v.findViewById(R.id.HeHUwwviFO);
            this.seekBar = v.findViewById(R.id.LLDINlvFxj);
            this.playerLayout = v.findViewById(R.id.rUyHapLGhy);
            this.loadingLayout = v.findViewById(R.id.dUzfOsJYxt);
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b)
                {
                    // Only user drags seek. The step is duration / 100 in integer math, for
                    // example 245000 ms gives 2450 ms per percent, so 40 seeks to 98000 ms.
                    if (b && mediaPlayer != null)
                        mediaPlayer.seekTo((mediaPlayer.getDuration() / 100) * i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    // The updater is paused during a drag so that its once-a-second rebind does
                    // not move the thumb back to playedPercent.
                    handler.removeCallbacks(progressUpdater);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Posting restarts the once-a-second updater after the drag.
                    handler.post(progressUpdater);
                }
            });
            v.setOnClickListener(this);
        }

        /**
         * Pauses, resets and releases the player, then clears the static field so later code sees
         * no player.
         */
        private static void stopPlayer()
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.pause();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * Builds the player and its listeners only; toggleAudioPlayback sets the data source and
         * calls prepareAsync afterwards.
         */
        private static void startPlayer(final MediaItem item)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // Playback starts as soon as preparation ends, and the progress loop starts
                    // with it.
                    mp.start();
                    progressUpdater = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mediaPlayer != null && mediaPlayer.isPlaying())
                            {
                                // Example: position 30000 ms of 120000 ms gives 100 * 0.25 = 25.
                                item.playedPercent = (int) (100 * (((double) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration()));
                                // Redraws every row, not just this one, once a second.
                                resultAdapter.notifyDataSetChanged();
                                handler.postDelayed(progressUpdater, 1000);
                            }
                        }
                    };
                    handler.post(progressUpdater);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // At the end the row returns to its idle preview state with no progress, and
                    // the player is released.
                    if (mp.isPlaying())
                        mp.stop();
                    item.previewPlaying = false;
                    item.previewLoading = false;
                    item.playedPercent = 0;
                    resultAdapter.notifyDataSetChanged();
                    stopPlayer();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
            {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent)
                {
                    // The percent feeds the seek bar's secondary progress on the next redraw.
                    item.bufferedPercent = percent;
                    item.previewPlaying = percent >= 0; // show the player controls
                    item.previewLoading = false; // leave the loading state
                    // The listener is removed once buffering reaches 100, so bufferedPercent stays at
                    // 100 for the rest of playback.
                    if (percent == 100)
                        mp.setOnBufferingUpdateListener(null);
                }
            });
        }


        /**
         * Tapping the row that owns the current player stops it; tapping any other row resets the
         * old row, stops the old player and starts a preview for the new row. The position must
         * name an item, since getItem's null is used directly.
         */
        private static void toggleAudioPlayback(int position) throws Exception
        {
            // stop playing
            if (playingPosition == position && mediaPlayer != null)
            {
                MediaItem item = resultAdapter.getItem(playingPosition);
                item.previewLoading = false;
                item.previewPlaying = false;
                item.playedPercent = 0; // progress for seekbar
                item.bufferedPercent = 0; // buffer for seekbar
                resultAdapter.notifyDataSetChanged();
                // cancel(true) interrupts the resolve, and AsyncTask then calls onCancelled
                // instead of onPostExecute, so the player is never given a source.
                if (resolveTask != null)
                    resolveTask.cancel(true);
                stopPlayer();
            }
            // start playing other video
            else
            {
                // we have to reset the old playback
                if (playingPosition > -1 && playingPosition != position)
                {
                    MediaItem item = resultAdapter.getItem(playingPosition);
                    item.previewLoading = false;
                    item.previewPlaying = false;
                    item.playedPercent = 0; // progress for seekbar
                    item.bufferedPercent = 0; // buffer for seekbar
                    resultAdapter.notifyDataSetChanged();
                    if (resolveTask != null)
                        resolveTask.cancel(true);
                }
                // Always called before a new player is made, so no earlier player is left running.
                stopPlayer();
                playingPosition = position;
                final MediaItem item = resultAdapter.getItem(position);
                // previewLoading makes the binder show the loading layout with the stop label
                // until buffering begins.
                item.previewLoading = true;
                resultAdapter.notifyDataSetChanged();
                // Created before any resolve so mediaPlayer exists when onResolved sets its
                // source.
                startPlayer(item);
                // A missing or empty stream URL has to be resolved off the main thread before
                // playback.
                if (item.resolvedUrl == null || item.resolvedUrl.equals(""))
                {
                    // the stream url has to be resolved first
                    resolveTask = new AsyncTask<Void, Void, Boolean>()
                    {
                        @Override
                        protected Boolean doInBackground(Void... voids)
                        {
                            return resolveInBackground(voids);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean)
                        {
                            onResolved(aBoolean);
                        }

                        protected Boolean resolveInBackground(Void... voids)
                        {
                            // On success onResolved reads item.resolvedUrl, so resolve() is relied
                            // on to fill it.
                            return item.resolve();
                        }

                        protected void onResolved(Boolean success)
                        {
                            super.onPostExecute(success);
                            if (!isCancelled() && success)
                            {
                                try
                                {
                                    mediaPlayer.setDataSource(item.resolvedUrl);
                                    mediaPlayer.prepareAsync();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else if (!success)
                            {
                                item.previewLoading = false;
                                item.previewPlaying = false;
                                resultAdapter.notifyDataSetChanged();
                            }
                        }
                    };
                    resolveTask.execute();
                }
                else
                {
                    // A known URL is played straight away, without a background task.
                    mediaPlayer.setDataSource(item.resolvedUrl);
                    mediaPlayer.prepareAsync();
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onClick(View v)
        {
        }
    }

}
