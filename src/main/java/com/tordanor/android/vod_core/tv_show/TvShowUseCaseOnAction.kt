/*
 * Routes tv-show screen actions to the matching `TvShowUseCase` operations, such as screen-state
 * changes, season and episode selection, back navigation, episode paging, favorites, media objects
 * and payment checks. `runTvShowAction` reads and changes the shared `model`, which holds the
 * global screen state, the selected show, season and episode, and a navigation stack, and it
 * reports back through `refreshEvent`, `formStartEvent` and `masterBrain`. `checkPaymentState`
 * reloads the purchased show, season, episode or bundle from `VodRepositoryImpl` and copies new
 * purchase info into cached paging data. It waits briefly, then releases the user-interaction lock
 * that was set before it ran, and emits a payment-state event.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TV_SHOW_GROUP
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeTvShowFavorite
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.tv_show.paging.getTvShowEpisodeTypePaging
import kotlinx.coroutines.delay

/**
 * Tests the action against each known type in turn and handles only the first match; an action
 * that matches no branch is ignored.
 */
suspend fun TvShowUseCase.runTvShowAction(action: Action) {
    if (action is TvShowAction.InitialAction) {
        formStartEvent()
    } else if (action is TvShowAction.UpdateScreenState) {
        // The target state is looked up from the requested navigation item together with the
        // current data type and nav item, and nothing changes when no state matches.
        val model_state = this.model.getStateByNavAndDataType(action.value, this.model.getTvShowGlobalState().type, this.model.getTvShowGlobalState().navItem)
        val prev_model = this.model.getTvShowGlobalState()
        if (model_state != null) {
            this.model.setGlobalTvShowState(model_state)

            // The previous nav item is pushed only after the new state is set, so a later
            // `OnBackAction` can read it from `getPreviousGlobalState`.
            this.model.addPreviousGlobalVodState(prev_model.navItem)
            this.formStartEvent()
        }
    } else if (action is BrainAction.SignRegAction) {
        (this@runTvShowAction).masterBrain.onAction(action)
    } else if (action is CommonAction.CheckPaymentStateAction){

        (this@runTvShowAction).masterBrain.onAction(BrainAction.UpdateUserInteractionAction(true))

        (this@runTvShowAction).checkPaymentState(action)
    } else if (action is TvShowAction.SelectTvShowSeason) {
        // A season pick for a show other than the one currently selected is dropped, and so is any
        // pick while no show is selected.
        if (this.model.selectedTvShowItem != null && action.parentTvShowId == this.model.selectedTvShowItem!!.id) {
            if (action.forceClearEpisode) this.model.selectedEpisodeItem = null

            this.selectSeason(action.tvShowSeason, action.isNeedRefresh, action.newSelectedEpisode)
        }
    } else if (action is TvShowAction.UpdateModelAction) {
        val prev_model = this.model.getTvShowGlobalState()

        // Entering the player state clears the last tv-show media statistics before the model is
        // replaced.
        if (action.state is TvShowModel.GlobalTvShowModelState.Player)
            this.mediaObjectHelper.clearLastByType(MediaStatisticsType.TvSHOW)

        this.doUpdateModel(action.selectedEpisode, action.selectedSeason, action.selectedTvShow, action.state, action.newStackItem, action.isTrailerActive, false)

        // `prev_model` was captured before `doUpdateModel`, so navigation goes from the old nav
        // item to the new one; otherwise the screen only rebuilds its start event.
        if (action.isNeedNavigate) {
            this.navigate(null, prev_model.navItem, this.model.getTvShowGlobalState().navItem)
        } else {
            this.formStartEvent()
        }
    } else if (action is TvShowAction.SelectTvShowAction) {
        // When no environment load is requested the show is selected directly; otherwise the
        // environment is refreshed for it.
        if (!action.isNeedLoadEnvironment) {
            this.selectTvShow(action.tvShow, true, false)
        } else {
            this.refreshTvShowEnvironmentIfNeeded(action.tvShow)
        }
    } else if (action is CommonAction.DirectNavigateAction) {
        val preSetupAction: Action? = (action as CommonAction.DirectNavigateAction).preSetupAction
        val from: NavigationItems = (action as CommonAction.DirectNavigateAction).from
        val navigateItems: NavigationItems = (action as CommonAction.DirectNavigateAction).navigateItems

        navigate(preSetupAction, from, navigateItems)
    } else if (action is TvShowAction.SelectTvShowEpisode) {
        this.selectEpisode((action as TvShowAction.SelectTvShowEpisode).tvShowEpisode)
    } else if (action is TvShowAction.OnBackAction) {
        // With no previous state recorded, back is treated as coming from `TV_SHOW`, which keeps
        // handling inside the tv-show group.
        val prev_state = model.getPreviousGlobalState() ?: NavigationItems.TV_SHOW
        val model_state = this.model.getTvShowGlobalState()
        // A previous state inside the tv-show group is handled as an internal state change, and
        // anything outside it leaves the tv-show flow through `onExternalAction`.
        if (prev_state in TV_SHOW_GROUP) {
            when (model_state.type.localizedTitleKey) {
                systemTypeTvShowFavorite.localizedTitleKey -> {
                    // The key is built from the type id, the tv-show request type, the type's
                    // search string (empty when null) and the type itself, so it finds the
                    // favorites list only if it matches the key used when that list was paged.
                    val data_key = formDefaultPagingKey(
                            model_state.type.typeId.toString(),
                            PagingRequestType.TvShow.toString(),
                            model_state.type.getSearchForType().searchString ?: "",
                            model_state.type
                    )

                    val paging_engine = this@runTvShowAction.pagingEngine
                    val objects_storage = paging_engine?.pagingObjectsStorage
                    val paging_source =
                            if (paging_engine != null && objects_storage != null) objects_storage[data_key] else null
                    // Yields null when the engine, the storage or the source for that key is
                    // missing, or when `dataList` is not a `List`.
                    val data_list_internal = if (paging_engine != null && objects_storage != null && paging_source != null) {
                        paging_source.dataList as? List<Any>
                    } else {
                        null
                    }

                    // Stay inside the favorites list only while it still holds a favorite show
                    val is_fav_left = data_list_internal?.firstOrNull { (it as TvShow).isFavorite }

                    // Example: after the last show in the favorites list is unfavorited, no item
                    // has `isFavorite`, so back skips the favorites state and leaves through the
                    // stack's first item.
                    if (is_fav_left != null) {
                        val return_to_state = model.getStateByNavAndDataType(prev_state, model_state.type, model_state.navItem)
                        onInternalAction(return_to_state ?: TvShowModel.GlobalTvShowModelState.Main(false, false, null, model_state.type))
                    } else {
                        // The first stack item shows where the tv-show flow was entered: inside
                        // the group it returns to `Main`, otherwise it goes out to that item, or
                        // to `HOME` when the stack is empty.
                        val fromHolder = this@runTvShowAction.model.getFirstStackItem()
                        if (fromHolder in TV_SHOW_GROUP) {
                            onInternalAction(TvShowModel.GlobalTvShowModelState.Main(false, false, null, model_state.type))
                        } else {
                            val navigate_to = fromHolder ?: NavigationItems.HOME
                            onExternalAction(navigate_to, model_state)
                        }
                    }
                }
                else -> {
                    // Falls back to a `Main` state with the current data type when no state
                    // matches the previous nav item.
                    val return_to_state = model.getStateByNavAndDataType(prev_state, model_state.type, model_state.navItem)
                    onInternalAction(return_to_state ?: TvShowModel.GlobalTvShowModelState.Main(false, false, null, model_state.type))
                }
            }
        } else {
            onExternalAction(prev_state, model_state)
        }
    } else if (action is TvShowAction.RequestTvShowEpisodes) {
        val tv_show_id = action.tvShowId
        val season_id = action.seasonId

        // Without a show id no paging request is made; the id is narrowed to `Int` for the paging
        // call.
        if (tv_show_id != null) {
            val episode_id = this@runTvShowAction.model.selectedEpisodeItem?.id
            // Episodes are paged in ascending sort order for the given season, and the currently
            // selected episode id is passed along with the request.
            this@runTvShowAction.pagingEngine.getTvShowEpisodeTypePaging(
                    tv_show_id.toInt(),
                    this@runTvShowAction.model.getTvShowGlobalState().type.getSearchForType(),
                    this@runTvShowAction.scope,
                    TvShowSort(
                            sortBy = BaseSortByValues.SORT_ORDER.value,
                            sortOrder = BaseSortOrderValues.ASC.value,
                    ),
                    season_id,
                    tvShowEpisodeRequest,
                    episode_id
            )
        }
    } else if (action is CommonAction.UpdateFavoriteStateAction) {
        val item = action.item
        // Only `TvShow` items change favorite state here; other item types are ignored.
        if (item is TvShow) {
            this@runTvShowAction.updateFavoriteStateAction(
                    item.id,
                    action.state,
                    item
            )
        }
    } else if (action is TvShowAction.RequestShowMediaObject) {
        val media_trailer = action.show
        val episode = action.episode
        val season = action.seasonId
        val isTrailer = action.isTrailer

        // The paging key comes from the model's selected show and season, not from the action;
        // `-1` stands in when no show is selected.
        val parent_show = this@runTvShowAction.model.selectedTvShowItem?.id ?: -1
        val parent_season =  this@runTvShowAction.model.selectedSeasonItem?.id
        val created_natural_key = formEpisodesPagingKey(
                parent_show,
                parent_season,
                this@runTvShowAction.model.getTvShowGlobalState().type.getSearchForType()
        )

        val media_object = formTordanorMediaObject(media_trailer, episode, season, isTrailer, created_natural_key)
        // An event is sent only when a media object could be formed from the action's data.
        if (media_object != null) this@runTvShowAction.refreshEvent(CommonEvent.MediaObjectEvent(media_object))
    }
}

