/*
 * Composable wrapper that stores the error block, serial, code, error details, spam-timer callback
 * and submit callback for a code entry step and picks the screen by id when rendered.
 * MobileLoginPinCodeScreen and MobileLoginSecurityCodeScreen get exactly the same arguments, so id
 * is the only input that changes the result. Every field is a val set at construction, so showing
 * changed state needs a new instance.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

class MobileLoginPinCodeScreenContent(
    private val errorState: LoginStateErrorBlock,
    private val serial: String,
    private val spamTimeFinishedEvent: () -> Unit,
    private val loginErrorType: InternalErrorResult,
    private val errorMessage: String,
    private val code: String,
    private val submitClick: (String, Context) -> Unit,
    private val id: Int
) {
    // id 0 shows the pin code screen, any other id the security code screen
    @Composable
    operator fun invoke() {
        when (id) {
            0 -> {
                MobileLoginPinCodeScreen(
                    errorState = errorState,
                    serial = serial,
                    spamTimeFinishedEvent = spamTimeFinishedEvent,
                    loginErrorType = loginErrorType,
                    errorMessage = errorMessage,
                    code = code,
                    submitClick = submitClick
                )
            }

            else -> {
                MobileLoginSecurityCodeScreen(
                    errorState = errorState,
                    serial = serial,
                    spamTimeFinishedEvent = spamTimeFinishedEvent,
                    loginErrorType = loginErrorType,
                    errorMessage = errorMessage,
                    code = code,
                    submitClick = submitClick
                )
            }
        }
    }

}
