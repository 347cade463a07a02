/*
 * Lays out the grid mode of the main TV screen as a row. A category column sits on the left, then
 * a spacer, then the channel grid, which takes the remaining width. The start padding, the
 * category width fraction and the spacer width each switch on the vertical nav bar flag. The
 * categories receive only the type id, while the grid receives the full type, the extras id and
 * the selected channel id.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.TvMainUiState

@Composable
fun StbTvMainScreenGridContent(
    type: TvMainUiState.ContentGridType,
    onAction: (TvAction) -> Unit,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxSize(1f)
            .padding(
                start = if (AppConfigProvider.config.isVerticalNavBar) getAppDimens().value109dp else getAppDimens().value56dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The fraction applies to the row width left after the start padding. For example, with
        // 1000dp left, the categories get 127dp with a vertical bar and 137.5dp without one.
        val fillSize = remember { if (AppConfigProvider.config.isVerticalNavBar) 0.12700000f else 0.1375f }
        StbTvMainScreenCategories(
            modifier = Modifier
                .fillMaxWidth(fillSize)
                .fillMaxHeight(1f),
            data = type.categories,
            currentType = type.state.type.typeId,
            onAction = onAction,
        )
        Spacer(
            modifier = Modifier.width(
                if (AppConfigProvider.config.isVerticalNavBar) getAppDimens().value25dp else getAppDimens().value40dp,
            ),
        )
        // weight(1f) measures the grid after the categories and spacer, so it takes whatever width
        // they leave. It is active only when the state has no backFromScreen and the nav bar
        // controller reports focus.
        StbTvMainScreenGridComponent(
            modifier = Modifier
                .fillMaxHeight(1f)
                .weight(1f),
            selectedChannelId = type.selectedChannel?.id,
            pagingSourceChannels = type.pagingSourceChannels,
            onExternalKeyEvents = onExternalKeyEvents,
            onAction = onAction,
            currentType = type.state.type,
            currentExtrasId = type.state.extrasId,
            isActive = type.state.backFromScreen == null && LocalNavBarController.current.getIsFocused(),
        )
    }
}
