/*
 * Pages through a book stored as one encrypted PDF file per position. getItem decrypts the file
 * for a position using the book key and the user's encryptkey, then hands the decrypted path to a
 * new PdfFragment. mFragmentReferenceMap tracks the fragments alive at each position: getItem and
 * instantiateItem put entries, destroyItem removes them, and getRegisteredFragment reads them.
 */
package com.bramelia.android.reader.Adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Fragments.PdfFragment;
import com.bramelia.android.reader.Helpers.BookDecrypter;

import java.io.File;
import java.util.ArrayList;

public class PdfFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Set to files.size() each time getItem runs; it stays 0 until the first page is created.
     */
    public int totalFragment;
    String decryptyedFilePath;
    View view;
    SparseArray<Fragment> mFragmentReferenceMap = new SparseArray<>();
    ArrayList<File> files;
    Context context;
    String bookKey;
    User user;


    public PdfFragmentAdapter(FragmentManager fragmentManager, ArrayList<File> files, Context context, String bookKey, User user) {
        super(fragmentManager);
        this.files = files;
        this.context = context;
        this.bookKey = bookKey;
        this.user = user;

    }

    @Override
    public Fragment getItem(int position) {
        Log.d("PdfFragmentAdapter.java","getItem function activated");

        totalFragment = files.size();
        File file = files.get(position);
        // Reset first so that a failed decryption yields a null path rather than the previous
        // file's path.
        decryptyedFilePath = null;

        try {
            // Decryption errors are only logged; a fragment is still created, with a null path.
            decryptyedFilePath = BookDecrypter.decryptPDFFile(context, file, bookKey, user.encryptkey).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Fragment myFragment = (Fragment) PdfFragment.newInstance(decryptyedFilePath);
        mFragmentReferenceMap.put(position, myFragment);

        return myFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentReferenceMap.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for positions whose fragment has been destroyed or never created.
        return mFragmentReferenceMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either returns a fragment restored from saved state or calls getItem.
        // Storing the result here records restored fragments too, which getItem alone would miss.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        mFragmentReferenceMap.put(position, fragment);

        return fragment;
    }


    @Override
    public int getCount() {
        return files.size();
    }


}
