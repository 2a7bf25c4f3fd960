/*
 * Empty view model for the keyword filter fragment, holding no state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterKeywordViewModel : ViewModel()
