package com.quanodex.convert;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One search result and the state of its row. sticky/pinned/cached are the audio conversion's
 * done/pending/running flags with its percent in width and its file in token; verified/failed/
 * filtered, height and extra are the same for the video conversion. playable, downloaded,
 * sortOrder and viewCount are the preview player's state.
 */
public class MediaItem implements Serializable {

    private static int lastItemId = 0;

    public final int itemId;
    public String videoId, title, language, subtitle, mimeType, originalUrl, thumbnail, quality;
    public String token, extra, resolvedUrl;
    public float score;
    public boolean sticky, pinned, cached, verified, failed, filtered, playable, downloaded;
    public int width, height, sortOrder, viewCount;

    private MediaItem() {
        synchronized (MediaItem.class) {
            itemId = ++lastItemId;
        }
    }

    /**
     * A search result: the published time is shown on the name line (mimeType), the duration on
     * the first line (language), and the two flags say whether audio and video are already
     * converted.
     */
    public MediaItem(String type, String videoId, String time, String title, String description, String originalUrl,
                     String thumbnail, float score, String subtitle, String duration, boolean audioDone, boolean videoDone) {
        this();
        this.videoId = videoId;
        this.mimeType = time;
        this.title = title;
        this.originalUrl = originalUrl;
        this.thumbnail = thumbnail;
        this.score = score;
        this.subtitle = subtitle;
        this.language = duration;
        this.sticky = audioDone;
        this.verified = videoDone;
    }

    /**
     * A stored conversion: key, label and the audio and video file paths.
     */
    public MediaItem(String videoId, String title, String token, String extra) {
        this();
        this.videoId = videoId;
        this.title = title;
        this.token = token;
        this.extra = extra;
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
