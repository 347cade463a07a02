package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems

/**
 * What a films or series category's rows ask their screen to do.
 */
sealed class VodUiAction {
    /** OK on item of a row, shown under navigationItems; rowHeader names the row (null when not given). */
    data class OnItemClick(val item: BaseNameEntity, val navigationItems: NavigationItems, val rowHeader: String?) : VodUiAction()
}
