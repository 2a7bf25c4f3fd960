/*
 * Declares an empty ViewModel that the favourites fragment obtains for itself.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.arch.lifecycle.ViewModel

class FavouriteBoutiqueViewModel : ViewModel()
