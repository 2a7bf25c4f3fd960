// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): the real
// library needs a Google Places API key and Google servers, which are not available in a form
// that runs here.
package com.google.android.libraries.places.widget.model;

/** How the autocomplete screen is shown (the stand-in screen looks the same either way). */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
