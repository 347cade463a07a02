/*
 * One composable that shows either the error component or the verification form; with an error
 * block it draws only the error and returns before any state is remembered. The form keeps the
 * code in local state and refreshes it from the keyboard's VerificationCode buffer each time the
 * keyboard is hidden. A coroutine ticks once a second toward the end of the resend wait, and that
 * remaining time decides whether a countdown text or the resend button is drawn. Submitting,
 * resending and Back all go out through action, as ForgotPasswordAction variants or
 * LoginAction.BackAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay

/**
 * The middle step of a forgotten password on the STB: the code mailed to the account's address,
 * typed on the keyboard's VerificationCode buffer and sent to be checked; a new code may be asked
 * for once the wait the server set (remainsSeconds from spamTimeStart) is over. An error replaces the
 * form until onTryAgain.
 */
@Composable
fun StbLoginVerifyAccountScreen(
    loginStateErrorBlock: LoginStateErrorBlock?,
    internalError: InternalErrorResult?,
    passwordState: ForgotPasswordState,
    action: KFunction1<StbLoginScreenAction, Unit>,
    onTryAgain: () -> Unit,
) {
    // Because this return skips every remember call below, the form's state is forgotten while the
    // error shows and is rebuilt from scratch once the error block is gone.
    if (loginStateErrorBlock != null) {
        StbLoginErrorComponentNew(loginStateErrorBlock, onTryAgain)
        return
    }
    val dimens = getAppDimens()
    val localizator = LocalAppLocalizator.current
    val keyboardController = LocalStbKeyboardController.current
    val codeRequester = remember { FocusRequester() }
    val submitRequester = remember { FocusRequester() }
    val resendRequester = remember { FocusRequester() }
    val code = remember { mutableStateOf("") }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    // The end of the wait is spamTimeStart plus remainsSeconds (0 when null), compared against
    // System.currentTimeMillis. For example, a start of 1_000_000 with 60_000 remaining ends at
    // 1_060_000.
    val waitEnd = (passwordState.remainsSeconds ?: 0L) + passwordState.spamTimeStart
    // This is keyed on waitEnd, so a new wait from the server resets the count. A wait that has
    // already passed gives a value of zero or less, and the resend button shows at once.
    val millisLeft = remember(waitEnd) { mutableLongStateOf(waitEnd - System.currentTimeMillis()) }
    // The loop ticks every second until the time left reaches zero or below; that last value ends
    // the loop and swaps the countdown for the resend button. A new waitEnd cancels the loop and
    // starts a new one.
    LaunchedEffect(waitEnd) {
        while (millisLeft.longValue > 0L) {
            delay(1000L)
            millisLeft.longValue = waitEnd - System.currentTimeMillis()
        }
    }
    // This also runs on the first composition with the keyboard hidden, so the code picks up
    // whatever the buffer already holds.
    LaunchedEffect(isKeyboardVisible.value) {
        if (!isKeyboardVisible.value) code.value = keyboardController.getDataByFieldType(KeyboardFieldType.VerificationCode)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler { action(LoginAction.BackAction) }
            .padding(start = dimens.value168dp),
    ) {
        Spacer(modifier = Modifier.size(dimens.value223dp))
        StbTextTitle0_1Bold(text = localizator.translateStringRes(R.string.account_verify), color = getAppColors().textAndIcons.primary)
        Spacer(modifier = Modifier.size(dimens.value16dp))
        StbTextTitle3Bold(
            text = localizator.translateStringRes(R.string.email_code_message, passwordState.email ?: ""),
            color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.size(dimens.value48dp))
        // On click, the shown code is first written into the buffer, so the numeric keyboard opens
        // on the current code rather than on stale text.
        LoginInputComponent(
            text = code.value.ifEmpty { localizator.translateStringRes(R.string.verification_code) },
            focusRequester = codeRequester,
            onClickEvent = {
                keyboardController.updateFieldData(code.value, KeyboardFieldType.VerificationCode)
                keyboardController.setupAndShowKeyboard(KeyboardType.NUMS, KeyboardFieldType.VerificationCode, R.string.verification_code, R.string.code)
            },
            isTextVisible = code.value.isNotEmpty(),
            isFirstFocus = true,
        )
        Spacer(modifier = Modifier.size(dimens.value56dp))
        // The button stays disabled until some code is present; the code is sent exactly as typed,
        // untrimmed.
        StbCommonButton(
            text = R.string.verify_continue,
            width = dimens.value500dp,
            focusRequester = submitRequester,
            onClick = { action(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(code.value))) },
            enabled = code.value.isNotEmpty(),
        )
        Spacer(modifier = Modifier.size(dimens.value24dp))
        // The seconds shown are whole-number divided: 59_999 ms shows 59, and 800 ms shows 0 until
        // the next tick ends the countdown.
        if (millisLeft.longValue > 0L) {
            StbTextTitle3Bold(
                text = localizator.translateStringRes(R.string.code_request_new_timer, (millisLeft.longValue / 1000L).toString()),
                color = getAppColors().textAndIcons.secondary,
            )
        } else {
            StbCommonButton(
                text = R.string.code_request_new,
                width = dimens.value500dp,
                focusRequester = resendRequester,
                onClick = { action(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction)) },
            )
        }
    }
}
