/*
 * Turns a click on a home-screen row item or "see all" tile into a navigation action, wrapped in
 * RowItemClickData and passed to onAction. doMediaItemClick picks, by item type, a detailed action
 * and a target screen through the form* helpers, along with availability, price, block and lock
 * flags. doSeeAllAction does the same for see-all tiles, matched on both tile type and content
 * type. Both pass the chosen action through resultActionProvider with the source type, item and
 * target screen, then cast the result to Action. Apart from partner products, a click for which no
 * action is chosen emits nothing.
 */
package com.tordanor.android.base_ui.compose

import android.content.Context

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_ui.common.getTypeHeader

fun doMediaItemClick(
    item: BaseNameEntity,
    identification: NavigationItems,
    type: SourceDataType,
    context: Context,
    onAction: (RowItemClickData) -> Unit,
    position: Int,
    resultActionProvider: (SourceDataType, Any?, Any?, NavigationItems) -> Any?
) {

    // Only CustomSourceType carries customData. For any other type this is null, so every
    // contentType check below fails: for example, a Movie then falls to the details branch, and a
    // dashboard episode yields no action.
    val customData = if (type is CustomSourceType) {
        type.customData
    } else null

    // These are vals with no initializer, so every branch below must assign all six exactly once.
    // When adding an item type or content case, set every one of them or the code will not
    // compile.
    val resultDetailedAction: Action?
    val resultDetailedNavigation: NavigationItems?
    val isContentAvailable: Boolean
    val priceSettings: List<PriceSettings>?
    val isBlocked: Boolean
    val isLocked: Boolean

    // A dashboard episode only acts in Mixed content, where it opens the player directly.
    // Otherwise it gets a null action, so the final check emits nothing.
    if (item is TvShowDashboardEpisode) {
        if (customData?.contentType is CustomContentType.Mixed) {
            val episode = item.episode
            val season = item.season
            // A dashboard episode without a show returns here without emitting anything, before
            // the partner product check is reached.
            val tvShow: TvShow = item.show ?: return
            val result = formTvEpisodePlayerAction(episode, season, type, identification, tvShow)

            resultDetailedAction = result.first as Action?
            resultDetailedNavigation = result.second as NavigationItems?

            isContentAvailable = isContentAvailable(item.episode.free, item.episode.purchaseInfo)
            // Price settings come from the episode, while the block and lock flags come from the
            // parent show.
            priceSettings = item.episode.episodePriceSettings
            isBlocked = item.show?.isBlockedByAcl ?: false
            isLocked = item.show?.isLocked ?: false
        } else {
            resultDetailedAction = null
            resultDetailedNavigation = null
            isContentAvailable = true
            isBlocked = false
            priceSettings = null
            isLocked = false
        }

    } else if (item is Movie) {
        // In Mixed content a movie goes straight to the player; otherwise it opens the preview.
        // Both paths read the same access flags from the movie.
        if (customData?.contentType is CustomContentType.Mixed) {
            val result = formMoviePlayerAction(item, context, type, identification)

            resultDetailedAction = result.first as Action?
            resultDetailedNavigation = result.second as NavigationItems?
            isContentAvailable = isContentAvailable(item.free, item.purchaseInfo)
            priceSettings = item.priceSettings
            isBlocked = item.isBlockedByAcl
            isLocked = item.isLocked
        } else {
            val result = formMovieDetailsAction(item, context, identification, type)

            resultDetailedAction = result.first as Action?
            resultDetailedNavigation = result.second as NavigationItems?
            isContentAvailable = isContentAvailable(item.free, item.purchaseInfo)
            priceSettings = item.priceSettings
            isBlocked = item.isBlockedByAcl
            isLocked = item.isLocked
        }

    } else if (item is TvShow) {
        // A TV show always opens its preview, whatever the content type.
        val result = formTvShowDetailsAction(item, identification, type)
        resultDetailedAction = result.first as Action?
        resultDetailedNavigation = result.second as NavigationItems?
        isContentAvailable = isContentAvailable(item.free, item.purchaseInfo)
        priceSettings = item.priceSettings
        isBlocked = item.isBlockedByAcl
        isLocked = item.isLocked

    } else if (item is ChannelItem) {
        // The flags are read from the nested channel, and its lock flag is the `locked` field. The
        // helper pairs a PLAYER state with the TV_LIST screen.
        val result = formChannelAction(identification, type, item)
        resultDetailedAction = result.first as Action?
        resultDetailedNavigation = result.second as NavigationItems?
        isContentAvailable = isContentAvailable(item.channel.free, item.channel.purchaseInfo)
        priceSettings = item.channel.priceSettings
        isBlocked = item.channel.isBlockedByAcl
        isLocked = item.channel.locked
    } else if (item is LiveEvent) {
        // Live events are never reported as blocked or locked from here; only availability and
        // price come from the item.
        val result = formLiveEventItemDetailsAction(identification, type, item)
        resultDetailedAction = result.first as Action?
        resultDetailedNavigation = result.second as NavigationItems?
        isContentAvailable = isContentAvailable(item.free, item.purchaseInfo)
        priceSettings = item.priceSettings
        isBlocked = false
        isLocked = false
    } else if (item is BundleItem) {
        // Bundles navigate only when the source is a CustomBundleType. The type is copied with
        // bundleItem set to the clicked bundle so the list screen is scoped to it. For example, a
        // TvBundle row gives the TV_LIST screen with a LIST state over that copy.
        if (type is CustomSourceType.CustomBundleType) {
            priceSettings = item.priceSettings
            // Content type is compared with equality here rather than with an `is` check as in the
            // other branches.
            if (customData?.contentType == CustomContentType.TvBundle) {
                resultDetailedAction = TvAction.UpdateModelAction(
                    TvModel.GlobalTvModelState.LIST(type.copy(bundleItem = item)),
                    null,
                    identification,
                    false
                )
                resultDetailedNavigation = NavigationItems.TV_LIST
                isContentAvailable = true
                isBlocked = false
                isLocked = false
            } else if (customData?.contentType == CustomContentType.VodBundle) {
                // A bundle with a null name gets an empty string as the list header.
                resultDetailedAction = MovieAction.UpdateModelState(
                    MoviesModel.GlobalMoviesModelState.List(type.copy(bundleItem = item), item.name ?: "", ""),
                    null,
                    identification,
                    false
                )
                resultDetailedNavigation = NavigationItems.MOVIE_LIST
                isContentAvailable = true
                isBlocked = false
                isLocked = false
            } else if (customData?.contentType == CustomContentType.TvShowBundle) {
                resultDetailedAction = TvShowAction.UpdateModelAction(
                    TvShowModel.GlobalTvShowModelState.List(type.copy(bundleItem = item)),
                    null,
                    null,
                    null,
                    identification,
                    false
                )
                resultDetailedNavigation = NavigationItems.TV_SHOW_LIST
                isContentAvailable = true
                isBlocked = false
                isLocked = false
            } else {
                resultDetailedAction = null
                resultDetailedNavigation = null
                isContentAvailable = true
                isBlocked = false
                isLocked = false
            }
        } else {
            resultDetailedAction = null
            resultDetailedNavigation = null
            isContentAvailable = true
            isBlocked = false
            priceSettings = null
            isLocked = false
        }
    } else {
        // Any other item type has no action, so the click emits nothing unless the item is a
        // PartnerProductItem.
        resultDetailedAction = null
        resultDetailedNavigation = null
        isContentAvailable = true
        isBlocked = false
        priceSettings = null
        isLocked = false
    }

    // Partner products skip whatever the branches above computed. The provider receives a null
    // detailed action and HOME as the target. The item is marked available, not blocked and not
    // locked, with an empty name and no price settings.
    if (item is PartnerProductItem) {
        onAction.invoke(
            RowItemClickData(
                resultActionProvider.invoke(
                    type,
                    item,
                    null,
                    NavigationItems.HOME,
                ) as Action,
                false, true, "", null, false, item, type, position
            )
        )
        return
    }

    // Emits only when an action was chosen. The HOME fallback covers a null target, although every
    // branch that sets an action here also sets a screen. The arguments follow RowItemClickData's
    // order: blocked, available, name, price, locked, item, type, position.
    if (resultDetailedAction != null) {
        onAction.invoke(
            RowItemClickData(
                resultActionProvider.invoke(
                    type,
                    item,
                    resultDetailedAction,
                    resultDetailedNavigation ?: NavigationItems.HOME,
                ) as Action,
                isBlocked, isContentAvailable, item.name, priceSettings, isLocked, item, type, position
            )
        )
        return
    }
}

