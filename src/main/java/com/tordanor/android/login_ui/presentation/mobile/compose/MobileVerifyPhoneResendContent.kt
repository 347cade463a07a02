/*
 * Composable body for the resend-code area, driven by showResendCode. When showResendCode is true
 * it draws a tappable resend label backed by MobileVerifyPhoneRequestCodeClick. Otherwise, while
 * time remains, it draws a count-down text and runs a remembered AppCountDownTimer whose finish
 * callback, MobileVerifyPhoneTimerFinished, zeroes timeRemain and enables the request button. Once
 * no time remains, it stops the timer and works out isNewCodeEnabled. The Ref and MutableState
 * fields are shared with those callbacks, so their writes change what later passes draw.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import co.appmastery.karostream.R
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent

import kotlin.jvm.internal.Ref

import okio.Okio

internal class MobileVerifyPhoneResendContent(
    private val textColor: Color,
    private val timeRemain: Ref.LongRef,
    private val isNeedRecreateSession: Ref.BooleanRef,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val state: LoginDomainState,
    private val id: String,
    private val isNewCodeEnabled: MutableState<Boolean>,
    private val isRequestCodeAlwaysDisable: MutableState<Boolean>,
    private val isRequestCodeButtonEnable: MutableState<Boolean>,
) : (Boolean, Composer, Int) -> Unit {

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        showResendCode: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        var changedFlags = changed
        // records whether the argument changed, so an unchanged call can be skipped
        if ((changedFlags and 14) == 0) changedFlags = changedFlags or if (composer.changed(showResendCode)) 4 else 2
        // The body runs again unless both the flag test and composer.skipping allow a skip; a skip
        // leaves the previously emitted content in place.
        if ((changedFlags and 91) != 18 || !composer.skipping) {
            if (showResendCode) {
                // Each branch opens a replace group with its own key. Switching between the label
                // and the timer therefore replaces the content instead of reusing the other
                // branch's slots and remembered values.
                composer.startReplaceGroup(-1315492146)
                // A tap runs MobileVerifyPhoneRequestCodeClick, which does nothing unless
                // isNewCodeEnabled is true; the label text is R.string.resend_code translated
                // through the localizator.
                TextLabel1S14(
                    MoEUtils.noRippleClickable(
                        Modifier,
                        MobileVerifyPhoneRequestCodeClick(
                            isNeedRecreateSession,
                            clickAction,
                            phoneNumber,
                            state,
                            id,
                            isNewCodeEnabled,
                        ),
                    ),
                    composer.consume(LocalAppLocalizator).translateStringRes(R.string.resend_code),
                    textColor,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    120,
                )
                composer.endReplaceGroup()
            } else if (!showResendCode) {
                composer.startReplaceGroup(-1314256672)
                // remembered count-down timer
                composer.startReplaceGroup(-1566415620)
                // The timer is created only on the first pass, when the slot is still
                // Composer.Empty, and the same instance is reused after that, so the calls below
                // all act on one timer.
                var rememberedTimer = composer.rememberedValue()
                if (rememberedTimer === Composer.Empty) {
                    rememberedTimer = mutableStateOf(AppCountDownTimer())
                    composer.updateRememberedValue(rememberedTimer)
                }
                val countDownTimer = rememberedTimer as MutableState<AppCountDownTimer>
                composer.endReplaceGroup()
                // remembered callback that hooks the timer text up to the timer
                composer.startReplaceGroup(-1566410495)
                var rememberedTimerListener = composer.rememberedValue()
                if (rememberedTimerListener === Composer.Empty) {
                    // Remembered once, like the timer. It registers the text component's tick
                    // callback on whatever timer the state holds at call time.
                    rememberedTimerListener = { onTick: (Long) -> Unit ->
                        countDownTimer.value.setOnTickListener(onTick)
                    }
                    composer.updateRememberedValue(rememberedTimerListener)
                }
                val setTimerListener = rememberedTimerListener as ((Long) -> Unit) -> Unit
                composer.endReplaceGroup()
                // Example: with timeRemain 30000 and isRequestCodeAlwaysDisable false, this branch
                // shows the spacer and the timer text and disables the request button; timeRemain
                // 0, or the always-disable flag set, goes to the else branch.
                if ((timeRemain.element > 0L && !isRequestCodeAlwaysDisable.value)) {
                    Spacer(
                        Modifier.size(Okio.getAppDimens(composer).value16dp),
                        composer,
                    )
                    isRequestCodeButtonEnable.value = false
                    MobileLoginCodeTimerTextComponent(
                        timeRemain.element,
                        setTimerListener,
                        composer,
                        48,
                    )
                    // The timer is set up before it is started, so it runs from the current
                    // timeRemain with the finish callback in place; both calls repeat on every
                    // pass through this branch.
                    countDownTimer.value.setupTimer(
                        timeRemain.element,
                        500L,
                        MobileVerifyPhoneTimerFinished(
                            timeRemain,
                            isRequestCodeButtonEnable,
                        ),
                    )
                    countDownTimer.value.startTimer()
                } else {
                    countDownTimer.value.stopTimer()
                    isRequestCodeButtonEnable.value = true
                    // Example: with isRequestCodeAlwaysDisable true this gives true && false =
                    // false, so the resend label still ignores taps even though the button flag is
                    // true.
                    isNewCodeEnabled.value = isRequestCodeButtonEnable.value && !isRequestCodeAlwaysDisable.value
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1312729674)
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
