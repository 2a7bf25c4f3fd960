/*
 * Singleton facade over a SharedPrefService. Strings and booleans are stored as given. User,
 * SellerProfile and SellerSignup objects are stored as Gson JSON strings under fixed keys and
 * parsed back on read. Each object getter returns null when its key is missing. clearAll wipes the
 * whole store but keeps five boolean flags by reading them first and writing them back afterwards.
 */
package com.zenrolio.ethriftdmo.service.preference;

import android.content.Context;

import com.zenrolio.ethriftdmo.model.bean.SellerProfile;
import com.zenrolio.ethriftdmo.model.bean.User;
import com.zenrolio.ethriftdmo.model.request.SellerSignup;
import com.google.gson.Gson;

/**
 * <p>
 * Wrapper service around the shared preferences mechanism
 *
 */
public class PreferenceServiceImpl implements PreferenceServiceInterface {

    /**
     * Created on the first getInstance call. The context given on that call is the one the backing
     * store is built from; contexts passed later are ignored.
     */
    private static volatile PreferenceServiceImpl sInstance;

    public static PreferenceServiceImpl getInstance(Context context) {
        if (sInstance == null)
            sInstance = new PreferenceServiceImpl(context);

        return sInstance;
    }
    /**
     * Backing key-value store. Every method here, object or primitive, ends in a call on it.
     */
    private SharedPrefService mSharedPrefService;

    private PreferenceServiceImpl(Context context) {
        mSharedPrefService = new SharedPreferenceImplementation(context);
    }

    @Override
    public void saveString(String key, String value) {
        mSharedPrefService.saveString(key, value);
    }

    @Override
    public String getString(String key) {
        return mSharedPrefService.getString(key);
    }

    @Override
    public void saveBoolean(String key, boolean b) {
        mSharedPrefService.saveBoolean(key, b);
    }

    @Override
    public boolean getBoolean(String key) {
        return mSharedPrefService.getBoolean(key);
    }

    @Override
    public void saveUser(User user) {
        Gson gson = new Gson();
        // The whole object becomes one JSON string, so saving replaces any earlier stored user
        // entirely rather than merging fields.
        String json = gson.toJson(user);
        mSharedPrefService.saveString(PREF_KEY_USER, json);
    }

    @Override
    public User getUser() {
        String userjson = mSharedPrefService.getString(PREF_KEY_USER);
        // A null string means the key was never saved or has been cleared. In that case no parsing
        // is attempted and null is returned.
        if (userjson != null) {
            Gson gson = new Gson();
            User user = gson.fromJson(userjson, User.class);
            return user;
        }
        return null;
    }

    @Override
    public SellerProfile getSellerProfile() {
        // Works the same way as getUser, but with the seller profile key and type.
        String sellerProfileJson = mSharedPrefService.getString(PREF_KEY_SELLER_PROFILE);
        if (sellerProfileJson != null) {
            Gson gson = new Gson();
            SellerProfile sellerProfile = gson.fromJson(sellerProfileJson, SellerProfile.class);
            return sellerProfile;
        }
        return null;
    }

    @Override
    public void saveSellerProfile(SellerProfile profile) {
        Gson gson = new Gson();
        String sellerProfile = gson.toJson(profile);
        mSharedPrefService.saveString(PREF_KEY_SELLER_PROFILE, sellerProfile);
    }

    @Override
    public SellerSignup getSellerSignup() {
        // Works the same way as getUser, but with the seller signup key and type.
        String sellerSignupJson = mSharedPrefService.getString(PREF_KEY_SELLER_SIGNUP);
        if (sellerSignupJson != null) {
            Gson gson = new Gson();
            SellerSignup sellerSignup = gson.fromJson(sellerSignupJson, SellerSignup.class);
            return sellerSignup;
        }
        return null;
    }

    @Override
    public void saveSellerSignup(SellerSignup signup) {
        Gson gson = new Gson();
        String sellerSignup = gson.toJson(signup);
        mSharedPrefService.saveString(PREF_KEY_SELLER_SIGNUP, sellerSignup);
    }

    @Override
    public void clearAll() {
        /**
         * Do not remove few bool preference keys when clearing all preferences.
         */
        Boolean sllerSaveProductFlag = mSharedPrefService.getBoolean(PREF_KEY_SELLER_SAVE_PRODUCT_FLAG);
        // All five flags must be read before the store is wiped. A flag that was never set reads
        // as false, so after clearAll that key exists explicitly with the value false.
        Boolean sllerSaveAddMoreProductFlag = mSharedPrefService.getBoolean(PREF_KEY_SELLER_SAVE_ADD_MORE_PRODUCT_FLAG);

        Boolean employeeSaveProductFlag = mSharedPrefService.getBoolean(PREF_KEY_EMPLOYEE_SAVE_PRODUCT_FLAG);
        Boolean employeeSaveAddMoreProductFlag = mSharedPrefService.getBoolean(PREF_KEY_EMPLOYEE_SAVE_ADD_MORE_PRODUCT_FLAG);

        Boolean user_map_shown = mSharedPrefService.getBoolean(PREF_KEY_USER_MAP_SHOWN);

        // Everything else is removed, including the user, the seller objects, the Firebase token
        // and the email verification status. The flags are then rewritten one commit at a time.
        mSharedPrefService.clearAll();
        mSharedPrefService.saveBoolean(PREF_KEY_SELLER_SAVE_PRODUCT_FLAG, sllerSaveProductFlag);
        mSharedPrefService.saveBoolean(PREF_KEY_SELLER_SAVE_ADD_MORE_PRODUCT_FLAG, sllerSaveAddMoreProductFlag);

        mSharedPrefService.saveBoolean(PREF_KEY_EMPLOYEE_SAVE_PRODUCT_FLAG, employeeSaveProductFlag);
        mSharedPrefService.saveBoolean(PREF_KEY_EMPLOYEE_SAVE_ADD_MORE_PRODUCT_FLAG, employeeSaveAddMoreProductFlag);

        mSharedPrefService.saveBoolean(PREF_KEY_USER_MAP_SHOWN, user_map_shown);
    }

    @Override
    public void clear(String key) {
        // Removes a single key. The other keys and the preserved flags are left untouched.
        mSharedPrefService.clear(key);
    }
}
