/*
 * Performs an HTTP request off the main thread and delivers the body and one response header back
 * on the main thread. execute(url) runs doInBackground, which calls getHttpPost; that calls the
 * static sendHttpPost with the constructor's form data, keeps the Book-Key header value in a field
 * and returns the body. onPostExecute then hands the body and that key to the listener.
 */
package com.bramelia.android.common.Helpers;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendHttpPost extends AsyncTask<String, Integer, String> {
    private String postData;
    private AsyncResponse listener = null;
    private String bookKey = null;
    public interface AsyncResponse {
        void processFinish(String response, String bookKey);
    }

    public SendHttpPost(String postData, AsyncResponse listener) {
        this.postData = postData;
        this.listener = listener;
    }

    /**
     * Only the first argument is used as the URL, so at least one is required. A null reply leaves
     * bookKey as it was.
     */
    public String getHttpPost(String ...strings) {
        Reply reply =
                sendHttpPost(strings[0], postData,"Book-Key");
        if (reply != null) {
            bookKey = reply.header;
            return reply.msg;
        } else
            return null;
    }

    @Override
    protected String doInBackground(String... strings) {
        return getHttpPost(strings);
    }

    public static Reply sendHttpPost(String url,
                                     String postdata,
                                     String extra) {
        HttpURLConnection urlConnection = null;
        Reply reply;

        try {
            Log.d("SendHttpPost", "url: "+url+" post-data "+postdata+" extra "+extra);
            URL urlC = new URL(url);
            urlConnection = (HttpURLConnection) urlC.openConnection();
            // With null postdata nothing is written and the request keeps HttpURLConnection's
            // default method, GET.
            if (postdata != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                // The length comes from the platform default charset, the same one PrintWriter
                // uses to encode, so the declared length matches the bytes sent.
                urlConnection.setFixedLengthStreamingMode(
                        postdata.getBytes().length);
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(
                        urlConnection.getOutputStream());
                out.print(postdata);
                out.close();
            }

            // Any status other than 200, including other 2xx codes, yields null, just as a failure
            // does.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            // A missing header leaves key null, and lookup errors are swallowed so the body is
            // still returned.
            String key = null;
            try {
                key = urlConnection.getHeaderField(extra);
            } catch (Exception e) {
            }

            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());
            reply = new Reply(Utils.convertInputStreamToString(in), key);
            Log.d("sendHttpPost", "reply: " + reply);

        } catch(Exception e) {
            Log.d("sendHttpPost", "Exception: " + e);
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return reply;
    }

    @Override
    protected void onPostExecute(String result) {
        // A cancelled task reports a null body, but bookKey is passed as it stands.
        if (isCancelled()) {
            result = null;
        }
        if (listener != null) {
            listener.processFinish(result, bookKey);
        }

    }

    /**
     * Splits s into 2000-character pieces so long text is not cut off in logcat. For length 4500,
     * i runs from 0 to 2, giving 0-2000, 2000-4000 and 4000-4500. An exact multiple such as 4000
     * also logs an empty last piece.
     */
    public static void d(String tag, String s) {
        final int segmentSize = 2000;
        final int length = s.length();
        for (int i=0; i<=length/segmentSize; i++) {
            int start = i*segmentSize;
            int end = (i+1)*segmentSize;
            end =  end > s.length() ? s.length() : end;
            Log.d(tag, s.substring(start, end));
        }
    }

    public static class Reply {
        public String msg;
        public String header;

        Reply (String msg, String header) {
            this.msg = msg;
            this.header = header;
        }

        private void printReply() {
            Log.d("header", header);
            Log.d("body", msg);
        }

    }
}
