package com.tordanor.android.base_core.domain

/**
 * One row of a rows screen: its type (SourceDataType) and the items loaded for it. size is the
 * row's total item count, which may exceed the items loaded; sortOrder its place among the rows.
 */
data class RowWrapper(
    val items: List<BaseIdEntity>,
    override val id: Int,
    val type: SourceDataType,
    override val name: String,
    val refreshable: Boolean,
    val scrollableToEnd: Boolean = false,
    val displayingHash: Int = 0,
    val sortOrder: Int = 0,
    val size: Int? = null,
    val isParentEmpty: Boolean = false,
    val isSubCategoryItems: Boolean = false,
) : BaseNameEntity {
    fun getPreviewOrientation(): PosterOrientation = type.style.posterOrientation
    fun getPreviewSize(): PosterSize = type.style.posterSize
}
