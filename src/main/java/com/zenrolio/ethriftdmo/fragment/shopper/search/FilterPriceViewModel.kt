/*
 * Empty ViewModel subclass with no state, obtained by the price fragment.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterPriceViewModel : ViewModel()
