package com.tordanor.android.base_core.domain

/**
 * One row of a category page to load: the category's own content, or a sub-category's
 * (isSubCategoryContent).
 */
data class CategoryRowPagingItem(val id: Int, val isSubCategoryContent: Boolean)
