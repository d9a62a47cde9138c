/*
 * Fills a list of User accounts, one row each, showing the user's name and an icon chosen by
 * whether the user has a fbid. Rows follow the view-holder pattern. A newly inflated row stores
 * its holder as the view tag, and a recycled row gets the holder back from that tag before build
 * binds the item at the position.
 */
package com.bramelia.android.login.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelia.android.R;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;

public class AccountsAdapter extends ArrayAdapter {

    /**
     * The same layout id is passed to the superclass and kept here, because getView inflates rows
     * itself.
     */
    private final int layoutResource;

    public AccountsAdapter(Context context, int layoutResource, ArrayList<User> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Mylibrary_ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row and holder are
        // created. Otherwise the holder saved in the tag is reused and findViewById is skipped.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            view = layoutInflater.inflate(this.layoutResource, parent, false);
            viewHolder = new Mylibrary_ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (Mylibrary_ViewHolder) view.getTag();
        }
        viewHolder.build(position);
        return view;
    }

    public class Mylibrary_ViewHolder {

        private final TextView name;
        private final ImageView logo;

        private Mylibrary_ViewHolder(View v) {
            name = v.findViewById(R.id.login_accounts_item_name);
            logo = v.findViewById(R.id.login_accounts_item_imageView);
        }

        void build(final int position) {

            // The adapter is a raw ArrayAdapter, so items come back as Object and must be cast to
            // User.
            User user = (User) getItem(position);

            name.setText(user.name);

            // A null fbid gets the generic account icon, and any other value gets the Facebook
            // icon. Setting the icon in both branches stops a recycled row from keeping the
            // previous user's icon.
            if (user.fbid == null) {
                logo.setImageResource(R.drawable.ic_account_box_white_24dp);
            } else {
                logo.setImageResource(R.drawable.ic_facebook);
            }
        }

    }

}
