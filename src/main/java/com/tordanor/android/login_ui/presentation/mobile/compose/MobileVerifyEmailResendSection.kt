/*
 * Draws the resend-code area of the email verification screen. When enabled, it shows a clickable
 * resend label that sends a retrieve-code action through MobileVerifyEmailRetrieveCode. Otherwise,
 * it shows a countdown while timeRemain is positive and requests are not permanently disabled.
 * Once the countdown is over, it stops the timer and turns the request flags back on. timeRemain
 * is a mutable holder shared with MobileVerifyEmailTimerReset, so the remaining time it carries
 * lasts across recompositions.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent
import kotlin.jvm.internal.Ref
import com.tordanor.android.base_ui.compose.common.getAppDimens

internal class MobileVerifyEmailResendSection(
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val textColor: Color,
    private val timeRemain: Ref.LongRef,
    private val isNewCodeEnabled: MutableState<Boolean>,
    private val isRequestCodeAlwaysDisable: State<Boolean>,
    private val isRequestCodeButtonEnable: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(isEnable: Boolean) {
        if (isEnable) {
            // This handler is rebuilt only when action or registerData changes; isNewCodeEnabled
            // is read at click time, so changes to that flag need no rebuild.
            val newCode = remember(action, registerData) {
                MobileVerifyEmailRetrieveCode(action, registerData, isNewCodeEnabled)
            }
            TextLabel1S14(
                Modifier.noRippleClickable(newCode),
                LocalAppLocalizator.current.translateStringRes(R.string.resend_code),
                textColor
            )
        } else {
            // Remembered so that the same timer instance survives recomposition, and tick
            // listeners attach to whichever timer the state holds.
            val newTimer = remember { mutableStateOf(AppCountDownTimer()) }
            val onTimerTick = remember {
                { listener: (Long) -> Unit -> newTimer.value.addTickListener(listener) }
            }
            // For example, a positive timeRemain with requests allowed shows the countdown and
            // keeps the request button off; once MobileVerifyEmailTimerReset sets timeRemain to
            // zero, the next composition takes the else branch.
            if (timeRemain.element > 0L && !isRequestCodeAlwaysDisable.value) {
                Spacer(Modifier.size(getAppDimens().value16dp))
                isRequestCodeButtonEnable.value = false
                MobileLoginCodeTimerTextComponent(timeRemain.element, onTimerTick)
                // The timer is set up with the remaining time, 500L and a
                // MobileVerifyEmailTimerReset, which sets timeRemain to zero and turns the request
                // button flag back on when it is invoked.
                newTimer.value.setupTimer(
                    timeRemain.element,
                    500L,
                    MobileVerifyEmailTimerReset(timeRemain, isRequestCodeButtonEnable)
                )
                newTimer.value.startTimer()
            } else {
                newTimer.value.stopTimer()
                isRequestCodeButtonEnable.value = true
                // Because the button flag was just set to true, this equals the negation of
                // isRequestCodeAlwaysDisable, so a permanent disable still blocks the resend
                // label.
                isNewCodeEnabled.value = isRequestCodeButtonEnable.value && !isRequestCodeAlwaysDisable.value
            }
        }
    }
}
