/*
 * Declares the preference keys and the typed save, read and clear operations that the rest of the
 * app uses against the preference store.
 */
package com.zenrolio.ethriftdmo.service.preference;

import com.zenrolio.ethriftdmo.model.bean.SellerProfile;
import com.zenrolio.ethriftdmo.model.bean.User;
import com.zenrolio.ethriftdmo.model.request.SellerSignup;

public interface PreferenceServiceInterface {

    /**
     * Written by the messaging service each time Firebase issues a new token.
     */
    String PREF_KEY_FIREBASE_TOKEN = "pref_key_firebase_token";
    String PREF_KEY_USER = "pref_key_user";
    /**
     * Set to "Y" when an email verification push message arrives.
     */
    String PREF_KEY_EMAIL_VERIFICATION_STATUS = "pref_key_email_verification_status";
    /**
     * Stored as a boolean, and one of the flags that clearAll writes back after wiping the store.
     */
    String PREF_KEY_USER_MAP_SHOWN = "user_map_shown";
    String PREF_KEY_SELLER_PROFILE = "PREF_KEY_SELLER_PROFILE";
    String PREF_KEY_SELLER_SIGNUP = "PREF_KEY_SELLER_SIGNUP";

    /*Boolean keys*/
    String PREF_KEY_SELLER_SAVE_PRODUCT_FLAG = "seller_save_product";
    /**
     * Like the other three product flags, this one survives clearAll in the implementation.
     */
    String PREF_KEY_SELLER_SAVE_ADD_MORE_PRODUCT_FLAG = "seller_save_add_more_product";
    String PREF_KEY_EMPLOYEE_SAVE_PRODUCT_FLAG = "employee_save_product";
    String PREF_KEY_EMPLOYEE_SAVE_ADD_MORE_PRODUCT_FLAG = "employee_save_add_more_product";

    public void saveString(String key, String value);

    public String getString(String key);

    public void saveBoolean(String key, boolean value);

    public boolean getBoolean(String key);

    void saveUser(User user);

    User getUser();

    SellerProfile getSellerProfile();

    void saveSellerProfile(SellerProfile sellerProfile);

    SellerSignup getSellerSignup();

    void saveSellerSignup(SellerSignup sellerSignup);

    public void clearAll();

    void clear(String key);
}
