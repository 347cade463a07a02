/*
 * Turns a season click into a TvShowAction.SelectTvShowSeason carrying the clicked season, the
 * show's id and a true flag, and sends it through onActionFunc.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

internal class SeasonClickAction(
    private val item: TvShow,
    private val onActionFunc: (action: Any) -> Unit,
) : (TvShowSeason) -> Unit {
    override fun invoke(
        season: TvShowSeason,
    ): Unit = onActionFunc.invoke(
        TvShowAction.SelectTvShowSeason(
            season,
            item.id,
            true,
        ),
    )
}
