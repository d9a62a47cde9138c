/*
 * Shows the book fair web page inside the book list activity, loading book_fair_link with the user
 * id appended. A toolbar offers refresh, back and forward for the WebView. The WebViewClient
 * intercepts store logout and library URLs and tel: links and routes them to native actions.
 * Pop-up windows the page opens go to DialogFragmentPayment. onResume reports a "Store" screen
 * view to the analytics tracker with the signed-in user's id.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BooklistFragmentBookFair extends Fragment {
    private String toSearch;
    private String userId;
    private BooklistActivity activity;
    private WebView webView;

    private Toolbar toolbar;
    private String bookId;
    public BooklistFragmentBookFair() {

    }

    /**
     * userId is appended to the page URL; it is saved in the instance state so it survives
     * recreation through the no-argument constructor.
     */
    public BooklistFragmentBookFair(String userId) {
        this.userId = userId;
    }

    public BooklistFragmentBookFair(String toSearch,boolean dummy) {
        this.toSearch = toSearch;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores userId under the same "userId" key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the host, which must be a BooklistActivity or this cast throws. The toolbar, URL
        // handling, pop-ups and analytics all use it.
        activity = (BooklistActivity) getActivity();


        return inflater.inflate(R.layout.booklist_store_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar must exist before the WebView starts loading, because onPageCommitVisible
        // reads the toolbar to update its buttons.
        setupToolbar();
        setupWebview();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen view on every resume. Custom dimension 1 is the current user's id and 3
        // is the app name.
        Tracker t = ((BaseApplication) activity.getApplication()).getDefaultTracker();
        t.setScreenName("Store");
        t.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, activity.user.id)
                .setCustomDimension(2, null)
                .setCustomDimension(3, getString(R.string.app_name))
                .build());
    }

    private void setupToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.booklist_drawer_book_fair));
        toolbar.inflateMenu(R.menu.booklist_store_menu);
        // Hides the search action from the shared store menu, keeping refresh, back and forward,
        // which act on the WebView.
        toolbar.getMenu().findItem(R.id.booklist_store_menu_search).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.booklist_store_menu_refresh) {
                    webView.reload();
                    return true;
                }
                if (itemId == R.id.booklist_store_menu_back) {
                    webView.goBack();
                    return true;
                }
                if (itemId == R.id.booklist_store_menu_forward) {
                    webView.goForward();
                    return true;
                }
                return false;
            }
        });
        activity.linkToolbar(toolbar);
        activity.linkToolbar(toolbar);
    }

    private void setupWebview() {
        webView = getView().findViewById(R.id.booklist_store_fragment_webview);
        // Both shouldOverrideUrlLoading overloads route through handleUrl so interception works on
        // API levels that call either one. Returning true stops the WebView from loading the URL.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }

            // The store URLs are matched whole, ignoring case. With store_link S, only S +
            // "/home/logout?ret_url=" + S triggers the logout prompt, and only S +
            // "/myaccount/library" refreshes the online list before switching to the library
            // screen. Any other URL returns false and loads normally.
            private boolean handleUrl(String url) {
                String storeLink = getString(R.string.store_link);


                if (url.equalsIgnoreCase(storeLink + "/home/logout" + "?ret_url=" + storeLink)) {
                    LoginHelper.logoutAlert(activity);
                    return true;
                } else if (url.equalsIgnoreCase(storeLink + "/myaccount/library")) {
                    activity.booklist.requestListOnline();
                    activity.gotoMyLibrary();
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // Enables back and forward only when the WebView has history in that direction.
                // Each lookup is wrapped separately so a missing menu view skips only that button.
                try {
                    View backButtonView = toolbar.findViewById(R.id.booklist_store_menu_back);
                    backButtonView.setEnabled(view.canGoBack());
                } catch (Exception e) {
                }
                try {
                    View forwardButtonView = toolbar.findViewById(R.id.booklist_store_menu_forward);
                    forwardButtonView.setEnabled(view.canGoForward());
                } catch (Exception e) {
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                DialogFragmentPayment dialogFragmentPayment = DialogFragmentPayment.newInstance(resultMsg);
                dialogFragmentPayment.show(activity.getSupportFragmentManager(), "");
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript pop-ups need both settings below to reach onCreateWindow instead of loading
        // in the current page.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(getString(R.string.book_fair_link)+ userId);
    }

}
