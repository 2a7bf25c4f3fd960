/*
 * Holds no state; the store rating fragment obtains it through ViewModelProviders.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterStoreRatingViewModel : ViewModel()
