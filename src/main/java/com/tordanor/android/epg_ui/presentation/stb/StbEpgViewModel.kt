/*
 * Builds the set-top-box EPG screen state from three sources: pages from the EPG paging engine,
 * EPG use-case events and TV payment or media events. Each source rebuilds the shared
 * `currentModel` under `singleMutex`, then launches `handleUpdateEvent`, which derives a fresh
 * `EpgUiState` through `generateUiState`. Payment refreshes instead swap the state to `Loading`
 * for a moment and restore it under the same mutex. `onCreateLogic` runs its body once,
 * subscribing to every source before it sends `InitialAction`.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.epg_core.EpgState
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import com.tordanor.android.epg_ui.presentation.EpgUiState
import com.tordanor.android.epg_ui.presentation.generateEpgUiModel
import com.tordanor.android.tv_core.TvUseCase
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbEpgViewModel(
    private val useCase: EpgUseCase,
    private val tvUseCase: TvUseCase
) : StbBaseViewModel() {

    /**
     * Starts with no paging source, an empty key, null types and no first page, so
     * `generateUiState` gives `Loading` until both types and a first `EpgItem` page arrive. After
     * construction it is reassigned only inside `singleMutex`.
     */
    private var currentModel: EpgUiModel = generateEpgUiModel(
        token = useCase.model,
        pagingModel = null,
        pagingKey = "",
        types = null,
        isFirstPagingWasCome = false
    )

    /**
     * Seeded from the initial model, so the screen starts in `Loading`.
     */
    private val _uiState: MutableState<EpgUiState> = mutableStateOf(generateUiState(currentModel))
    val uiState: State<EpgUiState> = _uiState

    /**
     * With no replay and no buffer, `emit` suspends until current subscribers take the event, and
     * an event emitted while nobody collects is lost.
     */
    private val _uiSpecialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> = _uiSpecialEventFlow

    /**
     * Holds only the latest media object from TV events. Being a `StateFlow`, it conflates values
     * and does not re-emit an equal one.
     */
    private val _mediaObjectStateFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
    val mediaObjectState = _mediaObjectStateFlow as StateFlow<Any?>

    /**
     * Serialises writes to `currentModel` and `_uiState` across the three collectors and the
     * update coroutines they launch.
     */
    private val singleMutex: Mutex = Mutex()

    /**
     * A `Content` result is always assigned, while `Loading` or `Empty` is assigned only when it
     * differs from the current state.
     */
    private suspend fun handleUpdateEvent(): Unit = singleMutex.withLock {
        val newState = generateUiState(currentModel)
        val prev = uiState.value
        if (newState is EpgMainUiState.Content) _uiState.value = newState else if (prev != newState) _uiState.value = newState
    }

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag comes from the base view model, so a repeated call neither adds collectors nor
        // sends `InitialAction` again.
        if (isAlreadyCreateLogicDone) return else isAlreadyCreateLogicDone = true

        // Subscribed at once (undispatched, collect): the paging engine does not replay a source sent before.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            useCase.pagingEngine
                .linkPagingSystem()
                .collect { pagingModel ->
                    with(pagingModel ?: return@collect) {
                        // The paging engine can carry other item types, and only `EpgItem` pages
                        // are taken. The cast on the next lines relies on this check.
                        if (retrieveClass() == EpgItem::class.java) {
                            // Keeps the current key and types, swaps in the new page and marks
                            // that a first page has come.
                            singleMutex.withLock { currentModel = generateEpgUiModel(
                                token = useCase.model,
                                pagingModel = pagingModel as PagingSource<BaseNameEntity>,
                                pagingKey = currentModel.sourceKey,
                                types = currentModel.types,
                                isFirstPagingWasCome = true
                            ) }
                            // This runs as a separate coroutine, so the collector goes on to the next page at once.
                            viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                        }
                    }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // `collectLatest` cancels handling of the previous event if it is still suspended, for
            // example while waiting for the mutex or on `emit`.
            useCase.eventFlow.collectLatest { modelValue ->
                val event = modelValue.event
                if (event is TvEvent.RefreshSingleChannelEvent) {
                    _uiSpecialEventFlow.emit(event)
                } else if (event is EpgEvent.StartEvent) {
                    // A start event replaces both the paging key and the category types, but keeps
                    // the items already loaded.
                    singleMutex.withLock { currentModel = generateEpgUiModel(
                        token = useCase.model,
                        pagingModel = currentModel.sourceItems,
                        pagingKey = event.pagingKey,
                        types = event.types.toPersistentList(),
                        isFirstPagingWasCome = currentModel.isFirstPagingWasCome
                    ) }
                    viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                } else if (event is EpgEvent.RefreshSelectedChannel) {
                    // Nothing changes except that the model is rebuilt from the current
                    // `useCase.model`, which brings in a newly selected channel.
                    singleMutex.withLock { currentModel = generateEpgUiModel(
                        token = useCase.model,
                        pagingModel = currentModel.sourceItems,
                        pagingKey = currentModel.sourceKey,
                        types = currentModel.types,
                        isFirstPagingWasCome = currentModel.isFirstPagingWasCome
                    ) }
                    viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                } else if (event is EpgEvent.RefreshCategory) {
                    // A category refresh replaces only the paging key.
                    singleMutex.withLock { currentModel = generateEpgUiModel(
                        token = useCase.model,
                        pagingModel = currentModel.sourceItems,
                        pagingKey = event.pagingKey,
                        types = currentModel.types,
                        isFirstPagingWasCome = currentModel.isFirstPagingWasCome
                    ) }
                    viewModelScope.launch(Dispatchers.IO) { handleUpdateEvent() }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Because the `Loading` flash below suspends in `delay`, a newer TV event cancels it,
            // and the `finally` block still restores the old state.
            tvUseCase.eventFlow.collectLatest { modelValue ->
                when (val event = modelValue.event) {
                    is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        when (val item = event.item) {
                            is BundleItem -> {
                                // Bundles are checked with the free flag set to false, so
                                // availability depends only on their purchase info.
                                if (isContentAvailable(false, item.purchaseInfo)) {
                                    if (event.isSseEvent) _uiSpecialEventFlow.emit(event)
                                    // briefly show loading so the screen redraws with the new payment state
                                    singleMutex.withLock {
                                        val oldState = uiState.value
                                        _uiState.value = EpgMainUiState.Loading
                                        // The mutex stays held during the delay, so paging and EPG
                                        // updates wait up to 250 ms. The `finally` block puts the
                                        // prior state back even if the coroutine is cancelled.
                                        try { delay(250) } finally { _uiState.value = oldState }
                                    }
                                }
                            }
                            is ChannelItem -> {
                                if (isContentAvailable(item.channel.free, item.channel.purchaseInfo)) {
                                    if (event.isSseEvent) _uiSpecialEventFlow.emit(event)
                                    // A supplied success action takes the place of the `Loading`
                                    // flash.
                                    if (event.successAction != null) {
                                        event.successAction?.invoke()
                                    } else {
                                        singleMutex.withLock {
                                            val oldState = uiState.value
                                            _uiState.value = EpgMainUiState.Loading
                                            try { delay(300) } finally { _uiState.value = oldState }
                                        }
                                    }
                                } else {
                                    // When the channel is still unavailable, the event is
                                    // forwarded whatever the value of `isSseEvent`.
                                    _uiSpecialEventFlow.emit(event)
                                }

                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
        // Sent after the collectors start, and the paging collector above is already subscribed
        // because it starts undispatched.
        onAction(EpgAction.InitialAction)
    }

    companion object {
        /**
         * Maps the model to a screen state. The result is `Loading` when types are null or no page
         * has come yet, and `Empty` when the types list is empty. For the all-category type it is
         * also `Empty` when the source has no items and its `identityKey` equals the default
         * paging key. Every other case gives `Content`. Example: the type id equals
         * `allCategory.id`, a page has come and the source is empty; with the default key the
         * result is `Empty`, with any other key it is `Content` with no items.
         */
        internal fun generateUiState(
            model: EpgUiModel
        ): EpgMainUiState {
            var state: EpgMainUiState? = null
            val types = model.types

            if (types == null || model.isFirstPagingWasCome == false) {
                state = EpgMainUiState.Loading
            } else {
                if (types.isNotEmpty()) {
                    // The cast requires `model.state` to be `EpgState.Main` whenever types are
                    // non-empty, and it throws `ClassCastException` otherwise.
                    val epgModel: EpgState.Main = model.state as EpgState.Main
                    val typeManager = epgModel.type.typeId
                    val sourceItems = model.sourceItems
                    val additionalCode: Boolean =
                        typeManager == SpecialCategoryHelper.allCategory.id
                                && sourceItems != null
                                && sourceItems.isEmpty()


                    // The default key is built from the type id, the `Default` request type, an
                    // empty string and the type itself.
                    if (additionalCode && sourceItems?.identityKey == formDefaultPagingKey(
                            typeManager.toString(),
                            PagingRequestType.Default.toString(),
                            "",
                            epgModel.type
                        )
                    ) {
                        state = EpgMainUiState.Empty
                    } else {
                        state = EpgMainUiState.Content(
                            sourceItems,
                            epgModel.type,
                            model.selectedChannel,
                            model.types
                        )
                    }
                } else {
                    state = EpgMainUiState.Empty
                }
            }

            // Every branch above assigns `state`, so the non-null assertion holds.
            return state!!
        }
    }
}
