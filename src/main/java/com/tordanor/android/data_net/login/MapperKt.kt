/*
 * Turns Retrofit responses wrapped in PayloadContainerResponse into DataResult values for login,
 * profiles, fingerprint config, countries, global search, phone setup, QR login and registration.
 * Most converters check the raw HTTP outcome first. On failure they return DataResult.error
 * carrying the status code as a string and an InternalErrorResult built from that code. On success
 * they copy payload fields into domain objects. The login, countries and profile-list converters
 * also compare body.status with RESPONSE_LOGIN_SUCCESS_STATUS, and on a mismatch they report the
 * server's errorCode instead of the HTTP code. No state is kept between calls.
 */
package com.tordanor.android.data_net.login

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.finger_print.FingerPrintConfig
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDTO
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.AccountData
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.TimePeriod
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.ErrorCode
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.parseError
import com.tordanor.android.data_net.fingerprint.entity.FingerPrintPayloadResponse
import com.tordanor.android.data_net.global_search.GlobalSearchResponse
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.CountriesPayloadResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.UserAccountInfoResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.login_core.entity.LoginNetResult
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.Locale

/**
 * Compared case-sensitively (ignoreCase = false) in transform, transformToCountries and
 * transformToProfiles, so a status of "ok" counts as a failure.
 */
const val RESPONSE_LOGIN_SUCCESS_STATUS = "OK"

private fun createRequestErrorResultDebug(): RequestStatus.ERROR {
    return RequestStatus.ERROR("", null, "401", null, InternalErrorConvert.convert("401"))
}

private inline fun <reified T> parseInAppError(response: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
    return try {
        Gson().fromJson<PayloadContainerResponse<T>>(
            response.errorBody()?.string(),
            TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
        )
    } catch (e: java.lang.Exception) {
        null
    }
}

/**
 * Arguments are positional, so their order must follow the UserAccountInfo constructor exactly.
 * Swapping two fields of the same type would still compile but would put the values in the wrong
 * properties.
 */
fun UserAccountInfoResponse.toAccountInfo(): UserAccountInfo {
    return UserAccountInfo(
        this.firstName,
        this.password,
        this.phoneNumber,
        this.address,
        this.gender,
        this.foreignPlatformSubscriberId,
        this.registrationDate,
        this.newPassword,
        this.dateOfBirth,
        this.logoutAfterPasswordChange,
        this.email,
        this.username
    )
}


/**
 * Builds the login outcome in three stages: the HTTP outcome, then a missing body, then the server
 * status. dirtyCheckNoraGo only changes how a BAD_CREDENTIALS server error is reported.
 * isModelDebug only forces chat off. A non-OK status still returns the parsed LoginNetResult as
 * data so callers can read fields such as the lock time.
 */
