package com.zenrolio.ethriftdmo.model.bean

/**
 * A size and whether it is selected.
 */
class SelectableFilterSize(size: FilterSize, var isSelected: Boolean) : FilterSize(size.id, size.title)
