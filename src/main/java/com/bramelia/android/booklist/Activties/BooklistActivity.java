/*
 * Hosts the signed-in user's main screen. It rebuilds the User from JSON in the launch intent,
 * then swaps content fragments in one container in response to the bottom navigation bar,
 * notification and deep-link extras, and e-library picks. onCreate must decode the user first,
 * because the handlers after it read user.id or pass the user on. The booklist is read offline at
 * creation and refreshed online on each resume, and each result is relayed to whatever listener
 * other code has put in onBooklist_fetchListener. It also handles the results of storage, camera
 * and location permission requests, and a beacon broadcast that enters or leaves lock task mode.
 */
package com.bramelia.android.booklist.Activties;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Adapters.OnELibraryItemListener;
import com.bramelia.android.booklist.Fragments.BooklistFragmentBookFair;
import com.bramelia.android.booklist.Fragments.BooklistFragmentHome;
import com.bramelia.android.booklist.Fragments.BooklistFragmentMore;
import com.bramelia.android.booklist.Fragments.BooklistFragmentMylibrary;
import com.bramelia.android.booklist.Fragments.BooklistFragmentResources;
import com.bramelia.android.booklist.Fragments.BooklistFragmentStore;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Helpers.BooklistListLocal;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.profile.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class BooklistActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnELibraryItemListener, ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Key under which the user travels as JSON: onCreate reads it, and the scanner and beacon
	 * activities are started with it.
	 */
	public static final String USER_EXTRA = "https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login";
	private static final String TAG = "BooklistActivity";
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String PERMISSION_LOCATION_FINE = Manifest.permission.ACCESS_FINE_LOCATION;
	/**
	 * Request codes 101, 102 and 103 are matched in onRequestPermissionsResult, and 105 is
	 * excluded in onActivityResult, so each must stay distinct.
	 */
	public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
	public static final int PERMISSION_REQUEST_CAMERA = 102;
	public static final int PERMISSION_REQUEST_LOCATION_COARSE = 103;
	public static final int REQUEST_CODE_OF_TEXT_FILE = 105;
	public static final String BEACON_TAG_BROADCAST = "BEACON_TAG_BROADCAST";
	public static final String EXTRA_BEACON_TAG = "BEACON_TAG_BROADCAST";
	public static final String NOTIFICATION_BEACON_EXTRA = "BEACON_TAG_STATE";
	public static final String NOTIFICATION_BOOK_EXTRA = "TAG_BOOK";
	public static final String SITELOAD_EXTRA = "SITELOAD_TAG";
	/**
	 * openFragment gives every fragment this tag, so findFragmentByTag with it returns the
	 * fragment currently on screen.
	 */
	public static final String CURRENT_FRAGMENT_TAG = "current_fragment";
	public BooklistList booklist;
	private BottomNavigationView bottomNavigationView;
	private NavigationView navigationView;
	private ActionMode lastActionMode;
	private SwitchCompat beaconSwitch;
	private BooklistElibOptionsDialog booklistElibOptionsDialog;
	private FirebaseAnalytics mFirebaseAnalytics;
	public User user;
	/**
	 * Filled in from outside this class; when it is null, fetch results are only stored in
	 * booklist_items.
	 */
	public BooklistList.OnBooklistFetchListener onBooklist_fetchListener;
	/**
	 * Null until the first fetch answers; onFail replaces a null with an empty list.
	 */
	public ArrayList<BooklistListItem> booklist_items;
	private String appName;
	/**
	 * Book id taken from the launch intent and held until a fetched list contains it; openBookById
	 * then opens it and this is reset to null.
	 */
	private String openBookByID = null;
	private boolean goToSubscibe = false;
	/**
	 * Stays true for one second after the first back press; a second press inside that window
	 * exits.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booklist_activity);
		bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		Resources resources = getResources();
		appName = getResources().getString(R.string.app_name).toLowerCase();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(resources.getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		Intent loginIntent = getIntent();
		Bundle bundle = loginIntent.getExtras();
		// The launch intent must carry extras holding the user JSON, because bundle is used here
		// without a null check.
		String userString = bundle.getString(USER_EXTRA);

		Gson gson = new Gson();
		this.user = gson.fromJson(userString, User.class);

		// Remember the last logged-in user
		User.storeLastLoggedin(this, user.id);

		// Analytics
		mFirebaseAnalytics.setUserId(user.id);
		crashlytics.setUserId(user.id);

		// Order matters: handleSideload removes file paths and "subscribe" from the SITELOAD_TAG
		// extra before handleOpenBookfromUrl treats whatever is left as a book id, and setupDrawer
		// opens the first fragment before an FCM redirect can open the store on top of it.
		handleSideload();
		setupDrawer();
		fetchOfflineBooklist();
		handFcmNotification();
		handleNotifications();
		handleOpenBookfromUrl();
		// Built on every onCreate; a rating that fails the threshold of 3 only dismisses the
		// dialog, with no further step.
		new RatingDialog.Builder(this)
				.threshold(3)
				.session(7)
				.onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
					@Override
					public void onThresholdFailed(RatingDialog dialog, float rating, boolean thresholdCanceled) {
						dialog.dismiss();
					}
				}).build().show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Request storage permission
		if (ContextCompat.checkSelfPermission(this, PERMISSION_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{PERMISSION_WRITE_EXTERNAL_STORAGE},
					PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE
			);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(BEACON_TAG_BROADCAST);
		// The receiver is registered only for one specific app name, and onDestroy unregisters it
		// under the same check, so the two conditions must stay in step.
		if (appName.equalsIgnoreCase("kpm")) {
			registerReceiver(beaconBroadcastReceiver, intentFilter);
		}
		if (booklist != null) {
			// The online refresh reports through the same listener as the offline read, so a
			// pending openBookByID is retried on each resume.
			booklist.requestListOnline();
		}

		if (beaconSwitch != null) {
			beaconSwitch.setChecked(BeaconService.restoreBeaconState(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appName.equalsIgnoreCase("kpm")) {
			unregisterReceiver(beaconBroadcastReceiver);
		}
	}

	@Override
	public void onBackPressed() {

			// Example: presses at 0 ms and 600 ms exit; presses at 0 ms and 1500 ms only show the
			// toast twice, because the handler has already reset the flag at 1000 ms.
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				// super may pop a back-stack entry, but finish() then closes the activity anyway,
				// so fragment history is not walked back.
				finish();
			} else {
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(BooklistActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 1000);
			}

	}

	public void setupDrawer() {
		// Returning true marks the tapped item as selected; false is returned for any id not
		// handled, including Resources and More when the isKPM flag is false.
		bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
			int id = item.getItemId();

			if (id == R.id.navigation_home) {
				gotoHome();
				return true;
			} else if (id == R.id.navigation_mylibrary) {
				gotoMyLibrary();

				return true;
			} else if (id == R.id.navigation_store) {
				gotoStore();

				return true;
			} else if (id == R.id.navigation_profile) {
				Bundle bundle = new Bundle();
				// user.id must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				bundle.putInt("UID", Integer.parseInt(user.id));
				bundle.putString("LOGIN_KEY", user.loginkey);
				ProfileFragment profileFragment = new ProfileFragment();
				profileFragment.setArguments(bundle);
				openFragment(profileFragment);

				return true;
            }else {
			    if(getResources().getBoolean(R.bool.isKPM)){
                    if (id == R.id.navigation_resources) {
                        gotoResources();
                        return true;

                    }else if (id == R.id.navigation_more) {
                        gotoMore();

                        return true;
                    }
                }

			}
			return false;
		});
		// Picks the starting fragment: the book-fair flag is checked first, then the app name,
		// with the home fragment as the fallback.
		if(getResources().getBoolean(R.bool.isKlibf)){
		    openFragment(new BooklistFragmentBookFair(user.id));
        }else {
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("KPM")) {
                openFragment(new BooklistFragmentMylibrary());
            } else if(appName.equalsIgnoreCase("DBP Digital")) {
                openFragment(BooklistFragmentStore.newInstance());
            }
            else {
                openFragment(new BooklistFragmentHome());
            }
        }
	}
	private void gotoMore() {
        BooklistFragmentMore code = new BooklistFragmentMore();
		openFragment(code);
	}
	private void gotoResources() {
        BooklistFragmentResources code = new BooklistFragmentResources();
		openFragment(code);
	}
	/**
	 * Replaces the content area with the given fragment and adds it to the back stack.
	 */
	public void openFragment(Fragment fragment) {
		// Every call adds to the back stack with no name and tags the new fragment CURRENT_FRAGMENT_TAG.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.replace(R.id.booklist_activity_content, fragment, CURRENT_FRAGMENT_TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void gotoHome() {
		BooklistFragmentHome code = new BooklistFragmentHome();
		openFragment(code);
	}

	public void gotoMyLibrary() {
		BooklistFragmentMylibrary code = new BooklistFragmentMylibrary();
		openFragment(code);
	}

	public void gotoStore() {
        BooklistFragmentStore code = BooklistFragmentStore.newInstance();
        openFragment(code);
	}

	public void openBookInStore(String id){
		// Nothing is opened when a store fragment is already on screen; otherwise a store fragment
		// is opened for this id.
		if(getSupportFragmentManager().findFragmentByTag("current_fragment") instanceof BooklistFragmentStore){

		} else {
            BooklistFragmentStore fragment = BooklistFragmentStore.newInstanceWithSpecificBookID(id);
            openFragment(fragment);
        }
	}

	public void searchStore(String searchWord){
		boolean isWhiteLabel = getResources().getBoolean(R.bool.isWhiteLabel);

		// Each search pushes a new store fragment onto the back stack.
		BooklistFragmentStore fragmentStore = BooklistFragmentStore.newInstanceWithSpecificSearchWord(searchWord);
		openFragment(fragmentStore);
	}

	/**
	 * Get user's MyLibrary offline, notify the caller when finish or just did nothing
	 */
	private void fetchOfflineBooklist() {
		// This local listener shadows the field of the same name; inside it,
		// BooklistActivity.this.onBooklist_fetchListener means the field.
		BooklistList.OnBooklistFetchListener onBooklist_fetchListener = new BooklistList.OnBooklistFetchListener() {
			public void onStart() {

			}

			public void onSuccess(ArrayList<BooklistListItem> items) {

				// A null list leaves booklist_items as it was and is not passed on to the field's
				// listener.
				if (items != null) {
					booklist_items = items;

					if (openBookByID != null) {
						// The pending id is cleared only when the book is found, so a later fetch
						// can still open it.
						if (openBookById(openBookByID)) {
							openBookByID = null;
						}
					}

					if (BooklistActivity.this.onBooklist_fetchListener != null) {
						BooklistActivity.this.onBooklist_fetchListener.onSuccess(items);
					}
				} else {
					Log.d(TAG, "onSuccess: booklist_items is null");
				}
			}

			public void onFail(String errorMessage) {
				// A list kept from an earlier success survives a failed refresh; only a still-null
				// list becomes empty.
				if (booklist_items == null) {
					booklist_items = new ArrayList<BooklistListItem>();
				}

				if (BooklistActivity.this.onBooklist_fetchListener != null) {
					BooklistActivity.this.onBooklist_fetchListener.onFail(errorMessage);
				}
			}

			public void onFinish() {

			}

		};

		// Kept in the booklist field so onResume can ask the same instance for the online list.
		booklist = new BooklistList(this, user, onBooklist_fetchListener);
		booklist.requestListOffline();
	}

	private void handleNotifications() {
		Bundle extras = getIntent().getExtras();
		boolean openBeacon = false;
		BookDownloadService.BookNofitication bookNofitication = null;
		if (extras != null) {
			openBeacon = extras.getBoolean(NOTIFICATION_BEACON_EXTRA);
			// When the book extra is absent, Gson returns null for the null string, so the switch
			// below is skipped.
			bookNofitication = new Gson().fromJson(extras.getString(NOTIFICATION_BOOK_EXTRA), BookDownloadService.BookNofitication.class);

			// Removed so that a later read of the same intent does not act on the notification
			// again.
			getIntent().removeExtra(NOTIFICATION_BEACON_EXTRA);
			getIntent().removeExtra(NOTIFICATION_BOOK_EXTRA);
		}

		// The beacon flag wins; a book notification in the same intent is then ignored.
		if (openBeacon) {
			openBeaconActivity();
		} else if (bookNofitication != null) {
			BooklistItemClick booklistItemClick = new BooklistItemClick(BooklistActivity.this, user, null);
			// Only command 0 acts, opening the item as a list tap would; commands 1 and 2 do
			// nothing.
			switch (bookNofitication.command) {
				case 0:
					booklistItemClick.booklistItemClick(bookNofitication.booklist_item, null);
					break;
				case 1:
					break;
				case 2:
					break;
			}
		}
	}

	private void handFcmNotification() {
		//TODO: Change to a more decent code

		Bundle extras = getIntent().getExtras();
		// Relies on the extras checked in onCreate; the store opens only when both keys are
		// present, and these extras are not removed afterwards.
		String redirect_type = extras.getString("redirect_type");
		String redirect_to = extras.getString("redirect_to");

		if(redirect_type != null && redirect_to != null){

			BooklistFragmentStore fragmentStore = BooklistFragmentStore.newInstanceWithPromo(redirect_type, redirect_to);
			openFragment(fragmentStore);
		}
	}

	/**
	 * To determine whether or not this BooklistActivity is called from external app (sideload).
	 */
	private void handleSideload() {
		try {
			String path = getIntent().getStringExtra(SITELOAD_EXTRA);
            // Any value containing "pdf" or "epub" anywhere is taken as a file path to add to My
            // Library; when the extra is missing, path is null and the outer catch ends the
            // method.
            if (path.contains("pdf") || path.contains("epub")) {
                // Remove the extra from the intent, or else we'd
                // keep adding the same book each time.
                getIntent().removeExtra(SITELOAD_EXTRA);
                try {
                    BooklistListLocal.sideLoad(this, path, user);
					Toast.makeText(BooklistActivity.this, "Book has been successfully added to My Library.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
					Toast.makeText(BooklistActivity.this, "Failed to add book. Book might be corrupted.", Toast.LENGTH_LONG).show();
				}
            }
            // The value "subscribe" sets the flag that callers read through isGoToSubscibe(), and is
            // removed so that handleOpenBookfromUrl doesn't take it for a book id.
            if(path.equalsIgnoreCase("subscribe"))
            {
                getIntent().removeExtra(SITELOAD_EXTRA);
                setGoToSubscibe(true);
            }
		} catch (Exception e) {
			// This means BooklistActivity is called normally.
		}
	}

	private void handleOpenBookfromUrl() {
		try {
			String path = getIntent().getStringExtra(SITELOAD_EXTRA);
			// Whatever value is still here after handleSideload is taken as a book id once its
			// first character is dropped, e.g. "/123" gives "123"; a missing or empty value throws
			// and is caught below.
			if (path.contains("pdf") && path.contains("epub")) {

			} else {
				getIntent().removeExtra(SITELOAD_EXTRA);

				// Only stored, because opening needs booklist_items; the booklist listener's
				// onSuccess opens it once a list arrives.
				openBookByID = path.substring(1);

			}

		} catch (Exception e) {
			// This means BooklistActivity is called normally.
		}
	}

	private boolean openBookById(String id) {
		// Returning false before any list has loaded keeps the id pending for the next onSuccess.
		if (booklist_items == null) {
			return false;
		}

		BooklistItemClick booklistItemClick = new BooklistItemClick(this, user, null);

		for (BooklistListItem item : booklist_items) {
			// Ids match case-insensitively and the first match wins; each item's id must be
			// non-null.
			if (item.getId().equalsIgnoreCase(id)) {
				booklistItemClick.openBookInfo(item, null);
				return true;
			}
		}

		return false;
	}

	/**
	 * Display a pop up menu for logout or deactivation
	 */
	public void popupLogout(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.booklist_drawer_menu_logout, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.booklist_drawer_logout_menu_logout) {
					LoginHelper.logoutAlert(BooklistActivity.this);
				} else if (item.getItemId() == R.id.booklist_drawer_logout_menu_deactivate) {
					LoginHelper.deactivateAlert(BooklistActivity.this, user);
				}

				// Returning true consumes a click on any menu item, including one that matches
				// neither id.
				return true;
			}
		});
		popup.show();
	}


	////////////////// Scanner //////////////////
	public void openScannerActivity() {
		// Check if there is a camera
		if (!Utils.hasBackCamera(this)) {
			Alert.alert(this, getString(R.string.common_sorry), getString(R.string.common_notsupported));
			return;
		}

		// Request camera permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					PERMISSION_REQUEST_CAMERA
			);
		} else {
			navigateToScannerActivity();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE: {
				if (grantResults.length > 0
						&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// The rationale check returns false once the user has chosen not to be asked
					// again, so that branch points to system settings instead.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
						Alert.alert(this, getString(R.string.common_sorry), getString(R.string.storage_permission_not_granted));
					} else {
						Alert.settingPermissionAlert(this, getString(R.string.storage_permission_not_granted), getString(R.string.promote_setting_activity));
					}
				}

			}
			break;

			case PERMISSION_REQUEST_CAMERA: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					navigateToScannerActivity();

				} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					Alert.alert(this, getString(R.string.common_sorry), getString(R.string.camera_permission_not_granted));
				} else {
					Alert.settingPermissionAlert(this, getString(R.string.camera_permission_not_granted), getString(R.string.promote_setting_activity));
				}
				return;
			}

			case PERMISSION_REQUEST_LOCATION_COARSE: {
				if (grantResults.length > 0
						&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION_LOCATION_FINE)) {
						// Both location messages are built by appending string resources to the
						// app name.
						Alert.alert(this, getString(R.string.location_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_location_permission));
					} else {
						Alert.settingPermissionAlert(this, getString(R.string.location_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_location_permission) + getString(R.string.promote_setting_activity));
					}
				}
			}
			break;
		}
	}

	private void navigateToScannerActivity() {
		Intent intent = new Intent(this, ScannerActivity.class);
		Gson gson = new Gson();
		// The user is passed on in the same JSON form this activity receives it in.
		String userString = gson.toJson(user);
		intent.putExtra(USER_EXTRA, userString);
		startActivity(intent);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		return true;
	}
	private final BroadcastReceiver beaconBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String beaconTag = intent.getStringExtra(EXTRA_BEACON_TAG);
			// A tagged broadcast pins the app with startLockTask; an untagged one leaves lock task
			// mode, and only when the app is in it.
			if (beaconTag != null) {
				Log.d(TAG, "Broadcast onReceive: received");
				startLockTask();
			} else {
				if (isAppInLockTaskMode()) {
					stopLockTask();
				}
			}
		}
	};

	private void openBeaconActivity() {
		// Beacons need Bluetooth Low Energy; without it only an alert is shown.
		if(!BeaconService.hasBLE(this)){
			Alert.alert(this, getString(R.string.common_sorry), getString(R.string.common_notsupported));
			return;
		}

		Intent intent = new Intent(this, BeaconActivity.class);
		Gson gson = new Gson();
		String userString = gson.toJson(user);
		intent.putExtra(USER_EXTRA, userString);
		startActivity(intent);
	}

	@Override
	// Keep a reference so the action mode can be closed later
	public ActionMode startSupportActionMode(ActionMode.Callback callback) {
		lastActionMode = super.startSupportActionMode(callback);
		return lastActionMode;
	}

	public void closeActionMode() {
		if (lastActionMode != null) {
			// Reset to null so a second call does nothing.
			lastActionMode.finish();
			lastActionMode = null;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("Location requestCode: " + requestCode + "  , resultCode : " + resultCode + "  , data : " + data);

		if (data != null && resultCode == RESULT_OK) {

			// Forward the result to the current My Library fragment
			if (requestCode != REQUEST_CODE_OF_TEXT_FILE) {
				try {
					BooklistFragmentMylibrary fragment = (BooklistFragmentMylibrary) getSupportFragmentManager().findFragmentByTag(BooklistActivity.CURRENT_FRAGMENT_TAG);
					fragment.onActivityResult(requestCode, resultCode, data);
				} catch (ClassCastException e) {
					Log.d(TAG, "onActivityResult: current fragment is not BoolistFragmentMyLibrary");
				}
			}
		}
	}

	/**
	 * Lists the user's e-libraries (the store's menu); the one chosen comes back to onElibClick.
	 */
	public void showElibOptions() {
		// Kept in a field so onElibClick can dismiss the same dialog when a library is chosen.
		booklistElibOptionsDialog = new BooklistElibOptionsDialog(this, user);
		booklistElibOptionsDialog.show();
	}

	@Override
	public void onElibClick(String id) {
		// Expects showElibOptions to have run first, since the dialog field is null until then.
		booklistElibOptionsDialog.dismiss();
		BooklistFragmentStore fragmentStore = BooklistFragmentStore.newInstanceWithSpecificLibraryLink(id);
		openFragment(fragmentStore);
	}

	public boolean isGoToSubscibe() {
		return this.goToSubscibe;
	}

	public void setGoToSubscibe(boolean goToSubscibe) {
		this.goToSubscibe = goToSubscibe;
	}

	public boolean isAppInLockTaskMode() {

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// API 23 and later read the lock task state, API 21 and 22 use the older boolean query,
		// and anything older reports false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return activityManager.isInLockTaskMode();
		}
		return false;
	}




	public void linkToolbar(Toolbar toolbar) {

	}
}