fun Response<PayloadContainerResponse<LoginPayloadResponse>>.transform(dirtyCheckNoraGo: Boolean, isModelDebug: Boolean): DataResult<LoginNetResult> {
    val body = this.body()
    SPlog.d("ERROR", " payloadContainerResponse ${body?.message} errorCode ${body?.errorCode}")

    val rawResponse = this.raw()

    // Retrofit leaves body() null for non-2xx responses, so the first branch is the usual one. It
    // parses errorBody() with Gson to recover the server errorCode. convertNewType then combines
    // that code with the HTTP code. If parsing throws, containerResponse is null and only the HTTP
    // code is used.
    if (!rawResponse.isSuccessful) {
        var dataResult: DataResult<LoginNetResult>

        if (body == null) {
            val containerResponse: PayloadContainerResponse<LoginPayloadResponse>? = try {
                Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse>>(
                    this@transform.errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type
                )
            } catch (e: Exception) {
                null
            }

            dataResult = DataResult.error(
                errorMessage = rawResponse.message,
                errorHttpStatusCode = rawResponse.code.toString(),
                internalErrorResult = InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    containerResponse?.errorCode
                )
            )

        } else {
            // When a body exists alongside a failed status, only the HTTP code is mapped and the
            // body's errorCode is ignored.
            dataResult = DataResult.error(
                errorMessage = rawResponse.message,
                errorHttpStatusCode = rawResponse.code.toString(),
                internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
            )
        }

        return dataResult
    }

    // A 2xx reply with no body is still an error. For example, 205 (HTTP_RESET) maps to
    // QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST, while 202 and any other code such as 204 carry only
    // the status string.
    if (body == null) {
        return if (rawResponse.code == HttpURLConnection.HTTP_RESET) {
            DataResult.error(
                errorHttpStatusCode = rawResponse.code.toString(),
                internalErrorResult = InternalErrorResult.QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST
            )
        } else if (rawResponse.code == HttpURLConnection.HTTP_ACCEPTED) {
            DataResult.error(errorHttpStatusCode = rawResponse.code.toString())

        } else {
            DataResult.error(errorHttpStatusCode = rawResponse.code.toString())
        }
    }

    val payload = body.payload
    val loginNetResult: LoginNetResult? = payload?.let {
        val redirectUrl = it.redirectUrl
        // The lock time arrives as a string. For example, "60" becomes 60L. A non-numeric value
        // throws NumberFormatException out of transform, because nothing here catches it.
        val spam_block_time: Long? =
            if (it.remainsLockSeconds != null) java.lang.Long.parseLong(it.remainsLockSeconds)
                .toLong() else null

        val announcementList = AnnouncementList(it.announcements, it.tokens)
        val toa = it.toa
        val isCatchupEnabled = it.catchupEnabled

        val isVodEnabled = it.vodEnabled
        // The movie flag comes from tvshowEnabled and falls back to vodEnabled only when the
        // server omits tvshowEnabled.
        var isMovieEnabled = it.tvshowEnabled
        if (isMovieEnabled == null) isMovieEnabled = it.vodEnabled

        val isEpgEnabled = it.epgEnabled
        val isRadioEnabled = it.radioEnabled
        val isTvEnabled = it.tvEnabled
        val isLibraryEnabled = it.libraryEnabled
        val isFeaturedCarouselEnabled = it.featuredCarouselsEnabled
        // A missing chat flag counts as false, and a debug model always turns chat off, whatever
        // the server says.
        val isChatEnabled =
            (it.isChatEnabled ?: false) && !isModelDebug
        val isToaActive = it.isToaActive
        val isInAppCredentialsChangeEnabled = it.inAppCredentialsChangeEnabled
        val isLiveEventEnabled = it.isLiveEventEnabled
        val isLiveEventRecordsEnabled = it.isLiveEventRecordsEnabled

        // AccountData is also filled positionally, and its ninth argument is always null here. The
        // screensaver value goes through toInt() before it is widened to Long, and stays null when
        // absent.
        val accountData = AccountData(
            it.timezone,
            it.deviceISP,
            it.deviceIdentifier,
            it.apiVersion,
            it.deviceFirmware,
            it.packageName,
            it.deviceExternalIP,
            it.devices,
            null,
            it.accountNumber,
            it.version,
            it.expirationTime,
            it.profileId,
            it.providerId,
            it.packageId,
            it.subscriberName,
            it.deviceModel,
            it.location,
            if (it.screensaver != null) it.screensaver!!.toInt().toLong() else null,
            it.subscriberPin,
            it.subscriberId,
            it.logoUrl,
            it.lastName,
            it.startChannelId,
            it.currentSubscriptionActive,
            it.screensaverEnabled
        )
        // This becomes the value of the let block, so loginNetResult is null exactly when the
        // payload was null.
        LoginNetResult(
            redirectUrl,
            spam_block_time,
            announcementList,
            toa,
            accountData,
            isCatchupEnabled,
            isVodEnabled,
            isEpgEnabled,
            isMovieEnabled,
            isRadioEnabled,
            isTvEnabled,
            isLibraryEnabled,
            isFeaturedCarouselEnabled,
            isChatEnabled,
            isToaActive,
            isInAppCredentialsChangeEnabled,
            isLiveEventEnabled,
            isLiveEventRecordsEnabled
        )
    }

    // Under an OK status, a loginData whose currentSubscriptionActive is exactly false produces an
    // error with the fixed code WG0009 and SUBSCRIPTION_HAS_BEEN_EXPIRED. The full result is still
    // attached as data. The return inside let leaves transform itself. A null flag is treated as
    // active.
    return if (body.status.equals(RESPONSE_LOGIN_SUCCESS_STATUS, ignoreCase = false)) {
        loginNetResult?.loginData?.let {
            if (it.currentSubscriptionActive == false) {
                return DataResult.error(
                    errorMessage = null,
                    data = loginNetResult,
                    errorCode = "WG0009",
                    errorHttpStatusCode = "WG0009",
                    internalErrorResult = InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED,
                    spamBlockTime = null
                )
            }
        }
        // An OK status with a null payload becomes an error carrying only the HTTP code.
        loginNetResult?.let { DataResult.success(it) }
            ?: DataResult.error(errorHttpStatusCode = rawResponse.code.toString())
    } else {

        // EC10 becomes WRONG_PID only when the request host equals "norago.tv" exactly, so any
        // other host, including a subdomain, goes through the normal converter. When
        // dirtyCheckNoraGo is set, BAD_CREDENTIALS is reported as DEVICE_HAS_NO_SUBSCRIBER
        // instead.
        val internalErrorResult = if (body.errorCode == ErrorCode.EC10.code
            && rawResponse.request.url.host == "norago.tv"
        ) {
            InternalErrorResult.WRONG_PID
        } else {
            val temp = InternalErrorConvert.convert(body.errorCode)
            if (temp == InternalErrorResult.BAD_CREDENTIALS && dirtyCheckNoraGo)
                InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER
            else temp

        }
        SPlog.d(
            "ERROR",
            " loginNetResult?.spamBlockTime ${loginNetResult?.spamBlockTime} errorCode ${body.errorCode}"
        )
        // For EC17 the message is replaced with an empty string, and every other code keeps the
        // server message. spamBlockTime repeats the parsed lock seconds: a remainsLockSeconds of
        // "60" gives spamBlockTime 60.
        DataResult.error(
            errorMessage = if (body.errorCode == ErrorCode.EC17.code) "" else body.message,
            data = loginNetResult,
            errorCode = body.errorCode,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = internalErrorResult,
            spamBlockTime = loginNetResult?.spamBlockTime
        )
    }
}

