// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): the real
// library needs a Google Places API key and Google servers, which are not available in a form
// that runs here.
//
// The search screen is a small form built in code: an address field, optional latitude and
// longitude fields and an OK button (view ids: the ID_* constants). OK returns RESULT_OK with a
// Place (read it with Autocomplete.getPlaceFromIntent) whose name and address are the typed text,
// whose id is derived from that text, and whose LatLng is the typed coordinates or, when none are
// typed, what android.location.Geocoder finds for the address. When a Geocoder is present but
// finds nothing, the screen stays open with an error asking for coordinates; when no Geocoder is
// present the LatLng is null. Only the fields asked for are filled. Back returns RESULT_CANCELED.
// The app's manifest must register this activity.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AutocompleteActivity extends Activity {

    static final String EXTRA_MODE = "stand_in.places.mode";
    static final String EXTRA_FIELDS = "stand_in.places.fields";
    static final String EXTRA_PLACE = "stand_in.places.place";

    /** View id of the address field. */
    public static final int ID_ADDRESS = 0x00a11001;
    /** View id of the optional latitude field. */
    public static final int ID_LATITUDE = 0x00a11002;
    /** View id of the optional longitude field. */
    public static final int ID_LONGITUDE = 0x00a11003;
    /** View id of the OK button. */
    public static final int ID_OK = 0x00a11004;

    private EditText address;
    private EditText latitude;
    private EditText longitude;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        address = field(ID_ADDRESS, "Address", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(ID_LATITUDE, "Latitude (optional)", number);
        longitude = field(ID_LONGITUDE, "Longitude (optional)", number);
        ok = new Button(this);
        ok.setId(ID_OK);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });

        layout.addView(address);
        layout.addView(latitude);
        layout.addView(longitude);
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText field(int id, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setId(id);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        return editText;
    }

    private void onOk() {
        final String text = address.getText().toString().trim();
        if (text.isEmpty()) {
            address.setError("Enter an address");
            return;
        }
        String latText = latitude.getText().toString().trim();
        String lngText = longitude.getText().toString().trim();
        if (!latText.isEmpty() || !lngText.isEmpty()) {
            LatLng typed = parse(latText, lngText);
            if (typed != null) {
                finishWith(text, typed);
            }
            return;
        }
        if (!Geocoder.isPresent()) {
            finishWith(text, null);
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            ok.setEnabled(false);
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onGeocoded(text, addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onGeocoded(text, null);
                        }
                    });
                }
            });
        } else {
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocationName(text, 1);
            } catch (IOException e) {
                addresses = null;
            }
            onGeocoded(text, addresses);
        }
    }

    private void onGeocoded(String text, List<Address> addresses) {
        ok.setEnabled(true);
        if (addresses != null && !addresses.isEmpty()
                && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
            Address found = addresses.get(0);
            finishWith(text, new LatLng(found.getLatitude(), found.getLongitude()));
        } else {
            address.setError("Address not found: enter its latitude and longitude");
        }
    }

    private LatLng parse(String latText, String lngText) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latText);
        } catch (NumberFormatException e) {
            latitude.setError("Enter a latitude from -90 to 90");
            return null;
        }
        try {
            lng = Double.parseDouble(lngText);
        } catch (NumberFormatException e) {
            longitude.setError("Enter a longitude from -180 to 180");
            return null;
        }
        if (lat < -90 || lat > 90) {
            latitude.setError("Enter a latitude from -90 to 90");
            return null;
        }
        if (lng < -180 || lng > 180) {
            longitude.setError("Enter a longitude from -180 to 180");
            return null;
        }
        return new LatLng(lat, lng);
    }

    private void finishWith(String text, LatLng latLng) {
        List<String> fields = getIntent().getStringArrayListExtra(EXTRA_FIELDS);
        if (fields == null) {
            fields = new ArrayList<>();
        }
        Place.Builder place = Place.builder();
        if (fields.contains(Place.Field.ID.name())) {
            place.setId(UUID.nameUUIDFromBytes(text.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString());
        }
        if (fields.contains(Place.Field.NAME.name())) {
            place.setName(text);
        }
        if (fields.contains(Place.Field.ADDRESS.name())) {
            place.setAddress(text);
        }
        if (fields.contains(Place.Field.LAT_LNG.name())) {
            place.setLatLng(latLng);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLACE, place.build()));
        finish();
    }
}
