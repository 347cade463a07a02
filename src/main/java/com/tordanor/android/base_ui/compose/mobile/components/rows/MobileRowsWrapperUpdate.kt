/*
 * Holds the arguments for the provider-backed MobileRowsWrapperComponent call in a two-argument
 * function object, so the call can be kept and invoked later. Its fields match the fixed-data
 * wrapper, except that a DataProvider replaces the dto and a caller modifier is carried along.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.RowsCreationData

internal class MobileRowsWrapperUpdate(
    private val contentItem: @Composable (RowsCreationData) -> Unit,
    private val initialRowId: Int?,
    private val initialInsideRowId: Int?,
    private val paddingValues: PaddingValues,
    private val isBannerEnabled: Boolean,
    private val isNeedShowLogo: Boolean,
    private val dataProvider: DataProvider,
    private val isSubCategorySelected: Boolean,
    private val navigationItems: NavigationItems,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, realParams: Int) {
        // All ten stored fields are forwarded by name, and none of them is changed here.
        MobileRowsWrapperComponent(
            dataProvider = dataProvider,
            initialRowId = initialRowId,
            initialInsideRowId = initialInsideRowId,
            isNeedShowLogo = isNeedShowLogo,
            isBannerEnabled = isBannerEnabled,
            contentItem = contentItem,
            paddingValues = paddingValues,
            isSubCategorySelected = isSubCategorySelected,
            navigationItems = navigationItems,
            modifier = modifier,
        )
    }
}