/**
 * Each see-all tile needs its tile type and the source's content type to match. For example, a
 * VodSeeAllItem leads to the TV show list or the movie list depending on content type. Bundle
 * tiles need no custom data, so with a non-custom source they are the only tiles that act.
 */
fun doSeeAllAction(
    item: BaseSeeAll,
    identification: NavigationItems,
    type: SourceDataType,
    context: Context,
    onAction: (RowItemClickData) -> Unit,
    position: Int,
    resultActionProvider: (SourceDataType, Any?, Any?, NavigationItems) -> Any?
) {
    val customData = if (type is CustomSourceType) {
        type.customData
    } else null

    val resultDetailedAction: BaseAction?
    val resultDetailedNavigation: NavigationItems?

    if (item is VodSeeAllItem && customData?.contentType is CustomContentType.TvShow) {
        // The TV show list state takes the source type unchanged, with no episode, show or season.
        resultDetailedNavigation = NavigationItems.TV_SHOW_LIST
        resultDetailedAction = TvShowAction.UpdateModelAction(
            TvShowModel.GlobalTvShowModelState.List(type),
            null,
            null,
            null,
            identification,
            false
        )
    } else if (item is VodSeeAllItem && customData?.contentType is CustomContentType.Vod) {
        // The movie list header is built from the source type by getTypeHeader.
        resultDetailedAction = MovieAction.UpdateModelState(
            MoviesModel.GlobalMoviesModelState.List(type, getTypeHeader(type, context, true), ""),
            null,
            identification,
            false
        )
        resultDetailedNavigation = NavigationItems.MOVIE_LIST
    } else if (item is LiveSeeAllItem && customData?.contentType is CustomContentType.TvChannel) {
        resultDetailedAction = TvAction.UpdateModelAction(
            TvModel.GlobalTvModelState.LIST(type),
            null,
            identification,
            false
        )
        resultDetailedNavigation = NavigationItems.TV_LIST
    } else if (item is LiveEventsSeeAll && customData?.contentType is CustomContentType.LiveEvent) {
        // For live events the item slot comes first and is null here, with the List state second.
        resultDetailedAction = LiveEventsAction.UpdateModelAction(
            null,
            LiveEventsState.List(type),
            identification,
            false
        )
        resultDetailedNavigation = NavigationItems.LIVE_EVENTS_LIST
    } else if (item is BundleSeeAllItem) {
        resultDetailedAction = BundleAction.UpdateModelAction(
            null,
            BundleState.List(type),
            identification
        )
        resultDetailedNavigation = NavigationItems.BUNDLE_LIST
    } else {
        resultDetailedAction = null
        resultDetailedNavigation = null
    }

    // The provider receives a null item because a tile has no content of its own. Availability is
    // computed as for free content with no purchase info. Name and price are null, and the tile is
    // neither blocked nor locked.
    if (resultDetailedAction != null) {
        onAction.invoke(
            RowItemClickData(
                resultActionProvider.invoke(
                    type,
                    null,
                    resultDetailedAction,
                    resultDetailedNavigation ?: NavigationItems.HOME,
                ) as Action,
                false,
                isContentAvailable(true, null),
                null,
                null, false, item, type, position
            )
        )
        return
    }
}

