/*
 * Implements AppConfig by answering each setting on demand from one of four sources:
 * TordanorSharedPreferences, the SystemProvider, Firebase Remote Config through
 * FireBaseRemoteConfigUtil, or BuildConfig flags. The only state held here is the two flavor color
 * objects and the language list built in init, so most getters re-read their source on every
 * access. JSON-valued remote keys are parsed on each read, with a default object returned when the
 * string is empty or fails to decode. A few members also write: defaultAudioLang persists a
 * computed language, isCDCMEnable stores the matching per-pid CMCD map on
 * FireBaseRemoteConfigUtil, and checkIsDeviceDiagnosticOn sets the flags that the isDiagnostic
 * getters read afterwards. Theme and language lookups fall back through helper methods when a
 * named enum value or a stored locale is not available.
 */
package com.tordanor.android

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process

import androidx.core.content.ContextCompat

import co.appmastery.karostream.R

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppOrigin
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.isDarkTheme
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.getAlternativeLocale
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.QADiagnosticDevicesList
import com.tordanor.android.base_core.sse.SseParams
import com.tordanor.android.base_core.updater.AppUpdaterData
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.android.utils.ServiceRepository
import com.tordanor.android.utils.SystemProviderImpl

import java.lang.reflect.Type
import java.net.URL
import java.util.Locale

import kotlinx.serialization.json.Json

