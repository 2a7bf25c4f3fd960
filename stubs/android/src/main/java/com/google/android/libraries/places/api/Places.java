// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): the real
// library needs a Google Places API key and Google servers, which are not available in a form
// that runs here.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static volatile boolean initialized;

    private Places() {
    }

    /** Records that the SDK is set up; the key is not used here. */
    public static void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("context and API key are required");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** @throws IllegalStateException when initialize was not called */
    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() {
        };
    }
}
