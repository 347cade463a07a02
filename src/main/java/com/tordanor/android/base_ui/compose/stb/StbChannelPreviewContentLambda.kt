/*
 * Composable callable object that draws the set-top-box channel preview when isStb is true, and
 * the mobile preview otherwise, for the same channel item.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

class StbChannelPreviewContentLambda(private val item: ChannelItem, private val isStb: Boolean) {
    @Composable
    operator fun invoke() {
        if (isStb) {
            StbChannelPreviewContent(channelItem = item)
        } else {
            MobileChannelPreviewContent(channelItem = item)
        }
    }
}
