/*
 * Holds the app's shared constant values: keys for saved settings and passed data, Android request
 * codes, the field names of the login, book-list and beacon web APIs, and the words of a
 * peer-to-peer transfer exchange. Each member is a public static final primitive or String, so it
 * is a compile-time constant that the compiler copies into every class that reads it; changing a
 * value needs those classes to be recompiled as well. Several request keys and reply keys share
 * the same text, so code that compares by value cannot tell them apart.
 */
package com.bramelia.android.common.Values;

public class Constants {

    /**
     * The first seven keys are short lowercase words, while the tag keys further down mostly carry
     * their own constant name as their value; a value, not a name, is what ends up as the key, so
     * changing a value changes the key that data is read and written under.
     */
    public static final String CURRENT_PAGE = "current_page";
    public static final String CATEGORY_SITELOAD = "siteload";
    public static final String TAB_SITELOAD = "local";
    public static final String SPLASH_SCREEN = "flags";

    public static final String COVER_PATH = "path";
    public static final String BOOK_CLICK = "book click";
    public static final String BOOK_ID = "book_id";

    /**
     * Request codes 101 to 105 are distinct, so one result or permission callback can tell which
     * request it is answering by comparing the code it receives.
     */
    public static final int STORAGE_REQUEST_CODE = 101;
    public static final int CAMERA_REQUEST_CODE = 102;
    public static final int LOCATION_REQUEST_CODE = 103;
    public static final int MULTI_REQUEST_CODE = 104;
    public static final int REQUEST_CHECK_SETTINGS = 105;

    public static final String BEACON_TAG_STATE = "BEACON_TAG_STATE";
    public static final String BEACON_TAG_GUIDE = "BEACON_TAG_GUIDE";
    public static final String BEACON_TAG_ONCE = "BEACON_TAG_ONCE";
    public static final String BEACON_TAG_DOWNLOADEDONLY = "BEACON_TAG_DOWNLOADEDONLY";
    public static final String BEACON_TAG_BROADCAST = "BEACON_TAG_BROADCAST";
    public static final String BEACON_TAG_UUID = "BEACON_TAG_UUID";
    public static final String BEACON_TAG_LASTSORTED = "BEACON_TAG_LASTSORTED";

    public static final String LOGIN_TAG_ACCOUNTS = "LOGIN_TAG_ACCOUNTS";
    public static final String LOGIN_TAG_SIGNEDIN = "LOGIN_TAG_SIGNEDIN";
    public static final String FRAGMENT_TAG_NUMBER = "FRAGMENT_TAG_NUMBER";
    public static final String BOOKLIST_TAG_GUIDE_LIB = "BOOKLIST_TAG_GUIDE_LIB";
    public static final String BOOKLIST_TAG_GUIDE_HOME = "BOOKLIST_TAG_GUIDE_HOME";
    public static final String BOOKLIST_TAG_GUIDE_EREADER = "BOOKLIST_TAG_GUIDE_EREADER";
    public static final String BOOKLIST_TAG_RECENTLIST = "BOOKLIST_TAG_RECENTLIST";
    public static final String BOOKLIST_TAG_BOOKLIST_ITEM = "BOOKLIST_TAG_BOOKLIST_ITEM";
    /**
     * These two ints differ from 101 to 105 and from each other, so they cannot be mistaken for
     * the codes above if the same callback receives them.
     */
    public static final int BOOKLIST_TAG_BORROW_REQUEST = 45321;
    public static final int BOOKLIST_TAG_SCANNER_REQUEST = 35351;
    public static final String BOOKLIST_TAG_GUIDE = "BOOKLIST_TAG_GUIDE";
    public static final String BOOKLIST_TAG_FILTER = "BOOKLIST_TAG_FILTER";
    public static final String BOOKLIST_TAG_DOWNLOADEDONLY = "BOOKLIST_TAG_DOWNLOADEDONLY";
    public static final String BOOKLIST_TAG_SORT = "BOOKLIST_TAG_SORT";
    public static final String BOOKLIST_TAG_TABS = "BOOKLIST_TAG_TABS";
    public static final String SITELOAD_TAG = "SITELOAD_TAG";

