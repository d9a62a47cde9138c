/*
 * Shows one page of a fixed-layout book, or two consecutive chapters side by side in spread mode,
 * in a ReaderWebView inside a pager, and keeps bookmarks and highlights for those pages in the
 * activity's book store. onCreateView or a visibility change calls loadUp, which derives the page
 * index from the fragment argument. setupPage then binds the views, configures the web view,
 * installs two JavaScript bridges and a link-routing WebViewClient, loads the chapter files and
 * shows the bookmark state. Page scripts call JSInterface for the left or only page (page) and
 * JSInterfaceSpread for the right page (page + 1). Every store operation restores the whole list
 * for the user id, changes it and stores it back.
 */
package com.bramelia.android.reader.Fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Activities.ReaderPopupWebActivity;
import com.bramelia.android.reader.Models.Bookmark;
import com.bramelia.android.reader.Models.Highlight;
import com.bramelia.android.reader.Views.ReaderWebView;

import java.io.File;
import java.util.ArrayList;

public class ReaderFragmentFixed extends Fragment {
	private ReaderActivity activity;
	private ReaderWebView webView;
	private View progressBar, bookmarkClick, bookmarkClickSpread;
	private ImageView bookmark, bookmarkSpread;
	/**
	 * Chapter index of the left or only page, passed to getChapterFile; the right page of a spread
	 * is always page + 1.
	 */
	private int page;
	private View rootView;

	/**
	 * The pager position is stored under FRAGMENT_TAG_NUMBER and read back in loadUp, so fragments
	 * must be built here or getArguments() has no value to read.
	 */
	public static ReaderFragmentFixed newViewpagerInstance(int tagNumber){
		ReaderFragmentFixed f = new ReaderFragmentFixed();
		Bundle args = new Bundle();
		args.putInt("FRAGMENT_TAG_NUMBER", tagNumber);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		activity = (ReaderActivity)getActivity();
		rootView = inflater.inflate(R.layout.reader_fragment_fixed, container, false);

		// Non-magazine books load at once; a magazine page loads only if it is visible now,
		// otherwise setUserVisibleHint loads it when it is shown.
		if (!activity.book.isDigiMag() || getUserVisibleHint()){
			loadUp();
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null until onCreateView has run, which also guarantees activity has been
		// assigned before it is used below.
		if (getView() != null) {
			// Magazines load when shown and are cleared when hidden, so only visible magazine
			// pages keep content; other books are left as loaded in onCreateView.
			if(isVisibleToUser && activity.book.isDigiMag()){
				loadUp();
			} else if (!isVisibleToUser && activity.book.isDigiMag()){
				cleanUp();
			}
			if (webView != null){
				webView.invalidate();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the web view's content through clearUp whenever the view hierarchy is torn
		// down.
		cleanUp();
	}

	private void cleanUp(){
		if(webView != null){
			webView.clearUp();
		}
	}

	private void loadUp(){
		if (activity.isSpread()){
			// Each pager position holds two chapters in spread mode, e.g. tag 3 gives page 6 on
			// the left and 7 on the right.
			page = getArguments().getInt("FRAGMENT_TAG_NUMBER") * 2; //In pairs
		} else {
			page = getArguments().getInt("FRAGMENT_TAG_NUMBER");
		}
		setupPage();
	}

	private void setupPage(){
		webView = rootView.findViewById(R.id.reader_fragment_fixed_webview);
		bookmark = rootView.findViewById(R.id.reader_fragment_fixed_imageView_bookmark);
		bookmarkSpread = rootView.findViewById(R.id.reader_fragment_fixed_imageView_bookmarkLeft);
		bookmarkClick = rootView.findViewById(R.id.reader_fragment_fixed_layout_bookmark);
		bookmarkClickSpread = rootView.findViewById(R.id.reader_fragment_fixed_layout_bookmarkLeft);
		progressBar = rootView.findViewById(R.id.reader_fragment_fixed_layout_loading);

		// Magazines pass type 2 and all other books type 1 to setBookType, together with the book
		// key, the user key and the reading direction.
		int bookType;
		if (activity.book.isDigiMag()){
			bookType = 2;
		} else {
			bookType = 1;
		}

		webView.setBookType(bookType, activity.getBookKey(), activity.user.encryptkey, null, activity.book.isRightToLeft());
		webView.setLockdown(activity.lockDown);
		// The bridge names must match what page scripts call, e.g.
		// window.JSInterface.bookmark(...) in handleBookmarks.
		webView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
		webView.addJavascriptInterface(new JavaScriptInterfaceSpread(), "JSInterfaceSpread");
		webView.setWebViewClientManual(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The first match wins: magazine links whose file name contains "-esen" open in
				// the popup with no transition, even when the external-browser flag is set; then
				// any URL containing "http" or "www" is swallowed if preventExternalBrowser is
				// true; then non-magazine vimeo links open in the popup; anything else uses
				// default handling.
				if (activity.book.isDigiMag() && new File(url).getName().contains("-esen")){
					Intent i = new Intent(getActivity(), ReaderPopupWebActivity.class)
							.putExtra("TAG_LINK", url);
					startActivity(i);
					getActivity().overridePendingTransition(0, 0);
					return true;
				} else if (getResources().getBoolean(R.bool.preventExternalBrowser) && (url.contains("http") || url.contains("www"))) {
					return true;
				} else if (!activity.book.isDigiMag() && url.contains("vimeo")){
					Intent i = new Intent(getActivity(), ReaderPopupWebActivity.class)
							.putExtra("TAG_LINK", url);
					startActivity(i);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A search term left by the activity is found once after the load and then
				// cleared, so later page loads do not search again.
				if (activity.highlightText != null){
					view.findAll(activity.highlightText);
					activity.highlightText = null;
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						// Neighbouring pager pages also load, so only the visible fragment
						// dismisses the shared loading cover.
						if (getUserVisibleHint()){
							activity.dissmissLoadingCover();
						}
					}
				});
			}
		});

		loadChapters();

		handleBookmarks();
	}

