/*
 * Asks Google Play services whether the device's location settings meet a high-accuracy request
 * and, if they fall short but can be fixed, shows the system dialog that lets the user change
 * them. The single static method builds and connects a client, describes the request, submits the
 * check and handles the outcome in an asynchronous callback that only logs or launches the dialog.
 * The method returns before the check completes.
 */
package com.bramelia.android.common.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class RequestLocationAlert {

    /**
     * The context must be an Activity whenever a resolution may be needed, because the callback
     * casts it to launch the dialog. That Activity then receives the user's choice in
     * onActivityResult with request code 105.
     */
    public static void displayLocationSettingsRequest(final Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        // Intervals are in milliseconds: updates every 10 s, accepted as often as every 5 s. The
        // request is only used here to describe what the settings must support.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Marks location as required to continue, which changes how the resolution dialog is
        // presented.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // Status codes with no case here are ignored without logging.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("LOCATION BEACON", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("LOCATION BEACON", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings");
                        try {

                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult((Activity)context, 105);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("LOCATION BEACON", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("LOCATION BEACON", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }
}
