/*
 * Represents an open book for the reader, in one of two modes chosen by the constructor from
 * whether the list item yields a book key. With a key, each chapter is a separate encrypted PDF
 * listed in the book folder's metadata.json, and getPDFCore decrypts it on a background thread
 * before opening it with MuPDF. Without a key, the item's file is opened once as a plain PDF and
 * each page counts as one entry. The last visited page and the bookmarks are kept through Storage,
 * under the value of user.id + booklistListItem.getId(), which ties them to one user and one book.
 */
package com.bramelia.android.reader.Models;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one File per readable unit, and getCount and getPDFCore index into this list: a chapter
 * file in encrypted mode, or the same PDF repeated once per page in plain mode.
 */
public class PDFBook {
    private final ArrayList<File> files = new ArrayList<>();
    private final Context context;
    private final User user;
    private final BooklistListItem booklistListItem;
    /**
     * A non-null key selects encrypted mode, and getPDFCore also passes it to the decrypter for
     * each chapter.
     */
    private final String bookKey;
    /**
     * Set only in plain mode and reused for every page request; it stays null when a book key
     * exists.
     */
    private MuPDFCore pdfCore;

    /**
     * Throws if metadata.json cannot be read or has no "toc" array, or if MuPDF cannot open the
     * plain file.
     */
    public PDFBook(Context context, User user, BooklistListItem booklistListItem) throws Exception {
        this.context = context;
        this.user = user;
        this.booklistListItem = booklistListItem;
        bookKey = booklistListItem.getBookKey(context, user);
        if (bookKey != null) {
            File metadata = new File(booklistListItem.getFile().getAbsoluteFile(), "metadata.json");
            String data = Utils.loadTextFile(metadata);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray toc = jsonObject.getJSONArray("toc");
            // The order of the toc array gives the chapter indices; for example, toc ["a.pdf",
            // "b.pdf"] makes chapter 1 the file b.pdf inside the book folder.
            for (int n = 0; n < toc.length(); n++) {
                files.add(new File(booklistListItem.getFile().getAbsoluteFile(), toc.getString(n)));
            }
        } else {
            pdfCore = new MuPDFCore(context, Uri.decode(booklistListItem.getFile().getAbsolutePath()));
            // Adding one entry per page makes getCount return the page count, so a 10-page PDF
            // gives 10 entries that all point to the same file.
            for (int n = 0; n < pdfCore.countPages(); n++) {
                files.add(new File(booklistListItem.getFile().getAbsolutePath()));
            }
        }
    }

    public interface OnPDFCoreListener {
        void onSuccess(MuPDFCore muPDFCore, int page);

        void onFail(String message);
    }

    public int getCount() {
        return files.size();
    }

    /**
     * In plain mode the shared core returns at once, with chapter used as the page. Otherwise the
     * chapter file is decrypted off the main thread and a new MuPDFCore is opened in
     * onPostExecute, reporting its last page index (countPages() - 1). An out-of-range chapter
     * throws before any task starts.
     */
    public void getPDFCore(int chapter, OnPDFCoreListener onPDFCoreListener) {
        if (bookKey == null) {
            onPDFCoreListener.onSuccess(pdfCore, chapter);
            return;
        }
        File file = files.get(chapter);

        new AsyncTask<String, Integer, String>() {
            String decryptyedFilePath;

            // Returns null on success or the exception message on failure, and onPostExecute reads
            // it that way.
            protected String doInBackground(String... params) {
                try {
                    decryptyedFilePath = BookDecrypter.decryptPDFFile(context, file, bookKey, user.encryptkey).getAbsolutePath();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            // Despite its name, the parameter holds the failure message from doInBackground, and
            // any non-null value ends in onFail.
            protected void onPostExecute(String imagePath) {
                if (imagePath != null) {
                    onPDFCoreListener.onFail(imagePath);
                    return;
                }
                try {
                    MuPDFCore muPDFCore = new MuPDFCore(context, Uri.decode(decryptyedFilePath));
                    onPDFCoreListener.onSuccess(muPDFCore, muPDFCore.countPages() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    onPDFCoreListener.onFail(e.getMessage());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public int restoreLastVisitedPage() {
        return Storage.restoreInt(context, "TAG_LASTVISTEDPAGE", user.id + booklistListItem.getId());
    }

    public void storeLastVisitedPage(int pos) {
        Storage.storeInt(context, pos, "TAG_LASTVISTEDPAGE", user.id + booklistListItem.getId());
    }

    private void storeBookmarks(Context context, ArrayList<Bookmark> positions) {
        Storage.storeArrayList(context, positions, "TAG_BOOKMARKS", user.id + booklistListItem.getId());
    }

    /**
     * A null result from Storage becomes an empty list, so isBookmarked, addBookmark and
     * removeBookmark can always iterate over it and add to it.
     */
    public ArrayList<Bookmark> restoreBookmarks(Context context) {
        ArrayList<Bookmark> retval = Storage.restoreArrayList(context, new TypeToken<ArrayList<Bookmark>>() {
        }, "TAG_BOOKMARKS", user.id + booklistListItem.getId());
        if (retval == null) {
            retval = new ArrayList<>();
        }
        return retval;
    }

    /**
     * Reads storage again on each call, so it reflects changes made by addBookmark and
     * removeBookmark.
     */
    public boolean isBookmarked(int pos) {
        ArrayList<Bookmark> retval = restoreBookmarks(context);
        for (int n = 0; n < retval.size(); n++) {
            if (retval.get(n).pos == pos) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not check for duplicates, so adding the same position twice stores two entries. The
     * label is 1-based: pos 0 becomes "Page 1".
     */
    public void addBookmark(int pos) {
        ArrayList<Bookmark> retval = restoreBookmarks(context);
        retval.add(new Bookmark(pos, "Page " + (pos + 1)));
        storeBookmarks(context, retval);
    }

    /**
     * Removes only the first match, and writes the list back even when nothing matched.
     */
    public void removeBookmark(int pos) {
        ArrayList<Bookmark> retval = restoreBookmarks(context);
        for (int n = 0; n < retval.size(); n++) {
            if (retval.get(n).pos == pos) {
                retval.remove(n);
                break;
            }
        }
        storeBookmarks(context, retval);
    }
}
