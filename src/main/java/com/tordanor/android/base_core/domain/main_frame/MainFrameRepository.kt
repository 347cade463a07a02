/*
 * Declares the data source the main frame depends on: feature flags read by isFeatureEnable,
 * session refresh and continuation, statistics storage and upload, announcements, navigation bar
 * items, server and package info, and app settings such as theme, language and guest mode. Suspend
 * functions return DataResult, so failures arrive as results that processInternalError can
 * classify.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.Stat
import java.net.URL

interface MainFrameRepository {

    val isTvEnable: Boolean
    val isMoviesEnable: Boolean
    val isTvshowEnable: Boolean
    val isEpgEnable: Boolean
    val isCatchupEnable: Boolean
    val isLibraryEnable: Boolean
    val isChatEnable: Boolean
    val isFeaturedEnabled: Boolean
    val lastSessionRefreshing: Long
    fun setLastSessionRefreshingTime(time: Long)

    suspend fun refreshSession(): DataResult<Unit>
    suspend fun continueSession(): DataResult<Unit>
    val refreshSessionPeriodMin: Long

    val oldSessionStatisticData: Collection<Stat>?
    suspend fun sendStatistic(stats: Collection<Stat>, packageName: String): DataResult<Unit>

    suspend fun getAnnouncements(): DataResult<AnnouncementList>
    val pinCode: String?
    val allNavigationBarItems: List<NavigationBarItems>
    /**
     * ignoreGuest has a default but clearTime does not, so a caller that relies on the default
     * must pass clearTime by name.
     */
    fun getDisabledFeatures(ignoreGuest: Boolean = false, clearTime: Boolean): List<NavigationBarItems>

    val previousPackageName: String?
    fun saveStatistic(stats: List<Stat>?)
    fun loginOutSide()
    fun clearOldSessionStatisticData()

    val currentServerURL: URL?
    val currentServerHost: String?
    val currentPackage: String?

    fun setGuestModeActive(active: Boolean)

    fun changeTheme(theme: AppTheme)
    fun recreateApiMechanism()
    fun saveAppLanguage(currentLang: String)

    fun restoreDefaultIsPlayWhenReady()
    fun clearDbUpdateTimeForFeatures()
    fun clearAppLogoUrl()
}
