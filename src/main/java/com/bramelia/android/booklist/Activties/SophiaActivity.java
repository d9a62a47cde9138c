/*
 * Shows a web page from a string resource in a WebView, with toolbar items for reload, back and
 * forward. onCreate sets the layout, then the toolbar, then the WebView. The toolbar listener
 * reads the webView field, which is assigned only in setupWebview, but this is fine because menu
 * clicks can only come after onCreate has finished.
 */
package com.bramelia.android.booklist.Activties;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;

public class SophiaActivity extends AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;
    private BooklistActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sophia);
        setupToolbar();
        setupSearch();
        setupWebview();

    }

    private void setupWebview() {
        webView = findViewById(R.id.webviewSophia);
        // Enables DOM storage and the database API and lowers the minimum font sizes to 1, so the
        // page's own sizes are not raised.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMinimumFontSize(1);
        webView.getSettings().setMinimumLogicalFontSize(1);
        webView.getSettings().setDatabaseEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The start address comes from a string resource, so each build can point at its own page.
        String sophiaLink = getString(R.string.sophiaLink);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("hello");
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
        webView.loadUrl(sophiaLink);
    }

    private void setupToolbar() {

        toolbar = findViewById(R.id.toolbarSophia);
        // The menu is cleared before inflating so that its items are not added twice.
        if (toolbar.getMenu() != null) {
            toolbar.getMenu().clear();
        }
        toolbar.setTitle("Sophia.my");
        toolbar.inflateMenu(R.menu.booklist_store_menu);
        // The search item is hidden when the app name equals this value, ignoring case.
        if (getResources().getString(R.string.app_name).equalsIgnoreCase("KPM")) {
            toolbar.getMenu().findItem(R.id.booklist_store_menu_search).setVisible(false);
        }
        // Items other than refresh, back and forward return false, so they are left for the
        // default handling.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.booklist_store_menu_refresh) {
                webView.reload();
                return true;
            } else if (item.getItemId() == R.id.booklist_store_menu_back) {
                webView.goBack();
                return true;
            } else if (item.getItemId() == R.id.booklist_store_menu_forward) {
                webView.goForward();

                return true;
            }
            return false;
        });
    }

    private void setupSearch() {
    }
}
