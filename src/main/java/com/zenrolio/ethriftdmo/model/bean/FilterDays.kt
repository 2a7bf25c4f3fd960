package com.zenrolio.ethriftdmo.model.bean

/**
 * A "days old" bucket of the filters: its id and the label shown, e.g. (3, "3-7").
 */
open class FilterDays(var id: Int, var title: String)
