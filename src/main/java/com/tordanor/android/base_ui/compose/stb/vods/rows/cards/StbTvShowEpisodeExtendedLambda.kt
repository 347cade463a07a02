/*
 * Replays a StbTvShowEpisodeExtended___WMjBM call with the captured episode text fields, sizing
 * values, description click handler, focus helper and index. The composer is passed right after
 * index.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

import unnamed.StbVodComponentsKt

class StbTvShowEpisodeExtendedLambda(
    val length: String?,
    val name: String?,
    val description: String?,
    val cardWidth: Float,
    val isHeightByWidth: Boolean,
    val descriptionClick: Function2<*, *, *>,
    val item: TvShowEpisode,
    val isNeedBlockLeftRight: Boolean,
    val listFocusHelper: ListFocusHelper,
    val index: Int,
    val changed: Int
) : Function2<Composer, Int, Unit>{
    /**
     * Only one flag word is stored. invoke ignores its flags parameter and passes changed with bit
     * 0 set, so 0 becomes 1.
     */
    override operator fun invoke(composer: Composer, flags: Int) {
        StbVodComponentsKt.StbTvShowEpisodeExtended___WMjBM(
            length,
            name,
            description,
            cardWidth,
            isHeightByWidth,
            descriptionClick,
            item,
            isNeedBlockLeftRight,
            listFocusHelper,
            index,
            composer,
            Updater.updateChangedFlags(changed or 1)
        )
    }
}
