/*
 * Declares the Retrofit service through which the data layer reaches its backend. Each method is a
 * suspend function that Retrofit turns into one HTTP request built from its annotations, and each
 * returns the raw retrofit2 Response, so callers check the status themselves instead of catching
 * an exception on a non-2xx reply. Relative paths resolve against the base URL the Retrofit
 * instance was built with; this covers those built from the private v3 prefix and those starting
 * with a {platform} or {devicetype} segment. Paths starting with a slash resolve from the host
 * root, and @Url methods go wherever the caller points them. All methods except
 * getShoppingCartToken parse their payload into PayloadContainerResponse, whose type argument
 * names the expected data. The interface keeps no state, and many endpoints come in pairs, such as
 * seasoned and unseasoned episodes, page and id-list shapes, or api/media and api/v3 paths.
 */
package com.tordanor.android.data_net

import com.google.gson.JsonArray
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.data_net.appearance.AppearanceResponse
import com.tordanor.android.data_net.banners.Banners
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.catchups.CatchupPayload
import com.tordanor.android.data_net.catchups.CatchupProgrammePayloadResponse
import com.tordanor.android.data_net.epg.EpgProgrammeResponse
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.fingerprint.entity.FingerPrintPayloadResponse
import com.tordanor.android.data_net.global_search.GlobalSearchResponse
import com.tordanor.android.data_net.i18n.I18nLanguagesResponse
import com.tordanor.android.data_net.i18n.I18nResponseItem
import com.tordanor.android.data_net.i18n.I18nTranslationsResponse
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
import com.tordanor.android.data_net.login.entity.CountriesPayloadResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.entity.UserAccountInfoResponse
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.data_net.rows.RowResponse
import com.tordanor.android.data_net.shopping_cart.ShoppingCartTokenResponse
import com.tordanor.android.data_net.tv.entity.TvCategoryResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.data_net.vods.VodContinueWatchingResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Keeps the Java signatures Kotlin generates for these methods free of "? extends" wildcards. This
 * matters for generic parameters such as the Collection<Stat> body and the Continuation type each
 * suspend function hides, because Retrofit rejects parameter types that contain wildcards when it
 * builds the service.
 */
@JvmSuppressWildcards
interface Api {
    /**
     * Holds only the shared path prefix; Retrofit reads annotations at runtime, so the constant
     * must be a compile-time string to be usable inside them.
     */
    companion object {
        /**
         * Has no leading slash, so "${v3}profiles" becomes "api/v3/profiles" and is appended to
         * the base URL's path rather than replacing it. The trailing slash is required, or the
         * next segment would fuse with "v3". Some methods below spell "api/v3/" out literally,
         * which gives the same URL.
         */
        private const val v3 =
            "api/v3/"
    }


