package com.quanodex.convert;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

class HttpUtils {
    /**
     * GETs url with the two fixed headers and 10 s timeouts. Returns null on any failure.
     */
    public static String fetchText(String url) {
        String ret = null;
        URLConnection con = null;
        try {
            con = new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestProperty(AppConstants.FIRST_HEADER_NAME, AppConstants.FIRST_HEADER_VALUE);
            con.setRequestProperty(AppConstants.SECOND_HEADER_NAME, AppConstants.SECOND_HEADER_VALUE);
            con.connect();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), AppConstants.ENCODING));
            String line;
            StringBuilder respStr = new StringBuilder();
            // Lines are joined without separators, which does not matter for JSON but removes line
            // breaks from other text.
            while ((line = rd.readLine()) != null) {
                respStr.append(line);
            }
            ret = respStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static String postForm(String url, Map<String, String> params) {
        String ret = null;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestMethod(AppConstants.REQUEST_METHOD);

            con.setDoInput(true);
            con.setDoOutput(true);

            // The body is written before connect(). Opening the output stream already connects, so
            // the later connect() call has no further effect.
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, AppConstants.ENCODING));
            writer.write(buildQuery(params));
            writer.flush();
            writer.close();
            os.close();
            con.connect();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), AppConstants.ENCODING));
            String line;
            StringBuilder respStr = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                respStr.append(line);
            }
            ret = respStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Only HTTP 200 counts as available. Any exception gives false, never null.
     */
    public static Boolean isUrlAvailable(String url) {
        Boolean ret = false;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestProperty(AppConstants.FIRST_HEADER_NAME, AppConstants.FIRST_HEADER_VALUE);
            con.setRequestProperty(AppConstants.SECOND_HEADER_NAME, AppConstants.SECOND_HEADER_VALUE);

            int resp = con.getResponseCode();
            ret = resp == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Keys and values are each URL-encoded, for example "x y" becomes "x+y". Pairs come in HashMap
     * order, which is unspecified. A null value throws, and postForm then returns null.
     */
    private static String buildQuery(Map<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> pair : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append(AppConstants.PARAM_SEPARATOR);
            }
            result.append(URLEncoder.encode(pair.getKey(), AppConstants.ENCODING));
            result.append(AppConstants.PARAM_ASSIGN);
            result.append(URLEncoder.encode(pair.getValue(), AppConstants.ENCODING));
        }
        return result.toString();
    }
}
