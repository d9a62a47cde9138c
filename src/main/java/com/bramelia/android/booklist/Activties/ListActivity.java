/*
 * Shows the activity_list layout when created; it reads no extras and keeps no state.
 */
package com.bramelia.android.booklist.Activties;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.android.R;

public class ListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
    }
}
