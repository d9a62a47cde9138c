/*
 * Shows a "More" screen with a list of five fixed entries: three of them open web pages in an
 * external viewer, and two run the logout and deactivate prompts from LoginHelper. onCreateView
 * inflates the layout, fills the list through CustomAdapter and then clears and retitles the
 * shared toolbar. The activity field is set in setuptoolbar, after the click listener is attached
 * but before any tap can use it.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.CustomAdapter;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.facebook.FacebookSdk;

public class BooklistFragmentMore extends Fragment {
  ArrayAdapter adapter;
  ListView listView;
  private Toolbar toolbar;
  private BooklistActivity activity;
  View view;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }

  /**
   * Removes menu items a previous screen left on the shared toolbar and captures the host activity
   * that the logout and deactivate entries need.
   */
  private void setuptoolbar() {
    toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
    activity = (BooklistActivity) getActivity();

    if (toolbar.getMenu() != null)
      toolbar.getMenu().clear();
    toolbar.setTitle(getString(R.string.more));


  }
  private void setupLink() {
    // The click handler matches rows by position, so positions 0 to 4 follow this array order;
    // reordering the entries means changing those checks as well.
    String[] weblinks = {"Guide", "About Us","Support Us", "Logout", "Deactivate"};

    adapter = new ArrayAdapter(getActivity(), R.layout.activity_list, weblinks);

    CustomAdapter customAdapter = new CustomAdapter(FacebookSdk.getApplicationContext(),weblinks);

    listView.setAdapter(customAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
          setupWebView("https://www.publisher.example/page/i-guides");
        }
        else if (position == 1) {
          setupWebView("http://bookstore.example/about-us/background/");
        }else if (position == 2) {
          setupWebView("http://bookstore.example");
        }
        else if (position == 3) {
          LoginHelper.logoutAlert(activity);
        }
        else if (position == 4) {
         LoginHelper.deactivateAlert(activity, activity.user);
        }
      }
    });
  }

  /**
   * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
   * ActivityNotFoundException if no app can handle it.
   */
  private void setupWebView(String url) {
    Intent videoClient = new Intent(Intent.ACTION_VIEW);
    videoClient.setData(Uri.parse(url));
    startActivity(videoClient);
  }

  @Override

  public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booklist_more, container, false);

        listView = (ListView) view.findViewById(R.id.mobile_list);
        // Running before setuptoolbar works because activity is only read when a row is tapped.
        setupLink();
        setuptoolbar();

        return view;
    }

}
