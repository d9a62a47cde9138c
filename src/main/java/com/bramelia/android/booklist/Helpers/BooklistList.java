/*
 * Fetches one user's book list from a remote API, keeps the raw JSON reply in a per-user cache
 * file, and turns it into BooklistListItem objects; static helpers then filter and sort those
 * lists and remember the chosen sort and filter per user. requestListOnline sends a form-encoded
 * POST built by getPostData through the SendHttpPost made in makeSendHttpPost. The reply callback
 * either opens ElibActivity, falls back to the cached file, reports a failure, or saves the reply
 * and hands it to generateArrayList. That method parses the file on a worker thread and reports
 * back through OnBooklistFetchListener on the UI thread. setupOnSortMenuItemClickListener writes
 * the user's filter and sort codes to Storage and reads them back to tick the matching toolbar
 * menu items.
 */
package com.bramelia.android.booklist.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.ElibActivity;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds the fetch state for one user, including the cache file, the listener and the
 * last request task. The static helpers need no instance; they share only the constants and the
 * Storage keys defined below.
 */
public class BooklistList
{
    /**
     * Filter codes are persisted with storeLastFilter and read back to decide which filter menu
     * item appears checked. FLTER_BY_ALL is 0 and is written every time the menu listener is set
     * up, so each setup starts unfiltered.
     */
    public static final int FLTER_BY_ALL = 0;


    /**
     * The codes are not contiguous. Each code from here down to FLTER_BY_MAGAZINE, plus
     * FLTER_BY_TEEN and FLTER_BY_MOTIVATION, pairs with one filter menu item, both in the click
     * chain and in the switch that restores the check mark.
     */
    public static final int FLTER_BY_DOWNLOADED = 1;
    public static final int FLTER_BY_ACCOUNTING = 4;
    public static final int FLTER_BY_GENERALACADEMEICSS = 5;
    public static final int FLTER_BY_RECIPE = 6;
    public static final int FLTER_BY_COMICS = 7;
    public static final int FLTER_BY_BUSINESS = 8;
    public static final int FLTER_BY_ENGINEERING = 9;
    public static final int FLTER_BY_CHIKLIT = 10;
    public static final int FLTER_BY_TOTS = 12;
    public static final int FLTER_BY_CLASSICS = 13;
    public static final int FLTER_BY_FAMILY = 14;
    public static final int FLTER_BY_FINANCE = 15;
    public static final int FLTER_BY_GENERALNOVEL = 16;
    public static final int FLTER_BY_HOME = 17;
    public static final int FLTER_BY_HISTORY = 18;
    public static final int FLTER_BY_RELIGION = 19;
    public static final int FLTER_BY_SCHOOL = 20;
    public static final int FLTER_BY_LANGUAGE = 21;
    public static final int FLTER_BY_LAW = 22;
    public static final int FLTER_BY_LIFESTYLE = 23;
    public static final int FLTER_BY_ROMANCE = 24;
    public static final int FLTER_BY_SCIENCE = 25;
    public static final int FLTER_BY_SPOTRS = 26;
    public static final int FLTER_BY_TRAVEL = 27;
    public static final int FLTER_BY_ART = 28;
    public static final int FLTER_BY_INDONESIAN = 29;
    public static final int FLTER_BY_AUTOBIOGRAPHY = 30;
    public static final int FLTER_BY_POLITICS = 31;
    public static final int FLTER_BY_TRUECRIME = 32;
    public static final int FLTER_BY_FRANCE = 33;
    public static final int FLTER_BY_CHILDREN = 35;
    public static final int FLTER_BY_ISLAM = 36;
    public static final int FLTER_BY_CHRISTIANITY = 37;
    public static final int FLTER_BY_MANDARIN = 38;
    public static final int FLTER_BY_PET = 39;
    public static final int FLTER_BY_PARENTING = 40;
    public static final int FLTER_BY_WEDDING = 41;

    public static final int FLTER_BY_MAGAZINE = 43;

    /**
     * These two codes have no filter menu item and no case in the switch, so a stored 101 or 102
     * leaves every filter item unchecked.
     */
    public static final int FLTER_BY_FICTION = 101; //101 Fiction
    public static final int FLTER_BY_NONFICTION = 102; //102 Non-Fiction