	private void loadChapters(){
		try {
			if (page < activity.book.getChaptersCount()){

				File chapterRight = null;
				// A right chapter exists only for non-magazine spreads and only if it is in range,
				// e.g. with 11 chapters page 10 loads with a null right chapter.
				if (!activity.book.isDigiMag() && activity.isSpread() && page + 1 < activity.book.getChaptersCount()){
					chapterRight = activity.book.getChapterFile(page + 1);
				}
				webView.loadChapterFile(activity.book.getChapterFile(page), chapterRight, activity.delayTime);
			} else {
				// A pager position past the last chapter shows nothing, e.g. tag 6 in spread mode
				// with 11 chapters gives page 12.
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				bookmarkClick.setVisibility(View.GONE);
			}
		} catch (Exception e){
			// Any exception while loading is shown as error text in the web view, and the bookmark
			// tap area is hidden.
			webView.loadData("Error : " + e.getMessage(), "text/html", "utf-8");
			bookmarkClick.setVisibility(View.GONE);
		}
	}

	private void handleBookmarks(){
		// INVISIBLE rather than GONE keeps the ribbon laid out, so the slide animations below can
		// show or hide it in place.
		if(getIsBookmarked(page)) {
			bookmark.setVisibility(View.VISIBLE);
		} else {
			bookmark.setVisibility(View.INVISIBLE);
		}
		bookmarkClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Removal is immediate and drops only the first bookmark at this page; adding goes
				// through the page script, which calls bookmark(...) back with the text to use as
				// the label.
				if(getIsBookmarked(page)){
					//Remove Bookmark
					ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);
					for(int i = 0; i < bookmarks.size(); i++) {
						Bookmark tempB = bookmarks.get(i);
						if(tempB.pos == page) {
							bookmarks.remove(i);
							break;
						}
					}
					activity.book.storeBookmarks(activity, activity.user.id, bookmarks);

					AnimateView.hideSlideTopOld(activity, bookmark, 150);

				} else {
					//Add bookmark
					if (activity.book.isDigiMag()){
						// Magazines send the whole body text as the label, while books call the
						// page's own bookmark() function.
						webView.loadJavaScript("window.JSInterface.bookmark(document.body.innerText);");
					} else {
						webView.loadJavaScript("window.JSInterface.bookmark(bookmark());");
					}
				}
			}
		});

		//Handle Spreads
		if (activity.isSpread()){
			// In spread mode the left tap area moves to the start edge and the second tap area is
			// shown for the right page.
			FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) bookmarkClick.getLayoutParams();
			l.gravity = Gravity.START;
			bookmarkClick.setLayoutParams(l);
			bookmarkClickSpread.setVisibility(View.VISIBLE);

			if(getIsBookmarked(page + 1)) {
				bookmarkSpread.setVisibility(View.VISIBLE);
			} else {
				bookmarkSpread.setVisibility(View.INVISIBLE);
			}
			bookmarkClickSpread.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					if(getIsBookmarked(page + 1)){
						//Remove Bookmark
						ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);

						for(int i = 0; i < bookmarks.size(); i++) {
							Bookmark tempB = bookmarks.get(i);
							if(tempB.pos == page + 1) {
								bookmarks.remove(i);
								break;
							}
						}

						activity.book.storeBookmarks(activity, activity.user.id, bookmarks);
						AnimateView.hideSlideTopOld(activity, bookmarkSpread, 150);

					} else {
						//Add bookmark
						webView.loadJavaScript("window.JSInterface.bookmarkSpread(bookmarkSpread());");
					}
				}
			});
		} else {
			bookmarkClickSpread.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the full list from storage on every call and scans it for a bookmark at pos.
	 */
	public boolean getIsBookmarked(int pos) {
		ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);
		for(int i = 0; i < bookmarks.size(); i++) {
			Bookmark tempB = bookmarks.get(i);
			if(tempB.pos == pos) {
				return true;
			}
		}
		return false;
	}

	//Highlights =================================================================================

	public void storeHighlights(final String orgText, final long id, final String highlightsJSON, final int pos){
		// Runs on the calling main thread, in order with the other reads and writes of stored highlights.
		ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

		// Every stored entry for this page gets the new JSON, which describes the page's
		// highlights together; the new highlight is then appended, the list stored, and its note
		// dialog opened.
		for (int i = 0; i < highlights.size(); i++){
			Highlight stored = highlights.get(i);
			if(stored.pos == pos) {
				stored.JSON = highlightsJSON;
			}
		}
		Highlight h = new Highlight(pos, webView.getCurrentProgress(), id, orgText, highlightsJSON);
		highlights.add(h);

		activity.book.storeHighlights(activity, activity.user.id, highlights);

		selectHighlight(id);
	}

	public String restoreHighlightsJSON(int pos){
		ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

		for(int i = 0; i < highlights.size(); i++) {
			Highlight stored = highlights.get(i);
			if(stored.pos == pos) {
				return stored.JSON;
			}
		}
		// The empty string is returned to the page script when no highlight is stored for pos.
		return "";
	}

	/**
	 * After a removal i is decremented so the element that shifted into slot i is still checked.
	 */
	public void removeHighlight(final long id, final String highlightsJSON, final int pos){
		ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);
		for(int i = 0; i < highlights.size(); i++) {
			Highlight h = highlights.get(i);
			if (h.id == id){
				highlights.remove(i);
				i--;
			} else if (h.pos == pos){
				h.JSON = highlightsJSON;
				if (TextUtils.isEmpty(h.JSON) || h.JSON.equals("[]")){
					highlights.remove(i);
					i--;
				}
			}
		}
		activity.book.storeHighlights(activity, activity.user.id, highlights);
	}

	public void selectHighlight(final long id){
		ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

		for(int i = 0; i < highlights.size(); i++) {
			Highlight tempH = highlights.get(i);

			// Opens the note dialog for the first entry with this id; if no entry matches, nothing
			// is shown.
			if(tempH.id == id) {
				showHighlight(tempH);
				break;
			}
		}
	}

	/**
	 * Rewrites the JSON of every entry on page pos and stores the list; entries are neither added
	 * nor removed.
	 */
	public void changeHighlight(long id, String highlightsJSON, int pos){
		ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);
		for (int i = 0; i < highlights.size(); i++){
			Highlight h = highlights.get(i);
			if (h.pos == pos){
				h.JSON = highlightsJSON;
			}
		}
		activity.book.storeHighlights(activity, activity.user.id, highlights);
	}

	private void showHighlight(Highlight highlight){
		// The dialog is given this fragment's web view along with the highlight.
		DialogFragmentNote dialogFragmentNote = DialogFragmentNote.newInstance(highlight, webView);
		dialogFragmentNote.show(activity.getSupportFragmentManager(), "");
	}

	// Javascript interface for the current page ======================================================

	public class JavaScriptInterface {

		@JavascriptInterface
		public void showImage(String url){
		}

		/**
		 * Bridge calls arrive on a WebView background thread, so link handling is posted to the UI
		 * thread before starting activities or changing pages.
		 */
		@JavascriptInterface
		public void onLinkClick(final String link){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.book.isDigiMag() && new File(link).getName().contains("-esen")){
						Intent i = new Intent(getActivity(), ReaderPopupWebActivity.class)
								.putExtra("TAG_LINK", link);
						startActivity(i);
					} else {
						try {
							// In spread mode the chapter index is halved to a pager position, e.g.
							// chapter 7 goes to position 3; if resolving throws, the link is
							// treated as a URL.
							int chapter = activity.book.getChapterPosFromContent(link);

							activity.goToPage(chapter / (activity.isSpread() ? 2 : 1), false);
						} catch (Exception e){
							e.printStackTrace();
							// Treat as URL
							Uri uri = Uri.parse(link);
							// Vimeo links open in the popup; other absolute URIs open in an
							// outside app only when lockDown is off, and a missing handler is
							// caught.
							if (link.contains("vimeo")){
								getContext().startActivity(new Intent(getContext(), ReaderPopupWebActivity.class).putExtra("TAG_LINK", link));
							} else if (uri.isAbsolute() && !activity.lockDown) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(link));
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException ex) {
									ex.printStackTrace();
								}
							}
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void bookmark(final String firstLine){
			// Both bookmark callbacks go through doBookmark: this one for the left page and its
			// ribbon, bookmarkSpread for page + 1 and its ribbon.
			doBookmark(page, firstLine, bookmark);
		}

		@JavascriptInterface
		public void bookmarkSpread(final String firstLine){
			doBookmark(page + 1, firstLine, bookmarkSpread);
		}

		private void doBookmark(final int pos, final String firstLine, final View mark){
			// Storage work runs on a new thread, and only the ribbon animation is posted back to
			// the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);

					// Blank text, or text of three characters or fewer, is replaced by a page
					// label, e.g. pos 4 becomes "Page 5".
					if(firstLine.replace(" ", "").isEmpty() || firstLine.length() <= 3) {
						bookmarks.add(new Bookmark(pos,"Page " + (pos + 1)));
					} else {
						bookmarks.add(new Bookmark(pos,firstLine));
					}

					activity.book.storeBookmarks(activity, activity.user.id, bookmarks);

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AnimateView.showSlideTopOld(activity, mark, 150);
						}
					});
				}
			}).start();
		}
		
		@JavascriptInterface
		public void onTextCopy(final String text){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Only the text before the first line break is copied.
					String toCopy = text.split("\\n")[0];

					ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("", toCopy);
					clipboard.setPrimaryClip(clip);
				}
			});
		}
		
		@JavascriptInterface
		public void onTextShare(final String text){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					String toShare = text.split("\\n")[0];

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, toShare);
					sendIntent.setType("text/plain");

					// Sharing starts only if some activity can handle the send intent; otherwise
					// the call does nothing.
					if (sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
						getContext().startActivity(sendIntent);
					}
				}
			});
		}

		@JavascriptInterface
		public void onSelectHighlight(final long id){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					selectHighlight(id);
				}
			});
		}

		@JavascriptInterface
		public void onAfterHighlight(final String orgText, final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The highlight is stored against the left or only page; the spread interface
					// uses page + 1.
					storeHighlights(orgText, id, highlightsJSON, page);
				}
			});
		}

		@JavascriptInterface
		public String onLoadHighlightFromJSON(){
			return restoreHighlightsJSON(page);
		}

		@JavascriptInterface
		public void onHighlightRemoved(final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					removeHighlight(id, highlightsJSON, page);
				}
			});
		}

		@JavascriptInterface
		public void onHighlightChanged(final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					changeHighlight(id, highlightsJSON, page);
				}
			});
		}
	}

	// Javascript interface for the second page of a spread ==========================================

	public class JavaScriptInterfaceSpread {

		/**
		 * Highlight callbacks for the right page of a spread mirror JSInterface but key everything
		 * to page + 1; link and bookmark callbacks go through JSInterface only.
		 */
		@JavascriptInterface
		public void onSelectHighlight(final long id) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					selectHighlight(id);
				}
			});
		}

		@JavascriptInterface
		public void onAfterHighlight(final String orgText, final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					storeHighlights(orgText, id, highlightsJSON, page + 1);
				}
			});
		}

		@JavascriptInterface
		public String onLoadHighlightFromJSON(){
			return restoreHighlightsJSON(page + 1);
		}

		@JavascriptInterface
		public void onHighlightRemoved(final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					removeHighlight(id, highlightsJSON, page + 1);
				}
			});
		}

		@JavascriptInterface
		public void onHighlightChanged(final long id, final String highlightsJSON){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					changeHighlight(id, highlightsJSON, page + 1);
				}
			});
		}
	}
}
