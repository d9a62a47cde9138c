/*
 * Opens an unpacked EPUB folder and turns it into a reader model. The constructor checks the
 * folder, follows META-INF/container.xml to the OPF file, parses it, and derives the layout
 * settings from it. It then loads the table of contents, decrypting it with the book key when a
 * plain parse yields nothing. For reflowable books it builds a flat list of estimated pages across
 * all spine chapters. Metadata getters prefer the booklist item over the OPF. Reader state is
 * saved through Storage under a caller namespace plus getId(), so books with equal ids share that
 * state.
 */
package com.bramelia.android.reader.Models;

import android.content.Context;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.bramelia.android.reader.Helpers.BookParserOPF;
import com.bramelia.android.reader.Helpers.BookParserToc;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

public class Book {

    /**
     * Storage tags for the last visited page and for the fractional position inside its chapter.
     */
    public static final String TAG_LASTVISTEDPAGE = "TAG_LASTVISTEDPAGE";
    public static final String TAG_LASTVISTEDPAGE_INCHAPTER = "TAG_LASTVISTEDPAGE_INCHAPTER";
    /**
     * Empty, not null, when the OPF points to a TOC file that does not exist.
     */
    public final ArrayList<NavPoint> toc;
    private final Context context;
    private final ArrayList<SyntheticPage> syntheticPages = new ArrayList<>();
    public final BookSettings bookSettings;
    public final OPF opfData;
    public final File opfFile;
    public File bookFolder;
    /**
     * Set by extractBookSettings as soon as any rendition:* meta is found; it decides whether the
     * settings come from the OPF or from the Apple display options file.
     */
    boolean isEpub3 = false;
    public BooklistListItem booklist_item;

    /**
     * The order matters: opfData must be parsed before extractBookSettings and the TOC step read
     * it, and bookSettings must exist before isFixedLayout runs. Each structural problem aborts
     * with a numbered error, 101 to 104.
     */
    public Book(Context context, String bookFolderPath, User user, BooklistListItem booklist_item) throws Exception {
        this.context = context;
        this.booklist_item = booklist_item;

        bookFolder = new File(bookFolderPath);
        if (!bookFolder.exists()) {
            throw new Exception("Error 101: file not found.");
        } else if (bookFolder.isFile()) {
            throw new Exception("Error 102: file is not folder.");
        }

        //OPF
        File container = new File(bookFolder.getAbsolutePath() + File.separator + "META-INF", "container.xml");
        if (!container.exists()) {
            throw new Exception("Error 103: not an epub format. container.xml is missing");
        }
        // The path read from container.xml is taken as relative to the book folder root.
        opfFile = new File(bookFolder.getAbsolutePath() + File.separator + BookParserOPF.getPathFromContainerXML(container));
        if (!opfFile.exists()) {
            throw new Exception("Error 104: opf is missing");
        }
        opfData = new BookParserOPF().parse(opfFile);

        bookSettings = extractBookSettings(bookFolder);

        // The TOC href is resolved against the OPF's own directory, not the book root.
        File tocFile = new File(opfFile.getParentFile(), opfData.tocHref);
        System.out.println("Book details version : " + opfData.version);
        // Decryption needs an EPUB 3 OPF, an existing file and a non-null key. isTocEncrypted
        // comes last, so its trial parse runs only when the other checks pass.
        if (tocFile.exists() && opfData.version >= 3 && getBookKey(context, user) != null && isTocEncrypted(tocFile)) {
            toc = new BookParserToc().parse(BookDecrypter.decryptTocFile(context, tocFile, getBookKey(context, user), user.encryptkey), opfData.version);
        } else if (!tocFile.exists()) {
            toc = new ArrayList<>();
        } else {
            // Reached for older OPF versions, for books without a key, and for TOC files that
            // parse to at least one entry.
            toc = new BookParserToc().parse(tocFile, opfData.version);
        }

        // Fixed-layout books keep an empty page list, so getAccSyntheticPages throws for every
        // chapter of such a book.
        if (!isFixedLayout()) {
            generateSyntheticPages();
        }
    }

