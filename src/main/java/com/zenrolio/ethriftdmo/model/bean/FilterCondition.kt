package com.zenrolio.ethriftdmo.model.bean

/**
 * A product condition of the search filter: its id and label, e.g. (1, "New").
 */
open class FilterCondition(var id: Int, var title: String)
