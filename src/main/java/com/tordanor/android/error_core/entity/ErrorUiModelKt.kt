/*
 * Maps a failed request and its screen model to one error state, testing flags in a fixed priority
 * order.
 */
@file:JvmName("ErrorUiModelKt")

package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.RequestStatus

fun generateErrorUiModel(
    error: RequestStatus.ERROR?,
    errorModel: ErrorScreenModel
): ErrorUiModel {
    // Order decides overlaps: isGeoblock and noInternet both true yields GeoblockError.
    return when {
        errorModel.isGeoblock -> ErrorUiModel.GeoblockError(error, errorModel)
        errorModel.noInternet -> ErrorUiModel.ConnectionError(error, errorModel)
        errorModel.isRedirectToPortal -> ErrorUiModel.RedirectToPortalError
        errorModel.isSubExpired -> {
            // A null error or null announcements makes an expired subscription fall back to
            // CommonError.
            if (error?.announcements != null) {
                ErrorUiModel.SubscriptionError(error, errorModel)
            } else {
                ErrorUiModel.CommonError(error, errorModel)
            }
        }

        else -> ErrorUiModel.CommonError(error, errorModel)
    }
}
