// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): the real
// library needs a Google Places API key and Google servers, which are not available in a form
// that runs here.
package com.google.android.libraries.places.api.net;

/** A client of the Places service. The app only keeps one; it calls nothing on it. */
public interface PlacesClient {
}
