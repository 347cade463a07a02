/*
 * Runs the catch-up feature: actions change CatchupModel, and each change is emitted as a
 * CatchupModelValue pairing the model with an event that names what changed. Every action runs in
 * its own coroutine on defaultScope, and every event leaves through refreshEvent. Selection goes
 * from category (loadCatchups) to channel (loadProgrammes, cached in selectedCatchupDto) to
 * programme, which switches globalState to PLAYER, records it as recently watched and emits a
 * media object. Brain events clear or preset the model before navigation and resolve deep links,
 * answering through postAction; back and live navigate through MasterBrain.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel.GlobalCatchupModelState
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupEvent
import com.tordanor.android.catchup_core.entity.CatchupModelValue
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Catch-up: the recorded programmes of the channels of a category, by day, and their playback.
 */
class CatchupUseCase(val masterBrain: MasterBrain, channelModel: ChannelModel, val tvRepository: TVRepository) : BaseUseCase {

    /**
     * Selection state shared by all actions: category and mode in globalState, then the selected
     * channel, date and programme.
     */
    val model = CatchupModel()
    val defaultScope = DefaultDomainScope()

    /**
     * No replay: a collector that subscribes late misses earlier events. Three extra slots with
     * DROP_OLDEST keep emit from suspending.
     */
    val _eventFlow = MutableSharedFlow<CatchupModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<CatchupModelValue> = _eventFlow
    var eventsSubscribersCount = 0

    /**
     * Created with this use case, so URL requests of the media objects built in formMediaObject go
     * through it.
     */
    private val mediaObjectDataController = CatchupMediaObjectDataController(this)

    /**
     * The programmes of the selected catch-up channel, by day.
     */
    var selectedCatchupDto: SelectedCatchupDto? = null

    /**
     * collectSubscriptionCount is launched on defaultScope as soon as the use case is built.
     */
    init {
        defaultScope.launch { collectSubscriptionCount() }
    }

