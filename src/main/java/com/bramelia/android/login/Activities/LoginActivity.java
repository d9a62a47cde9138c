/*
 * Signs a user in either with a username and password or through Facebook, and on success hands
 * the returned User to LoginHelper.access together with the path taken from the launching intent.
 * onCreate applies the language, initializes the Facebook SDK, inflates the layout, then wires the
 * toolbar, hides views for white-label builds, and sets up the credential form, the saved-account
 * dropdown and the Facebook button. The Facebook button field and callbackManager are filled in
 * setupFacebookLogin and later read by the account dropdown and onActivityResult. onStart asks for
 * whichever of storage and location permissions are missing, and password login is gated on
 * storage permission. Both login routes report success and failure to Firebase Analytics.
 */
package com.bramelia.android.login.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.ImageDownloader;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Adapters.AccountsAdapter;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.bramelia.android.login.Helpers.LoginHelper.LoginCallback;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.login.register.view.activity.RegistrationActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen; every step runs on the main thread except the Facebook profile handling, which
 * moves to a worker thread and posts back with runOnUiThread.
 */
public class LoginActivity extends AppCompatActivity {

	/**
	 * Set in onCreate; both login callbacks use it to set the user id and to log LOGIN and
	 * failed-login events.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * Request code for storage; onRequestPermissionsResult acts only on this one, so results for
	 * the other two codes cause no action.
	 */
	static final int STORAGE_PERMISSION = 101;
	static final int LOCATION_PERMISSION = 103;
	static final int LOCATION_AND_STORAGE_PERMISSION = 104;

	/**
	 * These constants double as analytics method values and as parameter keys in the failed-login
	 * events.
	 */
	public static final String USERNAME = "username";
	public static final String EMAIL = "email";
	public static final String FACEBOOK = "facebook";
	public static final String FB_ID = "fb_id";
	public static final String FAILED_LOGIN = "failed_login";
	/**
	 * Comes from the SITELOAD_TAG extra and stays null when the extra is absent; it is forwarded
	 * unchanged to LoginHelper.access on success.
	 */
	private String path;
	/**
	 * Created in setupFacebookLogin; onActivityResult forwards results to it so the Facebook
	 * callback can fire.
	 */
	private CallbackManager callbackManager;
	/**
	 * Kept as a field so a picked Facebook account can trigger the same flow with performClick.
	 */
	private LoginButton facebookLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((BaseApplication)getApplication()).applyLanguage(this);

		// Runs before setContentView because the layout inflates a Facebook LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());

		setContentView(R.layout.login_activity);

