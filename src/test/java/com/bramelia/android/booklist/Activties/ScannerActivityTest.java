/*
 * Robolectric tests for the QR scanner screen. backCamera enables the camera feature, grants the
 * camera permission and registers one back-facing camera with a 320x240 preview. scanner() builds
 * the activity and waits for the scanner view to add its camera child. show() then draws a QR code
 * into a synthetic NV21 frame at the spot the view scans and passes the frame to onPreviewFrame.
 * The tests check the intent started for a zone code, and the alert and recovery for any other
 * code.
 */
package com.bramelia.android.booklist.Activties;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.waitUntil;
import static com.bramelia.android.booklist.Activties.BeaconActivityTest.ZONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.MainScreen;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * A URL whose bramelia parameter holds Base64 of a JSON object with beacon_id set to ZONE in
     * upper case. The tests still expect SCANNER_TAG_UUID to equal ZONE unchanged. NO_WRAP keeps
     * the encoded text on one line with no trailing newline.
     */
    static final String ZONE_CODE = "https://zone.example/?bramelia="
            + Base64.encodeToString(("{\"beacon_id\":\"" + ZONE.toUpperCase() + "\"}").getBytes(), Base64.NO_WRAP);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backCamera() {
        // With the camera feature present and the permission already granted, the scanner can open
        // the camera without asking the user.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered here, and show() opens the same id 0 to read the preview size.
        ShadowCamera.addCameraInfo(0, back);
        // it previews at the size the scanner picks for it (the screen's surface callbacks don't run here)
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size fixes the frame size that show() reads back. At 320x240 the NV21 buffer
        // is 320*240*3/2 = 115200 bytes.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        camera.release();
    }

    /** Opens the scanner and waits for its camera. */
    ScannerActivity scanner(Intent intent) throws Exception {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        ZXingScannerView view = scanner.findViewById(R.id.scanner_scannerView);
        // The view adds its child once the camera is running. Waiting for that child means
        // onPreviewFrame has an open camera to decode from.
        assertTrue(waitUntil(() -> view.getChildCount() > 0));
        return scanner;
    }

    /** The camera's part: a preview frame (NV21) that shows the QR code of text in the scanner's frame. */
    static void show(ScannerActivity scanner, String text) throws Exception {
        ZXingScannerView view = scanner.findViewById(R.id.scanner_scannerView);
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The on-screen framing rectangle is mapped into preview coordinates, so the code is drawn
        // where the view crops the frame to decode.
        Rect frame = view.getFramingRectInPreview(size.width, size.height);
        // QR codes are square, so the side is the smaller of the frame's width and height.
        int side = Math.min(frame.width(), frame.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane of width*height bytes followed by chroma at
        // quarter size, which is 3/2 bytes per pixel. Only the luminance plane is drawn on.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 255 makes every luminance byte white, so the dark modules written below are the only
        // contrast in the frame.
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (code.get(x, y)) nv21[(frame.top + y) * size.width + frame.left + x] = 0;
        view.onPreviewFrame(nv21, camera);
        camera.release();
        // Idling the main looper runs whatever the scanner posted after decoding, such as starting
        // an activity or showing an alert, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the books' covers
    public void homeScannerTurnsAZoneCodeIntoTheBeaconZone() throws Exception {
        BooklistActivity main = MainScreen.start().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.booklist_home_menu_scanner, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), open.getComponent().getClassName());

        ScannerActivity scanner = scanner(open);
        show(scanner, ZONE_CODE);
        Intent zone = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ZONE, zone.getStringExtra("SCANNER_TAG_UUID"));
        BeaconActivity books = Robolectric.buildActivity(BeaconActivity.class, zone).setup().get();
        RecyclerView grid = books.findViewById(R.id.beacon_activity_recyclerview);
        // The beacon screen loads the zone's books from the stub server, and the test expects
        // three of them.
        assertTrue(waitUntil(() -> grid.getAdapter().getItemCount() == 3));
    }

    @Test
    public void aWrongCodeShowsTheFailureAndTheCameraReadsTheNextCode() throws Exception {
        ScannerActivity scanner = scanner(MainScreen.withUser(ScannerActivity.class));
        // This URL has no bramelia parameter, so it is not a zone code.
        show(scanner, "https://zone.example/?page=2");
        assertEquals(app.getString(R.string.scanner_fail_msg), alert());
        // A failed read starts no activity.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show(scanner, ZONE_CODE);
        assertEquals(ZONE, shadowOf(scanner).getNextStartedActivity().getStringExtra("SCANNER_TAG_UUID"));
    }
}
