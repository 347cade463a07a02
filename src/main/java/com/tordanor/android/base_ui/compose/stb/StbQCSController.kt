/*
 * Holds the quick channel switch state in a StateFlow that callers observe through qcsState.
 * Digits come in through inputAdd, directly or through onKeyEvent, which passes this controller to
 * StbQCSKeyEventHandler, and build an Input state of up to four characters. When both a scope and
 * a result source are given, init collects that source's events on the IO dispatcher and turns
 * each RefreshSingleChannelEvent into Error or Success.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbQCSController(
    val resultSource: KFunction0<SharedFlow<Event>?>? = null,
    scope: CoroutineScope? = null,
    val onAction: (suspend (Action) -> Unit)? = null,
    val isNeedDoOnlyInSelectedCategory: Boolean = false,
    val isRequestByExternalModule: Boolean = false,
) {

    /**
     * Starts as Disable, whose channel number is empty, so the first digit is appended to "".
     */
    internal val _qcsState = MutableStateFlow<QCSState>(QCSState.Disable())
    val qcsState: StateFlow<QCSState> = _qcsState

    init {
        scope?.launch(Dispatchers.IO) {
            // collectLatest cancels the handling of an earlier event when a newer one arrives. If
            // the source or its flow is null, nothing is collected and only inputAdd changes the
            // state.
            resultSource?.invoke()?.collectLatest { event ->
                when (event) {
                    is TvEvent.RefreshSingleChannelEvent -> {
                        val item = event.item
                        // The number is read from whatever state is current when the event
                        // arrives, so Processing("123") becomes Success("123", item) or
                        // Error("123").
                        val channelNumber = qcsState.value.channelNumber
                        if (item == null) _qcsState.value = QCSState.Error(channelNumber)
                        else _qcsState.value = QCSState.Success(channelNumber, item)
                    }
                }
            }
        }
    }

    fun inputAdd(value: String) {
        val currentInput = qcsState.value.channelNumber
        // channel numbers are at most 4 digits long
        if (currentInput.length < 4) {
            _qcsState.value = QCSState.Input((currentInput + value))
        }
    }

    /**
     * Keys the focused content leaves unconsumed: digits start or extend the channel number, other
     * keys pass on.
     */
    fun onKeyEvent(keyEvent: KeyEvent): Boolean = StbQCSKeyEventHandler(this, 1)(keyEvent)
}

/**
 * The quick channel switch: off, typing a number, looking it up, not found, or found with the
 * channel the lookup returned.
 */
sealed class QCSState(open val channelNumber: String) {
    class Disable : QCSState("")

    data class Input(override val channelNumber: String) : QCSState(channelNumber)

    data class Processing(override val channelNumber: String) : QCSState(channelNumber)

    data class Error(override val channelNumber: String) : QCSState(channelNumber)

    data class Success(override val channelNumber: String, val item: ChannelItem) : QCSState(channelNumber)
}
