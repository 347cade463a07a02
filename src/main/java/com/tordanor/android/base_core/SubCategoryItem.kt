package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType

/**
 * A sub-category card in a category's row; type opens it.
 */
data class SubCategoryItem(
    val type: CustomSourceType.CustomCategoryType,
    override val id: Int,
    override val name: String,
) : BaseNameEntity
