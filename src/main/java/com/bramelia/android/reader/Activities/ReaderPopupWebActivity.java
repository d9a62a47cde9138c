/*
 * Shows a link from the intent extras in a PoppupWebView set up with JavaScript, zoom, content and
 * file access, and no caching. The load is posted 500 ms after onCreate. When the page finishes,
 * the progress bar is hidden, the web view is shown, and a script adjusts the height of every
 * .iframe_parent element. onDestroy drops any pending load and blanks the view. onParentClick and
 * close both just finish the activity.
 */
package com.bramelia.android.reader.Activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.PoppupWebView;

import java.io.File;

/**
 * Shows the given link in a popup web view
 */
public class ReaderPopupWebActivity extends AppCompatActivity {
    /**
     * Extra key holding the URL to load.
     */
    public static final String TAG_LINK = "TAG_LINK";

    String src;
    WebView webview;
    String bookKey;
    String encryptKey;

    private AsyncTask loadingAsyncTask;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_popover_activity);

        // Extras are optional; without a TAG_LINK value src stays null and the activity finishes
        // below.
        if(getIntent() != null && getIntent().getExtras() != null) {
            bookKey = getIntent().getExtras().getString("bookKey", null);
            encryptKey = getIntent().getExtras().getString("encryptKey", null);
            src = getIntent().getExtras().getString(TAG_LINK, null);
        }

        if (src == null){
            finish();
            return;
        }

        webview = (PoppupWebView) findViewById(R.id.reader_popup_webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other file URLs or content from other
            // origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Allow media to be autoplayed
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ReaderPopupWebActivity.this.findViewById(R.id.reader_popup_progressbar).setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);

                // evaluateJavascript needs API 19; older versions run the same script through a
                // javascript: URL. The script calls the page's own $ function and sets each
                // element's height to its current height, or to 1024 when that height is 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webview.evaluateJavascript("" +
                            "$('.iframe_parent').each(function () {\n" +
                            "    $(this).css('height', $(this).height() == 0 ? '1024' : $(this).height());\n" +
                            "});", null);
                } else {
                    webview.loadUrl("javascript:" +
                            "$('.iframe_parent').each(function () {\n" +
                            "    $(this).css('height', $(this).height() == 0 ? '1024' : $(this).height());\n" +
                            "});");
                }
            }
        });

        // The URL is loaded 500 ms after onCreate rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new File(src);
                webview.loadUrl(src);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed load if it has not run yet, then replaces the current page with an
        // empty one.
        handler.removeCallbacksAndMessages(null);
        if (webview != null) {
            webview.loadUrl("about:blank");
        }
    }

    public void onParentClick(View view) {
        finish();
    }

    public void close(View view) {
        finish();
    }
}
