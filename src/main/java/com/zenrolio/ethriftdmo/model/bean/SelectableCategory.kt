package com.zenrolio.ethriftdmo.model.bean

/**
 * A category in a selectable list: the category itself and whether it is selected.
 */
class SelectableCategory(category: Category, var isSelected: Boolean) : Category(
    category.categoryId,
    category.categoryName,
    category.parentId,
    category.route,
    category.categoryImage,
    category.isChild
)
