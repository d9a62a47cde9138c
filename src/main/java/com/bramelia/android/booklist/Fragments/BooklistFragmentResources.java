/*
 * Resources screen with two image tiles: one opens an external reader app, or its store page when
 * the app is not installed, and the other starts SophiaActivity. onCreateView inflates the layout,
 * binds both tiles, attaches their click handlers and then resets the host activity's shared
 * toolbar title and menu.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.SophiaActivity;

public class BooklistFragmentResources extends Fragment {

    // Controls
    private Toolbar toolbar;

    // Elements
    private ImageView rs_pnm, rs_sophia;

    // Variables
    View rootView;


    // Overriden Methods -------------------------------------------------------------------------------

    public BooklistFragmentResources() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_booklist_resources, container, false);
        rs_pnm = (ImageView) rootView.findViewById(R.id.rs_pnm);
        rs_sophia = (ImageView) rootView.findViewById(R.id.rs_sophia);

        setupFunction();
        setuptoolbar();

        return rootView;
    }

    private void setuptoolbar() {
        // The toolbar lives in the host activity's layout, not this fragment's, so the activity
        // must contain a view with this id.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // Clears menu items left by a previous screen before inflating this menu, otherwise both
        // sets of items would show together.
        if (toolbar.getMenu()!=null){
            toolbar.getMenu().clear();
        }

        toolbar.setTitle(getString(R.string.drawer_str_resources));
        toolbar.inflateMenu(R.menu.booklist_elib_menu);

    }
    private void setupFunction() {

        rs_pnm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setupPNMview();
                    }
                });

        rs_sophia.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setupWebvew();
                    }
                });


    }

    private void setupPNMview() {

        String pnmApp = "com.bramelia.PNMreader";

        // Returns null when the package is not installed or has no launcher activity.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pnmApp);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Not installed: open its store page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The market scheme is handled by a store app; if no app can open it, the
            // ActivityNotFoundException below is caught and the tap does nothing.
            intent.setData(Uri.parse("market://details?id=" + pnmApp));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can open the reader or its store page.
        }

    }

    private void setupWebvew() {
        // Starts the activity with no extras.
        startActivity(new Intent(getActivity(), SophiaActivity.class));
    }
}
