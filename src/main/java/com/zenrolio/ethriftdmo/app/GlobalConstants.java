/*
 * Holds app-wide constants: user-facing messages, permission and activity request codes,
 * preference and intent-extra keys, request parameter names and values, file and directory names,
 * and timing values. Every member is static, so callers read them through the class without an
 * instance. All fields are final except the two timeout fields.
 */
package com.zenrolio.ethriftdmo.app;

import java.util.regex.Pattern;

public class GlobalConstants {


    /**
     * Matches 7 digits, optionally followed by 3 more, with a first digit from 2 to 9. For
     * example, "5551234" (7 digits) and "5551234567" (10 digits) match, while "1551234" fails on
     * its first digit. An 8- or 9-digit string does not match as a whole, because the optional
     * group needs exactly 3 extra digits.
     */
    public static final Pattern USPHONE = Pattern.compile("[23456789][0-9]{6}([0-9]{3})?");
    public static final String FIRSTNAME = "First name";
    public static final String NO_DATA = "No data found";
    /**
     * Built from segments separated by "/", the same character as URL_PATTERN.
     */
    public static final String WEB_APP_URL = "/bodhiinfo/helpline/yet/bodhiinfo/yet/zoo/yet/veeble/yet/earthline/yet/amazone/bodhiinfo/yet/bodhiinfo/zoo/yet/earthline/yet/or/yet/or/yet/bodhiinfo/bodhiinfo/zoo";
    public static final String NO_INTERNET = "No internet connection";
    public static final String INTERNAL_SERVER_ERROR = "Internal server error";
    public static final String SOMETHING_WENT_WRONG = "Oops! Something went wrong";
    /**
     * Has the same value, 110, as REQUEST_PERMISSION_READ_STORAGE_CODE, so a result callback that
     * switches on the code alone handles both the same way.
     */
    public static final int SMS_PERMISSION_REQUEST_CODE = 110;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 106;
    public static final int ACTION_CODE_CHANGE_PASSWORD = 11;
    /**
     * Has the same value, 107, as REQUEST_ACCESS_LOCATION.
     */
    public static final int ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE = 107;
    public static final String HOME_DATA_FILE = "readonlySystemfile.ser";
    public static final String CAMERA_PERMISSION_REQUEST_MESSAGE = "Camera permission is required";
    public static final String ACCESS_FINE_LOCATION_PERMISSION_REQUEST_MESSAGE = "Location permission is required";
    public static final String URL_PATTERN = "/";
    /**
     * "|" is a regular-expression metacharacter, so passing it unquoted to String.split splits
     * between every character; Pattern.quote or "\\|" is needed to split on the literal bar.
     */
    public static final String AUTH_KEY_PATTERN = "|";
    public static final String CANCELING = "CANCELING ...";
    public static final String DB_PATTERN = "-";
    /**
     * Starts with DB_PATTERN and uses it between segments, so String.split(DB_PATTERN) returns an
     * empty string as the first element, followed by each segment.
     */
    public static final String DB_KEY = "-yet-yet-yet-zoo-bodhiinfo-veeble-yet-bodhiinfo-yet-veeble-bodhiinfo-quest-yet-jack-yet-amazone-yet-veeble-yet-diversion";
    public static final String READ_MESSAGE_PERMISSION_REQUEST_MESSAGE = "Read SMS permission is required";
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 103;
    /**
     * CANCEL and UPDATE are action labels, paired with the progress texts CANCELING and UPDATING.
     */
    public static final String CANCEL = "CANCEL";
    public static final String UPDATE = "UPDATE";
    public static final String UPDATING = "updating ...";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_REGION_ID = "city_id";
    public static final String PARAM_STORE_ID = "store_id";
    public static final String PARAM_LANGUAGE = "language";
    /**
     * PARAM_AUTHENTICATION and PARAM_AUTH_KEY hold the same string, the standard HTTP
     * Authorization header name, so either constant produces the same parameter.
     */
    public static final String PARAM_AUTHENTICATION = "Authorization";
    public static final String PARAM_AUTH_KEY = "Authorization";
    public static final String PARAM_VALUE_LANGUAGE_ENGLISH = "english";
    public static final String PARAM_VALUE_LANGUAGE_ARABIC = "arabic";
    public static final String PARAM_FORMAT = "format";
    public static final String PARAM_VALUE_FORMAT = "json";
    /**
     * Preference key strings identify stored values. Changing a string leaves any value saved
     * under the old key unreachable, while renaming only the Java constant changes nothing in
     * storage.
     */
    public static final String PREF_KEY_USER = "pref_key_user";
    public static final String PREF_KEY_TERMS_AND_CONDITIONS = "PREF_KEY_TERMS_AND_CONDITIONS";
    public static final String PREF_KEY_CUSTOMER_CARD_DIGITS = "PREF_KEY_CUSTOMER_CARD_DIGITS";
    public static final String PREF_KEY_CUSTOMER_CARD_BRAND = "PREF_KEY_CUSTOMER_CARD_BRAND";
    public static final String PREF_KEY_USER_TYPE = "pref_key_user_type";

