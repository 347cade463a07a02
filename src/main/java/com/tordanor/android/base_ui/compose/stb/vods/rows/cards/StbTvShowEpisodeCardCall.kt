/*
 * Holds every argument of one StbTvShowEpisodeCard_WsuR4So call so that the card can be drawn
 * again with the same values through the Function2<Composer, Int, Unit> interface. invoke passes
 * the stored fields in their declared order, puts the supplied composer after position, and passes
 * the two flag words last.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

import unnamed.StbVodComponentsKt

class StbTvShowEpisodeCardCall(
    val logoUrl: String?,
    val name: String?,
    val purchaseInfo: PurchaseInfo,
    val priceSettings: PriceSettings,
    val isFree: Boolean,
    val modifier: Modifier,
    val requester: FocusRequester,
    val isHeightByWidth: Boolean,
    val seasonNumber: String?,
    val episodeNumber: String,
    val cardWidth: Float,
    val itemClick: () -> Unit?,
    val source: MutableInteractionSource,
    val length: String?,
    val position: Long?,
    val changed: Int,
    val changedHigh: Int
) : Function2<Composer, Int, Unit>{
    /**
     * The flags argument is not read. The stored changed value gets its lowest bit set before
     * updateChangedFlags, so 6 becomes 7, while changedHigh goes through updateChangedFlags
     * unchanged.
     */
    override operator fun invoke(composer: Composer, flags: Int) {
        StbVodComponentsKt.StbTvShowEpisodeCard_WsuR4So(
            logoUrl,
            name,
            purchaseInfo,
            priceSettings,
            isFree,
            modifier,
            requester,
            isHeightByWidth,
            seasonNumber,
            episodeNumber,
            cardWidth,
            itemClick,
            source,
            length,
            position,
            composer,
            Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changedHigh)
        )
    }
}
