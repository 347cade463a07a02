/*
 * Shows the log-out confirmation as a centred title above two buttons, and each button reports its
 * choice through onActionFunc: No sends SettingsAction.OnBackAction and Yes sends
 * SettingsAction.LogOutAction. Focus is set once, through the requester that the No button holds.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction1

/**
 * The log-out question; No has the focus, so a stray OK keeps the viewer signed in.
 */
@Composable
fun StbLogOutScreen(onActionFunc: KFunction1<Action, Unit>) {
    // Remembered so the same requester survives recomposition, because the launched effect and the
    // No button must share this one instance.
    val btnNoRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { stbLogOutFocus(btnNoRequester) }
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        StbTextTitle2Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.logout_confirmation))
        Spacer(Modifier.size(appDimens.value48dp))
        Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
            StbCommonButton(text = R.string.no, width = appDimens.value240dp, focusRequester = btnNoRequester, onClick = { onActionFunc(SettingsAction.OnBackAction) })
            // Yes gets its own remembered requester, which nothing else uses.
            StbCommonButton(text = R.string.yes, width = appDimens.value240dp, focusRequester = remember { FocusRequester() }, onClick = { onActionFunc(SettingsAction.LogOutAction) })
        }
    }
}
