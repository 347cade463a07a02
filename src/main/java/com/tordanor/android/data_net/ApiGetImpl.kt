/*
 * Wraps a generated Api client so that each server call returns a DataResult. Every method builds
 * a query map or a request body, calls one endpoint and turns the
 * Response<PayloadContainerResponse<...>> into either SUCCESS with mapped domain data or an ERROR
 * built from the HTTP code, the container's errorCode and InternalErrorConvert. Depending on the
 * method, success means the HTTP result, the container status "OK" or both. All requests share the
 * mutable api and apiQR clients, which redirect, resetRedirect and reCreateApiMechanism rebuild,
 * so any call made after one of those goes to the new base URL. Paged lists that arrive without a
 * total count are completed by crutchLoadingTotalItemsForPaging, and global search results are
 * collected by cursor loops.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.finger_print.FingerPrintConfig
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDTO
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.login.entity.getRegisterStatusByValue
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProduct
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.appearance.transform
import com.tordanor.android.data_net.banners.transformToBannersContentEntities
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.base.entity.transform as transformBase
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.carousels.transformToFeaturedCarouselContentEntities
import com.tordanor.android.data_net.catchups.CatchupPayload
import com.tordanor.android.data_net.catchups.transform
import com.tordanor.android.data_net.catchups.transformToProgrammeMap
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.global_search.GlobalSearchResponse
import com.tordanor.android.data_net.i18n.transformToI18n
import com.tordanor.android.data_net.i18n.transformToI18nBundle
import com.tordanor.android.data_net.i18n.transformToLocalesList
import com.tordanor.android.data_net.in_app_registration.request.ChangePasswordRequest
import com.tordanor.android.data_net.in_app_registration.request.ChangeUsernameRequest
import com.tordanor.android.data_net.in_app_registration.request.CheckRegisterRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ConfirmResetPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.request.EmailRequestDto
import com.tordanor.android.data_net.in_app_registration.request.EmailVerificationDtoRequest
import com.tordanor.android.data_net.in_app_registration.request.IdRequestBody
import com.tordanor.android.data_net.in_app_registration.request.NewPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.request.SubscriberRequestBody
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.in_app_registration.response.FeaturesDataResponse
import com.tordanor.android.data_net.in_app_registration.response.RegisterStatusResponse
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDeviceInfoDTORequest
import com.tordanor.android.data_net.login.toAccountInfo
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.data_net.login.transformSubscriptionData
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.login.transformToConfig
import com.tordanor.android.data_net.login.transformToCountries
import com.tordanor.android.data_net.login.transformToGlobSearchData
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.login.transformToProfile
import com.tordanor.android.data_net.login.transformToProfiles
import com.tordanor.android.data_net.login.transformToQRData
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.partners_content.transform as transformPartners
import com.tordanor.android.data_net.partners_content.transformToPartnersProduct
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.data_net.rows.RowResponse
import com.tordanor.android.data_net.rows.mixedDeserialize
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.shopping_cart.ShoppingCartTokenResponse
import com.tordanor.android.data_net.tv.entity.TvCategoryResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv.entity.transformToChannelAndCategorIdsDTO
import com.tordanor.android.data_net.tv.transformToBundles
import com.tordanor.android.data_net.tv.transformToCatchUpUrl
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.tv.transformToTVUrl
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.data_net.vods.transform as transformVod
import com.tordanor.android.data_net.vods.transformToLiveEventUrl
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowCategory
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.data_net.vods.transformToTvShowEpisodes
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.data_net.vods.transformToTvShowSeasons
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.data_net.vods.transformToVodContinueWatching
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl
import java.lang.reflect.Type
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Receives the start URL, the certificate provider, the announcement processor and the system
 * provider once, and hands the same three non-URL values to ApiProvider.api every time a client is
 * rebuilt. coreSystemProvider also chooses between the V3 endpoints and the older ones in several
 * list methods.
 */