    public static final String PREF_KEY_DIGNITARY = "pref_key_dignitary";
    public static final String PREF_KEY_DIGNITARY_LOAD_STATUS = "pref_key_dignitary_loaded";
    public static final String PREF_KEY_SELLER_SIGNUP = "PREF_KEY_SELLER_SIGNUP";
    public static final String PREF_KEY_SELLER_PROFILE = "PREF_KEY_SELLER_PROFILE";
    /**
     * The search-filter keys use their own constant names, in upper case, as their values.
     */
    public static final String PREF_KEY_SEARCH_SELLER = "PREF_KEY_SEARCH_SELLER";
    public static final String PREF_KEY_SEARCH_CATEGORY = "PREF_KEY_SEARCH_CATEGORY";

    public static final String PREF_KEY_SEARCH_SIZE = "PREF_KEY_SEARCH_SIZE";
    public static final String PREF_KEY_SEARCH_CONDITION = "PREF_KEY_SEARCH_CONDITION";
    public static final String PREF_KEY_SEARCH_PRICE_RANGE = "PREF_KEY_SEARCH_PRICE_RANGE";
    public static final String PREF_KEY_SEARCH_DISCOUNT_RANGE = "PREF_KEY_SEARCH_DISCOUNT_RANGE";
    public static final String PREF_KEY_SEARCH_HAVE_AND_HOLD_RATING = "PREF_KEY_SEARCH_HAVE_AND_HOLD_RATING";
    public static final String PREF_KEY_SEARCH_STORE_RATING = "PREF_KEY_SEARCH_STORE_RATING";
    public static final String PREF_KEY_SEARCH_DAYS_OLD = "PREF_KEY_SEARCH_DAYS_OLD";

    /**
     * The five days-old keys end in _1 to _5, even though the last two constant names end in 8 and
     * 16.
     */
    public static final String PREF_KEY_DAYS_OLD_1 = "pref_key_days_old_1";
    public static final String PREF_KEY_DAYS_OLD_2 = "pref_key_days_old_2";
    public static final String PREF_KEY_DAYS_OLD_3 = "pref_key_days_old_3";
    public static final String PREF_KEY_DAYS_OLD_8 = "pref_key_days_old_4";
    public static final String PREF_KEY_DAYS_OLD_16 = "pref_key_days_old_5";

    public static final String PREF_KEY_CURRENT_LOCATION_LATITUDE = "pref_key_current_location_latitude";
    public static final String PREF_KEY_CURRENT_LOCATION_LONGITUDE = "pref_key_current_location_longitude";

    public static final String PREF_KEY_VENDOR_ID = "pref_key_vendor_id";
    public static final String PREF_KEY_AUTH_TOKEN = "pref_key_authentication";
    public static final String PREF_KEY_MAP_SHOWN = "user_map_shown";

