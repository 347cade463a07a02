/*
 * Carries a status and optional data together; the companion builds both the success and error
 * kinds.
 */
package com.tordanor.android.base_core.domain

/**
 * Result of a repository or network call: the status and, when there is one, the data.
 */
data class DataResult<out T>(val requestStatus: RequestStatus, val data: T? = null) {

    companion object {
        /**
         * Accepts null, so a SUCCESS result does not guarantee non-null data.
         */
        fun <T> success(data: T?): DataResult<T> = DataResult(RequestStatus.SUCCESS, data)

        /**
         * Maps its arguments onto RequestStatus.ERROR; internalErrorResult defaults to UNKNOWN,
         * and data may still be kept beside the error.
         */
        fun <T> error(
            errorMessage: String? = null,
            data: T? = null,
            throwable: Throwable? = null,
            errorHttpStatusCode: String? = null,
            errorCode: String? = null,
            internalErrorResult: InternalErrorResult? = InternalErrorResult.UNKNOWN,
            spamBlockTime: Long? = null,
        ): DataResult<T> = DataResult(
            RequestStatus.ERROR(errorMessage, throwable, errorHttpStatusCode, errorCode, internalErrorResult, spamBlockTime),
            data,
        )
    }
}
