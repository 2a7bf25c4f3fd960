/*
 * Empty ViewModel that FilterCategoryFragment obtains through ViewModelProviders, holding no
 * state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterCategoryViewModel : ViewModel()