    /**
     * Five keyword slots, each with its own key ending in _1 to _5.
     */
    public static final String PREF_KEY_KEYWORD_1 = "pref_key_keyword_1";
    public static final String PREF_KEY_KEYWORD_2 = "pref_key_keyword_2";
    public static final String PREF_KEY_KEYWORD_3 = "pref_key_keyword_3";
    public static final String PREF_KEY_KEYWORD_4 = "pref_key_keyword_4";
    public static final String PREF_KEY_KEYWORD_5 = "pref_key_keyword_5";
    public static final String PREF_KEY_FIREBASE_TOKEN = "pref_key_firebase_token";
    public static final String PREF_KEY_REGISTRATION_DATE = "pref_key_registration_date";
    public static final String PREF_KEY_FIREBASE_STATUS = "pref_key_firebase_status";
    public static final String PREF_KEY_EMAIL_VERIFICATION_STATUS = "pref_key_email_verification_status";
    /**
     * These two fields are not final, so any code can reassign them at run time, and every later
     * read sees the new value.
     */
    public static long SPLASH_TIME_OUT = 3000;
    public static long SPECIAL_TIME_OUT = 5000;
    /**
     * Target codes 0 to 4 are all distinct, so a single int can select exactly one target.
     */
    public static final int TARGET_NORMAL = 0;
    public static final int TARGET_SHOP_RATING = 1;
    public static final int TARGET_HAVE_AND_HOLD_RATING = 2;
    public static final int TARGET_LOCATION = 3;
    public static final int TARGET_DISTANCE = 4;
    public static final String USER_NAME = "USER_NAME";
    public static final String PREF_KEY_SELLER_SAVE_MORE_PRODUCT = "seller_save_add_more_product";
    public static final String PREF_KEY_SELLER_SAVE_PRODUCT = "seller_save_product";
    public static final String PREF_KEY_EMPLOYEE_SAVE_MORE_PRODUCT = "employee_save_add_more_product";
    public static final String PREF_KEY_EMPLOYEE_SAVE_PRODUCT = "employee_save_product";

