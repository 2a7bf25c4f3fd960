package com.zenrolio.ethriftdmo.model.bean

/**
 * A "days old" bucket and whether it is selected.
 */
class SelectableFilterDays(days: FilterDays, var isSelected: Boolean) : FilterDays(days.id, days.title)
