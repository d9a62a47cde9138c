/*
 * Builds a signed mobile login URL from the user and library host passed in the launching intent,
 * and opens it in a WebView with toolbar navigation. onCreate parses both extras, then calls
 * setupToolbar and then setupWebview. The menu listener and the page callback each reach the other
 * view through the fields, so both fields must be assigned before any page loads or menu click.
 * The login URL carries the URL-encoded login key, a timestamp in seconds, and the Utils.md5Hash
 * of that timestamp joined to the user's encrypt key. Pop-up windows that page scripts request are
 * redirected into the same WebView.
 */
package com.bramelia.android.booklist.Activties;

import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Logs the user into the e-library given by the beacon and shows it in a WebView.
 */
public class ElibActivity extends AppCompatActivity {

    /**
     * Deserialized from the JSON string extra; its loginkey and encryptkey feed the login URL.
     */
    private User user;
    private String libraryLink;
    private WebView webView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read before setContentView; if the intent has no extras bundle, this
        // line throws and onCreate ends.
        user = new Gson().fromJson(getIntent().getExtras().getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login"), User.class);
        libraryLink = getIntent().getExtras().getString("elibUrlFromBeacon");

        //Layout file is reused from Booklist's store fragment
        setContentView(R.layout.booklist_store_fragment);


        //Set up all the buttons
        setupToolbar();
        // Runs after setupToolbar because the page callbacks enable toolbar items through the
        // toolbar field.
        setupWebview();




    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        //Setting the title
        toolbar.setTitle(getString(R.string.booklist_free_ebook_zone));

        //Set its navigation onclick
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Webview menu setup
        toolbar.inflateMenu(R.menu.booklist_elib_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                if(id == R.id.booklist_store_menu_refresh) {
                    webView.reload();
                    return true;
                }
                else if(id == R.id.booklist_store_menu_back) {
                    webView.goBack();
                    return true;
                }
                else if(id == R.id.booklist_store_menu_forward) {
                    webView.goForward();
                    return true;
                }

                return false;
            }
        });
    }

    private void setupWebview() {

        webView = findViewById(R.id.booklist_store_fragment_webview);
        //Set up webview
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,  WebResourceRequest request) {
                // handleUrl returns false, so the result is whatever the default WebViewClient
                // decides for the URL.
                return handleUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                try {
                    // Enables the back and forward items from the WebView history once each page
                    // becomes visible; each lookup has its own try, so a failure on back still
                    // lets forward update.
                    toolbar.findViewById(R.id.booklist_store_menu_back).setEnabled(view.canGoBack());
                }
                catch (Exception e){}

                try {
                    toolbar.findViewById(R.id.booklist_store_menu_forward).setEnabled(view.canGoForward());
                }
                catch (Exception e){}
            }

            private boolean handleUrl(String url) {

                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The new WebView is handed to the transport but never added to the layout; its
                // first navigation is loaded into the main webView and consumed by returning true.
                WebView newView = new WebView(view.getContext());
                newView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView v, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        WebSettings browserSettings = webView.getSettings();

        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setSupportMultipleWindows(true);
        browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        try {

            // Current time in whole seconds plus 1000, as text; for example 1700000000123 ms gives
            // 1700000000 + 1000 = 1700001000.
            String timestamp = (System.currentTimeMillis() / 1000 + 1000L) + "";
            // URL-encoded so that a login key containing slashes or spaces stays one path segment.
            String username = URLEncoder.encode(user.loginkey, "utf-8");
            String md5_key = user.encryptkey;

            // The same timestamp string goes into both the path and the hash input, placed before
            // the encrypt key.
            String urlStore = "https://"+libraryLink+"/loginapi/mobile/" + username + "/" + timestamp + "/" + Utils.md5Hash(timestamp + md5_key);

            webView.loadUrl(urlStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
