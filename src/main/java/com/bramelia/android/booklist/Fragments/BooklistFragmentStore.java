/*
 * Hosts the in-app store in a WebView inside BooklistActivity, entering it through a signed login
 * URL that can point at a book, a search term, a library site or a promo redirect. The factory
 * methods fill one or two of the String fields. onSaveInstanceState and onCreate carry these
 * fields across recreation, and setupWebview reads them to build the first URL. onViewCreated sets
 * up the toolbar, then search, then the WebView. A WebViewClient catches certain store URLs to log
 * out, open a book screen or jump to the user's library, and popup windows go to
 * DialogFragmentPayment.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BookIistInfoActivity;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Adapters.SearchAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BooklistFragmentStore extends Fragment {

    /**
     * Set in onCreateView from getActivity(); every setup method and onResume rely on it, so the
     * hosting activity must be a BooklistActivity.
     */
    private BooklistActivity activity;
    /**
     * Each factory sets one entry mode, and setupWebview reads them in order: libraryLink
     * overrides the rest, toSearch beats bookId, and redirectType and redirectTo are only used
     * together.
     */
    private String bookId;
    private String toSearch;
    private String libraryLink;
    private String redirectType;
    private String redirectTo;
    private Toolbar toolbar;
    private WebView webView;

    public static BooklistFragmentStore newInstance() {
        return new BooklistFragmentStore();
    }

    public static BooklistFragmentStore newInstanceWithSpecificBookID(String bookId) {
        return new BooklistFragmentStore(bookId);
    }

    public static BooklistFragmentStore newInstanceWithSpecificSearchWord(String toSearch) {
        return new BooklistFragmentStore(toSearch, true);
    }

    public static BooklistFragmentStore newInstanceWithSpecificLibraryLink(String libraryLink) {
        return new BooklistFragmentStore(true, libraryLink);
    }

    public static BooklistFragmentStore newInstanceWithPromo(String redirectType, String redirectTo) {
        return new BooklistFragmentStore(redirectType, redirectTo);
    }

    /**
     * Kept public and empty so the framework can recreate the fragment; the fields then come back
     * from the saved Bundle in onCreate, not from these constructors.
     */
    public BooklistFragmentStore() {
    }
    private BooklistFragmentStore(String bookId) {
        this.bookId = bookId;
    }
    /**
     * shouldSearch is not stored; the boolean only gives this constructor a signature distinct
     * from the (String, String) promo one, as shouldLibrary does below.
     */
    private BooklistFragmentStore(String str, boolean shouldSearch) {
        this.toSearch = str;
    }
    private BooklistFragmentStore(boolean shouldLibrary, String libraryLink) {
        this.libraryLink = libraryLink;
    }
    private BooklistFragmentStore(String redirectType, String redirectTo) {
        this.redirectType = redirectType;
        this.redirectTo = redirectTo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores whichever entry fields were set before recreation; fields that were null come
        // back null, and setupWebview skips them.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            toSearch = savedInstanceState.getString("toSearch");
            libraryLink = savedInstanceState.getString("libraryLink");
            redirectType = savedInstanceState.getString("redirectType");
            redirectTo = savedInstanceState.getString("redirectTo");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bookId", bookId);
        outState.putString("toSearch", toSearch);
        outState.putString("libraryLink", libraryLink);
        outState.putString("redirectType", redirectType);
        outState.putString("redirectTo", redirectTo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BooklistActivity) getActivity();
        return inflater.inflate(R.layout.booklist_store_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupSearch looks up the search item in the menu that setupToolbar inflates, so this
        // order must be kept; webView is assigned last, which works because the toolbar listener
        // only uses it on a later click.
        setupToolbar();
        setupSearch();
        setupWebview();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a "Store" screen view on every resume, with dimension 1 set to the user id,
        // dimension 2 cleared and dimension 3 set to the app name.
        Tracker t = ((BaseApplication) activity.getApplication()).getDefaultTracker();
        t.setScreenName("Store");
        t.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, activity.user.id)
                .setCustomDimension(2, null)
                .setCustomDimension(3, getString(R.string.app_name))
                .build());
    }

    private void setupToolbar(){
        toolbar = getActivity().findViewById(R.id.toolbar);
        // Clears items left by a previous screen so inflateMenu below does not add a second set.
        if(toolbar.getMenu()!=null){
            toolbar.getMenu().clear();
        }

        // This title only survives when libraryLink is non-null and lacks "dbp"; with libraryLink
        // null the branch below replaces it with the store title string.
        if(getResources().getString(R.string.app_name).equalsIgnoreCase("PNM e-Reader")){
            toolbar.setTitle("Library");
        }
        
        if(libraryLink!=null){
            if(libraryLink.contains("dbp")){
                toolbar.setTitle("Perpustakaan");
            }
        }else{
            toolbar.setTitle(getString(R.string.booklist_home_store_title));
        }

        toolbar.inflateMenu(R.menu.booklist_store_menu);
        // The e-library item shows only when the user has at least one e-library; a null list
        // counts as none.
        toolbar.getMenu().findItem(R.id.booklist_store_menu_elib).setVisible(activity.user.eLibrariesArrayList != null && !activity.user.eLibrariesArrayList.isEmpty());

        // The search item is hidden for one app name, but setupSearch still wires up its
        // SearchView.
        if(getResources().getString(R.string.app_name).equalsIgnoreCase("KPM")){
            toolbar.getMenu().findItem(R.id.booklist_store_menu_search).setVisible(false);
        }

        // Returns true only for the three navigation items and the e-library choice. Any other
        // item falls through with false so it can still be handled elsewhere.
        toolbar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()){
                case R.id.booklist_store_menu_refresh:{
                    webView.reload();
                    return true;
                }
                case R.id.booklist_store_menu_back:{
                    webView.goBack();
                    return true;
                }
                case R.id.booklist_store_menu_forward:{
                    webView.goForward();
                    return true;
                }
                case R.id.booklist_store_menu_elib:{
                    activity.showElibOptions();
                    return true;
                }
            }
            return false;
        });

        activity.linkToolbar(toolbar);
    }

    private void setupSearch() {
        // Built once and reused by every result click; null is passed as its third argument.
        final BooklistItemClick booklistItemClick = new BooklistItemClick(activity, activity.user, null);

        MenuItem menuItem = toolbar.getMenu().findItem(R.id.booklist_store_menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        SearchAdapter.setupSearch(getActivity(), searchView, activity.booklist_items, new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView coverView, RecyclerView.Adapter adapter) {

                // A result whose id is "search" in any letter case carries the typed text in its
                // title and sends it to activity.searchStore instead of opening a book.
                if(item.getId().equalsIgnoreCase("search")){
                    activity.searchStore(item.getTitle());
                    return;
                }

                if(booklistItemClick != null){
                    booklistItemClick.openBookInfo(item, coverView);
                }
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View optionsView, RecyclerView.Adapter adapter) {

            }
        });
    }

    private void setupWebview(){
        // getView() is non-null here because this runs from onViewCreated.
        webView = getView().findViewById(R.id.booklist_store_fragment_webview);

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // A minimum of 1 lets store pages use whatever small font sizes they declare.
        settings.setMinimumFontSize(1);
        settings.setMinimumLogicalFontSize(1);
        settings.setDatabaseEnabled(true);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Both overloads route through handleUrl, and the String one serves older WebView
                // versions; returning true stops the WebView from loading the URL, while false
                // lets the default handling load it.
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }

            private boolean handleUrl(String url){
                String link = getString(R.string.store_link);
                // Exact, case-insensitive match: with store_link "S" the logout URL is
                // "S/home/logout?ret_url=S", and any extra query parameter makes it miss so the
                // page loads normally.
                if(url.equalsIgnoreCase(link + "/home/logout?ret_url=" + link)) {
                    LoginHelper.logoutAlert(activity);
                    return true;
                }else if(url.contains("ehadith-url-")){
                    Intent intent = new Intent(getContext(), BookIistInfoActivity.class);
                    String bookid = "185399";
                    intent.putExtra("BOOKLIST_TAG_BOOKLIST_ITEM", new Gson().toJson(getBookItemWithSpecificBookId(bookid)));
                    intent.putExtra("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login", new Gson().toJson(activity.user));
                    startActivity(intent);
                    return true;
                }else if(url.equalsIgnoreCase(link + "/myaccount/library")){
                    activity.booklist.requestListOnline();
                    activity.gotoMyLibrary();

                    return true;
                }else if(url.contains("?subscription=success")){
                    activity.booklist.requestListOnline();
                    activity.gotoMyLibrary();

                    return true;
                }

                return false;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                try {
                    // findViewById returns null when the menu item has no view on the toolbar, and
                    // the exception is ignored so the page still shows; each button is tried on
                    // its own so one failure doesn't skip the other.
                    toolbar.findViewById(R.id.booklist_store_menu_back).setEnabled(view.canGoBack());
                }catch(Exception ignored){}

                try {
                    toolbar.findViewById(R.id.booklist_store_menu_forward).setEnabled(view.canGoForward());
                }catch(Exception ignored){}
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                DialogFragmentPayment payment = DialogFragmentPayment.newInstance(resultMsg);
                payment.show(activity.getSupportFragmentManager(), "");

                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Applied after the clients are set but before any URL loads, so the first page already
        // runs with JavaScript and popups enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        try {
            // Unix seconds plus 1000: at 5,000,000 ms this gives "6000". The same string is sent
            // in the URL and hashed with encryptkey, so the two must match.
            String timestamp = "" + (System.currentTimeMillis() / 1000 + 1000);
            // URL-encoding keeps the login key inside a single path segment; UTF-8 is always
            // supported by Java, so the catch below is not expected to run.
            String e_key = URLEncoder.encode(activity.user.loginkey, "utf-8");
            String hash = Utils.md5Hash(timestamp + activity.user.encryptkey);

            String url = getString(R.string.store_link) + "/loginapi/mobile/" + e_key + "/" + timestamp + "/" + hash;

            // A search term takes precedence over a book id, and either is added as one more path
            // segment, e.g. toSearch "abc" gives .../loginapi/msearch/<key>/<ts>/<hash>/abc.
            if(toSearch!=null){
                url = getString(R.string.store_link) + "/loginapi/msearch/" + e_key + "/" + timestamp + "/" + hash + "/" + toSearch;
            }else if(bookId!=null){
                url = getString(R.string.store_link) + "/loginapi/mobile/" + e_key + "/" + timestamp + "/" + hash + "/" + bookId;
            }

            // A library link replaces the store host entirely and uses the plain mobile login
            // path, ignoring search, book id and redirect.
            if(libraryLink!=null){
                String store_link = libraryLink + "/loginapi/mobile/" + e_key + "/" + timestamp + "/" + hash;

                webView.loadUrl(store_link);
            }else{
                // With a promo, redirectTo then redirectType are appended to the login URL.
                // Otherwise the signed URL is used only when store_link contains one of the listed
                // host substrings, and any other store loads its bare link with no login segments.
                if(redirectTo!=null && redirectType!=null){
                    Log.d("BooklistFragmentStore", "loadurl");
                    webView.loadUrl(url + "/" + redirectTo + "/" + redirectType);
                }else if(getString(R.string.store_link).contains("ebookstore")){
                    Log.d("BooklistFragment", "setupWebview");
                    webView.loadUrl(url);
                }else if(getString(R.string.store_link).contains("pnm")){
                    webView.loadUrl(url);
                }else if(getString(R.string.store_link).contains("penang.elib")){
                    webView.loadUrl(url);
                }else if(getString(R.string.store_link).contains("andi.elib")){
                    webView.loadUrl(url);
                }else if(getString(R.string.store_link).contains("sbp.bookcapital.my")){
                    webView.loadUrl(url);
                }else if(getString(R.string.store_link).contains("bookcapital.my")){
                    webView.loadUrl(url);
                }else{
                    webView.loadUrl(getString(R.string.store_link));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            Toast.makeText(activity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Linear scan of activity.booklist_items with a case-insensitive id match; the last match
     * wins, and null is returned when nothing matches or the list is empty.
     */
    private BooklistListItem getBookItemWithSpecificBookId(String id){
        BooklistListItem book = null;
        for (int i = 0; i < activity.booklist_items.size(); i++) {
            if(activity.booklist_items.get(i).getId().equalsIgnoreCase(id)){
                book = activity.booklist_items.get(i);
            }
        }
        return book;
    }
}
