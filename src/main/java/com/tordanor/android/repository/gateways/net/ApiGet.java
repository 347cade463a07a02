/*
 * Network gateway contract covering session and login, registration and password reset, catalogue
 * and row content, playback URLs, library and favourite state, profiles, statistics and server
 * routing. Each request is a Kotlin suspend function seen from Java: it takes a trailing
 * Continuation and returns Object, which is either the result or the coroutine suspension marker.
 * Java code therefore cannot simply call one and use its return value. The four methods without a
 * Continuation (reCreateApiMechanism, resetRedirect, getCurrentServerUrl and getCurrentServerHost)
 * are ordinary synchronous calls that change or read the server host and redirect state.
 */
package com.tordanor.android.repository.gateways.net;

import com.tordanor.android.base_core.domain.CustomData;
import com.tordanor.android.base_core.domain.CustomSourceType;
import com.tordanor.android.base_core.domain.Profile;
import com.tordanor.android.base_core.domain.RewindType;
import com.tordanor.android.base_core.domain.Subscriber;
import com.tordanor.android.base_core.domain.account.ChangePasswordDto;
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto;
import com.tordanor.android.base_core.domain.global_search.SearchData;
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus;
import com.tordanor.android.base_core.domain.push.PushToken;
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel;
import com.tordanor.android.base_core.domain.tv_core.TvCategory;
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel;

