/*
 * Shows book chapters in a WebView in one of three layouts, chosen by setBookType: reflowable text
 * laid out in CSS columns and paged sideways, fixed pages shown one or two at a time in iframes,
 * and a fixed variant that loads the chapter file directly. A caller sets the book type, the
 * forwarding WebViewClient and the PagesInterface, then calls loadChapterFile, which prepares the
 * file on a background AsyncTask and then loads it on the main thread. The inner WebViewClient
 * forwards events to the manual client, injects CSS and scripts once a page finishes, and can
 * serve requests from app-private files. Injected scripts call back through JavaScriptInterface,
 * which hands events to PagesInterface on the main thread. Touch handling and the page methods
 * move scrollX in steps of the view width and report progress, while ReaderWebviewCallBack drives
 * highlight, copy and share through scripts on text selection.
 */
package com.bramelia.android.reader.Views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.VelocityTrackerCompat;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.bramelia.android.reader.Models.FontSettings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReaderWebView extends WebView {
    /**
     * Layout codes kept in bookType; BOOKTYPE_REFLOWABLE is the default and is the only code that
     * gets column paging, custom swipe handling and the JSInterface bridge.
     */
    public static final int BOOKTYPE_REFLOWABLE = 0;
    public static final int BOOKTYPE_FIXED = 1;
    public static final int BOOKTYPE_FIXED_DIGIMAG = 2;

    /**
     * Ignores the callback the WebView passes in and always starts the selection menu with
     * ReaderWebviewCallBack, so the reader's own highlight, copy and share items replace the
     * default text-selection actions.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // On API level 15 and below no action mode is started at all, so no selection menu
        // appears.
        if (Build.VERSION.SDK_INT <= 15)
            return null;
        ViewParent parent = getParent();
        if (parent == null) {
            return null;
        }
        // The started mode is kept in actionMode so a single tap, closeActionMode or
        // onDestroyActionMode can end or forget it later.
        return actionMode = parent.startActionModeForChild(this, new ReaderWebviewCallBack());
    }

    /**
     * Routes the typed variant through the same path, so floating and primary action modes both
     * end up with ReaderWebviewCallBack.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return startActionMode(callback);
    }

    /**
     * The action mode that is currently open, or null once onDestroyActionMode has run.
     */
    private ActionMode actionMode;
    private int bookType = BOOKTYPE_REFLOWABLE;
    /**
     * Set to true only after a page has finished and its scripts have been given time to run;
     * isLoaded exposes it.
     */
    private boolean loaded = false;
    private boolean isRightToLeft = false;
    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones; gives the horizontal speed used
     * for the swipe animation length.
     */
    private VelocityTracker mVelocityTracker;
    private final GestureDetector gestureDetector;
    private PagesInterface pagesInterface;
    /**
     * X and Y of the last ACTION_DOWN; X decides swipe direction and distance, Y pins moves to a
     * fixed height.
     */
    private float downEvent;
    private float downEventY;
    /**
     * When bookKey is non-null, chapter files go through BookDecrypter before loading and
     * intercepted requests are served with openFileInput; when it is null both steps are skipped.
     */
    private String bookKey, encryptKey;
    /**
     * The caller's client that receives forwarded events; it must be set through
     * setWebViewClientManual before any load, since the forwarding methods call it without a null
     * check.
     */
    private WebViewClient webViewClient;
    /**
     * The most recent chapter-loading task, cancelled by clearUp so a late result cannot load over
     * a newer chapter.
     */
    private AsyncTask loadingAsyncTask;
    /**
     * When true, the reflowable setup script jumps to the far end of the columns, so the chapter
     * opens on its last page.
     */
    private boolean loadEnd;
    /**
     * Set through setLockdown; when true the share item is hidden from the selection menu.
     */
    private boolean isLockdown;
    /**
     * Stored only for reflowable books; makeReflowable reads alignment, spacing, font face and
     * theme colours from it.
     */
    private FontSettings fontSettings;

    public ReaderWebView(Context context) {
        this(context, null, 0);
    }

    public ReaderWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Installs an inner WebViewClient and a GestureDetector once; both read fields such as
     * bookType and bookKey when events arrive, so later calls to setBookType change their
     * behaviour without reinstalling them.
     */
    public ReaderWebView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inner client forwards URL overrides and page starts to webViewClient, and handles
        // page finish and request interception itself.
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webViewClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The about:blank load started by clearUp also finishes here; returning early
                // keeps that clearing load from being treated as a chapter.
                if (url.contains("about:blank")) {
                    return;
                }
                // Fixed pages skip the column CSS; the digimag variant gets a link-click script
                // and the highlighter script, then both fixed types report finished after a delay.
                if (bookType == BOOKTYPE_FIXED || bookType == BOOKTYPE_FIXED_DIGIMAG) {
                    if (bookType == BOOKTYPE_FIXED_DIGIMAG) {
                        Log.d("ReaderWebView", "onPageFinished: applying js");

                        // Routes taps on a link, or on an element whose parent is a link, to
                        // JSInterface.onLinkClick, then adds TextHighlighter.js and calls
                        // JSInterface.onPageFinished after 500 ms.
                        loadJavaScript("document.onclick = function (e) {" +
                                " e = e ||  window.event;" +
                                " var element = e.target || e.srcElement;" +
                                " if (element.tagName != 'A')" +
                                " element=element.parentNode;" +
                                " if (element.tagName == 'A') {" +
                                "window.JSInterface.onLinkClick(element.href);" +
                                "}" +
                                " return false;" +
                                "};" +
                                "var script = document.createElement('script');" +
                                "script.type ='text/javascript';" +
                                "script.src = 'file:///android_asset/TextHighlighter.js';" +
                                "document.body.appendChild(script);" +
                                "setTimeout(function(){ window.JSInterface.onPageFinished(); }, 500);");
                    }
                    // Waits 500 ms before marking the view loaded and forwarding onPageFinished,
                    // giving the iframes and scripts time to run first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loaded = true;
                            webViewClient.onPageFinished(view, url);
                            invalidate();
                        }
                    }, 500);
                } else
                    makeReflowable();

            }

            // Builds a style sheet that lays the chapter out as columns exactly one view wide, so
            // each horizontal scroll of one view width shows one page, then adds click handling
            // and the highlighter script.
            private void makeReflowable() {
                // Converts physical pixels to CSS pixels by dividing by display density; for
                // example a 32 px margin at density 2 gives a 16 px CSS margin.
                float margin = getResources().getDimension(R.dimen.reader_margin) / getContext().getResources().getDisplayMetrics().density;
                // In landscape the view width is halved so two columns fit side by side; for
                // example 2400 px at density 2 gives 1200 CSS px, or 600 per column in landscape.
                float columnWidth = getMeasuredWidth() / getContext().getResources().getDisplayMetrics().density / (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
                // Column height is the full view height in CSS pixels; images are capped 10 px
                // below it so a single image never spills into the next column.
                float columnHeight = getMeasuredHeight() / getContext().getResources().getDisplayMetrics().density;
                // Text direction follows isRightToLeft and is written into the universal rule of
                // the CSS below.
                String direction = isRightToLeft ? "rtl" : "ltr";
                System.out.println(
                        "\n Margin              :" + margin +
                                "\n Width               :" + columnWidth +
                                "\n Hight               :" + columnHeight +
                                "\n getAlignJS          :" + fontSettings.getAlignJS() +
                                "\n getSpaceJS()        :" + fontSettings.getSpaceJS() +
                                "\n getFaceJS()         :" + fontSettings.getFaceJS() +
                                "\n getThemeFontJS()    :" + fontSettings.getThemeFontJS(getContext()) +
                                "\n getBackgroundJS     :" + fontSettings.getThemeBackgroundJS(getContext()) +
                                "\n align == justify    :" + (fontSettings.align == 1) +
                                ""
                );

                // Forces the font settings, theme colours and direction on every element, centres
                // headings only when fontSettings.align is 1, and sets html to the column size
                // with no gap, so the content flows into page-wide columns scrolled sideways.
                String js = "var css = 'img , image, svg  { max-height:" + (columnHeight - 10) + "px !important;}" +
                        "          * {max-width:100% !important; text-align: " + fontSettings.getAlignJS() + " !important ; line-height:" + fontSettings.getSpaceJS() + "                   !important;  ; font-family:" + fontSettings.getFaceJS() + " !important;color:" + fontSettings.getThemeFontJS(getContext()) + "!important; direction: " + direction + ";" +
                        "                  !important; background-color:" + fontSettings.getThemeBackgroundJS(getContext()) + " !important; }" +
                        (fontSettings.align == 1 ? " h1,h2,h3,h4,h5,h6 { text-align: center !important;}" : "") +
                        "          html { margin:0px !important; padding: 0px !important; height: " + columnHeight + "px;  width: " + columnWidth + "px;" +
                        "                    -webkit-column-gap: 0px; -webkit-column-width: " + columnWidth + "px;}" +
                        "          body { font-size:100% ; margin:0px !important; padding: 0px !important; margin-left: " + margin + "px !important;  margin-right: " + margin + "px !important; }';\n" +
                        "var style = document.createElement('style');style.appendChild(document.createTextNode(css));document.documentElement.appendChild(style);document.onclick = function (e) {" + "" +
                        "   e = e ||  window.event;" +
                        "   var element = e.target || e.srcElement;" +
                        "   if (element.tagName != 'A')" +
                        "     element=element.parentNode;" +
                        "   if (element.tagName == 'A') {" +
                        "    window.JSInterface.onLinkClick(element.href);" +
                        "  }" +

                        "   element=document.elementFromPoint(e.x, e.y);" +
                        "  if(element.tagName=='IMG' || element.tagName=='img' ){" +
                        "    window.JSInterface.showImage(element.src);" +
                        "  }" +
                        "  if(element.tagName=='image' || element.tagName=='IMAGE'){" +
                        "    window.JSInterface.showImage(element.getAttribute('xlink:href'));" +
                        "  }" +

                        "  return false;" +
                        "};" + (loadEnd ? "document.body.scrollLeft = 999999;" : "") +
                        "var script = document.createElement('script');" +
                        "script.type ='text/javascript';" +
                        "script.src = 'file:///android_asset/TextHighlighter.js';" +
                        "document.body.appendChild(script);" +
                        "setTimeout(function(){ window.JSInterface.onPageFinished(); }, 500);";
                Log.d("FONT", "makeReflowable: " + js);
                // Once run, a document click first reports a link through onLinkClick, then
                // reports an IMG src or an SVG image xlink:href through showImage; the script also
                // loads TextHighlighter.js and calls JSInterface.onPageFinished after 500 ms,
                // which sets loaded.
                loadJavaScript(js);
            }

            // On API 21 and later, with a book key set, each request is answered from the app's
            // private files using the last segment of the requested URL.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21 && bookKey != null)
                    try {
                        // Any failure, such as a missing private file, falls through to the
                        // WebView's normal loading below.
                        return generateNewWebResourceResponse(request.getUrl().getLastPathSegment());
                    } catch (Exception e) {
                        // fall back to the default loading
                    }
                return super.shouldInterceptRequest(view, request);
            }

            // The string overload serves API levels below 21 only, so exactly one of the two
            // overloads answers a given request.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (Build.VERSION.SDK_INT < 21 && bookKey != null)
                    try {
                        // new File(url).getName() keeps only the part after the last slash,
                        // matching what getLastPathSegment gives on newer levels.
                        return generateNewWebResourceResponse(new File(url).getName());
                    } catch (Exception e) {
                        // fall back to the default loading
                    }
                return super.shouldInterceptRequest(view, url);
            }

            // Turns a file name into a response whose stream comes from openFileInput, so the name
            // must exist in the app's private files directory or an exception is thrown to the
            // caller.
            private WebResourceResponse generateNewWebResourceResponse(String filePath) throws Exception {
                try {
                    // URL-decodes the name first; for example chapter%201.html becomes chapter
                    // 1.html, and a failed decode keeps the name as it was.
                    filePath = URLDecoder.decode(filePath, "UTF-8");
                } catch (UnsupportedEncodingException ignore) {
                }
                String mimeType;
                // The MIME type is picked by substring anywhere in the name, checked in order jpg
                // or jpeg, png, css, with text/html for everything else; for example cover.jpg
                // gives image/jpeg and style.css gives text/css.
                if (filePath.contains("jpg") || filePath.contains("jpeg"))
                    mimeType = "image/jpeg";
                else if (filePath.contains("png"))
                    mimeType = "image/png";
                else if (filePath.contains("css"))
                    mimeType = "text/css";
                else
                    mimeType = "text/html";
                // The charset is always UTF-8, and the stream is handed to the WebView, which
                // reads it.
                return new WebResourceResponse(mimeType, "UTF-8", getContext().openFileInput(filePath));
            }

        });
        // onTouchEvent feeds events to this detector; a true result from any callback stops the
        // event from reaching the WebView's own onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // A plain tap closes an open selection menu.
                if (actionMode != null)
                    actionMode.finish();
                return super.onSingleTapUp(e);
            }


            // Double taps and their follow-up events are reported as handled, so the WebView
            // itself never receives them.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;

            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            // Flings are swallowed only for reflowable books, where onTouchEvent already animates
            // to the next or previous page; fixed books let the WebView scroll and zoom.
            @Override
            public boolean onFling(final MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
                return bookType == BOOKTYPE_REFLOWABLE;
            }
        });
    }

    /**
     * Resets the view, then applies settings for the chosen layout; it must run before
     * loadChapterFile, because bookType selects the loading method and bookKey decides whether
     * files are decrypted.
     */
    public void setBookType(int bookType, String bookKey, String encryptKey, FontSettings fontSettings, boolean isRightToLeft) {
        this.bookType = bookType;
        // clearUp runs after bookType is set but before the keys change, so it also cancels any
        // task still working with the previous book's keys.
        clearUp();
        this.bookKey = bookKey;
        this.encryptKey = encryptKey;
        this.isRightToLeft = isRightToLeft;

        WebSettings settings = getSettings();
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Caching is disabled so every chapter load reads its files again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setHapticFeedbackEnabled(true);
        setClickable(true);

        if (Build.VERSION.SDK_INT < 18)
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Fixed layouts allow pinch zoom and a wide viewport so the iframe page can be scaled to
        // fit, and allow file access so the wrapper page can load chapter files from file URLs.
        if (bookType == BOOKTYPE_FIXED || bookType == BOOKTYPE_FIXED_DIGIMAG) {
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= 16) {
                settings.setAllowFileAccessFromFileURLs(true);
                // File URLs may read other file URLs but not arbitrary origins.
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= 17)
                settings.setMediaPlaybackRequiresUserGesture(false);
        } else {
            // Reflowable books turn zoom off, because zooming would break the column width that
            // paging depends on.
            getSettings().setBuiltInZoomControls(false);
            getSettings().setSupportZoom(false);
            this.fontSettings = fontSettings;
            // Text size comes from fontSettings.size as a WebView text zoom percentage.
            getSettings().setTextZoom(fontSettings.size);
            // The initial scale is 100 times the display density, so at density 2 the page starts
            // at 200 percent, where one CSS pixel matches the density-independent size used by
            // makeReflowable.
            setInitialScale((int) (100 * getResources().getDisplayMetrics().density));
            // Registers the bridge under the name JSInterface, the name every injected script
            // calls.
            addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        }
    }

    /**
     * Only read by onPrepareActionMode, so a change takes effect the next time the selection menu
     * is prepared.
     */
    public void setLockdown(boolean isLockdown) {
        this.isLockdown = isLockdown;
    }

    /**
     * Methods called from page scripts. Most do their work by posting to the main looper, because
     * the bridge calls arrive off the UI thread while views, clipboard and activity starts need
     * the main thread.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void onPageFinished() {
            // Marks the view loaded, forwards a finish with a null URL and reports the first
            // progress values after the injected script's 500 ms delay.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    webViewClient.onPageFinished(ReaderWebView.this, null);
                    // Progress is read once the page has laid out its columns, so
                    // getCurrentProgress and getNextProgress reflect the new chapter.
                    pagesInterface.onPageLoaded(getCurrentProgress(), getNextProgress());
                    invalidate();
                }
            });
        }

        @JavascriptInterface
        public void bookmark(String anchor) {
            // Called straight on the bridge thread without posting, unlike the other event
            // methods.
            pagesInterface.bookmark(anchor);
        }

        @JavascriptInterface
        public void showImage(final String src) {
            System.out.println("Thesis | ReaderWebView | onImageClick : " + src);
            // Image and link taps reach PagesInterface on the main thread, with the raw src or
            // href the page script passed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.onImageClick(src);
                }
            });
        }

        @JavascriptInterface
        public void onLinkClick(final String href) {
            System.out.println("Thesis | ReaderWebView | href : " + href);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.onLinkClick(href);
                }
            });
        }

        @JavascriptInterface
        public void onTextCopy(final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Keeps only the first line of the selection; for example the text abc, a
                    // newline and def copies as abc.
                    String textToCopy = text.split("\\n")[0];
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", textToCopy);
                    clipboard.setPrimaryClip(clip);
                }
            });
        }

        @JavascriptInterface
        public void onTextShare(final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String textToCopy = text.split("\\n")[0];
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, textToCopy);
                    sharingIntent.setType("text/plain");
                    // The share chooser is started only when some activity can handle ACTION_SEND
                    // with plain text, so nothing happens if none is installed.
                    if (sharingIntent.resolveActivity(getContext().getPackageManager()) != null)
                        getContext().startActivity(sharingIntent);
                }
            });
        }

        @JavascriptInterface
        public void onSelectHighlight(final long id) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.selectHighlight(id);
                }
            });
        }

        @JavascriptInterface
        public void onAfterHighlight(final String text, final long id, final String originChapter) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.storeHighlights(text, id, originChapter);
                }
            });
        }

        @JavascriptInterface
        public String onLoadHighlightFromJSON() {
            // Returns its value to the page synchronously, so restoreHighlightsJSON runs on the
            // bridge thread instead of being posted.
            return pagesInterface.restoreHighlightsJSON();
        }

        @JavascriptInterface
        public void onHighlightRemoved(final long id, final String originChapter) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.removeHighlight(id, originChapter);
                }
            });
        }

        @JavascriptInterface
        public void onHighlightChanged(final long id, final String color) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pagesInterface.changeHighlight(id, color);
                }
            });
        }
    }

    /**
     * Stops and empties the view so the next chapter starts fresh: clears the page, history,
     * cache, form data, focus and find matches, and cancels the pending chapter task.
     */
    public void clearUp() {
        stopLoading();
        // Below API 18 the page is cleared with clearView; on newer levels about:blank is loaded,
        // which onPageFinished then ignores.
        if (Build.VERSION.SDK_INT < 18)
            clearView();
        else
            loadUrl("about:blank");
        clearHistory();
        clearAnimation();
        clearCache(true);
        clearDisappearingChildren();
        clearSslPreferences();
        clearFocus();
        clearMatches();
        clearFormData();
        // cancel(true) may interrupt the background step, and a cancelled AsyncTask does not run
        // onPostExecute, so the older chapter is never loaded.
        if (loadingAsyncTask != null)
            loadingAsyncTask.cancel(true);
    }

    /**
     * Read only when the reflowable setup script is built, so it must be set before the chapter
     * finishes loading to take effect.
     */
    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    /**
     * The inner client installed in the constructor stays in place; this only sets the client it
     * forwards to.
     */
    public void setWebViewClientManual(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * From KitKat the script is run with evaluateJavascript and no result callback; older levels
     * run it through a javascript: URL.
     */
    public void loadJavaScript(final String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            this.evaluateJavascript(js, null);
        else
            loadUrl("javascript:" + js);
    }

    /**
     * Picks the loader from bookType; file2 is only used for fixed books, where it becomes the
     * second page of a spread, and delay is how long the final load waits after preparation.
     */
    public void loadChapterFile(File file, File file2, int delay) {
        System.out.println("Thesis ReaderWebView Load chapter file" );
        if (bookType == BOOKTYPE_FIXED)
            loadChapterFixed(file, file2, delay);
        else if (bookType == BOOKTYPE_FIXED_DIGIMAG)
            loadChapterFixedDigiMag(file, delay);
        else
            loadChapterReflowable(file, delay);
    }

    /**
     * Prepares the chapter file in the background, then loads it as a file URL after delay; a
     * failure shows the error text as the page instead.
     */
    private void loadChapterReflowable(final File file, final int delay) {
        final Context context = getContext();
        loadingAsyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // Without a book key the file is loaded as it is, with no BookDecrypter step.
                    if (bookKey != null)
                        BookDecrypter.decryptHtmlFile(context, file, bookKey, encryptKey);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception message becomes the result; a null result means success.
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // onPostExecute runs on the main thread, where loading into the view is allowed.
                if (error != null)
                    loadData("Error ReaderWebView on loadChapterReflowableZ: " + error, "text/html", "utf-8");
                else
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            // Loading the file as a URL lets onPageFinished run makeReflowable on
                            // it.
                            loadUrl("file:///" + file.getPath());
                        }
                    }, delay);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Prepares one or two chapter files, then loads a generated wrapper page that shows them in
     * iframes next to each other.
     */
    public void loadChapterFixed(final File firstFile, final File secondFile, final int delay) {
        System.out.println("Thesis ReaderWebView Load chapter Fixed" );
        final Context context = getContext();
        loadingAsyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    if (bookKey != null)
                        BookDecrypter.decryptHtmlFile(context, firstFile, bookKey, encryptKey);
                    if (bookKey != null && secondFile != null)
                        BookDecrypter.decryptHtmlFile(context, secondFile, bookKey, encryptKey);
                    // Success and failure share the String result; failures start with error,
                    // while the generated page starts with <html, so onPostExecute tells them
                    // apart by that prefix.
                    String html = generateFixedHTML(firstFile, secondFile);
                    return html != null ? html : "error from ReaderWebView: ";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error from ReaderWebView: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(final String content) {
                // Any string starting with error, including the null-HTML case, is shown as an
                // error page.
                if (content.startsWith("error"))
                    loadData("Error ReaderWebView: " + content, "text/html", "utf-8");
                else
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            // The first file's directory is the base URL, so relative links in the
                            // wrapper resolve next to the chapter files.
                            loadDataWithBaseURL("file:///" + firstFile.getParentFile().getPath(), content, "text/html", "utf-8", null);
                        }
                    }, delay);
            }

            // Builds a page holding one iframe per file; as each frame loads its script sizes the
            // frame, widens the container to the sum of frame widths and pads the container to
            // centre it. With two frames the container is adjusted only after the second frame
            // loads.
            private String generateFixedHTML(File firstFile, File secondFile) {
                System.out.println("GenerateFixedHTML");
                // The value from Utils.getAspectRatio is written into the script, which multiplies
                // containerWidth by it to get windowHeight and divides padding by it in the
                // fit-height case.
                float aspectRatio = Utils.getAspectRatio(context);
                // Frame size comes from the frame's viewport meta width and height, then from its
                // content size, then from the screen size. In resize, with containerWidth 1200,
                // aspectRatio 1.5 and containerHeight 1600, windowHeight is 1800 and 100 px pads
                // top and bottom; with containerHeight 2000, padding 100 becomes about 66.7 and is
                // added, plus 1, on the left and right.
                return "<html style='margin:0px; padding:0px; border:0px solid yellow;'>\n" +
                        "<head> <meta name='viewport' content='width=0 , height=0 , minimum-scale=0.1' /></head>\n" +
                        "<body  bgcolor='#000000' style='margin:0px; padding:0px; border:0px solid blue; overflow:hidden;'>\n" +
                        "<div id='container' style='margin:0px; padding:0px; border:0px solid red;' >\n" +
                        "        <iframe onload='fitIframe1(this)' id='frame1' style='background-color: white; margin:0px; padding:0px; border:0px solid white; margin-right:-2px;' width='0px' height='0px' marginheight='0px' marginwidth='0px'  src='file:///" + firstFile.getPath() + "'  frameborder='0' scrolling='no'></iframe>\n" +
                        (secondFile != null ? "<iframe onload='fitIframe2(this)' id='frame2' style='background-color: white;margin:0px; padding:0px; border:0px solid white; margin-left:-2px;' width='0px' height='0px' marginheight='0px' marginwidth='0px'  src='file:///" + secondFile.getPath() + "'  frameborder='0' scrolling='no'></iframe>\n" : "") +
                        "    </div>\n" +
                        "</body>\n" +
                        "</html>\n" +
                        "<script>\n" +
                        "    var container= document.getElementById('container');\n" +
                        "    var containerWidth=0;\n" +
                        "    var containerHeight=0;\n" +
                        "    var count=0;\n" +
                        "\n" +
                        "    function refreshViewport(width) {\n" +
                        "        var viewportmeta = document.querySelector('meta[name=\"viewport\"]');\n" +
                        "        viewportmeta.content = viewportmeta.content.replace(/width=[^,]+/, 'width=' + containerWidth);\n" +
                        "    }\n" +
                        "\n" +
                        "    function getViewPort(doc) {\n" +
                        "        var x = doc.getElementsByTagName('meta');\n" +
                        "        var width=0;\n" +
                        "        var height=0;\n" +
                        "        for (var i = 0; i < x.length; i++) {\n" +
                        "            if(x[i].name=='viewport'){\n" +
                        "                var contentString= x[i].content;\n" +
                        "                contentString=contentString.replace(' ',',');\n" +
                        "                var contents=contentString.split(',');\n" +
                        "                for(var c = 0; c < contents.length; c++){\n" +
                        "                    var content= contents[c].split('=');\n" +
                        "                    var atrr= {tag:content[0], value:content[1]};\n" +
                        "                    if(atrr.tag=='width')\n" +
                        "                        try{  width=parseInt(atrr.value);  } catch (e){}\n" +
                        "                    if(atrr.tag=='height')\n" +
                        "                        try{  height=parseInt(atrr.value);  } catch (e){}\n" +
                        "                }\n" +
                        "            }\n" +
                        "        }\n" +
                        "        return {width: (isNaN(width)? 0:width) , height:(isNaN(height)? 0:height)};\n" +
                        "    }\n" +
                        "    function fitIframe(iframe) {\n" +
                        "        frameViewport=getViewPort(iframe.contentWindow.document);\n" +
                        "        var newheight=frameViewport.height;\n" +
                        "        var newwidth=frameViewport.width;\n" +
                        "        if(newheight==0||newwidth==0){\n" +
                        "            newheight=Math.max(iframe.contentWindow.document.body.scrollHeight,iframe.contentWindow.document.body.offsetHeight, frameViewport.height);\n" +
                        "            newwidth =Math.max( iframe.contentWindow.document.body.scrollWidth,\n" +
                        "                                iframe.contentWindow.document.body.offsetWidth, iframe.contentWindow.document.documentElement.clientWidth,\n" +
                        "                                iframe.contentWindow.document.documentElement.scrollWidth, iframe.contentWindow.document.documentElement.offsetWidth\n" +
                        "                                , frameViewport.width );" +
                        "        }\n" +
                        "        if(newwidth==0||newheight==0){" +
                        "           newwidth=screen.width;" +
                        "           newheight=screen.height;" +
                        "        } " +
                        "        containerWidth=containerWidth+newwidth;\n" +
                        "        containerHeight=newheight;\n" +
                        "        iframe.width= (newwidth) + 'px';\n" +
                        "        iframe.height= (newheight) + 'px';\n" +
                        "        if(document.getElementById('frame2')!=null){\n" +
                        "            count++;\n" +
                        "            if(count>1) adjustParents(containerWidth,containerHeight);\n" +
                        "        }\n" +
                        "        else\n" +
                        "            adjustParents(containerWidth,containerHeight);\n" +
                        "        iframe.contentWindow.document.onclick = function (e) {" +
                        "var element = e.target ; if (element.tagName != 'a') element=element.parentNode;" +
                        " if (element.tagName != 'a') element=element.parentNode;" +
                        " if (element.tagName == 'a') {" +
                        "window.JSInterface.onLinkClick(element.href);" +
                        "  return false; } return true; " +
                        "};\n" +
                        "        var css = 'image, img, svg { max-height:100% !important}';" +
                        "        var style = iframe.contentWindow.document.createElement('style');" +
                        "        style.appendChild(iframe.contentWindow.document.createTextNode(css)); iframe.contentWindow.document.documentElement.appendChild(style);" +
                        "        }\n" +
                        "    function fitIframe1(iframe) {" +
                        "        fitIframe(iframe);" +
                        "       var script = document.createElement('script'); script.type ='text/javascript';script.src = 'file:///android_asset/TextHighlighter.js';" +
                        "       iframe.contentWindow.document.body.appendChild(script);" +
                        "     }" +
                        "    function fitIframe2(iframe) {" +
                        "        fitIframe(iframe);" +
                        "       var script = document.createElement('script'); script.type ='text/javascript';script.src = 'file:///android_asset/TextHighlighterSpread.js';" +
                        "       iframe.contentWindow.document.body.appendChild(script);" +
                        "     }" +
                        "\n" +
                        "\n" +
                        "    function adjustParents(width, height) {\n" +
                        "        container.style.width=  width + 'px';\n" +
                        "        document.body.style.width=  width + 'px';\n" +
                        "        document.documentElement.style.width=  width + 'px';\n" +
                        "        refreshViewport(containerWidth);\n" +
                        "        resize();\n" +
                        "    }\n" +
                        "\n" +
                        "    function resize() {\n" +
                        "        var windowHeight = (containerWidth)*" + aspectRatio + ";\n" +
                        "        var padding=((Math.abs(containerHeight-windowHeight)/2));\n" +
                        "        var extraPadding= (document.body.scrollWidth-containerWidth);\n" +
                        "        if(extraPadding<0)\n" +
                        "            extraPadding=0;\n" +
                        "        else\n" +
                        "            extraPadding=extraPadding/2;\n" +
                        "        if(windowHeight>containerHeight){\n" +
                        "            // center vertically\n" +
                        "            container.style.paddingTop=padding+ 'px';\n" +
                        "            container.style.paddingBottom=padding+ 'px';\n" +
                        "            // center horizantally\n" +
                        "            container.style.paddingLeft=(extraPadding) +'px';\n" +
                        "            container.style.paddingRight=(extraPadding)+ 'px';\n" +
                        "        } else {\n" +
                        "            // fit height\n" +
                        "            padding= padding *" + (1 / aspectRatio) + ";\n" +
                        "            container.style.paddingLeft=1+(padding+extraPadding) +'px';\n" +
                        "            container.style.paddingRight=1+(padding+extraPadding) +'px';\n" +
                        "        }\n" +
                        "    }\n" +
                        "    function bookmark() {\n" +
                        "        var frame= document.getElementById('frame1');\n" +
                        "        return frame.contentWindow.document.body.innerText;\n" +
                        "    }\n" +
                        "    function bookmarkSpread() {\n" +
                        "        var frame= document.getElementById('frame2');\n" +
                        "        return frame.contentWindow.document.body.innerText;\n" +
                        "    }" +
                        "</script>";
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as the reflowable loader but uses BookDecrypter.decryptOnlyHtml, and the loaded
     * file gets the digimag script in onPageFinished.
     */
    public void loadChapterFixedDigiMag(final File file, final int delay) {
        final Context context = getContext();
        loadingAsyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // Failures return a string prefixed with error: and a null result means
                    // success.
                    if (bookKey != null)
                        BookDecrypter.decryptOnlyHtml(context, file, bookKey, encryptKey);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error != null)
                    loadData("Error : " + error, "text/html", "utf-8");
                else
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            loadUrl("file:///" + file.getPath());
                        }
                    }, delay);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For reflowable books, single-finger touches drive page turns: moves are flattened to the
     * starting height, and on release the view animates to the next page or snaps back. Every
     * event then goes to the gesture detector, and to the WebView only if the detector did not
     * handle it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent eventJava) {
        if (bookType == BOOKTYPE_REFLOWABLE) {
            // Multi-finger events go only to the gesture detector, whose result is returned
            // directly, so the WebView never sees them for reflowable books.
            if (eventJava.getPointerCount() > 1) {
                return gestureDetector.onTouchEvent(eventJava);
            } else

                switch (eventJava.getAction()) {
                    // Starts a fresh velocity sample and records where the finger went down.
                    case MotionEvent.ACTION_DOWN:
                        if (mVelocityTracker == null) {
                            mVelocityTracker = VelocityTracker.obtain();
                        } else {
                            mVelocityTracker.clear();
                        }
                        mVelocityTracker.addMovement(eventJava);
                        downEvent = eventJava.getX();
                        downEventY = eventJava.getY();
                        break;
                    // The event is replaced by a copy whose Y is the down Y, so the WebView only
                    // scrolls sideways; below API 19 with a selection open the real Y is kept so
                    // the selection can still follow the finger.
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        // keep the vertical position fixed so the page only scrolls horizontally
                        eventJava = MotionEvent.obtain(
                                eventJava.getDownTime(),
                                eventJava.getEventTime(),
                                eventJava.getAction(),
                                eventJava.getX(),
                                Build.VERSION.SDK_INT < 19 && actionMode != null ? eventJava.getY() : downEventY,
                                eventJava.getMetaState()
                        );
                        mVelocityTracker.addMovement(eventJava);
                        // Units of 1 give velocity in pixels per millisecond, which
                        // generateDuration turns into an animation length.
                        mVelocityTracker.computeCurrentVelocity(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Takes the absolute X speed of the lifting pointer as the swipe speed.
                        float velocity = Math.abs(VelocityTrackerCompat.getXVelocity(mVelocityTracker,
                                eventJava.getPointerId(eventJava.getActionIndex())));
                        float dist = Math.abs(downEvent - eventJava.getX());

                        // A leftward drag longer than reader_swipe_dist turns to the next page at
                        // swipe speed; a shorter one snaps back at velocity 1. Rightward drags
                        // mirror this.
                        if (downEvent > eventJava.getX()) {
                            if (dist > getResources().getDimension(R.dimen.reader_swipe_dist))
                                swipeLeft(velocity);
                            else
                                swipeRight(1);
                        } else if (downEvent <= eventJava.getX()) {
                            if (dist > getResources().getDimension(R.dimen.reader_swipe_dist))
                                swipeRight(velocity);
                            else
                                swipeLeft(1);
                        }
                        break;
                }
        }
        // The rewritten move event, not the original, is what the detector and the WebView
        // receive.
        boolean isGestureDetected = gestureDetector.onTouchEvent(eventJava);
        if (!isGestureDetected)
            if (!super.onTouchEvent(eventJava))
                return false;
        return true;
    }

    /**
     * Animates scrollX forward to the next multiple of the view width and reports the new progress
     * when done.
     */
    private void swipeLeft(float velocity) {
        System.out.println("ReaderWebView Swipe left");
        // If scrollX is already a whole page, the drag did not move the content and nothing is
        // animated.
        if (getScrollX() % getMeasuredWidth() == 0)
            return;
        // For example with width 1080 and scrollX 1500, 1500 / 1080 is 1, the next boundary is
        // 2160, so scrollX animates by 660 to 2160.
        ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() + Math.abs(getMeasuredWidth() * (getScrollX() / getMeasuredWidth() + 1) - getScrollX()));
        scrollAnimation.setDuration(generateDuration(velocity));
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("on Animated end II");
                // Called after every animation that ends, so PagesInterface sees progress only
                // once the page is settled.
                pagesInterface.onPageSwiped(getCurrentProgress(), getNextProgress());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimation.start();
    }

    /**
     * Animates scrollX back to the start of the page it is inside and reports progress when done.
     */
    private void swipeRight(float velocity) {
        System.out.println("ReaderWebView Swipe Right");
        if (getScrollX() % getMeasuredWidth() == 0)
            return;
        // With width 1080 and scrollX 1500, the page start is 1080, so scrollX animates back by
        // 420 to 1080.
        ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() - Math.abs(getMeasuredWidth() * (getScrollX() / getMeasuredWidth()) - getScrollX()));
        scrollAnimation.setDuration(generateDuration(velocity));
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("On animation end");
                pagesInterface.onPageSwiped(getCurrentProgress(), getNextProgress());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimation.start();
    }

    /**
     * Fraction of the total scroll range at the left edge of the view; for example scrollX 2160 in
     * a range of 5400 gives 0.4. A zero range gives NaN or infinity from the float division rather
     * than an exception.
     */
    public float getCurrentProgress() {
        System.out.println("RTL| ReaderWebView getCurrentProgress");
        return (float) getScrollX() / computeHorizontalScrollRange();
    }

    /**
     * Fraction at the right edge of the view; with scrollX 2160, width 1080 and range 5400 it
     * gives 0.6.
     */
    public float getNextProgress() {
        System.out.println("RTL| getNextProgress");
        int measuredWidth = getMeasuredWidth();
        // Before the view is measured its width is 0, so the display width is used instead.
        if (measuredWidth == 0) {
            Point point = new Point();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            measuredWidth = point.x;
        }
        return ((float) getScrollX() + measuredWidth) / computeHorizontalScrollRange();
    }

    /**
     * Moves one page forward and returns false without moving when the view already shows the last
     * page.
     */
    public boolean goToNextPage(boolean userVisible) {
        System.out.println("RTL| goToNextPage");
        // With range 5400 and width 1080, any scrollX of 4320 or more counts as the last page.
        if (getScrollX() >= computeHorizontalScrollRange() - getMeasuredWidth())
            return false;

        // Uses the same next-boundary formula as swipeLeft; from scrollX 2160 it moves to 3240.
        ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() + Math.abs(getMeasuredWidth() * (getScrollX() / getMeasuredWidth() + 1) - getScrollX()));
        // A duration of 0 jumps at once while still running the listener, so progress is reported
        // either way.
        scrollAnimation.setDuration(userVisible ? 100 : 0);
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pagesInterface.onPageSwiped(getCurrentProgress(), getNextProgress());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimation.start();
        return true;
    }

    /**
     * Moves one page back and returns false when scrollX is already 0.
     */
    public boolean goToPreviousPage(boolean userVisible) {
        System.out.println("RTL | goToPreviousPage");
        if(getScrollX() <= 0)
            return false;
        // Subtracting 1 before dividing makes an aligned position go back a full page: scrollX
        // 2160 gives (2159 / 1080) = 1, so it moves to 1080, while scrollX 1500 also goes to 1080.
        ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() - Math.abs(getMeasuredWidth() * ((getScrollX() - 1) / getMeasuredWidth()) - getScrollX()));
        scrollAnimation.setDuration(userVisible ? 100 : 0);
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pagesInterface.onPageSwiped(getCurrentProgress(), getNextProgress());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimation.start();
        return true;
    }

    /**
     * Rounds the fraction up to a whole page before scrolling; with 5 pages and progress 0.5, ceil
     * of 2.5 is 3, so scrollX becomes 3240 for width 1080. Progress is reported straight after,
     * with no animation.
     */
    public void goToPage(float progress) {
        System.out.println("RTL | goToPage");
        scrollTo((int) Math.ceil((progress) * getTotalPages()) * getMeasuredWidth(), 0);
        pagesInterface.onPageSwiped(getCurrentProgress(), getNextProgress());
    }

    /**
     * Page numbers start at 0; progress 0.4 with 5 pages gives page 2.
     */
    public int getCurrentPage() {
        System.out.println("RTL | getCurrentPage");
        return Math.round(getCurrentProgress() * getTotalPages());
    }

    /**
     * Uses the same rounding as getCurrentPage, so a stored progress maps back to the page number
     * shown.
     */
    public int getPageFromProgress(float progress) {
        System.out.println("RTL | getPageFromProgress");
        return Math.round(progress * getTotalPages());
    }

    /**
     * Integer division drops a partial last column; a range of 5400 or 5500 with width 1080 gives
     * 5 either way.
     */
    public int getTotalPages() {
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth == 0) {
            Point point = new Point();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            measuredWidth = point.x;
        }
        return computeHorizontalScrollRange() / measuredWidth;
    }

    /**
     * Stays false until a page has reported finished.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Must be set before a chapter loads, because the bridge and the scroll animations call it
     * without a null check.
     */
    public void setPagesInterface(PagesInterface pagesInterface) {
        this.pagesInterface = pagesInterface;
    }

    /**
     * Ending the mode makes onDestroyActionMode clear the page selection and reset actionMode.
     */
    public void closeActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Converts pixels per millisecond into a length between 50 and 400 ms; 5 px/ms gives 200 ms, 1
     * px/ms gives 1000 and is capped at 400, and 40 px/ms gives 25 and is raised to 50.
     */
    private int generateDuration(float velocity) {
        int duration = (int) (1000 / velocity);
        if (duration > 400)
            duration = 400;
        if (duration < 50)
            duration = 50;
        return duration;
    }

    /**
     * Events the view reports to its host: load and page-turn progress as scroll fractions, plus
     * taps, bookmarks and highlight changes coming from page scripts.
     */
    public interface PagesInterface {
        void onPageLoaded(float currentProgress, float nextProgress);

        void onPageSwiped(float currentProgress, float nextProgress);

        void bookmark(String anchor);

        void onImageClick(String imagePath);

        void onLinkClick(String href);

        void removeHighlight(long id, String highlightsJSON);

        void storeHighlights(String text, long id, String highlightsJSON);

        void selectHighlight(long id);

        String restoreHighlightsJSON();

        void changeHighlight(long id, String highlightsJSON);
    }

    /**
     * Builds the selection menu and runs its actions as page scripts; for BOOKTYPE_FIXED each
     * action runs in both iframes, frame1 and frame2.
     */
    public class ReaderWebviewCallBack implements ActionMode.Callback {


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            android.view.MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.reader_actionmode_menu, menu);
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Share is hidden when the view is locked down or the preventCopyAndShare resource is
            // true.
            if (isLockdown || getResources().getBoolean(R.bool.preventCopyAndShare))
                menu.findItem(R.id.reader_note_menu_share).setVisible(false);
            // Copy is hidden only by the preventCopyAndShare resource, not by lockdown.
            if (getResources().getBoolean(R.bool.preventCopyAndShare))
                menu.findItem(R.id.reader_note_menu_copy).setVisible(false);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            // Runs the page's highlight function, which comes from the injected highlighter
            // script, then closes the menu.
            if (id == R.id.reader_note_menu_addnote) {
                // Only BOOKTYPE_FIXED uses the iframe paths; the digimag type runs the script in
                // the main document like reflowable books.
                if (bookType != BOOKTYPE_FIXED)
                    loadJavaScript("highlight();");
                else {
                    loadJavaScript("document.getElementById('frame1').contentWindow.highlight();");
                    loadJavaScript("document.getElementById('frame2').contentWindow.highlight();");
                }
                mode.finish();
                return true;
            } else if (id == R.id.reader_note_menu_copy) {
                // The selected text goes back to Java through JSInterface.onTextCopy, which keeps
                // the first line and puts it on the clipboard.
                if (bookType != BOOKTYPE_FIXED)
                    loadJavaScript("window.JSInterface.onTextCopy(document.getSelection().toString());");
                else {
                    loadJavaScript("window.JSInterface.onTextCopy(document.getElementById('frame1').contentWindow.document.getSelection().toString());");
                    loadJavaScript("window.JSInterface.onTextCopy(document.getElementById('frame2').contentWindow.document.getSelection().toString());");
                }
                mode.finish();
                return true;
            } else if (id == R.id.reader_note_menu_share) {

                if (bookType != BOOKTYPE_FIXED)
                    loadJavaScript("window.JSInterface.onTextShare(document.getSelection().toString());");
                else {
                    loadJavaScript("window.JSInterface.onTextShare(document.getElementById('frame1').contentWindow.document.getSelection().toString());");
                    loadJavaScript("window.JSInterface.onTextShare(document.getElementById('frame2').contentWindow.document.getSelection().toString());");
                }
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection in the page, or in both iframes for BOOKTYPE_FIXED, so no
            // highlight stays after the menu closes.
            if (bookType != BOOKTYPE_FIXED)
                loadJavaScript("window.getSelection().empty();");
            else
                loadJavaScript("document.getElementById('frame1').contentWindow.document.getSelection().empty();" +
                        "document.getElementById('frame2').contentWindow.document.getSelection().empty();");
            // Resetting the field stops a later tap or closeActionMode from finishing a mode that
            // has already ended.
            actionMode = null;
        }
    }
}