/**
 * A field-for-field copy using named arguments, so constructor order does not matter here.
 */
fun SubscriptionDataResponse.transformSubscriptionData(): SubscriptionData {
    return SubscriptionData(
        id = this.id,
        name = this.name,
        description = this.description,
        platforms = this.platforms,
        subscriptionLengthDays = this.subscriptionLengthDays,
        autoPayAllowed = this.autoPayAllowed,
        disableCastOption = this.disableCastOption,
        allowCellularOnly = this.allowCellularOnly,
        maxQuality = this.maxQuality
    )
}

/**
 * Only HTTP 204 counts as success, and the success value is the string "204". Every other code,
 * including 200, is returned as an error, and the body is never read.
 */
fun Response<PayloadContainerResponse<ProfileEntityResponse>>.transformToCode(): DataResult<String> {
    val rawResponse = this.raw()

    if (rawResponse.code == HttpURLConnection.HTTP_NO_CONTENT)
        return DataResult.success(rawResponse.code.toString())

    return DataResult.error(
        errorMessage = rawResponse.message,
        errorHttpStatusCode = rawResponse.code.toString(),
        internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
    )
}

/**
 * Any 2xx response succeeds, even with a null body or payload. In that case every
 * FingerPrintConfig field is null, so callers must check each one.
 */
fun Response<PayloadContainerResponse<FingerPrintPayloadResponse>>.transformToConfig(): DataResult<FingerPrintConfig> {
    val body = this.body()
    val rawResponse = this.raw()

    return if (rawResponse.isSuccessful) {
        val payload = body?.payload
        val servers = payload?.servers
        val subjects = payload?.subjects
        val token = payload?.token
        val username = payload?.username
        val password = payload?.password
        val replySubject = payload?.replySubject
        DataResult.success(FingerPrintConfig(servers, subjects, token, username, password, replySubject))
    } else {
        DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }
}

/**
 * Follows the same order as login: HTTP failure first, then a missing body, then the server
 * status. The server's errorCode is used only on the last path.
 */
fun Response<PayloadContainerResponse<CountriesPayloadResponse>>.transformToCountries(): DataResult<HashMap<String, String>> {
    val body = this.body()
    SPlog.d("ERROR", " payloadContainerResponse ${body?.message} errorCode ${body?.errorCode}")

    val rawResponse = this.raw()
    if (!rawResponse.isSuccessful) {
        return DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }

    if (body == null) return DataResult.error(errorHttpStatusCode = rawResponse.code.toString())

    return if (body.status.equals(RESPONSE_LOGIN_SUCCESS_STATUS, ignoreCase = false)) {
        val payload = body.payload
        // A null payload gives an empty map. A payload whose countries field is null throws
        // NullPointerException through the !! operator.
        val countriesMap = if (payload != null) payload.countries!! else HashMap()
        DataResult.success(countriesMap)
    } else {
        DataResult.error(
            errorMessage = body.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            errorCode = body.errorCode,
            internalErrorResult = InternalErrorConvert.convert(body.errorCode)
        )
    }
}

/**
 * Each search section is converted separately and is null when the body, the payload or that
 * section is missing, so a 2xx reply can yield a DTO with every list null.
 */
fun Response<PayloadContainerResponse<GlobalSearchResponse>>.transformToGlobSearchData(): DataResult<GlobalSearchDTO> {
    val body = this.body()
    val rawResponse = this.raw()

    return if (rawResponse.isSuccessful) {
        DataResult.success(
            GlobalSearchDTO(
                body?.payload?.liveEvents?.transformToLiveEvents(true),
                body?.payload?.tvChannels?.content?.map { it.transform() },
                body?.payload?.tvShows?.transformToTvShow(),
                body?.payload?.vods?.transformToMovies(),
            )
        )
    } else {
        DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }
}

