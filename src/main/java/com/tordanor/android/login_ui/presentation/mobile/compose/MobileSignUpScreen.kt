/*
 * Renders the sign-up flow inside a full-screen box, where the in-app state picks either the
 * subscriber-creation form or the email-verification form. Both forms get the same action handler
 * and spam-timer callback, and the verification form also gets the sign-up result, the subscriber
 * email and the state's registration data. showInfoMessage is called after the form, so whatever
 * it draws sits above that form in the Box.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.InfoMessageType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.showInfoMessage
import kotlin.reflect.KFunction1

@Composable
fun MobileSignUpScreen(
    inAppState: InAppState,
    action: KFunction1<LoginAction, Unit>,
    block: LoginStateErrorBlock?,
    result: InternalErrorResult?,
    subscriber: Subscriber?,
    message: InfoMessage<InfoMessageType>?,
    spamTimeFinishedEvent: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {

        // Any state other than Creating or Verify shows no form, and only the showInfoMessage call
        // runs.
        when (inAppState) {
            InAppState.Creating -> {
                MobileCreateSubscriberScreen(
                    action = action,
                    block = block,
                    spamTimeFinishedEvent = spamTimeFinishedEvent,
                )
            }

            is InAppState.Verify -> {
                // blockTime is the current clock time, read again on every recomposition, and
                // blockTimeLimit falls back to 60000 ms (60 s) when codeTimeRetrieve is null.
                MobileVerifyEmailScreen(
                    action = action,
                    spamTimeFinishedEvent = spamTimeFinishedEvent,
                    resultSignUpObservable = result,
                    error = block,
                    emailHint = subscriber?.email ?: "",
                    blockTime = System.currentTimeMillis(),
                    blockTimeLimit = inAppState.codeTimeRetrieve ?: 60000L,
                    data = inAppState.registerData,
                )
            }

            else -> {}
        }

        // remember keyed on action keeps the same wrapper lambda across recompositions until a
        // different action reference arrives, so showInfoMessage receives a stable clickAction.
        showInfoMessage(message = message, clickAction = remember(action) { { loginAction -> action(loginAction) } })
    }
}
