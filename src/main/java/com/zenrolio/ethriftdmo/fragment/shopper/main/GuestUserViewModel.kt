/*
 * Declares an empty view model for the guest-user screen's state.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.arch.lifecycle.ViewModel

class GuestUserViewModel:ViewModel()