/**
 * Builds the same bundle list state as the bundle branch of doSeeAllAction, but derives
 * identification from the current screen via getFeatureGlobalItem. The result is returned as a
 * DirectNavigateAction instead of going through a provider.
 */
fun formBundleSeeAllAction(
    current: NavigationItems,
    type: SourceDataType
): CommonAction.DirectNavigateAction {
    val identification = getFeatureGlobalItem(current)
    val action = BundleAction.UpdateModelAction(null, BundleState.List(type), identification)
    val nextNavigate = NavigationItems.BUNDLE_LIST
    return CommonAction.DirectNavigateAction(nextNavigate, action, identification)
}

/**
 * Puts the show in the show slot with episode and season null, and pairs the Preview state with
 * TV_SHOW_PREVIEW. Callers must cast the first element back to an action.
 */
fun formTvShowDetailsAction(
    item: TvShow,
    identification: NavigationItems,
    type: SourceDataType
): Pair<Any, NavigationItems> {
    val action = TvShowAction.UpdateModelAction(
        TvShowModel.GlobalTvShowModelState.Preview(type),
        null,
        item,
        null,
        identification,
        false
    )
    val nextNavigate = NavigationItems.TV_SHOW_PREVIEW
    return Pair(action, nextNavigate)
}

/**
 * Passes the episode, its show and a possibly null season to the Player state, with TV_SHOW_PLAYER
 * as the target.
 */
