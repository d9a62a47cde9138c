/*
 * Shows one book in a full-screen reader. The book and user arrive as JSON in the launching
 * intent. The Book is built on a background thread, and once it is ready the fullscreen bars,
 * toolbar, bottom bar and pager are set up in that order. Each pager item is a chapter, or in
 * fixed-layout spread mode a two-page spread, and an end-of-book item follows unless the build is
 * white-label or the book is local. The last visited page is saved and restored through Book. Each
 * page change can update a seek bar, send analytics hits and add Firestore "flippings" records,
 * while a gesture listener turns edge taps into page turns and central double taps into bar
 * toggles.
 */
package com.bramelia.android.reader.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.common.Helpers.Guide;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.UiHider;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Adapters.ReaderSearchAdapter;
import com.bramelia.android.reader.Fragments.DialogFragmentFont;
import com.bramelia.android.reader.Fragments.DialogFragmentToc;
import com.bramelia.android.reader.Fragments.EndOfBookFragment;
import com.bramelia.android.reader.Fragments.ReaderFragmentFixed;
import com.bramelia.android.reader.Fragments.ReaderFragmentReflowable;
import com.bramelia.android.reader.Models.Book;
import com.bramelia.android.reader.Models.NavPoint;
import com.bramelia.android.reader.Models.ReaderSearchItem;
import com.bramelia.android.reader.Models.SyntheticPage;
import com.bramelia.android.reader.Tansformer.HorizontalFlipTransformation;
import com.bramelia.android.reader.Views.ReaderViewPager;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.Timestamp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Many fields are public, so other classes can read or set the current book, user, search
 * highlight, target position within a chapter and the swipe callback.
 */
@SuppressWarnings("deprecation") public class ReaderActivity extends AppCompatActivity {
	/**
	 * Intent extra keys: TAG_BOOK and TAG_USER carry Gson JSON strings, and TAG_LOCKDOWN carries a
	 * boolean.
	 */
	public static String TAG_BOOK     = "TAG_BOOK";
	public static String TAG_USER     = "TAG_USER";
	public static String TAG_LOCKDOWN = "TAG_LOCKDOWN";

	/**
	 * Action of the broadcast sent at the end of each updateSeekbar call.
	 */
	public static String PAGECHANGEDBROADCAST = "com.bramelia.android.reader.Activities.ReaderActivity.PAGECHANGEDBROADCAST";
	private final Gson    gson                = new Gson();
	public        ReaderViewPager                       viewPager;
	public        eReaderPagerAdapter                   PagerAdapter;
	public        Book                                  book;
	public        User                                  user;
  /**
   * When true, every window focus change runs doLockDown.
   */
  public boolean              lockDown          = false;
	//This is for searching
	public        String                                highlightText;
	/**
	 * Cleared at the start of each single tap, then set when an edge tap turned a page or a
	 * central double tap toggled the bars.
	 */
	public        boolean                               touchConsumed;
	/**
	 * A single Intent object is reused for every page-changed broadcast.
	 */
	public        Intent                                pageChangedIntent = new Intent(PAGECHANGEDBROADCAST);
	// For firestore feature

	FirebaseFirestore fireStoreDB = FirebaseFirestore.getInstance();

