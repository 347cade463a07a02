package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.announcement.AnnouncementList

sealed class RequestStatus {
    object SUCCESS : RequestStatus()

    /**
     * receivedHTTPErrorCode is the HTTP status as text, receivedServerErrorCode the server's own
     * error code (e.g. "EC10"), internalError what the app makes of them.
     */
    data class ERROR(
        val message: String?,
        val throwable: Throwable?,
        val receivedHTTPErrorCode: String? = null,
        val receivedServerErrorCode: String? = null,
        val internalError: InternalErrorResult? = null,
        val spamBlockTime: Long? = null,
        val announcements: AnnouncementList? = null,
    ) : RequestStatus()
}
