/*
 * Declares an empty ViewModel for seller signup, holding no state yet.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.ViewModel

class SellerSignupViewModel : ViewModel() {
}
