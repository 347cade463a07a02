/*
 * Shows one text field, prefilled with pid, whose submit goes to actionOneTime. The state's error
 * block, when present, is drawn underneath. System back sends BackAction only when the state
 * allows a back button; otherwise it opens exitDialog. dividePidOid is the split used on such text
 * into provider and organisation parts.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold

/**
 * The provider id (with the organisation id after a colon) that picks the operator to sign in
 * with; it starts with the last id used.
 */
@Composable
fun MobileLoginProviderScreen(
    state: LoginDomainState.PROVIDER,
    pid: String,
    actionNext: (LoginAction) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    actionOneTime: (String, Context) -> Unit,
    exitDialog: () -> Unit,
) {
    // With no back button shown there is no earlier step to return to, so back asks about leaving
    // instead.
    BackHandler { if (state.showBackButton) actionNext(LoginAction.BackAction) else exitDialog() }
    // pid only sets the first value. Later changes to pid do not reset the field, because remember
    // has no key.
    val pidValue = remember { mutableStateOf(TextFieldValue(pid)) }
    Column(modifier = Modifier.fillMaxWidth()) {
        TextTitle1B28Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.enter_pid_placeholder))
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        MobileLoginTextInputWithSubmitComponent(
            click = actionOneTime,
            labelRes = R.string.enter_pid_label,
            textValue = pidValue.value,
            onTextChanged = { pidValue.value = it },
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Text,
        )
        // Without a serial number the block gives an empty string, and the block's own internal
        // error is shown without overrides.
        state.loginStateErrorBlock?.let {
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            MobileLoginErrorComponent(
                block = it,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = it.serialNumber ?: "",
                errorMessageOverride = null,
                result = it.internalError,
                errorCodeOverride = null,
            )
        }
    }
}

/**
 * "pid:oid" as the provider id and the organisation id; without a colon the whole text is the
 * provider id.
 */
fun String.dividePidOid(): Pair<String, String?> {
    // The text is trimmed first, then split at the first colon only. So "abc:x:y" gives ("abc",
    // "x:y"), ":x" gives ("", "x") and "abc" gives ("abc", null).
    val parts = trim().split(":", limit = 2)
    // An empty part after the colon becomes null. For example, " abc: " trims to "abc:" and gives
    // ("abc", null).
    return parts[0] to parts.getOrNull(1)?.takeIf { it.isNotEmpty() }
}
