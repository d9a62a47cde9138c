package com.bramelia.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.bramelia.android";
  public static final String LIBRARY_PACKAGE_NAME = "com.bramelia.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String API_URL = "https://api.bookshop.example/api/";
  public static final String API_SCHOOL_BASE_URL = "https://textbooks.bookshop.example/api/";

  // BOOKLIST
  public static final String API_BOOKLIST_BEACON = "https://api.bookshop.example/index.php/beacon/e_library";

  //KPM BASE API
  public static final String API_KPM_BASE_URL = "https://textbooks-api-v1.bookshop.example/index.php/api/";

  //LOGIN
  public static final String API_LOGIN = "https://textbooks-api-v1.bookshop.example/index.php/devlogin/login";
  public static final String API_LOGOUT = "https://textbooks-api-v1.bookshop.example/index.php/api/logout";

  //BOOKLIST
  public static final String API_BOOKLIST = "https://textbooks-api-v1.bookshop.example/index.php/api/get_library_synopsis";
  public static final String API_REVIEWS_GET = "https://api.bookshop.example/index.php/api/get_reviews";
  public static final String API_REVIEWS_POST = "https://api.bookshop.example/index.php/api/send_review";
  public static final String API_BOOKLIST_RECOMENDED = "https://api.bookshop.example/index.php/tabdata";
  public static final String API_BOOKLIST_EDITORS = API_BOOKLIST_RECOMENDED+"/editors_choice";

  //BEACON
  public static final String API_BEACON_BORROW = "https://api.bookshop.example/index.php/beacon/add_book";

  //BOOK
  public static final String API_BOOK_ADD = "https://textbooks-api-v1.bookshop.example/index.php/api2/addbook";
  public static final String API_BOOK_DOWNLOAD = "https://textbooks-api-v1.bookshop.example/index.php/api/getbookc";

  //FACEBOOK
  public static final String API_FACEBOOK_LOGIN = "https://api.bookshop.example/index.php/devlogin/find_fb_user";

  //PASSWORD
  public static final String API_PASSWORD_CHECK = "https://textbooks-api-v1.bookshop.example/index.php/api2/login_check";
  public static final String API_PASSWORD_FORGET = "https://textbooks-api-v1.bookshop.example/index.php/auth/api_forgot_password";
}
