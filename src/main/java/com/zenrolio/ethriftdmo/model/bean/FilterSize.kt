package com.zenrolio.ethriftdmo.model.bean

/**
 * A size of the search filter: its id and label, e.g. (4, "M").
 */
open class FilterSize(var id: Int, var title: String)
