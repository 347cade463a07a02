/*
 * Wraps an entity with a source data type, with its own id and name defaulting to that type's
 * typeId and defaultName.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

data class BaseRowItem(
    val item: BaseNameEntity,
    val type: SourceDataType,
    override val id: Int = type.typeId,
    override val name: String = type.defaultName
) : BaseNameEntity
