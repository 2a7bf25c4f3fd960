package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.arch.lifecycle.ViewModel

/**
 * Declares no state or behaviour beyond the ViewModel base class.
 */
class FavouriteEventsViewModel : ViewModel() {
    // TODO: Implement the ViewModel
}
