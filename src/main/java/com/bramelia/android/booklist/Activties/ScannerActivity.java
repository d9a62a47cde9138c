/*
 * Turns a QR scan into a move to BeaconActivity. The scanner view is limited to QR codes in
 * onCreate, registered as the result handler and started in onResume, and stopped in onPause; each
 * resume also sends an analytics screen view. handleResult decodes the payload and forwards the
 * user JSON and the lowercased beacon id, then finishes. A malformed code or any exception shows a
 * dialog whose OK button restarts scanning.
 */
package com.bramelia.android.booklist.Activties;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.login.Models.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

/**
 * Scans QR codes whose text carries base64-encoded JSON after "bramelia=". It opens BeaconActivity
 * with the beacon id found in that JSON.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private User user ;
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scanner_activity);
        setupToolBar();

        // The user must be present, since onResume reads user.id and handleResult passes the user
        // on.
        user = new Gson().fromJson( getIntent().getExtras().getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login"), User.class );

        mScannerView = (ZXingScannerView) findViewById(R.id.scanner_scannerView);

        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        // Only QR codes are decoded; other barcode types are not reported.
        mScannerView.setFormats(formats);
    }

    private void setupToolBar()
    {
        Toolbar mToolbar = findViewById(R.id.scanner_toolbar);
        mToolbar.setTitle(getString(R.string.scanner_info_title));
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mToolbar.inflateMenu(R.menu.scanner_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.scanner_menu_info)
                {
                    Alert.alert( ScannerActivity.this, getString(R.string.scanner_info_title), getString(R.string.scanner_info_msg) );
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();


        // A screen view is sent on every resume, with the user id as custom dimension 1, dimension
        // 2 cleared and the app name as dimension 3.
        Tracker mTracker = ((BaseApplication)this.getApplication()).getDefaultTracker();
        mTracker.setScreenName( "e-Sentral Scanner" );
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, user.id)
                .setCustomDimension(2, null)
                .setCustomDimension(3, getString(R.string.app_name))
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop camera on pause
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        try {
            // The split pattern is a regex in which "/?" means an optional slash, so a literal "?"
            // is not matched. For example, "abc/?bramelia=XYZ" splits into "abc/?" and "XYZ".
            String[] kv = result.getText().split("/?bramelia=");

            // Exactly two parts are needed: text without the marker gives one part, and
            // "abcbramelia=" also gives one because split drops the trailing empty string, so both
            // fail.
            if (kv.length==2) {

                String base64 = kv[1];
                // Flag 0 is Base64.DEFAULT, and the bytes become a string in the platform default
                // charset.
                String json = new String(Base64.decode(base64, 0));

                Intent intent = new Intent(ScannerActivity.this, BeaconActivity.class);
                intent.putExtra("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login", new Gson().toJson(user));
                // getString throws if "beacon_id" is missing, and the catch below turns that into
                // the failure dialog.
                intent.putExtra("SCANNER_TAG_UUID", new JSONObject(json).getString("beacon_id").toLowerCase() );
                startActivity(intent);

                // Finishes so that going back from BeaconActivity does not reopen the camera.
                finish();
            } else {
                failed();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Bad base64 or bad JSON ends up in the same failure dialog as a code without the
            // marker.
            failed();
        }
    }

    private void failed(){
        AlertDialog.Builder builder = Alert.basicDialog(this, getString(R.string.scanner_fail_title), getString(R.string.scanner_fail_msg) );
        builder.setNeutralButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Hands this activity back as the result handler and resumes the preview so that
                // another code can be scanned.
                mScannerView.resumeCameraPreview(ScannerActivity.this);
            }
        });
        builder.show();
    }
}
