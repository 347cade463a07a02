/*
 * Draws one fixed label in size-16 body text, using the secondary text-and-icon color and normal
 * weight, with the label chosen by classId. The singleton objects for the change-password,
 * reset-password and verify screens wrap the eight shared instances in the companion object, so
 * one class serves all their label slots. classId 0 and anything above 6 give the code string, 1
 * to 4 give the password string, and 5 and 6 give the email placeholder string.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import com.tordanor.android.base_ui.compose.common.getAppColors

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import kotlin.ResultKt

import okio.Okio

/**
 * classId is fixed at construction and decides the label on every invocation; it is never changed
 * afterwards.
 */
internal class MobileVerifyScreenTextLambda(private val classId: Int) :
    Function2<Composer, Int, Unit> {

    /**
     * Each instance is created once, on first use of the companion, and shared by every wrapper
     * that refers to it.
     */
    companion object {
        val instance = MobileVerifyScreenTextLambda(0)
        val instance1 = MobileVerifyScreenTextLambda(1)
        val instance2 = MobileVerifyScreenTextLambda(2)
        val instance3 = MobileVerifyScreenTextLambda(3)
        val instance4 = MobileVerifyScreenTextLambda(4)
        val instance5 = MobileVerifyScreenTextLambda(5)
        val instance6 = MobileVerifyScreenTextLambda(6)
        val instance7 = MobileVerifyScreenTextLambda(7)
    }

    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the masked flags equal 2 and the composer allows skipping. For example,
        // changed 2 skips when composer.skipping is true, while changed 0 always draws.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Negative values also reach the else branch, so any classId outside 1 to 6 shows the code
        // label.
        when (classId) {
            0 -> {
                // The text is read from LocalAppLocalizator and the color from getAppColors on
                // each draw, not stored in the instance.
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.code),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            // Cases 1 to 4 are identical, so the four change-password wrappers render the same
            // password label.
            1 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.password),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            2 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.password),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            3 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.password),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            4 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.password),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            // Cases 5 and 6 are identical, which gives the reset-password wrappers the same email
            // placeholder label.
            5 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.email_placeholder),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            6 -> {
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.email_placeholder),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }

            else -> {
                // Reached by instance7 and by any classId not matched above, and it draws the same
                // code label as case 0.
                ResultKt.TextBodyB1Size16_VE2p6Qo(
                    null,
                    (composer.consume(LocalAppLocalizator) as AppLocalizator).translateStringRes(R.string.code),
                    Okio.getAppColors(composer).textAndIcons.secondary,
                    0, 0, null, FontWeight.Normal, 0, null,
                    composer, 1572864, 441,
                )
            }
        }

    }

}