private fun formTvEpisodePlayerAction(
    episode: TvShowEpisode,
    season: TvShowSeason?,
    type: SourceDataType,
    identification: NavigationItems,
    tvShow: TvShow
): Pair<Any, NavigationItems> {
    val action = TvShowAction.UpdateModelAction(
        TvShowModel.GlobalTvShowModelState.Player(type),
        episode,
        tvShow,
        season,
        identification,
        false
    )
    val nextNavigate = NavigationItems.TV_SHOW_PLAYER
    return Pair(action, nextNavigate)
}

/**
 * Places the event in the item slot of a Preview state and targets LIVE_EVENTS_PREVIEW.
 */
private fun formLiveEventItemDetailsAction(
    identification: NavigationItems,
    type: SourceDataType,
    item: LiveEvent
): Pair<Any, NavigationItems> {
    val action = LiveEventsAction.UpdateModelAction(
        item,
        LiveEventsState.Preview(type),
        identification,
        false
    )
    val nextNavigate = NavigationItems.LIVE_EVENTS_PREVIEW
    return Pair(action, nextNavigate)
}

/**
 * Same shape as formMovieDetailsAction, except for the Player state and the MOVIE_PLAYER target.
 * The header comes from getTypeHeader, and the third state argument is empty.
 */
private fun formMoviePlayerAction(
    item: Movie,
    context: Context,
    type: SourceDataType,
    identification: NavigationItems
): Pair<Any, NavigationItems> {
    val action = MovieAction.UpdateModelState(
        MoviesModel.GlobalMoviesModelState.Player(type, getTypeHeader(type, context, true), ""),
        item,
        identification,
        false
    )
    val nextNavigate = NavigationItems.MOVIE_PLAYER
    return Pair(action, nextNavigate)
}

/**
 * Pairs the movie with a Preview state, headed by getTypeHeader, and the MOVIE_PREVIEW target.
 */
fun formMovieDetailsAction(
    item: Movie,
    context: Context,
    identification: NavigationItems,
    type: SourceDataType
): Pair<Any, NavigationItems> {
    val action = MovieAction.UpdateModelState(
        MoviesModel.GlobalMoviesModelState.Preview(type, getTypeHeader(type, context, true), ""),
        item,
        identification,
        false
    )
    val nextNavigate = NavigationItems.MOVIE_PREVIEW
    return Pair(action, nextNavigate)
}

/**
 * The state is PLAYER but the target screen is TV_LIST, so a channel click lands on the list
 * screen carrying the clicked channel.
 */
private fun formChannelAction(
    identification: NavigationItems,
    type: SourceDataType,
    item: ChannelItem
): Pair<Any, NavigationItems> {
    val action = TvAction.UpdateModelAction(
        TvModel.GlobalTvModelState.PLAYER(type),
        item,
        identification,
        false
    )
    val nextNavigate = NavigationItems.TV_LIST
    return Pair(action, nextNavigate)
}