class AppConfigImpl(
    systemProvider: SystemProviderImpl,
    private val sharedPreferences: TordanorSharedPreferences,
) : AppConfig {

    /**
     * The constructor parameter is typed as SystemProviderImpl but is exposed through the
     * SystemProvider interface, so every getter below calls through this interface-typed property
     * rather than the concrete class.
     */
    override val systemProvider: SystemProvider = systemProvider

    override val analyticsServiceUrl: String
        get() = sharedPreferences.getAnalyticsServiceUrl() ?: ""

    override val appId: String
        get() = systemProvider.applicationID

    override val appLangsList: List<Locale>
        get() {
            // With remote i18n the list comes straight from the engine, in engine order, and falls
            // back to English alone when the engine has no languages yet. Without it, the locally
            // built appLanguages are sorted by language code, so for example de sorts before en
            // regardless of country.
            return if (systemProvider.isEnabledRemoteI18n) {
                val i18Langs = I18nEngineProvider.i18nEngine.languages
                if (i18Langs.isEmpty()) {
                    return listOf(Locale.ENGLISH)
                } else {
                    i18Langs
                }
            } else {
                return appLanguages.sortedWith { translation1: Locale, translation2: Locale ->
                    translation1.language.compareTo(translation2.language)
                }
            }
        }

    override val appName: String
        get() = systemProvider.applicationName

    override fun getAppNameForQRCode(): String {
        return systemProvider.getApplicationNameForQRCode()
    }

    override val appOrigin: AppOrigin
        get() {
            try {
                // API 30 (R) replaced getInstallerPackageName with getInstallSourceInfo, hence the
                // version split. Either call can throw if the package is not found, and that is
                // caught below and reported as UNKNOWN.
                val installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    sharedPreferences.applicationContext.packageManager.getInstallSourceInfo(systemProvider.applicationID).installingPackageName
                } else {
                    sharedPreferences.applicationContext.packageManager.getInstallerPackageName(systemProvider.applicationID)
                }

                // Only an exact match on one of the two installer package constants yields a known
                // origin; a null installer name, which is what sideloaded installs report, falls
                // into UNKNOWN.
                return when {
                    installerPackageName == AMAZON_PACKAGE -> {
                        AppOrigin.AMAZON
                    }

                    installerPackageName == GOOGLE_PACKAGE -> {
                        AppOrigin.GOOGLE
                    }

                    else -> {
                        AppOrigin.UNKNOWN
                    }
                }
            } catch (tr: Throwable) {
                return AppOrigin.UNKNOWN
            }
        }

    override val appUpdateData: AppUpdaterData
        get() {
            // The FORCE_UPDATE remote value is decoded on every read. An empty string and a decode
            // failure give the same default: playMarketControl true with forceUpdateFromAppVersion
            // 0. Unknown JSON keys are ignored so the remote payload can carry extra fields.
            val updaterConfigStr = FireBaseRemoteConfigUtil.remoteConfig.getString("FORCE_UPDATE")
            return try {
                if (updaterConfigStr.isEmpty()) {
                    return AppUpdaterData(playMarketControl = true, forceUpdateFromAppVersion = 0)
                } else {
                    return Json { ignoreUnknownKeys = true }.decodeFromString(AppUpdaterData.serializer(), updaterConfigStr)
                }
            } catch (ex: Exception) {
                return AppUpdaterData(playMarketControl = true, forceUpdateFromAppVersion = 0)
            }
        }

    override val appVersion: String
        get() = systemProvider.getAppVersionName()

    override val appVersionCode: Int
        get() = systemProvider.getAppVersionCode()

    override val appVersionOnPlayMarket: Int
        get() = sharedPreferences.getAppVersionOnPlayMarket()

    override val authData: SettingsDataDTO
        get() = sharedPreferences.getStoredSettingsData()

    override fun getBitmapFromLogo(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
    }
    override val appLogoId: Int
        get() = R.mipmap.ic_launcher

    override val isAppLogoEnable: Boolean
        get() = BuildConfig.APP_LOGO_ENABLE

    override val isBottomLogoEnable: Boolean
        get() = BuildConfig.BOTTOM_LOGO_ENABLE

    override fun getBackgroundAppLogoId(currentTheme: AppTheme?): Int {
        // isDarkTheme is called on a nullable AppTheme, so a null theme still picks one of the two
        // system provider logo ids.
        return if (currentTheme.isDarkTheme()) {
            systemProvider.getBackgroundAppLogoIDForDarkTheme()
        } else {
            systemProvider.getBackgroundAppLogoID()
        }
    }

    override val notificationLogoId: Int
        get() = R.drawable.ic_notification

    override val barcodeMinimumWidth: Int
        get() = sharedPreferences.getBarcodeMinimumWidth()

    override val barcodePreviewSize: String
        get() = sharedPreferences.getBarcodePreviewSize() ?: ""

    override val barcodePictureSize: String
        get() = sharedPreferences.getBarcodePictureSize() ?: ""

    override val isBarcodeSizeCheckEnabled: Boolean
        get() = sharedPreferences.isEnabledBarcodeSizeCheck()

    override val defaultAudioLang: String
        get() {
            var defLang = sharedPreferences.getDefaultAudioLang()

            // One-time override: when MagicDevicesUtils requests it for this package and the
            // override has not yet been applied, the flag is set and the stored language is
            // discarded so it is recomputed and saved below. Once the flag is set, later reads
            // keep whatever language is stored.
            if (MagicDevicesUtils.isOverrideAudioLang("co.appmastery.karostream") && !sharedPreferences.isDefaultAudioLangOverrided()) {
                sharedPreferences.setDefaultAudioLangOverrided()
                defLang = null
            }

            if (defLang == null) {
                // The first available locale whose language equals SUPPORT_AUDIO_LANGUAGE is used,
                // otherwise the system default language. The result is persisted, so this lookup
                // runs only while nothing is stored.
                defLang = Locale.getAvailableLocales().find { it.language == SUPPORT_AUDIO_LANGUAGE }?.language
                    ?: systemProvider.systemDefaultLanguage
                sharedPreferences.setDefaultAudioLang(defLang)
            }
            return defLang
        }
    override val defaultProfileName: String
        get() = sharedPreferences.getDefaultProfileName() ?: ""

    override val defaultSubsLang: String
        get() = sharedPreferences.getDefaultSubsTrack() ?: ""

    override val deviceId: String
        get() = sharedPreferences.getDeviceId() ?: ""

    override val deviceModel: String
        get() = systemProvider.getDeviceModel()

    /**
     * The TV box check comes first, so a device that is both a TV box and reported as a tablet is
     * classed as STB.
     */
    override val deviceType: String
        get() = if (systemProvider.isDeviceTVBox()) {
            "STB"
        } else if (systemProvider.isTablet()) {
            "TABLET"
        } else {
            "MOBILE"
        }

    override val instanceUrl: String
        get() = systemProvider.getInstanceUrl()

    override fun getIsAnalyticEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_ANALYTICS_ENABLED")
    }

    override fun getIsLoginByPhoneEnabled(): Boolean {
        return sharedPreferences.getIsLoginByPhoneEnabled()
    }

    override fun getIsLoginByQREnabled(): Boolean {
        // QR login needs both the stored per-account flag and the remote feature flag; either one
        // false disables it.
        return sharedPreferences.getIsLoginByQREnabled() && FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_LOGIN_BY_QR_FEATURE_ENABLED")
    }

    override val lastSubsLang: String
        get() = sharedPreferences.getLastSubsLang() ?: ""

    override val macAddress: String
        get() = systemProvider.macAddress

    override val networkType: Int?
        get() = systemProvider.networkType

    override val onyQrCodeLoginEnabled: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("ONLY_QR_CODE_LOGIN")

    override val timeFormat: Int
        get() = sharedPreferences.getTimeFormat()

    override val organizationID: String
        get() = when (BuildConfig.NORA_GO) {
            true -> {
                sharedPreferences.getOid() ?: ""
            }
            else -> {
                FireBaseRemoteConfigUtil.remoteConfig.getString("MULTIORGANIZATION_ID")
            }
        }

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    override val packageAppIconUrl: String
        get() = systemProvider.getPackageAppIconUrl()

    override val packageId: String
        get() = sharedPreferences.getPackageID() ?: ""

    override val pinCode: String
        get() = sharedPreferences.getPinCode() ?: ""

    /**
     * Same TV box test as deviceType, but only two values: stb or android, with tablets reported
     * as android.
     */
    override val platform: String
        get() = if (systemProvider.isDeviceTVBox()) "stb" else "android"

    override val providerId: String
        get() {
            val storedPid = sharedPreferences.getPid()

            // Only a null stored pid falls through to the login pid. A stored empty string is
            // returned as is without consulting the user data pid. The fallback returns an empty
            // string when the login pid is null or empty.
            if (storedPid == null) {
                val loginPid = sharedPreferences.getUserDataPid()

                return if (loginPid.isNullOrEmpty()) {
                    ""
                } else {
                    loginPid
                }
            } else {
                return storedPid
            }
        }

    override val selectedAppTheme: AppTheme
        get() {
            systemProvider.isDeviceTVBox()
            sharedPreferences.getStoredAppTheme()
            // The theme name depends on the system night mode only above API 28 (P); older
            // versions take the dark branch. On non-TV devices every branch resolves to
            // APP_THEME_MOBILE_DARK_THEME, and on TV boxes to one of the two ATB constants.
            val themeName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (systemProvider.getSystemThemUiMode() == Configuration.UI_MODE_NIGHT_YES) {
                    if (systemProvider.isDeviceTVBox()) APP_THEME_ATB_DARK_SCREEN else APP_THEME_MOBILE_DARK_THEME
                } else {
                    if (systemProvider.isDeviceTVBox()) APP_THEME_ATB_LIGHT_SCREEN else APP_THEME_MOBILE_DARK_THEME
                }
            } else {
                if (systemProvider.isDeviceTVBox()) APP_THEME_ATB_DARK_SCREEN else APP_THEME_MOBILE_DARK_THEME
            }
            // AppTheme.valueOf throws IllegalArgumentException when the enum has no constant with
            // that name, in which case the device-based default from getDefaultAppTheme is used.
            return try {
                AppTheme.valueOf(themeName)
            } catch (ex: Exception) {
                getDefaultAppTheme()
            }
        }

    override fun getDefaultAppTheme(): AppTheme {
        // Mirrors the branching of selectedAppTheme but gives each branch its own enum fallback.
        // For example, a phone in light mode on API 29 tries MOBILE_DARK_DEFAULT_THEME by name and
        // only uses MOBILE_LIGHT_DEFAULT_THEME if that name is missing from AppTheme. TV boxes
        // delegate to the two ATB helpers.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            when (systemProvider.getSystemThemUiMode()) {
                Configuration.UI_MODE_NIGHT_YES ->  if (systemProvider.isDeviceTVBox()) getDefaultAtbDarkTheme() else try {
                    AppTheme.valueOf(APP_THEME_MOBILE_DARK_THEME)
                } catch (ex: Exception) {
                    AppTheme.MOBILE_DARK_DEFAULT_THEME
                }
                else -> if (systemProvider.isDeviceTVBox()) getDefaultAtbLightTheme() else try {
                    AppTheme.valueOf(APP_THEME_MOBILE_DARK_THEME)
                } catch (ex: Exception) {
                    AppTheme.MOBILE_LIGHT_DEFAULT_THEME
                }
            }
        } else {
            if (systemProvider.isDeviceTVBox()) getDefaultAtbDarkTheme() else try {
                AppTheme.valueOf(APP_THEME_MOBILE_DARK_THEME)
            } catch (ex: Exception) {
                AppTheme.MOBILE_DARK_DEFAULT_THEME
            }
        }
    }

    override fun getDefaultAtbLightTheme(): AppTheme {
        // Falls back to ATB_DARK_THEME when the configured light screen name is not an AppTheme
        // constant.
        return try {
            AppTheme.valueOf(APP_THEME_ATB_LIGHT_SCREEN)
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    override fun getDefaultAtbDarkTheme(): AppTheme {
        // Same lookup as the light helper, with the same ATB_DARK_THEME fallback.
        return try {
            AppTheme.valueOf(APP_THEME_ATB_DARK_SCREEN)
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    override val serial: String
        get() = systemProvider.serial

    override val serverRelaxDelayLastTime: Long
        get() = sharedPreferences.getServerRelaxDelayLastTime()

    override fun setServerRelaxDelayLevel(level: Int) {
        // The timestamp is saved before the level, and both are read back separately through
        // serverRelaxDelayLastTime and serverRelaxDelayLevel, so callers can tell how long the
        // current level has been in force.
        val currentTime = System.currentTimeMillis()
        sharedPreferences.saveServerRelaxDelayLastTime(currentTime)
        sharedPreferences.saveServerRelaxDelayLevel(level)
    }

    override val serverRelaxDelayLevel: Int
        get() = sharedPreferences.getServerRelaxDelayLevel()

    override suspend fun checkConnection(url: URL?, checkUrl: String?): Throwable? {
        // The arguments are passed to pingConnectionForSure in the order checkUrl, then url, which
        // is the reverse of this method's parameter order.
        return systemProvider.pingConnectionForSure(checkUrl, url)
    }

    override suspend fun getShoppingCartToken(): String? {
        return ServiceRepository.getShoppingCartToken()
    }

    override fun showMemoryUsage(): Any? {
        return systemProvider.showMemoryUsage()
    }

    override fun checkIsDeviceDiagnosticOn() {
        val serial = systemProvider.serial
        val macAddress = systemProvider.macAddress
        val jsonForTesters = FireBaseRemoteConfigUtil.remoteConfig.getString("DIAGNOSTIC_ON_SCREEN")
        val parsingObj: QADiagnosticDevicesList

        // An empty DIAGNOSTIC_ON_SCREEN value and a JSON decode failure both become an empty
        // device list, so the no-match branch below clears both diagnostic flags.
        parsingObj = try {
            if (!jsonForTesters.isEmpty()) Json { ignoreUnknownKeys = true }.decodeFromString(QADiagnosticDevicesList.serializer(), jsonForTesters) else QADiagnosticDevicesList(listOf())
        } catch (e: Exception) {
            e.printStackTrace()
            QADiagnosticDevicesList(listOf())
        }

        // A device matches only when both its MAC and its serial number equal this device's
        // values, compared case-insensitively.
        val device = parsingObj.list.find { device ->
            (device.MAC.lowercase() == macAddress.lowercase()) && (device.SN.lowercase() == serial.lowercase())
        }

        // A match always turns on player crash reporting; the on-screen flag follows the entry's
        // OnScreen value, with null treated as false. The getters below only read these stored
        // flags, so they reflect the most recent call to this method.
        if (device != null) {
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(true)

            if (device.OnScreen == true) {
                sharedPreferences.setIsDiagnosticOnScreenEnabled(true)
            } else {
                sharedPreferences.setIsDiagnosticOnScreenEnabled(false)
            }

        } else {
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(false)
            sharedPreferences.setIsDiagnosticOnScreenEnabled(false)
        }
    }

    /**
     * Reads the stored flag last written by checkIsDeviceDiagnosticOn.
     */
    override val isDiagnosticOnPlayerCrashlyticEnabled: Boolean
        get() = sharedPreferences.isDiagnosticPlayerCrashlitycEnabled()
    override val isDiagnosticOnScreenEnabled: Boolean
        get() = sharedPreferences.isDiagnosticOnScreenEnabled()
    override val diagnosticShowPlayerDebugViews: Boolean
        get() = sharedPreferences.getDiagnosticShowPlayerDebugViews()

    override val isLauncher: Boolean
        get() = systemProvider.isLauncher()

    override val isDeepLinkBuild: Boolean
        get() = systemProvider.isTrueVision()

    override val flavourName: String
        get() = systemProvider.flavourName

    override val isI18Enabled: Boolean
        get() = systemProvider.isEnabledRemoteI18n

    /**
     * Fixed values in this implementation, independent of build type or stored settings.
     */
    override val isDebug: Boolean
        get() = false

    override val isOptimizeActive: Boolean
        get() = false

    override val i18NDefaultLangCode: Locale?
        get() {
            val langCodeStr = sharedPreferences.getI18nDefaultLanguage()
            // A null or empty stored code gives null. Otherwise the Locale is built from the code
            // alone, with no country part.
            return if ((langCodeStr != null) && (langCodeStr.isNotEmpty())) {
                Locale(langCodeStr)
            } else {
                null
            }
        }

    override fun setI18NDefaultLangCode(defaultLangCode: String) {
        sharedPreferences.setI18nDefaultLanguage(defaultLangCode)
    }

    override val isForceHideSignUp: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("FORCE_HIDE_SIGN_UP_BUTTON")

    override val isFirstSystemLaunch: Boolean
        get() = sharedPreferences.isFirstAppLaunch()

    override val isScreenProtectionEnabled: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SCREEN_PROTECTION_ENABLED")
    override val isToaEnable: Boolean
        get() = sharedPreferences.isToaAvailable()

    override val isShowAppsSection: Boolean
        get() = systemProvider.isShowAppsSection()

    override val isRestartStreamOnErrorEnabled: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("RESTART_STREAM_ON_ERROR_ENABLED")

    override val isFBGuestModeEnabled: Boolean
        get() = systemProvider.isFBGuestMode()

    override val startChannelId: Int?
        get() {
            val selectedId = sharedPreferences.getStartChannelId()
            // A stored start channel is honoured only on TV boxes; other devices always get null.
            return if (systemProvider.isDeviceTVBox()) {
                selectedId
            } else {
                null
            }
        }
    override fun disableNotificationPermissionAsk() {
        sharedPreferences.disableNotificationPermissionAsk()
    }

    override fun reinitFlavourColor(appearanceData: AppearanceData?) {
        // Both colour objects are replaced together, so isCustomTheme reflects the new appearance
        // data whichever device type is in use.
        flavorColor = CurrentMobileFlavorColor(sharedPreferences.applicationContext, appearanceData)
        stbFlavorColor = CurrentStbFlavorColor(sharedPreferences.applicationContext, appearanceData)
    }
    override val isPartnersProgramEnabled: Boolean
        get() = sharedPreferences.getIsPartnersProgramEnabled()

    /**
     * These three flags are looked up by name through FireBaseRemoteConfigUtil's NPAW parameter
     * helper.
     */
    override val isParseManifest: Boolean
        get() = FireBaseRemoteConfigUtil.getNPAWParamByName("isParseManifest")

    override val isParseCdnNode: Boolean
        get() = FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnNode")

    override val isParseCdnSwitchHeader: Boolean
        get() = FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnSwitchHeader")

    /**
     * The NPAW decision is delegated per provider id; a null stored pid is passed through
     * unchanged.
     */
    override val isNPAWEnable: Boolean
        get() = FireBaseRemoteConfigUtil.isNPAWEnableForPID(sharedPreferences.getPid())

    override val isCDCMEnable: Boolean
        get() {
            val pid = sharedPreferences.getPid()
            var isEnable = false
            // With no stored pid, remote config is not read at all and CMCD stays disabled.
            if (pid != null && pid.isNotEmpty()) {
                val cmcdConfigStr = FireBaseRemoteConfigUtil.remoteConfig.getString("CMCD_ENABLED_BY_PID")
                val gson = Gson()
                val type: Type = object : TypeToken<Map<String, Map<String, Any?>>>() {}.type
                // Remote config maps each provider id to its CMCD settings
                val configByPid: Map<String, Map<String, Any?>>? = gson.fromJson(cmcdConfigStr, type)
                if (configByPid != null && configByPid.containsKey(pid)) {
                    val pidConfig = configByPid[pid]
                    // Side effect: the matching pid's settings are stored on
                    // FireBaseRemoteConfigUtil whenever the pid key is present, even if they turn
                    // out to disable CMCD.
                    FireBaseRemoteConfigUtil.currentCdcmConfig = pidConfig
                    if (pidConfig != null) {
                        // Only a Boolean true enables CMCD; a string "true" or a missing isEnable
                        // key compares unequal and leaves it false.
                        isEnable = pidConfig["isEnable"] == true
                    }
                }
            }
            return isEnable
        }

    override val isPlayingInBgModeOn: Boolean
        get() = if (!systemProvider.isDeviceTVBox()) {
            sharedPreferences.getPlayingInBgModeOption()
        } else {
            false
        }

    override val isCustomTheme: Boolean
        get() = if (systemProvider.isDeviceTVBox()) {
            stbFlavorColor.appearanceData != null
        } else {
            flavorColor.appearanceData != null
        }

    override val flavourColor: Any
        get() = flavorColor

    override val stbFlavourColor: Any
        get() = stbFlavorColor

    override fun isPipFeatureSupported(applicationContext: Context): Boolean {
        val isPipSupportedDevice = MagicDevicesUtils.isDeviceSupportsPip()
        // AppOpsManager.OPSTR_PICTURE_IN_PICTURE exists from API 26 (O), so older versions report
        // no PiP.
        val hasAppOpsManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        var isPip = false
        if (isPipSupportedDevice && hasAppOpsManager) {
            val appOpsManager = applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOpsManager?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), applicationContext.packageName)
            } else {
                appOpsManager?.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), applicationContext.packageName)
            }
            isPip = mode == AppOpsManager.MODE_ALLOWED
        }
        return isPip
    }

    override fun setCurrentLastSessionTime() {
        // Stores the refresh time that isSessionValid compares against.
        sharedPreferences.setLastSessionRefreshingTime(System.currentTimeMillis())
    }

    override val isVersionMore2: Boolean
        get() = systemProvider.isVersionEnableForContentSets

    override val isEnableNewTvMain: Boolean
        get() = BuildConfig.IS_GRID_TYPE_TV_MAIN

    /**
     * Besides reading the flag, the preferences call may write an initial value on first use.
     */
    override val isDefaultPlayerUsed: Boolean
        get() = sharedPreferences.isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded()

    override val isDefaultThemeChecked: Boolean
        get() = sharedPreferences.isDefaultThemeChecked()

    override val sseParams: SseParams
        get() {
            val sseParamsConfigStr = FireBaseRemoteConfigUtil.remoteConfig.getString("SSE_PARAMS")
            return try {
                if (sseParamsConfigStr.isEmpty()) {
                    return SseParams(0L, false, true)
                } else {
                    return Json { ignoreUnknownKeys = true }.decodeFromString(SseParams.serializer(), sseParamsConfigStr)
                }
            } catch (ex: Exception) {
                return SseParams(0L, false, true)
            }
        }

    override fun setOrganizationID(oid: String?) {
        sharedPreferences.saveOid(oid)
    }

    override val isNeedSimulateCleanStartAfterSleepMode: Boolean
        get() = BuildConfig.IS_NEED_SIMULATE_CLEAN_START_AFTER_DEVICE_SLEEP_MODE

    override val isChannelPreviewEnable: Boolean
        get() = BuildConfig.IS_CHANNEL_PREVIEW_ENABLE

    override val isNotificationPermissionAsk: Boolean
        get() = sharedPreferences.isNeedNotificationPermissionAsk()

    override val isNoraGo: Boolean
        get() = systemProvider.isNoraGo()

    override val isSessionValid: Boolean
        get() {
            val lastSessionTime = sharedPreferences.getLastSessionRefreshing()
            // Sessions expire after 300000 ms (5 minutes) for the two handled pids and after
            // 3600000 ms (1 hour) otherwise. For example, a refresh 3000000 ms ago is still valid
            // under the normal period but expired under the short one.
            val sessionRefreshPeriod = if (isDevSessionTime) {
                300000L
            } else {
                3600000L
            }
            // The boundary is inclusive: exactly one period after the last refresh still counts as
            // valid.
            return (System.currentTimeMillis() - lastSessionTime) <= sessionRefreshPeriod
        }

    override val isDevSessionTime: Boolean
        get() {
            val pid = sharedPreferences.getPid()
            // Compares the stored pid against the two handled pid constants; a null pid matches
            // neither, so the normal period applies.
            return (pid == HANDLED_PROD_CONFIG_PID) || (pid == HANDLED_DEV_CONFIG_PID)
        }

    override fun getIsGlobalSearchEnabled(): Boolean {
        return true
    }

    override val selectedLanguageLocale: Locale
        get() {
            val selectedLanguage = sharedPreferences.getStoredLanguage()
            // The fallback language is read through the global AppConfigProvider.config rather
            // than this instance, and is en unless remote i18n is on and a default code is stored.
            val i18Default = if (AppConfigProvider.config.isI18Enabled) {
                AppConfigProvider.config.i18NDefaultLangCode?.language ?: "en"
            } else {
                "en"
            }
            // A missing stored language, or one not found in appLangsList, both go to
            // getAlternativeLocale. For example, a stored fr with appLangsList [en, de] yields the
            // alternative locale instead of fr.
            if ((selectedLanguage == null) || selectedLanguage.isEmpty()) {
                return getAlternativeLocale(i18Default, systemProvider, this)
            } else {
                val lang =  Locale(selectedLanguage)
                // contains uses Locale equality, so a list entry that carries a country or variant
                // does not match the language-only Locale built here.
                return if (!appLangsList.contains(lang)) {
                    getAlternativeLocale(i18Default, systemProvider, this)
                } else {
                    lang
                }
            }
        }

    override val splashScreenTime: Long
        get() = BuildConfig.SPLASH_SCREEN_TIME.toLong()

    override val isNeedLogin: Boolean
        get() = systemProvider.isNeedLogin

    override val resetPasswordLink: String
        get() = ""

    /**
     * Copies the BuildConfig array into a List.
     */
    override val supportPhones: List<String>
        get() = BuildConfig.PHONES_LIST.toList()

    override val userAccountInfo: UserAccountInfo?
        get() = sharedPreferences.getUserAccountInfo()

    override val isGuestMode: Boolean
        get() = sharedPreferences.isGuestMode()

    override val isInAppCredentialChangeEnable: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IN_APP_CREDENTIALS_CHANGE_ENABLED")

    override val isPhone: Boolean
        get() = systemProvider.isPhoneDevice()

    /**
     * BuildConfig.IS_ONLY_PIN_CODE_LOGIN_ENABLE is null-coalesced to false.
     */
    override val isOnlyPinLoginAvailable: Boolean
        get() = BuildConfig.IS_ONLY_PIN_CODE_LOGIN_ENABLE ?: false

    override val isPasswordChangeEnable: Boolean
        get() = systemProvider.isChangePasswordEnable()

    override val isChatEnable: Boolean
        get() = sharedPreferences.isChatAvailability()

    override val isCatchupEnable: Boolean
        get() = sharedPreferences.isCatchUpAvailability()

    override val isEpgEnable: Boolean
        get() = sharedPreferences.isEPGAvailability()

    override val isRecommendedRowsEnable: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_SHOW_RECOMMENDED_ROW")

    /**
     * My List requires both the build flag and a content-sets capable version, like live events
     * below.
     */
    override val isMyListEnable: Boolean
        get() = BuildConfig.IS_MY_LIST_ENABLE && systemProvider.isVersionEnableForContentSets

    override val isScreensaverEnable: Boolean
        get() {
            val isForceScreenSaverEnable = sharedPreferences.getIsScreensaverEnabled()
            // A stored override, when non-null, wins over the build default in either direction.
            return isForceScreenSaverEnable ?: BuildConfig.IS_SCREENSAVER_ENABLE
        }

    override val isTvBox: Boolean
        get() = systemProvider.isDeviceTVBox()

    override val isRowCustomEnable: Boolean
        get() = sharedPreferences.getIsAppearanceCustomziationEnabled()

    override val isTvEnable: Boolean
        get() = sharedPreferences.isTVAvailability()

    override val isTvShowEnable: Boolean
        get() = sharedPreferences.isTvshowAvailability()

    override val isMoviesEnable: Boolean
        get() = sharedPreferences.isMoviesAvailability()

    override val isLibraryEnable: Boolean
        get() = sharedPreferences.isLibraryAvailability()

    override val isFeaturedEnabled: Boolean
        get() = sharedPreferences.isFeaturedEnabled()

    override val isVideoQualityEnable: Boolean
        get() = FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_CHOOSE_VIDEO_QUALITY_ENABLE")

    override val isVersionEnableForSingleFeatured: Boolean
        get() = systemProvider.isVersionEnableForSingleFeatured

    override val isQualityRestrictLessThanFullHD: Boolean
        get() = sharedPreferences.getIsQualityRestrictLessThanFullHD()

    override val isVerticalNavBar: Boolean
        get() = sharedPreferences.isVerticalNavBar()

    override val isRestrictFullLengthRewind: Boolean
        get() = systemProvider.isTrueVision()

    override val isLiveEventsEnable: Boolean
        get() {
            return sharedPreferences.isLiveEventsAvailability() && systemProvider.isVersionEnableForContentSets
        }

    override val isLiveEventsRecordsEnable: Boolean
        get() = sharedPreferences.isLiveEventsRecordsAvailability()

    override val isAppRegistrationEnable: Boolean
        get() = sharedPreferences.getIsRegisterAllowed()

    override val isLogoutVisibility: Boolean
        get() = BuildConfig.IS_LOGOUT_BUTTON_VISIBLE

    /**
     * Assigned in init and replaced by reinitFlavourColor; one colour object serves phones and
     * tablets, the other TV boxes.
     */
    private var flavorColor: CurrentMobileFlavorColor
    private var stbFlavorColor: CurrentStbFlavorColor

    /**
     * Must be declared before the init block: property initializers and init blocks run in source
     * order, and init adds to this list.
     */
    private val appLanguages = mutableListOf<Locale>()

    init {
        // Adds the first available locale whose language equals the first entry of
        // BuildConfig.LANG_LIST, so the list holds at most one locale. On API 24 and 25 (N, N_MR1)
        // a fresh language-only Locale is added instead, dropping any country or variant of the
        // matched locale.
        Locale.getAvailableLocales().find { it.language == BuildConfig.LANG_LIST[0] }?.let {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                appLanguages.add(Locale(it.language))
            } else {
                appLanguages.add(it)
            }
        }

        // Both colour objects start without appearance data, so isCustomTheme is false until
        // reinitFlavourColor supplies some.
        flavorColor = CurrentMobileFlavorColor(sharedPreferences.applicationContext, null)
        stbFlavorColor = CurrentStbFlavorColor(sharedPreferences.applicationContext, null)
    }

    companion object {
        private const val SUPPORT_AUDIO_LANGUAGE = "IS NOT USED"

        /**
         * Installer package names compared in appOrigin.
         */
        const val AMAZON_PACKAGE = "com.amazon.venezia"
        const val GOOGLE_PACKAGE = "com.android.vending"

        /**
         * Pids compared in isDevSessionTime to select the 5-minute session period.
         */
        const val HANDLED_PROD_CONFIG_PID = "998"
        const val HANDLED_DEV_CONFIG_PID = "901"

        /**
         * The light and dark ATB names hold the same value, so TV boxes resolve to the same theme
         * in either system mode.
         */
        const val APP_THEME_ATB_LIGHT_SCREEN = "ATB_SUNSET_SAPPHIRE_THEME"
        const val APP_THEME_ATB_DARK_SCREEN = "ATB_SUNSET_SAPPHIRE_THEME"

        const val APP_THEME_MOBILE_DARK_THEME = "MOBILE_DARK_DEFAULT_THEME"
    }
}
