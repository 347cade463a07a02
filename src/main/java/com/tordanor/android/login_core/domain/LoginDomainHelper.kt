/*
 * Builds the login state shown when the server reports a spam block. formLoginErrorSpamBlock turns
 * an ERROR status, block length, serial and account numbers into an error block tagged SPAM_BLOCK.
 * formSpamBlockState then chooses which login state carries that block, based on the previous
 * state. Because every branch calls formLoginErrorSpamBlock, the block's start time is taken when
 * the new state is formed.
 */
package com.tordanor.android.login_core.domain

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

/**
 * spamBlockTime carries the server-given block length, while spamBlockTimeStart is stamped with the
 * current clock in milliseconds, marking when the block began.
 */
internal fun formLoginErrorSpamBlock(
    error: RequestStatus.ERROR,
    spamBlockTime: Long?,
    serialNumber: String?,
    accountNumber: String?,
) =
    LoginStateErrorBlock(
        errorCode = error.receivedServerErrorCode,
        errorMessage = error.message,
        hideErrorMessage = false,
        spamBlockTime = spamBlockTime,
        internalError = InternalErrorResult.SPAM_BLOCK,
        spamBlockTimeStart = System.currentTimeMillis(),
        accountNumber = accountNumber,
        serialNumber = serialNumber
    )

/**
 * Keeps the same kind of state as the previous one where it can. isResetPasswordAllowed and
 * isAddOldState are read only by the CredentialUsPsw branch.
 */
internal fun formSpamBlockState(
    previousState: LoginDomainState,
    spamBlockTime: Long?,
    requestStatus: RequestStatus.ERROR,
    serialNumber: String?,
    accountNumber: String?,
    isResetPasswordAllowed: Boolean,
    isAddOldState: Boolean?,
): LoginDomainState {
    // A null isAddOldState counts as false; any state not listed here falls back to ERROR.
    return when (previousState) {
        is LoginDomainState.CredentialUsPsw ->
            LoginDomainState.CredentialUsPsw(
                formLoginErrorSpamBlock(requestStatus, spamBlockTime, serialNumber, accountNumber),
                isResetPasswordAllowed,
                isAddOldState == true
            )

        is LoginDomainState.CredentialLink -> {
            // The second argument comes from app config rather than from the previous state. It is
            // true unless only PIN login is available.
            LoginDomainState.CredentialLink(
                formLoginErrorSpamBlock(requestStatus, spamBlockTime, serialNumber, accountNumber),
                !AppConfigProvider.config.isOnlyPinLoginAvailable
            )
        }

        is LoginDomainState.PROVIDER,
        LoginDomainState.BEGIN -> {
            // BEGIN also lands here, so a block before any provider is chosen yields a PROVIDER
            // state whose second argument is always false.
            LoginDomainState.PROVIDER(formLoginErrorSpamBlock(requestStatus, spamBlockTime, serialNumber, accountNumber), false)
        }

        is LoginDomainState.SecurityCode -> {
            // Unlike the other branches, this changes and returns the same SecurityCode instance,
            // so any holder of previousState sees the new error block.
            previousState.also { it.loginStateErrorBlock = formLoginErrorSpamBlock(requestStatus, spamBlockTime, serialNumber, accountNumber) }
        }

        else -> {
            LoginDomainState.ERROR(formLoginErrorSpamBlock(requestStatus, spamBlockTime, serialNumber, accountNumber))
        }
    }
}
