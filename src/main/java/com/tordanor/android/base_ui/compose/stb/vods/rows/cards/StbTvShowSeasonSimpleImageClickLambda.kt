/*
 * Wraps a season click handler as a no-argument callback whose null and id checks depend on
 * classId. The two constructors differ only in parameter order.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

class StbTvShowSeasonSimpleImageClickLambda(
    val clickedLambda: (TvShowSeason?) -> Unit,
    val season: TvShowSeason?, val classId: Int
) : Function0<Unit> {

    constructor(season: TvShowSeason?, clickedLambda: (TvShowSeason?) -> Unit, classId: Int) : this(
        clickedLambda, season, classId)

    override operator fun invoke() {
        // classId 0 skips a null season. classId 1 and 2 pass the season on even when it is null.
        // Any other classId throws NullPointerException on a null season through !!.
        when (classId) {
            0 -> {
                if (season != null)
                    clickedLambda(season)
            }
            1, 2 -> {
                clickedLambda(season)
            }
            else -> {
                // seasons with id -1 are not clickable
                if (season!!.id != -1) {
                    clickedLambda(season)
                }
            }
        }
    }
}