    /**
     * Treats the TOC as encrypted when a plain parse throws or returns no entries, so a readable
     * but empty TOC also counts as encrypted.
     */
    private boolean isTocEncrypted(File tocFile) {
        ArrayList<NavPoint> toc;
        try {
            toc = new BookParserToc().parse(tocFile, opfData.version);
        } catch (Exception e) {
            toc = null;
            e.printStackTrace();
        }
        if (toc == null || toc.size() < 1)
            return true;
        else
            return false;
    }

    /**
     * The booklist item must be non-null here, because its file supplies the folder path.
     */
    public Book(Context context, BooklistListItem booklist_item, User user) throws Exception {
        this(context, booklist_item.getFile().getAbsolutePath(), user, booklist_item);
    }

    /**
     * Each meta's attributes are scanned for the rendition:layout, rendition:orientation and
     * rendition:spread values. A match replaces the default with the meta text, and a later match
     * overrides an earlier one.
     */
    private BookSettings extractBookSettings(File bookFolder) {
        //0. get book settings default values
        String fixedLayoutSettings = "reflowable";
        String orientationSettings = "auto";
        String spreadSettings = "auto";

        for (int i = 0; i < opfData.meta.metas.size(); i++) {
            MetaDataMeta meta = opfData.meta.metas.get(i);
            for (int j = 0; j < meta.attributes.size(); j++) {
                Attribute attribute = meta.attributes.get(j);

                //1. search fixed layout value
                if (attribute.value.equalsIgnoreCase("rendition:layout")) {
                    isEpub3 = true;
                    fixedLayoutSettings = meta.text;
                }

                //2. search orientation layout value
                if (attribute.value.equalsIgnoreCase("rendition:orientation")) {
                    isEpub3 = true;
                    orientationSettings = meta.text;
                }

                //3. search spread layout value
                if (attribute.value.equalsIgnoreCase("rendition:spread")) {
                    isEpub3 = true;
                    spreadSettings = meta.text;
                }
            }
        }

        //4. check if is epub 3
        if (isEpub3) {
            return new BookSettings(fixedLayoutSettings, orientationSettings, spreadSettings);
        } else {
            // No rendition metadata was found, so the settings come from the Apple display options
            // file in META-INF.
            File apple = new File(bookFolder.getAbsolutePath() + File.separator + "META-INF", "com.apple.ibooks.display-options.xml");
            return BookParserOPF.parseBookSettingsApple(apple);
        }
    }

    /**
     * Each spine chapter gets pages based on its size. Every page records its start fraction
     * within the chapter, its chapter index, its 1-based number, the chapter's page count and the
     * chapter count. For example, a 5000-byte chapter gives ceil(5000/2048)=3 pages starting at 0,
     * 0.333 and 0.667.
     */
    private void generateSyntheticPages() throws Exception {
        int totalChapters = getChaptersCount();

        for (int currentChapter = 0; currentChapter < totalChapters; currentChapter++) {
            File htmlChapter = getChapterFile(currentChapter);
            double totalPages = calculateTotalPages(htmlChapter);

            for (int currentPage = 0; currentPage < totalPages; currentPage++) {
                syntheticPages.add(new SyntheticPage(currentPage / ((float) totalPages), currentChapter, currentPage + 1, (int) totalPages, totalChapters));
            }
        }

        if (isRightToLeft()) {
            System.out.println("THE BOOK IS RTL");
            // After reversal, index 0 is the last page of the last chapter, and a chapter's first
            // entry in the list is its last page.
            Collections.reverse(syntheticPages);
        } else {
            System.out.println("THE BOOK IS LTR");
        }
    }

    /**
     * Estimates 2 KiB of markup per page and rounds up. A 0-byte or missing file (File.length() is
     * 0) gives 0 pages, so that chapter gets no entries at all.
     */
    private int calculateTotalPages(File file) {
        float ESTIMATED_BYTES_PER_PAX = 2.0f * 1024.0f;
        return (int) Math.ceil(file.length() / ESTIMATED_BYTES_PER_PAX);
    }

