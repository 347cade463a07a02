/*
 * Sealed error-screen event on EpgEvent; its one event carries the optional failed request status
 * and the screen model.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.epg_core.entity.EpgEvent

sealed class ErrorEvent : EpgEvent() {
    class ErrorStartEvent(
        val requestStatus: RequestStatus.ERROR?,
        val errorModel: ErrorScreenModel,
    ) : ErrorEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorStartEvent) return false
            // errorModel compares with ErrorScreenModel's own equals, which that class does not
            // override, so only the same instance matches.
            val eq = requestStatus == other.requestStatus && errorModel == other.errorModel
            return eq
        }

        override fun hashCode(): Int {
            // A null requestStatus hashes to 0 through Kotlin's nullable hashCode.
            var result = requestStatus.hashCode()
            result = 31 * result + errorModel.hashCode()
            return result
        }
    }
}
