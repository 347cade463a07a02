/*
 * Merges the home use case's paging source and events into one Compose state. start subscribes to
 * RowsPagingSource objects from the paging engine and to the use case's eventFlow, then sends
 * InitialAction. Every change goes through update, which edits the private uiModel under the
 * mutex, copies the selection from useCase.model and derives the screen state with
 * generateUiState. Payment refresh events are passed on through specialEventFlow and briefly swap
 * Content for Loading.
 */
package com.tordanor.android.mainscreen_ui.presentation.common

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenEvent
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.MainScreenUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Home screen state for both the mobile and the STB view model: the rows' paging source, the
 * selection kept by the use case and, while one is open, the partner products.
 */
class MainScreenUiStateController(private val useCase: MainScreenUseCase, private val scope: CoroutineScope) {

    /**
     * With every field null, generateUiState yields Loading until a source or partner list
     * arrives.
     */
    private var uiModel = MainScreenUiModel(null, null, null, null, null)

    private val _uiState = mutableStateOf<MainScreenUiState>(MainScreenUiStateMain.Loading)
    val uiState: State<MainScreenUiState> = _uiState

    /**
     * No replay and no buffer, so emit waits for current subscribers, and an event sent while none
     * listen is lost.
     */
    private val _specialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> = _specialEventFlow

    private val mutex = Mutex()

    fun start() {
        // Collectors subscribe before the initial action goes out: the use case does not replay its events.
        scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // Other paging objects are ignored; only a RowsPagingSource replaces the model's
            // source.
            useCase.pagingEngine.linkPagingSystem().collect { source ->
                if (source is RowsPagingSource) update { it.copy(source = source) }
            }
        }
        scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // A StartEvent clears partnersProductList, so a new start leaves partner details for
            // the rows.
            useCase.eventFlow.collect { event ->
                when (event) {
                    is MainScreenEvent.StartEvent -> update { it.copy(data = event.data, partnersProductList = null) }
                    is MainScreenEvent.PartnersProductEvent -> update { it.copy(partnersProductList = event.partnersProductList) }
                    is CommonEvent.RefreshPaymentStateEvent -> {
                        _specialEventFlow.emit(event)
                        // A short Loading makes the rows draw again with the new payment state
                        val current = _uiState.value
                        // Only Content is bounced. In any other state the event is just forwarded.
                        if (current is MainScreenUiStateMain.Content) {
                            _uiState.value = MainScreenUiStateMain.Loading
                            delay(200)
                            // Rebuilt from uiModel under the lock, so it reflects any update that
                            // arrived during the delay.
                            mutex.withLock { _uiState.value = generateUiState(uiModel) }
                        }
                    }
                }
            }
        }
        useCase.onAction(MainScreenAction.InitialAction())
    }

    // The change is applied under the lock, so rows and events arriving together both stay in the model.
    private suspend fun update(change: (MainScreenUiModel) -> MainScreenUiModel) = mutex.withLock {
        // The selection always comes from the use case's model, whatever the change set.
        uiModel = change(uiModel).copy(selectedType = useCase.model.selectedType, subItem = useCase.model.selectedItem)
        val newState = generateUiState(uiModel)
        // Content is written on every update; other states only when they differ from the current
        // one.
        if (newState is MainScreenUiStateMain.Content || newState != _uiState.value) _uiState.value = newState
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun generateUiState(model: MainScreenUiModel): MainScreenUiState {
            val partners = model.partnersProductList
            val source = model.source
            // Order matters: a partner list wins even with no source yet. Then no source gives
            // Loading, an empty source gives Empty, and otherwise Content with null data treated
            // as an empty list.
            return when {
                partners != null -> MainScreenUiStateMain.PartnerProductDetails(model.subItem, partners as List<BaseNameEntity>, model.selectedType)
                source == null -> MainScreenUiStateMain.Loading
                source.isEmpty() -> MainScreenUiStateMain.Empty
                else -> MainScreenUiStateMain.Content((model.data ?: emptyList<BaseNameEntity>()) as List<BaseNameEntity>, model.selectedType, model.subItem, source)
            }
        }
    }
}