    override fun onAction(action: Action) {
        // Each action gets its own coroutine, so actions sent in quick succession may run at the
        // same time and interleave their model changes.
        defaultScope.launch {
            when (action) {
                is CatchupAction.InitialAction -> formStartEvent()
                is CatchupAction.SelectType -> selectType(action.type)
                is CatchupAction.SelectCatchupAction -> selectCatchup(action.item, action.date, action.programme)
                is CatchupAction.SelectCatchupDateAction -> {
                    // Only the date changes and no programmes are reloaded; the cached
                    // selectedCatchupDto already holds every day.
                    model.selectedDateForCurrentCatchup = action.date
                    refreshEvent(CatchupEvent.RefreshSelectedDate)
                }
                is CatchupAction.SelectProgramAction -> selectProgramme(action.programme)
                is CatchupAction.OnBack -> onBack()
                is CatchupAction.Live -> moveToLive()
                is BrainAction -> masterBrain.onAction(action)
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.ClearEvent -> model.clear()
            is BrainEvent.PreNavigationClearingEvent -> model.clear()
            is BrainEvent.PreNavigationSetupEvent -> {
                val action = event.action
                // A programme chosen elsewhere (the guide) opens the player on it
                if (action is CatchupAction.SelectCatchupAction) {
                    // The model is cleared first and set to Main with DefaultType; selectCatchup
                    // with a programme then turns it into PLAYER of that type.
                    model.clear()
                    model.globalState = GlobalCatchupModelState.Main(SourceDataType.DefaultType)
                    selectCatchup(action.item, action.date, action.programme)
                }
            }
            is BrainEvent.DeepLinkEvent -> {
                // The same type list that formStartEvent loads.
                val types = tvRepository.getTypesForTvMainScreen(false, false, false, true, TvType.Catchup)
                when (val deepLink = event.deepLink) {
                    is DeepLink.ContentItem -> {
                        // The catch-up among those of all categories; the start event loads its programmes.
                        val allCategory = types.firstOrNull { it.typeId == SpecialCategoryHelper.allCategory.id }
                        // The deep-linked id is looked up among the channels of the all category,
                        // fetched from the repository.
                        val catchup = allCategory?.let { type -> loadCatchups(type).persistentList.firstOrNull { it.id == deepLink.id } }
                        // Failure is reported through postAction(false) and leaves the model
                        // untouched.
                        if (allCategory == null || catchup == null) {
                            event.postAction(false)
                        } else {
                            model.clear()
                            model.globalState = GlobalCatchupModelState.Main(allCategory)
                            model.selectedCatchup = catchup
                            event.postAction(true)
                        }
                    }
                    is DeepLink.ContentCategory -> {
                        // Matched by typeId; this type is the one formStartEvent loads channels
                        // for.
                        val contentCategory = types.find { it.typeId == deepLink.categoryId }
                        if (contentCategory == null) {
                            event.postAction(false)
                        } else {
                            model.clear()
                            model.globalState = GlobalCatchupModelState.Main(contentCategory)
                            event.postAction(true)
                        }
                    }
                    is DeepLink.Module -> {
                        // A module link only resets the model to its cleared state.
                        model.clear()
                        event.postAction(true)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * The categories that hold catch-up channels, the channels of the selected one and, when a
     * channel is selected, its programmes.
     */
    suspend fun formStartEvent() {
        val types = tvRepository.getTypesForTvMainScreen(false, false, false, true, TvType.Catchup)
        // A category that is gone falls back to the first one; a player opened from elsewhere (the guide) stays open
        if (types.isNotEmpty() && types.none { it.typeId == model.globalState.type.typeId }) {
            // For example, PLAYER(X) with X gone becomes PLAYER(first) and Main(X) becomes
            // Main(first); with an empty type list the state is kept even if its type is gone.
            model.globalState = if (model.globalState is GlobalCatchupModelState.PLAYER) GlobalCatchupModelState.PLAYER(types.first()) else GlobalCatchupModelState.Main(types.first())
        }
        val catchups = loadCatchups(model.globalState.type)
        // The selected channel is matched by id in the fresh list, so the model holds the fresh
        // object. When the channel is gone it holds null, which also leaves selectedCatchupDto
        // null.
        val selected = model.selectedCatchup?.let { selected -> catchups.persistentList.firstOrNull { it.id == selected.id } }
        model.selectedCatchup = selected
        val selectedDto = selected?.let { loadProgrammes(it) }
        selectedCatchupDto = selectedDto
        // A player opened from elsewhere (the guide) is handed its recording again, now that this screen listens
        if (model.globalState is GlobalCatchupModelState.PLAYER && selected != null) model.selectedProgramme?.let { refreshEvent(CommonEvent.MediaObjectEvent(formMediaObject(selected, it))) }
        // The start event goes out after any media object event, carrying the channels, the
        // selected channel's programmes (or null) and all types.
        refreshEvent(CatchupEvent.StartEvent(catchups, selectedDto, types.toPersistentList()))
    }

    suspend fun selectType(type: SourceDataType) {
        // Changing category drops every selection below it, including the cached programmes.
        model.globalState = GlobalCatchupModelState.Main(type)
        model.selectedCatchup = null
        model.selectedDateForCurrentCatchup = null
        model.selectedProgramme = null
        selectedCatchupDto = null
        // The event carries the new category's channels and no programmes.
        refreshEvent(CatchupEvent.RefreshSelectedCategoryContent(loadCatchups(type), null))
    }

    /**
     * Without a date the latest day of the channel's recordings is shown; with a programme the
     * player opens on it.
     */
    suspend fun selectCatchup(catchup: Catchup, date: Long?, programme: CatchupProgramme?) {
        model.selectedCatchup = catchup
        val selectedDto = loadProgrammes(catchup)
        selectedCatchupDto = selectedDto
        // Keys are day starts, so with days D1 < D2 loaded and no date the selection is D2; an
        // empty map makes it null.
        model.selectedDateForCurrentCatchup = date ?: selectedDto.data.keys.maxOrNull()
        refreshEvent(CatchupEvent.RefreshSelectedCatchupEvent(selectedDto))
        // Selecting the programme after the channel event makes RefreshSelectedCatchupEvent come
        // before the media object event.
        if (programme != null) selectProgramme(programme)
    }

    suspend fun selectProgramme(programme: CatchupProgramme) {
        // Without a selected channel the call does nothing.
        val catchup = model.selectedCatchup ?: return
        val oldProgramme = model.selectedProgramme
        model.selectedProgramme = programme
        // The date follows the programme's day, so picking a programme from another day moves the
        // day selection too.
        model.selectedDateForCurrentCatchup = DateFormatUtils.formatMillisToMillisOfStartDay(programme.startSec)
        // A PLAYER state keeps itself; Main becomes PLAYER with the same type.
        if (model.globalState !is GlobalCatchupModelState.PLAYER) {
            model.globalState = GlobalCatchupModelState.PLAYER(model.globalState.type)
        }
        // Recorded as recently watched before any event goes out.
        tvRepository.insertRecentlyWatchedCatchup(catchup.catchupChannel.id, programme, catchup.catchupChannel, System.currentTimeMillis())
        refreshEvent(CommonEvent.MediaObjectEvent(formMediaObject(catchup, programme)))
        // The previous programme, possibly null, is sent along with the new one.
        refreshEvent(CatchupEvent.RefreshSelectedProgramEvent(oldProgramme, programme))
    }

    /**
     * contentOpenFrom is the name of the category derived from the current type.
     */
    fun formMediaObject(catchup: Catchup, programme: CatchupProgramme) = CatchupTordanorMediaObject(
        catchup = catchup,
        programme = programme,
        contentOpenFrom = model.globalState.type.getCategoryFromTypeTv().name,
        dataController = mediaObjectDataController,
    )

    /**
     * The player goes back to the programmes, the main screen to the screen it was opened from.
     */
    suspend fun onBack() {
        if (model.globalState is GlobalCatchupModelState.PLAYER) {
            model.globalState = GlobalCatchupModelState.Main(model.globalState.type, NavigationItems.CATCH_UP_PLAYER)
            // The same programme is sent as old and new; globalState keeps its type and gets
            // CATCH_UP_PLAYER as its second argument.
            refreshEvent(CatchupEvent.RefreshSelectedProgramEvent(model.selectedProgramme, model.selectedProgramme))
        } else {
            // From the main screen, back navigates from CATCH_UP to HOME with no action and false.
            masterBrain.onAction(
                BrainAction.NavigateAction(NavigationItems.CATCH_UP, NavigationItems.HOME, getFeatureGlobalItem(NavigationItems.HOME), null, false)
            )
        }
    }

    /**
     * Live opens the TV player on the channel of the recording.
     */
    suspend fun moveToLive() {
        // Returns without navigating when no channel is selected or the repository has no channel
        // item for its id.
        val channel = tvRepository.getChannelItemById(model.selectedCatchup?.catchupChannel?.id ?: return) ?: return
        // The TV model update, PLAYER with DefaultType on this channel, travels inside the
        // NavigateAction to TV_PLAYER.
        val playerAction = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType), channel, NavigationItems.CATCH_UP, false)
        masterBrain.onAction(
            BrainAction.NavigateAction(NavigationItems.CATCH_UP_PLAYER, NavigationItems.TV_PLAYER, getFeatureGlobalItem(NavigationItems.TV_PLAYER), playerAction, false)
        )
    }

    /**
     * Empty when no date is chosen, no programmes are cached or that day has none.
     */
    fun selectedDayProgrammes(): List<CatchupProgramme> =
        model.selectedDateForCurrentCatchup?.let { selectedCatchupDto?.data?.get(it) } ?: emptyList()

    suspend fun loadCatchups(type: SourceDataType): CatchupsDto {
        val result = tvRepository.getAvailableCatchupsByCategoryId(type.getCategoryFromTypeTv().id)
        // Null data becomes an empty list; the DTO also keeps the type's id.
        return CatchupsDto((result.data ?: emptyList()).toPersistentList(), type.typeId)
    }

    /**
     * The channel's recordings grouped by the day they start on, oldest day first. Only
     * programmes that have ended can be played, so those still on air are left out.
     */
    suspend fun loadProgrammes(catchup: Catchup): SelectedCatchupDto {
        val programmes = tvRepository.refreshCatchupProgrammsByChannelId(catchup.catchupChannel.id).data
            ?: return SelectedCatchupDto(persistentMapOf(), catchup.id)
        val now = System.currentTimeMillis()
        // For example, programmes of day D2, then D1 at 10:00 and D1 at 08:00, become {D1: [08:00,
        // 10:00], D2: [...]}. All groups are merged, sorted by start and keyed by day, toSortedMap
        // orders the days, and the persistent map keeps that order.
        val byDay = programmes.values.flatten()
            .filter { it.endSec < now }
            .sortedBy { it.startSec }
            .groupBy { DateFormatUtils.formatMillisToMillisOfStartDay(it.startSec) }
            .mapValues { (_, list) -> list.toPersistentList() }
            .toSortedMap()
        return SelectedCatchupDto(byDay.toPersistentMap(), catchup.id)
    }

    /**
     * Events are emitted on the Main dispatcher, together with the model as it is now.
     */
    suspend fun refreshEvent(event: Event) = withContext(Dispatchers.Main) {
        // With no subscriber and no replay, the emitted value is dropped.
        _eventFlow.emit(CatchupModelValue(model, event))
    }
}
