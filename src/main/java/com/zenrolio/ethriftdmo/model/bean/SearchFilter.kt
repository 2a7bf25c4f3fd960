package com.zenrolio.ethriftdmo.model.bean

/**
 * One entry of the search screen's filter list: its id, its title and whether it is the one shown.
 */
class SearchFilter(var id: Int, var title: String, var isChecked: Boolean)
