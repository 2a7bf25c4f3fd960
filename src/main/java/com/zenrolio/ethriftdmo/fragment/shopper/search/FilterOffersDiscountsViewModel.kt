/*
 * Empty view model for the discount filter fragment, holding no state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterOffersDiscountsViewModel : ViewModel()
