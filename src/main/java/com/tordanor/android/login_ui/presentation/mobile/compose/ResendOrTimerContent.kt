/*
 * Shows either a resend-code label or a countdown that controls when a new verification code may
 * be requested. The countdown state is shared with the other click and timer classes. timeRemain
 * is read here and set to zero by ResetTimerAction. isNewCodeEnabled is set here and read by
 * RetrieveVerifyCodeClick at click time. The component decides its branch again on every
 * recomposition from timeRemain and the always-disable flag.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.appmastery.karostream.R
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent
import kotlin.jvm.internal.Ref
import okio.Okio

internal class ResendOrTimerContent(
    private val action: (LoginAction) -> Unit,
    private val registerData: RegisterData?,
    private val textColor: Color,
    private val timeRemain: Ref.LongRef,
    private val isNewCodeEnabled: MutableState<Boolean>,
    private val countDownTimer: MutableState<AppCountDownTimer>,
    private val isRequestCodeAlwaysDisable: State<Boolean>,
    private val isRequestCodeButtonEnable: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(showResend: Boolean) {
        if (showResend) {
            // Keyed on action and registerData, so the handler is rebuilt only when either
            // changes. isNewCodeEnabled is read when the click happens, so later changes to it
            // still take effect without a rebuild.
            val click = remember(action, registerData) {
                RetrieveVerifyCodeClick(action, registerData, isNewCodeEnabled)
            }
            TextLabel1S14(
                modifier = MoEUtils.noRippleClickable(Modifier, click),
                text = LocalAppLocalizator.current.translateStringRes(R.string.resend_code),
                color = textColor,
            )
        } else {
            // With no keys, one lambda is kept across recompositions. It ignores its Long argument
            // and restarts the shared timer.
            val onTimeClick: (Long) -> Unit = remember {
                {
                    countDownTimer.value.startTimer()
                }
            }
            // The countdown shows only while time remains and requests are not always disabled.
            // For example, timeRemain 30000 with the flag false shows the timer, while 0 or a true
            // flag takes the else branch.
            if (timeRemain.element > 0 && !isRequestCodeAlwaysDisable.value) {
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value16dp))
                isRequestCodeButtonEnable.value = false
                MobileLoginCodeTimerTextComponent(timeRemain.element, onTimeClick)
                // ResetTimerAction is the callback handed to the timer, so it can zero timeRemain
                // and enable the button again.
                countDownTimer.value.setupTimer(timeRemain.element, 500L, ResetTimerAction(timeRemain, isRequestCodeButtonEnable))
                countDownTimer.value.startTimer()
            } else {
                countDownTimer.value.stopTimer()
                isRequestCodeButtonEnable.value = true
                // The button flag was just set true, so this leaves isNewCodeEnabled true exactly
                // when requests are not always disabled.
                isNewCodeEnabled.value = isRequestCodeButtonEnable.value && !isRequestCodeAlwaysDisable.value
            }
        }
    }

}