    /**
     * Returns the list index of the chapter's first entry; in left-to-right order this is the
     * number of pages before that chapter. For example, with chapter 0 at 3 pages, chapter 1
     * starts at 3.
     */
    public int getAccSyntheticPages(int chapter) throws Exception {
        for (int i = 0; i < syntheticPages.size(); i++) {
            SyntheticPage sp = syntheticPages.get(i);
            if (sp.currentChapter == chapter)
                return i;
        }
        throw new Exception("chapter not found");
    }

    /**
     * Uses the same estimate as page generation, but falls back to 1 when the spine position or
     * manifest lookup throws. A 0-byte chapter still yields 0.
     */
    public int getTotalPages(int chapter) {
        int totalPages = 1;
        try {
            File htmlChapter = getChapterFile(chapter);
            totalPages = calculateTotalPages(htmlChapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalPages;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this book.
     */
    public ArrayList<SyntheticPage> getSyntheticPages() {
        return syntheticPages;
    }

    public ArrayList<NavPoint> getTOC() {
        return toc;
    }

    /**
     * new File(parent, null) throws NullPointerException when the OPF has no cover href; the catch
     * then falls back to the booklist item's cover, or to null.
     */
    public File getCover() {
        try {
            return new File(opfFile.getParentFile(), opfData.meta.coverHref);
        } catch (Exception e) {
            if (booklist_item != null)
                return booklist_item.getCover();
            return null;
        }
    }

    public String getBookKey(Context context, User user) {
        if (booklist_item != null)
            return booklist_item.getBookKey(context, user);
        return null;
    }

    /**
     * These four getters return the booklist item's value whenever an item exists, even if that
     * value is null; OPF metadata is used only when no item exists.
     */
    public String getTitle() {
        if (booklist_item != null)
            return booklist_item.getTitle();
        return opfData.meta.title;
    }

    public String getAuthor() {
        if (booklist_item != null)
            return booklist_item.getAuthor();
        return opfData.meta.author;
    }

    public String getPublisher() {
        if (booklist_item != null)
            return booklist_item.getPublisher();
        return opfData.meta.publisher;
    }

    public String getIsbn() {
        if (booklist_item != null)
            return booklist_item.getIsbn();
        return opfData.meta.isbn;
    }

    public boolean isDigiMag() {
        return booklist_item != null && booklist_item.isDigiMag();
    }

    /**
     * True only for a case-insensitive "rtl" page progression; a missing attribute means
     * left-to-right.
     */
    public boolean isRightToLeft() {
        return opfData.pageProgressionDirection != null ? opfData.pageProgressionDirection.equalsIgnoreCase("rtl") : false;
    }

    public boolean isTitleRightToLeft() {
        return opfData.meta.dir != null ? opfData.meta.dir.equalsIgnoreCase("rtl") : false;
    }

    /**
     * The id suffixes every Storage key below. With neither an item nor an ISBN it is null, and
     * the keys end in "null".
     */
    public String getId() {
        if (booklist_item != null)
            return booklist_item.getId();
        if (opfData.meta.isbn != null)
            return opfData.meta.isbn;
        return null;
    }

    public String getLanguage() {
        return opfData.meta.language;
    }

    public float getVersion() {
        return opfData.version;
    }

    public File getFile() {
        return bookFolder;
    }

    /**
     * Magazines from the booklist are always fixed layout, whatever the OPF says.
     */
    public boolean isFixedLayout() {
        return isDigiMag() || bookSettings.fixedLayput.equalsIgnoreCase("pre-paginated");
    }

    /**
     * Returns 1 for portrait, 2 for landscape and 0 for auto. A portrait-only device resource
     * overrides the book's preference.
     */
    public int getOrientation(Context context) {
        //1. check if screen is portrait
        if (context.getResources().getBoolean(R.bool.portrait_only))
            return 1;

        //2. check if prefered orientation is landscape
        if (bookSettings.orientation.equalsIgnoreCase("landscape"))
            return 2;

        //3. check if prefered orientation is portrait
        if (bookSettings.orientation.equalsIgnoreCase("portrait"))
            return 1;

        return 0; //auto
    }

    /**
     * Returns 0 when there is no spread, 1 for landscape, 2 for portrait, 3 for both, and 4 for
     * any other value, such as "auto".
     */
    public int getSpread(Context context) {
        //1. check if spread is disabled or screen is portrait
        if (bookSettings.spread.equalsIgnoreCase("none") || context.getResources().getBoolean(R.bool.portrait_only) || isDigiMag()) {
            return 0;
        }

        //2. check if prefered spread option is landscape
        if (bookSettings.spread.equalsIgnoreCase("landscape"))
            return 1;

        //3. check if prefered spread option is portrait
        if (bookSettings.spread.equalsIgnoreCase("portrait"))
            return 2;

        //4. default
        if (bookSettings.spread.equalsIgnoreCase("both"))
            return 3;
        else
            return 4;
    }

    /**
     * Maps a spine position to its manifest item by case-insensitive id and resolves the
     * URL-decoded href against the OPF directory. For example, "Text/ch%201.xhtml" becomes
     * "Text/ch 1.xhtml". An out-of-range position throws IndexOutOfBoundsException from the spine
     * list.
     */
    public File getChapterFile(int chapterPos) throws Exception {
        for (int j = 0; j < opfData.manifestItems.size(); j++) {
            ManifestItem mi = opfData.manifestItems.get(j);
            if (mi.id.equalsIgnoreCase(opfData.spineItems.get(chapterPos).idref))
                return new File(opfFile.getParentFile(), URLDecoder.decode(mi.href, "UTF-8"));
        }
        throw new Exception("chapter not found");
    }

    /**
     * Only bare file names are compared, with the fragment and directories removed. For example,
     * "../Text/ch2.xhtml#s1" matches a manifest href "ch2.xhtml", and the result is that item's
     * spine index.
     */
    public int getChapterPosFromContent(String content) throws Exception {
        String contentName = new File(content.split("#")[0]).getName();
        for (int j = 0; j < opfData.manifestItems.size(); j++) {
            ManifestItem mi = opfData.manifestItems.get(j);
            String miName = new File(mi.href.split("#")[0]).getName();

            if (contentName.equalsIgnoreCase(miName)) {
                for (int i = 0; i < opfData.spineItems.size(); i++) {
                    if (mi.id.equalsIgnoreCase(opfData.spineItems.get(i).idref))
                        return i;
                }
                // only the first manifest item with a matching name is considered
                break;
            }
        }

        throw new Exception("chapter not found");
    }

    public int getChaptersCount() {
        return opfData.spineItems.size();
    }

    //region Bookmark & Highlights

    public void storeLastVisitedPage(Context context, String namespece, int lasVisitedPage) {
        // Every stored value is keyed by its tag plus namespace + getId(), so each namespace keeps
        // separate state per book.
        Storage.storeInt(context, lasVisitedPage, TAG_LASTVISTEDPAGE, namespece + getId());
    }

    public int restoreLastVisitedPage(Context context, String namespece) {
        return Storage.restoreInt(context, Book.TAG_LASTVISTEDPAGE, namespece + getId());
    }

    public void storeLastVisitedPageInChapter(Context context, String namespece, float lastVisitedPageInChapter) {
        Storage.storeFloat(context, lastVisitedPageInChapter, TAG_LASTVISTEDPAGE_INCHAPTER, namespece + getId());
    }

    public float restoreLastVisitedPageInChapter(Context context, String namespece) {
        return Storage.restoreFloat(context, Book.TAG_LASTVISTEDPAGE_INCHAPTER, namespece + getId());
    }

    public void storeFontSettingsFace(Context context, String namespace, int faceSettings) {
        Storage.storeInt(context, faceSettings, FontSettings.TAG_FONTSETTING_FACE, namespace + getId());
    }

    /**
     * A stored or absent 0 is returned as FONTSETTING_FACE_AUTO.
     */
    public int restoreFontSettingsFace(Context context, String namespace) {
        int fontSettings = Storage.restoreInt(context, FontSettings.TAG_FONTSETTING_FACE, namespace + getId());
        if (fontSettings == 0) return FontSettings.FONTSETTING_FACE_AUTO;
        return fontSettings;
    }

    public void storeFontSettingsAlign(Context context, String namespace, int alignSettings) {
        Storage.storeInt(context, alignSettings, FontSettings.TAG_FONTSETTING_ALIGN, namespace + getId());
    }

    public int restoreFontSettingsAlign(Context context, String namespace) {
        int fontSettings = Storage.restoreInt(context, FontSettings.TAG_FONTSETTING_ALIGN, namespace + getId());
        if (fontSettings == 0) return FontSettings.FONTSETTING_ALIGN_AUTO;
        return fontSettings;
    }

    public void storeFontSettingsTheme(Context context, String namespace, int themeSettings) {
        Storage.storeInt(context, themeSettings, FontSettings.TAG_FONTSETTING_THEME, namespace + getId());
    }

    public int restoreFontSettingsTheme(Context context, String namespace) {
        int fontSettings = Storage.restoreInt(context, FontSettings.TAG_FONTSETTING_THEME, namespace + getId());
        if (fontSettings == 0) return FontSettings.FONTSETTING_THEME_WHITE;
        return fontSettings;
    }

    public void storeFontSettingsSize(Context context, String namespace, int sizeSettings) {
        Storage.storeInt(context, sizeSettings, FontSettings.TAG_FONTSETTING_SIZE, namespace + getId());
    }

    /**
     * An unset size of 0 defaults to 100.
     */
    public int restoreFontSettingsSize(Context context, String namespace) {
        int fontSettings = Storage.restoreInt(context, FontSettings.TAG_FONTSETTING_SIZE, namespace + getId());
        if (fontSettings == 0) return 100;
        return fontSettings;
    }

    public void storeFontSettingsSpace(Context context, String namespace, float spaceSettings) {
        Storage.storeFloat(context, spaceSettings, FontSettings.TAG_FONTSETTING_SPACE, namespace + getId());
    }

    /**
     * The 0.50 default is below 1.0, so FontSettings.getSpaceJS returns null for it and no spacing
     * is applied.
     */
    public float restoreFontSettingsSpace(Context context, String namespace) {
        float fontSettings = Storage.restoreFloat(context, FontSettings.TAG_FONTSETTING_SPACE, namespace + getId());
        if (fontSettings == 0) return 0.50f;
        return fontSettings;
    }

    /**
     * Writes the whole list under the literal "TAG_BOOKMARKS" tag, replacing any earlier list.
     */
    public void storeBookmarks(Context context, String nameSpace, ArrayList<Bookmark> bookmarks) {
        Storage.storeArrayList(context, bookmarks, "TAG_BOOKMARKS", nameSpace + getId());
    }

    public ArrayList<Bookmark> restoreBookmarks(Context context, String namespace) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
        // Bookmark objects rather than maps.
        ArrayList<Bookmark> marks = Storage.restoreArrayList(context, new TypeToken<ArrayList<Bookmark>>() {
        }, "TAG_BOOKMARKS", namespace + getId());

        // A missing entry gives a new empty list, which is not stored until storeBookmarks is
        // called.
        return marks == null ? new ArrayList<Bookmark>() : marks;
    }

    public void storeHighlights(Context context, String nameSpace, ArrayList<Highlight> highlights) {
        Storage.storeArrayList(context, highlights, Highlight.TAG_HIGHLIGHT, nameSpace + getId());
    }

    public ArrayList<Highlight> restoreHighlights(Context context, String namespace) {
        ArrayList<Highlight> marks = Storage.restoreArrayList(context, new TypeToken<ArrayList<Highlight>>() {
        }, Highlight.TAG_HIGHLIGHT, namespace + getId());

        return marks == null ? new ArrayList<Highlight>() : marks;
    }

    /**
     * Each value passes through its restore method and default; the argument order face, align,
     * size, theme, space matches the FontSettings constructor.
     */
    public FontSettings getFontSettings(Context context, String namespace) {
        return new FontSettings(restoreFontSettingsFace(context, namespace),
                restoreFontSettingsAlign(context, namespace),
                restoreFontSettingsSize(context, namespace),
                restoreFontSettingsTheme(context, namespace),
                restoreFontSettingsSpace(context, namespace));
    }

    //endregion
}
