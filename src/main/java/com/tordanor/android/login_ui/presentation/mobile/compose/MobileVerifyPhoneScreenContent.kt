/*
 * Renders the part of the verify-phone screen below the code field, and showResend picks either a
 * clickable resend label or a countdown. A resend click goes through a ResendCodeClickAction built
 * from the session flag, the click callback, the phone number, the state and the id. Otherwise the
 * shared timeRemain holder decides between two paths. In one, a timer text is shown and the shared
 * AppCountDownTimer is set up and started. In the other, the timer is stopped and the request-code
 * flags are switched on. All state belongs to the caller and is shared through MutableState and
 * Ref holders, so writes made here are seen by the caller and by CountDownTickAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import co.appmastery.karostream.R
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent

import kotlin.ResultKt
import kotlin.jvm.internal.Ref

import okio.Okio

/**
 * The constructor values are captured once and read on every invocation. The Ref holders are
 * handed on to the action objects as the same holder objects, not as values.
 */
internal class MobileVerifyPhoneScreenContent(
    private val textColor: Long,
    private val timeRemain: Ref.LongRef,
    private val isNeedRecreateSession: Ref.BooleanRef,
    private val clickAction: (LoginAction) -> Unit,
    private val phoneNumber: String,
    private val state: LoginDomainState,
    private val id: String,
    private val countDownTimerDelegate: MutableState<AppCountDownTimer>,
    private val isRequestCodeAlwaysDisableDelegate: MutableState<Boolean>,
    private val isRequestCodeButtonEnableDelegate: MutableState<Boolean>,
    private val isNewCodeEnabledDelegate: MutableState<Boolean>,
) : Function3<Boolean, Composer, Int, Unit> {

    override fun invoke(showResend: Boolean, composer: Composer, changed: Int) {
        // dirty starts from the caller's flags and only gains bits here; it is never cleared.
        var dirty = changed
        // Mark whether the showResend argument changed since the last composition
        if ((dirty and 0xe) == 0)
            // Queried only when the caller left these bits clear: 0x4 marks showResend as
            // different from the last composition, and 0x2 marks it as the same.
            dirty = dirty or if (composer.changed(showResend)) 0x4 else 0x2
        // Skipping needs the masked flags to equal exactly 0x12 and the composer to allow it. For
        // example, changed 0x10 with an unchanged showResend gives dirty 0x12, which skips, while
        // changed 0 gives 0x2, which always recomposes.
        if ((dirty and 0x5b) == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            if (showResend) {
                // Each branch sits in its own replace group with a distinct key, so slots
                // remembered in one branch are not reused by the other when showResend flips.
                composer.startReplaceGroup(-1307164709)
                // Built anew on each composition of this branch and given the same
                // isNeedRecreateSession holder, so any change it makes to the flag is visible to
                // the caller.
                val resendAction = ResendCodeClickAction(
                    isNeedRecreateSession,
                    clickAction,
                    phoneNumber,
                    state, id
                )
                // The label text is read through LocalAppLocalizator at this point in the tree, so
                // a different provider above this call changes the text; textColor is passed on as
                // a raw Long.
                ResultKt.TextLabel1S14_DyJttPQ(
                    MoEUtils.noRippleClickable(modifier, resendAction),
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.resend_code),
                    textColor,
                    0, 0, null, null,
                    composer, 0, 120
                )
                composer.endReplaceGroup()
            } else if (!showResend) {
                composer.startReplaceGroup(-1306068022)
                composer.startReplaceGroup(-1566149631)
                // The callback is created once and stored in the slot table; later compositions
                // get the same instance back because the stored value is no longer Composer.Empty.
                val remembered = composer.rememberedValue()
                @Suppress("UNCHECKED_CAST")
                val onTimerCreated = (if (remembered == Composer.Empty) {
                    // Any timer the component hands over replaces countDownTimerDelegate.value,
                    // which is the timer the setupTimer, startTimer and stopTimer calls below act
                    // on.
                    val created: (AppCountDownTimer) -> Unit = { timer -> countDownTimerDelegate.value = timer }
                    composer.updateRememberedValue(created)
                    created
                } else remembered) as (AppCountDownTimer) -> Unit
                composer.endReplaceGroup()
                // The countdown is shown only while timeRemain is positive and request-code is not
                // permanently disabled. For example, timeRemain 0, or the always-disable flag
                // being true even with time left, takes the else branch.
                if (timeRemain.element > 0L && !isRequestCodeAlwaysDisableDelegate.value) {
                    OffsetKt.Spacer(SizeKt.size_3ABfNKs(modifier, Okio.getAppDimens(composer).value16dp), composer)
                    // The request-code button stays disabled for as long as the countdown branch
                    // is taken.
                    isRequestCodeButtonEnableDelegate.value = false

                    // Receives the current timeRemain value and the remembered callback through
                    // which it can hand over its timer.
                    MobileLoginCodeTimerTextComponent(
                        timeRemain.element,
                        onTimerCreated,
                        composer,
                        48
                    )

                    // The timer is set up and started on every composition that reaches this
                    // branch. It uses the current timeRemain, a tick value of 500 and a
                    // CountDownTickAction that shares the timeRemain and button-enable holders.
                    countDownTimerDelegate.value.setupTimer(
                        timeRemain.element,
                        500L,
                        CountDownTickAction(timeRemain, isRequestCodeButtonEnableDelegate)
                    )
                    countDownTimerDelegate.value.startTimer()
                } else {
                    // Stopping happens on every composition in this branch, also when no countdown
                    // was running.
                    countDownTimerDelegate.value.stopTimer()
                    isRequestCodeButtonEnableDelegate.value = true
                    // The line above sets the button flag to true, so this reduces to the negation
                    // of the always-disable flag: always-disable true gives false, and false gives
                    // true.
                    isNewCodeEnabledDelegate.value = isRequestCodeButtonEnableDelegate.value && !isRequestCodeAlwaysDisableDelegate.value
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1304642890)
                composer.endReplaceGroup()
            }
        }
    }

}
