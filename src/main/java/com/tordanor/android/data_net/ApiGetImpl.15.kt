package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.shopping_cart.ShoppingCartTokenResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.repository.gateways.net.ApiGet

// ApiGetImpl implements ApiGet by calling the Api service. The single-item fetches
// (the shopping cart token, a bundle by id, a live event by id and a movie by id) call api,
// check the response status and map the payload to a domain object, or build an error result.
class ApiGetImpl(
    private val api: Api
) : ApiGet {

    /**
     * Unlike the by-id fetches below, success here depends only on the HTTP status and not on a
     * status field in the body.
     */
    override suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO> {
        var result: DataResult<ShopCartTokenDTO>
        val response = api.getShoppingCartToken()

        if (response.raw().isSuccessful) {
            // A missing body still yields SUCCESS, with a DTO whose token and TTL are both null.
            val shoppingCartTokenResponse = response.body() as ShoppingCartTokenResponse?
            val shopCartTokenDTO = ShopCartTokenDTO(
                shoppingCartTokenResponse?.accessToken,
                shoppingCartTokenResponse?.ttlInSeconds
            )
            result = DataResult(
                RequestStatus.SUCCESS,
                shopCartTokenDTO
            )
        } else {
            // A failed call carries only the HTTP message and no data.
            result = DataResult(
                RequestStatus.ERROR(response.raw().message(), null),
                null
            )
        }

        return result
    }

    override suspend fun getSingleBundleById(
        id: Int,
        customBundleType: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem> {
        // Only the three bundle content types map to an endpoint. Any other type skips the network
        // call and returns WRONG_DATA_TYPE.
        val response = when (customBundleType.customData.contentType) {
            is CustomContentType.TvBundle -> {
                api.getChannelBundleById(id)
            }


            is CustomContentType.VodBundle -> {
                api.getMovieBundleById(id)
            }


            is CustomContentType.TvShowBundle -> {
                api.getTvShowBundleById(id)
            }

            else -> null
        }

        if (response == null) {
            return DataResult.error(errorType = InternalErrorResult.WRONG_DATA_TYPE)
        }

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code()
        val status = rawResponse.message()
        val bodyResponse = response.body()

        // Success needs both a 2xx code and a body status exactly equal to "OK", case-sensitive. A
        // null body or a status such as "ERROR" with HTTP 200 goes to the error branch.
        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            // A successful result may still carry null data when the payload is absent. The
            // payload is cast to BundleResponse before being transformed.
            DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { transform(it as BundleResponse) }
            )
        } else {
            // A successful call carries its error in the body, a failed one in the error body
            val errorResponse = if (isSuccessful) {
                (bodyResponse as PayloadContainerResponse<*>?)
            } else {
                try {
                    // The full generic type PayloadContainerResponse<BundleResponse> is built at
                    // runtime because generic arguments are erased. A null error body string makes
                    // Gson return null.
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        response.errorBody()?.string(), TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            BundleResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    // An unparseable error body gives no container, so the result falls back to
                    // the HTTP code alone.
                    null
                }
            }

            // Without a parsed response the error body is tried again to resolve the error type
            val errorTypeResponse = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(
                    response.errorBody()?.string(), TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        BundleResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            // The HTTP code is passed as text, for example 404 becomes "404". The body's own
            // errorCode is passed both raw and, together with that text, to convertNewType to
            // derive the error type.
            DataResult(
                RequestStatus.ERROR(
                    status ?: "",
                    null,
                    responseCode.toString(),
                    errorResponse?.errorCode,
                    InternalErrorConvert.convertNewType(responseCode.toString(), errorTypeResponse?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent> {
        val result: DataResult<LiveEvent>

        val response = api.getLiveEventById(id)

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code()
        val status = rawResponse.message()
        val bodyResponse = response.body()

        // The same rule as for bundles applies: a 2xx code plus a body status of exactly "OK",
        // otherwise the error branch runs.
        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            // The payload is cast to LiveEventResponse. A missing payload gives SUCCESS with null
            // data.
            result = DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { transform(it as LiveEventResponse) }
            )
            result

        } else {
            // A successful call carries its error in the body, a failed one in the error body
            val errorResponse = if (isSuccessful) {
                (bodyResponse as PayloadContainerResponse<*>?)
            } else {
                try {
                    // The type token must match the LiveEventResponse payload so that the error
                    // body is read into the same container shape.
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            LiveEventResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            }

            // Without a parsed response the error body is tried again to resolve the error type
            val errorTypeResponse = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        LiveEventResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            result = DataResult(
                RequestStatus.ERROR(
                    status ?: "",
                    null,
                    responseCode.toString(),
                    errorResponse?.errorCode,
                    InternalErrorConvert.convertNewType(responseCode.toString(), errorTypeResponse?.errorCode)
                ),
                null
            )

            result
        }
    }

    override suspend fun getSingleMovieById(id: Int): DataResult<Movie> {
        val result: DataResult<Movie>
        val response = api.getMovieSingleById(id)

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code()
        val status = rawResponse.message()
        val bodyResponse = response.body()

        // The same rule applies: a 2xx code plus a body status of exactly "OK", otherwise the
        // error branch runs.
        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            // The payload is cast to MovieContentItemResponse and mapped with transformToMovie. A
            // missing payload gives SUCCESS with null data.
            result = DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { transformToMovie(it as MovieContentItemResponse) }
            )
            result

        } else {
            // A successful call carries its error in the body, a failed one in the error body
            val errorResponse = if (isSuccessful) {
                (bodyResponse as PayloadContainerResponse<*>?)
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            MovieContentItemResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            }

            // Without a parsed response the error body is tried again to resolve the error type
            val errorTypeResponse = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        MovieContentItemResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            // A 200 response whose body reports an error still produces ERROR, with code "200" and
            // the body's errorCode.
            result = DataResult(
                RequestStatus.ERROR(
                    status ?: "",
                    null,
                    responseCode.toString(),
                    errorResponse?.errorCode,
                    InternalErrorConvert.convertNewType(responseCode.toString(), errorTypeResponse?.errorCode)
                ),
                null
            )

            result
        }
    }

}
