/*
 * Turns onActionFunc into a click handler for row items. A Movie is sent as SelectMovieAction and
 * a TvShow as SelectTvShowAction, both with playImmediately false, after onActionFunc is cast to
 * the matching action consumer. Any other entity is ignored.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import kotlin.reflect.KFunction

private val StbVodDetailsExpandedItemClick = fun(
	onActionFunc: KFunction<Unit>,
) = { clickedItem: BaseNameEntity ->
	when (clickedItem) {
		is Movie -> {
			(onActionFunc as (MovieAction) -> Unit).invoke(
				MovieAction.SelectMovieAction(clickedItem, playImmediately = false),
			)
		}
		is TvShow -> {
			(onActionFunc as (TvShowAction) -> Unit).invoke(
				TvShowAction.SelectTvShowAction(clickedItem, playImmediately = false),
			)
		}
	}
	Unit
}
