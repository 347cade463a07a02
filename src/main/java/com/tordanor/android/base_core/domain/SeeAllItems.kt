package com.tordanor.android.base_core.domain

/**
 * The "see all" card of a film or series row; size is the row's item count.
 */
data class VodSeeAllItem(override val id: Int, override val name: String, val size: Int) : BaseSeeAll

/**
 * The "see all" card of a sub-category row.
 */
data class CategorySeeAll(override val id: Int, override val name: String) : BaseSeeAll
