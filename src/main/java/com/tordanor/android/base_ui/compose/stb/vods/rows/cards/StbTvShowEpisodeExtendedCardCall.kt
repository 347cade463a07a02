/*
 * Keeps the arguments of one StbTvShowEpisodeExtendedCard_121YqSk call, including the focus helper
 * and the item index, and replays that call when invoked as a Function2<Composer, Int, Unit>. The
 * arguments go in their declared order, with the composer placed after index.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

import unnamed.StbVodComponentsKt

class StbTvShowEpisodeExtendedCardCall(
    val source: MutableInteractionSource,
    val item: TvShowEpisode,
    val itemClick: () -> Unit?,
    val requester: FocusRequester,
    val isHeightByWidth: Boolean,
    val seasonNumber: String?,
    val cardWidth: Float,
    val descriptionClick: Function2<*, *, *>,
    val modifier: Modifier,
    val isNeedBlockLeftRight: Boolean,
    val listFocusHelper: ListFocusHelper,
    val index: Int,
    val changed: Int,
    val changedHigh: Int
) : Function2<Composer, Int, Unit>{
    /**
     * The incoming flags are not used. The stored changed value gets its lowest bit set before
     * updateChangedFlags, so 4 becomes 5, and changedHigh passes through updateChangedFlags as it
     * is.
     */
    override operator fun invoke(composer: Composer, flags: Int) {
        StbVodComponentsKt.StbTvShowEpisodeExtendedCard_121YqSk(
            source,
            item,
            itemClick,
            requester,
            isHeightByWidth,
            seasonNumber,
            cardWidth,
            descriptionClick,
            modifier,
            isNeedBlockLeftRight,
            listFocusHelper,
            index,
            composer,
            Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changedHigh)
        )
    }
}
