/*
 * Answers the app's questions about the device, the build and the process for both the general
 * SystemProvider and the login LoginSystemProvider. Two stores back it: TordanorSharedPreferences
 * for sign-in data and values the server gave, and the raw preferences file for the instance URL,
 * the last action time and the generated identifiers. getLoginSystemData is the centre of the
 * device identity: serial and macAddress both go through it, and it writes its result back, so
 * later calls return the stored pair. Network state comes from ConnectivityManager, and server
 * checks are HEAD requests run on the IO dispatcher.
 */
package com.tordanor.android.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import co.appmastery.karostream.R
import com.tordanor.android.BuildConfig
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.LoginSystemProvider
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.device.UtilsMacAddressKt
import com.tordanor.android.utils.device.isDeviseTVBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID

/**
 * The device, the build and the process as the app sees them. Values the device does not give out
 * (a readable MAC address, a serial number) are generated once and kept, so the device keeps one
 * identity towards the server.
 */
class SystemProviderImpl(private val context: Context) : SystemProvider, LoginSystemProvider {
    /**
     * Holds sign-in data, server settings and flags, built on the application context.
     */
    private val sharedPreferences = TordanorSharedPreferences(context.applicationContext)
    /**
     * A getter, so each access asks the context again; the values read and written are always
     * those of the PREFS_NAME file.
     */
    private val preferences get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override val applicationID: String
        get() = context.packageName

    override val applicationName: String
        get() = context.getString(R.string.app_name)

    override fun getApplicationNameForQRCode(): String = applicationName

    /**
     * Empty when the package has no version name.
     */
    override fun getAppVersionName(): String = packageInfo().versionName ?: ""

    /**
     * The long version code narrowed with toInt, which keeps its low 32 bits.
     */
    override fun getAppVersionCode(): Int = PackageInfoCompat.getLongVersionCode(packageInfo()).toInt()

    override val flavourName: String
        get() = FLAVOUR_NAME

    /**
     * The system's first locale, not the app's, so an in-app language choice does not change it.
     */
    override val systemDefaultLanguage: String
        get() = Resources.getSystem().configuration.locales[0].language

    override val availableLanguages: List<String>
        get() = BuildConfig.LANG_LIST.toList()

    override val accountSettingsLink: String
        get() = context.getString(R.string.account_settings_url)

    /**
     * The stored identity of an earlier sign-in wins; otherwise the device's own (or a generated
     * one), which is kept for the next start.
     */
    override fun getLoginSystemData(): LoginGetFromSystemDTO {
        // Reused only when both values are present; if either is empty, the whole pair is built
        // again.
        val stored = sharedPreferences.getStoredLoginSystemData()
        if (stored.serialNumber.isNotEmpty() && stored.macAddress.isNotEmpty()) return stored
        // An IOException while reading the address counts as no readable address, which leads to
        // the generated one below.
        val ethMac = try {
            UtilsMacAddressKt.loadFileAsString().trim().uppercase(Locale.US)
        } catch (e: IOException) {
            ""
        }
        // A readable address is used directly; only without one is the generated address read from
        // the preferences, or created and stored there, so every later call returns the same
        // generated value.
        val macAddress = ethMac.ifEmpty { generatedValue(PREFS_GENERATED_MAC) { generateMacAddress() } }
        // The serial is always generated: the first 16 of the 32 hex digits of a random UUID,
        // upper-cased and stored on first use.
        val serialNumber = generatedValue(PREFS_GENERATED_SERIAL) { UUID.randomUUID().toString().replace("-", "").take(16).uppercase(Locale.US) }
        // The MAC type tells the server whether the address was read from the device or generated;
        // the serial type is always the generated one.
        val systemData = LoginGetFromSystemDTO(
            serialNumber = serialNumber,
            macAddress = macAddress,
            macAddressType = if (ethMac.isNotEmpty()) MAC_TYPE_ETH else MAC_TYPE_GENERATED,
            serialNumberType = SERIAL_TYPE_GENERATED,
            versionSerialNumberType = VERSION_SERIAL_NUMBER_TYPE,
        )
        // Saved so that the next call takes the early return above with the same pair.
        sharedPreferences.saveLoginSystemData(systemData)
        return systemData
    }

