/*
 * Checks how internal error results are classified. processInternalError returns true for a
 * missing server ping and false for a missing session or a success. The extension checks sort
 * error kinds into connection and session errors. The HTTP status given to DataResult.error is
 * kept in its ERROR request status.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorMappingTest {
    @Test
    fun connectionErrorsStopTheAppAndSessionErrorsAskForSignIn() {
        val noPing = DataResult.error<Any>(errorHttpStatusCode = "488", internalErrorResult = InternalErrorResult.NO_SERVER_PING)
        val noSession = DataResult.error<Any>(errorHttpStatusCode = "401", internalErrorResult = InternalErrorResult.NO_SESSION)

        assertTrue(processInternalError(noPing))
        assertFalse(processInternalError(noSession))
        assertFalse(processInternalError(DataResult.success(Unit)))

        assertTrue(InternalErrorResult.NO_SERVER_PING.isConnectionError())
        assertTrue(InternalErrorResult.CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR.isNoSessionError())
        assertFalse(InternalErrorResult.BAD_CREDENTIALS.isNoSessionError())
        // A null result is not a connection error, and the check can be called on a null receiver.
        assertFalse((null as InternalErrorResult?).isConnectionError())
        assertEquals("401", (noSession.requestStatus as com.tordanor.android.base_core.domain.RequestStatus.ERROR).receivedHTTPErrorCode)
    }
}
