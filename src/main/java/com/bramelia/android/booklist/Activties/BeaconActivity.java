/*
 * Shows the books tied to a nearby beacon in a grid and lets the user turn beacon scanning on or
 * off. The beacon id comes either from the SCANNER_TAG_UUID intent extra, which hides the switch
 * and skips the beacon, Bluetooth and location receivers, or from the UUID BeaconService has
 * stored. refreshUI is the central step: with an id it fetches the list through
 * BooklistListBeacon, and without one it explains why nothing shows. Fetched items pass through
 * the saved filter and sort before reaching BooklistAdapter, and the search view is rebuilt over
 * each new list.
 */
package com.bramelia.android.booklist.Activties;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Adapters.SearchAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Helpers.BooklistListBeacon;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Guide;
import com.bramelia.android.common.Helpers.RequestLocationAlert;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class BeaconActivity extends AppCompatActivity {

	protected Toolbar toolbar;
	protected RecyclerView recyclerView;
	SwitchCompat beaconSwitch;

	private User user;
	private String scannerUUID;
	private BooklistList booklist;

	private BooklistAdapter booklistAdapter;
	private ArrayList<BooklistListItem> booklistListItems;
	private BooklistItemClick booklistItemClick;
	private GridLayoutManager gridLayoutManager;

	private TextView emptyTextView;
	private ProgressBar progressBar;

	/**
	 * True while a beacon list request is outstanding; getList returns early while it is set, and
	 * only onSuccess and onFail clear it.
	 */
	private boolean updating;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(getResources().getBoolean(R.bool.portrait_only)){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}

		Bundle extras = getIntent().getExtras();

		// The user and the optional scanner id both come from the intent extras, so the activity
		// needs a non-null extras bundle; the user is stored there as JSON under this key.
		user = new Gson().fromJson(extras.getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login"), User.class);
		scannerUUID = extras.getString("SCANNER_TAG_UUID", null);

		setContentView(R.layout.beacon_activity);

		// The toolbar goes first because setupSearch looks up the search item in the menu it
		// inflates.
		setupToolbar();
		setupSearch();
		setupBeaconSwitch();
		setupRecyclerView();

	}

	private void setupSearch() {
		// The search view is the action view of the toolbar's search item, so the toolbar menu
		// must already be inflated.
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.beacon_menu_search));
		SearchAdapter.setupSearch(this, searchView, booklistListItems, new BooklistAdapter.OnItemClick(){
			@Override
			public void onClick(BooklistListItem booklistListItem, ImageView imageView, RecyclerView.Adapter adapter) {
				// A scanner id given at launch takes precedence over the UUID BeaconService last
				// stored, and the chosen id goes along when opening a book for borrowing.
				booklistItemClick.openBookInfoForBorrow(booklistListItem, imageView,
						scannerUUID != null ? scannerUUID : BeaconService.restoreBeaconUUID(BeaconActivity.this));
			}
			@Override
			public void onOptionsClick(BooklistListItem booklistListItem, View v, RecyclerView.Adapter adapter) {}
		});
	}

	private void setColumnCount(){
		// Column count
		if(gridLayoutManager == null){return;}
		// Columns are the device width divided by the cell width plus 20, truncated and kept at
		// least 1; for example 1080 / (300 + 20) = 3.375 gives 3 columns, while 200 / 320 = 0.625
		// is raised to 1.
		gridLayoutManager.setSpanCount((int) Math.max(1, (Utils.getDeviceWidth(this) / (getResources().getDimension(R.dimen.booklist_mylibrary_cell_width) + 20.0F))));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the column count for the new screen width.
		setColumnCount();
	}

