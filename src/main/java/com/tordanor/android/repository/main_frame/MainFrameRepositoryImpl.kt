/*
 * Serves the main frame's settings and session needs by delegating to three sources. Stored
 * preferences supply feature flags, language, theme, package names, PIN, session refresh time and
 * queued statistics. The main-frame network source handles session refresh, session continuation,
 * statistics upload and announcements. The login network source supplies the current server host
 * and URL. The feature flags feed getDisabledFeatures, which also consults
 * AppConfigProvider.config to decide which navigation items to hide.
 */
package com.tordanor.android.repository.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import java.net.URL

/**
 * Keeps no state of its own: every property has a getter, so each read goes back to preferences,
 * config or the network source and reflects the latest stored value.
 */
class MainFrameRepositoryImpl(private val sharedPreferencesGet: SharedPreferencesGet, private val mainFrameNetSource: MainFrameNetSource,
                              private val netDataSource: LoginNetDataSource) : MainFrameRepository {

    override fun loginOutSide() {
    }

    override val isChatEnable: Boolean get() = sharedPreferencesGet.isChatAvailability

    override val isFeaturedEnabled: Boolean get() = sharedPreferencesGet.isFeaturedEnabled

    override fun saveAppLanguage(language: String) = sharedPreferencesGet.saveAppLanguage(language)

    /**
     * Session and statistics calls return the network source's DataResult unchanged; this class
     * adds no retry and no status mapping.
     */
    override suspend fun refreshSession(): DataResult<Unit> = mainFrameNetSource.api.refreshSession()

    override suspend fun continueSession(): DataResult<Unit> = mainFrameNetSource.api.continueSession()

    override suspend fun sendStatistic(stats: Collection<Stat>, packageName: String): DataResult<Unit> = mainFrameNetSource.api.sendStatistic(stats, packageName)

    override fun recreateApiMechanism() {
        mainFrameNetSource.api.reCreateApiMechanism(null)
    }

    /**
     * Statistics stored by saveStatistic come back through this getter and stay in preferences
     * until clearOldSessionStatisticData removes them.
     */
    override val oldSessionStatisticData: Collection<Stat>? get() = sharedPreferencesGet.getOldSessionStatisticData()

    override fun clearOldSessionStatisticData() = sharedPreferencesGet.clearOldSessionStatisticData()

    override fun saveStatistic(stats: List<Stat>?) {
        // Nothing to keep without a list.
        stats?.let { sharedPreferencesGet.saveStatistic(it) }
    }

    override val isEpgEnable: Boolean get() = sharedPreferencesGet.isEPGAvailability

    override val isCatchupEnable: Boolean get() = sharedPreferencesGet.isCatchUpAvailability

    override fun restoreDefaultIsPlayWhenReady() {
        // Writes true as the stored play-when-ready value, so the next read of that preference
        // sees the default again.
        sharedPreferencesGet.setIsPlayWhenReady(true)
    }

    override val isMoviesEnable: Boolean get() = sharedPreferencesGet.isMoviesAvailability

    override val isTvEnable: Boolean get() = sharedPreferencesGet.isTVAvailability

    override val isTvshowEnable: Boolean get() = sharedPreferencesGet.isTvshowAvailability

    override val isLibraryEnable: Boolean get() = sharedPreferencesGet.isLibraryAvailability

    /**
     * Builds the hide list starting empty, and each item is checked once, so no item appears
     * twice. When every check passes the result is empty. The order of the checks sets the order
     * of the returned list.
     */
    override fun getDisabledFeatures(isAppsAvailable: Boolean, isCombinedVod: Boolean): List<NavigationBarItems> {
        val result: MutableList<NavigationBarItems> = mutableListOf()
        if (!sharedPreferencesGet.isCatchUpAvailability) {
            result.add(NavigationBarItems.CATCH_UP)
        }
        if (!sharedPreferencesGet.isTvshowAvailability) {
            result.add(NavigationBarItems.TV_SHOWS)
        }
        // With combined VOD, the single VOD entry stays while either movies or TV shows are
        // available. For example, movies off and TV shows on hides nothing here, while both off
        // hides VOD as well as TV_SHOWS above. Without combined VOD, only the movies flag decides.
        if (isCombinedVod) {
            if (!sharedPreferencesGet.isMoviesAvailability && !sharedPreferencesGet.isTvshowAvailability) {
                result.add(NavigationBarItems.VOD)
            }
        } else {
            if (!sharedPreferencesGet.isMoviesAvailability) {
                result.add(NavigationBarItems.VOD)
            }
        }
        if (!sharedPreferencesGet.isTVAvailability) {
            result.add(NavigationBarItems.TV)
        }
        if (!sharedPreferencesGet.isEPGAvailability) {
            result.add(NavigationBarItems.EPG)
        }
        if (!sharedPreferencesGet.isLibraryAvailability) {
            result.add(NavigationBarItems.LIBRARY)
        }
        // Guest mode hides MY_LIST even when the config enables it.
        if (!AppConfigProvider.config.isMyListEnable || AppConfigProvider.config.isGuestMode) {
            result.add(NavigationBarItems.MY_LIST)
        }
        // LIVE_EVENTS needs both the config switch and isVersionMore2; if either is false, the
        // item is hidden.
        if (!AppConfigProvider.config.isLiveEventsEnable || !AppConfigProvider.config.isVersionMore2) {
            result.add(NavigationBarItems.LIVE_EVENTS)
        }
        // Apps availability comes from the caller rather than from preferences or config.
        if (!isAppsAvailable) {
            result.add(NavigationBarItems.APPS)
        }
        if (!AppConfigProvider.config.getIsGlobalSearchEnabled()) {
            result.add(NavigationBarItems.SEARCH)
        }
        return result
    }

    /**
     * Lists every NavigationBarItems constant in declaration order, building a new list on each
     * read.
     */
    override val allNavigationBarItems: List<NavigationBarItems> get() = NavigationBarItems.values().toList()

    override val currentPackage: String? get() = sharedPreferencesGet.getCurrentPackage()

    override fun clearAppLogoUrl(): Unit = sharedPreferencesGet.clearAppLogoUrl()

    override val lastSessionRefreshing: Long get() = sharedPreferencesGet.getLastSessionRefreshing()

    /**
     * This class never writes the refresh time on its own; callers supply the timestamp that
     * lastSessionRefreshing later returns.
     */
    override fun setLastSessionRefreshingTime(time: Long) {
        sharedPreferencesGet.setLastSessionRefreshingTime(time)
    }

    override val previousPackageName: String? get() = sharedPreferencesGet.getPreviousPackage()

    /**
     * The period is chosen by the dev flag: 10 * 60 * 1000 gives 600000 and 60 * 60 * 1000 gives
     * 3600000, which are ten minutes and one hour counted in milliseconds.
     */
    override val refreshSessionPeriodMin: Long get() = if (AppConfigProvider.config.isDevSessionTime) (10 * 60 * 1000L) else 60.toLong() * 60 * 1000L

    /**
     * Server host and URL come from the login network source rather than the main-frame one, and
     * either may be null.
     */
    override val currentServerHost: String? get() = netDataSource.api.getCurrentServerHost()

    override val currentServerURL: URL? get() = netDataSource.api.getCurrentServerUrl()

    override fun setGuestModeActive(isActive: Boolean) {
        sharedPreferencesGet.setGuestModeActive(isActive)
    }

    override val pinCode: String? get() = sharedPreferencesGet.getPinCode()

    override suspend fun getAnnouncements(): DataResult<AnnouncementList> = mainFrameNetSource.api.getAnnouncement()

    override fun clearDbUpdateTimeForFeatures() = sharedPreferencesGet.clearMaintenanceTime()

    override fun changeTheme(appTheme: AppTheme) = sharedPreferencesGet.saveAppTheme(appTheme)
}
