/*
 * Declares a Retrofit call that issues a GET whose entire relative URL is the supplied id,
 * discarding any body.
 */
package com.tordanor.android.data_net

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface RewindApi {

    @Headers("Accept: application/json;charset=UTF-8")
    @GET("{liveRewindId}")
    suspend fun sendContinueMessage(@Path("liveRewindId") liveRewindId: String): Response<Unit>
}
