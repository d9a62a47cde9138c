/*
 * Holds one entry of a user's book list and can be built three ways: from values given directly,
 * from a server JSON object, or by importing a local .pdf, .json or .epub file into app storage.
 * The two context-based constructors put the book content at the app directory, then a folder
 * named by the MD5 of the user id, then a file named by the MD5 of the item id. Both put the cover
 * image directly in the app directory under the raw item id. The type checks rely on epub_type and
 * category_id, and identity depends only on the id, compared without regard to case.
 */
package com.bramelia.android.booklist.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bramelia.android.R;
import com.bramelia.android.audio.Model.Sections;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Models.Book;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class BooklistListItem implements Serializable {

    private final String id;
    private final String title;
    private String author;
    private String publisher;
    private String isbn;
    private String synopsis;
    private String cover_big;
    private String cover_small;
    private String category_id;
    private String beacon_id;
    private String borrowed_from;
    private String borrowed_to;
    private String language;
    private String shareable;
    private String epub_type;
    private String lib_id;
    /**
     * Stays null unless setAudioBookSection is called; the audio import path sets it to null
     * explicitly.
     */
    private List < Sections > sections;

    /**
     * For PDF and JSON imports this is a copied file, but for EPUB imports it is the directory the
     * archive is unzipped into.
     */
    private File file;
    private File cover;

    /**
     * Stores each value as given, so null arguments stay null; lib_id and sections are left unset
     * here.
     */
    public BooklistListItem(String id, String title, String author, String publisher, String isbn, String synopsis, String cover_big, String cover_small, String category_id,String beacon_id, String borrowed_from, String borrowed_to,String epub_type, String language,String shareable, File file, File cover) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.isbn = isbn;
        this.synopsis = synopsis;
        this.cover_big = cover_big;
        this.setCover_small(cover_small);
        this.category_id = category_id;
        this.beacon_id = beacon_id;
        this.borrowed_from = borrowed_from;
        this.borrowed_to = borrowed_to;
        this.setEpub_type(epub_type);
        this.setLanguage(language);
        this.shareable = shareable;

        this.file = file;
        this.cover = cover;



    }

    /**
     * Only "book_id" and "title" are required; if either is missing the JSONException propagates
     * and no item is built. Every other key falls back to an empty string, except "share", which
     * falls back to "N", and "lib_id", which stays null.
     */
    public BooklistListItem(Context context, User user, JSONObject data) throws Exception {
        this.id = data.getString("book_id");
        this.title = data.getString("title");
        try {
            this.author = data.getString("a_name");
        } catch (Exception e) {
            this.author = "";
        }
        try {
            this.publisher = data.getString("p_name");
        } catch (Exception e) {
            this.publisher = "";
        }
        try {
            this.isbn = data.getString("isbn");
        } catch (Exception e) {
            this.isbn = "";
        }
        try {
            this.synopsis = data.getString("synopsis");
        } catch (Exception e) {
            this.synopsis = "";
        }
        try {
            this.cover_big = data.getString("cover_img");
        } catch (Exception e) {
            this.cover_big = "";
        }
        try {
            this.setCover_small(data.getString("s3_cover"));
        } catch (Exception e) {
            this.setCover_small("");
        }
        try {
            this.category_id = data.getString("category_id");
        } catch (Exception e) {
            this.category_id = "";
        }
        try {
            this.beacon_id = data.getString("beacon_id");
        } catch (Exception e) {
            this.beacon_id = "";
        }
        try {
            this.borrowed_from = data.getString("borrowed_from");
        } catch (Exception e) {
            this.borrowed_from = "";
        }
        try {
            this.borrowed_to = data.getString("borrowed_to");
        } catch (Exception e) {
            this.borrowed_to = "";
        }

        try {
            this.setEpub_type(data.getString("epub_type"));
        } catch (Exception e) {
            this.setEpub_type("");
        }
        try {
            this.setLanguage(data.getString("language"));
        } catch (Exception e) {
            this.setLanguage("");
        }
        try {
            this.shareable = data.getString("share");
        } catch (Exception e) {
            // With no "share" key the item reads as not shareable, because isShareable only
            // accepts "Y".
            this.shareable = "N";
        }
        try {
            this.lib_id = data.getString("lib_id");
        } catch (Exception e){}
        // If the app directory or the hash cannot be produced, the error is swallowed and file
        // stays null, so callers of getFile must allow for null.
        try {
            this.file = new File(Utils.getAppDirectory(context).getAbsolutePath() + File.separator + Utils.md5Hash(user.id), Utils.md5Hash(this.getId()));
        } catch (Exception e) {
        }
        try {
            this.cover = new File(Utils.getAppDirectory(context), this.getId());
        } catch (Exception e) {
        }
    }

    /**
     * Imports the file at the given path, picking the branch from the extension after the last
     * dot. For example, "/sdcard/My-Book_1.pdf" gives ".pdf". A path without any dot makes
     * substring(-1) throw before anything is written.
     */
    public BooklistListItem(Context context, User user, String original) throws Exception {

        String type = original.substring(original.lastIndexOf("."));

        File file = new File(original);
        Log.d("BooklistListItem: cont" ,original);

        // Mixing the current time into the hash gives each import of the same file a different id,
        // and therefore a different storage path and cover.
        this.id = Utils.md5Hash(file.getName() + System.currentTimeMillis());
        // Both target paths must exist before the branches below copy, unzip or write into them.
        this.file = new File(Utils.getAppDirectory(context).getAbsolutePath() + File.separator + Utils.md5Hash(user.id), Utils.md5Hash(this.getId()));

        this.cover = new File(Utils.getAppDirectory(context), this.getId());

        if (type.equalsIgnoreCase(".pdf")) {

            Utils.copyFile(file, this.getFile());

            // The thumbnail is rendered from the source path rather than from the copy, sized by
            // the cover dimension resources, then written as a full-quality PNG to the cover file.
            Bitmap bitmap = new MuPDFCore(context, (Uri.decode(original))).thumbOfFirstPage((int) context.getResources().getDimension(R.dimen.booklist_cover_width), (int) context.getResources().getDimension(R.dimen.booklist_cover_height));
            OutputStream outStream = new FileOutputStream(this.getCover());
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }

            // For example, "My-Book_1.pdf" becomes the title "My Book 1".
            this.title = file.getName().replace(".pdf", "").replace("-", " ").replace("_", " ");
            this.author = "";
            this.publisher = "";
            this.isbn = "";
            this.synopsis = "";
            this.cover_big = "";
            this.setCover_small("");
            // The "siteload" category is what makes isLocal return true for every imported book.
            // The borrowed dates are set to the literal text "null" rather than to a Java null.
            this.category_id = "siteload";
            this.shareable = "N";
            this.beacon_id = "";
            this.borrowed_from = "null";
            this.borrowed_to = "null";
            this.setEpub_type("pdf");

        } else if (type.equalsIgnoreCase(".json")) {
            System.out.println("THIS IS AN AUDIO");

            Utils.copyFile(file, this.getFile());

            // Unlike the PDF branch, the title keeps the full file name including its ".json"
            // extension.
            this.title = file.getName();
            this.author = "";
            this.publisher = "";
            this.isbn = "";
            this.synopsis = "";
            this.cover_big = "";
            this.setCover_small("");
            this.category_id = "siteload";
            this.shareable = "N";
            this.beacon_id = "";
            this.borrowed_from = "null";
            this.borrowed_to = "null";
            this.setEpub_type("audio");
            this.setAudioBookSection(null);
        }
        else if (type.equalsIgnoreCase(".epub")) {
            System.out.println("THIS IS AN EPUB");

            // The EPUB is extracted into the per-user content path, which Book then reads as a
            // directory. Its title, author, publisher, ISBN and cover come from that parsed book.
            Utils.unzip(original, this.getFile().getAbsolutePath());

            Book book = new Book(context, this.getFile().getAbsolutePath(), user, null);
            Utils.copyFile(book.getCover(), this.getCover());

            this.title = book.getTitle();
            this.author = book.getAuthor();
            this.publisher = book.getPublisher();
            this.isbn = book.getIsbn();
            this.synopsis = "";
            this.cover_big = "";
            this.setCover_small("");
            this.category_id = "siteload";
            this.shareable = "N";
            this.beacon_id = "";
            this.borrowed_from = "null";
            this.borrowed_to = "null";
            this.setEpub_type("epub");
        }
        else {
            // Any other extension ends construction here; the target paths have already been
            // computed, but no content has been copied to them.
            throw new Exception("Not supported book format");
        }
    }

    /**
     * These type checks ignore case and need epub_type to be non-null. The JSON and import
     * constructors always set it; the direct-value constructor stores whatever it is given.
     */
    public boolean isPDF() {
        return (this.getEpub_type().equalsIgnoreCase("pdf") ? true : false);
    }

    public boolean isAudio(){
        return (this.getEpub_type().equalsIgnoreCase("audio")? true : false);

    }

    public boolean isDigiMag() {
        return (this.getEpub_type().equalsIgnoreCase("digimag") ? true : false);
    }

    /**
     * Unlike the other checks, this comparison is case-sensitive, so only "siteload" exactly
     * counts as local.
     */
    public boolean isLocal() {
        return (this.getCategory_id().equals("siteload") ? true : false);
    }

    public boolean isShareable() {
        return (this.shareable.equalsIgnoreCase("Y") ? true : false);
    }

    @Override
    public String toString() {
        return this.getTitle();
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their ids match ignoring case; comparison with any other type
        // falls back to identity.
        if (obj instanceof BooklistListItem) {
            BooklistListItem bi = (BooklistListItem) obj;
            return bi.getId().equalsIgnoreCase(this.getId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds each character to lower case, so ids that differ only in case hash alike and stay
        // consistent with equals. For example, "Ab" and "aB" both give 31*97+98 = 3105. A null id
        // hashes to 0.
        int h = 0;
        String itemId = this.getId();
        if (itemId != null) {
            for (int i = 0; i < itemId.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(itemId.charAt(i)));
            }
        }
        return h;
    }

    public void setCover_small(String cover_small) {
        this.cover_small = cover_small;
    }

    public void setCover(File cover){
        this.cover = cover;
    }

    //GETTERS
    public String getBookKey(Context context, User user) {
        // Reads a value from Storage, passing the book id together with the user id joined to the
        // book id. The result therefore depends on which user asks.
        return Storage.restoreString(context, this.getId(), user.id + this.getId());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCover_big() {
        return cover_big;
    }

    public String getCover_small() {
        return cover_small;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getBeacon_id() {
        return beacon_id;
    }

    public String getBorrowed_from() {
        return borrowed_from;
    }

    public String getBorrowed_to() {
        return borrowed_to;
    }

    public File getFile() {
        return file;
    }

    public File getCover() {
        return cover;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEpub_type() {
        return epub_type;
    }

    public void setEpub_type(String epub_type) {
        this.epub_type = epub_type;
    }

    public String getLib_id() {
        return lib_id;
    }

    public void setAudioBookSection(List<Sections> sections) {
        this.sections = sections;
    }

    public List<Sections> getAudioBookSection() {
        return sections;
    }
}
