package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import kotlin.reflect.KFunction0
import kotlin.reflect.KSuspendFunction3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbQCSController(
    val resultSource: KFunction0<SharedFlow<Event>?>?,
    scope: CoroutineScope?,
    val onAction: KSuspendFunction3<QCSState, Boolean, Boolean, Unit>,
    val isNeedDoOnlyInSelectedCategory: Boolean,
    val isRequestByExternalModule: Boolean,
) {

    init {
        // Events are collected off the main thread; collectLatest drops handling of an earlier
        // event once a newer one arrives.
        scope?.launch(Dispatchers.IO) {
            resultSource?.invoke()?.collectLatest { event ->
                when (event) {
                    is TvEvent.RefreshSingleChannelEvent -> {
                        val item = event.item
                        val channelNumber = qcsState.value.channelNumber
                        // A missing item still keeps the typed channel number, so the error state
                        // can show which number failed.
                        if (item == null) _qcsState.value = QCSState.Error(channelNumber)
                        else _qcsState.value = QCSState.Success(channelNumber, item)
                    }
                }
            }
        }
    }

    private val _qcsState = MutableStateFlow<QCSState>(QCSState.Disable())
    val qcsState: StateFlow<QCSState> = _qcsState

    fun inputAdd(value: String) {
        val currentInput = qcsState.value.channelNumber
        // channel numbers are at most 4 digits long
        if (currentInput.length < 4) {
            _qcsState.value = QCSState.Input((currentInput + value))
        }
    }

}
