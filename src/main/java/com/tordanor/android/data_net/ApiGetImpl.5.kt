package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.data_net.appearance.transform
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.carousels.transformToFeaturedCarouselContentEntities
import com.tordanor.android.data_net.catchups.CatchupPayload
import com.tordanor.android.data_net.catchups.transform
import com.tordanor.android.data_net.global_search.GlobalSearchResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.transformToGlobSearchData
import com.tordanor.android.data_net.login.transformToQRData
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

class ApiGetImpl : ApiGet {
    lateinit var api: Api

    override suspend fun doGlobalSearAll(searchPattern: String): DataResult<GlobalSearchDTO> {
        val response = api.doGlobalSearchAll(searchPattern, 100)

        // Success here depends only on the HTTP status, not on the body's "OK" status field used
        // by the other calls.
        return if (response.raw().isSuccessful) response.transformToGlobSearchData() else {
            // A missing or malformed error body is caught and becomes null, so an ERROR result is
            // still returned with just the HTTP code and message.
            val body: PayloadContainerResponse<GlobalSearchResponse>? = try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, GlobalSearchResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val errorBody: PayloadContainerResponse<GlobalSearchResponse>? = body ?: try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, GlobalSearchResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            // The HTTP status code is passed as a string, both on its own and to convertNewType
            // together with the server's errorCode.
            val errorCode = response.raw().code
            DataResult(
                RequestStatus.ERROR(
                    response.raw().message ?: "",
                    null,
                    errorCode.toString(),
                    body?.errorCode,
                    InternalErrorConvert.convertNewType(errorCode.toString(), errorBody?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun generateQrCode(
        session_id: String,
        device_id: String,
        id: String?,
        app_version: String,
        platform: String,
        width: Int,
        height: Int
    ): DataResult<QRCodeDataDTO> {
        // session_id is not part of the request body; it is passed to the call separately.
        val body = QrCodeGenerateDTORequest(device_id, id, app_version, platform, width, height)

        val response: Response<PayloadContainerResponse<QrCodeEntityResponse>> = api.generateQrCode(session_id, body)
        // As with the search, only the HTTP status decides success here.
        return if (response.raw().isSuccessful) response.transformToQRData() else {
            val bodyError: PayloadContainerResponse<QrCodeEntityResponse>? = try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, QrCodeEntityResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val errorBody: PayloadContainerResponse<QrCodeEntityResponse>? = bodyError ?: try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, QrCodeEntityResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val errorCode = response.raw().code
            DataResult(
                RequestStatus.ERROR(
                    response.raw().message ?: "",
                    null,
                    errorCode.toString(),
                    bodyError?.errorCode,
                    InternalErrorConvert.convertNewType(errorCode.toString(), errorBody?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun getAllCarouselsFeatured(customData: CustomData): DataResult<out List<FeaturesContentDTO>> {
        val resource = dropSlashIfNeed(customData.resource)
        val response = api.getCustomFeatured(resource)

        // The comparison is case-sensitive. A null body compares as not equal, so it goes to the
        // error branch rather than throwing.
        return if (response.body()?.status.equals("OK", false)) {
            val destinationList = arrayListOf<FeaturesContentDTO>()
            // The cast is unchecked, so elements of another type fail later inside
            // transformToFeaturedCarouselContentEntities, not on this line.
            @Suppress("UNCHECKED_CAST")
            val list = response.body()?.payload as List<FeaturedCarouselsResponse>?
            list?.forEach { destinationList.add(it.transformToFeaturedCarouselContentEntities()) }
            // An OK response with a null payload counts as success with an empty list, not as an
            // error.
            if (list != null) DataResult.success(destinationList) else return DataResult.success(emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<out List<FeaturesContentDTO>> {
        val resourceUpdated = dropSlashIfNeed(resource)
        val response = api.getCustomFeatured(resourceUpdated)

        // This check matches getAllCarouselsFeatured: a case-sensitive "OK", and a null body is
        // treated as an error.
        return if (response.body()?.status.equals("OK", false)) {
            val destinationList = arrayListOf<FeaturesContentDTO>()
            @Suppress("UNCHECKED_CAST")
            val list = response.body()?.payload as List<FeaturedCarouselsResponse>?
            list?.forEach { destinationList.add(it.transformToFeaturedCarouselContentEntities()) }
            // A null payload again yields an empty success list.
            if (list != null) DataResult.success(destinationList) else return DataResult.success(emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getAnnouncement(): DataResult<AnnouncementList> {
        val response = api.getAnnouncements()

        return if (response.body()?.status.equals("OK", false)) {
            // A null payload gives SUCCESS with null data. A non-null payload of another type
            // throws on this cast.
            DataResult(RequestStatus.SUCCESS, response.body()?.payload as AnnouncementList?)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }

    }

    override suspend fun getAppearanceData(host: String): AppearanceData? {
        val response = api.getAppearance(host)
        // Both the HTTP status and the body's "OK" status must pass. Any failure returns null and
        // gives no error details.
        if (response.raw().isSuccessful && response.body()?.status.equals("OK", false)) {
            return response.body()?.payload?.transform()
        }
        return null
    }

    override suspend fun getAvailableCathupsForPackage(): DataResult<out List<Catchup>> {
        val response = api.getAllAvailableCathupsForPackage()

        return if (response.body()?.status.equals("OK", false)) {
            @Suppress("UNCHECKED_CAST")
            (response.body()?.payload as List<CatchupPayload>?)?.map {
                it.transform()
            }?.let {
                DataResult(RequestStatus.SUCCESS, payload = it)
            }
                    ?: DataResult(RequestStatus.SUCCESS, payload = emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }
}