    /**
     * Sort codes live under their own Storage key, apart from filter codes. So the overlapping
     * values are harmless: SORT_BY_TITLE and FLTER_BY_TEEN are both 2, and SORT_BY_AUTHOR and
     * FLTER_BY_MOTIVATION are both 3.
     */
    public static final int SORT_BY_RECENT = 1;
    public static final int SORT_BY_TITLE = 2;
    public static final int SORT_BY_AUTHOR = 3;
    public static final int FLTER_BY_MOTIVATION = 3;
    public static final int FLTER_BY_TEEN = 2;
    /**
     * The context is used for resources and for starting ElibActivity. generateArrayList also
     * casts it to Activity to post results to the UI thread.
     */
    protected Context context;
    protected User user;
    /**
     * This is the per-user cache of the last accepted server reply. getArrayList and getJSONArray
     * always read the list from here rather than from memory.
     */
    protected File file;
    /**
     * This is the endpoint posted to by both requestListOnline and getListOnline.
     */
    protected String link;
    /**
     * The listener may be null; every callback site checks it before calling.
     */
    protected OnBooklistFetchListener onBooklistFetchListener;
    /**
     * Only requestListOnline sets this field, replacing the previous task. cancel acts on
     * whichever task was started last.
     */
    protected SendHttpPost sendPost;

    /**
     * user and user.id must be non-null, because the constructor hashes the id at once to build
     * the cache path.
     */
    public BooklistList(Context context, User user, OnBooklistFetchListener onBooklistFetchListener)
    {
        this.context = context;
        this.user = user;

        this.onBooklistFetchListener = onBooklistFetchListener;

        // The path has two hashed parts. For user id "42", the directory is md5Hash("42") under
        // the app directory, and the file name is md5Hash("42_booklist.JSON"). Different users
        // therefore never share a cache file.
        file = new File(Utils.getAppDirectory(context), Utils.md5Hash(user.id) + File.separator + Utils.md5Hash(user.id + "_booklist.JSON"));
        this.link = "https://textbooks-api-v1.bookstore.example/index.php/api/get_library_synopsis";


    }

    /**
     * Returns true once any fetch has written the cache file for this user.
     */
    public boolean exists()
    {
        return file.exists();
    }

    /**
     * This always goes to the network. The cache is used only when the reply comes back null,
     * inside the callback.
     */
    public void requestList()
    {
        requestListOnline();
    }

    /**
     * Returns null when nothing is cached. It also returns null when the cached text can't be
     * parsed, because getArrayList swallows the error.
     */
    public ArrayList<BooklistListItem> getListOffline()
    {
        if (file.exists())
            return getArrayList();
        else
            return null;
    }

    /**
     * The POST body is computed once, when the task is created. The callback captures this
     * instance's file, user and listener, so a late reply still writes to this user's cache.
     */
    private SendHttpPost makeSendHttpPost()
    {
       String postData = getPostData();

        SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse()
        {
            @Override
            public void processFinish(String results, String name)
            {
                // onFinish fires first on every outcome, before any onSuccess, onFail or activity
                // switch. Listeners can rely on it to stop a progress indicator.
                if (onBooklistFetchListener != null)
                    onBooklistFetchListener.onFinish();

                // A response pointing at the library portal opens ElibActivity instead of the list
                if (results != null && results.contains("library-portal.example"))
                {

                    String elibUrl = null;
                    // If the reply isn't a JSON object with a "url" string, elibUrl stays null and
                    // ElibActivity is still started without a URL.
                    try {
                       JSONObject jsonObject = new JSONObject(results);
                        elibUrl = jsonObject.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(context, ElibActivity.class);
                    // The current screen is finished only when the context is an Activity, so the
                    // portal screen replaces the list rather than stacking on top of it.
                    if (context instanceof Activity)
                        (((Activity) context)).finish();

                    intent.putExtra("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login", new Gson().toJson(user));
                    intent.putExtra("elibUrlFromBeacon", elibUrl);
                    context.startActivity(intent);

                }
                else if (results == null && file.exists())
                {
                    requestListOffline();
                }
                else if (results == null)
                {
                    if (onBooklistFetchListener != null)
                        onBooklistFetchListener.onFail(context.getString(R.string.common_error_msg));
                }
                else if (results.equals("invalid") || results.contains("\"error\""))
                {
                    if (onBooklistFetchListener != null)
                        onBooklistFetchListener.onFail(context.getString(R.string.booklist_update_failed_msg));
                }
                else
                {
                    // The reply is saved first because generateArrayList reads the list back from
                    // the file and not from results. The cache therefore always holds the last
                    // accepted reply.
                    Utils.saveTextFile(results, file);
                    generateArrayList();
                }
            }
        };

        return new SendHttpPost(postData, asyncResponse);
    }

    /**
     * This uses the String returned by getHttpPost directly. A null reply, "invalid" or a quoted
     * "error" gives null. No portal check is made here, so any other reply is written to the cache
     * and then parsed as a JSON array.
     */
    public ArrayList<BooklistListItem> getListOnline()
    {


        String response = makeSendHttpPost().getHttpPost(link);
        if (response == null)
        {
           return  null;
        }
        else if (response.equals("invalid")|| response.contains("\"error\""))
        {
            return null;
        }
        else
        {
            Utils.saveTextFile(response, file);

           // Reading back through getListOffline means the result is exactly what a later offline
           // read would return, including null if the saved text isn't a JSON array.
           return getListOffline();
        }
    }

    /**
     * This does nothing when no cache exists, so no listener callback fires at all in that case.
     */
    public void requestListOffline()
    {
        if (file.exists())
            generateArrayList();
    }

    /**
     * Each call creates a new task, which runs on the shared AsyncTask thread pool, so several
     * calls can be in flight at once.
     */
    public void requestListOnline()
    {

        sendPost = makeSendHttpPost();
        sendPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);


        // onStart is called only after the task has been submitted.
        if (onBooklistFetchListener != null)
            onBooklistFetchListener.onStart();
    }

