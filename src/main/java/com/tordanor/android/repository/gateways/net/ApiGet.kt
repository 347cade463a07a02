/*
 * Declares the server calls for login and session, profiles, paged catalogue rows, playback URLs,
 * EPG and catchup, favourites and watch progress, search, localization and statistics. Nearly
 * every call is a suspend function returning DataResult with a typed payload, and pages come as
 * Content. A few return bare or nullable values instead. Four are ordinary functions, so they can
 * run outside a coroutine. The bundle repository reaches this interface through its net source's
 * api field.
 */
package com.tordanor.android.repository.gateways.net

import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDTO
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProduct
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl
import java.net.URL
import java.util.Locale

/**
 * The network gateway: every call the app makes to the server, implemented by data_net.ApiGetImpl.
 * Failures come back as a DataResult carrying RequestStatus.ERROR, not as exceptions.
 */
interface ApiGet {
    /**
     * The Unit payload means success or failure is read from the request status alone.
     */
    suspend fun acceptToA(): DataResult<Unit>

    /**
     * The payload is a String, not a Profile; only createProfile and getProfiles hand back Profile
     * objects.
     */
    suspend fun activateProfile(environmentDataId: String): DataResult<String>

    /**
     * seasonId may be null, while the show id, the episode id and stoppedTime are always required.
     */
    suspend fun addContinueWatchingEpisode(tvShowId: Int, seasonId: Int?, episodeId: Int, stoppedTime: Int): DataResult<Unit>

    suspend fun addContinueWatchingMovie(movieId: Int, stoppedTime: Int): DataResult<Unit>

    /**
     * One call both adds and removes; favoritesState is the Boolean that chooses between them.
     */
    suspend fun addRemoveFavoritesStateChannels(channelId: Int, favoritesState: Boolean): DataResult<Any>

    suspend fun addRemoveFavoritesStateTvShow(tvShowId: Int, favoritesState: Boolean): DataResult<Any>

    /**
     * Only watchedState may be null, so a call can leave the watched flag unset while still
     * sending the favourites flag.
     */
    suspend fun addRemoveFavoritesWatchedStateMovie(movieId: Int, favoritesState: Boolean, watchedState: Boolean?): DataResult<Any>

    /**
     * Takes a device id and a QR token, while startQRScanningAwaiting takes a session and a QR
     * code, so the two cannot share arguments as they stand.
     */
    suspend fun cancelQRrScanningAwaiting(deviceId: String, qrToken: String): DataResult<Any>

    suspend fun changePassword(login: String, dto: ChangePasswordDto): DataResult<Any>

    /**
     * The star payload fixes no type, so callers can read data only as Any?.
     * confirmResetPasswordCode has the same shape.
     */
    suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<*>

    /**
     * The payload is nullable, so a successful result may still carry no status; callers check
     * both. subscriber may also be null.
     */
    suspend fun checkRegisterStatus(authKey: String, id: String, subscriber: Subscriber?, email: String, code: String): DataResult<RegisterStatus?>

    suspend fun confirmResetPasswordCode(code: String, password: String, subscriberId: String): DataResult<*>

    suspend fun continueSession(): DataResult<Unit>

    suspend fun createProfile(providerId: String): DataResult<Profile>

    suspend fun deleteProfile(profileId: String): DataResult<String>

    suspend fun doGlobalSearAll(searchPattern: String): DataResult<GlobalSearchDTO>

    /**
     * Only id is nullable; the session, device, app version, platform and both size values are
     * required.
     */
    suspend fun generateQrCode(session_id: String, device_id: String, id: String?, app_version: String, platform: String, width: Int, height: Int): DataResult<QRCodeDataDTO>

    /**
     * The out projection lets callers read the list but not store data into the result. The New
     * variant below takes a resource string instead of CustomData.
     */
    suspend fun getAllCarouselsFeatured(customData: CustomData): DataResult<out List<FeaturesContentDTO>>

    suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<out List<FeaturesContentDTO>>

    suspend fun getAnnouncement(): DataResult<AnnouncementList>

    /**
     * Returns no DataResult, so null is the only sign that no data came back. The host is passed
     * in rather than read from getCurrentServerHost.
     */
    suspend fun getAppearanceData(host: String): AppearanceData?

    suspend fun getAvailableCathupsForPackage(): DataResult<out List<Catchup>>

    suspend fun getBanners(): DataResult<BannersNetResult>

    /**
     * The three bundle content calls share a shape but differ in the last argument: a Boolean
     * loadTotalElements here, an Int extra for movies, and an Int totalElements with a pageOffset
     * for TV shows.
     */
    suspend fun getBundleContentForChannels(page: Int, pageSize: Int, bundleId: Int, loadTotalElements: Boolean): DataResult<Content<BaseChannel>>

    suspend fun getBundleContentForMovies(page: Int, pageSize: Int, bundleId: Int, extra: Int): DataResult<Content<Movie>>

