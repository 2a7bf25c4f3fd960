/*
 * Empty ViewModel obtained by FilterDaysFragment; it holds no state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModel

class FilterDaysViewModel : ViewModel() {
}
