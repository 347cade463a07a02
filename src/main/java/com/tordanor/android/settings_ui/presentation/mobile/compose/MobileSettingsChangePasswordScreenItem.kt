/*
 * Builds the renderer for one settings list row, which a lazy list calls with each index. The
 * row's subtitle is chosen from the screen's position in SettingsScreens and held in remembered
 * state. A LaunchedEffect refreshes it whenever oldPswError changes. A click calls onItemClick and
 * then onAction with the matching entry of settingsScreens.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens

import kotlin.reflect.KFunction1

@Suppress("LocalVariableName")
internal fun MobileSettingsChangePasswordScreenItem(
    screenList: List<SettingsScreens>,
    invalidPasswordError: String,
    confirmPswErrorMsg: String,
    newPswErrorMsg: String,
    commonErrorMsg: String,
    currentStates: InternalGlobalStates,
    settingsScreens: List<SettingsScreens>,
    oldPswError: MutableState<String?>,
    onItemClick: () -> Unit,
    onAction: KFunction1<SettingsScreens, Unit>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    run {
        // screenList chooses the subtitle, while settingsScreens supplies the state, title and
        // click target. Both lists are read at the same index, so each must have an element there.
        val screen = screenList[index]
        val focusRequester = remember { FocusRequester() }
        // The subtitle is picked by the screen's position in SettingsScreens
        val errorHint = remember {
            mutableStateOf(
                when (SettingsScreens.valueOf(screen.name).ordinal) {
                    8 -> invalidPasswordError
                    9 -> confirmPswErrorMsg
                    10 -> newPswErrorMsg
                    11 -> commonErrorMsg
                    12 -> oldPswError.value
                    else -> ""
                }
            )
        }
        // Only a change in oldPswError restarts this effect. New values of the four plain String
        // parameters reach the subtitle only when it next runs.
        LaunchedEffect(oldPswError.value) {
            errorHint.value = when (SettingsScreens.valueOf(screen.name).ordinal) {
                8 -> invalidPasswordError
                9 -> confirmPswErrorMsg
                10 -> newPswErrorMsg
                11 -> commonErrorMsg
                12 -> oldPswError.value
                else -> ""
            }
        }
        // Puts a 40dp gap above the row at index 2 only.
        if (index == 2) {
            Spacer(Modifier.size(getAppDimens().value40dp))
        }
        // Read once per item slot and kept afterwards. The cast throws ClassCastException if the
        // entry's state is not a GlobalScreen.
        val internalStates = remember {
            (settingsScreens[index].state as SettingsDomainState.GlobalScreen).internalGlobalStates
        }
        // Any Audio internal state marks the row as selected, whatever currentStates holds.
        val isSelectedItem = internalStates == currentStates || internalStates is InternalGlobalStates.Audio
        StbSettingsItem(
            isSelected = isSelectedItem,
            onItemSelected = {
                onItemClick()
                onAction(settingsScreens[index])
            },
            title = LocalAppLocalizator.current.translateStringRes(settingsScreens[index].stringRes),
            subtitle = errorHint.value,
            focusRequester = focusRequester,
        )
    }
}