    @V3
    @PATCH("${v3}profiles/{profileId}/active")
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    suspend fun activateProfile(
        @Path("profileId") id: String,
    ): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Saves a playback position for an episode addressed without a season. The season-aware
     * variant below takes the same body but inserts the seasons/{seasonId} segment.
     */
    @V3
    @PUT("${v3}tvshows/{tvShowId}/episodes/{episodeId}/continue-watching")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addContinueWatchingTvShowEpisode(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
        @Body body: VodContinueWatchingRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Path values bind by name, not by position, so a call with tvShowId=5, seasonId=2,
     * episodeId=7 yields api/v3/tvshows/5/seasons/2/episodes/7/continue-watching.
     */
    @V3
    @PUT("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/continue-watching")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addContinueWatchingTvShowEpisodeWithSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int,
        @Body body: VodContinueWatchingRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Favorite state for TV channels; the radio method below differs only in the "radio" path
     * segment and shares the same request body type.
     */
    @V3
    @PATCH("${v3}channels/tv/{channelId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addRemoveFavoritesStateChannels(
        @Path("channelId") channelId: Int,
        @Body body: FavoriteBaseTypeRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    @V3
    @PATCH("${v3}channels/radio/{channelId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addRemoveFavoritesStateRadio(
        @Path("channelId") channelId: Int,
        @Body body: FavoriteBaseTypeRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Same favorite toggle for a TV show; the favorite state comes from the body, not from the
     * HTTP method, since add and remove both use PATCH.
     */
    @V3
    @PATCH("${v3}tvshows/{tvShowId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addRemoveFavoritesStateTvShow(
        @Path("tvShowId") tvShowId: Int,
        @Body body: FavoriteBaseTypeRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Movies use their own body type covering watched and favorite state, and the payload is typed
     * as Any, so callers get no typed data back from a success.
     */
    @V3
    @PATCH("${v3}vods/{vodId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun addRemoveFavoritesWatchedStateMovie(
        @Path("vodId") vodId: Int,
        @Body body: WatchedFavoriteMovieTypeRequestBody,
    ): Response<PayloadContainerResponse<Any>>

    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("{platform}/api/v3/account/password")
    suspend fun changeSubscriberPassword(
        @Path("platform") platform: String,
        @Body body: ChangePasswordRequest,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Same platform-prefixed account path as the password change, with the new username carried in
     * the body.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("{platform}/api/v3/account/username")
    suspend fun changeSubscriberUsername(
        @Path("platform") platform: String,
        @Body body: ChangeUsernameRequest,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * The registration token fills the {id} segment of the register path; the body carries what
     * the server needs to report the current registration state.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/subscribers/register/{id}")
    suspend fun checkRegisterState(
        @Path("platform") platform: String,
        @Path("id") regToken: String,
        @Body bodyRequest: CheckRegisterRequestBody,
    ): Response<PayloadContainerResponse<RegisterStatusResponse>>

    /**
     * Second step of the password-reset group that shares account/password: the code the user
     * received is posted here for checking.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/password/verify")
    suspend fun confirmResetPasswordCode(
        @Path("platform") platform: String,
        @Body body: ConfirmResetPasswordRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Older media-path endpoint, reached with a plain GET and no parameters; its payload is kept
     * as a raw ResponseBody.
     */
    @V2(type = "Response_Body")
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/media/screensaver")
    suspend fun continueSession(): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Creates a profile with a POST to the same path that getProfiles reads with GET; the body is
     * a full ProfileEntityResponse, and the created profile comes back in the same type.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/v3/profiles")
    suspend fun createFirstProfile(
        @Body profileName: ProfileEntityResponse,
    ): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Deletes by the same URL-encoded profile id that getProfile and updateProfile use; the
     * payload is still parsed as a profile.
     */
    @V3
    @DELETE("api/v3/profiles/{profileId}")
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    suspend fun deleteProfile(
        @Path("profileId") id: String,
    ): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Both parameters are non-null, so q and count are always sent; the by-type variant below
     * allows omitting them.
     */
    @V3
    @GET("api/v3/search")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun doGlobalSearchAll(
        @Query("q") filter: String,
        @Query("count") count: Int,
    ): Response<PayloadContainerResponse<GlobalSearchResponse>>

    /**
     * A null filter, cursor or contentType drops that query parameter from the URL entirely; count
     * is always present. For example, ("news", null, 20, null) gives
     * api/v3/search?q=news&count=20.
     */
    @V3
    @GET("${v3}search")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun doGlobalSearchByType(
        @Query("q") filter: String?,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int,
        @Query("contentType") contentType: String?,
    ): Response<PayloadContainerResponse<GlobalSearchResponse>>

    /**
     * First call of the qr-code sign-in group under account/sign-in/qr-code, which also covers the
     * scan, login and cancel methods further down.
     */
    @V3
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    @POST("{platform}/api/v3/account/sign-in/qr-code")
    suspend fun generateQrCode(
        @Path("platform") platform: String,
        @Body auth: QrCodeGenerateDTORequest,
    ): Response<PayloadContainerResponse<QrCodeEntityResponse>>

    /**
     * Reads the signed-in account; there are no parameters, so the result depends only on the
     * request context the client attaches.
     */
    @V3
    @GET("${v3}account")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAccountInfo(): Response<PayloadContainerResponse<UserAccountInfoResponse>>

    /**
     * Sends Accept as plain "application/json" plus a separate header literally named "charset";
     * this pairing recurs throughout the file, while other methods put the charset inside the
     * Accept value.
     */
    @V3
    @GET("${v3}channels/tv/catchups")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getAllAvailableCathupsForPackage(): Response<PayloadContainerResponse<List<CatchupPayload>>>

    /**
     * A null dateTime omits the date-time parameter, so the same method serves both a dated and an
     * undated request.
     */
    @V3
    @GET("${v3}carousels/featured")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAllCarouselsFeatured(
        @Query("date-time") dateTime: String?,
    ): Response<PayloadContainerResponse<List<FeaturedCarouselsResponse>>>

    /**
     * Announcements come from an api/device path and share the AnnouncementList type with
     * getToAMessage.
     */
    @V2(type = "ANNOUNCEMENTS")
    @GET("api/device/announcements")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAnnouncements(): Response<PayloadContainerResponse<AnnouncementList>>

    /**
     * The leading slash makes this path start at the host root, so any path the base URL carries
     * is dropped before /wbs/<platform>/ is added.
     */
    @V3
    @GET("/wbs/{platform}/api/v3/appearance\n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAppearance(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<AppearanceResponse>>

    /**
     * Returns a bare list of banners inside the container, with no page wrapper.
     */
    @V3
    @GET("${v3}carousels/banners")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getBanners(): Response<PayloadContainerResponse<List<Banners>>>

    /**
     * Each entry of filterQueryMap is appended as its own query parameter; the bundle id is a
     * String here, while getChannelBundleById takes an Int for the same kind of id.
     */
    @V3
    @GET("${v3}bundles/channels/{id}/content")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getBundleContentForChannels(
        @Path("id") id: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Movie counterpart of the channel bundle content call; only the path segment and the item
     * type of the ContentResponse change.
     */
    @V3
    @GET("${v3}bundles/vods/{bundleId}/content")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getBundleContentForMovies(
        @Path("bundleId") id: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * TV-show counterpart; the path uses "tv-shows" with a hyphen, unlike the "tvshows" form in
     * the show endpoints.
     */
    @V3
    @GET("${v3}bundles/tv-shows/{bundleId}/content")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getBundleContentForTvShows(
        @Path("bundleId") id: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>


    /**
     * The parameter order is programmeId, catchupId, channelId, the reverse of the path order;
     * binding is by name, so (11, 4, 9) gives channels/tv/9/catchups/4/programmes/11/url.
     */
    @V3
    @GET("${v3}channels/tv/{channelId}/catchups/{catchupId}/programmes/{programmeId}/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getCatchUpUrl(
        @Path("programmeId") programmeId: Int,
        @Path("catchupId") catchupId: Int,
        @Path("channelId") channelId: Int,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Reads bundle metadata, whereas getBundleContentForChannels lists the bundle's channels.
     */
    @V3
    @GET("${v3}bundles/channels/{id}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getChannelBundleById(
        @Path("id") id: Int,
    ): Response<PayloadContainerResponse<BundleResponse>>


    /**
     * The path is the platform's info endpoint; its payload is parsed as the country data used by
     * login.
     */
    @V3
    @GET("{platform}/api/v3/info")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getCountries(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<CountriesPayloadResponse>>

    @V3
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomBundlesData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<BundleResponse>>>

    @V3_CUSTOM(type = "TV")
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomChannelsData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Only the url is taken, so any filtering has to be part of the url string itself; the payload
     * is a bare list of featured carousels.
     */
    @V3
    @GET
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun getCustomFeatured(
        @Url url: String,
    ): Response<PayloadContainerResponse<List<FeaturedCarouselsResponse>>>

    /**
     * Custom-url listing whose page items are parsed as live events.
     */
    @V3
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomLiveEventsData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * Elements are kept as a raw Gson JsonArray instead of being bound to one response class,
     * leaving per-element decoding to the caller.
     */
    @V3
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomMixedData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponseMixed<JsonArray>>>

    /**
     * Custom-url movie page; the annotation carries the same "VOD_PAGE" type string as
     * getMovieListV2.
     */
    @V3_CUSTOM(type = "VOD_PAGE")
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomMovieData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * Custom-url listing of partner products, built the same way as the other custom methods.
     */
    @V3
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomPartnerProductData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<PartnersProductResponse>>>

    /**
     * Custom-url listing whose items are parsed as TV shows.
     */
    @V3
    @GET
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json",
        "charset: UTF-8"
    )
    suspend fun getCustomTvShowsData(
        @Url url: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * Posts the EpgRequest as the body and gets back a map from string keys to programme lists, so
     * one call can return guide data for several keys at once.
     */
    @V2(type = "EPG")
    @POST("api/media/tv/epg")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getEPG(@Body body: EpgRequest): Response<PayloadContainerResponse<Map<String, List<EpgProgrammeResponse>>>>

    /**
     * Platform-prefixed feature information; its payload type comes from the in-app registration
     * package.
     */
    @V3
    @GET("{platform}/api/v3/features")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getFeaturesInformation(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<FeaturesDataResponse>>

    /**
     * No parameters; the payload is parsed as FingerPrintPayloadResponse.
     */
    @V3
    @GET("api/v3/messaging/options")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getFingerPrintConfig(): Response<PayloadContainerResponse<FingerPrintPayloadResponse>>

    /**
     * The deviceVersion argument is sent under the query name "timestamp". The method below hits
     * the same path without that parameter.
     */
    @V3
    @GET("{platform}/api/v3/i18n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18n(
        @Path("platform") platform: String,
        @Query("timestamp") deviceVersion: String,
    ): Response<PayloadContainerResponse<Content<I18nResponseItem>>>

    /**
     * Lists available languages; the ISO codes it returns are the kind of value
     * getI18nTranslations expects in {isoLang}.
     */
    @V3
    @GET("{platform}/api/v3/i18n/languages")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nLanguages(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<List<I18nLanguagesResponse>>>

    @V3
    @GET("{platform}/api/v3/i18n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nNoTimeStamp(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<Content<I18nResponseItem>>>

    /**
     * Both platform and isoLang are URL-encoded into the path.
     */
    @V3
    @GET("{platform}/api/v3/i18n/translations/{isoLang}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nTranslations(
        @Path("platform") platform: String,
        @Path("isoLang") isoLang: String,
    ): Response<PayloadContainerResponse<I18nTranslationsResponse>>


    /**
     * The library endpoints below differ only in the last path segment and the item type; each
     * takes its filters as a query map.
     */
    @V3
    @GET("${v3}library/channels/tv")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLibraryItemsForChannels(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    @V3
    @GET("${v3}library/vods")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLibraryItemsForMovies(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * Uses "tvshows" without a hyphen, matching the show endpoints rather than the bundle ones.
     */
    @V3
    @GET("${v3}library/tvshows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLibraryItemsForTvShow(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    @V3
    @GET("${v3}library/live-events")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLibraryLiveEvents(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * Takes the live event id as an Int here, while getLiveEventUrl takes it as a String for the
     * same path segment.
     */
    @V3
    @GET("${v3}live-events/{liveEventId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLiveEventById(
        @Path("liveEventId") liveEventId: Int,
    ): Response<PayloadContainerResponse<LiveEventResponse>>

    /**
     * Stream URL for a live event; the query map lets callers add playback parameters without a
     * new method.
     */
    @V3
    @GET("${v3}live-events/{liveEventId}/url")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLiveEventUrl(
        @Path("liveEventId") liveEventId: String,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<UrlResponse>>

    @V3
    @GET("${v3}live-events")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getLiveEvents(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * Reads the rows of the home module of the appearance configuration, paged in a
     * ContentResponse and filtered by the query map.
     */
    @V3
    @GET("${v3}appearance/modules/home/rows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getMainScreenRows(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<RowResponse>>>

    @V3
    @GET("${v3}bundles/vods/{bundleId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getMovieBundleById(
        @Path("bundleId") bundleId: Int,
    ): Response<PayloadContainerResponse<BundleResponse>>

    /**
     * Older api/media path for movie categories; the same OnDemandCategoryResponse type is reused
     * by the TV show category calls.
     */
    @V2(type = "VOD_CATEGORY")
    @GET("api/media/vods/categories")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieCategories(): Response<PayloadContainerResponse<List<OnDemandCategoryResponse>>>

    /**
     * Paged movie list filtered by the query map; getMoviesListIdsV3 hits the same URL but parses
     * a plain id list.
     */
    @V3
    @GET("${v3}vods")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieList(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * "updatedTimeOnly" is a static, valueless query parameter baked into the path, so the request
     * is api/v3/vods?updatedTimeOnly and the reply is parsed as update times.
     */
    @V3
    @GET("${v3}vods?updatedTimeOnly")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieListUpdatedInfo(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * Same api/media/vods path as getMoviesListIds; the two differ in the annotation's type string
     * and in the parsed payload shape.
     */
    @V2(type = "VOD_PAGE")
    @GET("api/media/vods")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieListV2(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * Single movie by id; the same vodId also addresses the trailer, url, continue-watching and
     * favorite endpoints.
     */
    @V3
    @GET("${v3}vods/{vodId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getMovieSingleById(
        @Path("vodId") vodId: Int,
    ): Response<PayloadContainerResponse<MovieContentItemResponse>>

    /**
     * Fetches the movie's trailer URL by vodId.
     */
    @V3
    @GET("${v3}vods/{vodId}/trailer/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieTrailerUrl(@Path("vodId") vodId: Int): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Fetches the movie's stream URL by vodId.
     */
    @V3
    @GET("${v3}vods/{vodId}/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieUrl(@Path("vodId") vodId: Int): Response<PayloadContainerResponse<UrlResponse>>


    /**
     * Parses the api/media/vods reply as a list of BaseIdResponse instead of a page of full items.
     */
    @V2(type = "VOD_ID")
    @GET("api/media/vods")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMoviesListIds(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<List<BaseIdResponse>>>


    /**
     * The api/v3 counterpart of getMoviesListIds, also parsed as a list of BaseIdResponse.
     */
    @V3
    @GET("${v3}vods")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMoviesListIdsV3(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<List<BaseIdResponse>>>

    @V3
    @GET("${v3}partner-product/{partnerProductId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getPartnersProductById(
        @Path("partnerProductId") id: Int,
    ): Response<PayloadContainerResponse<PartnersProductResponse>>

    /**
     * Only the count is sent, so this always asks for the first page the server chooses.
     */
    @V3
    @GET("${v3}partner-product")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getPartnersProductContent(
        @Query("count") count: Int
    ): Response<PayloadContainerResponse<ContentResponse<PartnersProductResponse>>>

    /**
     * Reads one profile by its URL-encoded id.
     */
    @V3
    @GET("${v3}profiles/{profileId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getProfile(
        @Path("profileId") id: String,
    ): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Unpaged list of every profile returned for the account.
     */
    @V3
    @GET("${v3}profiles")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getProfiles(): Response<PayloadContainerResponse<List<ProfileEntityResponse>>>

    /**
     * Lists programmes inside one catchup; pair with getCatchUpUrl to get a playable URL for one
     * of them.
     */
    @V3
    @GET("${v3}channels/tv/{channelId}/catchups/{catchupId}/programmes")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getProgrammesForCatchup(
        @Path("channelId") channelId: Int,
        @Path("catchupId") catchupId: Int,
    ): Response<PayloadContainerResponse<List<CatchupProgrammePayloadResponse>>>

    /**
     * Paged recently-watched channels; sendRecentlyWatchedChannel adds to this list.
     */
    @V3
    @GET("${v3}channels/recently-watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getRecentlyWatchedChannel(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * The only method here whose body is not wrapped in PayloadContainerResponse, so
     * ShoppingCartTokenResponse must match the top level of the reply.
     */
    @V3
    @GET("${v3}account/access_token")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getShoppingCartToken(): Response<ShoppingCartTokenResponse>

    /**
     * Like getAppearance, a host-root path under /wbs/<platform>, independent of the base URL's
     * own path.
     */
    @V3
    @GET("/wbs/{platform}/api/v3/subscriptions/current")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getSubscriptionData(
        @Path("platform") platform: String,
    ): Response<PayloadContainerResponse<SubscriptionDataResponse>>

    /**
     * Channel stream URL; the query map lets callers pass playback options with the request.
     */
    @V3
    @GET("api/v3/channels/tv/{channelId}/url ")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTVUrl(
        @Path("channelId") channelId: Int,
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Terms-of-acceptance text uses the announcement payload type; the reply to it goes through
     * sendToAAnswer on the same path with POST.
     */
    @V2(type = "ANNOUNCEMENTS")
    @GET("api/account/toa")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getToAMessage(): Response<PayloadContainerResponse<AnnouncementList>>

    /**
     * Older api/media path for TV categories.
     */
    @V2(type = "TV_CATEGORY")
    @GET("api/media/tv/categories")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvCategoryList(): Response<PayloadContainerResponse<List<TvCategoryResponse>>>

    /**
     * Despite taking a list, each element becomes its own "ids" parameter: [3, 9] yields
     * api/v3/channels/tv?ids=3&ids=9, and an empty list adds none.
     */
    @V3
    @GET("${v3}channels/tv")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvChannelSingleById(
        @Query("ids") ids: List<Int>,
    ): Response<PayloadContainerResponse<List<TvChannelsResponse>>>

    /**
     * Same URL as getTvChannelSingleById, but the filters come from a map; the result is a bare
     * list.
     */
    @V3
    @GET("${v3}channels/tv")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvChannelsList(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<List<TvChannelsResponse>>>

    /**
     * Hits the broader channels path, and the result is a paged ContentResponse rather than a bare
     * list.
     */
    @V3
    @GET("${v3}channels")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvChannelsListNew(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Older api/media/channels listing, parsed as a bare list like getTvChannelsList.
     */
    @V2(type = "TV")
    @GET("api/media/channels")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvChannelsListV2(
        @QueryMap filterQueryMap: Map<String, String>,
    ): Response<PayloadContainerResponse<List<TvChannelsResponse>>>

    @V3
    @GET("${v3}bundles/tv-shows/{bundleId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowBundleById(
        @Path("bundleId") bundleId: Int,
    ): Response<PayloadContainerResponse<BundleResponse>>

    @V3
    @GET("${v3}tvshows/{tvShowId}/episodes/{episodeId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodeById(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodeByIdWithSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * Argument order is episodeId, seasonId, tvShowId: (7, 2, 5) still gives
     * tvshows/5/seasons/2/episodes/7.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodeSingleByIdWithSeasons(
        @Path("episodeId") episodeId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("tvShowId") tvShowId: Int,
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * Same URL as getTvShowEpisodeById with the arguments swapped; (7, 5) gives
     * tvshows/5/episodes/7.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/episodes/{episodeId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodeSingleByIdWithoutSeasons(
        @Path("episodeId") episodeId: Int,
        @Path("tvShowId") tvShowId: Int,
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * Stream URL for an episode addressed without a season.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/episodes/{episodeId}/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvShowEpisodeUrl(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * All query parameters are non-null and always sent, so even an empty q is transmitted as
     * "q=".
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/episodes")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodes(
        @Path("tvShowId") tvShowId: Int,
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowEpisodeResponse>>>

    /**
     * Season-scoped episode page with the same count, page, q and sort parameters as the
     * unseasoned list.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowEpisodesForSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowEpisodeResponse>>>

    /**
     * The static updatedTimeOnly flag again, here on the TV show list.
     */
    @V3
    @GET("${v3}tvshows?updatedTimeOnly")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvShowListUpdatedInfo(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * The next method hits the same URL with the two ids swapped in the parameter list.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowSeasonById(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
    ): Response<PayloadContainerResponse<TvShowSeasonResponse>>

    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowSingleSeasonById(
        @Path("seasonId") seasonId: Int,
        @Path("tvShowId") tvShowId: Int,
    ): Response<PayloadContainerResponse<TvShowSeasonResponse>>

    /**
     * Trailer URL for a whole show rather than for one episode.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/trailer/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvShowTrailerUrl(
        @Path("tvShowId") tvShowId: Int,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Parameters come in the order tvShowId, episodeId, seasonId, which differs from the path
     * order, so positional calls must follow this signature.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvShowUrlForSeasonedEpisode(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
        @Path("seasonId") seasonId: Int,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Overload of getTvShows with an extra only-favorites flag that is always sent, because every
     * parameter except categoryId is non-null.
     */
    @V3
    @GET("${v3}tvshows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShows(
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
        @Query("categoryId") categoryId: Int?,
        @Query("only-favorites") isOnlyFavorites: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * In this overload both count and categoryId are nullable; either one is left out of the URL
     * when null.
     */
    @V3
    @GET("${v3}tvshows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShows(
        @Query("count") count: Int?,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
        @Query("categoryId") categoryId: Int?,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * The id list expands to repeated "ids" parameters; the reply is parsed as a bare list, while
     * getTvShowsListByIds parses the same URL as a page.
     */
    @V3
    @GET("${v3}tvshows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowsByIds(
        @Query("ids") ids: List<Int>,
    ): Response<PayloadContainerResponse<List<TvShowItemResponse>>>

    /**
     * Default arguments apply to Kotlin callers only, so a call with no arguments sends
     * count=1000&page=0.
     */
    @V3
    @GET("${v3}tvshows/categories")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowsCategories(
        @Query("count") count: Int? = 1000,
        @Query("page") page: Int = 0,
    ): Response<PayloadContainerResponse<ContentResponse<OnDemandCategoryResponse>>>

    /**
     * Same request as getTvShowsByIds, with the payload read as a ContentResponse page.
     */
    @V3
    @GET("${v3}tvshows")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowsListByIds(
        @Query("ids") ids: List<Int>,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * Season page for a show; it takes the same paging and sort parameters as the episode lists.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowsSeasons(
        @Path("tvShowId") tvShowId: Int,
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("q") q: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowSeasonResponse>>>

    /**
     * Subcategories of one category, parsed with the same category type as getTvShowsCategories.
     */
    @V3
    @GET("${v3}tvshows/categories/{categoryId}/subcategories")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getTvShowsSubCategories(
        @Path("categoryId") categoryId: Int,
    ): Response<PayloadContainerResponse<ContentResponse<OnDemandCategoryResponse>>>

    /**
     * Update times for TV channels, requested with the static updatedTimeOnly flag.
     */
    @V3
    @GET("${v3}channels/tv?updatedTimeOnly")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getUpdateInfoForChannels(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * Two static query parameters are built into the path: idsOnly without a value and type=TV.
     */
    @V2(type = "TV_UPDATE_TIME")
    @GET("api/media/channels?idsOnly&type=TV")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getUpdateInfoForChannelsV2(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * Continue-watching page whose items are VodContinueWatchingResponse; the save calls above and
     * setStoppedTimeForMovie post positions.
     */
    @V3
    @GET("${v3}continue-watching")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getVodsContinueWatching(
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<VodContinueWatchingResponse>>>

    /**
     * First call of the phone sign-in group under <platform>/auth/phone, which also has the login
     * and resend methods; the reply type is shared with the resend call.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/auth/phone/init")
    suspend fun initLoginViaPhoneNumber(
        @Path("platform") platform: String,
        @Body body: InitLoginViaPhoneRequestBody,
    ): Response<PayloadContainerResponse<InitPhoneEntityResponse>>

    /**
     * Starts a password reset from an email address; the returned subscriber entity comes from the
     * registration package.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/password/initiate")
    suspend fun initiateResetPasswordProcess(
        @Path("platform") platform: String,
        @Body body: EmailRequestDto,
    ): Response<PayloadContainerResponse<SubscriberEntityResponse>>

    /**
     * The device type path segment selects the auth route; guest sign-in shares the body type and
     * the LoginPayloadResponse reply.
     */
    @V3
    @Headers(value = ["Accept: application/json", "charset: UTF-8"])
    @POST("{devicetype}/auth")
    suspend fun login(
        @Path("devicetype") deviceType: String,
        @Body auth: LoginRequestData,
    ): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * Unlike the other qr-code calls, this path has no platform segment and sits under the shared
     * api/v3 prefix.
     */
    @V3
    @Headers(value = ["Accept: application/json;charset=UTF-8",])
    @POST("api/v3/account/sign-in/qr-code/scan")
    suspend fun loginByQRFromMobile(
        @Body auth: QrCodeLoginDTORequest,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Guest sign-in under the same {devicetype}/auth route as login.
     */
    @V3
    @Headers(value = ["Accept: application/json", "charset: UTF-8"])
    @POST("{devicetype}/auth/guest")
    suspend fun loginGuestType(
        @Path("devicetype") deviceType: String,
        @Body auth: LoginRequestData,
    ): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * Completes phone sign-in and returns the same login payload as login and loginGuestType.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/auth/phone")
    suspend fun loginViaPhoneNumber(
        @Path("platform") platform: String,
        @Body body: DoLoginViaPhoneRequestBody,
    ): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * A bodiless POST; Retrofit sends an empty body, and the path is joined onto the base URL.
     */
    @V2(type = "Response_Body")
    @POST("logout")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun logout(): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Older api/media path that marks a movie watched with an empty POST body.
     */
    @V2(type = "Response_Body")
    @POST("api/media/vods/{vodId}/watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun markMovieAsWatched(@Path("vodId") vodId: Int): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Uses GET on the watched path, while setTvShowEpisodeWatchedState sends POST to the same URL.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun markTvShowEpisodeAsWatched(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Season-aware GET on the watched path; the POST variant lower down mirrors it.
     */
    @V3
    @GET("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun markTvShowSeasonedEpisodeAsWatched(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * An empty POST that needs no parameters; the reply payload is kept as a raw ResponseBody.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/v3/session/refresh")
    suspend fun refreshSession(): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Starts registration and returns a subscriber entity; checkRegisterState, retrieveVerifyCode
     * and sendVerifyCode use the same register path.
     */
    @V3
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    @POST("{platform}/api/v3/subscribers/register")
    suspend fun registerSubscriber(
        @Path("platform") platform: String,
        @Body bodyRequest: SubscriberRequestBody,
    ): Response<PayloadContainerResponse<SubscriberEntityResponse>>

    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/auth/phone/resend")
    suspend fun requestNewCodeForPhoneNumberLogin(
        @Path("platform") platform: String,
        @Body body: NewCodeForLoginViaPhoneRequestBody,
    ): Response<PayloadContainerResponse<InitPhoneEntityResponse>>

    /**
     * Asks for the reset code to be resent, identified by the body's id; its reply type is shared
     * with sendVerifyCode.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/password/resend")
    suspend fun resendPasswordResetCode(
        @Path("platform") platform: String,
        @Body body: IdRequestBody,
    ): Response<PayloadContainerResponse<ConfirmationEmailResponse>>

    /**
     * Final step of the account/password reset group, posting the new password.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/password/reset")
    suspend fun resetPassword(
        @Path("platform") platform: String,
        @Body body: NewPasswordRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Resends the registration verification code, identified by the body's id.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/subscribers/register/resend")
    suspend fun retrieveVerifyCode(
        @Path("platform") platform: String,
        @Body body: IdRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Registers the device's push token; the entity is serialized as the JSON body.
     */
    @V3
    @POST("api/v3/device/push_token")
    @Headers(value = ["Accept: application/json", "charset: UTF-8"])
    suspend fun sendPushToken(@Body token: PushTokenEntity): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * A bodiless PUT: the channel id in the path is the whole request, and Retrofit sends an empty
     * body.
     */
    @V3
    @PUT("api/v3/channels/recently-watched/{channelId}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun sendRecentlyWatchedChannel(@Path("channelId") channelId: Int): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * The caller supplies the X-Request-ID header on each call, next to a collection body of Stat
     * values; since uniqueId is non-null, the header is always present.
     */
    @V2(type = "Response_Body")
    @POST("api/v2/stats")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun sendStatistic(
        @Body stats: Collection<Stat>,
        @Header("X-Request-ID") uniqueId: String,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * POSTs the acceptance answer to the same api/account/toa path that getToAMessage reads.
     */
    @V2(type = "Response_Body")
    @POST("api/account/toa")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun sendToAAnswer(@Body answer: ToAAccept): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Confirms the registration email code and returns the ConfirmationEmailResponse shape also
     * used by resendPasswordResetCode.
     */
    @V3
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    @POST("{platform}/api/v3/subscribers/register/confirm")
    suspend fun sendVerifyCode(
        @Path("platform") platform: String,
        @Body bodyRequest: EmailVerificationDtoRequest,
    ): Response<PayloadContainerResponse<ConfirmationEmailResponse>>

    /**
     * Movie counterpart of the episode continue-watching saves, using the same request body type.
     */
    @V3
    @PUT("${v3}vods/{vodId}/continue-watching")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun setStoppedTimeForMovie(
        @Path("vodId") vodId: Int,
        @Body body: VodContinueWatchingRequestBody,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Marks an unseasoned episode watched with an empty POST body.
     */
    @V3
    @POST("${v3}tvshows/{tvShowId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun setTvShowEpisodeWatchedState(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Season-aware watched marker, again with an empty POST body.
     */
    @V3
    @POST("${v3}tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun setTvShowEpisodeWatchedStateWithSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Posts the awaiting request and, on success, returns the same login payload as the other
     * sign-in calls.
     */
    @V3
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    @POST("{platform}/api/v3/account/sign-in/qr-code/login")
    suspend fun startQRScanningAwaiting(
        @Path("platform") platform: String,
        @Body awaiting: QrCodeAwaitingDTORequest,
    ): Response<PayloadContainerResponse<LoginPayloadResponse>>


    /**
     * Both the platform and the QR identifier are URL-encoded into the path of this DELETE.
     */
    @V3
    @DELETE("{platform}/api/v3/account/sign-in/qr-code/scan/{qrIdentifier}")
    @Headers(value = ["Accept: application/json;charset=UTF-8"])
    suspend fun cancelQRScanningAwaiting(
        @Path("platform") platform: String,
        @Path("qrIdentifier") qrIdentifier: String,
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Replaces profile data with a PUT on the profile path, while activateProfile targets the
     * "/active" sub-path with PATCH.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("api/v3/profiles/{profileId}")
    suspend fun updateProfile(
        @Path("profileId") id: String,
        @Body body: UpdateProfileRequestBody,
    ): Response<PayloadContainerResponse<ProfileEntityResponse>>

}
