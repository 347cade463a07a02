package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.finger_print.FingerPrintConfig
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.i18n.transformToI18nBundle
import com.tordanor.android.data_net.i18n.transformToLocalesList
import com.tordanor.android.data_net.in_app_registration.response.FeaturesDataResponse
import com.tordanor.android.data_net.login.transformToConfig
import com.tordanor.android.repository.gateways.net.ApiGet
import java.util.Locale

internal class ApiGetImpl : ApiGet {

    /**
     * Must be assigned before any request method runs, or Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    private lateinit var api: Api

    override suspend fun getEpgProgrammes(
        ids: List<String>,
        from: String,
        to: String,
    ): DataResult<List<BaseEpgProgrammeListWrapper>> {
        val response = api.getEPG(EpgRequest(from, to, ids))
        // If `from` cannot be parsed this becomes 0, so the start filter below keeps every
        // programme that has a parsed or defaulted start.
        val fromTime = DateFormatUtils.programmeTimeFromString(from) ?: 0L
        // A missing body or any status other than "OK" goes to the error result, even when the
        // HTTP call succeeded.
        if ("OK".equals(response.body()?.status)) {
            // A null payload still returns SUCCESS, with null data rather than an empty list.
            val listWrapper = response.body()?.payload?.let { payLoad ->
                payLoad
                    .mapTo(ArrayList(payLoad.size)) {
                        val epgProgrammeListWrapper = mutableListOf<BaseEpgProgramme>().apply {
                            for (element in it.value) {
                                add(
                                    BaseEpgProgramme(
                                        stop = element.stop ?: "",
                                        start = element.start ?: "",
                                        startMillis = DateFormatUtils.programmeTimeFromString(element.start)
                                            ?: 0L,
                                        stopMillis = DateFormatUtils.programmeTimeFromString(element.stop) ?: 0L,
                                        description = element.description ?: "",
                                        title = element.title ?: "",
                                        subtitle = element.subtitle,
                                        date = element.date,
                                        icon = element.icon,
                                        rating = element.rating,
                                        episode = element.episode,
                                        categories = element.categories,
                                    ),
                                )
                            }
                        }
                        // This drops programmes that start before `from`, including ones still
                        // running then. With `from` at 10:00, a 09:30–10:30 programme is removed.
                        // A programme whose start failed to parse gets startMillis 0, so it
                        // survives only when fromTime is also 0.
                        BaseEpgProgrammeListWrapper(
                            epgProgrammeListWrapper.filter { it.startMillis >= fromTime },
                            it.key,
                        )
                    }
            }

            return DataResult(RequestStatus.SUCCESS, listWrapper)
        }
        return DataResult(createRequestErrorResult(response))
    }

    override suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto> {
        val response = api.getFeaturesInformation(domain)
        // A 2xx reply can still carry an error. An errorCode in the body routes it to the error
        // branch.
        return if (response.isSuccessful) {
            if (response.body()?.errorCode != null) {
                // The body holds the errorCode here, so it is the source for the internal error
                // status.
                val errorFromBody = response.body() ?: try {
                    Gson().fromJson(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            FeaturesDataResponse::class.java,
                        ).type,
                    )
                } catch (e: Exception) {
                    null
                }
                // statusCode is the HTTP code, 2xx in this branch. Every feature flag is forced
                // off except appearance customization, which is still read from the payload.
                DataResult(
                    status = RequestStatus.ERROR(
                        message = response.message() ?: "",
                        statusCode = response.code().toString(),
                        errorCode = response.body()?.errorCode,
                        internalErrorStatus = InternalErrorConvert.convertNewType(
                            response.code().toString(),
                            errorFromBody?.errorCode,
                        ),
                    ),
                    data = FeaturesDataDto(
                        isRegistrationEnabled = false,
                        isResetPasswordEnabled = false,
                        isGuestModeEnabled = false,
                        isSignInByQrCodeEnabled = false,
                        isSignInWithPhoneEnabled = false,
                        countryOfLocation = null,
                        isPartnersProgramEnabled = false,
                        isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                    ),
                )
            } else {
                // Flags missing from the payload count as disabled, and a missing country stays
                // null.
                DataResult(
                    status = RequestStatus.SUCCESS,
                    data = FeaturesDataDto(
                        isRegistrationEnabled = response.body()?.payload?.isRegistrationEnabled == true,
                        isResetPasswordEnabled = response.body()?.payload?.isResetPasswordEnabled == true,
                        isGuestModeEnabled = response.body()?.payload?.isGuestModeEnabled == true,
                        isSignInByQrCodeEnabled = response.body()?.payload?.isSignInByQrCodeEnabled == true,
                        isSignInWithPhoneEnabled = response.body()?.payload?.isSignInWithPhoneEnabled == true,
                        countryOfLocation = response.body()?.payload?.countryLocation?.country,
                        isPartnersProgramEnabled = response.body()?.payload?.isPartnersProgramEnabled == true,
                        isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                    ),
                )
            }
        } else {
            // For non-2xx replies the error body is parsed as a payload container. Any parse
            // failure or absent body yields null, so errorCode ends up null.
            val errorFromBody = try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        FeaturesDataResponse::class.java,
                    ).type,
                )
            } catch (e: Exception) {
                null
            }
            // Reads the error body once more when the first parse gave nothing
            val errorForStatus = errorFromBody ?: try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        FeaturesDataResponse::class.java,
                    ).type,
                )
            } catch (e: Exception) {
                null
            }

            // All flags are off here. Retrofit gives no body for unsuccessful responses, so
            // appearance customization also resolves to false.
            DataResult(
                status = RequestStatus.ERROR(
                    message = response.message() ?: "",
                    statusCode = response.code().toString(),
                    errorCode = errorFromBody?.errorCode,
                    internalErrorStatus = InternalErrorConvert.convertNewType(
                        response.code().toString(),
                        errorForStatus?.errorCode,
                    ),
                ),
                data = FeaturesDataDto(
                    isRegistrationEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnabled = false,
                    isSignInByQrCodeEnabled = false,
                    isSignInWithPhoneEnabled = false,
                    countryOfLocation = null,
                    isPartnersProgramEnabled = false,
                    isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                ),
            )
        }
    }

    suspend fun getFingerPrintConfig(): DataResult<FingerPrintConfig?> {
        val response = api.getFingerPrintConfig()
        return transformToConfig(response)
    }

    override suspend fun getI18n(locale: String, timeStamp: String): DataResult<I18nBundle?> {
        val response = api.getI18n(locale, timeStamp)
        return if (response.isSuccessful) {
            transformToI18nBundle(response)
        } else {
            // The explicit type argument matches the nullable bundle type of the declared return.
            DataResult<I18nBundle?>(createRequestErrorResult(response))
        }
    }

    override suspend fun getI18nLanguages(timeStamp: String): DataResult<List<Locale>> {
        val response = api.getI18nLanguages(timeStamp)
        return if (response.isSuccessful) {
            transformToLocalesList(response)
        } else {
            DataResult(createRequestErrorResult(response))
        }
    }

    suspend fun getI18nNoTimeStamp(locale: String): DataResult<I18nBundle?> {
        val response = api.getI18nNoTimeStamp(locale)
        return if (response.isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult<I18nBundle?>(createRequestErrorResult(response))
        }
    }
}