class ApiGetImpl(
    private var appCertificateProvider: AppCertificateProvider,
    private val beginServerUrl: String,
    private val announcementsProcessing: AnnouncementsProcessing,
    private val coreSystemProvider: SystemProvider
) : ApiGet {
    /**
     * Set to true by redirect and cleared by resetRedirect and resetRedirectSuspend. While it is
     * true, reCreateApiMechanism ignores the URL it is given and rebuilds both clients on
     * ApiProvider.serverUrl.
     */
    private var isRedirectUrlActive: Boolean = false

    /**
     * Every request goes through this client except startQRScanningAwaiting. It is a var because
     * redirect, the reset methods and reCreateApiMechanism replace it. A suspend call that is
     * already running keeps the instance it read when it started.
     */
    internal var api: Api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)

    /**
     * A second client built from the same values plus the extra argument 60. Only
     * startQRScanningAwaiting uses it. Every method that rebuilds api rebuilds this one with the
     * same base URL, so the two always point at one server.
     */
    private var apiQR: Api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider, 60)

    init {
        // Reports the starting base URL to QAUtils once per instance. redirect and both reset
        // methods report later changes the same way.
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    /**
     * Builds the ERROR for a failed call in one of two ways. If the HTTP code is not 200, it is
     * the only source: its text goes through InternalErrorConvert.convert, the server error code
     * stays null and the message is the HTTP reason. If the code is 200, the container itself
     * reported the failure, so its message and errorCode are used. Example: HTTP 404 gives
     * receivedHTTPErrorCode "404" and internalError convert("404").
     */
    private fun <T> createRequestErrorResult(response: Response<PayloadContainerResponse<T>>): RequestStatus.ERROR {
        if (response.raw().code != 200) {
            val code = response.raw().code.toString()
            val internalErrorCode = InternalErrorConvert.convert(code)

            // DEVICE_HAS_NO_SUBSCRIBER is the only converted code that makes
            // ApiProvider.clearCookie() run before the error is returned. Every other code leaves
            // the cookie handling alone.
            if (internalErrorCode == InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER) {
                ApiProvider.clearCookie()
            }

            checkForRiseReLoginFlagInCaseOfNoSession(internalErrorCode)

            return RequestStatus.ERROR(message = response.raw().message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = null, internalError = internalErrorCode)
        } else {
            // Callers reach this branch when their own success test fails on a 200 reply, which
            // happens for methods that also require the container status "OK". The errorCode is
            // then converted with the older convert, not convertNewType.
            return RequestStatus.ERROR(message = response.body()?.message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = response.body()?.errorCode.toString(), internalError = InternalErrorConvert.convert(response.body()?.errorCode))
        }
    }

        /**
         * Variant that takes an already parsed error container, or parses the raw error body into
         * PayloadContainerResponse<T> when none is given. T is reified so the TypeToken can name
         * the payload class at runtime. Both the HTTP code and the container's errorCode go into
         * InternalErrorConvert.convertNewType, and isError turns
         * SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID into PHONE_NUMBER_NOT_VALID.
         */
        private inline fun <reified T : Any> createRequestErrorResultNew(
            response: Response<PayloadContainerResponse<T>>, bodyErrorResponse: PayloadContainerResponse<T>?, isError: Boolean = false
        ): RequestStatus.ERROR {

            // When no container is passed in, a parse failure is swallowed and leaves
            // errorResponse null, so convertNewType gets null as the server code.
            val errorResponse = bodyErrorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<T>>(
                    response.errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
                )
            } catch (e: Exception) {
                null
            }

            var internalErrorCode = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorResponse?.errorCode)
            if (isError && internalErrorCode == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) {
                internalErrorCode = InternalErrorResult.PHONE_NUMBER_NOT_VALID
            }

            // receivedServerErrorCode is taken only from the container passed in by the caller.
            // The one parsed above feeds only the internal error.
            return RequestStatus.ERROR(message = response.raw().message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = bodyErrorResponse?.errorCode, internalError = internalErrorCode)
        }

    // Loads the following pages one by one until the last one, giving up after ten seconds
    private suspend fun <T : MediaEntityResponse> crutchLoadingTotalItemsForPaging(
        start: ContentResponse<T>?,
        load: suspend (Int) -> ContentResponse<T>?
    ): ContentResponse<T> {
        // The ten-second budget starts here and is checked only before each further request. A
        // slow request that is already running is not cut short, so the total time can exceed ten
        // seconds.
        val startTime = System.currentTimeMillis()
        // Collects the items of every page, starting with the page the caller already has. A null
        // start page leaves the list empty and also ends the loop at once.
        val last = ArrayList<T>()
        start?.content?.let { last.addAll(it) }
        var nextLoad: ContentResponse<T>? = start

        // An exception thrown by load ends the paging quietly. The items gathered so far are still
        // returned as a complete list.
        try {
            while (true) {
                // The loop stops when the current page is flagged last, when the server sent no
                // last flag at all, or when the budget has run out. A load that returned null sets
                // nextLoad to null, so the next pass stops here as well.
                if (nextLoad?.last == null || nextLoad?.last == true || System.currentTimeMillis() > startTime + 1000 * 10) {
                    break
                } else {
                    // The next page number is the current page's number plus one, and a page
                    // without a number ends the loop. Example: start page 0 (20 items,
                    // last=false), then page 1 (20 items, last=false), then page 2 (5 items,
                    // last=true) gives 45 items.
                    nextLoad = load((nextLoad?.number ?: break) + 1)
                    nextLoad?.content?.let { last.addAll(it) }
                }
            }
        } catch (exception: Exception) {
        }


        // All gathered items come back as one page numbered 0 and flagged both first and last,
        // with numberOfElements equal to the list size. The transform that follows therefore sees
        // a finished list. No totalElements argument is passed here.
        return ContentResponse<T>(
            number = 0,
            first = true,
            last = true,
            content = last,
            numberOfElements = last.size
        )
    }

    /**
     * Example: "/rows/12" becomes "rows/12", while "rows/12" is returned unchanged.
     */
    private fun dropSlashIfNeed(input: String): String {
        // Only one leading slash is removed; an empty input stays empty.
        return input.removePrefix("/")
    }

    /**
     * Builds the query for paged list endpoints. When paged is false the result is an empty map
     * whatever the other arguments are. When paged is true, only the non-null arguments are added.
     * Example: page=2, count=20, sortBy=null, paged=true gives {page=2, count=20}. A categoryId
     * would be sent under the key "channelId".
     */
    internal fun formBasePagingQueryMap(
        page: Int?,
        count: Int?,
        sortBy: String? = null,
        sortOrder: String? = null,
        categoryId: Int? = null,
        paged: Boolean
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        if (paged) {
            page?.let { queryParams["page"] = it.toString() }
            count?.let { queryParams["count"] = it.toString() }
            sortBy?.let { queryParams["sort-by"] = it }
            sortOrder?.let { queryParams["sort-order"] = it }
            categoryId?.let { queryParams["channelId"] = it.toString() }
        }

        return queryParams
    }

    /**
     * Builds the query for library endpoints. size is sent as "count", and each flag is sent only
     * when non-null, as "true" or "false". Callers pass their two Boolean arguments in order, so
     * they arrive as rented and purchased. Example: (0, 30, true, false) gives {page=0, count=30,
     * rented=true, purchased=false}.
     */
    internal fun formLibraryQueryMap(
        page: Int?,
        size: Int?,
        rented: Boolean?,
        purchased: Boolean?
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        page?.let { queryParams["page"] = it.toString() }
        size?.let { queryParams["count"] = it.toString() }
        rented?.let { queryParams["rented"] = it.toString() }
        purchased?.let { queryParams["purchased"] = it.toString() }

        return queryParams
    }

    /**
     * Builds the query for live event lists. Unlike the other builders, it always sends page,
     * count, only-recorded and both sort keys. "only-recorded" depends only on the status: ENDED
     * gives "true", any other status or null gives "false". Example: status ENDED and title "news"
     * give only-recorded=true, status=ENDED and title=news next to the paging and sort keys.
     */
    private fun formLiveEventsQueryMap(
        page: Int,
        size: Int,
        recorded: Boolean,
        sortBy: String,
        sortOrder: String,
        status: LiveEventStatus?,
        title: String
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        queryParams["page"] = page.toString()
        queryParams["count"] = size.toString()
        queryParams["only-recorded"] = (status == LiveEventStatus.ENDED).toString()
        // Without a status the server answers events of every status.
        status?.let { queryParams["status"] = it.name }
        queryParams["sort-by"] = sortBy
        queryParams["sort-order"] = sortOrder
        if(title.isNotEmpty()) {
            queryParams["title"] = title
        }

        return queryParams
    }

    /**
     * Collects every live event that matches the search text, which the caller passes in as
     * channelType. It calls the global search with type "LIVE_EVENT" and the argument 100, and
     * follows nextCursor from page to page. The first request sends a null cursor. If any request
     * fails, the events gathered so far are discarded and that request's error is returned.
     */
    private suspend fun getLiveEventsFromGlobalSearch(
        channelType: String?
    ): DataResult<Content<LiveEvent>> {
        val liveEvents = mutableListOf<LiveEventResponse>()
        var pageCursor: String? = null

        do {
            val result = api.doGlobalSearchByType(channelType, pageCursor, 100, "LIVE_EVENT")

            if (result.raw().isSuccessful) {
                pageCursor = result.body()?.payload?.liveEvents?.nextCursor
                liveEvents.addAll(result.body()?.payload?.liveEvents?.content ?: emptyList())
                // The loop stops on a missing or empty cursor or on a page flagged last. A
                // successful reply without a liveEvents section yields a null cursor and also ends
                // it.
                if (pageCursor.isNullOrEmpty() || result.body()?.payload?.liveEvents?.last == true) break
            } else {
                return DataResult(createRequestErrorResult(result), null)
            }
        } while (true)

        // All results become one page flagged first and last, with both counts equal to the number
        // of events. Example: 230 events gathered over three requests give numberOfElements =
        // totalElements = 230.
        val responseContent = ContentResponse(
            first = true,
            last = true,
            content = liveEvents,
            numberOfElements = liveEvents.size,
            totalElements = liveEvents.size
        )

        return DataResult(
            RequestStatus.SUCCESS,
            responseContent.transformToLiveEvents(true)
        )
    }

    /**
     * Turns NO_SESSION into CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR and copies every other field,
     * including spamBlockTime and announcements. Any other error is returned as the same object.
     * login and logout pass their errors through it.
     */
    private fun mutateIfNeededNoSessionToAuthNoSession(error: RequestStatus.ERROR): RequestStatus.ERROR {
        return if (error.internalError == InternalErrorResult.NO_SESSION) {
            RequestStatus.ERROR(error.message, error.throwable, error.receivedHTTPErrorCode, error.receivedServerErrorCode,
                                InternalErrorResult.CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR, error.spamBlockTime, error.announcements)
        } else {
            error
        }
    }

    /**
     * The URL is resolved on each call, so a changed AppConfigProvider.config.instanceUrl is
     * picked up by the next rebuild. An empty instance URL falls back to the constructor's
     * beginServerUrl.
     */
    private fun getResultUrl(): String {
        val instanceUrl = AppConfigProvider.config.instanceUrl
        return if (instanceUrl.isEmpty()) beginServerUrl else instanceUrl
    }

    /**
     * Runs the request once. Only on HTTP 401 does it call refreshSession and then run the same
     * request a second time. The refresh result is not checked and the second response is returned
     * as it is, so there are at most two requests and one refresh. Every method in this class that
     * returns a stream or trailer URL goes through it.
     */
    private suspend fun requestUrlWithRestoreSessionTry(function: suspend () -> Response<PayloadContainerResponse<UrlResponse>>): Response<PayloadContainerResponse<UrlResponse>> {
        val response = function()
        val errorCode = response.raw().code
        if (errorCode != 401) return response
        refreshSession()
        return function()
    }

    /**
     * Parses the raw error body into PayloadContainerResponse<T>, with T reified so the TypeToken
     * carries the payload class. Any exception during parsing returns null.
     */
    private inline fun <reified T> parseInAppError(response: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
        return try {
            val json = Gson().fromJson<PayloadContainerResponse<T>>(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type)
            json
        } catch (e: Exception) {
            null
        }
    }

    // Pages through the search results until the cursor runs out or the last page is reached
    private suspend fun getMoviesFromGlobalSearch(searchRequest: String?): DataResult<Content<Movie>> {
        var needListen = true
        var cursor: String? = null
        val movies = ArrayList<MovieContentItemResponse>()
        do {
            // Each request passes the argument 100 and the type "VOD". The first call sends a null
            // cursor.
            val response = api.doGlobalSearchByType(searchRequest, cursor, 100, "VOD")
            if (response.raw().isSuccessful) {
                val body = response.body()?.payload as GlobalSearchResponse?
                val vods = body?.vods
                cursor = vods?.nextCursor
                // The loop continues only while a non-empty cursor came back and the page is not
                // flagged last. A reply without a vods section sets cursor to null and stops it.
                needListen = cursor != null && cursor!!.isNotEmpty() && vods?.last != true
                vods?.content?.let { movies.addAll(it) }
            } else {
                // If any page fails, the movies gathered so far are discarded and only that page's
                // error is returned.
                return DataResult(createRequestErrorResult(response), null)
            }
        } while (needListen)
        // The collected movies are wrapped as one complete page whose two counts equal the list
        // size, then mapped with transformToMovies.
        return DataResult(RequestStatus.SUCCESS,
                          ContentResponse(null, null, true, null, true, movies, movies.size, movies.size).transformToMovies())
    }

    // Pages through the search results until the cursor runs out or the last page is reached
    private suspend fun getTvShowFromGlobalSearch(searchRequest: String?): DataResult<Content<TvShow>> {
        var needListen = true
        var cursor: String? = null
        val tvShows = ArrayList<TvShowItemResponse>()
        do {
            // Same cursor loop as the movie search, asking for type "TV_SHOW" with the argument
            // 100 and starting from a null cursor.
            val response = api.doGlobalSearchByType(searchRequest, cursor, 100, "TV_SHOW")
            if (response.raw().isSuccessful) {
                val body = response.body()?.payload as GlobalSearchResponse?
                val shows = body?.tvShows
                cursor = shows?.nextCursor
                // The loop continues only while the cursor is non-empty and the tvShows section is
                // not flagged last. A missing section ends it.
                needListen = cursor != null && cursor!!.isNotEmpty() && shows?.last != true
                shows?.content?.let { tvShows.addAll(it) }
            } else {
                // If any page fails, the shows collected so far are dropped and that page's error
                // is returned.
                return DataResult(createRequestErrorResult(response), null)
            }
        } while (needListen)
        // All shows are wrapped as one complete page with both counts set to the list size before
        // transformToTvShow maps them.
        return DataResult(RequestStatus.SUCCESS,
                          ContentResponse(null, null, true, null, true, tvShows, tvShows.size, tvShows.size).transformToTvShow())
    }

    /**
     * Sends the acceptance with the flag true. Only the HTTP result decides success, the container
     * status is not read, and neither outcome carries data.
     */
    override suspend fun acceptToA(): DataResult<Unit> {
        val response = api.sendToAAnswer(ToAAccept(true))
        return if (response.raw().isSuccessful) {
            DataResult(
                    RequestStatus.SUCCESS,
                    null)
        } else {
            DataResult(
                    createRequestErrorResult(response),
                    null)
        }
    }

    /**
     * The reply is mapped with transformToCode. If the result is an ERROR, its internal error is
     * passed to checkForRiseReLoginFlagInCaseOfNoSession before the result is returned unchanged.
     */
    override suspend fun activateProfile(environmentDataId: String): DataResult<String> {
        val result = api.activateProfile(environmentDataId).transformToCode()
        ((result.requestStatus as? RequestStatus.ERROR)?.internalError)?.let { checkForRiseReLoginFlagInCaseOfNoSession(it) }
        return result
    }

    /**
     * Stores the stopped position of an episode, using the season endpoint when seasonId is given
     * and the seasonless one otherwise. Success requires the container status "OK", so a 200 reply
     * with any other status is an error. The error result carries Unit as its data.
     */
    override suspend fun addContinueWatchingEpisode(tvShowId: Int, seasonId: Int?, episodeId: Int, stoppedTime: Int): DataResult<Unit> {
        val response = if (seasonId != null) {
            val request = VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime)
            api.addContinueWatchingTvShowEpisodeWithSeason(tvShowId, seasonId, episodeId, request)
        } else {
            val request = VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime)
            api.addContinueWatchingTvShowEpisode(tvShowId, episodeId, request)
        }

        // A null body also counts as failure here, because its status compares as null.
        val isSuccessful = response.body()?.status == "OK"
        return if (isSuccessful) {
            DataResult.success(Unit)
        } else {
            DataResult(createRequestErrorResult(response), Unit)
        }
    }

    /**
     * Same rule as the episode variant: the container status "OK" means success. The success
     * result carries null data, while the error result carries Unit.
     */
    override suspend fun addContinueWatchingMovie(movieId: Int, stoppedTime: Int): DataResult<Unit> {
        val response = api.setStoppedTimeForMovie(movieId, VodContinueWatchingRequestBody(stopped_time_sec = stoppedTime))

        val isSuccessful = response.body()?.status == "OK"
        return if (isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), Unit)
        }
    }

    /**
     * Sets or clears the favourite flag of a channel. Only the HTTP result decides success and the
     * container status is not read. On success the data is Unit.
     */
    override suspend fun addRemoveFavoritesStateChannels(channelId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = channelId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateChannels(channelId, request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Radio counterpart of addRemoveFavoritesStateChannels with the same success rule and Unit
     * data. It is not an override of ApiGet.
     */
    suspend fun addRemoveFavoritesStateRadio(radioId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = radioId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateRadio(radioId, request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * TV show counterpart of the channel favourite call, with the same rule: an HTTP success gives
     * Unit data, and a failure gives an error built by createRequestErrorResult.
     */
    override suspend fun addRemoveFavoritesStateTvShow(tvShowId: Int, favoritesState: Boolean): DataResult<Any> {
        val request = FavoriteBaseTypeRequestBody(interEntityId = tvShowId, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesStateTvShow(tvShowId, request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * watchedState may be null and is passed through as isWatched. On success the data is null
     * here, unlike the channel, radio and TV show variants, which return Unit.
     */
    override suspend fun addRemoveFavoritesWatchedStateMovie(
        movieId: Int,
        favoritesState: Boolean,
        watchedState: Boolean?
    ): DataResult<Any> {
        val request = WatchedFavoriteMovieTypeRequestBody(interEntityId = movieId, isWatched = watchedState, isFavorite = favoritesState)

        val response = api.addRemoveFavoritesWatchedStateMovie(movieId, request)

        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Success requires the container status "OK", whatever the HTTP code. Otherwise the error body
     * is parsed with apiGson, and its errorCode is both reported as the server code and converted
     * together with the HTTP code.
     */
    override suspend fun cancelQRrScanningAwaiting(deviceId: String, qrToken: String): DataResult<Any> {
        val response = api.cancelQRScanningAwaiting(deviceId, qrToken)
        val body = response.body()
        val errorBody = response.errorBody()
        if (body?.status == "OK") return DataResult(RequestStatus.SUCCESS, null)

        // The error payload is read from the raw error body; parse failures yield no container
        val container = try {
            apiGson.fromJson(
                errorBody?.string(),
                object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type
            ) as PayloadContainerResponse<ResponseBody>?
        } catch (ex: Exception) {
            null
        }

        return DataResult(
            RequestStatus.ERROR(
                response.raw().message ?: "",
                null,
                response.raw().code.toString(),
                container?.errorCode,
                InternalErrorConvert.convertNewType(
                    response.raw().code.toString(),
                    container?.errorCode
                )
            ),
            null
        )
    }

    /**
     * Forwards the current password, the new one and the log-out flag from the DTO. Only the HTTP
     * result decides success.
     */
    override suspend fun changePassword(login: String, dto: ChangePasswordDto): DataResult<Any> {
        val request = ChangePasswordRequest(dto.password, dto.newPassword, dto.isNeedLogOut)
        val response = api.changeSubscriberPassword(login, request)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        if (rawResponse.isSuccessful) return DataResult(RequestStatus.SUCCESS, null)

        // The error payload is read from the raw error body; parse failures yield no container
        val container = try {
            apiGson.fromJson(
                errorBody?.string(),
                object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type
            ) as PayloadContainerResponse<ResponseBody>?
        } catch (ex: Exception) {
            null
        }

        return DataResult(
            RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                rawResponse.code.toString(),
                container?.errorCode,
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    container?.errorCode
                )
            ),
            null
        )
    }

    /**
     * Only the HTTP result decides success. On failure the error body is parsed up to twice: the
     * first result supplies receivedServerErrorCode, and the second attempt, made only when the
     * first gave null, feeds the internal error conversion.
     */
    override suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<*> {
        val result = api.changeSubscriberUsername(subscriberId, ChangeUsernameRequest(dto.username))
        val rawResp = result.raw()
        val errorBody = result.errorBody()
        if (rawResp.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorResult: PayloadContainerResponse<ResponseBody>? = null
            try {
                errorResult = apiGson.fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
            } catch (ex: Exception) {
            }
            // Starts as the first parse, so convertNewType sees that result when no second attempt
            // is needed.
            var errorResultRetry = errorResult
            if (errorResult == null) {
                try {
                    errorResultRetry = apiGson.fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
                } catch (ex: Exception) {
                }
            }

            val internalError = InternalErrorConvert.convertNewType(rawResp.code.toString(), errorResultRetry?.errorCode)
            val errorRequest = RequestStatus.ERROR(rawResp.message ?: "", null, receivedHTTPErrorCode = rawResp.code.toString(), receivedServerErrorCode = errorResult?.errorCode, internalError = internalError)
            return DataResult(errorRequest, null)
        }
    }

    /**
     * Missing subscriber fields are sent as empty strings, and the last request flag is always
     * true. On status "OK", the payload's status value is mapped with getRegisterStatusByValue.
     * Any other outcome still returns a register status read from the error body, next to an ERROR
     * whose receivedServerErrorCode is always null.
     */
    override suspend fun checkRegisterStatus(
        authKey: String,
        id: String,
        subscriber: Subscriber?,
        email: String,
        code: String,
    ): DataResult<RegisterStatus?> {
        val data = CheckRegisterRequestBody(code, email, subscriber?.username ?: "", subscriber?.password ?: "", subscriber?.email ?: "", true)
        val result = api.checkRegisterState(authKey, id, data)
        val rawResp = result.raw()
        val errorBody = result.errorBody()
        if (result.body()?.status == "OK") {
            val status = (result.body()?.payload as RegisterStatusResponse?)?.status
            return DataResult.success(getRegisterStatusByValue(status))
        } else {
            // First parse of the error body. Its payload status becomes the data of the error
            // result.
            var payloadContainerSuccess: PayloadContainerResponse<RegisterStatusResponse>? = null
            try {
                payloadContainerSuccess = Gson()
                    .fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<RegisterStatusResponse>>() {}.type)
            } catch (ex: Exception) {
            }

            var errorResult: PayloadContainerResponse<RegisterStatusResponse>? = null
            try {
                // Reuses the first parse when it worked and otherwise reads the error body again.
                // Only this value's errorCode goes into the conversion.
                errorResult = payloadContainerSuccess ?: Gson().fromJson<PayloadContainerResponse<RegisterStatusResponse>>(errorBody?.string(), object : TypeToken<PayloadContainerResponse<RegisterStatusResponse>>() {}.type)
            } catch (ex: Exception) {
            }

            val internalError =
                InternalErrorConvert.convertNewType(
                    rawResp.code.toString(),
                    errorResult?.errorCode
                )
            val errorRequest = RequestStatus.ERROR(rawResp.message ?: "", null, receivedHTTPErrorCode = rawResp.code.toString(), receivedServerErrorCode = null, internalError = internalError)
            return DataResult(errorRequest, getRegisterStatusByValue(payloadContainerSuccess?.payload?.status))
        }
    }

    /**
     * The code is passed as its own argument to the Api call, and the new password and the
     * subscriber id go in the body. Only the HTTP result decides success. Errors follow
     * changeUsername: the first parse gives the server code, and the retry is used only for the
     * converted error.
     */
    override suspend fun confirmResetPasswordCode(code: String, password: String, subscriberId: String): DataResult<*> {
        val result = api.confirmResetPasswordCode(code, ConfirmResetPasswordRequestBody(password, subscriberId))
        val rawResp = result.raw()
        val errorBody = result.errorBody()
        if (rawResp.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorResult: PayloadContainerResponse<ResponseBody>? = null
            try {
                errorResult = apiGson
                    .fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
            } catch (ex: Exception) {
            }
            var errorResultRetry = errorResult
            if (errorResult == null) {
                try {
                    errorResultRetry = apiGson.fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
                } catch (ex: Exception) {
                }
            }

            val internalError = InternalErrorConvert.convertNewType(rawResp.code.toString(), errorResultRetry?.errorCode)
            val errorRequest = RequestStatus.ERROR(rawResp.message ?: "", null, receivedHTTPErrorCode = rawResp.code.toString(), receivedServerErrorCode = errorResult?.errorCode, internalError = internalError)
            return DataResult(errorRequest, null)
        }
    }

    //------------------------------continue session-----------------------------------------

    override suspend fun continueSession(): DataResult<Unit> {
        // Only the HTTP result decides success, and neither outcome carries data.
        val response = api.continueSession()
        val rawResponse = response.raw()
        return if (rawResponse.isSuccessful) DataResult(RequestStatus.SUCCESS, null) else DataResult(createRequestErrorResult(response), null)
    }

    /**
     * Not an override of ApiGet. Success needs both status "OK" and a non-null payload id. An OK
     * reply without an id is turned into an error by createRequestErrorResult, which for HTTP 200
     * takes the container's message and errorCode.
     */
    suspend fun createFirstProfile(name: String): DataResult<IdDTO> {
        val response = api.createFirstProfile(ProfileEntityResponse(name))
        // Success only when the server answered OK and returned the new profile id
        if (response.body()?.status == "OK" && response.body()?.payload?.id != null) {
            return DataResult(RequestStatus.SUCCESS, IdDTO(response.body()?.payload?.id!!))
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * Calls the same createFirstProfile endpoint, sending providerId where createFirstProfile
     * sends the name, and maps the reply with transformToProfile. An ERROR result is also passed
     * to the re-login check.
     */
    override suspend fun createProfile(providerId: String): DataResult<Profile> {
        val response = api.createFirstProfile(ProfileEntityResponse(providerId))
        return response.transformToProfile().apply {
            if (this.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((this.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    /**
     * The reply is mapped with transformToCode, and an ERROR result's internal error goes to the
     * re-login check before it is returned.
     */
    override suspend fun deleteProfile(profileId: String): DataResult<String> {
        val response = api.deleteProfile(profileId)
        return response.transformToCode().apply {
            if (this.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((this.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    /**
     * One call passing the pattern and the argument 100. A successful HTTP reply is handed to
     * transformToGlobSearchData, with no status check in this method.
     */
    override suspend fun doGlobalSearAll(searchPattern: String): DataResult<GlobalSearchDTO> {
        val response = api.doGlobalSearchAll(searchPattern, 100)

        return if (response.raw().isSuccessful) response.transformToGlobSearchData() else {
            val body: PayloadContainerResponse<GlobalSearchResponse>? = try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, GlobalSearchResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            // The first parse supplies the server code. This value falls back to a second parse
            // only when the first gave null, and it supplies the code for the conversion.
            val errorBody: PayloadContainerResponse<GlobalSearchResponse>? = body ?: try {
                Gson().fromJson(response.errorBody()?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, GlobalSearchResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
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

    /**
     * Builds the request from the device data and the requested width and height, and sends
     * session_id separately. A successful HTTP reply goes to transformToQRData. Failures are
     * handled like doGlobalSearAll: the first parse gives the server code, and a second parse,
     * made only when the first is null, gives the converted error.
     */
    override suspend fun generateQrCode(
        session_id: String,
        device_id: String,
        id: String?,
        app_version: String,
        platform: String,
        width: Int,
        height: Int
    ): DataResult<QRCodeDataDTO> {
        val body = QrCodeGenerateDTORequest(device_id, id, app_version, platform, width, height)

        val response: Response<PayloadContainerResponse<QrCodeEntityResponse>> = api.generateQrCode(session_id, body)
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
        // The system featured rows name no resource of their own: they read the carousels of
        // every type.
        val response = if (resource.isEmpty()) api.getAllCarouselsFeatured(null) else api.getCustomFeatured(resource)

        // The status comparison is case-sensitive, and a null body or status counts as failure.
        return if (response.body()?.status.equals("OK", false)) {
            val destinationList = arrayListOf<FeaturesContentDTO>()
            @Suppress("UNCHECKED_CAST")
            val list = response.body()?.payload as List<FeaturedCarouselsResponse>?
            list?.forEach { destinationList.add(it.transformToFeaturedCarouselContentEntities()) }
            // A null payload still counts as success, with an empty list. Otherwise each carousel
            // is mapped by transformToFeaturedCarouselContentEntities, keeping the server's order.
            if (list != null) DataResult.success(destinationList) else return DataResult.success(emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Like getAllCarouselsFeatured, but it always calls getCustomFeatured, even when the resource
     * is empty after its leading slash is dropped.
     */
    override suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<out List<FeaturesContentDTO>> {
        val resourceUpdated = dropSlashIfNeed(resource)
        val response = api.getCustomFeatured(resourceUpdated)

        return if (response.body()?.status.equals("OK", false)) {
            val destinationList = arrayListOf<FeaturesContentDTO>()
            @Suppress("UNCHECKED_CAST")
            val list = response.body()?.payload as List<FeaturedCarouselsResponse>?
            list?.forEach { destinationList.add(it.transformToFeaturedCarouselContentEntities()) }
            if (list != null) DataResult.success(destinationList) else return DataResult.success(emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Status "OK" gives the payload cast to AnnouncementList, which may be null. Any other status
     * goes to createRequestErrorResult.
     */
    override suspend fun getAnnouncement(): DataResult<AnnouncementList> {
        val response = api.getAnnouncements()

        return if (response.body()?.status.equals("OK", false)) {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload as AnnouncementList?)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }

    }

    /**
     * Needs both an HTTP success and status "OK". Any other outcome, or a null payload, returns
     * null without error details.
     */
    override suspend fun getAppearanceData(host: String): AppearanceData? {
        val response = api.getAppearance(host)
        if (response.raw().isSuccessful && response.body()?.status.equals("OK", false)) {
            return response.body()?.payload?.transform()
        }
        return null
    }

    /**
     * A null payload becomes an empty list with SUCCESS. Otherwise each catch-up payload is mapped
     * with transform, in order.
     */
    override suspend fun getAvailableCathupsForPackage(): DataResult<out List<Catchup>> {
        val response = api.getAllAvailableCathupsForPackage()

        return if (response.body()?.status.equals("OK", false)) {
            @Suppress("UNCHECKED_CAST")
            (response.body()?.payload as List<CatchupPayload>?)?.map {
                it.transform()
            }?.let {
                DataResult(RequestStatus.SUCCESS, it)
            }
                    ?: DataResult(RequestStatus.SUCCESS, emptyList())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Puts every banner bundle of every payload entry into one list, in order. The auto-scroll
     * flag and interval are overwritten by each entry, so the last entry wins. An empty or null
     * payload gives false and 0. Example: entries A (2 bundles, enabled, 5) and B (1 bundle,
     * disabled, 8) give 3 banners, false and 8.
     */
    override suspend fun getBanners(): DataResult<BannersNetResult> {

        val response = api.getBanners()

        return if (response.body()?.status.equals("OK", false)) {
            val list = ArrayList<BannersContentEntity>()
            var enabled = false
            var every: Int = 0

            response.body()?.payload?.forEach { banners ->
                banners.bannerBundles.forEach { banner ->
                    list.add(banner.transformToBannersContentEntities())
                }
                enabled = banners.autoScrollEnabled
                every = banners.autoScrollIn
            }
            return DataResult(RequestStatus.SUCCESS, BannersNetResult(enabled, every, list))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Requests one page of a channel bundle. Success needs both an HTTP success and status "OK".
     * If loadTotalElements is set and the page is neither flagged last nor counted, the remaining
     * pages are fetched through crutchLoadingTotalItemsForPaging and returned as one page.
     * Otherwise the single page is mapped with transformToChannels(false).
     */
    override suspend fun getBundleContentForChannels(
        page: Int,
        pageSize: Int,
        bundleId: Int,
        loadTotalElements: Boolean,
    ): DataResult<Content<BaseChannel>> {

        val response = api.getBundleContentForChannels(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))

        return if (response.isSuccessful && response.body()?.status.equals("OK", false)) {
            val payload = if (loadTotalElements && response.body()?.payload?.last != true && response.body()?.payload?.totalElements == null) {
                // the server sent no total count, so it is loaded separately
                crutchLoadingTotalItemsForPaging(response.body()?.payload) {
                    // The lambda repeats the request for the given page with the same bundle and page size.
                    api.getBundleContentForChannels(bundleId.toString(), formBasePagingQueryMap(it, pageSize, null, null, null, true)).body()?.payload
                }
            } else {
                response.body()?.payload
            }

            DataResult(RequestStatus.SUCCESS, payload?.transformToChannels(false))
        } else {
            val body = response.body()
            // HTTP success with a non-OK status: the received body is the error source, and the
            // error body is parsed only when that body is null.
            if (response.isSuccessful && body?.status.equals("OK", false).not()) {
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse<*>>? = body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), body?.errorCode, internalError)
                DataResult(error, null)
            } else {
                // HTTP failure: the error body is parsed for the server code, and parsed again for
                // the converted error only when the first attempt gave null.
                val parsedErrorBody: PayloadContainerResponse<ContentResponse<*>>? = try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse<*>>? = parsedErrorBody ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }

                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), parsedErrorBody?.errorCode, internalError)
                DataResult(error, null)
            }
        }
    }

    /**
     * Same flow as getBundleContentForChannels, for movies. The difference is that the remaining
     * pages are always loaded when the first page is neither flagged last nor counted, because
     * there is no loadTotalElements switch.
     */
    override suspend fun getBundleContentForMovies(
        page: Int,
        pageSize: Int,
        bundleId: Int,
        extra: Int, // not used by this request
    ): DataResult<Content<Movie>> {
        val response = api.getBundleContentForMovies(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))

        return if (response.isSuccessful && response.body()?.status.equals("OK", false)) {
            val payload = if (response.body()?.payload?.last != true && response.body()?.payload?.totalElements == null) {
                // the server sent no total count, so it is loaded separately
                crutchLoadingTotalItemsForPaging(response.body()?.payload) {
                    api.getBundleContentForMovies(bundleId.toString(), formBasePagingQueryMap(it, pageSize, null, null, null, true)).body()?.payload
                }
            } else {
                response.body()?.payload
            }

            DataResult(RequestStatus.SUCCESS, payload?.transformToMovies(false))
        } else {
            val body = response.body()
            if (response.isSuccessful && body?.status.equals("OK", false).not()) {
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse<*>>? = body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), body?.errorCode, internalError)
                DataResult(error, null)
            } else {
                val parsedErrorBody: PayloadContainerResponse<ContentResponse<*>>? = try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse<*>>? = parsedErrorBody ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }

                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), parsedErrorBody?.errorCode, internalError)
                DataResult(error, null)
            }
        }
    }

    /**
     * Read from ApiProvider, not from this class's api field.
     */
    override fun getCurrentServerHost(): String {
        return ApiProvider.getServerHost()
    }

    /**
     * Also read from ApiProvider rather than from the api field.
     */
    override fun getCurrentServerUrl(): URL {
        return ApiProvider.getServerUrl()
    }

    /**
     * Loads one page of a TV show bundle, using pageOffset as the page number. A page with no last
     * flag and no total count is merged with the following pages through
     * crutchLoadingTotalItemsForPaging.
     */
    override suspend fun getBundleContentItemsForTvShow(pageOffset: Int, pageSize: Int, bundleId: Int, totalElements: Int): DataResult<Content<TvShow>> {
        val dataResult: DataResult<Content<TvShow>>

        val queryMap = formBasePagingQueryMap(pageOffset, pageSize, null, null, null, true)
        val response = api.getBundleContentForTvShows(bundleId.toString(), queryMap)
        val payload = response.body()
        if (response.isSuccessful && payload?.status == "OK") {
            if (payload?.payload?.last != true && payload?.payload?.totalElements == null) {
                // No total count in the response: it is taken from the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(payload?.payload) {
                    api.getBundleContentForTvShows(bundleId.toString(), formBasePagingQueryMap(it, pageSize, null, null, null, true)).body()?.payload
                }
                return DataResult(RequestStatus.SUCCESS, crutchResult.transformToTvShow(false))
            }
            // The server's count is replaced by the caller's totalElements before mapping.
            // Example: a server total of 40 and an argument of 55 give 55.
            payload?.payload?.totalElements = totalElements
            dataResult = DataResult(RequestStatus.SUCCESS, payload?.payload?.transformToTvShow(false))
        } else {
            val errorResponse = response.raw()
            val mes = errorResponse.message
            val code = errorResponse.code
            val body = response.errorBody()

            // A successful call with a non-OK status uses the received body for the server code. A
            // failed call parses the error body instead.
            val errorPayload: PayloadContainerResponse<ContentResponse<*>?>? = if (response.isSuccessful) {
                payload
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (err: Exception) {
                    null
                }
            }
            // The converted error falls back to a second parse only when errorPayload is null.
            val codePayload: PayloadContainerResponse<ContentResponse<*>?>? = errorPayload ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (err: Exception) {
                null
            }
            dataResult = DataResult(
                RequestStatus.ERROR(mes
                    ?: "", null, code.toString(), errorPayload?.errorCode, InternalErrorConvert.convertNewType(code.toString(), codePayload?.errorCode)), null
            )
        }
        return dataResult
    }

    /**
     * Not an override of ApiGet. Passes the allCountries text straight to the endpoint and maps
     * the reply with transformToCountries, which decides both the status and the map.
     */
    suspend fun getCountries(allCountries: String): DataResult<HashMap<String, String>> {
        return api.getCountries(allCountries).transformToCountries()
    }

    /**
     * Loads a bundle row from its resource path, and sends paging parameters only when the row is
     * paged. With isAutoLoadAllPages set and neither a last flag nor a total count, the remaining
     * pages are merged. The transform always receives data.paged.
     */
    override suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, isAutoLoadAllPages: Boolean): DataResult<Content<BundleItem>> {
        var dataResult: DataResult<Content<BundleItem>>
        val request = dropSlashIfNeed(data.resource)
        val queryMap = formBasePagingQueryMap(model.page, model.count, paged = data.paged)

        val response = api.getCustomBundlesData(request, queryMap)
        val payload = response.body()
        if (response.isSuccessful && payload?.status == "OK") {

            if (isAutoLoadAllPages && payload?.payload?.last != true && payload?.payload?.totalElements == null) {
                // No total count in the response: it is taken from the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(payload?.payload) {
                    // The retry lambda rebuilds the first request's query for the given page.
                    api.getCustomBundlesData(request, formBasePagingQueryMap(it, model.count, paged = data.paged)).body()?.payload
                }
                return DataResult(RequestStatus.SUCCESS, crutchResult.transformToBundles(data.paged))
            }

            val item = payload?.payload?.transformToBundles(data.paged)
            dataResult = DataResult(RequestStatus.SUCCESS, item)

        } else {

            val errorResponse = response.raw()
            val mes = errorResponse.message
            val code = errorResponse.code
            val body = response.errorBody()

            val errorPayload: PayloadContainerResponse<ContentResponse<*>?>? = if (response.isSuccessful) {
                payload
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (err: Exception) {
                    null
                }
            }
            val codePayload: PayloadContainerResponse<ContentResponse<*>?>? = errorPayload ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (err: Exception) {
                null
            }
            dataResult = DataResult(
                RequestStatus.ERROR(mes
                    ?: "", null, code.toString(), errorPayload?.errorCode, InternalErrorConvert.convertNewType(code.toString(), codePayload?.errorCode)), null
            )
        }

        return dataResult

    }

    /**
     * Loads the channels of a custom row. isLastMode works like isAutoLoadAllPages in
     * getCustomBundlesData: it allows the remaining pages to be merged when the first page has no
     * last flag and no total.
     */
    override suspend fun getCustomChannelsData(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<BaseChannel>> {
        val resource = dropSlashIfNeed(customData.resource)
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomChannelsData(resource, map)
        val apiResponse = result.body()

        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            return if (isLastMode && apiResponse?.payload?.last != true && apiResponse?.payload?.totalElements == null) {
                // The server sent no total count, so it is loaded through the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(apiResponse?.payload) {
                    // Requests the given page with the same count and paging flag, e.g.
                    // after page 2 of 20 items it asks for page 3.
                    api.getCustomChannelsData(resource, formBasePagingQueryMap(it, model.count, paged = customData.paged)).body()?.payload
                }

                DataResult(RequestStatus.SUCCESS, crutchResult.transformToChannels(customData.paged))
            } else
                DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { it.transformToChannels(customData.paged) })
        } else {
            val rawResponse = result.raw()
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                apiResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            return DataResult(RequestStatus.ERROR(szMessage ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = responseContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

    /**
     * Live event counterpart of getCustomChannelsData, with the same paging, merge and error
     * rules. Both transforms receive customData.paged.
     */
    override suspend fun getCustomLiveEvents(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<LiveEvent>> {
        val resource = dropSlashIfNeed(customData.resource)
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomLiveEventsData(resource, map)
        val apiResponse = result.body()

        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            return if (isLastMode && apiResponse?.payload?.last != true && apiResponse?.payload?.totalElements == null) {
                // The server sent no total count, so it is loaded through the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(apiResponse?.payload) {
                    api.getCustomLiveEventsData(resource, formBasePagingQueryMap(it, model.count, paged = customData.paged)).body()?.payload
                }

                DataResult(RequestStatus.SUCCESS, crutchResult.transformToLiveEvents(customData.paged))
            } else
                DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { it.transformToLiveEvents(customData.paged) })
        } else {
            val rawResponse = result.raw()
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                apiResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            return DataResult(RequestStatus.ERROR(szMessage ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = responseContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

    /**
     * Movie row loader without the page merge: only the requested page is returned, mapped with
     * transformToMovies(customData.paged).
     */
    override suspend fun getCustomMoviesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<Movie>> {
        val map = formBasePagingQueryMap(model.page, model.count, paged = customData.paged)
        val result = api.getCustomMovieData(dropSlashIfNeed(customData.resource), map)
        val apiResponse = result.body()

        if (result.isSuccessful && apiResponse?.status.equals("OK", ignoreCase = false)) {
            return DataResult(RequestStatus.SUCCESS, apiResponse?.payload?.let { it.transformToMovies(customData.paged) })
        } else {
            val rawResponse = result.raw()
            val isSuccessful = rawResponse.isSuccessful
            val szMessage = rawResponse.message
            val code = rawResponse.code
            val errorBody = result.errorBody()

            // The server error comes from the body (or the parsed error body); the converted error
            // falls back to another read of the error body
            val responseContainer: PayloadContainerResponse<*>? = if (isSuccessful && !apiResponse?.status.equals("OK", ignoreCase = false)) {
                apiResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorContainer: PayloadContainerResponse<*>? = responseContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            return DataResult(RequestStatus.ERROR(szMessage ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = responseContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), errorContainer?.errorCode)), null)
        }
    }

    /**
     * Requests the programmes for the given ids between from and to, then turns each payload entry
     * into a BaseEpgProgrammeListWrapper that carries the entry's key. DateFormatUtils turns start
     * and stop into milliseconds. Missing or unparsable times become 0, and missing text fields
     * become empty strings.
     */
    override suspend fun getEpgProgrammes(
        ids: List<String>,
        from: String,
        to: String,
    ): DataResult<List<BaseEpgProgrammeListWrapper>> {
        val response = api.getEPG(EpgRequest(from, to, ids))
        // If from cannot be parsed, the lower bound is 0, so no programme is filtered out.
        val fromTime = DateFormatUtils.programmeTimeFromString(from) ?: 0L
        // Success here depends only on the container status, not on the HTTP code.
        if ("OK".equals(response.body()?.status)) {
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
                        // Drops programmes that start before from. Example: from 18:00 keeps
                        // starts at 18:00 and 19:30, but drops one that starts at 17:30 even if it
                        // runs until 18:30. A programme without a start time gets 0 and is dropped
                        // unless the bound is also 0.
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

    /**
     * Returns a FeaturesDataDto in every case. A successful HTTP reply without an errorCode has
     * its payload flags copied, and each missing flag reads as false. An errorCode in a successful
     * reply, or an HTTP failure, gives an ERROR with a DTO where every feature is off except
     * appearance customisation, which still comes from the received payload.
     */
    override suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto> {
        val response = api.getFeaturesInformation(domain)
        return if (response.isSuccessful) {
            // Failure is marked by the body's errorCode here, not by its status.
            if (response.body()?.errorCode != null) {
                // The body cannot be null in this branch because its errorCode was just read, so
                // the error body parse is only a fallback.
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
                DataResult(RequestStatus.ERROR(message = response.message() ?: "", throwable = null, receivedHTTPErrorCode = response.code().toString(), receivedServerErrorCode = response.body()?.errorCode, internalError = InternalErrorConvert.convertNewType(
                            response.code().toString(),
                            errorFromBody?.errorCode,
                        )), FeaturesDataDto(
                        isRegistrationEnabled = false,
                        isResetPasswordEnabled = false,
                        isGuestModeEnabled = false,
                        isSignInByQrCodeEnabled = false,
                        isSignInWithPhoneEnabled = false,
                        countryOfLocation = null,
                        isPartnersProgramEnabled = false,
                        isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                    ))
            } else {
                DataResult(RequestStatus.SUCCESS, FeaturesDataDto(
                        isRegistrationEnabled = response.body()?.payload?.isRegistrationEnabled == true,
                        isResetPasswordEnabled = response.body()?.payload?.isResetPasswordEnabled == true,
                        isGuestModeEnabled = response.body()?.payload?.isGuestModeEnabled == true,
                        isSignInByQrCodeEnabled = response.body()?.payload?.isSignInByQrCodeEnabled == true,
                        isSignInWithPhoneEnabled = response.body()?.payload?.isSignInWithPhoneEnabled == true,
                        countryOfLocation = response.body()?.payload?.countryLocation?.country,
                        isPartnersProgramEnabled = response.body()?.payload?.isPartnersProgramEnabled == true,
                        isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                    ))
            }
        } else {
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

            DataResult(RequestStatus.ERROR(message = response.message() ?: "", throwable = null, receivedHTTPErrorCode = response.code().toString(), receivedServerErrorCode = errorFromBody?.errorCode, internalError = InternalErrorConvert.convertNewType(
                        response.code().toString(),
                        errorForStatus?.errorCode,
                    )), FeaturesDataDto(
                    isRegistrationEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnabled = false,
                    isSignInByQrCodeEnabled = false,
                    isSignInWithPhoneEnabled = false,
                    countryOfLocation = null,
                    isPartnersProgramEnabled = false,
                    isAppearanceCustomizationEnabled = response.body()?.payload?.isAppearanceCustomizationEnabled == true,
                ))
        }
    }

    /**
     * Not an override of ApiGet. The whole result, errors included, comes from transformToConfig.
     */
    suspend fun getFingerPrintConfig(): DataResult<FingerPrintConfig?> {
        val response = api.getFingerPrintConfig()
        return response.transformToConfig()
    }

    /**
     * An HTTP success is handed to transformToI18nBundle, which decides the data. A failure
     * becomes createRequestErrorResult's error with null data.
     */
    override suspend fun getI18n(locale: String, timeStamp: String): DataResult<I18nBundle?> {
        val response = api.getI18n(locale, timeStamp)
        return if (response.isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult<I18nBundle?>(createRequestErrorResult(response))
        }
    }

    /**
     * An HTTP success is handed to transformToLocalesList. A failure returns the error with no
     * data.
     */
    override suspend fun getI18nLanguages(timeStamp: String): DataResult<List<Locale>> {
        val response = api.getI18nLanguages(timeStamp)
        return if (response.isSuccessful) {
            transformToLocalesList(response)
        } else {
            DataResult(createRequestErrorResult(response))
        }
    }

    /**
     * Not an override of ApiGet. Same as getI18n without the timestamp argument.
     */
    suspend fun getI18nNoTimeStamp(locale: String): DataResult<I18nBundle?> {
        val response = api.getI18nNoTimeStamp(locale)
        return if (response.isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult<I18nBundle?>(createRequestErrorResult(response))
        }
    }

    //I18N TRANSLATION
    suspend fun getI18nTranslations(
            section: String,
            language: String,
    ): DataResult<I18n> {
        // Not an override of ApiGet. A successful HTTP reply is mapped by transformToI18n with the
        // requested language.
        val response = api.getI18nTranslations(section, language)
        return if (response.raw().isSuccessful) response.transformToI18n(language)
        else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Loads library channels. sort and filter travel as rented and purchased through
     * formLibraryQueryMap, and limit travels as count. Success needs both an HTTP success and
     * status "OK". A page with no last flag and no total is merged with the following pages.
     */
    override suspend fun getLibraryItemsForChannels(page: Int, limit: Int, sort: Boolean, filter: Boolean,
    ): DataResult<Content<BaseChannel>> {
        val map = formLibraryQueryMap(page, limit, sort, filter)
        val response = api.getLibraryItemsForChannels(map)
        val rawResponse = response.raw()
        val responseBody = response.body()
        return if (rawResponse.isSuccessful && responseBody?.status.equals("OK")) {
            // The payload has no total count and is not the last page: load the total for paging
            if (responseBody?.payload?.last != true && responseBody?.payload?.totalElements == null) {
                // The first page's payload goes to the helper with a lambda that requests the
                // following pages, and the helper's result replaces that payload in the returned data.
                val crutchResult = crutchLoadingTotalItemsForPaging(responseBody?.payload) {
                    // Builds a fresh map on every call, with the given page and the original
                    // size and flags.
                    api.getLibraryItemsForChannels(formLibraryQueryMap(it, limit, sort, filter)).body()?.payload
                }
                DataResult(RequestStatus.SUCCESS, crutchResult.transformToChannels(false))
            } else {
                DataResult(RequestStatus.SUCCESS, responseBody?.payload?.transformToChannels(false))
            }
        } else {
            val errorBody = response.errorBody()
            // A successful call carries the error in its body, a failed one in the error body
            var errorResponseBody: PayloadContainerResponse<*>? = null
            if (rawResponse.isSuccessful) {
                errorResponseBody = responseBody
            } else {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    errorResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            }
            // The second parse happens only when errorResponseBody is null. Otherwise the first
            // result is reused for the conversion.
            var alternateResponseBody: PayloadContainerResponse<*>? = null
            if (errorResponseBody == null) {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    alternateResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            } else alternateResponseBody = errorResponseBody
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), alternateResponseBody?.errorCode)

            DataResult(RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponseBody?.errorCode,
                    internalErrorResult), null)
        }
    }

    /**
     * Movie counterpart of getLibraryItemsForChannels, with the same query, merge and error
     * handling.
     */
    override suspend fun getLibraryItemsForMovies(page: Int, limit: Int, sort: Boolean, filter: Boolean,
    ): DataResult<Content<Movie>> {
        val map = formLibraryQueryMap(page, limit, sort, filter)
        val response = api.getLibraryItemsForMovies(map)
        val rawResponse = response.raw()
        val responseBody = response.body()
        return if (rawResponse.isSuccessful && responseBody?.status.equals("OK")) {
            // The payload has no total count and is not the last page: load the total for paging
            if (responseBody?.payload?.last != true && responseBody?.payload?.totalElements == null) {
                // Same paging path as for channels, with the movie query.
                val crutchResult = crutchLoadingTotalItemsForPaging(responseBody?.payload) {
                    api.getLibraryItemsForMovies(formLibraryQueryMap(it, limit, sort, filter)).body()?.payload
                }
                DataResult(RequestStatus.SUCCESS, crutchResult.transformToMovies(false))
            } else {
                DataResult(RequestStatus.SUCCESS, responseBody?.payload?.transformToMovies(false))
            }
        } else {
            val errorBody = response.errorBody()
            // A successful call carries the error in its body, a failed one in the error body
            var errorResponseBody: PayloadContainerResponse<*>? = null
            if (rawResponse.isSuccessful) {
                errorResponseBody = responseBody
            } else {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    errorResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            }
            var alternateResponseBody: PayloadContainerResponse<*>? = null
            if (errorResponseBody == null) {
                try {
                    val type =
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java)
                                    .type
                    alternateResponseBody = Gson().fromJson(errorBody?.string(), type)
                } catch (e: Exception) {
                }
            } else alternateResponseBody = errorResponseBody
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), alternateResponseBody?.errorCode)

            DataResult(RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponseBody?.errorCode,
                    internalErrorResult), null)
        }
    }

    /**
     * The single page is returned when it is flagged last or carries a total. A null payload, or
     * one that has neither, goes through the merge helper, which returns an empty complete page
     * for a null start. isRefresh and isLoadMore arrive as rented and purchased.
     */
    override suspend fun getLibraryItemsForTvShows(page: Int, size: Int, isRefresh: Boolean, isLoadMore: Boolean): DataResult<Content<TvShow>> {
        val response = api.getLibraryItemsForTvShow(formLibraryQueryMap(page, size, isRefresh, isLoadMore))

        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            val contentResponse = response.body()?.payload
            if (contentResponse != null && (contentResponse.last == true || contentResponse.totalElements != null)) {
                DataResult(RequestStatus.SUCCESS, contentResponse.let { it.transformToTvShow(false) })
            } else {
                // the server gave no total count, so it is loaded separately for paging
                val crutchResult = crutchLoadingTotalItemsForPaging(contentResponse) {
                    // The fallback request asks for the given page with the same size and flags
                    // as the first call.
                    api.getLibraryItemsForTvShow(formLibraryQueryMap(it, size, isRefresh, isLoadMore)).body()?.payload
                }
                DataResult(RequestStatus.SUCCESS, crutchResult.transformToTvShow(false))
            }
        } else {
            val rawResponse = response.raw()
            // A successful call with a non-OK status supplies its own body. A failed call parses
            // the error body.
            val payloadResponse: PayloadContainerResponse<ContentResponse<*>>? = if (rawResponse.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(response.errorBody()?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorResponse: PayloadContainerResponse<ContentResponse<*>>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }

    override suspend fun getLiveEventUrl(id: Int, startTime: Long, rewindType: RewindType?): DataResult<LiveEventUrl> {

        // Every rewind type sends startTime. Only REWIND, DVR and TIMESHIFT add their own flag.
        // No type (the live address) sends an empty map.
        val pairMap = mutableMapOf<String, String>().apply {
            if (rewindType == RewindType.OldRewind) {
                this["startTime"] = startTime.toString()
            } else if (rewindType == RewindType.REWIND) {
                this["startTime"] = startTime.toString()
                this["rewind"] = "true"
            } else if (rewindType == RewindType.DVR) {
                this["startTime"] = startTime.toString()
                this["dvr"] = "true"
            } else if (rewindType == RewindType.TIMESHIFT) {
                this["startTime"] = startTime.toString()
                this["timeshift"] = "true"
            }
        }

        // A 401 triggers one session refresh and a second request with the same map.
        val response = requestUrlWithRestoreSessionTry {
            api.getLiveEventUrl(id.toString(), pairMap)
        }
        // Success needs both an HTTP success and status "OK". The payload is mapped together with
        // the event id.
        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { it.transformToLiveEventUrl(id) })
        } else {
            val rawResponse = response.raw()
            val payloadResponse: PayloadContainerResponse<UrlResponse>? = if (rawResponse.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<UrlResponse>>(response.errorBody()?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type)
                } catch (e: Exception) {
                    null
                }
            }
            val errorResponse: PayloadContainerResponse<UrlResponse>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<UrlResponse>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            DataResult(RequestStatus.ERROR(rawResponse.message
                    ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }

    /**
     * With global search on and a non-empty search string, the cursor loop of
     * getLiveEventsFromGlobalSearch is used, and paging, sort and status are ignored. Otherwise
     * the library or the general endpoint is called with the same query map, where isAscending is
     * passed as the recorded argument. The transform receives !isLibrary, so library lists are
     * mapped with false.
     */
    override suspend fun getLiveEvents(
            page: Int,
            size: Int,
            isAscending: Boolean,
            sortBy: String,
            sortOrder: String,
            searchData: SearchData,
            isLibrary: Boolean,
            status: LiveEventStatus?
    ): DataResult<Content<LiveEvent>> {
        if (searchData.isGlobalSearch && !searchData.searchString.isNullOrEmpty()) {
            return getLiveEventsFromGlobalSearch(searchData.searchString ?: "")
        }

        val response = if (isLibrary) {
            api.getLibraryLiveEvents(formLiveEventsQueryMap(page, size, isAscending, sortBy, sortOrder, status, searchData.searchString
                    ?: ""))
        } else {
            api.getLiveEvents(formLiveEventsQueryMap(page, size, isAscending, sortBy, sortOrder, status, searchData.searchString
                    ?: ""))
        }
        return if (response.raw().isSuccessful && response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { it.transformToLiveEvents(!isLibrary) })
        } else {
            // On HTTP failure body() is null, so the error body is parsed for the conversion. The
            // server code comes only from a received body.
            val payloadResponse = response.body()
            val errorResponse: PayloadContainerResponse<ContentResponse<*>>? = payloadResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val rawResponse = response.raw()
            val internalError = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponse?.errorCode)
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    payloadResponse?.errorCode,
                    internalError), null)
        }
    }

    /**
     * Loads a page of home screen rows, always sending page and count. Success compares the
     * container status with STATUS_OK, and the payload is mapped with the rows transform.
     */
    override suspend fun getMainScreenRowsData(page: Int, count: Int): DataResult<Content<CustomData>> {
        val response = api.getMainScreenRows(formBasePagingQueryMap(page, count, null, null, null, true))
        if (response.isSuccessful &&
            response.body() is PayloadContainerResponse<*> &&
            (response.body() as PayloadContainerResponse<*>).status == STATUS_OK
        ) {
            return DataResult(
                RequestStatus.SUCCESS,
                ((response.body() as PayloadContainerResponse<*>).payload as ContentResponse<RowResponse>?)?.transform() as Content<CustomData>?
            )
        } else {
            // run on the raw response makes message, code and isSuccessful available without
            // qualification. The return inside run leaves the whole method.
            response.raw().run {
                val responseError = if (isSuccessful &&
                    (response.body() as PayloadContainerResponse<*>?)?.status != STATUS_OK
                ) {
                    (response.body() as PayloadContainerResponse<*>?)
                } else {
                    try {
                        val itemType = object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                        Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(response.errorBody()?.string(), itemType)
                    } catch (ex: Exception) {
                        null
                    }
                }
                // Falls back to parsing the error body again when no error response is available
                val internalError = responseError ?: try {
                    val itemType = object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(response.errorBody()?.string(), itemType)
                } catch (ex: Exception) {
                    null
                }
                return DataResult(
                    RequestStatus.ERROR(
                        message ?: "",
                        null,
                        code.toString(),
                        responseError?.errorCode,
                        InternalErrorConvert.convertNewType(code.toString(), internalError?.errorCode)
                    ),
                    null
                )
            }
        }
    }

    /**
     * paged is fixed to false, so the query map is always empty and the model's page and count are
     * not sent. The payload is a ContentResponseMixed of JsonArray items, which mixedDeserialize
     * decodes into BaseNameEntity values.
     */
    override suspend fun getMixedRowContent(rowData: CustomData, model: BaseRequestModel): DataResult<Content<BaseNameEntity>> {
        val response = api.getCustomMixedData(dropSlashIfNeed(rowData.resource), formBasePagingQueryMap(model.page, model.count, paged = false))

        if (response.isSuccessful &&
            response.body() is PayloadContainerResponse<*> &&
            (response.body() as PayloadContainerResponse<*>).status == STATUS_OK
        ) {
            return DataResult(
                RequestStatus.SUCCESS,
                ((response.body() as PayloadContainerResponse<*>).payload as ContentResponseMixed<JsonArray>?)?.mixedDeserialize()
            )
        } else {
            response.raw().run {
                val responseError = if (isSuccessful &&
                    (response.body() as PayloadContainerResponse<*>?)?.status != STATUS_OK
                ) {
                    response.body() as PayloadContainerResponse<*>?
                } else {
                    try {
                        val itemType = object : TypeToken<PayloadContainerResponse<ContentResponseMixed<*>>>() {}.type
                        Gson().fromJson<PayloadContainerResponse<ContentResponseMixed<*>>>(response.errorBody()?.string(), itemType)
                    } catch (ex: Exception) {
                        null
                    }
                }
                // Falls back to parsing the error body again when no error response is available
                val internalError = responseError ?: try {
                    val itemType = object : TypeToken<PayloadContainerResponse<ContentResponseMixed<*>>>() {}.type
                    Gson().fromJson<PayloadContainerResponse<ContentResponseMixed<*>>>(response.errorBody()?.string(), itemType)
                } catch (ex: Exception) {
                    null
                }
                return DataResult(
                    RequestStatus.ERROR(
                        message ?: "",
                        null,
                        code.toString(),
                        responseError?.errorCode,
                        InternalErrorConvert.convertNewType(code.toString(), internalError?.errorCode)
                    ),
                    null
                )
            }
        }
    }

    /**
     * Success needs a non-null body with status STATUS_OK, and a null payload gives an empty list.
     * A null body or any other status goes to createRequestErrorResult.
     */
    override suspend fun getMovieCategoryList(): DataResult<List<MovieCategory>> {
        val response = api.getMovieCategories()
        if (response.body() != null && response.body() is PayloadContainerResponse<*>) {
            val body = response.body() as PayloadContainerResponse<*>

            if (body.status == STATUS_OK) {
                val categoryList = (body.payload as MutableList<OnDemandCategoryResponse>?)?.map { it.transformToMovieCategory() } ?: emptyList()
                return DataResult(RequestStatus.SUCCESS, categoryList)
            }
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * With global search and a non-empty search string, the cursor loop of
     * getMoviesFromGlobalSearch is used and the other arguments are ignored. Otherwise every
     * argument is sent as text, "q" is added only for a non-empty search string, and
     * coreSystemProvider picks the V3 or V2 endpoint. Example: page "0", count "20", category "5",
     * no search gives page, categoryId, count and both only-* flags.
     */
    override suspend fun getMoviePage(
        page: String,
        count: String,
        categoryId: String,
        searchData: SearchData,
        onlyFavorites: Boolean,
        onlyRecommended: Boolean
    ): DataResult<Content<Movie>> {
        if (searchData.isGlobalSearch && searchData.searchString.isNullOrEmpty().not())
            return getMoviesFromGlobalSearch(searchData.searchString!!)

        val params = mutableMapOf<String, String>().apply {
            put("page", page)
            put("count", count)
            put("categoryId", categoryId)
            if (searchData.searchString.isNullOrEmpty().not())
                put("q", searchData.searchString!!)
            put("only-favorites", "$onlyFavorites")
            put("only-recommended", "$onlyRecommended")
        }
        SPlog.d("Search", " params $params")

        val response = if (coreSystemProvider.isApiVersionV3()) {
            api.getMovieList(params)
        } else {
            api.getMovieListV2(params)
        }

        // A null body, a body of another type or a status other than STATUS_OK all count as
        // failure.
        if (response.body() == null || response.body() !is PayloadContainerResponse<*>
            || (response.body() as PayloadContainerResponse<*>).status != STATUS_OK
        ) {
            return DataResult<Content<Movie>>(createRequestErrorResult(response), null)
        } else {
            val movies = ((response.body() as PayloadContainerResponse<*>).payload as ContentResponse<MovieContentItemResponse>?)?.transformToMovies()
            return DataResult(RequestStatus.SUCCESS, movies)
        }
    }

    /**
     * Goes through the 401 refresh-and-retry wrapper. Status "OK" without a payload still succeeds
     * and returns a MovieUrl with a null URL for the requested id.
     */
    override suspend fun getMovieTrailerUrl(id: Int): DataResult<MovieUrl> {
        val response = requestUrlWithRestoreSessionTry { api.getMovieTrailerUrl(id) }
        return if (response.body()?.status == "OK") {
            val urlResponse = response.body()?.payload as UrlResponse?
            val movie = urlResponse?.transformVod(id) ?: MovieUrl(null, id)
            DataResult(RequestStatus.SUCCESS, movie)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same as getMovieTrailerUrl, for the movie's own URL.
     */
    override suspend fun getMovieUrl(id: Int): DataResult<MovieUrl> {
        val response = requestUrlWithRestoreSessionTry { api.getMovieUrl(id) }
        return if (response.body()?.status == "OK") {
            val urlResponse = response.body()?.payload as UrlResponse?
            val movie = urlResponse?.transformVod(id) ?: MovieUrl(null, id)
            DataResult(RequestStatus.SUCCESS, movie)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Not an override of ApiGet. On V3 the ids come from the updated-info list, and a missing id
     * becomes -1. On older APIs the list endpoint is called with "idsOnly" set to an empty value,
     * and each entry is mapped with transformBase. Example: V3 entries with ids 4, null, 9 give 4,
     * -1, 9.
     */
    suspend fun getMoviesIdsOnly(): DataResult<List<IdDTO>> {

        return if (coreSystemProvider.isApiVersionV3()) {
            val movieListResponse = api.getMovieListUpdatedInfo()
            if (movieListResponse.body()?.status == "OK") {
                val updateTimeResponses = movieListResponse.body()?.payload as List<UpdateTimeResponse>? ?: listOf()
                DataResult(RequestStatus.SUCCESS, updateTimeResponses.map { IdDTO(it.id ?: -1) })
            } else {
                DataResult(createRequestErrorResult(movieListResponse), null)
            }
        } else {
            val parameters = mutableMapOf<String, String>()
            parameters["idsOnly"] = ""
            val response = api.getMoviesListIds(parameters)
            if (response.body()?.status == "OK") {
                val movieListResponse = response.body()?.payload as List<BaseIdResponse>?
                DataResult(RequestStatus.SUCCESS, movieListResponse?.map { it.transformBase() })
            } else {
                DataResult(createRequestErrorResult(response), null)
            }
        }
    }

    suspend fun getMoviesUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getMovieListUpdatedInfo()
        if (response.body()?.status == "OK") {
            // A null payload returns an empty success list at once. Below, a missing updated time
            // becomes an empty string.
            val movieListResponse = response.body()?.payload as List<UpdateTimeResponse>? ?: return DataResult(RequestStatus.SUCCESS, listOf())

            return DataResult(RequestStatus.SUCCESS, movieListResponse.map { UpdateTimeItem(it.id, it.updated ?: "") })
        }

        return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * Only the HTTP result decides success. The error keeps only the HTTP reason text, without
     * codes.
     */
    override suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem> {
        val response = api.getPartnersProductById(id)

        return if (response.raw().isSuccessful) {
            val partners = response.body()?.payload as PartnersProductResponse?
            DataResult(RequestStatus.SUCCESS, partners?.transformPartners())
        } else {
            DataResult(RequestStatus.ERROR(response.raw().message, null), null)
        }
    }

    override suspend fun getPartnersProductContentByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<PartnersProduct>> {
        val source = dropSlashIfNeed(data.resource)

        // Always asks for 1000 items from the model's page. Paging parameters are sent only when
        // the row is paged, so an unpaged row sends neither page nor count.
        val paginationModel = BaseRequestModel(model.page, 1000)
        val response = api.getCustomPartnerProductData(
            source,
            formBasePagingQueryMap(
                page = model.page,
                count = paginationModel.count,
                paged = data.paged
            )
        )

        if (response.raw().isSuccessful && response.body()?.status.equals("OK")) {
            return DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToPartnersProduct())
        } else {
            val raw = response.raw()
            val errorBody = response.errorBody()
            // A successful response keeps its own body; a failed one is read from the error body
            val payloadFromBody = if (raw.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (e: Exception) {
                    null
                }
            }
            val errorPayload = payloadFromBody ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    raw.message ?: "",
                    null, "${raw.code}", payloadFromBody?.errorCode,
                    InternalErrorConvert.convertNewType("${raw.code}", errorPayload?.errorCode)
                ), null
            )
        }
    }

    /**
     * The profiles come from transformToProfiles. An ERROR result's internal error goes to the
     * re-login check before it is returned.
     */
    override suspend fun getProfiles(): DataResult<List<Profile>> {
        val result = api.getProfiles().transformToProfiles()
        if (result.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
        }
        return result
    }

    /**
     * Both outcomes carry a CatchUpUrl for the programme id. On success a missing payload becomes
     * one with a null URL, and on failure the same placeholder comes with the error.
     */
    override suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl> {
        val response = requestUrlWithRestoreSessionTry { api.getCatchUpUrl(catchUpProgrammeId, catchupId, channelId) }

        if (response.body()?.status.equals("OK")) {
            return DataResult(
                RequestStatus.SUCCESS, response.body()?.payload?.transformToCatchUpUrl(catchUpProgrammeId) ?: CatchUpUrl(
                    null,
                    catchUpProgrammeId
                )
            )
        } else {
            return DataResult(
                createRequestErrorResult(response), CatchUpUrl(
                    null,
                    catchUpProgrammeId
                )
            )
        }
    }

    /**
     * Status "OK" with a null or empty payload gives an empty map rather than null.
     */
    override suspend fun getProgrammesForCatchup(channelId: Int, catchupId: Int): DataResult<Map<Long, List<CatchupProgramme>>?> {
        val response = api.getProgrammesForCatchup(channelId, catchupId)
        return if (response.body()?.status.equals("OK")) {
            val payload = response.body()?.payload
            DataResult(RequestStatus.SUCCESS, if (!payload.isNullOrEmpty()) payload.transformToProgrammeMap() else emptyMap())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Returns the channels directly instead of a DataResult, always asking for a paged query.
     * Every failing case, whether an HTTP error or a non-OK status, returns an empty list.
     */
    override suspend fun getRecentlyWatchedChannels(page: Int, count: Int): List<BaseChannel> {
        val response = api.getRecentlyWatchedChannel(
            formBasePagingQueryMap(
                page = page,
                count = count,
                paged = true
            )
        )
        return if (response.raw().isSuccessful && response.body()?.status.equals("OK")) {
            response.body()?.payload?.transformToChannels(false)?.content ?: emptyList()
        } else {
            if (response.raw().isSuccessful && !response.body()?.status.equals("OK")) {
                emptyList()
            } else {
                emptyList()
            }
        }
    }

    /**
     * The body is read as ShoppingCartTokenResponse directly, not through a payload container.
     * With a null body the token and its lifetime are both null, but the result is still SUCCESS.
     */
    override suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO> {
        var result: DataResult<ShopCartTokenDTO>
        val response = api.getShoppingCartToken()

        if (response.raw().isSuccessful) {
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
            result = DataResult(
                RequestStatus.ERROR(response.raw().message, null),
                null
            )
        }

        return result
    }

    override suspend fun getSingleBundleById(
        id: Int,
        customBundleType: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem> {
        // The bundle row's content type picks the endpoint: TV, VOD or TV show. Any other type
        // returns WRONG_DATA_TYPE below without making a request.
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
            return DataResult.error(internalErrorResult = InternalErrorResult.WRONG_DATA_TYPE)
        }

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code
        val status = rawResponse.message
        val bodyResponse = response.body()

        // Success needs both an HTTP success and status "OK". The payload is cast to
        // BundleResponse before transform.
        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { (it as BundleResponse).transform() }
            )
        } else {
            // A successful call carries its error in the body, a failed one in the error body
            val errorResponse = if (isSuccessful) {
                (bodyResponse as PayloadContainerResponse<*>?)
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        response.errorBody()?.string(), TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            BundleResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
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

    /**
     * Same structure as getSingleBundleById, with a fixed endpoint and a LiveEventResponse
     * payload.
     */
    override suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent> {
        val result: DataResult<LiveEvent>

        val response = api.getLiveEventById(id)

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code
        val status = rawResponse.message
        val bodyResponse = response.body()

        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            result = DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { (it as LiveEventResponse).transform() }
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

    /**
     * Same structure again, with a MovieContentItemResponse payload mapped by transformToMovie.
     */
    override suspend fun getSingleMovieById(id: Int): DataResult<Movie> {
        val result: DataResult<Movie>
        val response = api.getMovieSingleById(id)

        val rawResponse = response.raw()
        val isSuccessful = rawResponse.isSuccessful
        val responseCode = rawResponse.code
        val status = rawResponse.message
        val bodyResponse = response.body()

        return if (isSuccessful && (bodyResponse as PayloadContainerResponse<*>?)?.status.equals(
                "OK",
                false
            )
        ) {
            result = DataResult(
                RequestStatus.SUCCESS,
                (bodyResponse as PayloadContainerResponse<*>?)?.payload?.let { (it as MovieContentItemResponse).transformToMovie() }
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

    override suspend fun getSingleTvChannelById(channelId: Int): DataResult<BaseChannel> {
        // The endpoint takes a list of ids, so a one-element list is sent.
        val request = api.getTvChannelSingleById(listOf(channelId))
        return if (request.raw().isSuccessful && request.body()?.status == "OK") {
            // Only the first mapped channel is returned. An empty list gives SUCCESS with null
            // data.
            val dataDto = (request.body()?.payload as List<TvChannelsResponse>?)
                ?.map { it.transform() }
                ?.let {
                    if (it.isNotEmpty())
                        it.first()
                    else null
                }
            DataResult(RequestStatus.SUCCESS, dataDto)
        } else {
            val rawResponse = request.raw()
            val reader = request.errorBody()
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<List<TvChannelsResponse>>? =
                if (rawResponse.isSuccessful) request.body()
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<List<TvChannelsResponse>>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), receivedServerErrorCode = error?.errorCode, internalError = internalErrorType)
            DataResult(errorResult, null)

        }
    }

    override suspend fun getSingleTvShowById(id: Int): DataResult<TvShow> {
        // The id is sent as a one-element list. The first show is mapped, and an empty list gives
        // SUCCESS with null data.
        val request = api.getTvShowsByIds(listOf(id))
        return if (request.raw().isSuccessful && request.body()?.status == "OK") {
            val dataDto = (request.body()?.payload as List<TvShowItemResponse>?)
                ?.let {
                    if (it.isNotEmpty())
                        it.first().transformToTvShow()
                    else null
                }
            DataResult(RequestStatus.SUCCESS, dataDto)
        } else {
            val rawResponse = request.raw()
            val reader = request.errorBody()
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<List<TvShowItemResponse>>? =
                if (rawResponse.isSuccessful) request.body()
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<List<TvShowItemResponse>>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            List::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), receivedServerErrorCode = error?.errorCode, internalError = internalErrorType)
            DataResult(errorResult, null)

        }
    }

    override suspend fun getSingleTvShowEpisodeById(
        id: Int,
        episodeId: Int,
        seasonId: Int?
    ): DataResult<TvShowEpisode> {
        // A null seasonId uses the endpoint without seasons, and any other value uses the seasoned
        // one.
        val request = when (seasonId) {
            null -> api.getTvShowEpisodeSingleByIdWithoutSeasons(id, episodeId)
            else -> api.getTvShowEpisodeSingleByIdWithSeasons(id, seasonId, episodeId)
        }

        return if (request.raw().isSuccessful && request.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                (request.body()?.payload as TvShowEpisodeResponse?)?.transformToTvShowEpisode()
            )
        } else {
            val rawResponse = request.raw()
            val reader = request.errorBody()
            // An unsuccessful response carries its container in the error body
            val error: PayloadContainerResponse<TvShowEpisodeResponse>? =
                if (rawResponse.isSuccessful) request.body()
                else try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            TvShowEpisodeResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }

            val errorResponse: PayloadContainerResponse<TvShowEpisodeResponse>? = error
                ?: try {
                    Gson().fromJson(
                        reader?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            TvShowEpisodeResponse::class.java
                        ).type
                    )
                } catch (e: Exception) {
                    null
                }
            val internalErrorType: InternalErrorResult? =
                InternalErrorConvert.convertNewType(
                    rawResponse.code.toString(),
                    errorResponse?.errorCode
                )
            val errorResult = RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), receivedServerErrorCode = error?.errorCode, internalError = internalErrorType)
            DataResult(errorResult, null)

        }
    }

    /**
     * Sorts the server categories by sortOrder and puts the given category, if any, in front
     * without sorting it. Example: server orders 3 and 1 plus a given category give [given, order
     * 1, order 3]. A null payload leaves only the given category, or an empty list.
     */
    override suspend fun getTvCategoryList(category: TvCategory?): DataResult<List<TvCategory>> {
        val response = api.getTvCategoryList()

        return if (response.body()?.status.equals(other = "OK", ignoreCase = false)) {
            val categoryList = (response.body()?.payload as List<TvCategoryResponse>?)?.map { it.transform() } ?: emptyList()
            val mutableList = categoryList.sortedBy { it.sortOrder }.toMutableList()

            category?.let {
                mutableList.add(0, it)
            }

            DataResult(RequestStatus.SUCCESS, mutableList)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Only the first announcement is used. A buttonType of "OK" gives a single OK button, and
     * anything else, including a missing announcement, gives OK_CANCEL. The tokens come from the
     * same payload even when there is no announcement.
     */
    override suspend fun getToA(): DataResult<LoginAnnouncement> {
        val response = api.getToAMessage()

        return if (response.body()?.status.equals(other = "OK", ignoreCase = false)) {
            val announcement = (response.body()?.payload as AnnouncementList?)?.announcements?.firstOrNull()
            val tokens = (response.body()?.payload as AnnouncementList?)?.tokens

            val buttonsConfiguration =
                if (announcement?.buttonType.equals("OK")) AnnouncementButtonType.OK else AnnouncementButtonType.OK_CANCEL

            DataResult(
                RequestStatus.SUCCESS,
                LoginAnnouncement(
                    announcement?.message,
                    announcement?.subject,
                    buttonsConfiguration,
                    tokens
                )
            )

        } else DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getSubscriptionData(): DataResult<SubscriptionData> {
        // The platform comes from AppConfigProvider.config. Success needs both an HTTP success and
        // status "OK".
        val response = api.getSubscriptionData(platform = AppConfigProvider.config.platform)

        if (response.raw().isSuccessful && response.body()?.status.equals(other = "OK", ignoreCase = false)) {
            return DataResult(RequestStatus.SUCCESS, (response.body()?.payload as SubscriptionDataResponse?)?.transformSubscriptionData())

        } else {
            val exceptionMessage = response.raw().message
            val internalErrorCode = response.raw().code
            val errorResponse = response.errorBody()

            // A successful reply with a non-OK status carries its error in the body itself
            var bodyResponse: PayloadContainerResponse<SubscriptionDataResponse>? = null
            if (response.raw().isSuccessful && !response.body()?.status.equals("OK", false)) {
                bodyResponse = response.body()
            } else {
                try {
                    bodyResponse =
                        Gson().fromJson<PayloadContainerResponse<SubscriptionDataResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            var convertedResponse = bodyResponse
            if (convertedResponse == null) {
                try {
                    convertedResponse =
                        Gson().fromJson<PayloadContainerResponse<SubscriptionDataResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            return DataResult(RequestStatus.ERROR(exceptionMessage.orEmpty(), null, receivedHTTPErrorCode = internalErrorCode.toString(), receivedServerErrorCode = bodyResponse?.errorCode, internalError = InternalErrorConvert.convertNewType(internalErrorCode.toString(), convertedResponse?.errorCode)), null)
        }
    }

    override suspend fun getSingleTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason> {
        // Success needs both an HTTP success and status "OK". The payload is cast to
        // TvShowSeasonResponse and mapped.
        val response = api.getTvShowSingleSeasonById(tvShowId = tvShowId, seasonId = seasonId)

        if (response.raw().isSuccessful && response.body()?.status.equals("OK", false)) {
            return DataResult(RequestStatus.SUCCESS, (response.body()?.payload as TvShowSeasonResponse?)?.transformToTvShowSeason())

        } else {
            val exceptionMessage = response.raw().message
            val internalErrorCode = response.raw().code
            val errorResponse = response.errorBody()

            // A successful reply with a non-OK status carries its error in the body itself
            var bodyResponse: PayloadContainerResponse<TvShowSeasonResponse>? = null
            if (response.raw().isSuccessful && !response.body()?.status.equals("OK", false)) {
                bodyResponse = response.body()
            } else {
                try {
                    bodyResponse =
                        Gson().fromJson<PayloadContainerResponse<TvShowSeasonResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            var convertedResponse = bodyResponse
            if (convertedResponse == null) {
                try {
                    convertedResponse =
                        Gson().fromJson<PayloadContainerResponse<TvShowSeasonResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            return DataResult(RequestStatus.ERROR(exceptionMessage.orEmpty(), null, receivedHTTPErrorCode = internalErrorCode.toString(), receivedServerErrorCode = bodyResponse?.errorCode, internalError = InternalErrorConvert.convertNewType(internalErrorCode.toString(), convertedResponse?.errorCode)), null)
        }
    }

    override suspend fun getTvChannelsList(
        categories: List<TvCategory>,
        showOnlyRecommended: Boolean
    ): DataResult<TvChannelsDTO> {
        // Loads all channels with categoryId "0". Recommended-only adds only-recommended=true and
        // count=36.
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = "0"
        if (showOnlyRecommended) {
            queryMap["only-recommended"] = "true"
            queryMap["count"] = "36"
        }
        // APIs older than V3 add type=TV and use the V2 endpoint.
        val networkCallResult = if (!coreSystemProvider.isApiVersionV3()) {
            queryMap["type"] = "TV"
            api.getTvChannelsListV2(queryMap)
        } else {
            api.getTvChannelsList(queryMap)
        }

        // Success depends only on the container status.
        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val response = networkCallResult.body() as PayloadContainerResponse<List<TvChannelsResponse>>?
            val payload = response?.payload
            // Besides the mapped channels, the payload is turned into channel-to-category id pairs
            // for the given categories. A null payload gives two empty lists.
            return if (payload != null) {
                val transformedToChannels = payload.map { it.transform() }
                val channelsId: List<TvChannelsDTO.ChannelAndCategoryIdsDTO> =
                    payload.transformToChannelAndCategorIdsDTO(categories)
                return DataResult(RequestStatus.SUCCESS, TvChannelsDTO(transformedToChannels, channelsId))
            } else DataResult(RequestStatus.SUCCESS, TvChannelsDTO(emptyList(), emptyList()))
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    suspend fun getTvChannelsListNew(
        page: Int,
        showOnlyRecommended: Boolean,
        showOnlyFavorite: Boolean,
        perPage: Int?
    ): DataResult<Content<BaseChannel>> {
        // Not an override of ApiGet. Always sends categoryId "0", type=TV, the page and a count
        // that defaults to 36. The two only-* flags are sent only when true. Example: page 2,
        // favourites only, perPage null gives categoryId=0, only-favorites=true, count=36,
        // type=TV, page=2.
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = "0"
        if (showOnlyRecommended) {
            queryMap["only-recommended"] = "true"
        }
        if(showOnlyFavorite){
            queryMap["only-favorites"] = "true"
        }
        queryMap["count"] = perPage?.toString() ?: "36"
        queryMap["type"] = "TV"
        queryMap["page"] = page.toString()

        val response = api.getTvChannelsListNew(queryMap)
        val responseSuccess = response.isSuccessful
        var body = response.body()

        val responseCode = response.code()
        val message = response.message()
        val errorBody = response.errorBody()

        return if (responseSuccess && (body )?.status.equals("OK")) {
            DataResult(
                RequestStatus.SUCCESS,
                body?.payload
                    ?.let { it.transformToChannels(true) }
            )
        } else {
            // No usable body: try to read the error payload from the error body
            if (body == null) {

                val gson = Gson()

                val type = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    ContentResponse::class.java
                ).type
                try {
                    val gsonReadValue: PayloadContainerResponse<ContentResponse<TvChannelsResponse>>? = gson.fromJson(errorBody?.string(), type)
                    body = gsonReadValue
                } catch (e: Exception) {
                }
            }

            // A non-null body with a non-OK status supplies both the server code and the converted
            // error unchanged.
            val internalErrorResult = InternalErrorConvert.convertNewType(responseCode.toString(), body?.errorCode)
            DataResult(
                RequestStatus.ERROR(message = message ?: "", throwable = null, receivedHTTPErrorCode = responseCode.toString(), receivedServerErrorCode = body?.errorCode, internalError = internalErrorResult),
                null
            )
        }
    }

    override suspend fun getTvShowEpisodeById(
        id: Int,
        seasonId: Int?,
        episodeId: Int
    ): DataResult<TvShowEpisode> {
        // A non-null seasonId uses the seasoned endpoint. Success below depends only on the
        // container status.
        val networkCallResult = if (seasonId != null) {
            api.getTvShowEpisodeByIdWithSeason(id, seasonId, episodeId)
        } else {
            api.getTvShowEpisodeById(id, episodeId)
        }

        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val result: TvShowEpisode? = (networkCallResult.body() as PayloadContainerResponse<TvShowEpisodeResponse>?)
                ?.payload
                ?.transformToTvShowEpisode()

            return DataResult.success(result)
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    override suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl> {
        // Refresh-and-retry on 401. A missing payload gives a TvShowUrl with a null URL for the
        // episode id.
        val networkCallResult = requestUrlWithRestoreSessionTry {
            api.getTvShowEpisodeUrl(tvShowId, episodeId)
        }

        if ((networkCallResult.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val networkData = (networkCallResult.body() as PayloadContainerResponse<UrlResponse>?)?.payload
            val result: TvShowUrl = networkData?.transformToTvShowUrl(episodeId) ?: TvShowUrl(null, episodeId)
            return DataResult(RequestStatus.SUCCESS, result)
        } else {
            return DataResult(createRequestErrorResult(networkCallResult), null)
        }
    }

    override suspend fun getTvShowEpisodes(model: TvShowRequestModel, serieId: Int): DataResult<Content<TvShowEpisode>> {
        // A null search string is sent as empty text, and sorting comes from the model's sort.
        val response = api.getTvShowEpisodes(
            tvShowId = serieId,
            count = model.count,
            page = model.page,
            q = model.searchData.searchString ?: "",
            sortBy = model.sort.sortBy,
            sortOrder = model.sort.sortOrder
        )

        return if ((response.body() as PayloadContainerResponse<*>?)?.status.equals("OK")) {
            val networkData = (response.body() as PayloadContainerResponse<ContentResponse<TvShowEpisodeResponse>>?)?.payload
            DataResult(RequestStatus.SUCCESS, networkData?.transformToTvShowEpisodes())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowEpisodesForSeason(
        model: TvShowRequestModel,
        tvShowId: Int,
        seasonId: Int
    ): DataResult<Content<TvShowEpisode>> {
        val response =
            api.getTvShowEpisodesForSeason(
                tvShowId, seasonId,
                model.count, model.page,
                model.searchData.searchString ?: "", model.sort.sortBy, model.sort.sortOrder
            )

        // Success depends only on the container status. The paged episodes are mapped with
        // transformToTvShowEpisodes.
        return if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { it.transformToTvShowEpisodes() })
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason> {
        val response = api.getTvShowSeasonById(tvShowId, seasonId)

        // Success depends only on the container status, and a null payload gives SUCCESS with null
        // data.
        return if (response.body()?.status == "OK") {
            DataResult.success(response.body()?.payload?.let { it.transformToTvShowSeason() })
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl> {
        val response =
            requestUrlWithRestoreSessionTry {
                api.getTvShowTrailerUrl(tvShowId)
            }

        // The fallback TvShowUrl uses the show id, while the episode variants use the episode id.
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.let { it.transformToTvShowUrl(tvShowId) }
                    ?: TvShowUrl(null, tvShowId))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonId: Int): DataResult<TvShowUrl> {
        val response =
            requestUrlWithRestoreSessionTry {
                api.getTvShowUrlForSeasonedEpisode(tvShowId = tvShowId, episodeId = episodeId, seasonId = seasonId)
            }

        // Refresh-and-retry on 401. A missing payload yields a TvShowUrl with a null URL keyed by
        // the episode id.
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.let { it.transformToTvShowUrl(episodeId) }
                    ?: TvShowUrl(null, episodeId))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShows(model: TvShowRequestModel): DataResult<Content<TvShow>> {
        // With global search on and a non-empty search string, the cursor loop of
        // getTvShowFromGlobalSearch is used instead.
        if (model.searchData.isGlobalSearch && !model.searchData.searchString.isNullOrEmpty()) {
            return getTvShowFromGlobalSearch(model.searchData.searchString ?: "")
        }

        // When isFavorite is true, the Api overload with the extra argument "true" is called.
        // Otherwise that argument is left out.
        val response =
            if (model.isFavorite) {
                api.getTvShows(
                    model.count,
                    model.page,
                    model.searchData.searchString ?: "",
                    model.sort.sortBy,
                    model.sort.sortOrder,
                    model.categoryId,
                    model.isFavorite.toString()
                )
            } else {
                api.getTvShows(
                    model.count,
                    model.page,
                    model.searchData.searchString ?: "",
                    model.sort.sortBy,
                    model.sort.sortOrder,
                    model.categoryId
                )
            }

        return if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.let { it.transformToTvShow() })
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    suspend fun getTvShowsByIds(ids: List<Int>): DataResult<Content<TvShow>> {
        val response = api.getTvShowsByIds(ids)
        // The payload is a plain list here and is wrapped with no paging fields.
        val result = if (response.body()?.status == "OK") {
            // the payload is a plain list, so it is wrapped into a content page before mapping
            DataResult(RequestStatus.SUCCESS, ContentResponse(content = response.body()?.payload).transformToTvShow())
        } else {
            val status = createRequestErrorResult(response = response)
            DataResult(status, null)
        }
        return result
    }

    override suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsCategories()
        // The categories come from the content of a paged payload. A null payload or content gives
        // an empty list.
        val data = when {
            response.body()?.status == "OK" -> {
                val responseData = response.body()?.payload?.content?.map {
                    it.transformToTvShowCategory()
                } ?: emptyList()
                DataResult(RequestStatus.SUCCESS, responseData)
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }

    /**
     * Returns only the requested page, mapped with the row's paged flag. Paging parameters are
     * sent only for paged rows.
     */
    override suspend fun getTvShowsDataByRow(
        customData: CustomData,
        requestModel: BaseRequestModel
    ): DataResult<Content<TvShow>> {
        val safeResource: String = dropSlashIfNeed(customData.resource)
        val params: Map<String, String> =
            formBasePagingQueryMap(
                page = requestModel.page,
                count = requestModel.count,
                paged = customData.paged
            )
        val response = api.getCustomTvShowsData(safeResource, params)

        val body = response.body()
        when {
            response.isSuccessful && body?.status == "OK" -> {
                return DataResult(
                    RequestStatus.SUCCESS,
                    body?.payload?.transformToTvShow(customData.paged)
                )
            }

            else -> {
                var internalErrorData: PayloadContainerResponse<*>? = null
                var internalErrorCode: String? = null
                if (response.isSuccessful && body?.status != "OK") {
                    // the internal error code is taken only from the received body
                    internalErrorCode = body?.errorCode
                    if (body != null) {
                        internalErrorData = body
                    } else {
                        try {
                            val responseText: String? = response.errorBody()?.string()
                            val itemType = TypeToken.getParameterized(
                                PayloadContainerResponse::class.java,
                                ContentResponse::class.java
                            ).type
                            val result: PayloadContainerResponse<*>? = Gson().fromJson(responseText, itemType)
                            internalErrorData = result
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Failed call: the error body is parsed once and supplies both the server code
                    // and the converted error.
                    try {
                        val responseText: String? = response.errorBody()?.string()
                        val itemType = TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            ContentResponse::class.java
                        ).type
                        val result: PayloadContainerResponse<*>? = Gson().fromJson(responseText, itemType)
                        internalErrorData = result
                    } catch (e: Exception) {
                    }
                    internalErrorCode = internalErrorData?.errorCode
                }

                val convertedErrorType = InternalErrorConvert.convertNewType(response.raw().code.toString(), internalErrorData?.errorCode)
                val status = RequestStatus.ERROR(message = response.raw().message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = internalErrorCode, internalError = convertedErrorType)
                return DataResult(status, null)
            }
        }
    }

    override suspend fun getTvShowsSeasons(id: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>> {
        val response = api.getTvShowsSeasons(
            id,
            requestModel.count,
            requestModel.page,
            requestModel.searchData.searchString ?: "",
            requestModel.sort.sortBy,
            requestModel.sort.sortOrder
        )
        // Success depends only on the container status, and the paged seasons are mapped with
        // transformToTvShowSeasons.
        val result = if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToTvShowSeasons())
        } else {
            val status = createRequestErrorResult(response = response)
            DataResult(status, null)
        }
        return result
    }

    /**
     * Not an override of ApiGet. Same as getTvShowsCategories for the children of category id.
     */
    suspend fun getTvShowsSubCategories(id: Int): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsSubCategories(id)
        val data = when {
            response.body()?.status == "OK" -> {
                val responseData = response.body()?.payload?.content?.map {
                    it.transformToTvShowCategory()
                } ?: emptyList()
                DataResult(RequestStatus.SUCCESS, responseData)
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }

    /**
     * Not an override of ApiGet. A null payload gives an empty success list, and a missing updated
     * time becomes an empty string.
     */
    suspend fun getTvShowsUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getTvShowListUpdatedInfo()
        val data = when {
            response.body()?.status == "OK" -> {
                val responseData = response.body()?.payload?.map {
                    UpdateTimeItem(
                        id = it.id,
                        updated = it.updated ?: ""
                    )
                }
                if (responseData == null) {
                    DataResult(RequestStatus.SUCCESS, emptyList())
                } else {
                    DataResult(RequestStatus.SUCCESS, responseData)
                }
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }

    override suspend fun getTvUrlNew(
        tvChannelId: Int,
        startTime: Long,
        isRewind: Boolean,
        type: RewindType?
    ): DataResult<TVUrl> {
        // Rewind parameters are added only when isRewind is true. OldRewind then sends just
        // startTime, while DVR, REWIND and TIMESHIFT also send their own flag. Example: isRewind
        // true, type DVR and startTime 1000 give startTime=1000 and dvr=true. With isRewind false
        // the map is empty whatever the type.
        val params = mutableMapOf<String, String>()
        if (isRewind) {
            if (type == RewindType.DVR) {
                params["startTime"] = startTime.toString()
                params["dvr"] = "true"
            } else if (type == RewindType.OldRewind) {
                params["startTime"] = startTime.toString()
            } else if (type == RewindType.REWIND) {
                params["startTime"] = startTime.toString()
                params["rewind"] = "true"
            } else if (type == RewindType.TIMESHIFT) {
                params["startTime"] = startTime.toString()
                params["timeshift"] = "true"
            }
        }
        val response = requestUrlWithRestoreSessionTry { api.getTVUrl(tvChannelId, params) }
        // A missing payload yields a TVUrl with a null URL and the TV statistics type for the
        // channel.
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.transformToTVUrl(tvChannelId)
                    ?: TVUrl(null, tvChannelId, null, MediaStatisticsType.TV, null, null)
            )
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>> {
        // Older APIs use the V2 endpoint. A null payload gives an empty success list, and a
        // missing updated time becomes an empty string.
        val response = if (!coreSystemProvider.isApiVersionV3()) {
            api.getUpdateInfoForChannelsV2()
        } else {
            api.getUpdateInfoForChannels()
        }
        if (response.body()?.status == "OK") {
            val updateTimeList = response.body()?.payload
            return if (updateTimeList == null) {
                DataResult(RequestStatus.SUCCESS, listOf())
            } else {
                DataResult(RequestStatus.SUCCESS, updateTimeList.map { UpdateTimeItem(it.id, it.updated ?: "") })
            }
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * Returns null for any HTTP failure, and the container status is not checked.
     */
    override suspend fun getUserAccountInfo(): UserAccountInfo? {
        val result = api.getAccountInfo()
        return if (result.isSuccessful) {
            result.body()?.payload?.toAccountInfo()
        } else {
            null
        }
    }

    suspend fun getVodContinueWatching(offset: Int, size: Int, sort: String, full: String): DataResult<Content<Vod>?> {
        // size is passed before offset to the Api call.
        val response = api.getVodsContinueWatching(size, offset, sort, full)
        return if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToVodContinueWatching())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * On HTTP success transformToPhoneData builds the whole result. On failure the error's data
     * still carries the remaining seconds from the first parse of the error body.
     */
    override suspend fun initLoginViaPhoneNumber(token: String, phoneNumber: String): DataResult<InitPhoneDataDTO> {
        val initRequestBody = InitLoginViaPhoneRequestBody(phoneNumber)
        val result = api.initLoginViaPhoneNumber(token, initRequestBody)
        val rawResponse = result.raw()
        val errorBody = result.errorBody()

        if (rawResponse.isSuccessful) {
            return result.transformToPhoneData()
        }
        val errorType: Type = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
        val initPhoneResponseBody: PayloadContainerResponse<InitPhoneEntityResponse>? = try {
            val gson = Gson()
            gson.fromJson(errorBody?.string(), errorType)
        } catch (e: Exception) {
            null
        }

        var errorResponseBody = initPhoneResponseBody
        if (errorResponseBody == null) {
            errorResponseBody = try {
                val gson = Gson()
                gson.fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(errorBody?.string(), errorType)
            } catch (e: Exception) {
                null
            }
        }
        val internerErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponseBody?.errorCode)

        // The backend's subscriber-level error is reported as a generic invalid phone number
        val finalError = if (internerErrorResult == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) InternalErrorResult.PHONE_NUMBER_NOT_VALID else internerErrorResult
        val errorMessage = RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), receivedServerErrorCode = initPhoneResponseBody?.errorCode, internalError = finalError)

        val data = InitPhoneDataDTO(null, initPhoneResponseBody?.payload?.remainsSeconds)
        return DataResult(errorMessage, data)
    }

    /**
     * Both outcomes take their data from transformToRegisterData. On failure that data comes with
     * an ERROR built from the parsed error body.
     */
    override suspend fun initiateResetPasswordProcess(token: String, email: String): DataResult<RegisterData?> {
        val dto = EmailRequestDto(email)
        val response = api.initiateResetPasswordProcess(token, dto)
        val rawResponse = response.raw()

        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, response.transformToRegisterData().data)
        } else {
            val responseDto: PayloadContainerResponse<SubscriberEntityResponse?>? = try {
                Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse?>>(
                    response.errorBody()?.string(),
                    object : TypeToken<PayloadContainerResponse<SubscriberEntityResponse?>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = responseDto?.errorCode, internalError = InternalErrorConvert.convertNewType(response.raw().code.toString(), responseDto?.errorCode)), response.transformToRegisterData().data)
        }
    }

    override suspend fun login(
        login: String,
        password: String,
        ui_id: String?,
        device_name: String?,
        mac: String?,
        pin: String?,
        serial_number: String,
        code: String?,
        user: String?,
        authToken: String,
        pushToken: String?,
        isGuest: Boolean,
        captcha: String?
    ): DataResult<LoginNetResult?> {

        // If ServerRelaxProvider holds a delay, the login waits first; delay reads the value as
        // milliseconds.
        val localTimeDelay = ServerRelaxProvider.engine.delayTime
        if (localTimeDelay > 0) delay(localTimeDelay.toLong())

        // user is passed before code, which is a different order from the parameter list.
        val requestData =
            LoginRequestData(
                login,
                password,
                ui_id,
                device_name,
                mac,
                pin,
                serial_number,
                user,
                code,
                pushToken,
                captcha
            )

        // True only when none of device_name, mac, pin, code and pushToken is set and the call is
        // not a guest login. Example: login, password and serial number alone give true, and
        // adding a push token gives false.
        val isInAppRegistered =
            !(!device_name.isNullOrEmpty() ||
                    !mac.isNullOrEmpty() ||
                    !pin.isNullOrEmpty() ||
                    !code.isNullOrEmpty() ||
                    !pushToken.isNullOrEmpty() ||
                    isGuest)

        var result: DataResult<LoginNetResult?>
        if (isGuest) {
            api.loginGuestType(authToken, requestData).let {
                result = it.transform(isInAppRegistered, true)
            }
        } else {
            api.login(authToken, requestData).let {
                result = it.transform(isInAppRegistered, false)
            }
        }
        // Success calls ApiProvider.setCookie() and clears the stored delay. On failure the HTTP
        // code goes to checkIfDelayNeededCode, so a later login may wait.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            ApiProvider.setCookie()
            ServerRelaxProvider.engine.eraseDelayTime()
        } else {
            // A non-success status is cast to ERROR here. An expired subscription still calls
            // ApiProvider.setCookie().
            if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
                ApiProvider.setCookie()
            }
            ServerRelaxProvider.engine.checkIfDelayNeededCode((result.requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode)
            // NO_SESSION is remapped before the result goes back, and the data is kept.
            result = DataResult(mutateIfNeededNoSessionToAuthNoSession(result.requestStatus as RequestStatus.ERROR), result.data)
        }

        return result

    }

    override suspend fun loginByQRFromMobile(
        qrToken: String,
        device_name: String,
        ui_id: String
    ): DataResult<Any?> {
        // Sends the scanned token together with this device's name and id. Only the HTTP result
        // decides success, and the error body is parsed with apiGson.
        val requestData = QrCodeLoginDTORequest(
            smartTvToken = qrToken, QrCodeLoginDeviceInfoDTORequest(
                deviceName = device_name, deviceId = ui_id
            )
        )

        val response = api.loginByQRFromMobile(requestData)
        val rawResponse = response.raw()

        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            var responseDto: PayloadContainerResponse<ResponseBody?>? = null
            try {
                responseDto = apiGson.fromJson<PayloadContainerResponse<ResponseBody?>>(
                    response.errorBody()?.string(),
                    object : TypeToken<PayloadContainerResponse<ResponseBody?>>() {}.type
                )
            } catch (e: Exception) {
            }
            DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = responseDto?.errorCode, internalError = InternalErrorConvert.convertNewType(response.raw().code.toString(), responseDto?.errorCode)), null)
        }
    }

    override suspend fun loginViaPhoneNumber(
        token: String,
        phone_number: String,
        confirm_code: String,
        new_pin: String,
        serial_number: String
    ): DataResult<LoginNetResult?> {
        val requestData =
            DoLoginViaPhoneRequestBody(phone_number, confirm_code, new_pin, serial_number)

        val response = api.loginViaPhoneNumber(token, requestData)
        val rawResponse = response.raw()

        // Success calls ApiProvider.setCookie() before transform(true, false). A failure with an
        // expired subscription calls it too.
        return if (rawResponse.isSuccessful) {
            ApiProvider.setCookie()
            response.transform(true, false)
        } else {
            var responseDto: PayloadContainerResponse<LoginPayloadResponse?>? = null
            try {
                responseDto =
                    Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse?>>(
                        response.errorBody()?.string(),
                        object : TypeToken<PayloadContainerResponse<LoginPayloadResponse?>>() {}.type
                    )
            } catch (e: Exception) {
            }
            val errorResult =
                RequestStatus.ERROR(message = rawResponse.message ?: "", throwable = null, receivedHTTPErrorCode = response.raw().code.toString(), receivedServerErrorCode = responseDto?.errorCode, internalError = InternalErrorConvert.convertNewType(response.raw().code.toString(), responseDto?.errorCode))
            if ((errorResult).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
                ApiProvider.setCookie()
            }
            DataResult(errorResult, null)
        }
    }

    override suspend fun refreshSession(): DataResult<Unit> {
        // Also called by requestUrlWithRestoreSessionTry after a 401, which ignores this result.
        val response = api.refreshSession()
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun logout(): DataResult<Unit> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.logout()
        // Success calls ApiProvider.clearCookie(). An error has NO_SESSION remapped before it is
        // returned.
        return if (response.raw().isSuccessful) {
            ApiProvider.clearCookie()
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            val error = createRequestErrorResult(response)
            DataResult(mutateIfNeededNoSessionToAuthNoSession(error), null)
        }
    }

    override suspend fun markMovieAsWatched(movieId: Int) {
        // Returns nothing and does not read the response.
        api.markMovieAsWatched(movieId)
    }

    /**
     * Not an override of ApiGet. Only the HTTP result decides success.
     */
    suspend fun markTvShowEpisodeAsWatched(showId: Int, episodeId: Int): DataResult<Any> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.markTvShowEpisodeAsWatched(showId, episodeId)
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Not an override of ApiGet. Season-scoped version of markTvShowEpisodeAsWatched, with the
     * same success rule.
     */
    suspend fun markTvShowSeasonedEpisodeAsWatched(showId: Int, seasonId: Int, episodeId: Int): DataResult<Any> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.markTvShowSeasonedEpisodeAsWatched(showId, seasonId, episodeId)
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override fun reCreateApiMechanism(url: String?) {
        // Example: with no redirect active, a given URL is used as it is. With a redirect active,
        // or with a null or empty url, ApiProvider.serverUrl is used instead.
        val baseUrl = if (url.isNullOrEmpty() || isRedirectUrlActive) ApiProvider.serverUrl.toString() else url
        api = ApiProvider.api(
            appCertificateProvider,
            baseUrl,
            announcementsProcessing,
            coreSystemProvider)
        // The QR sign-in's client follows the same server.
        apiQR = ApiProvider.api(appCertificateProvider, baseUrl, announcementsProcessing, coreSystemProvider, 60)
    }

    override suspend fun redirect(baseUrl: String) {
        // Example: "host/api" becomes "host/api/", while "host/api/" is kept.
        val urlFormatted = if (baseUrl.endsWith('/')) baseUrl else "$baseUrl/"
        // The flag is set before the rebuild, so later reCreateApiMechanism calls use
        // ApiProvider.serverUrl instead of their argument.
        isRedirectUrlActive = true
        QAUtils.onUrlWasChanged(urlFormatted)
        api = ApiProvider.api(
            appCertificateProvider,
            urlFormatted,
            announcementsProcessing,
            coreSystemProvider)
        apiQR = ApiProvider.api(
            appCertificateProvider,
            urlFormatted,
            announcementsProcessing,
            coreSystemProvider,
            60)
    }

    override suspend fun registerSubscriber(activateKey: String, subscriber: Subscriber): DataResult<RegisterData> {
        val response = api.registerSubscriber(activateKey,
            SubscriberRequestBody(subscriber.email, subscriber.password, subscriber.username))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        return if (rawResponse.isSuccessful) {
            val payloadResponse: PayloadContainerResponse<SubscriberEntityResponse>? = response.body()
            // An HTTP success alone is not enough: status "OK" is also needed, otherwise
            // createRequestErrorResult builds the error from the 200 body.
            if (payloadResponse?.status == "OK") {
                response.transformToRegisterData()
            } else {
                DataResult(createRequestErrorResult(response), null)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val errorPlayload =
                try {
                    Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type) as PayloadContainerResponse<SubscriberEntityResponse>?
                } catch (e: Exception) {
                    null
                }
            // retry reading the error payload when the first attempt gave nothing
            var checkedErrorPlayload = errorPlayload
            if (checkedErrorPlayload == null) {
                @Suppress("UNCHECKED_CAST")
                checkedErrorPlayload =
                    try {
                        Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type) as PayloadContainerResponse<SubscriberEntityResponse>?
                    } catch (e: Exception) {
                        null
                    }
            }
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), checkedErrorPlayload?.errorCode)
            // The server code comes from the first parse, and the converted error comes from the
            // retry when the first one gave null.
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, rawResponse.code.toString(), errorPlayload?.errorCode, internalErrorResult), null)
        }
    }

    override suspend fun requestNewCodeForPhoneNumberLogin(key: String, phone: String): DataResult<InitPhoneDataDTO> {
        val response = api.requestNewCodeForPhoneNumberLogin(key, NewCodeForLoginViaPhoneRequestBody(phone))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        // An HTTP success goes to transformToPhoneData. On failure the remaining seconds from the
        // first parse of the error body come with the error.
        return if (rawResponse.isSuccessful) {
            response.transformToPhoneData()
        } else {
            @Suppress("UNCHECKED_CAST")
            val errorResponse =
                try {
                    Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type) as PayloadContainerResponse<InitPhoneEntityResponse>?
                } catch (e: Exception) {
                    null
                }
            // retry reading the error payload when the first attempt gave nothing
            var checkedErrorResponse = errorResponse
            if (checkedErrorResponse == null) {
                @Suppress("UNCHECKED_CAST")
                checkedErrorResponse =
                    try {
                        Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type) as PayloadContainerResponse<InitPhoneEntityResponse>?
                    } catch (e: Exception) {
                        null
                    }
            }
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), checkedErrorResponse?.errorCode)
            DataResult(
                RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponse?.errorCode,
                    internalErrorResult),
                InitPhoneDataDTO(
                    null,
                    errorResponse?.payload?.remainsSeconds))
        }
    }

    override fun resetRedirect() {
        // Clears the redirect flag and rebuilds both clients on getResultUrl(), then reports that
        // URL to QAUtils. The URL is resolved three times, once for each use.
        isRedirectUrlActive = false
        api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)
        apiQR = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider, 60)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    // Same as resetRedirect, callable from coroutines
    suspend fun resetRedirectSuspend() {
        isRedirectUrlActive = false
        api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)
        apiQR = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider, 60)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    override suspend fun retrieveVerifyCode(billingUrl: String, memEmail: String): DataResult<Any> {
        // billingUrl is passed to the Api call, with the email wrapped in IdRequestBody. The error
        // body is parsed once with apiGson.
        val bondResponse = api.retrieveVerifyCode(billingUrl, IdRequestBody(memEmail))
        val errorBody = bondResponse.errorBody()
        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            var errorContainer: PayloadContainerResponse<ResponseBody>? = null
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                errorContainer = apiGson.fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }

            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun resetPassword(
        billingUrl: String,
        code: String,
        email: String,
        password: String
    ): DataResult<Any> {
        // The code, the new password and the email go into NewPasswordRequestBody. Only the HTTP
        // result decides success, and the error body is parsed once.
        val bondResponse = api.resetPassword(
            billingUrl,
            NewPasswordRequestBody(
                code,
                password,
                email
            )
        )
        val errorBody = bondResponse.errorBody()

        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorContainer: PayloadContainerResponse<ResponseBody>? = null
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                errorContainer = apiGson.fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun retrievePasswordVerifyCode(
        billingUrl: String,
        memEmail: String,
        confirmationToken: String
    ): DataResult<Long?> {
        // On failure the data is the remaining seconds from the error payload, or null when it
        // cannot be read. On success it is null.
        val bondResponse =
            api.resendPasswordResetCode(billingUrl, IdRequestBody(id = memEmail))
        val errorBody = bondResponse.errorBody()

        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorContainer: PayloadContainerResponse<ConfirmationEmailResponse>? = null
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ),
                errorContainer?.payload?.remainsSeconds
            )
        }
    }

    override suspend fun sendPushToken(pushToken: PushToken): DataResult<Unit> {
        // Only the HTTP result decides success, and neither outcome carries data.
        val pushTokenEntity = PushTokenEntity(pushToken.token, pushToken.type)
        val createSessionResponse = api.sendPushToken(pushTokenEntity)
        return if (createSessionResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(createSessionResponse), null)
        }
    }

    override suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<Any> {
        val bondResponse =
            api.sendRecentlyWatchedChannel(channelId)
        val payload = bondResponse.body()
        val errorBody = bondResponse.errorBody()

        // Success needs both an HTTP success and status "OK". Other outcomes are converted from
        // the body or the parsed error body.
        return if (bondResponse.raw().isSuccessful && payload?.status.equals("OK")) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            // A successful response whose status isn't "OK" carries its error in the body
            var errorContainer: PayloadContainerResponse<*>? =
                if (bondResponse.raw().isSuccessful) payload else null
            if (errorContainer == null) {
                try {
                    val errorContainerType =
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                    errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
                } catch (ex: Exception) {
                }
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun sendStatistic(stats: Collection<Stat>, deviceId: String): DataResult<Unit> {
        SPlog.d("SendStatistic", "send")
        // Only the HTTP result decides success. The outcome is logged with SPlog.
        val createSessionResponse = api.sendStatistic(stats, deviceId)
        return if (createSessionResponse.raw().isSuccessful) {
            SPlog.d("sendStatistic", "Success")
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            SPlog.d("sendStatistic", "Fail")
            DataResult(createRequestErrorResult(createSessionResponse), null)
        }
    }

    override suspend fun sendVerifyCode(token: String, email: String, code: String): DataResult<EmailConfirmationDto> {
        val response = api.sendVerifyCode(token, EmailVerificationDtoRequest(email, code))
        // On success the email and the remaining seconds come from the payload. On failure they
        // come from the first parse of the error body.
        return if (response.raw().isSuccessful) {
            val confirmationEmailResponse = (response.body() as PayloadContainerResponse<ConfirmationEmailResponse>?)
            val dto = EmailConfirmationDto(confirmationEmailResponse?.payload?.email, confirmationEmailResponse?.payload?.remainsSeconds)
            DataResult(RequestStatus.SUCCESS, dto)
        } else {
            val errorBody = response.errorBody()
            val errorContent: PayloadContainerResponse<ConfirmationEmailResponse>? = try {
                Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            // The error body is parsed a second time when the first attempt gave nothing
            val errorContentForCode: PayloadContainerResponse<ConfirmationEmailResponse>? = errorContent ?: try {
                Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            val bussinesError = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorContentForCode?.errorCode)

            val responseAction = RequestStatus.ERROR(response.raw().message ?: "", null, response.raw().code.toString(), errorContent?.errorCode, bussinesError)
            val dto = EmailConfirmationDto(errorContent?.payload?.email, errorContent?.payload?.remainsSeconds)

            DataResult(responseAction, dto)
        }
    }

    override suspend fun setTvShowWatchedState(showId: Int, seasonNumber: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean> {
        // The season endpoint is used only when useSeason is true and seasonNumber is non-null.
        // Success gives the data true and failure gives false.
        val response = if (useSeason && seasonNumber != null) api.setTvShowEpisodeWatchedStateWithSeason(showId, seasonNumber, episodeId) else api.setTvShowEpisodeWatchedState(showId, episodeId)
        return if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK") DataResult(RequestStatus.SUCCESS, true) else DataResult(createRequestErrorResult(response), false)
    }

    override suspend fun startQRScanningAwaiting(session: String, qrCode: String): DataResult<LoginNetResult> {
        // Uses apiQR, the client built with the extra argument 60, while every other call uses
        // api. Success calls ApiProvider.setCookie().
        val response = apiQR.startQRScanningAwaiting(session, QrCodeAwaitingDTORequest(qrCode))
        return if (response.raw().isSuccessful) {
            ApiProvider.setCookie()
            response.transform(true, false)
        } else {
            val errorBody = response.errorBody()
            val errorContent: PayloadContainerResponse<LoginPayloadResponse>? = try {
                Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            // The error body is parsed a second time when the first attempt gave nothing
            val errorContentForCode: PayloadContainerResponse<LoginPayloadResponse>? = errorContent ?: try {
                Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            val bussinesError = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorContentForCode?.errorCode)

            val responseAction = RequestStatus.ERROR(response.raw().message ?: "", null, response.raw().code.toString(), errorContent?.errorCode, bussinesError)

            DataResult<LoginNetResult>(responseAction, null)
        }
    }

    override suspend fun updateProfile(profile: Profile, updatedProfile: Profile): DataResult<String> {
        // The request carries the profile's id and the new name from updatedProfile. No other
        // field of updatedProfile is sent.
        val response = api.updateProfile(profile.id, UpdateProfileRequestBody(profile.id, updatedProfile.name)).transformToCode()
        if (response.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((response.requestStatus as RequestStatus.ERROR).internalError)
        }
        return response
    }

    private fun checkForRiseReLoginFlagInCaseOfNoSession(result: InternalErrorResult?) {}
}
