package com.quanodex.convert;

import android.app.SearchManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Process-wide settings. The fields that are not final are filled by ConvertApplication.initReporter
 * and loadSettings; the final ones are the fixed values of the JSON format and HTTP form the app
 * speaks, and short labels.
 */
public class AppConstants {

    /** The one address of the video API, the feedback form and the stream server. */
    public static final String SERVER_URL = "http://127.0.0.1:8765/";

    // Filled by ConvertApplication.
    public static String
            settingG, settingH, settingA, settingB, settingC, settingE, settingF,
            settingJ, settingI, settingUpperF, settingUpperH, settingUpperZ, settingAa,
            settingAb, settingAc, settingAd, settingUpperX, settingV, settingW, settingX, settingZ,
            settingUpperB, settingUpperD, settingUpperE, settingUpperG, settingUpperJ, settingUpperK,
            settingUpperL, settingUpperM, settingUpperN, settingUpperO, settingUpperV, settingUpperW,
            settingUpperI, settingUpperC, settingO, settingP, settingQ, settingR, settingS, settingT,
            settingUpperY, settingAf, settingAg, settingAl, settingAm, settingAn,
            settingAp, settingAq, settingAr, settingAs, settingAt, settingAh, settingAu, settingAv,
            settingAw, settingAx, settingAy, settingAz, settingAUpperA, settingAB, settingAC,
            settingAD, settingAE, settingAF, settingAG, settingAH, settingAI, settingAL, settingAM,
            settingAN, settingAO, settingAP, settingAQ, settingAR, settingAS, settingAT, settingAU,
            settingAV, settingAW, settingAY, settingAZ, settingBa, settingBb, settingBc, settingBd,
            settingBe, settingBf, settingBg, settingBh, settingBi, settingBj, settingBk, settingBl,
            settingBm, settingBn, settingBo, settingBp, settingBq, settingBs, settingBt, settingBu,
            settingBv, settingUpperBA, settingBB, settingBC, settingBD, settingBE, settingBF,
            settingBG, settingBI, settingBJ, settingBK, settingBL, settingBM, settingBN, settingBO,
            settingBP, settingBQ, settingBR, settingBS, settingBT, settingBU, settingBV, settingBW,
            settingBX, settingBY, settingBZ, settingCG, settingCa, settingCb, settingCc, settingCd,
            settingCe, settingCf, settingCh, settingCi, settingCl, settingCk, settingCm, settingCn,
            settingCo, settingCp, settingCq, settingCr, settingCs, settingCt, settingBw, settingCu,
            settingCv, settingCw, settingCx, settingCy, settingCz, settingCB, settingCA, settingCC,
            settingCD, settingCE, settingCF, settingCJ, settingCK, settingCH, settingCI, settingCL,
            settingCM, settingCN, settingCO, settingCP, settingCQ, settingCR, settingCW, settingCS,
            settingCT, settingCU, settingCV, settingCY, settingCZ, settingDa;
    /** The two halves of the crash report form URI, and the extra key of the error screen's message. */
    public static String reportFormUriStart, reportFormUriEnd, errorMessageKey;
    /** The folder of converted files, and its preference key: nothing sets it, so the default path is kept. */
    public static String storageFolder, storageFolderKey;
    public static Bitmap settingAi, settingAj, settingAk;
    public static boolean settingBx, settingBy, settingBz;
    public static int settingCg;
    public static String dbKeyColumn, dbFirstValueColumn, dbIdColumn, dbTableName, dbName, dbLabelColumn,
            dbTimeColumn, dbSecondValueColumn;
    public static String appTypefacePath, cancelText, okText;
    public static Typeface appTypeface, iconTypeface;