// Toolbar ---------------------------------------------------

	private void setupToolbar() {

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.beacon_title));

		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		toolbar.inflateMenu(R.menu.beacon_menu);
		// BooklistList builds the listener and stores sort choices per user id; after a sort pick
		// the current items are filtered and sorted again from the stored settings.
		toolbar.setOnMenuItemClickListener(BooklistList.setupOnSortMenuItemClickListener(this, user.id, toolbar, new BooklistList.OnSortMenuItemClickListener() {
			@Override
			public boolean onSortItemClick(MenuItem item) {
				refreshRecyclerView(booklistListItems);
				return true;
			}
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.beacon_menu_refresh:
						// The Snackbar's cancel action stops the request object created by the
						// last getList, if there is one.
						Snackbar.make(recyclerView, R.string.common_refreshing, Snackbar.LENGTH_SHORT).setAction(R.string.common_cancel, new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								if(booklist != null){
									booklist.cancel();
								}
							}
						}).show();
						refreshList();
						break;
				}
				return true;
			}
		}));

		// When launched with a scanner id, clearing the scroll flags keeps the toolbar fixed
		// instead of letting it scroll away.
		if(scannerUUID != null){
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
			params.setScrollFlags(0);
		}

	}

	public void setupBeaconSwitch(){

		// The local final copy is what the listener below captures; the field keeps the same
		// switch for the rest of the activity.
		final SwitchCompat beaconSwitch = findViewById(R.id.beacon_activity_switch);
		this.beaconSwitch = beaconSwitch;
		if(scannerUUID != null){
			beaconSwitch.setVisibility(View.GONE);
		} else {
			// The stored state is applied before the listener is attached, so restoring it does
			// not start or stop the service.
			beaconSwitch.setChecked(BeaconService.restoreBeaconState(this));
			beaconSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Turning the switch off stops the service, and refreshUI then shows the
					// "beacon off" message.
					if(!isChecked){
						BeaconService.stopBeacon(BeaconActivity.this);
						refreshUI();
						return;
					}
					// Request Location Permission
					if (ContextCompat.checkSelfPermission(BeaconActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						// Request code 103 is the one handled in onRequestPermissionsResult.
						// Unchecking re-enters this listener with false, which calls stopBeacon
						// and refreshUI, so the user must toggle again after granting.
						ActivityCompat.requestPermissions(BeaconActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 103);
						beaconSwitch.setChecked(false);
					} else {
						// If the service already records itself as on, no notice is shown and it
						// is not started again.
						if (BeaconService.restoreBeaconState(BeaconActivity.this)){
							return;
						}
						// The notice cannot be dismissed by tapping outside, so the user must pick
						// OK, which asks for location settings and starts the service, or Cancel.
						AlertDialog.Builder builder = Alert.basicDialog(BeaconActivity.this, getString(R.string.common_notice), getString(R.string.beacon_notice));
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RequestLocationAlert.displayLocationSettingsRequest(BeaconActivity.this);
								BeaconService.startBeacon(BeaconActivity.this);
							}
						});
						builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Unchecking fires the listener again with false, so cancelling
								// also runs stopBeacon and refreshUI.
								beaconSwitch.setChecked(false);
							}
						});
						builder.show();
					}

				}
			});
			// The per-user guide flag is stored as false before the guide is shown, so later
			// visits skip it.
			if(Storage.restoreBooleanTrue(this, "BEACON_TAG_GUIDE", user.id)){
				Storage.storeBoolean(this, false, "BEACON_TAG_GUIDE", user.id);
				Guide.showViewGuide(this, beaconSwitch, getString(R.string.beacon_guide_title), getString(R.string.beacon_guide_msg));
			}
		}

	}

	private void setupRecyclerView() {

		recyclerView = findViewById(R.id.beacon_activity_recyclerview);
		// When a book action asks for a refresh, the adapter redraws its current items without
		// filtering them again.
		booklistItemClick = new BooklistItemClick(this, user, new BooklistItemClick.OnRefreshListener(){
			@Override
			public void onAdapterRefresh() {
				refreshRecyclerView();
			}
		});
		BooklistAdapter.OnItemClick onItemClick = new BooklistAdapter.OnItemClick() {
			@Override
			public void onClick(BooklistListItem booklistListItem, ImageView imageView, RecyclerView.Adapter adapter) {
				booklistItemClick.openBookInfoForBorrow(booklistListItem, imageView,
						scannerUUID != null ? scannerUUID : BeaconService.restoreBeaconUUID(BeaconActivity.this));
			}
			@Override
			public void onOptionsClick(BooklistListItem booklistListItem, View v, RecyclerView.Adapter adapter) {
			}
		};
		// The list starts empty so onFail can read its size before any fetch succeeds; onSuccess
		// replaces it with the fetched list.
		booklistListItems = new ArrayList<>();

		emptyTextView = findViewById(R.id.beacon_activity_textview_empty);
		progressBar = findViewById(R.id.beacon_activity_progressbar);

		booklistAdapter = new BooklistAdapter(recyclerView, booklistListItems, user, onItemClick, true);

		// Starts with one column; setColumnCount sets the real span count right away.
		gridLayoutManager = new GridLayoutManager(this, 1);
		setColumnCount();

		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(booklistAdapter);

}

