/*
 * Lists what core code can ask of the app: its identity and version, the device and its DRM
 * support, server and feature switches, brand switches, logo resources, idle-time tracking and
 * connectivity checks. isNeedLogin is the only property that callers can also set. The two server
 * checks are suspend functions, so they must be called from a coroutine.
 */
package com.tordanor.android.base_core.domain

import android.content.Context
import java.net.URL

/**
 * What the core needs to know about the device, the build flavour and the process
 * (implemented by utils.SystemProviderImpl).
 */
interface SystemProvider {
    val applicationID: String
    val applicationName: String
    fun getApplicationNameForQRCode(): String
    fun getAppVersionName(): String
    fun getAppVersionCode(): Int
    val flavourName: String
    val systemDefaultLanguage: String
    val availableLanguages: List<String>
    val accountSettingsLink: String

    val serial: String
    val macAddress: String
    /**
     * Nullable, so callers must handle the case where no network type is reported.
     */
    val networkType: Int?
    fun getDeviceModel(): String
    fun isDeviceTVBox(): Boolean
    fun isTablet(): Boolean
    fun isPhoneDevice(): Boolean
    fun isLauncher(): Boolean
    fun getSystemThemUiMode(): Int
    /**
     * Needs a Context, unlike the three DRM flags below, which are plain properties.
     */
    fun getDrmInfo(context: Context): String
    val isUseWidevineDrm: Boolean
    val isUsePlayreadyDrm: Boolean
    val isUseMarlinDrm: Boolean

    fun getInstanceUrl(): String
    fun isApiVersionV3(): Boolean
    val isVersionEnableForContentSets: Boolean
    val isVersionEnableForSingleFeatured: Boolean
    val isEnabledRemoteI18n: Boolean
    val isNPAWEnable: Boolean
    fun updateNPAWState()

    fun isTrueVision(): Boolean
    fun isNoraGo(): Boolean
    fun isFBGuestMode(): Boolean
    fun isAutoLogin(): Boolean
    fun isSignUpButtonEnable(): Boolean
    fun isSignUpRedirectToWebEnable(): Boolean
    fun isChangePasswordEnable(): Boolean
    fun isShowAppsSection(): Boolean
    /**
     * Writable by callers; every other member is read-only.
     */
    var isNeedLogin: Boolean

    fun getPackageAppIconUrl(): String
    fun getBackgroundAppLogoID(): Int
    fun getBackgroundAppLogoIDForDarkTheme(): Int
    fun getCurrentSingleActivityClassName(): Class<*>

    /**
     * Saving and reading the last action time both take a Context. getScreenSaverTime also returns
     * a Long, so callers can compare it with the stored time.
     */
    fun saveLatestActionTime(context: Context)
    fun getLatestActionTime(context: Context): Long
    fun getScreenSaverTime(context: Context): Long

    fun isNetworkAvailable(): Boolean
    /**
     * Suspends, and takes the server's URL together with a name for it.
     */
    suspend fun isServerConnectionCheck(url: URL, serverName: String): Boolean
    /**
     * Reports a problem by returning a Throwable rather than throwing it. Both arguments may be
     * null.
     */
    suspend fun pingConnectionForSure(checkUrl: String?, url: URL?): Throwable?
    fun showMemoryUsage(): Any?
}
