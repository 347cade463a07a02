/*
 * Runs the global search screen's logic: it turns user actions into searches or navigation and
 * publishes the outcome as events on a shared flow. A valid search first emits a loading event. It
 * then builds one row type for each content kind enabled in the app config and asks the repository
 * for a single combined result. The rows are filled from that result, and either an empty or a
 * complete event is sent, followed by an analytics page view. Only the latest search coroutine is
 * kept in `searchJob`, and the model's stored selection and search string are cleared on
 * pre-navigation and deep-link brain events.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.getAnalyticsType
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlobalSearchUseCase(
    private val masterBrain: MasterBrain,
    private val globalSearchRepository: GlobalSearchRepository,
) : BaseUseCase {

    val model = GlobalSearchModel()
    private val appConfig = AppConfigProvider.config
    private val defaultScope = DefaultDomainScope()
    private var searchJob: Job? = null

    /**
     * Builds at most four row types, always in this order: TV channels, Vod, TV shows and live
     * events, skipping any kind disabled in config. Each row carries the raw search string and
     * `SearchData(searchString, true)`. Channels and live events use horizontal posters, while Vod
     * and TV shows use vertical ones. With all four flags off, the list is empty.
     */
    private fun createRowsByEnabledData(searchString: String): List<SourceDataType> {
        val showTvChannels = appConfig.isTvEnable
        val showMovies = appConfig.isMoviesEnable
        val showTvShow = appConfig.isTvShowEnable
        val showLiveEvents = appConfig.isLiveEventsEnable

        val result = mutableListOf<SourceDataType>()

        if (showTvChannels)
            result.add(
                CustomSourceType.CustomSearchType(
                    title = searchString,
                    contentType = CustomContentType.TvChannel,
                    searchData = SearchData(searchString, true),
                    style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal),
                )
            )
        if (showMovies)
            result.add(
                CustomSourceType.CustomSearchType(
                    title = searchString,
                    contentType = CustomContentType.Vod,
                    searchData = SearchData(searchString, true),
                    style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Vertical),
                )
            )
        if (showTvShow)
            result.add(
                CustomSourceType.CustomSearchType(
                    title = searchString,
                    contentType = CustomContentType.TvShow,
                    searchData = SearchData(searchString, true),
                    style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Vertical),
                )
            )
        if (showLiveEvents)
            result.add(
                CustomSourceType.CustomSearchType(
                    title = searchString,
                    contentType = CustomContentType.LiveEvent,
                    searchData = SearchData(searchString, true),
                    style = Style(posterSize = PosterSize.S, posterOrientation = PosterOrientation.Horizontal),
                )
            )

        return result
    }

    /**
     * The length is checked after trimming, but callers go on with the untrimmed string. For
     * example, "  ab " trims to "ab" (2 chars) and is rejected, while " abc" passes.
     */
    private fun isValidForSearch(searchString: String?): Boolean {
        return searchString != null && searchString.trim().length >= 3
    }

    /**
     * Replay is 0, so a collector that subscribes later never sees past events. Up to 3 events are
     * buffered for slow collectors, and beyond that the oldest is dropped, so `emit` never
     * suspends.
     */
    private val _eventFlow = MutableSharedFlow<Event>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<Event> = _eventFlow

    /**
     * Every navigation is reported as leaving GLOBAL_SEARCH, with its feature item and a false
     * final flag, and the original action is passed through to the master brain.
     */
    private suspend fun navigate(action: Action, to: NavigationItems) {
        masterBrain.onAction(
            BrainAction.NavigateAction(
                NavigationItems.GLOBAL_SEARCH,
                to,
                getFeatureGlobalItem(NavigationItems.GLOBAL_SEARCH),
                action,
                false,
            )
        )
    }

    private suspend fun refreshEvent(event: Event) {
        // Emission is switched to the main dispatcher, so collectors receive events there even
        // though the search runs on the domain scope.
        withContext(Dispatchers.Main) { _eventFlow.emit(event) }
    }

    private suspend fun searchForAllContent(searchString: String) {
        refreshEvent(GlobalSearchEvent.LoadingEvent)

        val rows = createRowsByEnabledData(searchString)
        // A single repository call serves all rows, and each row then pulls its slice out of this
        // one result.
        val dataResult = globalSearchRepository.doGlobalSearchAll(searchString)

        // Only SUCCESS and ERROR are handled. Any other status leaves the screen with the
        // LoadingEvent as its last event.
        if (dataResult.requestStatus is RequestStatus.SUCCESS) {
            val resultRows = rows.map { type ->

                val eItems = globalSearchRepository.getDataForRowsFromResult(type, dataResult)?.toPersistentList()
                    ?: persistentListOf<BaseNameEntity>()
                // `size` may be null and is stored as reported. The items list is never null,
                // because a missing list falls back to an empty persistent list.
                val size = globalSearchRepository.getDataSizeForRowsFromResult(type, dataResult)
                RowWrapper(
                    eItems,
                    type.typeId,
                    type,
                    type.defaultName,
                    false,
                    false,
                    searchString.length,
                    0,
                    size,
                )
            }

            // Empty is judged by the fetched items, not by `size`, so a row with a nonzero size
            // but no items still counts as empty.
            val isAllEmpty = resultRows.all { it.items.isEmpty() }
            if (isAllEmpty)
                refreshEvent(GlobalSearchEvent.SearchResultsEmptyEvent)
            else
                refreshEvent(GlobalSearchEvent.SearchCompleteEvent(resultRows.toPersistentList()))

            // Null sizes count as 0. For example, sizes 5, null and 2 give 7.
            val totalResultSize = resultRows.sumOf { it.size ?: 0 }
            // The kinds are joined with commas and the trailing comma is dropped: two rows of
            // kinds X and Y give "X,Y,", which becomes "X,Y". With no matching rows the result is
            // "".
            val analyticsType =
                resultRows.filter { it.items.isNotEmpty() && it.type !is SourceDataType.StubType }.let { rowWrapper ->
                    var result = ""
                    rowWrapper.forEach { result += getAnalyticsType(it.type.contentType) + "," }
                    result.dropLast(1)
                }
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    pageType = AnalyticsScreenType.SEARCH,
                    no_shelf_display = resultRows.filter { it.items.isNotEmpty() }.size,
                    keyword = searchString,
                    no_return_item = totalResultSize,
                    content_type = analyticsType,
                ),
            )

        } else if (dataResult.requestStatus is RequestStatus.ERROR) {
            // On error, no further event is emitted on `eventFlow`; the failed result goes to the
            // master brain instead.
            masterBrain.onAction(BrainAction.ErrorAction(dataResult))
        }
    }

    override fun onAction(action: Action) {
        // Each action runs in its own coroutine. A new search action cancels an earlier search
        // that is still running.
        val job = defaultScope.launch {
            when (action) {
                is GlobalSearchAction.InitialAction -> {
                    if (isValidForSearch(action.searchString)) {
                        // `!!` is covered by the null check in `isValidForSearch`. If the string
                        // is invalid, a StartEvent is shown instead of searching.
                        searchForAllContent(action.searchString!!)
                    } else {
                        refreshEvent(GlobalSearchEvent.StartEvent)
                    }
                }
                is GlobalSearchAction.SearchAllAction -> {
                    // An invalid string here does nothing: no event, no analytics, and no change
                    // to the model.
                    if (isValidForSearch(action.searchString)) {

                        AnalyticsEngineProvider.analyticsEngine?.onEvent(
                            AnalyticsEvent.Search(
                                contentType = AnalyticsContentType.GlobalSearch,
                                q = action.searchString,
                            ),
                        )

                        // The previous row selection is reset before the new string is stored, so
                        // a fresh search does not keep a selection from older results.
                        model.setSelectedRowType(null, null)
                        model.setSearchString(action.searchString)
                        searchForAllContent(action.searchString)
                    }
                }
                is GlobalSearchAction.SelectAction -> {
                    // The selection is stored in the model before navigating, so the target screen
                    // can read it from the shared model.
                    model.setSelectedRowType(action.type, action.subSelected)
                    navigate(action.action, action.to)
                }
                is CommonAction.SearchAction -> {
                    navigate(action, action.to)
                }
            }
        }
        // This runs right after launching, so the new job is already started when the old one is
        // cancelled. Select and common search actions never touch `searchJob`, so they do not
        // cancel a running search.
        if (action is GlobalSearchAction.InitialAction || action is GlobalSearchAction.SearchAllAction) {
            searchJob?.cancel()
            searchJob = job
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        if (event is BrainEvent.PreNavigationClearingEvent) {
            // Both brain events clear the model. A deep link then calls `postAction` with true,
            // and only after clearing.
            model.clearOldValues()
        } else if (event is BrainEvent.DeepLinkEvent) {
            model.clearOldValues()
            event.postAction.invoke(true)
        }
    }
}