import java.net.URL;
import java.util.Collection;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface ApiGet {
    /**
     * Takes nothing but the continuation, so whatever identifies the session comes from state the
     * implementation already holds. continueSession and logout have the same shape.
     */
    Object refreshSession(Continuation $completion);

    /**
     * Thirteen values go in a fixed order: eleven adjacent Strings, then the boolean
     * rememberUserName, then one more String. Because of this, swapping two of the Strings still
     * compiles but sends wrong data.
     */
    Object login(String login,
                 String password,
                 String firebaseToken,
                 String deviceId,
                 String deviceModel,
                 String deviceOs,
                 String appVersion,
                 String theme,
                 String timezone,
                 String language,
                 String vertimediaAdvertId,
                 boolean rememberUserName,
                 String mediaPackageId,
                 Continuation $completion);

    /**
     * QR login sends the qrToken with the package and device ids, all as Strings.
     */
    Object loginByQRFromMobile(String qrToken,
                               String packageId,
                               String deviceId,
                               Continuation $completion);

    Object requestNewCodeForPhoneNumberLogin(String phoneNumber,
                                             String packageId,
                                             Continuation $completion);

    /**
     * Starting the wait needs the package and device ids. Cancelling it below needs a qrToken and
     * a deviceId, so the caller must keep both until it cancels.
     */
    Object startQRScanningAwaiting(String packageId,
                                   String deviceId,
                                   Continuation $completion);

    Object cancelQRrScanningAwaiting(String qrToken,
                                     String deviceId,
                                     Continuation $completion);

    Object continueSession(Continuation $completion);

    Object logout(Continuation $completion);

    /**
     * mediaTimeEvent is a raw Collection, so the compiler checks no element type; the events are
     * sent with a packageId.
     */
    Object sendStatistic(Collection mediaTimeEvent,
                         String packageId,
                         Continuation $completion);

    /**
     * categoryId is a raw List, unchecked at compile time, and is sent together with the isFav
     * flag.
     */
    Object getTvChannelsList(List categoryId,
                             boolean isFav,
                             Continuation $completion);

    Object getTvCategoryList(TvCategory key,
                             Continuation $completion);

    Object getAppearanceData(String resourceCode,
                             Continuation $completion);

    Object getAnnouncement(Continuation $completion);

    /**
     * eventTime is a long here but an int in getProgrammesCatchUpUrl, so the two calls do not
     * accept the same range of time values. catchUpMode and a RewindType are sent with it.
     */
    Object getTvUrlNew(int channelId,
                       long eventTime,
                       boolean catchUpMode,
                       RewindType rewind,
                       Continuation $completion);

    /**
     * Suspends on a String url; resetRedirect below is a separate, non-suspending call.
     */
    Object redirect(String url,
                    Continuation $completion);

    /**
     * Needs no continuation, so plain Java code can call it directly. getCurrentServerHost and
     * getCurrentServerUrl return the current server as a String and as a java.net.URL.
     */
    void reCreateApiMechanism(String host);

    void resetRedirect();

    URL getCurrentServerUrl();

    String getCurrentServerHost();

    /**
     * There are two verify-code requests. This one is keyed by phone number and package; the
     * password one is keyed by login, email and a channelType string.
     */
    Object retrieveVerifyCode(String phoneNumber,
                              String packageId,
                              Continuation $completion);

    Object retrievePasswordVerifyCode(String login,
                                      String email,
                                      String channelType,
                                      Continuation $completion);

    /**
     * Sends a code for a phone number, scoped by a packageId just as the retrieval call is.
     */
    Object sendVerifyCode(String phoneNumber,
                          String verifyCode,
                          String packageId,
                          Continuation $completion);

    /**
     * channelType is passed at each reset step: here, in resetPassword and in
     * confirmResetPasswordCode.
     */
    Object initiateResetPasswordProcess(String phoneNumber,
                                        String channelType,
                                        Continuation $completion);

    Object resetPassword(String phoneNumber,
                         String verificationCode,
                         String newPassword,
                         String channelType,
                         Continuation $completion);

    /**
     * The language list takes a String named mobile; getI18n then takes one language with a
     * packageId.
     */
    Object getI18nLanguages(String mobile,
                            Continuation $completion);

    Object getI18n(String language,
                   String packageId,
                   Continuation $completion);

    /**
     * id is a raw List and from and to are Strings, so the compiler checks neither the element
     * type nor the time format.
     */
    Object getEpgProgrammes(List id,
                            String from,
                            String to,
                            Continuation $completion);

    Object getUpdateTimeForTvChannels(Continuation $completion);

    /**
     * Paged by an int page and an int item count per page.
     */
    Object getMainScreenRowsData(int page,
                                 int itemPerPage,
                                 Continuation $completion);

    Object getPartnersProductById(int id,
                                  Continuation $completion);

    /**
     * This row-fetch shape, a CustomData plus a BaseRequestModel, repeats in several calls below.
     */
    Object getPartnersProductContentByRow(CustomData customData,
                                          BaseRequestModel requestModel,
                                          Continuation $completion);

    Object doGlobalSearAll(String query,
                           Continuation $completion);

    Object sendPushToken(PushToken token,
                         Continuation $completion);

    Object sendRecentlyWatchedChannel(int id,
                                      Continuation $completion);

    /**
     * Colours are hex Strings and width and height are ints, all passed with a domain name, a
     * package id and a url.
     */
    Object generateQrCode(String domainName,
                          String packageId,
                          String url,
                          String backgroundHexColor,
                          String foregroundHexColor,
                          int width,
                          int height,
                          Continuation $completion);

    Object getSubscriptionData(Continuation $completion);

    Object getShoppingCartToken(Continuation $completion);

    Object getTvShowsDataByRow(CustomData customData,
                               BaseRequestModel requestModel,
                               Continuation $completion);

    /**
     * Bundles, live events and channels take a clearRowMemmory flag; the movie and TV show row
     * fetches do not.
     */
    Object getCustomBundlesData(CustomData customData,
                                BaseRequestModel requestModel,
                                boolean clearRowMemmory,
                                Continuation $completion);

    Object getCustomLiveEvents(CustomData customData,
                               BaseRequestModel requestModel,
                               boolean clearRowMemmory,
                               Continuation $completion);

    Object getCustomChannelsData(CustomData customData,
                                 BaseRequestModel requestModel,
                                 boolean clearRowMemmory,
                                 Continuation $completion);

    Object getCustomMoviesData(CustomData customData,
                               BaseRequestModel requestModel,
                               Continuation $completion);

    Object getSingleTvShowById(int id,
                               Continuation $completion);

    Object getSingleTvShowSeasonById(int tvShowId,
                                     int seasonId,
                                     Continuation $completion);

    /**
     * seasonId is an int but number is a nullable Integer, so this lookup can be sent without a
     * number.
     */
    Object getSingleTvShowEpisodeById(int tvShowId,
                                      int seasonId,
                                      Integer number,
                                      Continuation $completion);

    Object getTvShowEpisodes(TvShowRequestModel request,
                             int size,
                             Continuation $completion);

    Object getTvShows(TvShowRequestModel request,
                      Continuation $completion);

    Object getTvShowTrailerUrl(int id,
                               Continuation $completion);

    /**
     * seasonNumber is a nullable Integer while episodeNumber is a plain int, so only the season
     * may be absent.
     */
    Object getTvShowEpisodeById(int tvShowRemoteId,
                                Integer seasonNumber,
                                int episodeNumber,
                                Continuation $completion);

    Object getTvShowEpisodeUrl(int tvshowId,
                               int episodeId,
                               Continuation $completion);

    /**
     * One call covers both directions, chosen by isAdd.
     */
    Object addRemoveFavoritesStateTvShow(int id,
                                         boolean isAdd,
                                         Continuation $completion);

    /**
     * Playback position is an int time in both continue-watching calls; the episode variant also
     * takes a nullable Integer seasonId.
     */
    Object addContinueWatchingMovie(int contentId,
                                    int time,
                                    Continuation $completion);

    Object addContinueWatchingEpisode(int contentId,
                                      Integer seasonId,
                                      int episodeId,
                                      int time,
                                      Continuation $completion);

    Object getTvShowsCategories(Continuation $completion);

    Object markMovieAsWatched(int movieId,
                              Continuation $completion);

    /**
     * watchedState can take either value, so the same call marks and unmarks; seasonNumber may be
     * null.
     */
    Object setTvShowWatchedState(int tvshowId,
                                 Integer seasonNumber,
                                 int episodeId,
                                 boolean watchedState,
                                 Continuation $completion);

    /**
     * The season calls take int ids, some with a TvShowRequestModel.
     */
    Object getTvShowsSeasons(int tvShowId,
                             TvShowRequestModel model,
                             Continuation $completion);

    Object getTvShowSeasonById(int tvShowId,
                               int seasonNumber,
                               Continuation $completion);

    Object getTvShowEpisodesForSeason(TvShowRequestModel model,
                                      int tvshowId,
                                      int seasonId,
                                      Continuation $completion);

    Object getMovieUrl(int contentId,
                       Continuation $completion);

    Object getMovieTrailerUrl(int contentId,
                              Continuation $completion);

    Object getSingleMovieById(int id,
                              Continuation $completion);

    /**
     * page and sizePage are Strings here, unlike the int paging of the library calls, so callers
     * pass numbers as text.
     */
    Object getMoviePage(String page,
                        String sizePage,
                        String sortType,
                        SearchData searchData,
                        boolean useItemsFilter,
                        boolean isFavorite,
                        Continuation $completion);

    Object getMovieCategoryList(Continuation $completion);

    Object addRemoveFavoritesStateChannels(int id,
                                           boolean isAdd,
                                           Continuation $completion);

    /**
     * isWatched is a nullable Boolean, so the watched state can be left null while isAdd is sent.
     */
    Object addRemoveFavoritesWatchedStateMovie(int id,
                                               boolean isAdd,
                                               Boolean isWatched,
                                               Continuation $completion);

    Object getProfiles(Continuation $completion);

    /**
     * Activate and delete take a String profile id; create takes only a name.
     */
    Object activateProfile(String profileId,
                           Continuation $completion);

    /**
     * Takes both the new and the previous Profile, so the caller must keep the old value until the
     * update is sent.
     */
    Object updateProfile(Profile profile,
                         Profile oldProfile,
                         Continuation $completion);

    Object deleteProfile(String profileId,
                         Continuation $completion);

    Object createProfile(String name,
                         Continuation $completion);

    Object acceptToA(Continuation $completion);

    Object getToA(Continuation $completion);

    /**
     * The library calls page with an int page and size, then take two flags that differ by content
     * type: favourite with watch-later for movies and TV shows, and favourite with recently
     * watched for channels.
     */
    Object getLibraryItemsForMovies(int page,
                                    int size,
                                    boolean isFavorite,
                                    boolean isWatchLater,
                                    Continuation $completion);

    Object getLibraryItemsForChannels(int page,
                                      int size,
                                      boolean isFavorite,
                                      boolean isRecentlyWatched,
                                      Continuation $completion);

    Object getLibraryItemsForTvShows(int page,
                                     int size,
                                     boolean isFavorite,
                                     boolean isWatchLater,
                                     Continuation $completion);

    /**
     * Uses the same int paging as the library calls, with no flags.
     */
    Object getRecentlyWatchedChannels(int page,
                                      int size,
                                      Continuation $completion);

    Object getMixedRowContent(CustomData customData,
                              BaseRequestModel requestModel,
                              Continuation $completion);

    Object getSingleTvChannelById(int id,
                                  Continuation $completion);

    /**
     * Like getTvUrlNew it takes a long eventTime and a RewindType, but it has no catch-up flag.
     */
    Object getLiveEventUrl(int id,
                           long eventTime,
                           RewindType rewindType,
                           Continuation $completion);

    /**
     * Takes two int channel ids and an int eventTime, so an event time beyond the int range cannot
     * be passed here.
     */
    Object getProgrammesCatchUpUrl(int liveChannelId,
                                   int timeShiftChannelId,
                                   int eventTime,
                                   Continuation $completion);

    /**
     * requestedDay is an int passed with the channel id.
     */
    Object getProgrammesForCatchup(int channelId,
                                   int requestedDay,
                                   Continuation $completion);

    /**
     * Takes eight values besides the continuation: int paging, a clear-memory flag, filter and
     * sort Strings, a SearchData, an isAsc flag and a LiveEventStatus filter.
     */
    Object getLiveEvents(int page,
                         int size,
                         boolean isClearMemory,
                         String filter,
                         String sort,
                         SearchData searchData,
                         boolean isAsc,
                         LiveEventStatus statusFilter,
                         Continuation $completion);

    Object getSingleLiveEventById(int id,
                                  Continuation $completion);

    /**
     * The bundle kind comes from CustomSourceType.CustomBundleType, alongside the int id.
     */
    Object getSingleBundleById(int id,
                               CustomSourceType.CustomBundleType bundleType,
                               Continuation $completion);

    /**
     * Bundle content is paged by an int page and size. Channels add an isFav flag, while movies
     * and TV shows add an int ratingId.
     */
    Object getBundleContentForChannels(int bundleId,
                                       int page,
                                       int size,
                                       boolean isFav,
                                       Continuation $completion);

    Object getBundleContentForMovies(int bundleId,
                                     int page,
                                     int size,
                                     int ratingId,
                                     Continuation $completion);

    Object getBundleContentItemsForTvShow(int bundleId,
                                          int page,
                                          int size,
                                          int ratingId,
                                          Continuation $completion);

    Object getAvailableCathupsForPackage(Continuation $completion);

    /**
     * There are two featured-carousel calls: this one takes a CustomData, the New one a query
     * String.
     */
    Object getAllCarouselsFeatured(CustomData customData,
                                   Continuation $completion);

    Object getAllCarouselsFeaturedNew(String query,
                                      Continuation $completion);

    Object getBanners(Continuation $completion);

    Object getUserAccountInfo(Continuation $completion);

    /**
     * Features are requested per String profileId.
     */
    Object getFeaturesInformation(String profileId,
                                  Continuation $completion);

    /**
     * Phone login has two calls. This one takes the number and package; loginViaPhoneNumber adds
     * the verification code, device id and firebase token.
     */
    Object initLoginViaPhoneNumber(String phoneNumber,
                                   String packageId,
                                   Continuation $completion);

    Object loginViaPhoneNumber(String phoneNumber,
                               String verificationCode,
                               String mediaPackageId,
                               String deviceId,
                               String firebaseToken,
                               Continuation $completion);

    /**
     * Registration sends a Subscriber with a String named mobile; checkRegisterStatus below also
     * takes a verification number, password and country.
     */
    Object registerSubscriber(String mobile,
                              Subscriber subscriber,
                              Continuation $completion);

    /**
     * Password change is keyed by a String named mobile and username change by a deviceId, each
     * with its own DTO.
     */
    Object changePassword(String mobile,
                          ChangePasswordDto changePasswordDto,
                          Continuation $completion);

    Object changeUsername(String deviceId,
                          ChangeUsernameDto changeUsernameDto,
                          Continuation $completion);

    Object checkRegisterStatus(String verificationNumber,
                               String mediaPackageId,
                               Subscriber subscriber,
                               String password,
                               String country,
                               Continuation $completion);

    /**
     * Confirms a reset code given as a String, along with login and channelType.
     */
    Object confirmResetPasswordCode(String login,
                                    String channelType,
                                    String verificationCode,
                                    Continuation $completion);
}