	/**
	 * Kept so the second pass of onBackPressed can cancel a Book build that is still running.
	 */
	private       AsyncTask                             bookAsyncTask;
	private       View                                  loading_cover;
	private       ImageView                             loading_cover_imagview;
	private       BooklistListItem                      booklist_item;
	private final Handler                               mHideHandler = new Handler();
	/**
	 * False on the first back press; the delayed runnable in onBackPressed sets it so the next
	 * pass really leaves.
	 */
	private       boolean                               exit;
	private       TextView                              seekbarPagesTextview;
	private       SeekBar                               seekBar;
	private       ViewPager.OnPageChangeListener        onPageChangeListener;
	/**
	 * Becomes true once dissmissLoadingCover has run its animation; until then, page changes do
	 * not auto-hide the bars.
	 */
	private       boolean                               isLoaddingCoverDissmissed = false;
	private       GestureDetectorCompat                 mDetector;
	private       ShowcaseView                          guideView;
	/**
	 * Posted by delayedHideBars to hide the system and reader bars.
	 */
	private final Runnable                              mHideRunnable = new Runnable() {
		@Override public void run() {
			if (mSystemUiHider != null) {
				mSystemUiHider.hide();
			}
		}
	};
	public UiHider      mSystemUiHider;
	SearchView searchView;
	/**
	 * For reflowable books, edge taps first ask this to move within the current chapter; the pager
	 * moves to the next chapter only when it returns false. A null value makes reflowable edge
	 * taps do nothing.
	 */
	public       PageSwipeInterface                    pageSwipeInterface;
	private final Handler                               delayTimeHandler = new Handler();
	/**
	 * Resets delayTime to 0 once the delay passed to refreshViewPager has elapsed, so delayTime is
	 * non-zero only during that window.
	 */
	private final Runnable                              delayTimerRunnable = new Runnable() {
		@Override public void run() {
			delayTime = 0;
		}
	};
	private final Handler lockdownHandler = new Handler();
	/**
	 * Closes any open system dialogs, then on Lollipop and later moves this activity's task back
	 * to the front.
	 */
	private final Runnable lockDownRunnable = new Runnable() {
		@Override
		public void run() {
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			sendBroadcast(closeDialog);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				am.moveTaskToFront(getTaskId(), 0);
			}
		}
	};
	/**
	 * Slide animation length in milliseconds; onBackPressed waits twice this long before
	 * finishing.
	 */
	private final int ANIMATION_DURATION = 200;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).applyLanguage(this);
		setContentView(R.layout.reader_activity);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			// Gson returns null for a null string, so a missing user extra leaves user null.
			user = gson.fromJson(extras.getString(TAG_USER), User.class);
			booklist_item = gson.fromJson(extras.getString(TAG_BOOK), BooklistListItem.class);
			// A missing book extra ends the activity before any view or background work starts.
			if (booklist_item == null) {
				Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// Tags later crash reports with the book id.
			crashlytics.setCustomKey("book_id", booklist_item.getId());
			lockDown = extras.getBoolean(TAG_LOCKDOWN, false);

			if (booklist_item != null) {
				setLoadingCover(booklist_item.getCover());
			}

			// Building the Book runs off the UI thread. The task returns null on success or an
			// error message on failure, and it uses the thread pool so it is not queued behind
			// other AsyncTasks.
			bookAsyncTask = (new AsyncTask<String, Integer, String>() {
				@Override
				protected String doInBackground(String[] params) {
					try {
						book = new Book(ReaderActivity.this, booklist_item, user);
						// Runs only after the Book has been constructed, and deletes every file in
						// the app's internal files directory.
						wipeSecureStorage();
						return null;
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
						return e.getMessage() != null ? e.getMessage() : e.toString();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					// A non-null result means the build failed: the message is shown and the
					// activity finishes. Otherwise the reader is set up on the UI thread.
					if (result != null) {
						Toast.makeText(ReaderActivity.this, result + "Here ReaderActivity ", Toast.LENGTH_LONG).show();
						finish();
					} else {
						initializeBook();
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Reports a "Reader" screen view with custom dimensions 1 = user id, 2 = book id, 3 = app name
	 * and 5 = library id.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Check if we should hide home buttons
		if (getResources().getBoolean(R.bool.hideHomeButton)) {
			final Window w = getWindow();
			View decorView = w.getDecorView();
			Utils.hideSystemUI(decorView);
		}

		Tracker t = ((BaseApplication) getApplication()).getDefaultTracker();
		t.setScreenName("Reader");
		t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, user.id).setCustomDimension(2, booklist_item.getId()).setCustomDimension(3, getString(R.string.app_name)).setCustomDimension(5, booklist_item.getLib_id()).build());
	}

	/**
	 * Internal files are deleted again when the activity is destroyed.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		wipeSecureStorage();
	}

	/**
	 * Removes every file returned by fileList(), not only files belonging to this book.
	 */
	private void wipeSecureStorage() {
		String[] fileList = fileList();
		for (String file : fileList) {
			deleteFile(file);
		}
	}

	/**
	 * Called once with the list item's cover before the book loads, then again with null after
	 * initializeBook when the book key is present. The cover stays at half opacity until
	 * dissmissLoadingCover raises it to full.
	 */
	private void setLoadingCover(File cover) {
		loading_cover_imagview = findViewById(R.id.reader_imageview_loadingCover);
		loading_cover_imagview.setAlpha(0.5f);
		loading_cover = findViewById(R.id.reader_layout_loading);
		// When no cover is passed, the book's cover is used if the book is already built.
		if (cover == null && book != null) {
			cover = book.getCover();
		}
		// A missing or unreadable file leaves the image view as the layout defined it.
		if (cover != null && cover.exists()) {
			try {
				loading_cover_imagview.setImageURI(Uri.fromFile(cover));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back works in two passes. The first pass slides the loading cover back in, and after 400 ms
	 * (2 × 200) sets exit, hides the pager and calls this method again. The second pass cancels
	 * the build task and performs the normal back action. A second press inside the 400 ms window
	 * schedules another pass of the same kind.
	 */
	@Override public void onBackPressed() {
		if (exit) {
			if (bookAsyncTask != null) {
				bookAsyncTask.cancel(true);
			}
			super.onBackPressed();
		} else {
			AnimateView.showSlide(loading_cover, AnimateView.ANIMATION_DIRECTION_LEFT, ANIMATION_DURATION);
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					exit = true;
					// The pager does not exist yet while the book is still loading
					if (viewPager != null) {
						viewPager.setVisibility(View.GONE);
					}
					onBackPressed();
				}
			}, (ANIMATION_DURATION * 2));
		}
	}

	/**
	 * Sets up the UiHider and binds bar visibility to slide animations of the top and bottom bars.
	 */
	private void setupFullscreenMode() {
		mSystemUiHider = new UiHider(this, getWindow().getDecorView(), 6);
		mSystemUiHider.setup();
		final View topBar = findViewById(R.id.reader_layout_topBar);
		final View buttomBar = findViewById(R.id.reader_layout_bottomBar);
		// With a navigation bar on Lollipop and later, the bottom bar is padded by the nav bar
		// height so it stays above it.
		if (Utils.hasNavBar(this) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.reader_layout_bottomBarLayout).setPadding(0, 0, 0, Utils.getNavBarHeight(this));
			buttomBar.getAlpha();
		}
		mSystemUiHider.setOnVisibilityChangeListener(new UiHider.OnVisibilityChangeListener() {
			@Override public void onVisibilityChange(boolean visible) {
				if (visible) {
					AnimateView.showSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION);
					AnimateView.showSlide(buttomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION);
				} else {
					// Hiding the bars also clears and collapses the search field.
					if(searchView != null) {
						searchView.setQuery("", false);
						searchView.setIconified(true);
					}
					AnimateView.hideSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION, false);
					AnimateView.hideSlide(buttomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION, false);
				}
			}
		});
	}

	/**
	 * Runs on the UI thread only after the Book was built without error.
	 */
	private void initializeBook() {
		if (book.getBookKey(this, user) != null) {
			setLoadingCover(null);
		}

		// An orientation value of 1 locks portrait and 2 locks landscape. On API 26 exactly the
		// orientation is left unspecified instead, and any other value leaves it unchanged.
		if (book.getOrientation(this) == 1) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (book.getOrientation(this) == 2) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		// The order matters: setupBottomBar creates onPageChangeListener, which setupViewPager
		// then registers, so swapping these calls would register null. Before mDetector is
		// assigned here, touches take the NullPointerException path in dispatchTouchEvent.
		setupFullscreenMode();
		mDetector = new GestureDetectorCompat(ReaderActivity.this, new GestureListener());
		setupToolBar();
		setupBottomBar();
		setupViewPager();
		// After 800 ms the pager jumps to the stored page with restorePosition true. That restores
		// the in-chapter position and replaces the adapter's blank placeholder items.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				goToPage(getCurrentPage(), true);
			}
		}, 800);
	}

	/**
	 * Every touch reaches the gesture detector first, and the views only receive it when the
	 * detector returns false. A null detector during loading is recorded and the touch is
	 * dispatched normally.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent e) {
		try {
			return (this.mDetector.onTouchEvent(e)) || super.dispatchTouchEvent(e);
		} catch (NullPointerException n) {
			FirebaseCrashlytics.getInstance().recordException(n);
			return super.dispatchTouchEvent(e);
		}
	}

	/**
	 * Text settings are hidden for fixed-layout books and search is hidden for reflowable ones, so
	 * each book type shows only one of the two.
	 */
	private void setupToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.reader_toolbar);
		toolbar.inflateMenu(R.menu.reader_menu);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.setTitle(book.getTitle());
		toolbar.setSubtitle(book.getAuthor());
		if (book.isFixedLayout()) {
			toolbar.getMenu().findItem(R.id.reader_menu_textSettings).setVisible(false);
		}
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.reader_menu_textSettings: {
						DialogFragmentFont fragment = DialogFragmentFont.newInstance(findViewById(R.id.reader_menu_textSettings));
						fragment.show(getSupportFragmentManager(), "");
						return true;
					}
					default: {
						return false;
					}
				}
			}
		});
		if (!book.isFixedLayout()) {
			toolbar.getMenu().findItem(R.id.reader_menu_search).setVisible(false);
		}
		// Get the SearchView
		searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.reader_menu_search));

		// Background of the suggestion dropdown
		final SearchAutoComplete autoCompleteTextView = searchView.findViewById(R.id.search_src_text);

		if (autoCompleteTextView != null) {

			autoCompleteTextView.setDropDownBackgroundResource(android.R.color.white);
		}

		ReaderSearchAdapter.setupSearch(this, searchView, new ReaderSearchAdapter.OnItemClick() {
			@Override
			public void onClick(ReaderSearchItem searchItem) {
				// The hit is highlighted and the reader jumps to the start (0f) of its chapter's pager item.
				highlightText = searchItem.searched;
				// In spread mode the hit's page index is halved; for example, page 5 goes to pager
				// item 2.
				goToPage(getCurrentPage(searchItem.pos), 0f);
			}
		});
	}

	/**
	 * Acts only while the cover is still in place (translationX 0). The work is posted with zero
	 * delay so it runs after the current message.
	 */
	public void dissmissLoadingCover() {
		if (loading_cover == null) {
			loading_cover = findViewById(R.id.reader_layout_loading);
		}
		if (loading_cover.getTranslationX() == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					loading_cover_imagview.setAlpha(1f);
					AnimateView.hideScale(findViewById(R.id.reader_progressbar_loading), 50);
					delayedHideBars();
					// The bars are scheduled to hide after one second, and the guide is shown only
					// after the cover has started sliding away.
					AnimateView.hideSlide(loading_cover, AnimateView.ANIMATION_DIRECTION_LEFT, ANIMATION_DURATION, true);
					isLoaddingCoverDissmissed = true;
					showGuide();
				}
			}, 0);
		}
	}

	/**
	 * progress and progress2 are the start and end fractions of the visible part of the chapter.
	 * p1 and p2 are absolute synthetic page indexes. For example, with 10 pages before the
	 * chapter, 8 pages in it, and fractions 0.25 and 0.5, p1 = 10 + 2 = 12 and p2 = 10 + 4 − 1 =
	 * 13, so the label reads "13~14 / N" and pages 13 and 14 are recorded.
	 */
	public void updateSeekbar(float progress, int chapter, float progress2) {
		System.out.println("Update seek bar | Current : " + progress + " , chapter : " + chapter + " , Next : " + progress2);
		if (isLoaddingCoverDissmissed) {
			if (mSystemUiHider != null) {
				mSystemUiHider.hide();
			}
		}
		int accSynPages;
		try {
			// If the accumulated count for the chapter cannot be read, the total synthetic page
			// count is used instead.
			accSynPages = book.getAccSyntheticPages(chapter);
		} catch (Exception e) {
			accSynPages = book.getSyntheticPages().size();
			e.printStackTrace();
		}
		book.storeLastVisitedPageInChapter(this, user.id, progress);
		System.out.println("accChapter : " + accSynPages + ", total chapter pages : " + book.getTotalPages(chapter));
		int p1 = accSynPages + ((int) Math.floor(progress * book.getTotalPages(chapter)));
		int p2 = accSynPages + ((int) Math.floor(progress2 * book.getTotalPages(chapter))) - 1;
		seekBar.setProgress(p1);
		// The total shown is seek bar max + 1, which includes the end-of-book slot when one
		// exists.
		int someUtilityVariable = seekBar.getMax() + 1;
		seekbarPagesTextview.setText(String.valueOf(p1 + 1) + (p2 > p1 ? "~" + String.valueOf(p2 + 1) : "") + " / " + String.valueOf(someUtilityVariable));

		String total_pages = String.valueOf(someUtilityVariable);
		// One Firestore record is added per visible page. When p2 is below p1, for example when
		// both fractions are equal, the loop records nothing.
		for (int i = p1; i <= p2; i++) {
			int page_no = i + 1;
			sendReadingDataToFirebase(user.id, book.getId(), String.valueOf(page_no), total_pages);
		}
		sendPageChangeEvent();
		sendBroadcast(pageChangedIntent);
	}

	/**
	 * Each call adds a new document with no deduplication, so the same page can be recorded many
	 * times. Page numbers and totals are stored as strings. The write is asynchronous, and success
	 * or failure is only logged.
	 */
	private void sendReadingDataToFirebase(String user_id, String book_id, String page_no, String total_pages) {
		Log.d("ReaderActivity", "sendReadingDataToFirebase: " + getString(R.string.app_name) + " " + user_id  + " " + book_id + " " + page_no + " " + total_pages);

		Map<String, Object> data = new HashMap<>();
		data.put("app", getString(R.string.app_name));
		data.put("user_id", user_id);
		data.put("book_id", book_id);
		data.put("page_no", page_no);
		data.put("total_pages", total_pages);
		// Local device time alongside the server time
		data.put("event_timestamp", new Timestamp(new Date()));
		// Filled in by Firestore when the write reaches the server.
		data.put("server_timestamp", FieldValue.serverTimestamp());

		fireStoreDB.collection("flippings")
			.add(data)
			.addOnSuccessListener(documentReference -> Log.d("ReaderActivity", "DocumentSnapshot written with ID: " + documentReference.getId()))
			.addOnFailureListener(e -> Log.d("ReaderActivity", "Error adding document", e));
	}
	/**
	 * Sends a "Page Changed" analytics event with the same custom dimensions as the screen view in
	 * onResume.
	 */
	public void sendPageChangeEvent(){
		((BaseApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Reader Statistics").setAction("Page Changed").setLabel(booklist_item.getId()).setCustomDimension(1, user.id).setCustomDimension(2, booklist_item.getId()).setCustomDimension(3, getString(R.string.app_name)).setCustomDimension(5, booklist_item.getLib_id()).build());
	}
	/**
	 * Passing true for preventOnSetAdapter makes every item a blank Fragment until the first
	 * goToPage(int, boolean) call clears the flag.
	 */
	private void setupViewPager() {
		viewPager = (ReaderViewPager) findViewById(R.id.reader_viewpager);
		PagerAdapter = new eReaderPagerAdapter(getSupportFragmentManager(), book.getChaptersCount(), book.isFixedLayout(), true);
		viewPager.setAdapter(PagerAdapter);
		viewPager.addOnPageChangeListener(onPageChangeListener);
		HorizontalFlipTransformation fragmentTransformer = new HorizontalFlipTransformation();
		fragmentTransformer.setEnableScale(true);
		fragmentTransformer.setScaleAmountPercent(10f);
		// The transformer flips pages horizontally with a 10% scale effect, and the first argument
		// reverses the drawing order.
		viewPager.setPageTransformer(true, fragmentTransformer);
	}

	/**
	 * Shows the double-tap hint when the stored per-user flag reads true. The flag is stored false
	 * before the guide appears, so the hint shows once per user.
	 */
	private void showGuide() {
		if (Storage.restoreBooleanTrue(this, "BOOKLIST_TAG_GUIDE_EREADER", user.id)) {
			// Temporary centered view that the guide points at
			final FrameLayout parent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
			final View tempView = new View(this);
			// A 15 dp square centred in the content view gives the guide a target. It is removed
			// again after 800 ms.
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()),
				Gravity.CENTER);
			params.gravity = Gravity.CENTER;
			tempView.setLayoutParams(params);
			parent.addView(tempView);

			Storage.storeBoolean(this, false, "BOOKLIST_TAG_GUIDE_EREADER", user.id);
			guideView = Guide.showViewGuide(this, tempView, "Double tap screen to show menu", null);
			if (mSystemUiHider != null) {
				mSystemUiHider.hide();
			}
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					parent.removeView(tempView);
				}
			}, 800);
		}
	}

	/**
	 * Removing any pending hide first makes repeated calls restart the one-second timer instead of
	 * stacking hides.
	 */
	private void delayedHideBars() {
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, 1000);
	}

	/**
	 * The seek bar range counts one extra slot for the end-of-book item when the build is not
	 * white-label and the book is not local. For example, a remote fixed-layout book with 20
	 * chapters gets max 20, and the label shows a total of 21.
	 */
	private void setupBottomBar() {
		ImageButton toc = (ImageButton) findViewById(R.id.reader_imageButton_toc);
		toc.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				DialogFragmentToc fragment = DialogFragmentToc.newInstance(view);
				fragment.show(getSupportFragmentManager(), "");
			}
		});
		seekbarPagesTextview = (TextView) findViewById(R.id.reader_textView_seekbar);
		seekBar = (SeekBar) findViewById(R.id.reader_seekbar);
		if (book.isFixedLayout()) {
			int max = book.getChaptersCount() - 1;
			if (!getResources().getBoolean(R.bool.isWhiteLabel) && !booklist_item.isLocal()) {
				max++;
			}
			seekBar.setMax(max);
			// getCurrentPage returns a pager item, which is half the page index in spread mode.
			seekBar.setProgress(getCurrentPage());

			// Send reading data to Firebase with updated info
			int page_no = seekBar.getProgress() + 1;
			int total_pages = seekBar.getMax() + 1;
			seekbarPagesTextview.setText(page_no + " / " + total_pages);
			sendReadingDataToFirebase(user.id, book.getId(), String.valueOf(page_no), String.valueOf(total_pages));

			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Runs for every progress change, including the setProgress calls in
				// onPageSelected, so each fixed-layout page change writes one Firestore record.
				@Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
					int page_no = i + 1;
					int total_pages = seekBar.getMax() + 1;
					seekbarPagesTextview.setText(page_no + " / " + total_pages);
					sendReadingDataToFirebase(user.id, book.getId(), String.valueOf(page_no), String.valueOf(total_pages));
				}

				@Override public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// Releasing on the end slot jumps straight to that pager item. Otherwise the page
				// is halved in spread mode; for example, progress 7 goes to item 3.
				@Override public void onStopTrackingTouch(SeekBar seekBar) {
					if (!getResources().getBoolean(R.bool.isWhiteLabel) && !booklist_item.isLocal() && seekBar.getProgress() == book.getChaptersCount()) {
						viewPager.setCurrentItem(seekBar.getProgress(), false);
					} else {
						goToPage(seekBar.getProgress() / (isSpread() ? 2 : 1), false);
					}
				}
			});
		} else {
			// For reflowable books the seek bar counts synthetic pages rather than chapters.
			int max = book.getSyntheticPages().size() - 1;
			if (!getResources().getBoolean(R.bool.isWhiteLabel) && !booklist_item.isLocal()) {
				max++;
			}
			seekBar.setMax(max);
			seekBar.setProgress(seekBar.getProgress());
			seekbarPagesTextview.setText((seekBar.getProgress() + 1) + " / " + (seekBar.getMax() + 1));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Only user drags update the label here; programmatic changes are labelled by
				// updateSeekbar.
				@Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
					if (b)
						seekbarPagesTextview.setText((i + 1) + " / " + (seekBar.getMax() + 1));
				}

				@Override public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// The end slot equals the synthetic page count, which can exceed the pager's item
				// count, and ViewPager clamps it to the last item, the end page. Otherwise the
				// synthetic page gives both the chapter and the fraction within it.
				@Override public void onStopTrackingTouch(SeekBar seekBar) {
					if (!getResources().getBoolean(R.bool.isWhiteLabel) && !booklist_item.isLocal() && seekBar.getProgress() == book.getSyntheticPages().size()) {
						viewPager.setCurrentItem(seekBar.getProgress(), true);
					} else {
						SyntheticPage synPage = book.getSyntheticPages().get(seekBar.getProgress());
						goToPage(synPage.currentChapter, synPage.currentProgress);
					}
				}
			});
		}

		// Built here and registered later in setupViewPager.
		onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int i, float v, int i2) {
			}

			@Override public void onPageSelected(int position) {
				// The stored value is in page units. For example, in spread mode item 3 stores 6,
				// and getCurrentPage halves it back to 3.
				int i = position * (isSpread() ? 2 : 1);
				if (book.isFixedLayout()) {
					seekBar.setProgress(i);
				}
				book.storeLastVisitedPage(ReaderActivity.this, user.id, i);
				if (isLoaddingCoverDissmissed) {
					if (mSystemUiHider != null) {
						mSystemUiHider.hide();
					}
				}
				gotopage = false;
				sendPageChangeEvent();
			}

			// For reflowable books touch is disabled while the pager settles, and the edge-tap
			// handlers check this before turning pages.
			@Override public void onPageScrollStateChanged(int state) {
				viewPager.setDisableTouch(book.isFixedLayout() ? false : state == ViewPager.SCROLL_STATE_SETTLING);
			}
		};
	}

	public void refreshViewPager() {
		refreshViewPager(0);
	}

	public int delayTime;
	public float goToPageInChapter = 0;
	/**
	 * delayTime holds the given delay until delayTimerRunnable resets it. The current page is read
	 * before notifyDataSetChanged, which rebuilds every fragment because getItemPosition returns
	 * POSITION_NONE and can move the pager.
	 */
	public void refreshViewPager(int delay){
		if (viewPager != null && viewPager.getAdapter() != null) {
			delayTime = delay;
			delayTimeHandler.removeCallbacks(delayTimerRunnable);
			delayTimeHandler.postDelayed(delayTimerRunnable, delayTime);

			final int currentPage = getCurrentPage();
			viewPager.getAdapter().notifyDataSetChanged();
			goToPage(currentPage, true);
		}
	}

	/**
	 * Spread mode depends on orientation, so the pager is rebuilt, with delayTime set to 800 ms.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (guideView != null) {
			guideView.hide();
		}
		refreshViewPager(800);
	}

	/**
	 * Set true by programmatic navigation and cleared by onPageSelected.
	 */
	boolean gotopage = false;
	/**
	 * Does nothing when already on the page, unless restorePosition is set, which also reloads the
	 * saved in-chapter position. The first call that finds preventOnSetAdapter set clears it and
	 * refreshes the adapter, replacing the blank placeholders with real fragments.
	 */
	public void goToPage(int page, boolean restorePosition) {
		if (page != getCurrentPage() || restorePosition) {
			if (restorePosition) {
				goToPageInChapter = book.restoreLastVisitedPageInChapter(this, user.id);
			}
			gotopage = true;
			viewPager.setCurrentItem(page, true);
			if (PagerAdapter != null && PagerAdapter.isPreventOnSetAdapter()) {
				PagerAdapter.setPreventOnSetAdapter();
				PagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores the in-chapter target before moving. When the target item is the current item or a
	 * neighbour of it, the adapter is refreshed so those fragments are recreated. Any exception is
	 * only recorded.
	 */
	public void goToPage(int page, float goToPageInChapter) {
		try {
			//If the same page (or next or previous) its being loaded, don't get a "blank frame screen"
			boolean BlankPageWorkAround = (page == viewPager.getCurrentItem() || page == viewPager.getCurrentItem() - 1 || page == viewPager.getCurrentItem() + 1);
			this.goToPageInChapter = goToPageInChapter;
			gotopage = true;
			viewPager.setCurrentItem(page, true);
			if(viewPager.getAdapter() != null && BlankPageWorkAround) {
				viewPager.getAdapter().notifyDataSetChanged();
			}
		} catch (Exception n) {
			FirebaseCrashlytics.getInstance().recordException(n);
		}
	}

	/**
	 * Finds the chapter whose content file name matches the nav point, converts it to a pager
	 * item, and does not restore a saved position. Exceptions are only printed.
	 */
	public void goToPage(NavPoint n) {
		try {
			goToPage(getCurrentPage(book.getChapterPosFromContent(n.content.getName())), false);
			viewPager.getAdapter().notifyDataSetChanged();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Converts the stored last visited page into a pager item.
	 */
	public int getCurrentPage() {
		return getCurrentPage(book.restoreLastVisitedPage(this, user.id));
	}

	public int getCurrentPage(int currentPage) {
		if (isSpread()) {
			// In spread mode two pages share one item; for example, page 7 maps to item 3.
			return (int) Math.floor(currentPage / 2f);
		} else {
			return currentPage;
		}
	}

	/**
	 * Digital magazines and reflowable books never use spreads. For fixed layout, spread value 1
	 * means landscape only, 2 portrait only and 3 always; 4 behaves like 1, and any other value
	 * means no spread.
	 */
	public boolean isSpread() {
		if (book.isDigiMag()) {
			return false;
		} else if (book.isFixedLayout()) {
			switch (book.getSpread(this)) {
				case 1: {
					return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				}
				case 2: {
					return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				}
				case 3: {
					return true;
				}
				case 4: {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						return true;
					} else {
						return false;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	public String getBookKey() {
		return book.getBookKey(this, user);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		doLockDown();
	}

	/**
	 * Runs lockDownRunnable immediately and again at 100, 300 and 500 ms, four times in all per
	 * focus change.
	 */
	public void doLockDown() {
		if (lockDown) {
			lockdownHandler.post(lockDownRunnable);
			lockdownHandler.postDelayed(lockDownRunnable, 100);
			lockdownHandler.postDelayed(lockDownRunnable, 300);
			lockdownHandler.postDelayed(lockDownRunnable, 500);
		}
	}

	/**
	 * GestureListener always passes true for override. A false return means no further page exists
	 * in that direction within the chapter, so the pager itself moves.
	 */
	public interface PageSwipeInterface {
		public boolean goToNextPage(boolean override);

		public boolean goToPreviousPage(boolean override);
	}

	/**
	 * size is the chapter count. The flag starts true, so getItem returns empty Fragments until
	 * goToPage clears it.
	 */
	public class eReaderPagerAdapter extends FragmentStatePagerAdapter {
		private boolean preventOnSetAdapter = false;
		private final int size;
		private final boolean isFixedLayout;

		/**
		 * Despite the name, this clears the flag.
		 */
		void setPreventOnSetAdapter() {
			preventOnSetAdapter = false;
		}

		boolean isPreventOnSetAdapter() {
			return preventOnSetAdapter;
		}

		eReaderPagerAdapter(FragmentManager fm, int size, boolean isFixedLayout, boolean preventOnSetAdapter) {
			super(fm);
			Log.d("eReaderPagerAdapter", "eReaderPagerAdapter: isFixedLayout " + isFixedLayout);
			this.size = size;
			this.preventOnSetAdapter = preventOnSetAdapter;
			this.isFixedLayout = isFixedLayout;
		}

		@NonNull @Override public Fragment getItem(int position) {
			if (preventOnSetAdapter) {
				return new Fragment();
			} else if (!getResources().getBoolean(R.bool.isWhiteLabel) && !booklist_item.isLocal() && position == getCount() - 1) {
				return new EndOfBookFragment();
			} else {
				return isFixedLayout ? ReaderFragmentFixed.newViewpagerInstance(position) : ReaderFragmentReflowable.newViewpagerInstance(position);

			}
		}

		@Override public int getCount() {
			// In spread mode each item shows two pages; an extra end page is added when needed
			int s = this.size;
			if (isFixedLayout && isSpread()) {
				// For example, a fixed-layout book with 21 pages in spread mode gets ceil(10.5) =
				// 11 items, plus one end page for 12.
				s = (int) Math.ceil(this.size / 2f);
			}
			if (getResources().getBoolean(R.bool.isWhiteLabel) || booklist_item.isLocal()) {
				return s;
			}
			return s + 1;
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all items.
		 */
		@Override public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Digital magazines skip edge handling. The page-turn zones are the side strips of width
		 * reader_sidetouch, excluding the top and bottom bands of height reader_toptouch.
		 */
		@Override public boolean onSingleTapUp(MotionEvent e) {
			touchConsumed = false;

			if (book.isDigiMag()) {
				return super.onSingleTapUp(e);
			}

			final float width = viewPager.getWidth();
			final float height = viewPager.getHeight();
			final float ssizx = getResources().getDimension(R.dimen.reader_sidetouch);
			final float ssizy = getResources().getDimension(R.dimen.reader_toptouch);

			final float x = e.getX();
			final float y = e.getY();

			// Taps on the left or right edge turn the page
			if (x < ssizx && y > ssizy && y < height - ssizy) {
				goToPreviousPage();
				touchConsumed = true;
				// Turning the event into a cancel means the views that receive it afterwards do
				// not also treat the tap as a release.
				e.setAction(MotionEvent.ACTION_CANCEL);
			} else if (x > width - ssizx && y > ssizy && y < height - ssizy) {
				goToNextPage();
				touchConsumed = true;
				e.setAction(MotionEvent.ACTION_CANCEL);
			}

			return super.onSingleTapUp(e);
		}

		/**
		 * Fixed layout simply steps the pager back. For reflowable books the callback gets the
		 * first chance, and the step happens only when it declines, touch is enabled and the
		 * callback is set.
		 */
		void goToPreviousPage() {
			try {
				if(book.isFixedLayout()){
					if (viewPager.getCurrentItem() > 0) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
					}
				} else {
					if (pageSwipeInterface != null && !viewPager.getDisableTouch() && !pageSwipeInterface.goToPreviousPage(true)) {
						if (viewPager.getCurrentItem() > 0) {
							viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
						}
					}
				}
			} catch (Exception n) {
				FirebaseCrashlytics.getInstance().recordException(n);
			}
		}

		/**
		 * The pager never moves past its last item, the end-of-book page when it exists. The
		 * callback rules match goToPreviousPage.
		 */
		void goToNextPage() {
			try {
				if(book.isFixedLayout()){
					if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					}
				} else {
					if (pageSwipeInterface != null && !viewPager.getDisableTouch() && !pageSwipeInterface.goToNextPage(true)) {
						if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
						}
					}
				}
			} catch (Exception n) {
				FirebaseCrashlytics.getInstance().recordException(n);
			}
		}

		/**
		 * Only a double tap in the central area, outside the edge strips and the top and bottom
		 * bands, toggles the bars.
		 */
		@Override public boolean onDoubleTap(MotionEvent e) {
			final float width = viewPager.getWidth();
			final float height = viewPager.getHeight();
			final float ssizx = getResources().getDimension(R.dimen.reader_sidetouch);
			final float ssizy = getResources().getDimension(R.dimen.reader_toptouch);

			final float x = e.getX();
			final float y = e.getY();

			if (x > ssizx && x < width - (ssizx) && y > ssizy && y < height - ssizy) {
				doubleTap();
				touchConsumed = true;
			}
			return super.onDoubleTap(e);
		}

		/**
		 * Toggling the bars also dismisses the guide if it was shown.
		 */
		void doubleTap() {
			if (mSystemUiHider != null) {
				mSystemUiHider.toggle();
			}
			if (guideView != null) {
				guideView.hide();
			}
		}
	}
}
