package com.bramelia.android.reader.Activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.UiHider;
import com.bramelia.android.common.Views.ZoomableFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Shows a single image in fullscreen with zoom support; a click closes it
 */
public class ReaderImageActivity extends AppCompatActivity {
    /**
     * Extra key under which callers pass the image link; read once in onCreate.
     */
    public static final String TAG_LINK = "TAG_LINK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reader_viewimage);

        String uri = null;
        // getExtras can return null, making getString throw; the catch then leaves uri null, which
        // triggers the finish below.
        try {
            Bundle extras = getIntent().getExtras();
            uri = extras.getString(TAG_LINK, null);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        final ZoomableFrameLayout imageLayout = (ZoomableFrameLayout) findViewById(R.id.reader_viewimage_layout_zoomView);
        imageLayout.setMaxZoom(4);

        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        // Sizing the frame to the display's pixel width and height lets the zoomable area span the
        // whole screen regardless of the layout's own sizes.
        layoutParams.width = (getResources().getDisplayMetrics().widthPixels);
        layoutParams.height = (getResources().getDisplayMetrics().heightPixels);
        imageLayout.setLayoutParams(layoutParams);

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderImageActivity.this.finish();
            }
        });
        imageLayout.setSoundEffectsEnabled(false);

        if (uri == null){
            finish();
            return;
        }

        UiHider uiHider = new UiHider(this, getWindow().getDecorView(), 6);
        uiHider.setup();
        uiHider.hide();

        ImageView imageView = (ImageView) findViewById(R.id.reader_viewimage_imageView);

        String imageUri = uri.replace("file://", "");
        try{
            imageUri = URLDecoder.decode(imageUri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        File imageFile = new File(imageUri);

        // Only the last segment is used for the private-storage lookup, so "/sdcard/a/b.png" first
        // tries the private file "b.png".
        String encrypted_image_filename = imageFile.getName();
        // try to open from the app's private storage
        FileInputStream inputStream = null;
        try {
            inputStream = this.openFileInput(encrypted_image_filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // try to open from the given path
        if (inputStream == null) {
            try {
                // Reached only when no private file of that name exists; if this also fails the
                // method returns and the ImageView stays empty.
                inputStream = new FileInputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // return in case the file could not be opened
        if (inputStream == null) return;

        // display the opened image
        imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));

        // close the input stream
        try {
            // decodeStream has already returned, so the stream can be closed; a stream that cannot
            // be decoded yields a null bitmap.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
