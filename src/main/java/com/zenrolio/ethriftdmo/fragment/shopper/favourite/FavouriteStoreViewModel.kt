/*
 * Lifecycle-scoped ViewModel for the favourite stores screen; it currently holds no state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.arch.lifecycle.ViewModel

class FavouriteStoreViewModel : ViewModel() {

}