/**
 * A success keeps only the payload id, with the remaining seconds set to null. An error keeps only
 * remainsSeconds, read from body() rather than errorBody().
 */
fun Response<PayloadContainerResponse<InitPhoneEntityResponse>>.transformToPhoneData(): DataResult<InitPhoneDataDTO> {
    val body = this.body()
    val rawResponse = this.raw()
    return if (rawResponse.isSuccessful) {
        DataResult.success(InitPhoneDataDTO(body?.payload?.id, null))
    } else {
        DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString()),
            data = InitPhoneDataDTO(null, body?.payload?.remainsSeconds)
        )
    }
}

/**
 * Calling toString on a nullable id gives the text "null" when the body, payload or id is missing.
 * The name is always empty.
 */
fun Response<PayloadContainerResponse<ProfileEntityResponse>>.transformToProfile(): DataResult<Profile> {
    val body = this.body()
    val rawResponse = this.raw()

    return if (rawResponse.isSuccessful) {
        DataResult.success(
            Profile(
                id = body?.payload?.id.toString(),
                name = ""
            )
        )
    } else {
        DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }
}

/**
 * A null payload under an OK status yields an empty list rather than an error. Each id and name
 * goes through toString, so a missing value becomes the text "null".
 */
fun Response<PayloadContainerResponse<List<ProfileEntityResponse>>>.transformToProfiles(): DataResult<List<Profile>> {
    val body = this.body()
    SPlog.d("ERROR", " payloadContainerResponse ${body?.message} errorCode ${body?.errorCode}")

    val rawResponse = this.raw()
    if (!rawResponse.isSuccessful) {
        return DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }

    if (body == null) return DataResult.error(errorHttpStatusCode = rawResponse.code.toString())

    return if (body.status.equals(RESPONSE_LOGIN_SUCCESS_STATUS, ignoreCase = false)) {
        val profileEntityResponseList = ArrayList<ProfileEntityResponse>()
        body.payload?.let { profileEntityResponseList.addAll(it) }
        DataResult.success(
            profileEntityResponseList.map {
                Profile(
                    id = it.id.toString(),
                    name = it.name.toString()
                )
            }
        )
    } else {
        DataResult.error(
            errorMessage = body.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            errorCode = body.errorCode,
            internalErrorResult = InternalErrorConvert.convert(body.errorCode)
        )
    }
}

/**
 * A 2xx response succeeds even without a body. The identifier, code and expiration are then null
 * and must be checked by the caller.
 */
fun Response<PayloadContainerResponse<QrCodeEntityResponse>>.transformToQRData(): DataResult<QRCodeDataDTO> {
    val body = this.body()
    val rawResponse = this.raw()

    return if (rawResponse.isSuccessful) {
        DataResult.success(
            QRCodeDataDTO(
                identifier = body?.payload?.qrIdentifier,
                code = body?.payload?.qrCode,
                expiration_datetime = body?.payload?.expirationDatetime
            )
        )
    } else {
        DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }
}

/**
 * Status 488 is checked before isSuccessful, so it maps straight from the HTTP code and never
 * reaches the error-body parsing below.
 */
fun Response<PayloadContainerResponse<SubscriberEntityResponse>>.transformToRegisterData(): DataResult<RegisterData> {
    var body = this.body()
    val rawResponse = this.raw()

    if (rawResponse.code == 488) {
        return DataResult.error(
            errorMessage = rawResponse.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(rawResponse.code.toString())
        )
    }

    return if (rawResponse.isSuccessful) {
        if (body == null) return DataResult.error(errorHttpStatusCode = rawResponse.code.toString())
        DataResult.success(
            RegisterData(
                timePeriod = when (body.payload?.timePeriod?.lowercase(Locale.ROOT)) {
                    TimePeriod.HOUR.toString().lowercase(Locale.ROOT) -> TimePeriod.HOUR
                    else -> TimePeriod.MINUTE
                },
                timeValue = body.payload?.timeValue ?: 0L,
                id = body.payload?.id.toString()
            )
        )
    } else {
        val errorBody = this.errorBody()
        // peek() reads the error text without consuming the buffer, so parseError can still read
        // it in full. An absent or empty error body leaves body as returned by body(), and the
        // error then converts body?.errorCode, which may be null.
        if (errorBody?.source()?.peek()?.readUtf8().isNullOrEmpty().not()) {
            body = errorBody?.parseError()
        }

        DataResult.error(
            errorMessage = body?.message,
            errorHttpStatusCode = rawResponse.code.toString(),
            internalErrorResult = InternalErrorConvert.convert(body?.errorCode)
        )
    }
}
