package com.quanodex.convert;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

/**
 * The launcher screen: fills the settings, shows ConvertListFragment, hands it the searches and
 * shared text the activity receives and the reports of ConvertService, and fetches the component
 * file with VideoDownloadService when it is missing.
 */
public class MainActivity extends AppCompatActivity {

    private ConvertListFragment listFragment;
    private SweetAlertDialog downloadDialog;

    private final BroadcastReceiver convertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MediaItem item = (MediaItem) intent.getSerializableExtra(AppConstants.extraMediaItem);
            boolean video = intent.getBooleanExtra(ConvertService.EXTRA_VIDEO, false);
            switch (intent.getIntExtra(ConvertService.EXTRA_EVENT, -1)) {
                case ConvertService.PENDING:
                    if (video) listFragment.onVideoPending(item);
                    else listFragment.onAudioPending(item);
                    break;
                case ConvertService.STARTED:
                    if (video) listFragment.onVideoStarted(item);
                    else listFragment.onAudioStarted(item);
                    break;
                case ConvertService.PERCENT:
                    int percent = intent.getIntExtra(ConvertService.EXTRA_PERCENT, 0);
                    if (video) listFragment.setVideoPercent(item.itemId, percent);
                    else listFragment.setAudioPercent(item.itemId, percent);
                    break;
                case ConvertService.FINISHED:
                    if (video) listFragment.onVideoFinished(item);
                    else listFragment.onAudioFinished(item);
                    break;
                case ConvertService.CANCELLED:
                    if (video) listFragment.onVideoCancelled(item);
                    else listFragment.onAudioCancelled(item);
                    break;
                case ConvertService.FAILED:
                    if (video) listFragment.onVideoReset(item);
                    else listFragment.onAudioReset(item);
                    break;
            }
        }
    };

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra(AppConstants.EXTRA_STATUS_CODE, 0);
            if (downloadDialog == null) {
                downloadDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                downloadDialog.setTitleText(AppConstants.DOWNLOAD_TITLE);
                downloadDialog.setCancelable(false);
                downloadDialog.show();
            }
            if (code == 7344)
                downloadDialog.setContentText(intent.getIntExtra(AppConstants.EXTRA_PROGRESS, 0) + "%");
            else if (code == 7361) {
                downloadDialog.dismissWithAnimation();
                downloadDialog = null;
            } else if (code == 7322)
                startService(new Intent(MainActivity.this, VideoDownloadService.class));
            else if (code == 7333) {
                downloadDialog.setCancelable(true);
                downloadDialog.setTitleText(AppConstants.DOWNLOAD_FAILED);
                downloadDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConvertApplication application = (ConvertApplication) getApplication();
        application.initReporter();
        application.loadSettings();
        super.onCreate(savedInstanceState);
        listFragment = (ConvertListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (listFragment == null) {
            listFragment = new ConvertListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment).commit();
        }
        listFragment.setHasOptionsMenu(true);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(convertReceiver, new IntentFilter(ConvertService.ACTION_STATUS));
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter(AppConstants.ACTION_DOWNLOAD_STATUS));
        if (!new File(AppConstants.DOWNLOAD_FILE_PATH).exists())
            startService(new Intent(this, VideoDownloadService.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null)
            handleSearchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSearchIntent(intent);
        listFragment.handleSendIntent();
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            listFragment.setSearchQuery(intent.getStringExtra(SearchManager.QUERY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback) {
            new ConvertDialog().show(getSupportFragmentManager(), ConvertDialog.class.getSimpleName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(convertReceiver);
        broadcastManager.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
