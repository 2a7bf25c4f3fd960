package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.ViewModel

/**
 * Adds nothing to ViewModel, with no fields, methods or injected dependencies.
 */
class UserSearchViewModel : ViewModel()
