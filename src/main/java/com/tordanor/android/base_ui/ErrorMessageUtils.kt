/*
 * Maps an internal error code to a default message string for the user.
 */
package com.tordanor.android.base_ui

import android.content.Context
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * The text shown for an error the server sent no message for.
 */
fun getDefaultErrorMessage(context: Context, result: InternalErrorResult?): String {
    // Several codes share one text, and any code not listed here, including a null result, falls
    // to the unknown error text.
    val id = when (result) {
        InternalErrorResult.BAD_CREDENTIALS,
        InternalErrorResult.BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING -> R.string.bad_credentials_error_text
        InternalErrorResult.SPAM_BLOCK -> R.string.login_spam_block_error_text_default
        InternalErrorResult.GEO_BLOCK_ERROR,
        InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK -> R.string.geo_block_log_in_error
        InternalErrorResult.TOA_ERROR -> R.string.toa_error
        InternalErrorResult.WRONG_PID -> R.string.login_not_valid_pid_message
        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED,
        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11,
        InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE -> R.string.inactive_subscription_label
        // A socket time-out shows the same no-connection text as a network exception.
        InternalErrorResult.SOCKET_TIME_OUT,
        InternalErrorResult.NETWORK_EXCEPTION -> R.string.no_internet_connection
        // A server that is updating shows the general server error text.
        InternalErrorResult.INTERNAL_SERVER_ERROR,
        InternalErrorResult.UPDATING_SERVER -> R.string.server_error
        else -> R.string.unknown_error
    }
    // The resource is resolved through the given context, so the text follows that context's
    // resources.
    return context.getString(id)
}
