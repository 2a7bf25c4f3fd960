/*
 * Holds no state or logic; the fragment obtains it without using it.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.arch.lifecycle.ViewModel

class FavouriteSingleItemViewModel : ViewModel() {

}
