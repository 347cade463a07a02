/*
 * Holds every argument of one MobileVerifyPhoneScreen call so that the same call can be made again
 * with a new Composer. The fields mirror that function's parameters in the same order, and changed
 * is the flag value given to the first call.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

internal class MobileVerifyPhoneScreenRecompose(
    private val phoneNumber: String,
    private val clickAction: (LoginAction) -> Unit,
    private val errorStateBlock: LoginStateErrorBlock,
    private val spamTimeFinishedEvent: () -> Unit,
    private val loginErrorType: InternalErrorResult,
    private val id: String,
    private val phoneHint: String,
    private val spamTimeStart: Long,
    private val remainsSeconds: Long?,
    private val state: LoginDomainState,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The Int parameter is ignored; instead, the captured changed flags, with the lowest bit set,
     * are passed through Updater.updateChangedFlags and used.
     */
    override fun invoke(composer: Composer, unused: Int) {
        MobileVerifyPhoneScreen(
            phoneNumber,
            clickAction,
            errorStateBlock,
            spamTimeFinishedEvent,
            loginErrorType,
            id,
            phoneHint,
            spamTimeStart,
            remainsSeconds,
            state,
            composer,
            Updater.updateChangedFlags(changed or 1),
        )
    }
}
