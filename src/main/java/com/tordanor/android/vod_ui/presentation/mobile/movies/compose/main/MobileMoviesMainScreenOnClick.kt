package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import android.content.Context
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import kotlin.reflect.KFunction1

/**
 * A click on a film screen's item: a film opens its details (a locked one only after the lock
 * dialog), a see-all entry its list, a category entry its rows. type is the row the item sits in
 * (null where the screen has no row type); other items send nothing.
 */
class MobileMoviesMainScreenOnClick(
    private val manager: DialogManager,
    private val onActionFunc: KFunction1<MovieAction, Unit>,
) : (NavigationItems, Context, BaseNameEntity, SourceDataType?, Boolean) -> Unit {
    override fun invoke(navItem: NavigationItems, context: Context, item: BaseNameEntity, type: SourceDataType?, isCheatReplaySelecting: Boolean) {
        val rowType = type ?: SourceDataType.DefaultType
        val action = when (item) {
            is Movie -> formMovieDetailsAction(item, context, navItem, rowType, isCheatReplaySelecting)
            is VodSeeAllItem -> formMovieSeeAllAction(navItem, rowType, context)
            is CategorySeeAll -> MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.CategoryContent(rowType), null, navItem, false)
            is SubCategoryItem -> formMovieCategoryAction(navItem, item.type, context)
            else -> return
        }
        if (item is Movie && item.isLocked) {
            manager.updateDialogDto(LockedVodDialogDto(item) { onActionFunc(action) })
        } else {
            onActionFunc(action)
        }
    }
}