    public static final String SCANNER_TAG_UUID = "SCANNER_TAG_UUID";
    /**
     * Splitting scanned text on this marker separates what comes before it from the value after
     * it; for example "x/?bramelia=abc" splits into "x" and "abc".
     */
    public static final String SCANNER_SEPERATOR = "/?bramelia=";

    public static final String LANGUAGE_TAG = "LANGUAGE_TAG";
    /**
     * Both values are ISO 639-1 language codes, so they can be passed straight to
     * java.util.Locale.
     */
    public static final String LANGUAGE_MALAY = "ms";
    public static final String LANGUAGE_ENGLISH = "en";

    public static final String LOGIN_PASSWORD_HASH = "YOUR_LOGIN_PASSWORD_HASH";
    /**
     * Has the same text as BOOKLIST_API_TAG_BOOKKEY, so both name the same field.
     */
    public static final String LOGIN_API_TAG_KEY = "Book-Key";
    public static final String LOGIN_API_TAG_LOGIN = "login";
    public static final String LOGIN_API_TAG_USERNAME = "username";
    public static final String LOGIN_API_TAG_PASSWORD = "password";
    public static final String LOGIN_API_TAG_LOGINKEY = "login_key";
    public static final String LOGIN_API_TAG_DEVICEID = "device_id";
    public static final String LOGIN_API_TAG_EMAIL = "email";
    public static final String LOGIN_API_TAG_FULLNAME = "fullname";
    public static final String LOGIN_API_TAG_CONTACT = "contact_no";

    /**
     * Several reply keys repeat request keys, for example "password", "login_key", "username",
     * "email", "fullname" and "contact_no"; only the constant names keep request and reply uses
     * apart.
     */
    public static final String LOGIN_API_REPLY_PASSWORD = "password";
    public static final String LOGIN_API_REPLY_SECRETE = "SECRETE";
    public static final String LOGIN_API_REPLY_LOGINKEY = "login_key";
    public static final String LOGIN_API_REPLY_ENCRYPTKEY = "encrypt_key";
    /**
     * These are the words "true" and "false" as text, so a reply holding them is matched by string
     * comparison rather than read as a boolean.
     */
    public static final String LOGIN_API_REPLY_TRUE = "true";
    public static final String LOGIN_API_REPLY_FALSE = "false";
    public static final String LOGIN_API_REPLY_USERNAME = "username";
    public static final String LOGIN_API_REPLY_EMAIL = "email";
    public static final String LOGIN_API_REPLY_NAME = "fullname";
    public static final String LOGIN_API_REPLY_CONTACT = "contact_no";
    public static final String LOGIN_API_REPLY_ID = "id";
    public static final String LOGIN_API_REPLY_ERROR = "error";
    public static final String LOGIN_API_REPLY_FAILED = "failed";
    public static final String LOGIN_API_REPLY_FULL = "full login";
    public static final String LOGIN_API_REPLY_LIB = "lib";
    public static final String LOGIN_API_REPLY_LIB_ID = "lib_id";
    public static final String LOGIN_API_REPLY_LIB_URL = "url";
    public static final String LOGIN_API_REPLY_LIB_NAME = "name";

    public static final String LOGIN_API_FACEBOOK_TAG_FBID = "user_fbid";
    public static final String LOGIN_API_FACEBOOK_TAG_NAME = "user_fullname";
    public static final String LOGIN_API_FACEBOOK_TAG_EMAIL = "user_email";

    /**
     * Both are Strings rather than ints, so they can be sent as text parameter values under the
     * maxrows and offset keys below, for example maxrows "9999" with offset "0".
     */
    public static final String BOOKLIST_API_MAX_VALUE = "9999";
    public static final String BOOKLIST_API_OFFSET_VALUE = "0";

    public static final String BOOKLIST_API_TAG_MAXROWS = "maxrows";
    public static final String BOOKLIST_API_TAG_OFFSET = "offset";
    public static final String BOOKLIST_API_TAG_USERID = "user_id";
    public static final String BOOKLIST_API_TAG_BOOKID = "book_id";
    public static final String BOOKLIST_API_TAG_BOOKKEY = "Book-Key";

