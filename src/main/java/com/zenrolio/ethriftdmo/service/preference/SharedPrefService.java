/*
 * Minimal key-value contract for strings and booleans, with single-key and full removal, behind
 * which the preference wrapper keeps its storage.
 */
package com.zenrolio.ethriftdmo.service.preference;

public interface SharedPrefService {

    void saveString(String key, String value);

    String getString(String key);

    void clearAll();

    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key);

    void clear(String key);
}
