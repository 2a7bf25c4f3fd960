/*
 * Empty ViewModel that ProductCategoryFragment obtains in onActivityCreated.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.arch.lifecycle.ViewModel

class ProductCategoryViewModel : ViewModel()