// Listener and Receivers --------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		// Receivers are registered only after refreshUI. The list receiver is always registered,
		// and the other three only without a scanner id; onPause follows the same condition, so
		// each register has a matching unregister.
		refreshUI();

		registerReceiver(listBroadcastReceiver, new IntentFilter("com.bramelia.android.Book_Download_Service"));
		if(scannerUUID != null){return;}
		registerReceiver(beaconBroadcastReceiver, new IntentFilter("BEACON_TAG_BROADCAST"));
		registerReceiver(bluetoothBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		registerReceiver(locationBroadcastReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

		Tracker mTracker = ((BaseApplication) getApplication()).getDefaultTracker();
		// Sends a screen-view hit with the user id as custom dimension 1 and the app name as
		// dimension 3.
		mTracker.setScreenName("e-Sentral Zone");

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(1, user.id)
				.setCustomDimension(2, null)
				.setCustomDimension(3, getString(R.string.app_name))
				.build()
		);

	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(listBroadcastReceiver);
		if(scannerUUID != null){return;}
		unregisterReceiver(beaconBroadcastReceiver);
		unregisterReceiver(bluetoothBroadcastReceiver);
		unregisterReceiver(locationBroadcastReceiver);
	}

	/**
	 * A beacon broadcast triggers refreshUI, which reads the UUID BeaconService has stored.
	 */
	private final BroadcastReceiver beaconBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUI();
		}
	};
	// Download status changes redraw the grid's status badges.
	private final BroadcastReceiver listBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshRecyclerView();
		}
	};
	private final BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUI();
		}
	};
	private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
				refreshUI();
			}
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra gives ERROR, which matches neither case below, so transitional
				// states such as turning on or off cause no refresh.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				// Bluetooth Adapter has been turned ON or OFF:
				if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
					refreshUI();
				}
			}
		}
	};


	@Override
	protected void onStart() {
		super.onStart();

		// Asks for location permission on every start while it is still missing, using the same
		// request code 103.
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 103);
		}

	}

