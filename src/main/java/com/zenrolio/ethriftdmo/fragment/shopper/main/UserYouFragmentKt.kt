/*
 * Holds the file-level TAG used for this fragment's debug logging.
 */
@file:JvmName("UserYouFragmentKt")

package com.zenrolio.ethriftdmo.fragment.shopper.main

val TAG: String = UserYouFragment::class.java.name
