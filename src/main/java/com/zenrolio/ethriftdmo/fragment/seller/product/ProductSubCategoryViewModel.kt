/*
 * Empty view model that ProductSubCategoryFragment obtains and holds.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.arch.lifecycle.ViewModel

class ProductSubCategoryViewModel : ViewModel()