    /**
     * Each read goes through getLoginSystemData, which writes to the preferences when nothing is
     * stored yet.
     */
    override val serial: String
        get() = getLoginSystemData().serialNumber

    override val macAddress: String
        get() = getLoginSystemData().macAddress

    override val networkType: Int?
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Null without an active network or without capabilities for it.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return null
            // Wi-Fi is checked first, so a network that reports several transports counts as
            // Wi-Fi; VPN and other transports give null. The values are the older
            // ConnectivityManager TYPE constants.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityManager.TYPE_WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectivityManager.TYPE_ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityManager.TYPE_MOBILE
                else -> null
            }
        }

    override fun getDeviceModel(): String = Build.MODEL

    override fun isDeviceTVBox(): Boolean = isDeviseTVBox(context)

    /**
     * Off a TV box the resource flag decides: false gives a tablet, true gives a phone. So for
     * non-TV devices isTablet and isPhoneDevice are always opposite, and on a TV box both are
     * false.
     */
    override fun isTablet(): Boolean = !isDeviceTVBox() && !context.resources.getBoolean(R.bool.is_phone_less_then_600dp)

    override fun isPhoneDevice(): Boolean = !isDeviceTVBox() && context.resources.getBoolean(R.bool.is_phone_less_then_600dp)

    /**
     * True when this app is the device's home screen.
     */
    override fun isLauncher(): Boolean {
        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Compares the package of the activity the system resolves for HOME; when nothing
        // resolves, the comparison with null is false.
        return context.packageManager.resolveActivity(homeIntent, 0)?.activityInfo?.packageName == context.packageName
    }

    /**
     * Keeps only the night bits of uiMode, so the result is one of the UI_MODE_NIGHT constants.
     */
    override fun getSystemThemUiMode(): Int = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * Which DRM schemes the device supports, as "name: true/false" pairs for the crash reports.
     */
    override fun getDrmInfo(context: Context): String = DRM_SCHEMES.entries.joinToString(", ") { (name, uuid) ->
        val isSupported = try {
            // Each scheme is checked on its own, in DRM_SCHEMES order. Any exception counts as
            // unsupported, so one failing check does not drop the others, e.g. "Widevine: true,
            // PlayReady: false, ClearKey: true".
            MediaDrm.isCryptoSchemeSupported(uuid)
        } catch (e: Exception) {
            false
        }
        "$name: $isSupported"
    }

    /**
     * Fixed for this build: Widevine is on, PlayReady and Marlin are off.
     */
    override val isUseWidevineDrm: Boolean
        get() = true

    override val isUsePlayreadyDrm: Boolean
        get() = false

    override val isUseMarlinDrm: Boolean
        get() = false

    /**
     * The server the app is pointed at, when one is set (see INSTANCE_URL_KEY); empty otherwise,
     * and the build's server is used.
     */
    override fun getInstanceUrl(): String = preferences.getString(PREFS_INSTANCE_URL, null) ?: ""

    /**
     * The API version the server announced at sign-in; a server that announced none speaks v3.
     */
    override fun isApiVersionV3(): Boolean = (majorVersion(sharedPreferences.getStoredLoginData().apiVersion) ?: 3) >= 3

    /**
     * Only the part before the first dot counts: "2.9" gives 2 and disables the feature, while
     * "3.0" or a missing or unreadable version gives 3 and enables it.
     */
    override val isVersionEnableForContentSets: Boolean
        get() = (majorVersion(sharedPreferences.getStoredLoginData().version) ?: 3) > 2

    /**
     * Same rule as isVersionEnableForContentSets.
     */
    override val isVersionEnableForSingleFeatured: Boolean
        get() = (majorVersion(sharedPreferences.getStoredLoginData().version) ?: 3) > 2

    override val isEnabledRemoteI18n: Boolean
        get() = true

    /**
     * Starts false and stays false until updateNPAWState is called.
     */
    override var isNPAWEnable: Boolean = false

    override fun updateNPAWState() {
        // Decided by remote config for the stored PID.
        isNPAWEnable = FireBaseRemoteConfigUtil.isNPAWEnableForPID(sharedPreferences.getPid())
    }

    override fun isTrueVision(): Boolean = BuildConfig.TRUE_VISION

    override fun isNoraGo(): Boolean = BuildConfig.NORA_GO

    override fun isFBGuestMode(): Boolean = sharedPreferences.getIsGuestModeEnabled()

    override fun isAutoLogin(): Boolean = false

    // The sign-in's "Sign up" takes the web redirect when this is set and the in-app registration
    // (the server's registration feature) otherwise: it is the web sign-up's flag.
    override fun isSignUpButtonEnable(): Boolean = isSignUpRedirectToWebEnable()

    override fun isSignUpRedirectToWebEnable(): Boolean = false

    override fun isChangePasswordEnable(): Boolean = sharedPreferences.isInAppCredentialChangeAvailable()

    /**
     * The apps section appears only on a TV box that is also the home screen.
     */
    override fun isShowAppsSection(): Boolean = isDeviceTVBox() && isLauncher()

    override var isNeedLogin: Boolean = true

    /**
     * Empty when no logo URL is stored.
     */
    override fun getPackageAppIconUrl(): String = sharedPreferences.getAppPackageLogoUrl() ?: ""

    override fun getBackgroundAppLogoID(): Int = R.mipmap.ic_launcher

    override fun getBackgroundAppLogoIDForDarkTheme(): Int = R.mipmap.ic_launcher

    /**
     * Uses the same TV-box check that selects the STB screens.
     */
    override fun getCurrentSingleActivityClassName(): Class<*> =
        if (isDeviceTVBox()) StbSingleActivity::class.java else MobileSingleActivity::class.java

    override fun saveLatestActionTime(context: Context) {
        // Stored as wall-clock milliseconds; getLatestActionTime reads the same key and gives 0
        // before the first save.
        preferences.edit().putLong(PREFS_LATEST_ACTION_TIME, System.currentTimeMillis()).apply()
    }

    override fun getLatestActionTime(context: Context): Long = preferences.getLong(PREFS_LATEST_ACTION_TIME, 0L)

    /**
     * Minutes without a key press before the screensaver starts: the time the server gave at
     * sign-in, or DEFAULT_SCREEN_SAVER_TIME before it gave one.
     */
    override fun getScreenSaverTime(context: Context): Long =
        sharedPreferences.getScreenSaverTime().takeIf { it > 0 } ?: DEFAULT_SCREEN_SAVER_TIME

    override fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when the active network claims internet capability, which shows the
        // capability, not that a server answers; pingConnectionForSure tries the server itself.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * serverName is passed as checkUrl, but url is non-null here, so url is the address that is
     * pinged.
     */
    override suspend fun isServerConnectionCheck(url: URL, serverName: String): Boolean = pingConnectionForSure(serverName, url) == null

    /**
     * Null when the server at url (or at checkUrl when no url is given) answers at all, the error
     * of the attempt otherwise.
     */
    override suspend fun pingConnectionForSure(checkUrl: String?, url: URL?): Throwable? = withContext(Dispatchers.IO) {
        try {
            // url is preferred; with a null url checkUrl is used, and a null or malformed checkUrl
            // throws inside the try, so it comes back as the returned error.
            val connection = (url ?: URL(checkUrl)).openConnection() as HttpURLConnection
            connection.connectTimeout = PING_TIMEOUT_MS
            connection.readTimeout = PING_TIMEOUT_MS
            // HEAD asks only for headers. Any response code, 4xx and 5xx included, counts as an
            // answer, because only an exception makes the result non-null.
            connection.requestMethod = "HEAD"
            try {
                connection.responseCode
            } finally {
                // In finally, so the connection is released even when reading the code throws.
                connection.disconnect()
            }
            null
        } catch (e: Exception) {
            e
        }
    }

    override fun showMemoryUsage(): Any? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val runtime = Runtime.getRuntime()
        // Heap in use is total minus free memory of this runtime, against its maximum; the device
        // part is available against total memory, e.g. "heap 40 of 256 MB, device 900 of 2048 MB
        // free (low)".
        return "heap ${(runtime.totalMemory() - runtime.freeMemory()) / MB} of ${runtime.maxMemory() / MB} MB, " +
            "device ${memoryInfo.availMem / MB} of ${memoryInfo.totalMem / MB} MB free" + if (memoryInfo.lowMemory) " (low)" else ""
    }

    private fun packageInfo(): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * The number before the first dot: "3.1.4" gives 3 and " 2 " gives 2, while null or "v3" gives
     * null.
     */
    private fun majorVersion(version: String?): Int? = version?.substringBefore('.')?.trim()?.toIntOrNull()

    /**
     * Only when the key is missing is a value generated; it is written with apply, which is
     * asynchronous, and returned straight away.
     */
    private fun generatedValue(key: String, generate: () -> String): String =
        preferences.getString(key, null) ?: generate().also { preferences.edit().putString(key, it).apply() }

    /**
     * A random locally administered unicast address, e.g. "02:1A:2B:3C:4D:5E".
     */
    private fun generateMacAddress(): String {
        // Twelve hex digits of a random UUID, split into six byte values from 0 to 255.
        val bytes = UUID.randomUUID().toString().replace("-", "").take(12).chunked(2).map { it.toInt(16) }.toMutableList()
        // Sets bit 1 (locally administered) and clears bit 0 (multicast) of the first byte, e.g.
        // 0x1D becomes 0x1E.
        bytes[0] = (bytes[0] or 0x02) and 0xFE
        // Each byte as two upper-case hex digits, joined by colons.
        return bytes.joinToString(":") { "%02X".format(it) }
    }

    companion object {
        /** The preferences file of the app (TordanorSharedPreferences keeps its values there too). */
        private const val PREFS_NAME = "Shared_Pref"

        /**
         * The setting that points the app at a server: the URL of its API root (ending in "/wbs/").
         */
        const val PREFS_INSTANCE_URL = "PREFS_INSTANCE_URL"
        /**
         * Keys in the raw preferences file; the two generated ones keep the device identity the
         * same across getLoginSystemData calls and restarts.
         */
        private const val PREFS_LATEST_ACTION_TIME = "PREFS_LATEST_ACTION_TIME"
        private const val PREFS_GENERATED_MAC = "PREFS_GENERATED_MAC_ADDRESS"
        private const val PREFS_GENERATED_SERIAL = "PREFS_GENERATED_SERIAL_NUMBER"

        private const val FLAVOUR_NAME = "karostream"
        private const val MAC_TYPE_ETH = "eth0"
        private const val MAC_TYPE_GENERATED = "generated"
        private const val SERIAL_TYPE_GENERATED = "generated"
        private const val VERSION_SERIAL_NUMBER_TYPE = "1"
        /**
         * In minutes, as getScreenSaverTime returns it: three hours.
         */
        private const val DEFAULT_SCREEN_SAVER_TIME = 180L
        /**
         * Used for both the connect and the read timeout, so one ping waits at most about ten
         * seconds.
         */
        private const val PING_TIMEOUT_MS = 5000
        /**
         * Bytes in a mebibyte; the integer divisions round down.
         */
        private const val MB = 1024 * 1024

        /**
         * Insertion-ordered, so getDrmInfo always lists the schemes in this order.
         */
        private val DRM_SCHEMES = linkedMapOf(
            "Widevine" to UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"),
            "PlayReady" to UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95"),
            "ClearKey" to UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e"),
        )
    }
}
