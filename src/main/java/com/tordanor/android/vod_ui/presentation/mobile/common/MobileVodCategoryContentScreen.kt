package com.tordanor.android.vod_ui.presentation.mobile.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent

/**
 * A category of films or series on mobile: its name under a back arrow (the header always opaque),
 * then its sub-category rows, each drawn by contentItemSourceLambda. The rows open on categoryId,
 * on the item selectedItemId.
 */
@Composable
fun MobileVodCategoryContentScreen(
    contentItemSourceLambda: @Composable (RowsCreationData) -> Unit,
    pagingSourceCategory: RowsPagingSource,
    selectedItemId: Int?,
    categoryId: Int,
    title: String,
    onBackFunc: () -> Unit,
    currentNavigationItems: NavigationItems,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        MobileBaseHeaderPart(title, onBackFunc, MobileVodCategoryContentScreenRatio)
        MobileRowsWrapperComponent(
            contentItemSourceLambda,
            categoryId,
            selectedItemId,
            PaddingValues(bottom = getAppDimens().value60dp),
            false,
            dataProvider = pagingSourceCategory.dataProvider,
            isSubCategorySelected = true,
            navigationItems = currentNavigationItems,
        )
    }
}