// Books / UI --------------------------------------------

	public void refreshUI() {
		// Returns until setupRecyclerView has found the views, so a call made earlier does
		// nothing.
		if(emptyTextView == null || recyclerView == null){
			return;
		}
		// With an id the grid is shown, a fetch is started and an analytics event labelled with
		// the id is sent on every call, including calls from receivers.
		String uuid = scannerUUID != null ? scannerUUID : BeaconService.restoreBeaconUUID(BeaconActivity.this);
		if (uuid != null) {
			emptyTextView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			getList(uuid);
			((BaseApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
					.setCategory("Beacon Statistics")
					.setAction("Beacon Triggered")
					.setLabel(uuid)
					.build());
		} else {
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			recyclerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.VISIBLE);

			// Checks run in order: scanning off, then Bluetooth off, then both GPS and network
			// location off, otherwise the "scanning" text; for example scanning on, Bluetooth on,
			// GPS off and network on gives the scanning text.
			if (!BeaconService.restoreBeaconState(this)) {
				emptyTextView.setText(getText(R.string.beacon_textview_beaconoff_text));
			} else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				// Ask to turn on Bluetooth
				emptyTextView.setText(getText(R.string.beacon_textview_bluetoothoff_text));
			} else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// Ask to turn on Location service
				emptyTextView.setText(getText(R.string.beacon_textview_locationoff_text));
			} else {
				emptyTextView.setText(getText(R.string.beacon_textview_scaning_text));
			}
		}
	}

	private void getList(String shortUuid) {

		// A call made while a request is outstanding is dropped rather than queued.
		if(updating){return;}
		BooklistList.OnBooklistFetchListener listener = new BooklistList.OnBooklistFetchListener() {
			@Override
			public void onStart() {
				BeaconActivity.this.progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFinish() {
				BeaconActivity.this.progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ArrayList<BooklistListItem> booklistListItems) {

				// The fetched list replaces the current one, goes through filter and sort, and the
				// search view is rebuilt so it searches the new items.
				BeaconActivity.this.booklistListItems = booklistListItems;
				updating = false;
				refreshRecyclerView(booklistListItems);
				setupSearch();

			}
			@Override
			public void onFail(String string) {
				updating = false;
				// The error text is always set, but it is made visible only when no items are
				// loaded, so an earlier successful list stays on screen.
				BeaconActivity.this.emptyTextView.setText(string);
				if(BeaconActivity.this.booklistListItems.size() <= 0){
					BeaconActivity.this.emptyTextView.setVisibility(View.VISIBLE); // Only display this error if there are no items
				}
			}
		};
		// Each call creates a new request object, and the cancel action and refreshList then use
		// it.
		booklist = new BooklistListBeacon(BeaconActivity.this, user, shortUuid, listener);
		booklist.requestList();
		updating = true;

	}

	private void refreshRecyclerView(ArrayList<BooklistListItem> booklistListItems) {

		if(booklistListItems == null){return;}
		ArrayList<BooklistListItem> currentItems = booklistListItems;

		// Filter by downloaded or category
		int categoryId = BooklistList.restoreLastFilter(this, user.id);
		// Stored filter 1 keeps only downloaded books, 0 keeps everything, and any other value is
		// a category id passed as text; for example 7 becomes filterBooklistByCategory(items,
		// "7").
		if(categoryId == 1){
			currentItems = BooklistList.filterBooklistByDownloaded(this, currentItems, user);
		} else if(categoryId != 0){
			currentItems = BooklistList.filterBooklistByCategory(currentItems, categoryId + "");
		}

		// Sort
		int sort = BooklistList.restoreLastSort(this, user.id);
		// Sort value 1 keeps the order the list arrived in, and every other value is passed to
		// sortBooklistBy.
		if(sort != 1){
			currentItems = BooklistList.sortBooklistBy(currentItems, BooklistList.restoreLastSort(this, user.id));
		}
		booklistAdapter.notifyDataSetChangedSpecial(currentItems);



	}

	public void refreshRecyclerView(){
		// Redraws whatever the adapter already holds without filtering or sorting again, for
		// example after a download status change.
		booklistAdapter.notifyDataSetChangedSpecial();
	}

	private void refreshList() {

		if(booklist != null){
			// Forces an online fetch on the last request object, if there is one. refreshUI may
			// then start a new beacon fetch unless one is still running.
			booklist.requestListOnline();
		}
		refreshUI();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 103: { // Location permission
				// An empty result, as when the request is interrupted, does nothing. After a
				// denial, a rationale alert is shown while the system still allows asking again;
				// otherwise a different alert carries the extra settings text.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// Permission denied
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
						Alert.alert(this, getString(R.string.location_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_location_permission));
					} else {
						Alert.settingPermissionAlert(this, getString(R.string.location_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_location_permission) + getString(R.string.promote_setting_activity));
					}

				}
			}
		}
	}

}
