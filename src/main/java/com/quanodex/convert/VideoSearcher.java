package com.quanodex.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs searches on AsyncTasks and pages through the results. The callbacks receive each page first
 * (onItemsLoaded) and then the same list again with durations, view counts and scores filled in
 * (onDetailsLoaded).
 */
class VideoSearcher {
    private final ItemCallback listener;
    private final Context context;
    private String nextPageToken = null;
    private String baseUrl = null;
    private boolean exhausted = false;

    private String[] apiKeys = null;
    /**
     * Only ever increases and is never reset, so once a response reports an error, all later
     * searches and detail requests use the later key.
     */
    private int keyIndex = 0;

    private boolean creativeCommonsOnly = false;

    public VideoSearcher(ItemCallback listener, Context context, boolean doCCSearch) {
        this.listener = listener;
        this.context = context;
        this.creativeCommonsOnly = doCCSearch;
        apiKeys = new String[]{
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.CpouJyuiZk)),
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.SeBmvOnaqc)),
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.sdcsrgHKvV)),
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.RAEksxNaoN)),
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.MKdIleFDEX)),
                AesHexDecryptor.getInstance().decrypt(context.getString(R.string.rvXOdjrNec))
        };
    }

    /**
     * reset starts a new query and forgets the page token. Otherwise the next page of the previous
     * query is requested.
     */
    public void search(String query, boolean reset) {
        if (reset) {
            nextPageToken = null;
            exhausted = false;
            new VideoSearchTask().execute(query);
        } else {
            new VideoSearchTask().execute();
        }
    }

    /**
     * "PT1H2M3S" gives "1:2:3", "PT4M5S" gives "4:5", "PT45S" gives "00:45" and "PT5M" gives
     * "5:00". Parts are not zero-padded, so "PT1H5S" gives "1:00:5". Input without "PT" gives "".
     */
    private String formatDuration(String originalDuration) {
        String ret = "";
        Pattern p = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");
        Matcher m = p.matcher(originalDuration);
        if (m.find()) {
            MatchResult r = m.toMatchResult();
            ret = (r.group(1) != null ? r.group(1) + ":" : "") + (r.group(2) != null ? r.group(2) + ":" : "00" + ":") + (r.group(3) != null ? r.group(3) : "00");
        }
        return ret;
    }

    public class VideoSearchTask extends AsyncTask<String, Void, ArrayList<MediaItem>> {
        @SuppressLint("SimpleDateFormat")
        protected ArrayList<MediaItem> fetchVideos(String... params) {
            ArrayList<MediaItem> items = new ArrayList<>();

            try {
                // No argument means "next page" of the query stored in baseUrl.
                String query = params.length > 0 ? params[0] : null;
                String url = null;
                if (query == null) {
                    // Null, unlike an empty list, makes deliverResults call onFinished instead of
                    // loading details.
                    if (exhausted) return null;
                    url = baseUrl + AppConstants.PARAM_SEPARATOR + AppConstants.PARAM_PAGE_TOKEN + AppConstants.PARAM_ASSIGN + nextPageToken;
                } else if (query.equals(AppConstants.FIRST_PRESET_QUERY)) {
                    url = AppConstants.FIRST_PRESET_URL + apiKeys[keyIndex];
                    baseUrl = null;
                    nextPageToken = null;
                } else if (query.equals(AppConstants.SECOND_PRESET_QUERY)) {
                    url = AppConstants.SECOND_PRESET_URL + apiKeys[keyIndex];
                    baseUrl = null;
                    nextPageToken = null;
                } else if (query.equals(AppConstants.THIRD_PRESET_QUERY)) {
                    url = AppConstants.THIRD_PRESET_URL + apiKeys[keyIndex];
                    baseUrl = null;
                    nextPageToken = null;
                } else if (query.equals(AppConstants.FOURTH_PRESET_QUERY)) {
                    url = AppConstants.FOURTH_PRESET_URL + apiKeys[keyIndex];
                    baseUrl = null;
                    nextPageToken = null;
                } else if (query.equals(AppConstants.FIFTH_PRESET_QUERY)) {
                    url = AppConstants.FIFTH_PRESET_URL + apiKeys[keyIndex];
                    baseUrl = null;
                    nextPageToken = null;
                } else {
                    url = AppConstants.SEARCH_URL + apiKeys[keyIndex] + AppConstants.PARAM_SEPARATOR + AppConstants.PARAM_QUERY + AppConstants.PARAM_ASSIGN + URLEncoder.encode(query, AppConstants.ENCODING);
                    baseUrl = null;
                    nextPageToken = null;
                }
                if (creativeCommonsOnly) url += "&videoLicense=creativeCommon";

                // baseUrl keeps the first-page URL, with the key that answered it, and gets no
                // page token while paging, so each page URL carries exactly one page token.
                if (baseUrl == null) baseUrl = url;
                String rawResp = HttpUtils.fetchText(url);

                JSONObject json = new JSONObject(rawResp);
                // Move on to the next key while the response reports an error: the same
                // request, and the later pages, ask the next one.
                while (json.has(AppConstants.KEY_ERROR) && keyIndex < apiKeys.length - 1) {
                    String failed = "key=" + apiKeys[keyIndex++];
                    url = url.replace(failed, "key=" + apiKeys[keyIndex]);
                    baseUrl = baseUrl.replace(failed, "key=" + apiKeys[keyIndex]);
                    rawResp = HttpUtils.fetchText(url);
                    json = new JSONObject(rawResp);
                }

                // A response without a next-page token marks the query exhausted, so the following
                // page request returns null.
                if (json.has(AppConstants.KEY_NEXT_PAGE_TOKEN)) {
                    nextPageToken = json.getString(AppConstants.KEY_NEXT_PAGE_TOKEN);
                    exhausted = false;
                } else {
                    exhausted = true;
                }
                JSONArray jarray = json.getJSONArray(AppConstants.KEY_ITEMS);
                JSONObject jsonItem, jsonSnippet;
                // Parses publishedAt as UTC.
                SimpleDateFormat dttmformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dttmformat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dttm = new Date();
                String downloadUrl, videoId, time, title, desc, thumbn, viewCount, duration, largeThumbnail;
                boolean audioDone, videoDone;
                DatabaseHelper db = DatabaseHelper.getInstance(context);

                for (int a = 0; a < jarray.length(); a++) {
                    jsonItem = (JSONObject) jarray.get(a);
                    if (jsonItem.has(AppConstants.KEY_ID)) {
                        // Only ParseException is caught here. If the snippet or date is missing,
                        // the whole page ends at the outer catch. On a bad date, dttm keeps the
                        // previous item's value, or the current time for the first item.
                        try {
                            jsonSnippet = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET);
                            String strDttm = jsonSnippet.getString(AppConstants.KEY_PUBLISHED_AT);
                            dttm = dttmformat.parse(strDttm);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }

                        videoId = "";
                        try {
                            videoId = jsonItem.getJSONObject(AppConstants.KEY_ID).getString(AppConstants.KEY_VIDEO_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Falls back to snippet.resourceId.videoId when id has no videoId.
                        if (videoId == null || videoId.isEmpty())
                            videoId = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET).getJSONObject(AppConstants.KEY_RESOURCE_ID).getString(AppConstants.KEY_VIDEO_ID);
                        try {
                            time = DateUtils.getRelativeTimeSpanString(dttm.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
                        } catch (Exception e) {
                            time = "";
                            e.printStackTrace();
                        }
                        try {
                            title = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET).getString(AppConstants.KEY_TITLE);
                        } catch (Exception e) {
                            title = "";
                            e.printStackTrace();
                        }
                        try {
                            desc = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET).getString(AppConstants.KEY_DESCRIPTION);
                        } catch (Exception e) {
                            desc = "";
                            e.printStackTrace();
                        }
                        downloadUrl = AppConstants.VIDEO_URL_PREFIX + videoId;

                        thumbn = "";
                        try {
                            thumbn = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET).getJSONObject(AppConstants.KEY_THUMBNAILS).getJSONObject(AppConstants.KEY_THUMBNAIL_SMALL).getString(AppConstants.KEY_URL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            largeThumbnail = jsonItem.getJSONObject(AppConstants.KEY_SNIPPET).getJSONObject(AppConstants.KEY_THUMBNAILS).getJSONObject(AppConstants.KEY_THUMBNAIL_LARGE).getString(AppConstants.KEY_URL);
                        } catch (Exception e) {
                            e.printStackTrace();
                            largeThumbnail = "";
                        }
                        // Index 0 says the audio is converted and index 1 the video. The stored
                        // paths are read back only when one of them is set.
                        boolean[] dbres = db.hasValues(videoId);
                        audioDone = dbres[0];
                        videoDone = dbres[1];
                        viewCount = "0";
                        duration = "0";
                        MediaItem mdItem = new MediaItem(AppConstants.ITEM_TYPE, videoId, time, title, desc, downloadUrl, thumbn, 0, viewCount, duration, audioDone, videoDone);
                        if (audioDone || videoDone) {
                            String dbResStr[] = db.getValues(mdItem.videoId);
                            mdItem.audioPath = dbResStr[0];
                            mdItem.videoPath = dbResStr[1];
                        }
                        mdItem.largeThumbnail = largeThumbnail;
                        items.add(mdItem);
                    }
                }
            } catch (Exception e) {
                // Any failure returns the items added so far, never null.
                e.printStackTrace();
            }

            return items;
        }

        @Override
        protected void onPreExecute() {
            // True for a first page, because search clears nextPageToken and exhausted before a
            // reset. A next-page request after a last page that had no token keeps the list.
            listener.onBusyChanged(nextPageToken == null && !exhausted);

            super.onPreExecute();
        }

        @Override
        protected ArrayList<MediaItem> doInBackground(String... params) {
            return fetchVideos(params);
        }

        /**
         * An empty list still starts VideoDetailsTask, which hands it straight back through
         * onDetailsLoaded.
         */
        protected void deliverResults(ArrayList<MediaItem> result) {
            if (result != null) {
                listener.onItemsLoaded(result);
                new VideoDetailsTask().execute(result);
            } else {
                listener.onFinished();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(ArrayList<MediaItem> itemList) {
            deliverResults(itemList);
        }
    }

    public class VideoDetailsTask extends AsyncTask<ArrayList<MediaItem>, Void, ArrayList<MediaItem>> {

        protected void deliverDetails(ArrayList<MediaItem> result) {
            listener.onDetailsLoaded(result);
        }

        protected ArrayList<MediaItem> loadDetails(ArrayList<MediaItem>... lists) {
            ArrayList<MediaItem> list = lists[0];
            // An empty list is returned unchanged, with no request made.
            if (list.size() == 0) return list;

            try {
                String ids = "";
                for (MediaItem item : list) {
                    ids += item.videoId + ",";
                }
                String url = AppConstants.DETAILS_URL + apiKeys[keyIndex] + "&id=" + ids;
                // Dropping the last character of the whole URL removes the trailing comma, so
                // "a,b," becomes "&id=a,b".
                String rawResp = HttpUtils.fetchText(url.substring(0, url.length() - 1));

                JSONObject json = new JSONObject(rawResp);
                JSONArray jarray = json.getJSONArray(AppConstants.KEY_ITEMS);
                JSONObject jsonItem, jsonSnippet, jsonDetails;
                String vid;
                MediaItem item;
                for (int a = 0; a < jarray.length(); a++) {
                    try {
                        jsonItem = (JSONObject) jarray.get(a);
                        jsonSnippet = jsonItem.getJSONObject(AppConstants.KEY_CONTENT_DETAILS);
                        jsonDetails = jsonItem.getJSONObject(AppConstants.KEY_STATISTICS);
                        vid = jsonItem.getString(AppConstants.KEY_ID);
                        item = null;
                        for (MediaItem mItem : list) {
                            if (mItem.videoId.equals(vid)) {
                                item = mItem;
                                break;
                            }
                        }
                        // Ids in the response that match no item are skipped. Items missing from
                        // the response keep their defaults.
                        if (item == null) continue;
                        int likeCount = 0, dislikeCount = 0;
                        try {
                            likeCount = jsonDetails.getInt(AppConstants.KEY_LIKE_COUNT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String duration = formatDuration("");
                        try {
                            duration = formatDuration(jsonSnippet.getString(AppConstants.KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int viewCount = 0;
                        try {
                            viewCount = jsonDetails.getInt(AppConstants.KEY_VIEW_COUNT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            dislikeCount = jsonDetails.getInt(AppConstants.KEY_DISLIKE_COUNT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.duration = duration;
                        // Uses the default locale's digit grouping, for example 1234567 becomes
                        // "1,234,567" in US English.
                        item.viewCount = NumberFormat.getIntegerInstance().format(viewCount);
                        // 90 likes and 10 dislikes give 90.0. With both counts zero, the float
                        // division yields NaN rather than throwing.
                        float score = ((float) likeCount / (float) (likeCount + dislikeCount)) * 100.0f;
                        try {
                            item.score = score;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected ArrayList<MediaItem> doInBackground(ArrayList<MediaItem>... lists) {
            return loadDetails(lists);
        }

        @Override
        protected void onPostExecute(ArrayList<MediaItem> result) {
            deliverDetails(result);
        }
    }
}
