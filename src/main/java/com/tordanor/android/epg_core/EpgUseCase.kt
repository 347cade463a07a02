/*
 * Runs the programme guide's domain side. Each action from the screen is handled in its own
 * coroutine on defaultScope: it changes the model's state, pages the category's channels through
 * pagingEngine and sends events on eventFlow, each wrapped with the model. formPagingKey gives the
 * paging key everywhere, so the key inside StartEvent or RefreshCategory is the one requestData
 * looks up and builds under. A category change sets the state first, then sends the key, then
 * builds the data. Navigation away goes through masterBrain, and ClearEvent from it resets both
 * the state and the paging.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TV_PAGE_SIZE
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_core.paging.default_environment.getDefaultPagingWithBaseItems
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_core.entity.EpgModelValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The programme guide: the channels of a category with their programmes, paged, and the ways out of
 * it to the live player and to catch-up.
 */
class EpgUseCase(val masterBrain: MasterBrain, channelModel: ChannelModel, val tvRepository: TVRepository) : BaseUseCase {

    val model = EpgModel(channelModel)
    val defaultScope = DefaultDomainScope()
    /**
     * Pages EpgItem rows; requestData checks its pagingObjectsStorage before fetching again.
     */
    val pagingEngine = PagingEngine<EpgItem>(DefaultPagingOptions(), 4)

    /**
     * There is no replay, so a late collector misses earlier events, and with no collector an emit
     * is dropped. Up to 3 events wait for a slow collector, and a fourth drops the oldest, so emit
     * does not suspend.
     */
    private val _eventFlow = MutableSharedFlow<EpgModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<EpgModelValue> = _eventFlow

    override fun onAction(action: Action) {
        // Each action runs in its own coroutine, so onAction returns at once and a slow repository
        // call does not hold the caller.
        defaultScope.launch {
            when (action) {
                is EpgAction.InitialAction -> formStartEvent()
                is TvAction.SelectTypeAction -> {
                    // The state is set before the event and the data request, so both use the new
                    // type.
                    model.state = EpgState.Main(action.type)
                    // Tells the screen which paging key to wait for before the source under that
                    // key is built.
                    refreshEvent(EpgEvent.RefreshCategory(formPagingKey(action.type)))
                    requestData(action.type)
                }
                is TvAction.RequestChannelByNumber -> {
                    // EpgState has only Main, so the cast holds; the lookup uses the current
                    // category.
                    val type = (model.state as EpgState.Main).type
                    val found = tvRepository.getChannelItemByNumber(null, type.getCategoryFromTypeTv(), action.number, action.isNeedDoOnlyInSelectedCategory, type)
                    // found is a pair; only its second part is sent, and it is null when no
                    // channel has the number.
                    refreshEvent(TvEvent.RefreshSingleChannelEvent(found?.second))
                }
                is EpgAction.MoveToPlayerAction -> navigate(action.playerState, NavigationItems.TV_PLAYER)
                is EpgAction.PlayLive -> navigate(
                    TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER((model.state as EpgState.Main).type), action.item.tvChannel, NavigationItems.EPG, false),
                    NavigationItems.TV_PLAYER,
                )
                is EpgAction.PlayCatchup -> playCatchup(action)
                is BrainAction -> masterBrain.onAction(action)
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.ClearEvent -> {
                // Returns to the default type and drops every paged source, so the next start
                // fetches anew.
                model.state = EpgState.Main(SourceDataType.DefaultType)
                pagingEngine.clearPaging()
            }
            else -> {}
        }
    }

