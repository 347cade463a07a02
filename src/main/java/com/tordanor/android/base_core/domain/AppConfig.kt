/*
 * Declares, as read-only properties, the settings the shared code reads, plus a few methods that
 * need a Context, a theme or a URL before they can answer. The two suspend functions,
 * checkConnection and getShoppingCartToken, must be called from a coroutine. Changes go through
 * the methods at the end, and several of them write a value that is exposed above as a val with no
 * setter of its own on this interface. Many values are nullable, so callers must handle a missing
 * logo, network type, start channel, account info, default language or token.
 */
package com.tordanor.android.base_core.domain

import android.content.Context
import android.graphics.drawable.Drawable
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.sse.SseParams
import com.tordanor.android.base_core.updater.AppUpdaterData
import java.net.URL
import java.util.Locale

/**
 * The app's configuration: build flags, stored settings, remote config and device facts, read
 * through one interface (AppConfigProvider.config).
 */
interface AppConfig {
    val systemProvider: SystemProvider
    val analyticsServiceUrl: String
    val appId: String
    val appLangsList: List<Locale>
    val appName: String
    fun getAppNameForQRCode(): String
    val appOrigin: AppOrigin
    val appUpdateData: AppUpdaterData
    val appVersion: String
    val appVersionCode: Int
    val appVersionOnPlayMarket: Int
    val authData: SettingsDataDTO
    /**
     * Needs a Context to build the drawable and may return null, so callers must cope with having
     * no logo.
     */
    fun getBitmapFromLogo(context: Context): Drawable?
    val appLogoId: Int
    val isAppLogoEnable: Boolean
    val isBottomLogoEnable: Boolean
    /**
     * The theme may be null, so this can be asked before any theme is selected.
     */
    fun getBackgroundAppLogoId(currentTheme: AppTheme?): Int
    val notificationLogoId: Int
    val barcodeMinimumWidth: Int
    val barcodePreviewSize: String
    val barcodePictureSize: String
    val isBarcodeSizeCheckEnabled: Boolean
    val defaultAudioLang: String
    val defaultProfileName: String
    val defaultSubsLang: String
    val deviceId: String
    val deviceModel: String
    val deviceType: String
    val instanceUrl: String
    fun getIsAnalyticEnabled(): Boolean
    fun getIsLoginByPhoneEnabled(): Boolean
    fun getIsLoginByQREnabled(): Boolean
    val lastSubsLang: String
    val macAddress: String
    /**
     * This is nullable, unlike the other device facts, so readers must handle having no value.
     */
    val networkType: Int?
    val onyQrCodeLoginEnabled: Boolean
    val timeFormat: Int
    val organizationID: String
    val osVersion: String
    val packageAppIconUrl: String
    val packageId: String
    val pinCode: String
    val platform: String
    val providerId: String
    val selectedAppTheme: AppTheme
    fun getDefaultAppTheme(): AppTheme
    fun getDefaultAtbLightTheme(): AppTheme
    fun getDefaultAtbDarkTheme(): AppTheme
    val serial: String
    /**
     * Both this and serverRelaxDelayLevel are read-only here; on this interface, the level changes
     * only through setServerRelaxDelayLevel at the end.
     */
    val serverRelaxDelayLastTime: Long
    val serverRelaxDelayLevel: Int
    /**
     * Both arguments are nullable, and the outcome comes back as a nullable Throwable that callers
     * must inspect.
     */
    suspend fun checkConnection(url: URL?, checkUrl: String?): Throwable?
    suspend fun getShoppingCartToken(): String?
    fun showMemoryUsage(): Any?
    val isDiagnosticOnPlayerCrashlyticEnabled: Boolean
    val isDiagnosticOnScreenEnabled: Boolean
    val diagnosticShowPlayerDebugViews: Boolean
    val isLauncher: Boolean
    val isDeepLinkBuild: Boolean
    val flavourName: String
    val isI18Enabled: Boolean
    val isDebug: Boolean
    val isOptimizeActive: Boolean
    val i18NDefaultLangCode: Locale?
    val isForceHideSignUp: Boolean
    val isFirstSystemLaunch: Boolean
    val isScreenProtectionEnabled: Boolean
    val isToaEnable: Boolean
    val isShowAppsSection: Boolean
    val isRestartStreamOnErrorEnabled: Boolean
    val isFBGuestModeEnabled: Boolean
    val startChannelId: Int?
    val isPartnersProgramEnabled: Boolean
    val isParseManifest: Boolean
    val isParseCdnNode: Boolean
    val isParseCdnSwitchHeader: Boolean
    val isNPAWEnable: Boolean
    val isCDCMEnable: Boolean
    val isPlayingInBgModeOn: Boolean
    val isCustomTheme: Boolean
    /**
     * This is typed Any, so readers must cast it to whatever colour type they expect.
     */
    val flavourColor: Any
    val stbFlavourColor: Any
    fun isPipFeatureSupported(applicationContext: Context): Boolean
    val isVersionMore2: Boolean
    val isEnableNewTvMain: Boolean
    val isDefaultPlayerUsed: Boolean
    val isDefaultThemeChecked: Boolean
    val sseParams: SseParams
    val isNeedSimulateCleanStartAfterSleepMode: Boolean
    val isChannelPreviewEnable: Boolean
    val isNotificationPermissionAsk: Boolean
    val isNoraGo: Boolean
    val isSessionValid: Boolean
    val isDevSessionTime: Boolean
    fun getIsGlobalSearchEnabled(): Boolean
    val selectedLanguageLocale: Locale
    val splashScreenTime: Long
    val isNeedLogin: Boolean
    val resetPasswordLink: String
    val supportPhones: List<String>
    val userAccountInfo: UserAccountInfo?
    val isGuestMode: Boolean
    val isInAppCredentialChangeEnable: Boolean
    val isPhone: Boolean
    val isOnlyPinLoginAvailable: Boolean
    val isPasswordChangeEnable: Boolean
    val isChatEnable: Boolean
    val isCatchupEnable: Boolean
    val isEpgEnable: Boolean
    val isRecommendedRowsEnable: Boolean
    val isMyListEnable: Boolean
    val isScreensaverEnable: Boolean
    val isTvBox: Boolean
    val isRowCustomEnable: Boolean
    val isTvEnable: Boolean
    val isTvShowEnable: Boolean
    val isMoviesEnable: Boolean
    val isLibraryEnable: Boolean
    val isFeaturedEnabled: Boolean
    val isVideoQualityEnable: Boolean
    val isVersionEnableForSingleFeatured: Boolean
    val isQualityRestrictLessThanFullHD: Boolean
    val isVerticalNavBar: Boolean
    val isRestrictFullLengthRewind: Boolean
    val isLiveEventsEnable: Boolean
    val isLiveEventsRecordsEnable: Boolean
    val isAppRegistrationEnable: Boolean
    val isLogoutVisibility: Boolean
    fun setServerRelaxDelayLevel(level: Int)
    fun checkIsDeviceDiagnosticOn()
    /**
     * Takes the language code as text, while i18NDefaultLangCode is read back as a nullable
     * Locale.
     */
    fun setI18NDefaultLangCode(defaultLangCode: String)
    /**
     * There is no method here to turn isNotificationPermissionAsk back on.
     */
    fun disableNotificationPermissionAsk()
    fun reinitFlavourColor(appearanceData: AppearanceData?)
    fun setCurrentLastSessionTime()
    /**
     * Accepts null although organizationID is a non-null String, so the implementation decides
     * what a null id becomes.
     */
    fun setOrganizationID(oid: String?)}
