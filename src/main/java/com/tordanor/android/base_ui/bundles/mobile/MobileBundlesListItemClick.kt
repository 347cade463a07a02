/*
 * Turns a tap on a bundle list entry into a bundle selection. The content type of the list's state
 * decides two things: which screen model to build for the tapped bundle and which navigation
 * target to open. Both are then wrapped into one BundleAction.SelectBundle, with the bundle list
 * as the origin, and sent through the callback.
 */
package com.tordanor.android.base_ui.bundles.mobile

import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getContentTypeFromType
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.common.getTypeHeader
import kotlin.reflect.KFunction1

/**
 * The Content state is fixed when the handler is built, so every tap is judged against that state
 * and not a later one.
 */
class MobileBundlesListItemClick(
    private val uiState: BundleUiStateList.Content,
    private val context: Context,
    private val onAction: KFunction1<Action, Unit>,
) : Function1<BaseNameEntity, Unit> {
    override fun invoke(entity: BaseNameEntity) {
        if (entity is BundleItem) {
            // An id of -1 returns with no action. Entities that are not a BundleItem are ignored
            // as well.
            if (entity.id == -1) return

            // Both values stay null unless one of the three bundle types below matches. The else
            // branch leaves them null, so nothing is sent.
            var action: BaseAction? = null
            var navItem: NavigationItems? = null

            // The type comes from the list's state, not from the tapped item, so every item in one
            // list maps to the same kind of screen.
            when (uiState.state.type.getContentTypeFromType()) {
                CustomContentType.TvBundle -> {
                    action = TvAction.UpdateModelAction(
                        TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(entity)),
                        null,
                        NavigationItems.BUNDLE_LIST,
                        false,
                    )

                    navItem = NavigationItems.TV_LIST
                }

                CustomContentType.VodBundle -> {
                    // If the bundle has no name, the title falls back to the header text for the
                    // list's type, which is looked up through the context.
                    action = MovieAction.UpdateModelState(
                        MoviesModel.GlobalMoviesModelState.List(
                            generateMovieBundleCustomType(entity),
                            entity.name ?: getTypeHeader(uiState.state.type, context, false),
                            "",
                        ),
                        null,
                        NavigationItems.BUNDLE_LIST,
                        false,
                    )

                    navItem = NavigationItems.MOVIE_LIST
                }

                is CustomContentType.TvShowBundle -> {
                    // This call takes two more null arguments than the TV and movie actions. In
                    // all three branches the origin is BUNDLE_LIST and the last flag is false.
                    action = TvShowAction.UpdateModelAction(
                        TvShowModel.GlobalTvShowModelState.List(
                            generateTvShowBundleCustomType(entity),
                        ),
                        null,
                        null,
                        null,
                        NavigationItems.BUNDLE_LIST,
                        false,
                    )

                    navItem = NavigationItems.TV_SHOW_LIST
                }

                else -> {}
            }

            // Each branch sets these two values together, so the check only guards the else
            // branch, where neither is set.
            if (action != null && navItem != null) {
                onAction(BundleAction.SelectBundle(entity, action, navItem, NavigationItems.BUNDLE_LIST))
            }
        }
    }
}
