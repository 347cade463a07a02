/*
 * Packages the arguments for the fixed-data form of MobileRowsWrapperComponent into a two-argument
 * function object, so the call can be stored and run later. invoke passes the dto as data,
 * together with the position, logo, banner, padding and navigation fields, unchanged.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto

internal class MobileRowsWrapperDataUpdate(
    private val dto: ListDto<RowWrapper>,
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val initialRowId: Int?,
    private val initialInsideRowId: Int?,
    private val paddingValues: PaddingValues,
    private val isBannerEnabled: Boolean,
    private val isNeedShowLogo: Boolean,
    private val isSubCategorySelected: Boolean,
    private val navigationItems: NavigationItems,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, realParams: Int) {
        // All nine stored fields are forwarded by name. Unlike the provider-backed wrapper, this
        // call passes data and no modifier.
        MobileRowsWrapperComponent(
            data = dto,
            initialRowId = initialRowId,
            initialInsideRowId = initialInsideRowId,
            isNeedShowLogo = isNeedShowLogo,
            isBannerEnabled = isBannerEnabled,
            contentItem = contentItem,
            paddingValues = paddingValues,
            isSubCategorySelected = isSubCategorySelected,
            navigationItems = navigationItems,
        )
    }
}
