package com.tordanor.android.epg_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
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
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptionsWithCategory
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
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
    val pagingEngine = PagingEngine<EpgItem>(DefaultPagingOptions(enablePreload = true), 4)

    private val _eventFlow = MutableSharedFlow<EpgModelValue>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<EpgModelValue> = _eventFlow

    /**
     * The paging arguments are ignored: each request loads the guide items of every channel of
     * the type, and the source pages them.
     */
    private val epgRequest: suspend (DefaultRequestOptionsWithCategory, Int, Int) -> DataResult<List<EpgItem>?> = { options, _, _ ->
        val channels = tvRepository.getTvChannels(options.dataTypeId).data ?: emptyList()
        tvRepository.getEpgItemsByBaseChannels(channels.map { it.channel })
    }

    override fun onAction(action: Action) {
        defaultScope.launch {
            when (action) {
                is EpgAction.InitialAction -> formStartEvent()
                is TvAction.SelectTypeAction -> {
                    model.state = EpgState.Main(action.type)
                    refreshEvent(EpgEvent.RefreshCategory(formPagingKey(action.type)))
                    requestData(action.type)
                }
                is TvAction.RequestChannelByNumber -> {
                    val type = (model.state as EpgState.Main).type
                    val found = tvRepository.getChannelItemByNumber(null, getCategoryFromTypeTv(type), action.number, action.isOnlyInSelectedCategory, type)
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
        if (types.isNotEmpty() && types.none { it.typeId == type.typeId }) {
            type = types.first()
            model.state = EpgState.Main(type)
        }
        refreshEvent(EpgEvent.StartEvent(formPagingKey(type), types))
        requestData(type)
    }

    /**
     * A source already built for the type is sent again; otherwise a new one replaces any stale
     * source of the type.
     */
    fun requestData(type: SourceDataType) {
        val key = formPagingKey(type)
        val pagingSource = pagingEngine.pagingObjectsStorage[key]
        if (pagingSource != null) {
            pagingEngine.sendObject(pagingSource, dataScope = defaultScope)
        } else {
            pagingEngine.removeNotValidPaging(dataType = type)
            val options = DefaultRequestOptionsWithCategory(pagingEngine.threads, getCategoryFromTypeTv(type), SearchData(null), type, PagingRequestType.Default, key)
            val requestEngine = DefaultPagingRequestEngineWithCategory(options = options, request = epgRequest, initItemsMapWithIds = null, listSize = 0, allHeaderSize = 0)
            val newSource = PagingSourceImpl(requestEngine = requestEngine, options = DefaultPagingOptions(requiredSizeForItems = ConfigValues.TV_PAGE_SIZE), classType = EpgItem::class.java, restrictionFilter = null, broadcastUpdatesFilter = null, optionalList = null)
            pagingEngine.pagingObjectsStorage[key] = newSource
            pagingEngine.sendObject(newSource, dataScope = defaultScope)
        }
    }

    /**
     * A recorded programme opens the catch-up player on it; one still without a recording (the
     * programme on air) opens in the live player, which can restart it.
     */
    private suspend fun playCatchup(action: EpgAction.PlayCatchup) {
        val catchupProgramme = action.program.catchupProgramme
        val catchup = action.item.tvChannel.catchupItem?.catchup
        if (catchupProgramme != null && catchup != null) {
            navigate(CatchupAction.SelectCatchupAction(catchup, null, catchupProgramme), NavigationItems.CATCH_UP_PLAYER)
        } else {
            val playerState = TvModel.GlobalTvModelState.PLAYER(action.type)
            navigate(TvAction.UpdateModelAction(playerState, action.item.tvChannel, NavigationItems.EPG, false), NavigationItems.TV_PLAYER)
        }
    }

    private suspend fun navigate(action: Action, to: NavigationItems) {
        masterBrain.onAction(BrainAction.NavigateAction(NavigationItems.EPG, to, getFeatureGlobalItem(to), action, false))
    }

    fun formPagingKey(type: SourceDataType): String =
        formDefaultPagingKey(getCategoryFromTypeTv(type).id.toString(), PagingRequestType.Default.toString(), "", type)

    /**
     * Events are emitted on the Main dispatcher, together with the model as it is now.
     */
    suspend fun refreshEvent(event: Event) = withContext(Dispatchers.Main) {
        _eventFlow.emit(EpgModelValue(model, event))
    }
}
