/*
 * Sealed set of states the error UI can render. Four classes carry the optional
 * RequestStatus.ERROR and the ErrorScreenModel, with hand-written equals, hashCode and toString
 * that act like a data class over those two fields. Two data objects carry nothing.
 * generateErrorUiModel chooses the variant from the model's flags.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.RequestStatus

sealed class ErrorUiModel {
    /**
     * State for the no-internet case, chosen when noInternet is set and isGeoblock is not.
     */
    class ConnectionError(
        val requestStatus: RequestStatus.ERROR?,
        val errorModel: ErrorScreenModel,
    ) : ErrorUiModel() {
        /**
         * Matching needs this exact subclass, so a GeoblockError with equal fields is never equal
         * to it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConnectionError) return false
            val eq = requestStatus == other.requestStatus && errorModel == other.errorModel
            return eq
        }

        override fun hashCode(): Int {
            // Combines with multiplier 31, and a null status counts as 0: a null status with model
            // hash h gives 31*0+h = h.
            var result = requestStatus.hashCode()
            result = 31 * result + errorModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "ConnectionError(requestStatus=$requestStatus, errorModel=$errorModel)"
        }
    }

    /**
     * Geoblock state, which wins over every other flag in generateErrorUiModel.
     */
    class GeoblockError(
        val requestStatus: RequestStatus.ERROR?,
        val errorModel: ErrorScreenModel,
    ) : ErrorUiModel() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GeoblockError) return false
            val eq = requestStatus == other.requestStatus && errorModel == other.errorModel
            return eq
        }

        override fun hashCode(): Int {
            var result = requestStatus.hashCode()
            result = 31 * result + errorModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "GeoblockError(requestStatus=$requestStatus, errorModel=$errorModel)"
        }
    }

    /**
     * Carries no data; data object supplies equals, hashCode and a toString of its name.
     */
    data object RedirectToPortalError : ErrorUiModel()

    /**
     * Expired-subscription state, built only when the status is present and its announcements are
     * non-null.
     */
    class SubscriptionError(
        val requestStatus: RequestStatus.ERROR?,
        val errorModel: ErrorScreenModel,
    ) : ErrorUiModel() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriptionError) return false
            val eq = requestStatus == other.requestStatus && errorModel == other.errorModel
            return eq
        }

        override fun hashCode(): Int {
            var result = requestStatus.hashCode()
            result = 31 * result + errorModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "SubscriptionError(requestStatus=$requestStatus, errorModel=$errorModel)"
        }
    }

    /**
     * Fallback state for any error that no more specific flag matches.
     */
    class CommonError(
        val requestStatus: RequestStatus.ERROR?,
        val errorModel: ErrorScreenModel,
    ) : ErrorUiModel() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CommonError) return false
            val eq = requestStatus == other.requestStatus && errorModel == other.errorModel
            return eq
        }

        override fun hashCode(): Int {
            var result = requestStatus.hashCode()
            result = 31 * result + errorModel.hashCode()
            return result
        }

        override fun toString(): String {
            return "CommonError(requestStatus=$requestStatus, errorModel=$errorModel)"
        }
    }

    data object LoadingError : ErrorUiModel()
}