		// Force portrait mode if setting says so
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// getStringExtra returns null for a missing extra, so path simply stays null in that case.
		try {
			path = getIntent().getStringExtra("SITELOAD_TAG");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// The Facebook button is read by the dropdown only when an item is clicked, after onCreate
		// has finished, so setupFacebookLogin running last is enough.
		setupToolBar();
		whiteLabelCheckpoint();
		setupLogin();
		setupFacebookLogin();


		// Called on every creation of this screen, before any login attempt.
		User.clearLastLoggedin(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sends a screen-view hit on each resume, so returning to this screen counts again.
		Tracker mTracker = ((BaseApplication)getApplication()).getDefaultTracker();
		mTracker.setScreenName("Login");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Runs on every start, so a missing permission is asked for again whenever the screen comes
	 * back. Example: storage granted, location denied skips the first two branches and requests
	 * only location with code 103.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Request storage and location together when both are missing
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_AND_STORAGE_PERMISSION);
		}
		// Check for Storage
		else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
		}
		// Check for Location
		else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forward the Facebook LoginButton result never reaches its registered
		// callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// On click New User button
	public void newUser(View view) {
		// The registration screen is chosen by comparing the app_name string resource with a fixed
		// value.
		if(getString(R.string.app_name).equals("KPM"))
			startActivity(new Intent(this, RegistrationActivity.class));
		else
			startActivity(new Intent(this, NewUserActivity.class));
	}
	// On click Password Recovery button
	public void passwordRecovery(View view) {
		startActivity(new Intent(this, PasswordRecoveryActivity.class));
	}
	
	/**
	 * Set the title, overflow menu.
	 */
	private void setupToolBar() {

		// Set layout for action bar
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.login_button_signin_text));
		toolbar.inflateMenu(R.menu.login_menu);
		// Returns true only for the language item, leaving other menu items unhandled.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.login_language) {
					((BaseApplication)getApplication()).chooseLanguage(LoginActivity.this);
					return true;
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Check if White Label flag is set. If so hide objects.
	 * 
	 */
	private void whiteLabelCheckpoint() {
		String ApplicationName = getResources().getString(R.string.app_name);
		// When the app name matches this value (case-insensitive), nothing is hidden and the
		// Facebook login stays visible.
		if (getResources().getString(R.string.app_name).equalsIgnoreCase("Bukoo")){
		}
		else if (getResources().getBoolean(R.bool.isWhiteLabel) || ApplicationName.equalsIgnoreCase("KPM")) {
			// Hides the Facebook button and the "or" separator for white-label builds or when the
			// app name matches the second value.
			findViewById(R.id.login_button_facebook).setVisibility(View.GONE);
			findViewById(R.id.login_textview_or).setVisibility(View.GONE);

			// Applies only inside the white-label branch: a further flag hides the language
			// control and forces the new-user button visible.
			if(getResources().getBoolean(R.bool.isPinka)){
				findViewById(R.id.login_language).setVisibility(View.GONE);
				findViewById(R.id.login_button_newuser).setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Setup Login mechanism.
	 */
	private void setupLogin() {

		// Setup views
		final AutoCompleteTextView username = (AutoCompleteTextView) findViewById(R.id.login_edittext_username);
		final EditText password = (EditText) findViewById(R.id.login_edittext_password);
		password.setHintTextColor(Color.parseColor("#110F10"));
		Button loginButton = (Button) findViewById(R.id.login_button_signin);

		// Setup handlers
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button and the keyboard Send action both go through the same permission
				// gate.
				gotoLoginOnlyIfStoragePermissionGranted(username, password);
			}
		});
		
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEND) {
					gotoLoginOnlyIfStoragePermissionGranted(username, password);
					// Returning true consumes the Send action so the keyboard does not handle it
					// again.
					return true;
				}
				return false;
			}
		});

		username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Next on the username field moves focus to the password field instead of the
				// default traversal.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					password.requestFocus();
					return true;
				}
				return false;
			}
		});

		this.setupSelectAccounts(username, password);
	}

	/**
	 * If storage is not granted it only requests it and returns; the request result does not
	 * resume login, so the user must submit again after granting.
	 */
	private void gotoLoginOnlyIfStoragePermissionGranted(AutoCompleteTextView username, EditText password) {
		// Check for Storage Permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
		} else {
			login(username, password);
		}
	}
	
	
	/**
	 * Login with username.
	 * @param usernameEditText the text field where user enters the username.
	 * @param passwordEditText the text field where user enters the password.
	 */
	private void login(final AutoCompleteTextView usernameEditText, EditText passwordEditText) {
		
		// Clears errors left by a previous attempt before the fields are read again.
		usernameEditText.setError(null);
		passwordEditText.setError(null);
		
		// Lowercases with Locale.US so the result does not depend on device locale; "ADMIN"
		// becomes "admin", whereas a Turkish locale would map "I" to a dotless i. The password is
		// not changed.
		final String username = usernameEditText.getText().toString().toLowerCase(Locale.US);
		String password = passwordEditText.getText().toString();
		
		// The loading dialog is created lazily on the first onProgressStart and reused for later
		// progress cycles of this attempt.
		LoginCallback callback = new LoginCallback() {
			
			private Dialog loading;
			
			@Override
			public void onSuccess(User user) {

				FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
				// The same user id goes to Analytics and Crashlytics so events and crashes can be
				// matched.
				mFirebaseAnalytics.setUserId(user.id);
				firebaseCrashlytics.setUserId(user.id);

				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);

				LoginHelper.access(LoginActivity.this, user, null, path);
			}
			
			@Override
			public void onFail(int error, String message) {

				// 1: username error, 2: password error, otherwise authentication failed
				if (error == 1) {

					usernameEditText.setError(message);
					usernameEditText.requestFocus();
				}
				else if (error == 2) {
					
					passwordEditText.setError(message);
					passwordEditText.requestFocus();
				}
				else {

					Bundle params = new Bundle();
					params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
					// Failed-login events carry the lowercased username that was submitted.
					params.putString(USERNAME, username);
					mFirebaseAnalytics.logEvent(FAILED_LOGIN, params);

					new MaterialAlertDialogBuilder(LoginActivity.this, R.style.AlertDialogCustoms)
							.setTitle(getString(R.string.login_authenticate_error_title))
							.setMessage(message)
							.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
								// The OK handler does nothing; pressing the positive button still
								// dismisses the dialog.
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();

				}
			}

			@Override
			public void onProgressStart() {
				
				if (loading == null) {
					loading = Alert.Dialog(LoginActivity.this, getString(R.string.login_authenticate_loading));
				}
				loading.show();
			}
			
			@Override
			public void onProgressFinish() {
				
				// Guards against finish being reported before any start created the dialog.
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		
		// Both login routes pass the value from Utils.generateSecrete to LoginHelper as the client
		// id.
		String clientId = Utils.generateSecrete(this);
		
		LoginHelper.login(this, callback, username, password, clientId);
	}
	
	
	/**
	 * Clears username field if touched and populate it with the saved accounts.
	 * @param username AutoCompleteTextView
	 */
	private void setupSelectAccounts(final AutoCompleteTextView username, final EditText password) {
	
		// Accounts button: clears the field and opens the saved-accounts list.
		ImageButton chooseAccount = (ImageButton)findViewById(R.id.login_button_accounts);
		
		chooseAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clear username field so the accounts will populate.
				username.setText(null);
				// populate users account drop down
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						username.showDropDown();
					}
				}, 100);
			}
		});

		// Saved accounts feed the AutoCompleteTextView adapter, so typing filters them.
		ArrayList<User> accounts = User.restoreAccountArray(this);
		
		username.setThreshold(2); //will start working from second character
		username.setAdapter(new AccountsAdapter(this, R.layout.login_account_item, accounts));
		
		username.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Items come from AccountsAdapter, so the clicked item is cast to User.
				User account = (User)parent.getItemAtPosition(position);
				
				// An account with a Facebook id restarts the Facebook flow; any other account
				// moves focus to the password field.
				if (account.fbid != null) {

					// Clear username field so the accounts will populate.
					username.setText(null);
					// for Facebook
					facebookLoginButton.performClick();
				}
				else {
					// for username
					password.requestFocus();

					// This will force the soft keyboard to show itself on the screen
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_IMPLICIT opens the keyboard on the password field without the user
					// tapping it.
					imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
	
	
	/**
	 * Setup Facebook login mechanism.
	 */
	private void setupFacebookLogin() {
		
		// Must exist before registerCallback and before any onActivityResult.
		callbackManager = CallbackManager.Factory.create();
		
		this.facebookLoginButton = (LoginButton)findViewById(R.id.login_button_facebook);
		
		// Requests profile and email read permissions; email is required later for login to
		// proceed.
		facebookLoginButton.setReadPermissions("public_profile", "email");
		facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			
			@Override
			public void onSuccess(LoginResult loginResult) {
				
				final ProgressDialog loading = Alert.Dialog(LoginActivity.this, getString(R.string.login_authenticate_loading));
				// A failure to show the dialog is ignored and the flow continues.
				try {
					loading.show();
				}
				catch(Exception ex) {
					// Do nothing
				}
				
				// Graph "me" request using the new access token; its callback receives the profile
				// JSON, or null.
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
				        new GraphRequest.GraphJSONObjectCallback() {
				            @Override
				            public void onCompleted(final JSONObject jsonObject, GraphResponse response) {
				            	
				            	// Moves to a worker thread because the cover image is downloaded
				            	// here; every UI change goes back through runOnUiThread.
				            	new Thread(new Runnable() {
				    	            public void run() {
				    	            	
				    	            	// A null profile logs out, dismisses the dialog and shows
				    	            	// the server error alert.
				    	            	if (jsonObject == null) {
				    	            		runOnUiThread(new Runnable() {
				    	            			public void run() {
				    	            				LoginManager.getInstance().logOut();
				    	            				loading.dismiss();
				    	    						Alert.alert(LoginActivity.this, getString(R.string.login_authenticate_error_title), getString(R.string.login_authenticate_error_server));
				    	            			}
				    	            		});
				    	            	}
				    	            	else {
				    	            		
				    	            		String facebookId = null;
					    	            	String name = null;
					    	            	String email = null;
					    	            	Bitmap cover = null;
					    	            	
					    	            	// Each field is parsed separately so a missing key
					    	            	// leaves only that value null instead of aborting the
					    	            	// rest.
					    	            	try {
												facebookId = jsonObject.getString("id");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												name = jsonObject.getString("name");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												email = jsonObject.getString("email");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
											// Id, name and email are all required; if any is null
											// the server error alert is shown instead.
											if ((facebookId != null) && (name != null) && (email != null)) {
												
												try {
													
													String coverImageUrl = null;
													
													// The cover value is read as a string and parsed
													// again as JSON; a missing cover throws
													// JSONException, which is caught, and login goes on
													// without an image.
													JSONObject coverObj = new JSONObject(jsonObject.getString("cover"));
													coverImageUrl = coverObj.getString("source");
													
													cover = ImageDownloader.getBitmapFromURL(coverImageUrl);
													// The downloaded cover is saved under the Facebook
													// id.
													ImageDownloader.saveImage(LoginActivity.this, cover, facebookId);
												}
												catch(JSONException ex) {
													ex.printStackTrace();
												}
												
												// Final copies are needed so the UI-thread Runnable
												// can capture them.
												final String fbid = facebookId;
												final String fbemail = email;
												final String fbname = name;
												
												runOnUiThread(new Runnable() {
													public void run() {
														// The Facebook SDK session is logged out in every
														// outcome; only id, email and name go on to the
														// server login.
														LoginManager.getInstance().logOut();
														loading.dismiss();
														loginFacebook(fbid, fbemail, fbname);
													}
												});
											}
											else {
												runOnUiThread(new Runnable() {
									        		public void run() {
									        			LoginManager.getInstance().logOut();
									        			loading.dismiss();
									        			Alert.alert(LoginActivity.this, getString(R.string.login_authenticate_error_title), getString(R.string.login_authenticate_error_server));
									        		}
									        	});
											}
				    	            	}
				    	            } // END run()
				    	        }).start();
				            }
				        });
				
				Bundle parameters = new Bundle();
		        // These fields decide which keys onCompleted can read from the profile JSON.
		        parameters.putString("fields", "id,name,email,picture,cover");
		        request.setParameters(parameters);
		        // Runs asynchronously; onCompleted is called later.
		        request.executeAsync();
				
		        loginResult.getAccessToken();
				
			}
			
			@Override
			public void onCancel() {
				
				// Cancelling the Facebook dialog shows only a short toast.
				Toast.makeText(LoginActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(FacebookException ex) {
				
				Alert.alert(LoginActivity.this, getString(R.string.common_error_title), getString(R.string.common_error_msg));
			}
		});
	}
	
	
	/**
	 * Login with Facebook.
	 * @param fbid Facebook ID
	 * @param email Email address
	 * @param name Name
	 */
	private void loginFacebook(final String fbid, final String email, final String name) {
		
		// Same shape as the password callback, but every failure code shows one alert and logs the
		// Facebook id and email instead of field errors.
		LoginCallback callback = new LoginCallback() {
			
			private Dialog loading;
			
			@Override
			public void onSuccess(User user) {
				
				FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
				mFirebaseAnalytics.setUserId(user.id);
				firebaseCrashlytics.setUserId(user.id);

				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.METHOD, FACEBOOK);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);

				// Same hand-off as the password route; only the logged method differs.
				LoginHelper.access(LoginActivity.this, user, null, path);
			}
			
			@Override
			public void onFail(int error, String message) {

				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.METHOD, FACEBOOK);
				params.putString(FB_ID, fbid);
				params.putString(EMAIL, email);
				mFirebaseAnalytics.logEvent(FAILED_LOGIN, params);

				Alert.alert(LoginActivity.this, getString(R.string.login_authenticate_error_title), message);
			}
			@Override
			public void onProgressStart() {
				
				if (loading == null) {
					loading = Alert.Dialog(LoginActivity.this, getString(R.string.login_authenticate_loading));
				}
				loading.show();
			}
			
			@Override
			public void onProgressFinish() {
				
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		
		String clientId = Utils.generateSecrete(this);
		
		// Sends the profile values from the Graph response, not a password, to LoginHelper.
		LoginHelper.loginFacebook(LoginActivity.this, callback, fbid, email, name, clientId);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the storage request code is handled here.
		switch (requestCode) {
			case STORAGE_PERMISSION: {
				// The length check skips empty results, which Android returns when the request is
				// interrupted; only a denial continues.
				if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user *asynchronously*
						Alert.alert(this, getString(R.string.storage_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_storage_permission));
						
					}
					else {
						// Otherwise point the user to the app settings.
						
						Alert.settingPermissionAlert(this, getString(R.string.storage_permission_not_granted), getString(R.string.app_name) + getString(R.string.promote_storage_permission) + getString(R.string.promote_setting_activity));
					}
				}
				break;
			}
		}
	}
}