/**
 * Checks the branches in priority order: episode, then season (both need a show), then bundle,
 * then show alone. The first match reloads that entity. The wait is 0 ms for an episode, 150 ms
 * for a season, 0 ms for a bundle and 500 ms for a show, and the lock is released only after it.
 */
private suspend fun TvShowUseCase.checkPaymentState(action: CommonAction.CheckPaymentStateAction) {
    // The item is the show, or a bundle of shows.
    val show = action.item as? TvShow
    val season = action.tvShowSeason
    val episode = action.tvShowEpisode
    val bundle = action.item as? BundleItem

    var wait_time = 0L

    // Keeps the entity that was checked, so the event can still carry it when the reload returns
    // no data.
    var purchase_info: BaseNameEntity? = null

    val data = if (episode != null && show != null) {
        purchase_info = episode
        (this@checkPaymentState.repository as VodRepositoryImpl)
                .updateSingleTvShowEpisode(episode, show.id, season?.id).apply {
                    // When the reloaded episode now has purchase info, a helper that tracks this
                    // same episode of this same show is told it is paid.
                    if (this.data?.purchaseInfo != null) {
                        val helper = this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?
                        if (helper?.id == this.data?.id && helper != null) {
                            if (helper.tvShowId == show.id) (this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?)?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                        }
                    }
                }
    } else if (season != null && show != null) {
        wait_time = 150
        purchase_info = season
        (this@checkPaymentState.repository as VodRepositoryImpl)
                .updateSingleTvShowSeason(season, show.id).apply {
                    // Here the helper must track this season (`seasonId`) of the same show before
                    // the paid update is sent.
                    if (this.data?.purchaseInfo != null) {
                        val helper = this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?
                        if (helper?.seasonId == this.data?.id && helper != null) {
                            if (helper.tvShowId == show.id) (this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?)?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                        }
                    }
                }
    } else if (bundle != null) {
        purchase_info = bundle
        (this@checkPaymentState.repository as VodRepositoryImpl).updateSingleBundleById(bundle.id, generateTvShowBundleCustomType()).let { result_bundle ->
            val item = result_bundle.data as BundleItem? ?: return@let null
            val purchase_info_assign = item.purchaseInfo ?: return@let null

            // Finds the paging source that lists this bundle's shows, matched by the bundle id
            // stored as a string under `bundleIdKey`.
            val paging_holder = this@checkPaymentState.pagingEngine?.pagingObjectsStorage?.values?.firstOrNull {
                (it as PagingSource).additionalKeys["bundleIdKey"] == item.id.toString()
            } as PagingSource?

            val paging_holder_bundles = this@checkPaymentState.pagingEngine?.pagingObjectsStorage?.values?.firstOrNull {
                (it as PagingSource).retrieveClass() == BundleItem::class.java
            } as PagingSource?

            // Propagate the new purchase info to the cached bundle and its shows
            if (paging_holder_bundles != null) {
                ((paging_holder_bundles.dataList.firstOrNull { (it as BaseIdEntity?)?.id == item.id }) as? BundleItem)?.apply {
                    this.purchaseInfo = purchase_info_assign
                }
            }

            if (paging_holder != null) {
                // Each real show in the bundle list (id not `-1`) gets the bundle's purchase info.
                // Shows with seasons update their purchased seasons in the repository, and the
                // others update their purchased episodes.
                paging_holder.dataList.forEach { it_data ->
                    if (it_data is TvShow && it_data.id != -1) {
                        (repository as VodRepositoryImpl).also {
                            it_data.purchaseInfo = purchase_info_assign
                            if (it_data.isWithSeason == true) {
                                it.updateTvShowPurchasedSeasons(it_data.id, purchase_info_assign)
                            } else {
                                it.updateTvShowPurchasedEpisodes(it_data.id, purchase_info_assign, null)
                            }
                        }
                    }
                }
            }

            // When the screen is showing this same bundle as a custom source type, its bundle
            // object is updated too, so the current state shows the purchase.
            val tv_show_bundle = (this@checkPaymentState.model.getTvShowGlobalState().type as? CustomSourceType.CustomBundleType)?.bundleItem

            if (tv_show_bundle != null && tv_show_bundle.id == item.id) {
                tv_show_bundle.purchaseInfo = purchase_info_assign
            }

            // Returning the repository result keeps `data` non-null on success.
            result_bundle
        }
    } else if (show != null) {
        wait_time = 500
        purchase_info = show
        (this@checkPaymentState.repository as VodRepositoryImpl).updateSingleTvShow(show).apply {
            // For a whole show, only the helper's `tvShowId` is compared with the reloaded show's
            // id.
            if (this.data?.purchaseInfo != null) {
                val helper = this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?
                if (helper?.tvShowId == this.data?.id) {
                    (this@checkPaymentState.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?)?.putEvent(TordanorMediaItemUpdateEvent.UpdatePaid(false))
                }
            }
        }
    } else {
        null
    }

    // The branch-specific wait runs before `UpdateUserInteractionAction(false)`, which ends the
    // lock set by the `CheckPaymentStateAction` branch before this call.
    delay(wait_time)
    (this@checkPaymentState).masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))

    // With no reloaded data, the event carries the entity that was checked (or null when no branch
    // matched); otherwise it carries the reloaded entity.
    if (data?.data == null) {
        this@checkPaymentState.refreshEvent(CommonEvent.RefreshPaymentStateEvent(purchase_info, null, false, successAction = action.onSuccess))
    } else {
        this@checkPaymentState.refreshEvent(CommonEvent.RefreshPaymentStateEvent(data?.data as BaseNameEntity, null, false, successAction = action.onSuccess))
    }
}