    /**
     * This is protected so a subclass can post a different body to the same link. The result is
     * the encoded query string of a URI, which is the usual form-encoded POST body.
     */
    protected String getPostData()
    {
        // offset 0 with maxrows 9999 asks for the whole list in one request. The "" + prefix turns
        // the OS release and manufacturer into text even when either is null.
        Uri.Builder postData = new Uri.Builder()
                .appendQueryParameter("api_signature", "API_SIGNATURE_PLACEHOLDER")
                .appendQueryParameter("user_id", user.id)
                .appendQueryParameter("offset", "0")
                .appendQueryParameter("maxrows", "9999")
                .appendQueryParameter("os", "" + Build.VERSION.RELEASE)
                .appendQueryParameter("manufacturer", "" + Build.MANUFACTURER);

        String query = postData.build().getEncodedQuery();

        return query;
    }

    /**
     * Parsing and item construction happen off the UI thread, and results are posted back through
     * runOnUiThread. The context must therefore be an Activity.
     */
    private void generateArrayList()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // getArrayList catches its own exceptions and returns null, so a broken cache
                    // reaches onSuccess as null rather than going to the catch below.
                    final ArrayList<BooklistListItem> booklistListItems = getArrayList();
                    ((Activity) context).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (onBooklistFetchListener != null)
                                onBooklistFetchListener.onSuccess(booklistListItems);
                        }
                    });
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (onBooklistFetchListener != null)
                                onBooklistFetchListener.onFail(e.getMessage());
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Each element of the cached JSON array becomes one BooklistListItem, in array order. An empty
     * array gives an empty list. A missing file, text that isn't an array, or any item that throws
     * during construction makes the whole call return null, and partial results are discarded.
     */
    protected ArrayList<BooklistListItem>getArrayList()
    {
        try
        {
            final ArrayList<BooklistListItem> booklistListItems = new ArrayList<>();

            JSONArray jsonArray = getJSONArray();

            for (int i=0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                booklistListItems.add(new BooklistListItem(context, user, jsonObject));
            }

            return booklistListItems;

        }
        catch (Exception e)
        {
            return null;
        }

    }

    /**
     * This is protected so a subclass can change where the array comes from. It throws
     * JSONException when the file text isn't a JSON array.
     */
    protected JSONArray getJSONArray() throws JSONException
    {
        return new JSONArray(Utils.loadTextFile(file));
    }

    /**
     * If requestListOnline was never called, sendPost is null. The resulting exception is caught
     * and printed, so calling cancel early is harmless.
     */
    public void cancel()
    {
        try
        {
            sendPost.cancel(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Keeps items whose borrowed_to value is anything other than the literal text "null", which is
     * how an unborrowed item appears here. A null input gives null, and order is preserved.
     */
    public static ArrayList<BooklistListItem> filterBooklistByBorrowed(ArrayList<BooklistListItem> booklistListItems)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> results = new ArrayList<BooklistListItem>();
        for (int i=0; i < booklistListItems.size(); i++)
        {
            if (!booklistListItems.get(i).getBorrowed_to().equals("null"))
            {
                results.add(booklistListItems.get(i));
            }
        }

        return results;
    }



    /**
     * This is the complement of filterBooklistByBorrowed. Applied to the same list, the two
     * results together contain every item exactly once.
     */
    public static ArrayList<BooklistListItem> filterBooklistByPurchased(ArrayList<BooklistListItem> booklistListItems)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> results = new ArrayList<BooklistListItem>();
        for (int i=0; i < booklistListItems.size(); i++)
        {
            if (booklistListItems.get(i).getBorrowed_to().equals("null"))
            {
                results.add(booklistListItems.get(i));
            }

        }

        return results;
    }

    /**
     * Sorts a copy, so the caller's list is never reordered. Author and title comparisons ignore
     * case.
     */
    public static ArrayList<BooklistListItem> sortBooklistBy(ArrayList<BooklistListItem> booklistListItems, final int sortBy)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> results = new ArrayList<>(booklistListItems);
        Collections.sort(results, new Comparator<BooklistListItem>()
        {
            @Override
            public int compare(BooklistListItem booklistListItem1, BooklistListItem booklistListItem2)
            {

                if (sortBy == BooklistList.SORT_BY_AUTHOR)
                    return booklistListItem1.getAuthor().compareToIgnoreCase(booklistListItem2.getAuthor());
                else if (sortBy == BooklistList.SORT_BY_TITLE)
                    return booklistListItem1.getTitle().compareToIgnoreCase(booklistListItem2.getTitle());
                else
                    return 0;
            }
        });
        return results;

    }

    /**
     * Keeps items whose download has finished and whose file is still on disk. Status comes from
     * BookDownloadService for this user and book id, and a null input gives null.
     */
    public static ArrayList<BooklistListItem> filterBooklistByDownloaded(Context context, ArrayList<BooklistListItem> booklistListItems, User user)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> filterdResults = new ArrayList<>();

        for (int i = 0 ; i< booklistListItems.size(); i++)
        {
            BooklistListItem item = booklistListItems.get(i);

            int status = BookDownloadService.restoreStatus(context, user.id, item.getId());

            // The item with id "zzzzdummy", in any case, is always kept, whatever its download
            // status. restoreStatus has still been called for it.
            if (item.getId().equalsIgnoreCase("zzzzdummy"))
            {
                filterdResults.add(item);
            }
            // status 2: download completed
            else if (status == 2 && item.getFile().exists())
            {
                filterdResults.add(item);

            }


        }


        return filterdResults;

    }

    /**
     * Keeps an item when any one of its category ids matches any of categoryIds, ignoring case.
     * With no categoryIds given, the result is always empty.
     */
    public static ArrayList<BooklistListItem> filterBooklistByCategory(ArrayList<BooklistListItem> booklistListItems, String... categoryIds)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> filteredList = new ArrayList<>();
        for(int i = 0; i < booklistListItems.size(); i++)
        {
            String categoryId = booklistListItems.get(i).getCategory_id();
            // The raw value looks like a JSON array of strings. For example, ["5","12"] becomes
            // 5,12 after the quotes and brackets are stripped, and then splits into 5 and 12.
            // Spaces are not stripped, so "5, 12" yields " 12", which won't match "12".
            categoryId = categoryId.replace("\"", "");
            categoryId = categoryId.replace("[", "");
            categoryId = categoryId.replace("]", "");
            for (String orgCat : categoryId.split(","))
            {
                if (isIncluded(orgCat, categoryIds))
                {
                    filteredList.add(booklistListItems.get(i));
                    // break adds the item only once, even when several of its categories match.
                    break;
                }
            }

        }

        return filteredList;

    }

    /**
     * Matching is exact and case-sensitive on the language string; a null input gives null.
     */
    public static ArrayList<BooklistListItem> filterBooklistByLangauge(ArrayList<BooklistListItem> booklistListItems, String language)
    {
        if (booklistListItems == null)
            return null;

        ArrayList<BooklistListItem> filterdResult = new ArrayList<>();

        for (int i = 0; i< booklistListItems.size(); i++)
        {
            BooklistListItem item = booklistListItems.get(i);

            if (item.getLanguage().equals(language))
            {
                filterdResult.add(item);
            }
        }

        return filterdResult;


    }




    /**
     * This is the inverse of filterBooklistByCategory and uses the same stripping and splitting.
     * An item survives only if none of its categories match. Callers must pass a non-null list,
     * because there is no null guard here.
     */
    public static ArrayList<BooklistListItem> filterBooklistExcludeCategory(ArrayList<BooklistListItem> booklistListItems, String... categoryIds)
    {
        ArrayList<BooklistListItem> filteredList = new ArrayList<>();
        for(int i = 0; i < booklistListItems.size(); i++)
        {

            String categoryId = booklistListItems.get(i).getCategory_id();
            categoryId = categoryId.replace("\"", "");
            categoryId = categoryId.replace("[", "");
            categoryId = categoryId.replace("]", "");

            boolean excluded = false;
            for (String orgCat : categoryId.split(","))
            {

                if (isIncluded(orgCat, categoryIds))
                {
                    excluded = true;
                    break;
                }
            }
            if (!excluded)
                filteredList.add(booklistListItems.get(i));

        }

        return filteredList;

    }

    /**
     * Keeps items whose title or author contains the keyword, ignoring case. An empty keyword
     * matches every item, because every string contains "". The input list must not be null.
     */
    public static ArrayList<BooklistListItem> filterBooklistBySearch(ArrayList<BooklistListItem>booklistListItems, final String keyword)
    {
        ArrayList<BooklistListItem> filteredList = new ArrayList<>();
        for(int i = 0; i < booklistListItems.size(); i++)
        {
            BooklistListItem item = booklistListItems.get(i);
            // Both sides are lowercased with the default locale before the substring test.
            if (item.getTitle().toLowerCase().contains(keyword.toLowerCase()) || item.getAuthor().toLowerCase().contains(keyword.toLowerCase()))
                filteredList.add(booklistListItems.get(i));
        }

        return filteredList;
    }


    /**
     * This is a linear, case-insensitive search. It returns false for an empty array.
     */
    private static boolean isIncluded(String value, String[] checkValues)
    {
        for (String checkValue : checkValues)
        {
            if (value.equalsIgnoreCase(checkValue))
            {
                return true;
            }
        }

        return false;
    }

 /**
  * Rebuilds the id-to-name map from the two string arrays on every call. An id not in the arrays
  * gives null.
  */
 public static String getCategoryById(Context context, String categoryId)
 {

     Map<String, String> categories = makeCategories(context.getResources().getStringArray(R.array.catagories_en), context.getResources().getStringArray(R.array.catagories_ids_en));
     return categories.get(categoryId);

 }

    /**
     * Pairs the two arrays by index, so categoryIds must have at least as many entries as
     * categories. If an id appears twice, the later name wins.
     */
    private static Map<String, String> makeCategories(String[] categories, String[] categoryIds)
    {
        Map<String, String> results = new HashMap<>();

        for (int i=0; i < categories.length; i++)
        {
            results.put(categoryIds[i], categories[i]);
        }

        return results;
    }


    /**
     * Setting up the listener resets this user's stored filter to FLTER_BY_ALL and sort to
     * SORT_BY_RECENT. Earlier choices therefore don't survive a fresh setup.
     */
    public static Toolbar.OnMenuItemClickListener setupOnSortMenuItemClickListener(final Context context, final  String userid, final Toolbar toolbar, final OnSortMenuItemClickListener onSortMenuItemClickListener)
    {
        storeLastFilter(context, userid, FLTER_BY_ALL);
        storeLastSort(context, userid, SORT_BY_RECENT);


        return new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {

                int itemId = item.getItemId();
                // Opening the filter menu only syncs the check marks with the stored sort and
                // filter. It then hands the click to onMenuItemClick, so the caller decides how
                // the menu is shown.
                if (itemId == R.id.common_menu_filter)
                {
                    int sortBy = restoreLastSort(context, userid);

                    Menu menu = toolbar.getMenu();

                    // A stored sort code other than these three ticks no sort item.
                    if (sortBy == SORT_BY_TITLE)
                        menu.findItem(R.id.common_sort_menu_sortby_title).setChecked(true);
                    else if (sortBy == SORT_BY_AUTHOR)
                        menu.findItem(R.id.common_sort_menu_sortby_author).setChecked(true);
                    else if (sortBy == SORT_BY_RECENT)
                        menu.findItem(R.id.common_sort_menu_sortby_recent).setChecked(true);

                    // A stored filter code with no case below, such as 101 or 102, ticks no filter
                    // item.
                    int filt = restoreLastFilter(context, userid);
                    switch (filt) {
                        case FLTER_BY_ALL:
                            menu.findItem(R.id.common_sort_menu_filterby_all).setChecked(true);
                            break;
                        case FLTER_BY_DOWNLOADED:
                            menu.findItem(R.id.common_sort_menu_filterby_downloaded).setChecked(true);
                            break;
                        case FLTER_BY_TEEN:
                            menu.findItem(R.id.common_sort_menu_filterby_teen).setChecked(true);
                            break;
                        case FLTER_BY_ACCOUNTING:
                            menu.findItem(R.id.common_sort_menu_filterby_accounting).setChecked(true);
                            break;
                        case FLTER_BY_GENERALACADEMEICSS:
                            menu.findItem(R.id.common_sort_menu_filterby_general_academics).setChecked(true);
                            break;
                        case FLTER_BY_RECIPE:
                            menu.findItem(R.id.common_sort_menu_filterby_recipe).setChecked(true);
                            break;
                        case FLTER_BY_COMICS:
                            menu.findItem(R.id.common_sort_menu_filterby_comics).setChecked(true);
                            break;
                        case FLTER_BY_BUSINESS:
                            menu.findItem(R.id.common_sort_menu_filterby_business).setChecked(true);
                            break;
                        case FLTER_BY_ENGINEERING:
                            menu.findItem(R.id.common_sort_menu_filterby_engineering).setChecked(true);
                            break;
                        case FLTER_BY_CHIKLIT:
                            menu.findItem(R.id.common_sort_menu_filterby_chicklit).setChecked(true);
                            break;
                        case FLTER_BY_MOTIVATION:
                            menu.findItem(R.id.common_sort_menu_filterby_motivation).setChecked(true);
                            break;
                        case FLTER_BY_TOTS:
                            menu.findItem(R.id.common_sort_menu_filterby_tots).setChecked(true);
                            break;
                        case FLTER_BY_CLASSICS:
                            menu.findItem(R.id.common_sort_menu_filterby_classics).setChecked(true);
                            break;
                        case FLTER_BY_FAMILY:
                            menu.findItem(R.id.common_sort_menu_filterby_family).setChecked(true);
                            break;
                        case FLTER_BY_FINANCE:
                            menu.findItem(R.id.common_sort_menu_filterby_finance).setChecked(true);
                            break;
                        case FLTER_BY_GENERALNOVEL:
                            menu.findItem(R.id.common_sort_menu_filterby_general_novels).setChecked(true);
                            break;
                        case FLTER_BY_HOME:
                            menu.findItem(R.id.common_sort_menu_filterby_home).setChecked(true);
                            break;
                        case FLTER_BY_HISTORY:
                            menu.findItem(R.id.common_sort_menu_filterby_history).setChecked(true);
                            break;
                        case FLTER_BY_RELIGION:
                            menu.findItem(R.id.common_sort_menu_filterby_religion).setChecked(true);
                            break;
                        case FLTER_BY_SCHOOL:
                            menu.findItem(R.id.common_sort_menu_filterby_school).setChecked(true);
                            break;
                        case FLTER_BY_LANGUAGE:
                            menu.findItem(R.id.common_sort_menu_filterby_language).setChecked(true);
                            break;
                        case FLTER_BY_LAW:
                            menu.findItem(R.id.common_sort_menu_filterby_law).setChecked(true);
                            break;
                        case FLTER_BY_LIFESTYLE:
                            menu.findItem(R.id.common_sort_menu_filterby_lifestyle).setChecked(true);
                            break;
                        case FLTER_BY_ROMANCE:
                            menu.findItem(R.id.common_sort_menu_filterby_romance).setChecked(true);
                            break;
                        case FLTER_BY_SCIENCE:
                            menu.findItem(R.id.common_sort_menu_filterby_science).setChecked(true);
                            break;
                        case FLTER_BY_SPOTRS:
                            menu.findItem(R.id.common_sort_menu_filterby_sports).setChecked(true);
                            break;
                        case FLTER_BY_TRAVEL:
                            menu.findItem(R.id.common_sort_menu_filterby_travel).setChecked(true);
                            break;
                        case FLTER_BY_ART:
                            menu.findItem(R.id.common_sort_menu_filterby_art).setChecked(true);
                            break;
                        case FLTER_BY_INDONESIAN:
                            menu.findItem(R.id.common_sort_menu_filterby_indonesian).setChecked(true);
                            break;
                        case FLTER_BY_AUTOBIOGRAPHY:
                            menu.findItem(R.id.common_sort_menu_filterby_autobiography).setChecked(true);
                            break;
                        case FLTER_BY_POLITICS:
                            menu.findItem(R.id.common_sort_menu_filterby_politics).setChecked(true);
                            break;
                        case FLTER_BY_TRUECRIME:
                            menu.findItem(R.id.common_sort_menu_filterby_truecrime).setChecked(true);
                            break;
                        case FLTER_BY_FRANCE:
                            menu.findItem(R.id.common_sort_menu_filterby_france).setChecked(true);
                            break;
                        case FLTER_BY_CHILDREN:
                            menu.findItem(R.id.common_sort_menu_filterby_children).setChecked(true);
                            break;
                        case FLTER_BY_ISLAM:
                            menu.findItem(R.id.common_sort_menu_filterby_islam).setChecked(true);
                            break;
                        case FLTER_BY_CHRISTIANITY:
                            menu.findItem(R.id.common_sort_menu_filterby_christianity).setChecked(true);
                            break;
                        case FLTER_BY_MANDARIN:
                            menu.findItem(R.id.common_sort_menu_filterby_mandarin).setChecked(true);
                            break;
                        case FLTER_BY_PET:
                            menu.findItem(R.id.common_sort_menu_filterby_pet).setChecked(true);
                            break;
                        case FLTER_BY_PARENTING:
                            menu.findItem(R.id.common_sort_menu_filterby_parenting).setChecked(true);
                            break;
                        case FLTER_BY_WEDDING:
                            menu.findItem(R.id.common_sort_menu_filterby_wedding).setChecked(true);
                            break;
                        case FLTER_BY_MAGAZINE:
                            menu.findItem(R.id.common_sort_menu_filterby_magazine).setChecked(true);
                            break;

                    }


                    return onSortMenuItemClickListener.onMenuItemClick(item);

                }
                else if (itemId == R.id.common_sort_menu_filterby_all)
                {
                    storeLastFilter(context, userid, FLTER_BY_ALL);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_downloaded)
                {
                    storeLastFilter(context, userid, FLTER_BY_DOWNLOADED);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_accounting)
                {
                    storeLastFilter(context, userid, FLTER_BY_ACCOUNTING);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_general_academics)
                {
                    storeLastFilter(context, userid, FLTER_BY_GENERALACADEMEICSS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_recipe)
                {
                    storeLastFilter(context, userid, FLTER_BY_RECIPE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_comics)
                {
                    storeLastFilter(context, userid, FLTER_BY_COMICS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_business)
                {
                    storeLastFilter(context, userid, FLTER_BY_BUSINESS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_engineering)
                {
                    storeLastFilter(context, userid, FLTER_BY_ENGINEERING);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_chicklit)
                {
                    storeLastFilter(context, userid, FLTER_BY_CHIKLIT);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_motivation)
                {
                    storeLastFilter(context, userid, FLTER_BY_MOTIVATION);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_tots)
                {
                    storeLastFilter(context, userid, FLTER_BY_TOTS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_classics)
                {
                    storeLastFilter(context, userid, FLTER_BY_CLASSICS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_family)
                {
                    storeLastFilter(context, userid, FLTER_BY_FAMILY);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_finance)
                {
                    storeLastFilter(context, userid, FLTER_BY_FINANCE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_general_novels)
                {
                    storeLastFilter(context, userid, FLTER_BY_GENERALNOVEL);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_home)
                {
                    storeLastFilter(context, userid, FLTER_BY_HOME);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_history)
                {
                    storeLastFilter(context, userid, FLTER_BY_HISTORY);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_religion)
                {
                    storeLastFilter(context, userid, FLTER_BY_RELIGION);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_school)
                {
                    storeLastFilter(context, userid, FLTER_BY_SCHOOL);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_language)
                {
                    storeLastFilter(context, userid, FLTER_BY_LANGUAGE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_law)
                {
                    storeLastFilter(context, userid, FLTER_BY_LAW);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_lifestyle)
                {
                    storeLastFilter(context, userid, FLTER_BY_LIFESTYLE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_romance)
                {
                    storeLastFilter(context, userid, FLTER_BY_ROMANCE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_science)
                {
                    storeLastFilter(context, userid, FLTER_BY_SCIENCE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_sports)
                {
                    storeLastFilter(context, userid, FLTER_BY_SPOTRS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_teen)
                {
                    storeLastFilter(context, userid, FLTER_BY_TEEN);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_travel)
                {
                    storeLastFilter(context, userid, FLTER_BY_TRAVEL);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_art)
                {
                    storeLastFilter(context, userid, FLTER_BY_ART);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_indonesian)
                {
                    storeLastFilter(context, userid, FLTER_BY_INDONESIAN);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_autobiography)
                {
                    storeLastFilter(context, userid, FLTER_BY_AUTOBIOGRAPHY);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_politics)
                {
                    storeLastFilter(context, userid, FLTER_BY_POLITICS);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_truecrime)
                {
                    storeLastFilter(context, userid, FLTER_BY_TRUECRIME);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_france)
                {
                    storeLastFilter(context, userid, FLTER_BY_FRANCE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_children)
                {
                    storeLastFilter(context, userid, FLTER_BY_CHILDREN);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_islam)
                {
                    storeLastFilter(context, userid, FLTER_BY_ISLAM);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_christianity)
                {
                    storeLastFilter(context, userid, FLTER_BY_CHRISTIANITY);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_mandarin)
                {
                     storeLastFilter(context, userid, FLTER_BY_MANDARIN);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_pet)
                {
                    storeLastFilter(context, userid, FLTER_BY_PET);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_parenting)
                {
                    storeLastFilter(context, userid, FLTER_BY_PARENTING);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_wedding)
                {
                    storeLastFilter(context, userid, FLTER_BY_WEDDING);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_magazine)
                {
                    storeLastFilter(context, userid, FLTER_BY_MAGAZINE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }

                else if (itemId == R.id.common_sort_menu_sortby_recent)
                {
                    storeLastSort(context, userid, SORT_BY_RECENT);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_sortby_title)
                {
                    storeLastSort(context, userid, SORT_BY_TITLE);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_sortby_author)
                {
                    storeLastSort(context, userid, SORT_BY_AUTHOR);
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else if (itemId == R.id.common_sort_menu_filterby_downloaded)
                {
                    storeDownloadedOnly(context, userid, !restoreDownloadedOnly(context, userid));
                    return onSortMenuItemClickListener.onSortItemClick(item);
                }
                else
                {
                    return onSortMenuItemClickListener.onMenuItemClick(item);
                }
            }
        };
    }

    /**
     * Each key is combined with the user id in Storage, so every user keeps separate sort, filter
     * and downloaded-only values.
     */
    private static final String BOOKLIST_TAG_SORT = "BOOKLIST_TAG_SORT";
    private static final String BOOKLIST_TAG_FILTER = "BOOKLIST_TAG_FILTER";
    private static final String BOOKLIST_TAG_DOWNLOADEDONLY = "BOOKLIST_TAG_DOWNLOADEDONLY";
    public static int restoreLastSort(Context context, String userid)
    {
        int sortedBy =  Storage.restoreInt(context, BOOKLIST_TAG_SORT, userid);

        // A stored 0 is treated as SORT_BY_RECENT, because no sort code is 0.
        if (sortedBy == 0)
            sortedBy = SORT_BY_RECENT;

        return sortedBy;
    }
    public static void storeLastSort(Context context, String userid, int sortBy)
    {
        Storage.storeInt(context, sortBy, BOOKLIST_TAG_SORT, userid);
    }
    /**
     * The value is returned as stored. Because FLTER_BY_ALL is 0, a stored 0 means all books.
     */
    public static int restoreLastFilter(Context context, String userid)
    {
        return Storage.restoreInt(context, BOOKLIST_TAG_FILTER, userid);
    }
    public static void storeLastFilter(Context context, String userid, int filterBy)
    {
        Storage.storeInt(context, filterBy, BOOKLIST_TAG_FILTER, userid);

    }
    /**
     * This reads the per-user downloaded-only flag kept under its own key, separate from the
     * filter code.
     */
    public static boolean restoreDownloadedOnly(Context context, String userid)
    {
        return Storage.restoreBoolean(context, BOOKLIST_TAG_DOWNLOADEDONLY, userid);
    }
    public static void storeDownloadedOnly(Context context, String userid, boolean downloadedOnly)
    {
        Storage.storeBoolean(context, downloadedOnly, BOOKLIST_TAG_DOWNLOADEDONLY, userid);
    }




    /**
     * onMenuItemClick receives the filter-menu opening and every unhandled item. onSortItemClick
     * receives each sort or filter choice after it has been stored.
     */
    public interface OnSortMenuItemClickListener
    {
        boolean onMenuItemClick(MenuItem menuItem);
        boolean onSortItemClick(MenuItem menuItem);
    }

    /**
     * onStart follows request submission, and onFinish precedes every reply outcome. onSuccess
     * runs on the UI thread, and its list may be null when the cache can't be parsed. onFail
     * carries a message from a string resource or from an exception.
     */
    public interface OnBooklistFetchListener
    {
        void onStart();
        void onFinish();
        void onSuccess(ArrayList<BooklistListItem> booklistListItems);
        void onFail(String message);
    }
}