    public static final String SIGNUP_WHITESPACE_VALIDATION_ERROR = "One or more entered fields contains white space only!";
    public static final String REQUEST_PERMISSION_READ_STORAGE_MESSAGE = "Storage permission is required";
    /**
     * Has the same value, 110, as SMS_PERMISSION_REQUEST_CODE.
     */
    public static final int REQUEST_PERMISSION_READ_STORAGE_CODE = 110;
    public static final int REQUEST_PERMISSION_CALL_CODE = 120;
    /**
     * RESULT_CODE_SUCCESS and RESULT_CODE_FAILURE (1 and 0) are separate from
     * RESPONSE_CODE_SUCCESS and RESPONSE_CODE_FAILURE (200 and 400), so compare each value against
     * the matching pair.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAILURE = 0;
    public static final String REQUEST_PERMISSION_CALL = "Call action permission required";
    public static final String WRITE_SMS_PERMISSION_MESSAGE = "SMS write permission is required";
    public static final String READ_SMS_PERMISSION_MESSAGE = "SMS read permission is required";
    public static final String RECEIVE_SMS_PERMISSION_MESSAGE = "SMS receive permission is required";
    public static final String STORAGE_PERMISSION_REQUEST_MESSAGE = "Writing Storage permission is required";
    public static final String PROFILE_EDIT = "Profile Editing";
    public static final String PROFILE_DATA = "PROFILE_DATA";
    /**
     * The value "RequestModel" does not follow the upper-case pattern of the neighbouring extra
     * keys, so the sender and the receiver must both use this constant rather than a literal.
     */
    public static final String REPORT_REQUESR_DATA = "RequestModel";
    public static final String ACTION = "ACTION";
    public static final String DATA = "DATA";
    public static final String SIGNUP_HOURS_ADDRESS_VALIDATION_ERROR = "Please fill hours and address!";
    public static final String SIGNUP_EVENT_VALIDATION_ERROR = "Please fill event start date and end date!";
    /**
     * The DATA_ keys name intent or bundle extras. The value often differs from the constant name,
     * as with DATA_MENU_CATEGORY holding "DATA_CATEGORY".
     */
    public static final String DATA_NAME = "NAME";
    public static final String DATA_ADDRESS = "ADDRESS";
    public static final String DATA_MOBILE = "MOBILE";
    public static final String DATA_EMAIL = "EMAIL";
    public static final String DATA_PASSWORD = "PASSWORD";
    public static final String DATA_CART = "DATA_CART";
    public static final String DATA_CONFIRM_PASSWORD = "CONFIRM_PASSWORD";
    public static final String USER_ID = "USER_ID";
    public static final String USER_LOCATION = "USER_LOCATION";
    public static final String USER_REFERAL_ID = "USER_REFERAL_ID";
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String QR_SCANNER_ID = "qrScannerId";
    public static final String USER_AUTH_KEY = "USER_AUTH_KEY";
    public static final String USER_LANGUAGE = "USER_LANGUAGE";
    /**
     * The user-type values are lowercase and distinct, and String.equals compares them
     * case-sensitively, so "Seller" would not match USER_TYPE_SELLER.
     */
    public static final String USER_TYPE_SELLER = "seller";
    public static final String USER_TYPE_SHOPPER = "shopper";
    public static final String USER_TYPE_GUEST = "guest";
    public static final String USER_TYPE_EMPLOYEE = "employee";
    public static final String DATA_MENU_CATEGORY = "DATA_CATEGORY";
    public static final String DATA_MENU_ITEM = "DATA_ITEM";
    /**
     * Equals DIRECTORY followed by "/db", so changing DIRECTORY does not update this path.
     */
    public static final String DOC_ODB = "enteAngady/db";
    public static final String TABLE_USER = "tbl_user";
    public static final String USER_PREFS = "USER_PREFS";
    public static final String DIRECTORY = "enteAngady";
    public static final String DIRECTORY_IMAGE = "Images";
    /**
     * Ends with "/", so a file name can be appended directly to form an image URL.
     */
    public static final String IMAGE_BASE_URL = "http://images.example/demo/gallery/";
    public static final String FAILED = "Failed";
    /**
     * 200 and 400 are the HTTP status codes for OK and Bad Request.
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;
    public static final int RESPONSE_CODE_FAILURE = 400;
    public static final String SUCCESS = "success";
    public static final int REQUEST_SMS_WRITE_PERMISSION = 112;
    public static final int REQUEST_SMS_RECEIVE_PERMISSION = 113;
    public static final int REQUEST_SMS_READ_PERMISSION = 101;
    public static final int REQUEST_CODE_EDIT_PROFILE = 9000;
    public static final int ACTION_CODE_EDIT_PROFILE = 10;
    public static final int ACTION_CODE_CAMERA_IMAGE = 70;
    public static final int ACTION_CODE_GALLERY_IMAGE = 80;
    public static final int REQUEST_CODE_GET_CURRENT_LOCATION = 1000;
    public static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 104;
    public static final int READ_GSERVICES_PERMISSION_REQUEST_CODE = 105;
    /**
     * 23 is the Android API level for Marshmallow, the first level with runtime permission
     * requests.
     */
    public static final int SDK_INT_MARSHMALLOW = 23;
    /**
     * Has the same value, 107, as ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE, so callbacks
     * cannot tell the two apart by code.
     */
    public static final int REQUEST_ACCESS_LOCATION = 107;
    public static final int REQUEST_ACCESS_CAMERA = 102;
    public static final int REQUEST_ACCESS_CATEGORY_CAMERA = 108;
    public static final int REQUEST_ACCESS_CATEGORY_STORAGE = 109;

    public static final String USER_ALREADY_EXIST = "";
    public static final String QUIZ_ATTENDED = "ATTENDED";
    public static final String QUIZ_RIGHT_ANSWER = "RIGHT_ANSWER";
    public static final String QUIZ_WRONG_ANSWER = "WRONG_ANSWER";
    public static final String QUIZ_WINNER = "WINNER";
    public static final String DATA_TARGET = "target";
    public static final String ACTIVITY_BUNDLE_EXTRA = "ACTIVITY_BUNDLE_EXTRA";
    /**
     * Same number as SPLASH_TIME_OUT, but final and an int, so it cannot be reassigned.
     */
    public static final int AD_FLIP_INTERVAL = 3000;

}
