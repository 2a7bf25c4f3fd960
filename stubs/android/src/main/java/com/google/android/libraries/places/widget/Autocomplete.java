// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): the real
// library needs a Google Places API key and Google servers, which are not available in a form
// that runs here.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/** Starts the place search screen (AutocompleteActivity) and reads the place it returns. */
public final class Autocomplete {

    private Autocomplete() {
    }

    /** The place in a RESULT_OK result of the search screen, or null if there is none. */
    public static Place getPlaceFromIntent(Intent intent) {
        intent.setExtrasClassLoader(Place.class.getClassLoader());
        return intent.getParcelableExtra(AutocompleteActivity.EXTRA_PLACE);
    }

    /** Makes the Intent that starts the search screen (for startActivityForResult). */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(AutocompleteActivity.EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(AutocompleteActivity.EXTRA_FIELDS, names);
        }
    }
}
