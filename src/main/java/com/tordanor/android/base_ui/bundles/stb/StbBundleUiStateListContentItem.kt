package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * A channel's card in a row of fake-focus cards (the row scales the focused card): the channel's
 * logo over its name at cardSize; an item that is not a channel draws nothing. classId names the
 * caller's variant: only My List's channel rows (3) call it, and they draw this card.
 */
class StbBundleUiStateListContentItem(
    private val cardSize: DpSize,
    private val classId: Int,
) : @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit {

    @Composable
    override fun invoke(
        item: BaseIdEntity,
        isFocused: () -> Boolean,
        index: Int,
        isSelected: () -> Boolean,
        isRowScrollingActive: () -> Boolean,
        interactionSource: MutableInteractionSource,
    ) {
        val channel = item as? ChannelItem ?: return
        val shape = RoundedCornerShape(appDimens.value12dp)
        Column(
            modifier = Modifier.size(cardSize).clip(shape).background(appColors.surface.opacityLight10, shape),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            channel.channel.logoUrl?.let {
                ImageCoilComponent(modifier = Modifier.fillMaxWidth().weight(1f).padding(appDimens.value12dp), data = LogoUrlDto(it), contentScale = ContentScale.Fit)
            }
            StbTextBody1Bold(modifier = Modifier.padding(appDimens.value12dp), text = channel.name, maxLines = 1)
        }
    }
}