    // Video API.
    public static final String SEARCH_URL = SERVER_URL + "search?part=snippet&type=video&maxResults=5&key=";
    public static final String DETAILS_URL = SERVER_URL + "videos?part=contentDetails,statistics&key=";
    public static final String PLAYLIST_URL = SERVER_URL + "playlistItems?part=snippet&maxResults=5&playlistId=";
    public static final String FIRST_PRESET_URL = PLAYLIST_URL + "PLmusic&key=";
    public static final String SECOND_PRESET_URL = PLAYLIST_URL + "PLnews&key=";
    public static final String THIRD_PRESET_URL = PLAYLIST_URL + "PLsports&key=";
    public static final String FOURTH_PRESET_URL = PLAYLIST_URL + "PLgaming&key=";
    public static final String FIFTH_PRESET_URL = PLAYLIST_URL + "PLmovies&key=";
    public static final String FIRST_PRESET_QUERY = "Top music";
    public static final String SECOND_PRESET_QUERY = "Top news";
    public static final String THIRD_PRESET_QUERY = "Top sports";
    public static final String FOURTH_PRESET_QUERY = "Top gaming";
    public static final String FIFTH_PRESET_QUERY = "Top movies";
    public static final String VIDEO_URL_PREFIX = SERVER_URL + "watch?v=";
    public static final String PARAM_SEPARATOR = "&", PARAM_ASSIGN = "=", PARAM_QUERY = "q", PARAM_PAGE_TOKEN = "pageToken";
    public static final String ENCODING = "UTF-8";
    public static final String FIRST_HEADER_NAME = "Accept", FIRST_HEADER_VALUE = "application/json";
    public static final String SECOND_HEADER_NAME = "Accept-Charset", SECOND_HEADER_VALUE = ENCODING;
    public static final String KEY_ERROR = "error", KEY_NEXT_PAGE_TOKEN = "nextPageToken", KEY_ITEMS = "items",
            KEY_ID = "id", KEY_SNIPPET = "snippet", KEY_PUBLISHED_AT = "publishedAt", KEY_VIDEO_ID = "videoId",
            KEY_RESOURCE_ID = "resourceId", KEY_TITLE = "title", KEY_DESCRIPTION = "description",
            KEY_THUMBNAILS = "thumbnails", KEY_THUMBNAIL_SMALL = "default", KEY_THUMBNAIL_LARGE = "high",
            KEY_URL = "url", KEY_CONTENT_DETAILS = "contentDetails", KEY_STATISTICS = "statistics",
            KEY_DURATION = "duration", KEY_VIEW_COUNT = "viewCount", KEY_LIKE_COUNT = "likeCount",
            KEY_DISLIKE_COUNT = "dislikeCount";
    public static final String ITEM_TYPE = "video";

    // Feedback form.
    public static final String SUBMIT_PATH = "submit", REQUEST_METHOD = "POST", RESPONSE_OK = "OK";
    public static final String PARAM_TYPE = "type", PARAM_TEXT = "text", PARAM_LANGUAGE = "language",
            PARAM_EXTRA = "extra", PARAM_PACKAGE = "package", PARAM_VERSION = "version";
    public static final String SENDING_TITLE = "Sending", SUCCESS_TITLE = "Thanks", SUCCESS_MESSAGE = "Sent",
            ERROR_TITLE = "Error", ERROR_MESSAGE_PREFIX = "Not sent: ";

    // Component download.
    public static final String DOWNLOAD_SERVICE_NAME = "VideoDownloadService";
    public static final String ACTION_DOWNLOAD_STATUS = "com.quanodex.convert.DOWNLOAD_STATUS";
    public static final String EXTRA_STATUS_CODE = "statusCode", EXTRA_PROGRESS = "progress";
    public static final String DOWNLOAD_TITLE = "Downloading", DOWNLOAD_FAILED = "Download failed";
    public static String DOWNLOAD_FILE_PATH;

    // Conversion.
    public static final String extraMediaItem = "mediaItem", extraAction = "action";
    public static final String audioMimeType = "audio/mpeg", videoMimeType = "video/mp4";
    public static final String convertFailedMessage = "No stream for ";

    // List labels.
    public static final String suggestionColumn = SearchManager.SUGGEST_COLUMN_TEXT_1;
    public static final String searchHint = "Search videos";
    public static final String audioPrefix = "MP3 ", videoPrefix = "MP4 ", linkPrefix = "";
    public static final String convertLabel = "Convert", stopLabel = "Stop", progressLabel = "Converting",
            playLabel = "Play", pauseLabel = "Pause", openLinkLabel = "Open link";
    public static final String playbackIdleText = "preview", playbackBusyText = "preview";
    public static final String audioOpenErrorMessage = "No app opens audio", videoOpenErrorMessage = "No app opens video";
}
