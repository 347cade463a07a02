package com.tordanor.android.login_core.domain

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

/**
 * spamBlockPeriod carries the server-given block length, while spamBlockTime is stamped with the
 * current clock in milliseconds, marking when the block began.
 */
internal fun formLoginErrorSpamBlock(
    error: RequestStatus.ERROR,
    spamBlockTime: Long?,
    email: String?,
    login: String?,
) =
    LoginStateErrorBlock(
        errorCode = error.receivedServerErrorCode,
        message = error.message,
        isPinBlockState = false,
        spamBlockPeriod = spamBlockTime,
        errorResultCode = InternalErrorResult.SPAM_BLOCK,
        spamBlockTime = System.currentTimeMillis(),
        userName = login,
        email = email
    )

internal fun formSpamBlockState(
    previousState: LoginDomainState,
    spamBlockTime: Long?,
    requestStatus: RequestStatus.ERROR,
    email: String?,
    login: String?,
    fromRedirect: Boolean,
    isGuestLogin: Boolean?,
): LoginDomainState {
    // A null isGuestLogin counts as false; any state not listed here falls back to ERROR.
    return when (previousState) {
        is LoginDomainState.CredentialUsPsw ->
            LoginDomainState.CredentialUsPsw(
                formLoginErrorSpamBlock(requestStatus, spamBlockTime, email, login),
                fromRedirect,
                isGuestLogin == true
            )

        is LoginDomainState.CredentialLink -> {
            LoginDomainState.CredentialLink(
                formLoginErrorSpamBlock(requestStatus, spamBlockTime, email, login),
                !AppConfigProvider.config.isOnlyPinLoginAvailable
            )
        }

        is LoginDomainState.PROVIDER,
        LoginDomainState.BEGIN -> {
            LoginDomainState.PROVIDER(formLoginErrorSpamBlock(requestStatus, spamBlockTime, email, login), false)
        }

        is LoginDomainState.SecurityCode -> {
            // Mutates and returns the same SecurityCode instance instead of building a new state,
            // so anyone holding it sees the new error block.
            previousState.also { it.loginStateErrorBlock = formLoginErrorSpamBlock(requestStatus, spamBlockTime, email, login) }
        }

        else -> {
            LoginDomainState.ERROR(formLoginErrorSpamBlock(requestStatus, spamBlockTime, email, login))
        }
    }
}
