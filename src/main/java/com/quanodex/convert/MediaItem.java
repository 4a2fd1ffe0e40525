package com.quanodex.convert;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One search result and the state of its row: the audio and video conversions' done, pending and
 * running flags, percents and file paths, and the preview player's state.
 */
public class MediaItem implements Serializable {

    private static int lastItemId = 0;

    public final int itemId;
    public String videoId, title, duration, viewCount, publishedTime, originalUrl, thumbnail, largeThumbnail;
    public String audioPath, videoPath, resolvedUrl;
    public float score;
    public boolean audioDone, audioPending, audioRunning, videoDone, videoPending, videoRunning, previewLoading, previewPlaying;
    public int audioPercent, videoPercent, playedPercent, bufferedPercent;

    private MediaItem() {
        synchronized (MediaItem.class) {
            itemId = ++lastItemId;
        }
    }

    /**
     * A search result: the two flags say whether audio and video are already converted.
     */
    public MediaItem(String type, String videoId, String time, String title, String description, String originalUrl,
                     String thumbnail, float score, String viewCount, String duration, boolean audioDone, boolean videoDone) {
        this();
        this.videoId = videoId;
        this.publishedTime = time;
        this.title = title;
        this.originalUrl = originalUrl;
        this.thumbnail = thumbnail;
        this.score = score;
        this.viewCount = viewCount;
        this.duration = duration;
        this.audioDone = audioDone;
        this.videoDone = videoDone;
    }

    /**
     * A stored conversion: key, label and the audio and video file paths.
     */
    public MediaItem(String videoId, String title, String audioPath, String videoPath) {
        this();
        this.videoId = videoId;
        this.title = title;
        this.audioPath = audioPath;
        this.videoPath = videoPath;
    }

    /**
     * Fetches originalUrl and takes the stream URL from its url field into resolvedUrl.
     */
    public boolean resolve() {
        try {
            resolvedUrl = new JSONObject(HttpUtils.fetchText(originalUrl)).getString(AppConstants.KEY_URL);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