    /**
     * Reply field names for one book record; BOOKLIST_API_REPLY_ID has the same text as the
     * request key BOOKLIST_API_TAG_BOOKID.
     */
    public static final String BOOKLIST_API_REPLY_ID = "book_id";
    public static final String BOOKLIST_API_REPLY_LIBID = "lib_id";
    public static final String BOOKLIST_API_REPLY_TITLE = "title";
    public static final String BOOKLIST_API_REPLY_SYNOPSIS = "synopsis";
    public static final String BOOKLIST_API_REPLY_EPUBTYPE = "epub_type";
    public static final String BOOKLIST_API_REPLY_COVER = "cover_img";
    public static final String BOOKLIST_API_REPLY_S3COVER = "s3_cover";
    public static final String BOOKLIST_API_REPLY_CATAGORY = "category_id";
    public static final String BOOKLIST_API_REPLY_STAR = "star";
    public static final String BOOKLIST_API_REPLY_PNAME = "p_name";
    public static final String BOOKLIST_API_REPLY_CONTENT = "content";
    public static final String BOOKLIST_API_REPLY_AUTHOR = "author_name";
    public static final String BOOKLIST_API_REPLY_ANAME = "a_name";
    public static final String BOOKLIST_API_REPLY_PUBLISHER = "publisher_name";
    public static final String BOOKLIST_API_REPLY_REVIEWDATE = "review_date";
    public static final String BOOKLIST_API_REPLY_BEACON_ID = "beacon_id";
    public static final String BOOKLIST_API_REPLY_BESTSELLER = "bestseller";
    public static final String BOOKLIST_API_REPLY_EDITORS = "editors_choice";
    public static final String BOOKLIST_API_REPLY_SHAREABLE = "share";
    public static final String BOOKLIST_API_REPLY_INVALID = "invalid";
    public static final String BOOKLIST_API_REPLY_BORROWEDFROM = "borrowed_from";
    public static final String BOOKLIST_API_REPLY_BORROWEDTO = "borrowed_to";
    public static final String BOOKLIST_API_REPLY_LANGUAGE = "language";
    public static final String BOOKLIST_API_REPLY_ISBN = "isbn";

    /**
     * Name and value of a signature parameter that is sent as a text pair.
     */
    public static final String API_SIGNATURE_TAG = "api_signature";
    public static final String API_SIGNATURE_VALUE = "YOUR_API_SIGNATURE";

    public static final String BEACON_API_BORROW_HASH = "YOUR_BEACON_BORROW_HASH";
    public static final String BEACON_API_TAG_BORROW = "BEACON_API_TAG_BORROW";
    public static final String BEACON_API_TAG_BEACONID = "beacon_id";
    public static final String BEACON_API_TAG_HASH = "hash";
    public static final String BEACON_API_TAG_MESSAGE = "message";
    public static final String BEACON_API_TAG_STATUS = "status";
    public static final String BEACON_API_TAG_SUCCESS = "success";
    public static final String Beacon_API_TAG_ELIB = "elibUrlFromBeacon";

    public static final String ELIB_TITLE = "E-Library";
    public static final String ELIB_MESSAGE_REQUEST_REGISTERTION = "Please register for E-library in order to borrow books";
    /**
     * Equals the platform's LocationManager.PROVIDERS_CHANGED_ACTION string, so it can be used to
     * filter that system broadcast.
     */
    public static final String LOCATION_PROVIDERS_CHANGED = "android.location.PROVIDERS_CHANGED";

    /**
     * The four message words differ in case, "ok" and "notok" in lowercase and "CHECK" and
     * "FILESIZE" in uppercase, so a case-sensitive comparison must use the exact text.
     */
    public static final String P2P_MESSAGE_OK = "ok";
    public static final String P2P_MESSAGE_NOTOK = "notok";
    public static final String P2P_MESSAGE_CHECK = "CHECK";
    public static final String P2P_MESSAGE_FILE_SIZE = "FILESIZE";
    /**
     * An int above 1023, so it lies outside the privileged port range and can be bound without
     * special rights.
     */
    public static final int P2P_PORT = 6789;
}
