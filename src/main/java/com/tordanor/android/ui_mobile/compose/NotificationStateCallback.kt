/*
 * One function object serves many callbacks. Its classId picks a branch that casts the incoming
 * argument to the type that branch expects and writes the argument, or a value derived from it,
 * into the shared MutableState. Boolean and TimerEvent arguments go to two typed invoke overloads:
 * one stores the flag, the other hands the event to the AppCountDownTimer held in the state. Every
 * cast assumes the caller pairs the id with the matching argument and state types, and a mismatch
 * throws ClassCastException.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.PidBlackList
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer.TimerEvent
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.compose.stb.popups.LockedDialogDto
import com.tordanor.android.epg_ui.presentation.stb.StbEpgDialogData
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.ChannelContentDto
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto
import com.tordanor.android.login_ui.presentation.mobile.compose.dividePidOid

internal class NotificationStateCallback(
    private val state: MutableState<Any?>,
    private val classId: Int,
) :
    Function1<Any?, Unit> {
    override operator fun invoke(it: Any?) {
        when (classId) {
            0 -> {
                it as Offset
                state.value = null
            }

            1, 3 -> state.value = it as LockedDialogDto
            2 -> {
                (it as Number).toInt()
                state.value = null
            }

            4 -> state.value = it as StbEpgDialogData
            // The boxed flag from the generic callback is cast and passed to the Boolean overload
            // below.
            5, 19, 24, 28 -> invoke(it as Boolean)
            6, 7, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22 -> invoke(it as TimerEvent)
            8, 9 -> {
                state.value = it as TextFieldValue
            }

            18 -> {
                // Only the first half of the split string is checked, so the state becomes true or
                // false from the blacklist lookup for this app id.
                val (pidStr, _) = (it as String).dividePidOid()
                state.value = PidBlackList.isPidInBlackList(AppConfigProvider.config.appId, pidStr)
            }

            20 -> state.value = (it as FocusState).isFocused
            23 -> {
                // The state is replaced only when the item name differs, so selecting the same
                // item again writes nothing.
                if ((it as TopBarItem).name != (state.value as TopBarItem).name) {
                    state.value = it
                }
            }

            25 -> {
                // Before the replacement, the previous action, if present, gets its finishAction
                // called with false.
                state.value?.let { oldValue ->
                    (oldValue as ProgramActionDto).finishAction?.invoke(false)
                }
                state.value = it as ProgramActionDto
            }

            26 -> {
                // Example: with currentDay 3, an argument of 3 leaves the state alone, while 4
                // stores a copy with currentDay 4.
                if ((it as Number).toLong() != (state.value as ChannelContentDto).currentDay) {
                    state.value = (state.value as ChannelContentDto).copy(currentDay = it.toLong())
                }
            }

            27 -> state.value = it as FocusRequester
            else -> {
                // Nulls are allowed on both sides, and a write happens only when the ids differ;
                // null against null compares equal and writes nothing.
                if ((it as BaseNameEntity?)?.id != (state.value as BaseNameEntity?)?.id) {
                    state.value = it
                }
            }
        }
    }

    operator fun invoke(it: Boolean) {
        when (classId) {
            5, 19, 24 -> {
                state.value = it
            }

            else -> {
                // Id 28, and any other id not listed, stores the negated flag and then calls
                // disableNotificationPermissionAsk on the app config.
                state.value = it.not()
                AppConfigProvider.config.disableNotificationPermissionAsk()
            }
        }
    }

    /**
     * Replaces the listener on the timer held in the state, which must already hold an
     * AppCountDownTimer.
     */
    operator fun invoke(it: TimerEvent) {
        (state.value as AppCountDownTimer).eventListener = it
    }
}