    /**
     * Sends the categories of the guide first, then asks for the channels of the selected one. A
     * category that is gone falls back to the first.
     */
    suspend fun formStartEvent() {
        val types = tvRepository.getTypesForTvMainScreen(false, false, false, true, TvType.Epg)
        var type = (model.state as EpgState.Main).type
        // Example: the state holds a type with typeId 7 and the guide's types have ids 3 and 5, so
        // the type becomes the one with id 3. An empty list keeps the current type.
        if (types.isNotEmpty() && types.none { it.typeId == type.typeId }) {
            type = types.first()
            model.state = EpgState.Main(type)
        }
        refreshEvent(EpgEvent.StartEvent(formPagingKey(type), types))
        requestData(type)
    }

    /**
     * The channels of the type with their programmes, paged. A source already built for the type
     * is sent again; otherwise a new one replaces any stale source of the type.
     */
    suspend fun requestData(type: SourceDataType) {
        // A source stored under the key is reused: items stay null, nothing is fetched and total
        // is 0.
        val cached = pagingEngine.pagingObjectsStorage[formPagingKey(type)]
        val items = if (cached == null) {
            // A result without data counts as no channels, and then as no guide items.
            val channels = tvRepository.getTvChannels(type).data ?: emptyList()
            tvRepository.getEpgItemsByBaseChannels(channels.map { it.channel }).data ?: emptyList()
        } else null
        val total = items?.size ?: 0
        // Example for the request below: with 45 items and a page size of 20, page 1 gives (1 + 1)
        // * 20 = 40 < 45, so it is not the last; page 2 gives 60 >= 45, so it is the last. A null
        // page counts as page 0, the first.
        pagingEngine.getDefaultPagingWithBaseItems(
            category = type.getCategoryFromTypeTv(),
            q = SearchData(""),
            scope = defaultScope,
            dataType = type,
            requestType = PagingRequestType.Default,
            // The items are known up front: a page request hands back that page's items
            request = { _, _, _, page, _, _, _, pageItems, _ ->
                val number = page ?: 0
                SuccessPagingWrapper(number == 0, (number + 1) * TV_PAGE_SIZE >= total, pageItems ?: emptyList(), number, total)
            },
            isCompleteRePageNeeded = false,
            itemsListItemsResult = items,
            itemsPageSize = TV_PAGE_SIZE,
        )
    }

    /**
     * A recorded programme opens the catch-up player on it; one still without a recording (the
     * programme on air) opens in the live player, which can restart it.
     */
    private suspend fun playCatchup(action: EpgAction.PlayCatchup) {
        val catchupProgramme = action.program.catchupProgramme
        val catchup = action.item.tvChannel.catchupItem?.catchup
        // Needs both the programme's recording and the channel's catch-up source; if either is
        // missing, the live player opens.
        if (catchupProgramme != null && catchup != null) {
            navigate(CatchupAction.SelectCatchupAction(catchup, null, catchupProgramme), NavigationItems.CATCH_UP_PLAYER)
        } else {
            val playerState = TvModel.GlobalTvModelState.PLAYER(action.type)
            navigate(TvAction.UpdateModelAction(playerState, action.item.tvChannel, NavigationItems.EPG, false), NavigationItems.TV_PLAYER)
        }
    }

    private suspend fun navigate(action: Action, to: NavigationItems) {
        // Wraps the target's action in one NavigateAction from EPG to the target and its feature
        // item.
        masterBrain.onAction(BrainAction.NavigateAction(NavigationItems.EPG, to, getFeatureGlobalItem(to), action, false))
    }

    /**
     * The key is made from the category id, the Default request type, an empty query and the type.
     * requestData and both events use this function, so their keys agree.
     */
    fun formPagingKey(type: SourceDataType): String =
        formDefaultPagingKey(type.getCategoryFromTypeTv().id.toString(), PagingRequestType.Default.toString(), "", type)

    /**
     * Events are emitted on the Main dispatcher, together with the model as it is now.
     */
    suspend fun refreshEvent(event: Event) = withContext(Dispatchers.Main) {
        // The model is passed by reference, so a consumer that reads it later sees any state set
        // since the emit.
        _eventFlow.emit(EpgModelValue(model, event))
    }
}
