/*
 * Declares an empty ViewModel for the have-and-hold screen with no state.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.ViewModel

class SellerHaveAndHoldViewModel : ViewModel()
