/*
 * Feeds an array of strings to a ListView-style BaseAdapter, giving one activity_list row per
 * string with the string in that row's textView.
 */
package com.bramelia.android.booklist.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelia.android.R;

public class CustomAdapter extends BaseAdapter {
    Context context;
    String countryList[];
    LayoutInflater inflter;
  
    public CustomAdapter(Context applicationContext, String[] countryList) {
        this.countryList = countryList;
        inflter = (LayoutInflater.from(applicationContext));
    }
  
    @Override
    public int getCount() {
        return countryList.length;
    }
  
    @Override
    public Object getItem(int i) {
        // getItem returns null and every id is 0, so only the position identifies a row.
        return null;
    }
  
    @Override
    public long getItemId(int i) {
        return 0;
    }
  
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, with no parent and without reusing the passed-in
        // view.
        view = inflter.inflate(R.layout.activity_list, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        names.setText(countryList[i]);
        return view;
    }
}
