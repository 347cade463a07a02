/*
 * Stores the arguments of one StbTvShowSeasonSimpleImageCard_DQFIw2A call, among them the purchase
 * and price data, the season and its click handler, and repeats that call whenever it is invoked
 * with a composer.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

import unnamed.StbVodComponentsKt

class StbTvShowSeasonSimpleImageCardCall(
    val logoUrl: String?,
    val name: String?,
    val purchaseInfo: PurchaseInfo,
    val priceSettings: PriceSettings,
    val isFree: Boolean,
    val requester: FocusRequester,
    val isHeightByWidth: Boolean,
    val cardWidth: Float,
    val clickedLambda: (TvShowSeason) -> Unit,
    val season: TvShowSeason,
    val isNeedBlockForRightLeftExtendedCard: Boolean,
    val changed: Int,
    val changedHigh: Int
) : Function2<Composer, Int, Unit>{
    /**
     * The arguments keep their declared order, with the composer after
     * isNeedBlockForRightLeftExtendedCard. The flags parameter is ignored, changed gets bit 0 set,
     * and changedHigh only passes through updateChangedFlags.
     */
    override operator fun invoke(composer: Composer, flags: Int) {
        StbVodComponentsKt.StbTvShowSeasonSimpleImageCard_DQFIw2A(
            logoUrl,
            name,
            purchaseInfo,
            priceSettings,
            isFree,
            requester,
            isHeightByWidth,
            cardWidth,
            clickedLambda,
            season,
            isNeedBlockForRightLeftExtendedCard,
            composer,
            Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changedHigh)
        )
    }
}
