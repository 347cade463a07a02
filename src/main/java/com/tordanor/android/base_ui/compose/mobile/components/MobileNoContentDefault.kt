package com.tordanor.android.base_ui.compose.mobile.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * What a mobile screen shows when its category has no items: the empty-category message. With
 * isPerformBackAllow the category's header (title) with a back arrow that runs backAction stands
 * above it. With useBackHandler the system back is taken here: it runs backAction when going back
 * is allowed and does nothing otherwise. isFullScreen fills the screen on the dark background;
 * noContentAlignment centres the message (else it stands at the top, under the header).
 */
@Composable
fun MobileNoContentDefault(
    isPerformBackAllow: Boolean,
    backAction: () -> Unit = {},
    title: String = "",
    useBackHandler: Boolean = false,
    noContentAlignment: Boolean = false,
    isFullScreen: Boolean = false,
) {
    val modifier = if (isFullScreen) Modifier.fillMaxSize().background(appColors.background.constantDark) else Modifier.fillMaxSize()
    Column(modifier = modifier) {
        if (isPerformBackAllow) {
            MobileBaseHeaderPart(title = title, backCb = backAction, isBgVisiblePercent = { 1f })
        }
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(appDimens.value16dp),
            contentAlignment = if (noContentAlignment) Alignment.Center else Alignment.TopCenter,
        ) {
            TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.empty_category_placeholder))
        }
    }
    BackHandler(enabled = useBackHandler) {
        if (isPerformBackAllow) backAction()
    }
}