    /**
     * Not suspend, so it can be read outside a coroutine, like getCurrentServerUrl.
     */
    fun getCurrentServerHost(): String

    fun getCurrentServerUrl(): URL

    suspend fun getBundleContentItemsForTvShow(pageOffset: Int, pageSize: Int, bundleId: Int, totalElements: Int): DataResult<Content<TvShow>>

    /**
     * BundleRepositoryImpl passes false for isAutoLoadAllPages from getBundles and forwards its
     * needToSave flag here.
     */
    suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, isAutoLoadAllPages: Boolean): DataResult<Content<BundleItem>>

    suspend fun getCustomChannelsData(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<BaseChannel>>

    suspend fun getCustomLiveEvents(customData: CustomData, model: BaseRequestModel, isLastMode: Boolean): DataResult<Content<LiveEvent>>

    suspend fun getCustomMoviesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<Movie>>

    /**
     * The channel ids and the from and to bounds are all Strings, not numbers or dates.
     */
    suspend fun getEpgProgrammes(ids: List<String>, from: String, to: String): DataResult<List<BaseEpgProgrammeListWrapper>>

    suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto>

    /**
     * The bundle inside the result is nullable, so a successful call may still return no
     * translations.
     */
    suspend fun getI18n(locale: String, timeStamp: String): DataResult<I18nBundle?>

    suspend fun getI18nLanguages(timeStamp: String): DataResult<List<Locale>>

    /**
     * Channels and movies take sort and filter flags, while getLibraryItemsForTvShows takes
     * isRefresh and isLoadMore in the same positions.
     */
    suspend fun getLibraryItemsForChannels(page: Int, limit: Int, sort: Boolean, filter: Boolean): DataResult<Content<BaseChannel>>

    suspend fun getLibraryItemsForMovies(page: Int, limit: Int, sort: Boolean, filter: Boolean): DataResult<Content<Movie>>

    suspend fun getLibraryItemsForTvShows(page: Int, size: Int, isRefresh: Boolean, isLoadMore: Boolean): DataResult<Content<TvShow>>

    /**
     * rewindType may be null; getTvUrlNew takes both an isRewind flag and a nullable RewindType.
     */
    suspend fun getLiveEventUrl(id: Int, startTime: Long, rewindType: RewindType?): DataResult<LiveEventUrl>

    suspend fun getLiveEvents(page: Int, size: Int, isAscending: Boolean, sortBy: String, sortOrder: String, searchData: SearchData, isLibrary: Boolean, status: LiveEventStatus?): DataResult<Content<LiveEvent>>

    /**
     * Pages the row descriptors themselves. Each CustomData is the type that the getCustom calls,
     * getMixedRowContent and getTvShowsDataByRow take to load a row's content.
     */
    suspend fun getMainScreenRowsData(page: Int, count: Int): DataResult<Content<CustomData>>

    suspend fun getMixedRowContent(rowData: CustomData, model: BaseRequestModel): DataResult<Content<BaseNameEntity>>

    suspend fun getMovieCategoryList(): DataResult<List<MovieCategory>>

    /**
     * Page, count and category id are Strings here, unlike the Int paging elsewhere.
     */
    suspend fun getMoviePage(page: String, count: String, categoryId: String, searchData: SearchData, onlyFavorites: Boolean, onlyRecommended: Boolean): DataResult<Content<Movie>>

    suspend fun getMovieTrailerUrl(id: Int): DataResult<MovieUrl>

    suspend fun getMovieUrl(id: Int): DataResult<MovieUrl>

    suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem>

    suspend fun getPartnersProductContentByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<PartnersProduct>>

    suspend fun getProfiles(): DataResult<List<Profile>>

    suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl>

    /**
     * Both the map and its presence are nullable: a successful result may carry no map, and its
     * Long keys each group a list of programmes.
     */
    suspend fun getProgrammesForCatchup(channelId: Int, catchupId: Int): DataResult<Map<Long, List<CatchupProgramme>>?>

    /**
     * Returns a bare list with no DataResult, so a failure cannot be told apart from an empty list
     * by its type.
     */
    suspend fun getRecentlyWatchedChannels(page: Int, count: Int): List<BaseChannel>

    suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO>

    /**
     * BundleRepositoryImpl's updateSingleBundle and updateSingleBundleById both end here.
     */
    suspend fun getSingleBundleById(id: Int, customBundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent>

    suspend fun getSingleMovieById(id: Int): DataResult<Movie>

    suspend fun getSingleTvChannelById(channelId: Int): DataResult<BaseChannel>

    suspend fun getSingleTvShowById(id: Int): DataResult<TvShow>

    /**
     * The order here is episodeId then seasonId, while getTvShowEpisodeById takes seasonId then
     * episodeId. Both are Int, so a swap still compiles.
     */
    suspend fun getSingleTvShowEpisodeById(id: Int, episodeId: Int, seasonId: Int?): DataResult<TvShowEpisode>

    /**
     * category may be null.
     */
    suspend fun getTvCategoryList(category: TvCategory?): DataResult<List<TvCategory>>

    suspend fun getToA(): DataResult<LoginAnnouncement>

    suspend fun getSubscriptionData(): DataResult<SubscriptionData>

    suspend fun getSingleTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason>

    suspend fun getTvChannelsList(categories: List<TvCategory>, showOnlyRecommended: Boolean): DataResult<TvChannelsDTO>

    suspend fun getTvShowEpisodeById(id: Int, seasonId: Int?, episodeId: Int): DataResult<TvShowEpisode>

    /**
     * Takes no season, while getTvShowUrlForSeasonedEpisode requires a non-null seasonId.
     */
    suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl>

    suspend fun getTvShowEpisodes(model: TvShowRequestModel, serieId: Int): DataResult<Content<TvShowEpisode>>

    suspend fun getTvShowEpisodesForSeason(model: TvShowRequestModel, tvShowId: Int, seasonId: Int): DataResult<Content<TvShowEpisode>>

    suspend fun getTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason>

    suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl>

    suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonId: Int): DataResult<TvShowUrl>

    suspend fun getTvShows(model: TvShowRequestModel): DataResult<Content<TvShow>>

    suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>>

    suspend fun getTvShowsDataByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>>

    suspend fun getTvShowsSeasons(id: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>>

    suspend fun getTvUrlNew(tvChannelId: Int, startTime: Long, isRewind: Boolean, type: RewindType?): DataResult<TVUrl>

    suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>>

    /**
     * Nullable with no DataResult, so null is the only failure signal.
     */
    suspend fun getUserAccountInfo(): UserAccountInfo?

    suspend fun initLoginViaPhoneNumber(token: String, phoneNumber: String): DataResult<InitPhoneDataDTO>

    suspend fun initiateResetPasswordProcess(token: String, email: String): DataResult<RegisterData?>

    /**
     * Thirteen positional parameters, several of them nullable Strings. serial_number, authToken
     * and isGuest are always required, and the payload may be null even on success.
     */
    suspend fun login(login: String, password: String, ui_id: String?, device_name: String?, mac: String?, pin: String?, serial_number: String, code: String?, user: String?, authToken: String, pushToken: String?, isGuest: Boolean, captcha: String?): DataResult<LoginNetResult?>

    suspend fun loginByQRFromMobile(qrToken: String, device_name: String, ui_id: String): DataResult<Any?>

    suspend fun loginViaPhoneNumber(token: String, phone_number: String, confirm_code: String, new_pin: String, serial_number: String): DataResult<LoginNetResult?>

    suspend fun refreshSession(): DataResult<Unit>

    suspend fun logout(): DataResult<Unit>

    /**
     * Returns Unit directly, so callers get no status for this call.
     */
    suspend fun markMovieAsWatched(movieId: Int)

    /**
     * Not suspend; url may be null.
     */
    fun reCreateApiMechanism(url: String?)

    /**
     * redirect suspends, while resetRedirect is an ordinary function.
     */
    suspend fun redirect(baseUrl: String)

    suspend fun registerSubscriber(activateKey: String, subscriber: Subscriber): DataResult<RegisterData>

    suspend fun requestNewCodeForPhoneNumberLogin(key: String, phone: String): DataResult<InitPhoneDataDTO>

    fun resetRedirect()

    /**
     * These password calls take a billingUrl from the caller instead of using the current server.
     */
    suspend fun retrieveVerifyCode(billingUrl: String, memEmail: String): DataResult<Any>

    suspend fun resetPassword(billingUrl: String, code: String, email: String, password: String): DataResult<Any>

    suspend fun retrievePasswordVerifyCode(billingUrl: String, memEmail: String, confirmationToken: String): DataResult<Long?>

    suspend fun sendPushToken(pushToken: PushToken): DataResult<Unit>

    suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<Any>

    /**
     * Takes any Collection of stats together with the device id.
     */
    suspend fun sendStatistic(stats: Collection<Stat>, deviceId: String): DataResult<Unit>

    suspend fun sendVerifyCode(token: String, email: String, code: String): DataResult<EmailConfirmationDto>

    /**
     * seasonNumber is nullable alongside a separate useSeason flag; the payload is a Boolean.
     */
    suspend fun setTvShowWatchedState(showId: Int, seasonNumber: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean>

    /**
     * Its payload is a non-null LoginNetResult, while login and loginViaPhoneNumber return a
     * nullable one.
     */
    suspend fun startQRScanningAwaiting(session: String, qrCode: String): DataResult<LoginNetResult>

    /**
     * Takes both the current and the edited profile and returns a String payload.
     */
    suspend fun updateProfile(profile: Profile, updatedProfile: Profile): DataResult<String>
}
