package com.zenrolio.ethriftdmo.model.bean

/**
 * A product condition and whether it is selected.
 */
class SelectableFilterCondition(condition: FilterCondition, var isSelected: Boolean) :
    FilterCondition(condition.id, condition.title)
