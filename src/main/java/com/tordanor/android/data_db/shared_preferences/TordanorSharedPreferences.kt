/*
 * Persists login, device, subscription, feature-flag, player and settings state in one private
 * Android SharedPreferences file, and reads it back for the repository layer through
 * SharedPreferencesGet. Every method opens the same named file with MODE_PRIVATE, so all keys
 * below share one namespace. Getters fall back to a hard-coded default when a key is absent.
 * Setters batch their writes in an Editor and commit with apply(), which updates the in-memory
 * copy at once and writes to disk in the background. Structured values are stored as strings:
 * statistics as Gson JSON, account info as kotlinx.serialization JSON, and per-content track
 * choices as one "id|value" pair.
 */
package com.tordanor.android.data_db.shared_preferences

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_core.domain.media.tordanor_media.getResolutionByName
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Name of the one preferences file every method opens. Data already on a device lives under this
 * name, so changing it would make every getter return its default.
 */
private const val Shared_Pref: String = "Shared_Pref"
/**
 * Device serial and MAC keys. Only saveLoginSystemData writes them. Both getStoredLoginSystemData
 * and getStoredSettingsData read them. clearLoginData removes them only when its device check
 * passes.
 */
private const val Device_Gen_Serial: String = "Device_Gen_Serial"
private const val Device_Gen_MacAddress: String = "Device_Gen_MacAddress"

/**
 * Login keys. saveLoginData fills them from one LoginSendToRepositoryDTO, getStoredLoginData and
 * getStoredSettingsData read them back, and clearLoginData removes them.
 */
private const val PREFS_USERDATA_DEVICE_EXTERNAL_IP: String = "PREFS_USERDATA_DEVICE_EXTERNAL_IP"
private const val PREFS_USERDATA_EXPIRATION_TIME_STR: String = "PREFS_USERDATA_EXPIRATION_TIME_STR"
private const val PREFS_USERDATA_DEVICES: String = "PREFS_USERDATA_DEVICES"
private const val PREFS_USERDATA_DEVICE_ISP: String = "PREFS_USERDATA_DEVICE_ISP"
private const val PREFS_USERDATA_DEVICE_MODEL: String = "PREFS_USERDATA_DEVICE_MODEL"
private const val PREFS_USERDATA_DEVICE_IDENTIFIER: String = "PREFS_USERDATA_DEVICE_IDENTIFIER"
private const val PREFS_USERDATA_PREVIOUS_PACKAGE_NAME: String = "PREFS_USERDATA_PREVIOUS_PACKAGE_NAME"
private const val PREFS_USERDATA_PACKAGE_NAME: String = "PREFS_USERDATA_PACKAGE_NAME"
private const val PREFS_USERDATA_PROFILE_ID_STR: String = "PREFS_USERDATA_PROFILE_ID_STR"
private const val PREFS_USERDATA_TIMEZONE: String = "PREFS_USERDATA_TIMEZONE"
private const val PREFS_USERDATA_LOCATION_FULL: String = "PREFS_USERDATA_LOCATION_FULL"
private const val PREFS_USERDATA_PID: String = "PREFS_USERDATA_PID"
private const val PREFS_USERDATA_PACKAGE_ID: String = "PREFS_USERDATA_PACKAGE_ID"

private const val PREFS_USERDATA_VERSION: String = "PREFS_USERDATA_VERSION"
private const val PREFS_USERDATA_API_VERSION: String = "PREFS_USERDATA_API_VERSION"
private const val PREFS_USERDATA_SUBSCRIBER_NAME: String = "PREFS_USERDATA_SUBSCRIBER_NAME"
private const val PREFS_USERDATA_ACCOUNT_NUMBER: String = "PREFS_USERDATA_ACCOUNT_NUMBER"
private const val PREFS_USERDATA_DEVICE_FIRMWARE: String = "PREFS_USERDATA_DEVICE_FIRMWARE"
private const val PREFS_DEFAULT_PROFILE_ID: String = "PREFS_DEFAULT_PROFILE_ID"
/**
 * Internal rather than private, so other code in this module can name the key. Here it is written
 * only by saveDefaultProfileName, and clearLoginData leaves it in place.
 */
internal const val PREFS_DEFAULT_PROFILE_Name: String = "PREFS_DEFAULT_PROFILE_Name"
private const val PREFS_USERDATA_SCREEN_SAVER_TIME: String = "PREFS_USERDATA_SCREEN_SAVER_TIME"
private const val PREFS_USERDATA_SUBSCRIBER_PIN: String = "PREFS_USERDATA_SUBSCRIBER_PIN"
private const val PREFS_USERDATA_LAST_NAME: String = "PREFS_USERDATA_LAST_NAME"
private const val PREFS_USERDATA_SUBSCRIBER_ID: String = "PREFS_USERDATA_SUBSCRIBER_ID"
private const val PREFS_USERDATA_LOGO_URL: String = "PREFS_USERDATA_LOGO_URL"
private const val PREFS_USERDATA_CHAT_PUBLISH_KEY: String = "PREFS_USERDATA_CHAT_PUBLISH_KEY"
private const val PREFS_USERDATA_CHAT_SUBSCRIBE_KEY: String = "PREFS_USERDATA_CHAT_SUBSCRIBE_KEY"
private const val PREFS_USERDATA_START_CHANNEL_ID: String = "PREFS_USERDATA_START_CHANNEL_ID"
/**
 * User settings keys. clearLoginData removes none of them, so language, subtitle, audio and
 * time-format choices survive a logout.
 */
private const val PREFS_SETTINGS_DEFAULT_AUDIO: String = "PREFS_SETTINGS_DEFAULT_AUDIO"
private const val PREFS_SETTINGS_DEFAULT_TIME_FORMAT: String = "PREFS_SETTINGS_DEFAULT_TIME_FORMAT"
private const val PREFS_SETTINGS_DEFAULT_APP_LANGUAGE: String = "PREFS_SETTINGS_DEFAULT_APP_LANGUAGE"
private const val PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE: String = "PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE"
private const val PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED: String = "PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED"
private const val PREFS_SETTINGS_DEFAULT_SUBS: String = "PREFS_SETTINGS_DEFAULT_SUBS"
private const val PREFS_SETTINGS_LAST_SUBS_LANG: String = "PREFS_SETTINGS_LAST_SUBS_LANG"
/**
 * Each of these keys holds a single "contentId|value" string. Only the most recently saved content
 * keeps a remembered track.
 */
private const val PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT: String = "PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT"
private const val PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT: String = "PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT"

/**
 * Subscription keys written by updateSubscriptionData and read by getMediaPackageParams.
 * clearLoginData removes all three, along with the guest-mode-active flag.
 */
private const val PREFS_MAX_QUALITY_VALUE: String = "PREFS_MAX_QUALITY_VALUE"
private const val PREFS_ENABLED_CONNECTIONS_TYPES: String = "PREFS_ENABLED_CONNECTIONS_TYPES"
private const val PREFS_IS_GUEST_MODE_ACTIVE: String = "PREFS_IS_GUEST_MODE_ACTIVE"

/**
 * Timestamps kept as Longs that default to 0. clearMaintenanceTime zeroes the movie, TV-show and
 * TV-content ones but not the session, DRM or i18n ones.
 */
private const val PREFS_LAST_DB_UPDATE_TIME: String = "PREFS_LAST_DB_UPDATE_TIME"
private const val PREFS_LAST_TVSHOW_DB_UPDATE_TIME: String = "PREFS_LAST_TVSHOW_DB_UPDATE_TIME"
private const val PREFS_LAST_SESSION_REFRESHING_TIME: String = "PREFS_LAST_SESSION_REFRESHING_TIME"
private const val PREFS_LAST_DRM_CLEAR_UPDATE_TIME: String = "PREFS_LAST_DRM_CLEAR_UPDATE_TIME"
private const val PREFS_TV_LATEST_TV_CHANNEL: String = "PREFS_TV_LATEST_TV_CHANNEL"
private const val PREFS_BANNERS_AUTOSCROLL_ENABLE: String = "PREFS_BANNERS_AUTOSCROLL_ENABLE"
private const val PREFS_BANNERS_AUTOSCROLL_IN: String = "PREFS_BANNERS_AUTOSCROLL_IN"
private const val PREFS_IS_PLAY_WHEN_READY: String = "PREFS_IS_PLAY_WHEN_READY"

private const val PREFS_TV_CONTENT_LAST_UPDATE_TIME: String = "PREFS_TV_CONTENT_LAST_UPDATE_TIME"
private const val PREFS_I18N_LAST_UPDATE_TIME: String = "PREFS_I18N_LAST_UPDATE_TIME"


private const val PREFS_MAIN_FRAME_APP_THEME: String = "PREFS_MAIN_FRAME_APP_THEME"
private const val PREFS_MAIN_MENU_ORIENTATION: String = "PREFS_MAIN_MENU_ORIENTATION"
private const val PREFS_PERSISTENT_LICENSE: String = "PREFS_PERSISTENT_LICENSE"

private const val PREFS_DEFAULT_THEME_CHECKED: String = "PREFS_DEFAULT_THEME_CHECKED"
private const val PREFS_DEVICE_MAC_ADDRESS_TYPE: String = "PREFS_DEVICE_MAC_ADDRESS_TYPE"
private const val PREFS_VERSION_SERIAL_NUMBER_TYPE: String = "PREFS_VERSION_SERIAL_NUMBER_TYPE"
private const val PREFS_SERIAL_NUMBER_TYPE: String = "PREFS_SERIAL_NUMBER_TYPE"
/**
 * Written by savePid, savePackageID and saveOid. These are separate from the PREFS_USERDATA_PID
 * and PREFS_USERDATA_PACKAGE_ID keys that saveLoginData fills.
 */
private const val PREFS_DEVICE_LATEST_SUCCES_PID: String = "PREFS_DEVICE_LATEST_SUCCES_PID"
private const val PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID: String = "PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID"
private const val PREFS_DEVICE_OID: String = "PREFS_DEVICE_OID"
/**
 * Login-screen capability flags written together by setupFeaturesDataAllowed. clearPid removes the
 * register, reset-password and guest-mode-available flags but not the others.
 */
private const val PREFS_REGISTER_AVAILABLE: String = "PREFS_REGISTER_AVAILABLE"
private const val PREFS_RESET_PASSWORD_AVAILABLE: String = "PREFS_RESET_PASSWORD_AVAILABLE"
private const val PREFS_IS_PARTNER_PROGRAM_ENABLED: String = "PREFS_IS_PARTNER_PROGRAM_ENABLED"
private const val PREFS_IS_LOGIN_BY_QR_ENABLED: String = "PREFS_IS_LOGIN_BY_QR_ENABLED"
private const val PREFS_QR_CODE_DETECTED: String = "PREFS_QR_CODE_DETECTED"
private const val PREFS_IS_LOGIN_BY_PHONE_ENABLED: String = "PREFS_IS_LOGIN_BY_PHONE_ENABLED"
private const val PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED: String = "PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED"
private const val PREFS_USER_ACCOUNT_INFO: String = "PREFS_USER_ACCOUNT_INFO"
private const val PREFS_LAST_EVENT_ID: String = "PREFS_LAST_EVENT_ID"
private const val PREFS_IS_GUEST_MODE_AVAILABLE: String = "PREFS_IS_GUEST_MODE_AVAILABLE"
private const val PREFS_TRUE_ID_TOKEN: String = "PREFS_TRUE_ID_TOKEN"

private const val PREFS_CAMERA_PREVIEW_SIZE: String = "PREFS_CAMERA_PREVIEW_SIZE"
private const val PREFS_CAMERA_PICTURE_SIZE: String = "PREFS_CAMERA_PICTURE_SIZE"
private const val PREFS_COUNTRY_ISO: String = "PREFS_COUNTRY_ISO"
private const val PREFS_BARCODE_ENABLE_SIZE_CHECK: String = "PREFS_BARCODE_ENABLE_SIZE_CHECK"
private const val PREFS_BARCODE_MINIMUM_WIDTH: String = "PREFS_BARCODE_MINIMUM_WIDTH"
private const val PREFS_FEATURE_CATCHUP_DAYS_COUNT: String = "PREFS_FEATURE_CATCHUP_DAYS_COUNT"
private const val PREFS_SERVER_RELAX_DELAY: String = "PREFS_SERVER_RELAX_DELAY"
private const val PREFS_SERVER_RELAX_DELAY_LAST_TIME: String = "PREFS_SERVER_RELAX_DELAY_LAST_TIME"
private const val PREFS_FIRST_APP_LAUNCH_Name: String = "PREFS_FIRST_APP_LAUNCH_Name"

private const val PREFS_FIRST_APP_NOTIFICATION_ASK_Name: String = "PREFS_FIRST_APP_NOTIFICATION_ASK_Name"
private const val PREFS_STATISTIC_SESSION_SNAPSHOT: String = "PREFS_STATISTIC_SESSION_SNAPSHOT"


private const val PREFS_IS_ON_PLAY_MARKET: String = "PREFS_IS_ON_PLAY_MARKET"
/**
 * Internal, so other code in this module can name it. This class only reads the key, in
 * getAnalyticsServiceUrl.
 */
internal const val PREFS_ANALYTICS_SERVICE_URL: String = "PREFS_ANALYTICS_SERVICE_URL"
private const val PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE: String = "PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE"

private const val PREFS_QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS: String = "QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS"
private const val PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED: String = "PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED"
private const val PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED: String = "PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED"
/**
 * The screensaver pair. The EXISTS flag records whether the last login supplied a value, so
 * getIsScreensaverEnabled can return null instead of a stale ENABLED value.
 */
private const val PREFS_IS_SCREENSAVER_ENABLED: String = "PREFS_IS_SCREENSAVER_ENABLED"
private const val PREFS_IS_SCREENSAVER_DATA_EXISTS: String = "PREFS_IS_SCREENSAVER_DATA_EXISTS"

private const val PREFS_Player_Mute_Option: String = "Player_Mute_Option"
private const val PREFS_Player_Bg_Mode_Option: String = "Player_Bg_Mode_Option"

/**
 * Per-module featured switches, set by the setIsXFeaturedEnabledInside methods. clearLoginData
 * removes them.
 */
private const val PREFS_FEATURES_AVAILABLE_TV: String = "PREFS_FEATURES_AVAILABLE_TV"
private const val PREFS_FEATURES_AVAILABLE_MOVIE: String = "PREFS_FEATURES_AVAILABLE_MOVIE"
private const val PREFS_FEATURES_AVAILABLE_TV_SHOW: String = "PREFS_FEATURES_AVAILABLE_TV_SHOW"

/**
 * Server feature availability stored as tri-state ints by saveFeaturesAvailability. clearLoginData
 * does not remove these keys, so they keep the last login's values until the next save.
 */
private const val PREFS_FEATURE_AVAILABLE_EPG: String = "PREFS_FEATURE_AVAILABLE_EPG"
private const val PREFS_FEATURE_AVAILABLE_VOD: String = "PREFS_FEATURE_AVAILABLE_VOD"
private const val PREFS_FEATURE_AVAILABLE_TVSHOW: String = "PREFS_FEATURE_AVAILABLE_TVSHOW"
private const val PREFS_FEATURE_AVAILABLE_TV: String = "PREFS_FEATURE_AVAILABLE_TV"
private const val PREFS_FEATURE_AVAILABLE_TOA: String = "PREFS_FEATURE_AVAILABLE_TOA"
private const val PREFS_FEATURE_AVAILABLE_LIVE_EVENTS: String = "PREFS_FEATURE_AVAILABLE_LIVE_EVENTS"
private const val PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS: String = "PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS"
private const val PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE: String = "PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE"

private const val PREFS_FEATURE_AVAILABLE_CATCH_UP: String = "PREFS_FEATURE_AVAILABLE_CATCH_UP"
private const val PREFS_FEATURE_AVAILABLE_LIBRARY: String = "PREFS_FEATURE_AVAILABLE_LIBRARY"
private const val PREFS_FEATURE_AVAILABLE_CHAT: String = "PREFS_FEATURE_AVAILABLE_CHAT"
private const val PREFS_FEATURE_AVAILABLE_FEATURED: String = "PREFS_FEATURE_AVAILABLE_FEATURED"

/**
 * Tri-state encoding of the feature keys. featureAvailabilityPrefsValue writes these numbers as
 * literals, and featureAvailabilityFromSP treats only 1 as available, so both 0 and -1 read as
 * false.
 */
private const val KEY_FEATURE_AVAILABLE_FALSE = 0
private const val KEY_FEATURE_AVAILABLE_TRUE = 1
private const val KEY_FEATURE_AVAILABLE_NULL = -1

/**
 * These four keys are public so code outside this file can name them. No method of this class
 * reads or writes them.
 */
const val PREFS_USERDATA_SESSION_ID = "PREFS_USERDATA_SESSION_ID"
const val PREFS_IS_NEW_SERIAL_ALGORITHM = "PREFS_IS_NEW_SERIAL_ALGORITHM"
const val PREFS_LATEST_ACTION_TIME = "PREFS_LATEST_ACTION_TIME"
const val PREFS_QR_CODE_REGISTRATION_ENABLE = "PREFS_QR_CODE_REGISTRATION_ENABLE"

const val SCREEN_SAVER_TIME_DEF_VALUE_IN_MIN = 180


/**
 * Keeps only a Context and caches no preferences object. Each call asks the Context for the file
 * by name, and Android returns the same in-process SharedPreferences instance for the same name.
 * The property is a public var, so replacing it changes which context later calls use.
 */
class TordanorSharedPreferences(
        var applicationContext: Context,
) : SharedPreferencesGet {

    /**
     * Returns the package name stored by the last saveLoginData, or null before any login and
     * after clearLoginData.
     */
    override fun getCurrentPackage(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_PACKAGE_NAME, null)
    }

    /**
     * saveLoginData copies the package name it is about to overwrite into this key. After logins
     * with packages A and then B this returns A. After the first login it returns null.
     */
    override fun getPreviousPackage(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME, null)
    }

    /**
     * Mute defaults to off until savePlayerMuteOption stores a value. clearLoginData does not
     * remove it.
     */
    override fun getPlayerMuteOption(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_Player_Mute_Option, false)
    }

    override fun savePlayerMuteOption(isMuteEnabled: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_Player_Mute_Option, isMuteEnabled)
            apply()
        }
    }

    /**
     * Background playback defaults to on. It reads false only after
     * savePlayingInBgModeOption(false) has been stored.
     */
    fun getPlayingInBgModeOption(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_Player_Bg_Mode_Option, true)
    }

    override fun savePlayingInBgModeOption(isPlayingInBgMode: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_Player_Bg_Mode_Option, isPlayingInBgMode)
            apply()
        }
    }

    /**
     * Barcode size checking is off when the key is absent. The minimum width below falls back to
     * 50 in the same way.
     */
    fun isEnabledBarcodeSizeCheck(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_BARCODE_ENABLE_SIZE_CHECK, false)
    }

    fun getBarcodeMinimumWidth(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_BARCODE_MINIMUM_WIDTH, 50)
    }

    /**
     * Returns 7 when no catch-up day count has been stored.
     */
    fun getCatchupDaysCount(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_CATCHUP_DAYS_COUNT, 7)
    }

    /**
     * True until discardFirstAppLaunch writes false. clearLoginData keeps the key, so the flag
     * stays false across logouts.
     */
    override fun isFirstAppLaunch(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_FIRST_APP_LAUNCH_Name, true)
    }

    /**
     * One-way flag: disableNotificationPermissionAsk sets it to false, and no method in this class
     * sets it back to true.
     */
    fun isNeedNotificationPermissionAsk(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_FIRST_APP_NOTIFICATION_ASK_Name, true)
    }

    fun disableNotificationPermissionAsk() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_FIRST_APP_NOTIFICATION_ASK_Name, false)
            apply()
        }
    }

    override fun discardFirstAppLaunch() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_FIRST_APP_LAUNCH_Name, false)
            apply()
        }
    }

    /**
     * The active guest flag, as opposed to the availability flag behind getIsGuestModeEnabled. It
     * is written by saveLoginData (a null isGuestMode becomes false) and by setGuestModeActive,
     * and clearLoginData removes it, so it reads false after logout.
     */
    fun isGuestMode(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_IS_GUEST_MODE_ACTIVE, false)
    }

    /**
     * Returns 0 until setLastSessionRefreshingTime stores a value. The class stores whatever
     * number it is given and does no unit conversion.
     */
    override fun getLastSessionRefreshing(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_LAST_SESSION_REFRESHING_TIME, 0)
    }

    override fun setLastSessionRefreshingTime(time: Long) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_LAST_SESSION_REFRESHING_TIME, time)
            apply()
        }
    }

    /**
     * -1 means no channel has been saved. The stored channel survives clearLoginData.
     */
    override fun getLatestTVChannelId(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_TV_LATEST_TV_CHANNEL, -1)
    }

    override fun saveLatestTVChannel(channelIdToSave: Int) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_TV_LATEST_TV_CHANNEL, channelIdToSave)
            apply()
        }
    }

    /**
     * Written only through setupFeaturesDataAllowed, where a null DTO or a null field stores
     * false.
     */
    fun getIsPartnersProgramEnabled(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
                .getBoolean(PREFS_IS_PARTNER_PROGRAM_ENABLED, false)
    }

    /**
     * Reads the latest-success PID key, which is separate from the PREFS_USERDATA_PID key that
     * saveLoginData writes and getUserDataPid reads. clearPid clears this one, and clearLoginData
     * clears the other.
     */
    override fun getPid(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_DEVICE_LATEST_SUCCES_PID, null)
    }

    /**
     * Passing null to putString is equivalent to remove on a SharedPreferences editor, so
     * savePid(null) makes getPid return null.
     */
    override fun savePid(pid: String?) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(PREFS_DEVICE_LATEST_SUCCES_PID, pid)
            apply()
        }
    }

    /**
     * Besides the PID, this drops three of the flags setupFeaturesDataAllowed stores, so their
     * getters fall back to false. The QR, phone, appearance, country and partner values set in the
     * same call are kept.
     */
    override fun clearPid() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            remove(PREFS_DEVICE_LATEST_SUCCES_PID)
            remove(PREFS_REGISTER_AVAILABLE)
            remove(PREFS_RESET_PASSWORD_AVAILABLE)
            remove(PREFS_IS_GUEST_MODE_AVAILABLE)
            apply()
        }
    }

    /**
     * False until setupFeaturesDataAllowed stores true, and false again after clearPid removes the
     * key.
     */
    override fun getIsRegisterAllowed(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_REGISTER_AVAILABLE, false)
    }

    override fun getIsResetPasswordAllowed(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_RESET_PASSWORD_AVAILABLE, false)
    }

    /**
     * Reads the guest-mode availability key, which setGuestModeEnable and setupFeaturesDataAllowed
     * write. Whether guest mode is currently active is read by isGuestMode.
     */
    override fun getIsGuestModeEnabled(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, false)
    }

    /**
     * A null oid removes the key, so getOid then returns null.
     */
    fun saveOid(oid: String?) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(PREFS_DEVICE_OID, oid)
            apply()
        }
    }

    /**
     * Null until setLastEventId runs. clearLoginData does not remove this key.
     */
    fun geLastEventId(): String? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_LAST_EVENT_ID, null)
    }

    fun setLastEventId(lastEventId: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_LAST_EVENT_ID, lastEventId)
            apply()
        }
    }

    fun getOid(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_DEVICE_OID, null)
    }

    /**
     * Reads the package ID written by saveLoginData. The value is removed by clearLoginData.
     */
    fun getPackageID(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_PACKAGE_ID, null)
    }

    fun getUserDataPid(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_PID, null)
    }

    /**
     * Unlike getStoredLoginData, which reads the same key with a null default, this returns an
     * empty string when no login has stored a device identifier.
     */
    fun getDeviceId(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_DEVICE_IDENTIFIER, "")
    }

    /**
     * -1 covers two cases: the key was never written, or saveLoginData received a null
     * screenSaverTime and stored -1 explicitly.
     */
    fun getScreenSaverTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_USERDATA_SCREEN_SAVER_TIME, -1L)
    }

    // Returns null when the last login carried no screensaver setting
    fun getIsScreensaverEnabled(): Boolean? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        // The EXISTS flag defaults to true when absent, so before any saveLoginData this returns
        // false, not null. Example: a login with screensaverEnabled true gives true. A later login
        // with null stores EXISTS false, and the result becomes null even though the old ENABLED
        // value is still stored. clearLoginData removes neither key.
        return if (prefs.getBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, true)) prefs.getBoolean(PREFS_IS_SCREENSAVER_ENABLED, false) else null
    }


    /**
     * The relax-delay level is stored as a raw Int and reads 0 until saved. The matching last-time
     * value below reads 0L until saved.
     */
    fun saveServerRelaxDelayLevel(level: Int) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putInt(PREFS_SERVER_RELAX_DELAY, level)
            apply()
        }
    }

    fun getServerRelaxDelayLevel(): Int {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getInt(PREFS_SERVER_RELAX_DELAY, 0)
    }

    fun saveServerRelaxDelayLastTime(level: Long) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putLong(PREFS_SERVER_RELAX_DELAY_LAST_TIME, level)
            apply()
        }
    }

    fun getServerRelaxDelayLastTime(): Long {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getLong(PREFS_SERVER_RELAX_DELAY_LAST_TIME, 0)
    }

    /**
     * Writes the latest-success package ID key. A null argument removes it.
     */
    fun savePackageID(packageId: String?) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID, packageId)
            apply()
        }
    }

    /**
     * Rebuilds the DTO from the keys saveLoginData writes, with null for any absent key and -1 for
     * the screensaver time. Some values saveLoginData stores are not passed back here: the PIN,
     * logo URL, subscriber ID, guest flag, start channel and screensaver flag. Their own getters
     * read them instead.
     */
    override fun getStoredLoginData(): LoginSendToRepositoryDTO {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return LoginSendToRepositoryDTO(
                timezone = prefs.getString(PREFS_USERDATA_TIMEZONE, null),
                deviceISP = prefs.getString(PREFS_USERDATA_DEVICE_ISP, null),
                deviceIdentifier = prefs.getString(PREFS_USERDATA_DEVICE_IDENTIFIER, null),
                apiVersion = prefs.getString(PREFS_USERDATA_API_VERSION, null),
                deviceFirmware = prefs.getString(PREFS_USERDATA_DEVICE_FIRMWARE, null),
                packageName = prefs.getString(PREFS_USERDATA_PACKAGE_NAME, null),
                providerId = prefs.getString(PREFS_USERDATA_PID, null),
                deviceExternalIP = prefs.getString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, null),
                devices = prefs.getString(PREFS_USERDATA_DEVICES, null),
                accountNumber = prefs.getString(PREFS_USERDATA_ACCOUNT_NUMBER, null),
                version = prefs.getString(PREFS_USERDATA_VERSION, null),
                expirationTime = prefs.getString(PREFS_USERDATA_EXPIRATION_TIME_STR, null),
                profileId = prefs.getString(PREFS_USERDATA_PROFILE_ID_STR, null),
                packageId = prefs.getString(PREFS_USERDATA_PACKAGE_ID, null),
                subscriberName = prefs.getString(PREFS_USERDATA_SUBSCRIBER_NAME, null),
                deviceModel = prefs.getString(PREFS_USERDATA_DEVICE_MODEL, null),
                location = prefs.getString(PREFS_USERDATA_LOCATION_FULL, null),
                defaultProfileId = prefs.getString(PREFS_DEFAULT_PROFILE_ID, null),
                lastName = prefs.getString(PREFS_USERDATA_LAST_NAME, null),
                screenSaverTime = prefs.getLong(PREFS_USERDATA_SCREEN_SAVER_TIME, -1)
        )
    }

    /**
     * The incoming DTO replaces the whole stored login snapshot in one editor. Keys change only
     * when apply() runs, and they become visible together.
     */
    override fun saveLoginData(loginStoreData: LoginSendToRepositoryDTO) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        // The current package name has to be read from prefs before the editor overwrites it.
        // Example: stored "A" with an incoming "B" leaves previous = "A" and current = "B".
        val previousPack = prefs.getString(PREFS_USERDATA_PACKAGE_NAME, null)
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // Null String fields go through putString(key, null), which removes the key. A field
            // missing from a new login therefore erases the value left by the previous login
            // instead of keeping it.
            putString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, loginStoreData.deviceExternalIP)
            putString(PREFS_USERDATA_EXPIRATION_TIME_STR, loginStoreData.expirationTime)
            putString(PREFS_USERDATA_DEVICES, loginStoreData.devices)
            putString(PREFS_USERDATA_DEVICE_ISP, loginStoreData.deviceISP)
            putString(PREFS_USERDATA_DEVICE_MODEL, loginStoreData.deviceModel)
            putString(PREFS_USERDATA_DEVICE_IDENTIFIER, loginStoreData.deviceIdentifier)
            putString(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME, previousPack)
            putString(PREFS_USERDATA_PACKAGE_NAME, loginStoreData.packageName)
            putString(PREFS_USERDATA_PROFILE_ID_STR, loginStoreData.profileId)
            putString(PREFS_USERDATA_TIMEZONE, loginStoreData.timezone)
            putString(PREFS_USERDATA_LOCATION_FULL, loginStoreData.location)
            putString(PREFS_USERDATA_PID, loginStoreData.providerId)
            putString(PREFS_USERDATA_PACKAGE_ID, loginStoreData.packageId)
            putString(PREFS_USERDATA_VERSION, loginStoreData.version)
            putString(PREFS_USERDATA_API_VERSION, loginStoreData.apiVersion)
            putString(PREFS_USERDATA_SUBSCRIBER_NAME, loginStoreData.subscriberName)
            putString(PREFS_USERDATA_ACCOUNT_NUMBER, loginStoreData.accountNumber)
            putString(PREFS_USERDATA_DEVICE_FIRMWARE, loginStoreData.deviceFirmware)
            putString(PREFS_DEFAULT_PROFILE_ID, loginStoreData.defaultProfileId)
            // A null screenSaverTime is stored as -1, the same value the getters use for an absent
            // key, so the two cases cannot be told apart later.
            putLong(PREFS_USERDATA_SCREEN_SAVER_TIME, loginStoreData.screenSaverTime ?: -1)
            putString(PREFS_USERDATA_SUBSCRIBER_PIN, loginStoreData.subscriberPin)
            putString(PREFS_USERDATA_LOGO_URL, loginStoreData.logoUrl)
            putString(PREFS_USERDATA_SUBSCRIBER_ID, loginStoreData.subscriberId)
            putString(PREFS_USERDATA_LAST_NAME, loginStoreData.lastName)
            // Both chat keys are cleared on every login. This class has no method that stores a
            // non-null value in them.
            putString(PREFS_USERDATA_CHAT_PUBLISH_KEY, null)
            putString(PREFS_USERDATA_CHAT_SUBSCRIBE_KEY, null)
            // A missing guest flag counts as a non-guest login.
            putBoolean(PREFS_IS_GUEST_MODE_ACTIVE, loginStoreData.isGuestMode ?: false)
            // The Int channel ID is stored as text, and getStartChannelId turns it back into an
            // Int with toInt(). A null ID removes the key.
            putString(PREFS_USERDATA_START_CHANNEL_ID, loginStoreData.startChannelId?.toString())

            // A non-null screensaver value is stored together with EXISTS = true. A null value
            // writes only EXISTS = false and leaves the old ENABLED value in place, and
            // getIsScreensaverEnabled then ignores that old value.
            if (loginStoreData.screensaverEnabled != null) {
                putBoolean(PREFS_IS_SCREENSAVER_ENABLED, loginStoreData.screensaverEnabled ?: false)
                putBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, true)
            } else {
                putBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, false)
            }
            apply()
        }
    }

    /**
     * The "" default plus orEmpty() makes every field a non-null String, so an absent key comes
     * back as an empty string.
     */
    override fun getStoredLoginSystemData(): LoginGetFromSystemDTO {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return LoginGetFromSystemDTO(
                serialNumber = prefs.getString(Device_Gen_Serial, "").orEmpty(),
                macAddress = prefs.getString(Device_Gen_MacAddress, "").orEmpty(),
                macAddressType = prefs.getString(PREFS_DEVICE_MAC_ADDRESS_TYPE, "").orEmpty(),
                serialNumberType = prefs.getString(PREFS_SERIAL_NUMBER_TYPE, "").orEmpty(),
                versionSerialNumberType = prefs.getString(PREFS_VERSION_SERIAL_NUMBER_TYPE, "").orEmpty(),
        )
    }

    /**
     * Device identifiers are stored apart from saveLoginData. clearLoginData removes them only
     * when its device check passes, so on other devices they survive a logout.
     */
    override fun saveLoginSystemData(loginStoreSystemData: LoginGetFromSystemDTO) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(Device_Gen_Serial, loginStoreSystemData.serialNumber)
            putString(Device_Gen_MacAddress, loginStoreSystemData.macAddress)
            putString(PREFS_SERIAL_NUMBER_TYPE, loginStoreSystemData.serialNumberType)
            putString(PREFS_DEVICE_MAC_ADDRESS_TYPE, loginStoreSystemData.macAddressType)
            putString(PREFS_VERSION_SERIAL_NUMBER_TYPE, loginStoreSystemData.versionSerialNumberType)
            apply()
        }
    }

    /**
     * Combines the login keys with the default profile name, subscriber ID, and device serial and
     * MAC. Unlike getStoredLoginSystemData, an absent serial or MAC comes back as null here, not
     * as an empty string.
     */
    override fun getStoredSettingsData(): SettingsDataDTO {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return SettingsDataDTO(
                timezone = prefs.getString(PREFS_USERDATA_TIMEZONE, null),
                deviceISP = prefs.getString(PREFS_USERDATA_DEVICE_ISP, null),
                deviceIdentifier = prefs.getString(PREFS_USERDATA_DEVICE_IDENTIFIER, null),
                apiVersion = prefs.getString(PREFS_USERDATA_API_VERSION, null),
                deviceFirmware = prefs.getString(PREFS_USERDATA_DEVICE_FIRMWARE, null),
                deviceExternalIP = prefs.getString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, null),
                devices = prefs.getString(PREFS_USERDATA_DEVICES, null),
                accountNumber = prefs.getString(PREFS_USERDATA_ACCOUNT_NUMBER, null),
                version = prefs.getString(PREFS_USERDATA_VERSION, null),
                expirationTime = prefs.getString(PREFS_USERDATA_EXPIRATION_TIME_STR, null),
                profileId = prefs.getString(PREFS_USERDATA_PROFILE_ID_STR, null),
                lastName = prefs.getString(PREFS_USERDATA_LAST_NAME, null),
                packageName = prefs.getString(PREFS_USERDATA_PACKAGE_NAME, null),
                subscriberName = prefs.getString(PREFS_USERDATA_SUBSCRIBER_NAME, null),
                deviceModel = prefs.getString(PREFS_USERDATA_DEVICE_MODEL, null),
                location = prefs.getString(PREFS_USERDATA_LOCATION_FULL, null),
                defaultProfileId = prefs.getString(PREFS_DEFAULT_PROFILE_ID, null),
                defaultProfileName = prefs.getString(PREFS_DEFAULT_PROFILE_Name, null),
                subscriberId = prefs.getString(PREFS_USERDATA_SUBSCRIBER_ID, null),
                deviceSerial = prefs.getString(Device_Gen_Serial, null),
                deviceMac = prefs.getString(Device_Gen_MacAddress, null),
        )
    }

    override fun changeDevicePrefPlayerOption(isDefaultPlayer: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // The key name is built from the application ID, so each app ID keeps its own player
            // option (the application ID the app's SystemProvider reports is its package name).
            // The value is stored as 1 for the default player and 0 otherwise.
            putInt(MagicDevicesUtils.getSharedPrefNameForPlayerOption(applicationContext.packageName), if (isDefaultPlayer) 1 else 0)
            apply()
        }
    }

    // The stored option is always reset to the non-default player
    override fun isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        // -1 marks an absent key, since changeDevicePrefPlayerOption only ever stores 1 or 0.
        val value = prefs.getInt(MagicDevicesUtils.getSharedPrefNameForPlayerOption(applicationContext.packageName), -1)
        return if (value == -1) {
            changeDevicePrefPlayerOption(false)
            false
        } else {
            changeDevicePrefPlayerOption(false)
            false
        }
    }

    /**
     * Null until saveAppLanguage stores a language. The value survives clearLoginData.
     */
    fun getStoredLanguage(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_SETTINGS_DEFAULT_APP_LANGUAGE, null)
    }

    /**
     * Stores and returns a raw Int with 0 as the default. savePlayMarketState writes it unchanged.
     */
    fun getAppVersionOnPlayMarket(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_IS_ON_PLAY_MARKET, 0)
    }

    fun savePlayMarketState(state: Int) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_IS_ON_PLAY_MARKET, state)
            apply()
        }
    }

    /**
     * The profile ID is kept as a String because saveLoginData writes the same key with putString.
     * Storing an Int there would make getString throw ClassCastException. A null argument removes
     * the key.
     */
    fun saveProfileID(storedProfileId: Int?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_USERDATA_PROFILE_ID_STR, storedProfileId?.toString())
            apply()
        }
    }

    /**
     * Returns the enum name that saveAppTheme stored, or an empty string when no theme has been
     * saved.
     */
    fun getStoredAppTheme(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_MAIN_FRAME_APP_THEME, "")
    }

    /**
     * A non-null list becomes one Gson JSON string, which is also logged. A null list removes the
     * key, and clearOldSessionStatisticData relies on this. getOldSessionStatisticData parses the
     * string back.
     */
    override fun saveStatistic(statList: List<Stat>?) {
        val preferences = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(preferences.edit()) {
            putString(PREFS_STATISTIC_SESSION_SNAPSHOT, if (statList != null) {
                val json = Gson().toJson(statList)
                SPlog.d(Stat::class.java.simpleName, "UtilsCore saveStatSessionsSnapshot()" + json)
                json
            } else null)
            apply()
        }
    }

    /**
     * Sets the three content timestamps to 0, the same value their getters return for an absent
     * key, so afterwards they read as never updated. The DRM, session and i18n timestamps are not
     * touched.
     */
    override fun clearMaintenanceTime() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_LAST_DB_UPDATE_TIME, 0L)
            putLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, 0L)
            putLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, 0L)
            apply()
        }
    }

    /**
     * Returns 0 until saveLastDbMoviesUpdateTime runs or after clearMaintenanceTime.
     */
    override fun getLastDbMoviesUpdateTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_LAST_DB_UPDATE_TIME, 0)
    }

    override fun saveLastDbMoviesUpdateTime(value: Long) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_LAST_DB_UPDATE_TIME, value)
            apply()
        }
    }

    /**
     * Same pattern as the movie timestamp, for TV shows.
     */
    override fun getLastDbTvshowUpdateTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, 0)
    }

    override fun saveLastDbTvshowUpdateTime(value: Long) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, value)
            apply()
        }
    }

    /**
     * Same pattern, for TV content.
     */
    override fun getTvContentLastUpdateTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, 0)
    }

    override fun saveTvContentLastUpdateTime(value: Long) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, value)
            apply()
        }
    }

    /**
     * Long.MIN_VALUE is the absent marker. It stays distinct from a stored 0 because the setter
     * below never writes it.
     */
    override fun getI18nLastUpdateTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_I18N_LAST_UPDATE_TIME, Long.MIN_VALUE)
    }

    override fun setI18nLastUpdateTime(value: Long) {
        // A MIN_VALUE argument is dropped without any write, so the stored timestamp keeps its
        // previous value.
        if (value != Long.MIN_VALUE) {
            with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
                putLong(PREFS_I18N_LAST_UPDATE_TIME, value)
                apply()
            }
        }
    }

    /**
     * Defaults to true, so playback starts on its own until setIsPlayWhenReady(false) is stored.
     */
    override fun isPlayWhenReady(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_IS_PLAY_WHEN_READY, true)
    }

    override fun setIsPlayWhenReady(isPlayWhenReady: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_IS_PLAY_WHEN_READY, isPlayWhenReady)
            apply()
        }
    }

    /**
     * Returns 5 when nothing is stored. saveAutoScrollIn names its argument seconds.
     */
    fun getAutoScrollIn(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_BANNERS_AUTOSCROLL_IN, 5)
    }

    override fun saveAppLanguage(lang: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_SETTINGS_DEFAULT_APP_LANGUAGE, lang)
            apply()
        }
    }

    /**
     * The i18n default language uses a separate key from the user's app language in
     * saveAppLanguage. Setting one does not change the other.
     */
    fun setI18nDefaultLanguage(lang: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE, lang)
            apply()
        }
    }

    /**
     * Returns an empty string, not null, when no i18n default language has been stored.
     */
    fun getI18nDefaultLanguage(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE, "")
    }

    /**
     * Stores the enum constant's name. getStoredAppTheme returns that same string.
     */
    override fun saveAppTheme(theme: AppTheme) {
        applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit().putString(PREFS_MAIN_FRAME_APP_THEME, theme.name).apply()
    }

    override fun setVerticalNavBar(value: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_MAIN_MENU_ORIENTATION, value)
            apply()
        }
    }

    /**
     * The navigation bar is vertical by default until setVerticalNavBar(false) is stored.
     */
    fun isVerticalNavBar(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_MAIN_MENU_ORIENTATION, true)
    }

    /**
     * When the key is absent the default depends on the OS: true on API levels above 28, false on
     * 28 and below. Example: API 29 gives true, and API 28 gives false. Once
     * saveDefaultThemeChecked stores a value, the SDK level no longer matters.
     */
    fun isDefaultThemeChecked(): Boolean {
        val isDefault = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_DEFAULT_THEME_CHECKED, isDefault)
    }

    fun saveDefaultThemeChecked(checked: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_DEFAULT_THEME_CHECKED, checked)
            apply()
        }
    }

    /**
     * getMediaPackageParams also reads this key and passes it on as the audio language. A null
     * from setDefaultAudioLang removes it.
     */
    override fun getDefaultAudioLang(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_SETTINGS_DEFAULT_AUDIO, null)
    }

    override fun setDefaultAudioLang(lang: String?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_SETTINGS_DEFAULT_AUDIO, lang)
            apply()
        }
    }

    /**
     * One-way flag: no method in this class sets it back to false, and clearLoginData keeps it.
     */
    fun setDefaultAudioLangOverrided() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED, true)
            apply()
        }
    }

    fun isDefaultAudioLangOverrided(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED, false)
    }

    /**
     * Reading has a side effect. When the key is absent, "OFF" is stored through
     * setDefaultSubsTrack and returned, so every later read returns "OFF" as well.
     * getMediaPackageParams reads the raw key and sees null until this has run once.
     */
    override fun getDefaultSubsTrack(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
                .getString(PREFS_SETTINGS_DEFAULT_SUBS, null) ?: run {
                    val noSubs = "OFF"
                    setDefaultSubsTrack(noSubs)
                    return@run noSubs
                }
    }

    override fun setDefaultSubsTrack(opt: String?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_SETTINGS_DEFAULT_SUBS, opt)
            // Only a real language is also remembered as the last subtitle language. Example:
            // setting "en" stores "en" in both keys. Setting "OFF" afterwards changes only the
            // default, so getLastSubsLang still returns "en". A null argument removes the default
            // key and leaves the last language alone.
            if (opt != "OFF" && !opt.isNullOrEmpty()) putString(PREFS_SETTINGS_LAST_SUBS_LANG, opt)
            apply()
        }
    }

    fun getLastSubsLang(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
                .getString(PREFS_SETTINGS_LAST_SUBS_LANG, null)
    }

    /**
     * Returns 0 until setTimeFormat stores a value. The number is stored as given.
     */
    fun getTimeFormat(): Int {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_SETTINGS_DEFAULT_TIME_FORMAT, 0)
    }

    override fun setTimeFormat(format: Int) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_SETTINGS_DEFAULT_TIME_FORMAT, format)
            apply()
        }
    }

    override fun saveAutoScrollEnabled(isEnabled: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_BANNERS_AUTOSCROLL_ENABLE, isEnabled)
            apply()
        }
    }

    override fun saveAutoScrollIn(seconds: Int) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_BANNERS_AUTOSCROLL_IN, seconds)
            apply()
        }
    }

    /**
     * The PIN comes from the subscriberPin field in saveLoginData. It is null before a login and
     * after clearLoginData.
     */
    override fun getPinCode(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_SUBSCRIBER_PIN, null)
    }

    /**
     * The DRM clear time is kept apart from the content timestamps: clearMaintenanceTime and
     * clearLoginData both leave it alone.
     */
    override fun saveLastClearDrmTime(value: Long) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putLong(PREFS_LAST_DRM_CLEAR_UPDATE_TIME, value)
            apply()
        }
    }

    /**
     * Returns 0 until saveLastClearDrmTime has stored a value.
     */
    override fun getLastClearDrmTime(): Long {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getLong(PREFS_LAST_DRM_CLEAR_UPDATE_TIME, 0)
    }

    /**
     * Removes the login-related keys in a single editor, so all removals take effect together at
     * apply(). Settings, feature-availability ints, login-screen flags, PIDs, screensaver flags,
     * statistics, timestamps and the default profile name are kept.
     */
    override fun clearLoginData() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // Device serial, MAC and their type keys are removed only when this MagicDevicesUtils
            // check returns true. Otherwise saveLoginSystemData's values survive the logout.
            if (MagicDevicesUtils.isTordanorDM21M_003A()) {
                remove(Device_Gen_MacAddress)
                remove(PREFS_DEVICE_MAC_ADDRESS_TYPE)
                remove(Device_Gen_Serial)
                remove(PREFS_SERIAL_NUMBER_TYPE)
                remove(PREFS_VERSION_SERIAL_NUMBER_TYPE)
            }
            remove(PREFS_USERDATA_DEVICE_EXTERNAL_IP)
            remove(PREFS_USERDATA_EXPIRATION_TIME_STR)
            remove(PREFS_USERDATA_DEVICES)
            remove(PREFS_USERDATA_DEVICE_ISP)
            remove(PREFS_USERDATA_DEVICE_MODEL)
            remove(PREFS_USERDATA_DEVICE_IDENTIFIER)
            remove(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME)
            remove(PREFS_USERDATA_PACKAGE_NAME)
            remove(PREFS_USERDATA_PROFILE_ID_STR)
            remove(PREFS_USERDATA_PID)
            remove(PREFS_USERDATA_PACKAGE_ID)
            remove(PREFS_USERDATA_TIMEZONE)
            remove(PREFS_USERDATA_LOCATION_FULL)
            remove(PREFS_USERDATA_LAST_NAME)
            remove(PREFS_USERDATA_VERSION)
            remove(PREFS_USERDATA_API_VERSION)
            remove(PREFS_USERDATA_SUBSCRIBER_NAME)
            remove(PREFS_USERDATA_ACCOUNT_NUMBER)
            remove(PREFS_USERDATA_DEVICE_FIRMWARE)
            remove(PREFS_DEFAULT_PROFILE_ID)
            remove(PREFS_USERDATA_SCREEN_SAVER_TIME)
            remove(PREFS_USERDATA_SUBSCRIBER_PIN)
            remove(PREFS_USERDATA_SUBSCRIBER_ID)
            remove(PREFS_USERDATA_LOGO_URL)
            remove(PREFS_USERDATA_CHAT_PUBLISH_KEY)
            remove(PREFS_USERDATA_CHAT_SUBSCRIBE_KEY)
            // Removing the module featured keys sends their getters back to their defaults: TV and
            // TV show then read true (default 1), and movies read false (default 0).
            remove(PREFS_FEATURES_AVAILABLE_MOVIE)
            remove(PREFS_FEATURES_AVAILABLE_TV)
            remove(PREFS_FEATURES_AVAILABLE_TV_SHOW)
            remove(PREFS_USERDATA_START_CHANNEL_ID)
            remove(PREFS_IS_GUEST_MODE_ACTIVE)
            remove(PREFS_USER_ACCOUNT_INFO)
            // After these removals getMediaPackageParams uses its fallbacks: cast enabled, no
            // Wi-Fi-only restriction, and a null quality name for getResolutionByName.
            // getIsCastEnabledByPackage returns false for the same absent cast key.
            remove(PREFS_MAX_QUALITY_VALUE)
            remove(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE)
            remove(PREFS_ENABLED_CONNECTIONS_TYPES)
            apply()
        }
    }

    /**
     * Relies on saveStatistic treating null as removal of the snapshot key.
     */
    override fun clearOldSessionStatisticData() {
        saveStatistic(null)
    }

    /**
     * Returns null when no snapshot is stored. Otherwise Gson parses the JSON with a List<Stat?>
     * type token, so the list may contain null elements. Malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    override fun getOldSessionStatisticData(): Collection<Stat>? {
        val json = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_STATISTIC_SESSION_SNAPSHOT, null)
        return if (json != null) {
            val sessionsListType = object : TypeToken<List<Stat?>?>() {}.type
            Gson().fromJson(json, sessionsListType)
        } else null
    }

    /**
     * This class only reads the key. The constant is internal, so other code in this module can
     * name it.
     */
    fun getAnalyticsServiceUrl(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_ANALYTICS_SERVICE_URL, null)
    }

    fun getIsAppearanceCustomziationEnabled(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED, false)
    }

    /**
     * When the key is absent this returns false, while getMediaPackageParams treats the same
     * absent key as true. updateSubscriptionData stores an explicit value for it.
     */
    override fun getIsCastEnabledByPackage(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, false)
    }

    /**
     * The size text is returned exactly as saveCameraPictureSize stored it, or null if nothing was
     * saved. The preview-size getter below behaves the same way.
     */
    fun getBarcodePictureSize(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_CAMERA_PICTURE_SIZE, null)
    }

    fun getBarcodePreviewSize(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_CAMERA_PREVIEW_SIZE, null)
    }

    /**
     * The same key is written by setupFeaturesDataAllowed and by saveIsLoginByQREnabled, so
     * whichever ran last decides the value.
     */
    fun getIsLoginByQREnabled(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, false)
    }

    fun getIsLoginByPhoneEnabled(): Boolean {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_IS_LOGIN_BY_PHONE_ENABLED, false)
    }

    /**
     * Stored from countryOfLocation in setupFeaturesDataAllowed. A null DTO or null country
     * removes the key.
     */
    override fun getCountryIso(): String? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_COUNTRY_ISO, null)
    }

    fun getUserAccountInfo(): UserAccountInfo? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        // Absent key gives null. A stored string goes through kotlinx.serialization. The literal
        // "null" that saveUserAccountInfo writes for a null DTO decodes back to null. Malformed
        // JSON throws SerializationException, and the default Json configuration also rejects keys
        // that UserAccountInfo does not declare.
        return prefs.getString(PREFS_USER_ACCOUNT_INFO, null)?.let { Json.decodeFromString<UserAccountInfo?>(it) }
    }

    /**
     * A null DTO is encoded as the JSON text "null", so the key stays present. Only clearLoginData
     * actually removes it.
     */
    override fun saveUserAccountInfo(accounInfoDto: UserAccountInfo?) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(PREFS_USER_ACCOUNT_INFO, Json.encodeToString<UserAccountInfo?>(accounInfoDto))
            apply()
        }
    }

    /**
     * Sets the active guest flag read by isGuestMode, which saveLoginData also writes.
     */
    override fun setGuestModeActive(isGuestMode: Boolean) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putBoolean(PREFS_IS_GUEST_MODE_ACTIVE, isGuestMode)
            apply()
        }
    }

    /**
     * Sets the availability flag read by getIsGuestModeEnabled, which setupFeaturesDataAllowed
     * also writes.
     */
    override fun setGuestModeEnable(isGuestModeEnable: Boolean) {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, isGuestModeEnable)
            apply()
        }
    }

    /**
     * All eight values are replaced in one apply(). A null DTO, or a null field, stores false for
     * every flag and removes the country ISO, so a call without data turns all of these features
     * off.
     */
    override fun setupFeaturesDataAllowed(dto: FeaturesDataDto?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_REGISTER_AVAILABLE, dto?.isRegistrationEnabled ?: false)
            putBoolean(PREFS_RESET_PASSWORD_AVAILABLE, dto?.isResetPasswordEnabled ?: false)
            putBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, dto?.isGuestModeEnabled ?: false)
            putBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, dto?.isSignInByQrCodeEnabled ?: false)
            putBoolean(PREFS_IS_LOGIN_BY_PHONE_ENABLED, dto?.isSignInWithPhoneEnabled ?: false)
            putBoolean(PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED, dto?.isAppearanceCustomizationEnabled ?: false)
            putString(PREFS_COUNTRY_ISO, dto?.countryOfLocation)
            putBoolean(PREFS_IS_PARTNER_PROGRAM_ENABLED, dto?.isPartnersProgramEnabled ?: false)
            apply()
        }
    }

    /**
     * The player debug views flag defaults to false. clearLoginData does not remove it.
     */
    override fun getDiagnosticShowPlayerDebugViews(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS, false)
    }

    override fun saveDiagnosticShowPlayerDebugViews(value: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS, value)
            apply()
        }
    }

    /**
     * The on-screen diagnostics flag defaults to false until setIsDiagnosticOnScreenEnabled stores
     * a value.
     */
    fun isDiagnosticOnScreenEnabled(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED, false)
    }

    fun setIsDiagnosticOnScreenEnabled(value: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED, value)
            apply()
        }
    }

    /**
     * The player crash-reporting diagnostics flag defaults to false until its setter stores a
     * value.
     */
    fun isDiagnosticPlayerCrashlitycEnabled(): Boolean {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getBoolean(PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED, false)
    }

    fun setIsDiagnosticPlayerCrashlitycEnabled(value: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED, value)
            apply()
        }
    }

    /**
     * Collects the stored per-package media limits and the user's track languages into one
     * DefaultMediaParams. Languages come back as raw strings: the subtitle value is null until
     * getDefaultSubsTrack has stored "OFF".
     */
    override fun getMediaPackageParams(): DefaultMediaParams {
        val maxQuality: String?
        val lanAudio: String?
        val lanSubs: String?
        val castEnabled: Boolean
        val connTypes: Boolean
        // Within with the preferences object is the receiver. Each val declared above is assigned
        // exactly once inside the block, which Kotlin allows for a val declared without an
        // initializer.
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)) {
            lanAudio = getString(PREFS_SETTINGS_DEFAULT_AUDIO, null)
            maxQuality = getString(PREFS_MAX_QUALITY_VALUE, null)
            lanSubs = getString(PREFS_SETTINGS_DEFAULT_SUBS, null)
            // An absent cast key counts as cast enabled here. updateSubscriptionData stores true
            // when its data or disableCastOption is null.
            castEnabled = getBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, true)
            // updateSubscriptionData fills this key from SubscriptionData.allowCellularOnly, and
            // the value is passed on as isOnlyWiFiNetwork.
            connTypes = getBoolean(PREFS_ENABLED_CONNECTIONS_TYPES, false)
        }
        // Turns the stored quality name, possibly null, into a resolution with the
        // getResolutionByName extension.
        val maxQual = maxQuality.getResolutionByName()
        return DefaultMediaParams(
                maxQualityParam = maxQual,
                subsLanguage = lanSubs,
                audioLanguage = lanAudio,
                isCastEnabled = castEnabled,
                isOnlyWiFiNetwork = if (AppConfigProvider.config.isTvBox) false else connTypes,
        )
    }

    /**
     * Compares the height of the stored maximum resolution with VideoResolutions.FullHD. Example:
     * a stored resolution 720 high gives true, and one at or above FullHD's height gives false.
     */
    fun getIsQualityRestrictLessThanFullHD(): Boolean {
        val maxQuality: String?
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)) {
            maxQuality = getString(PREFS_MAX_QUALITY_VALUE, null)
        }
        val storedQual = maxQuality.getResolutionByName()
        return storedQual.height < VideoResolutions.FullHD.height
    }

    /**
     * Written both by saveLoginData and by saveDefaultProfileId, whichever ran last.
     * clearLoginData removes it.
     */
    override fun getDefaultProfileId(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_DEFAULT_PROFILE_ID, null)
    }

    override fun saveDefaultProfileId(profileId: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_DEFAULT_PROFILE_ID, profileId)
            apply()
        }
    }

    /**
     * The profile name has no other writer than saveDefaultProfileName and is not removed by
     * clearLoginData. It can outlive the profile ID it was saved with.
     */
    fun getDefaultProfileName(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_DEFAULT_PROFILE_Name, null)
    }

    override fun saveDefaultProfileName(profileName: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_DEFAULT_PROFILE_Name, profileName)
            apply()
        }
    }

    /**
     * The default passed to getInt applies only when the key is absent. Most feature keys default
     * to 0 and read false, while TV and catch-up default to 1 and read true. After
     * saveFeaturesAvailability stores -1 for a null flag, even TV reads false.
     */
    override fun isMoviesAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_VOD, 0))
    }

    override fun isTvshowAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_TVSHOW, 0))
    }

    override fun isTVAvailability(): Boolean {
        // Example: before any login the key is absent, giving 1 and true. A login with isTvEnabled
        // false stores 0, giving false. A login with isTvEnabled null stores -1, which also gives
        // false.
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_TV, 1))
    }

    override fun isEPGAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_EPG, 0))
    }

    fun isToaAvailable(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_TOA, 0))
    }

    fun isLiveEventsAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS, 0))
    }

    fun isLiveEventsRecordsAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS, 0))
    }

    fun isInAppCredentialChangeAvailable(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE, 0))
    }

    override fun isCatchUpAvailability(): Boolean {
        // Catch-up is the other feature key, besides TV, that counts as available when never
        // saved.
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_CATCH_UP, 1))
    }

    override fun isLibraryAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_LIBRARY, 0))
    }

    override fun isChatAvailability(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_CHAT, 0))
    }

    override fun isFeaturedEnabled(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURE_AVAILABLE_FEATURED, 0))
    }

    override fun isTvFeaturedEnableInModule(): Boolean {
        // The module featured keys default to 1 for TV and TV shows and to 0 for movies. These
        // defaults come back into effect after clearLoginData removes the keys.
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURES_AVAILABLE_TV, 1))
    }

    override fun isMovieFeaturedEnableInModule(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURES_AVAILABLE_MOVIE, 0))
    }

    override fun isTvShowFeaturedEnableInModule(): Boolean {
        return featureAvailabilityFromSP(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getInt(PREFS_FEATURES_AVAILABLE_TV_SHOW, 1))
    }

    override fun setIsTvFeaturedEnabledInside(isEnabled: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // A non-null Boolean is passed, so these setters only ever store 1 or 0, never the -1
            // null marker.
            putInt(PREFS_FEATURES_AVAILABLE_TV, featureAvailabilityPrefsValue(isEnabled))
            apply()
        }
    }

    override fun setIsMovieFeaturedEnabledInside(isEnabled: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_FEATURES_AVAILABLE_MOVIE, featureAvailabilityPrefsValue(isEnabled))
            apply()
        }
    }

    override fun setIsTvShowFeaturedEnabledInside(isEnabled: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_FEATURES_AVAILABLE_TV_SHOW, featureAvailabilityPrefsValue(isEnabled))
            apply()
        }
    }

    /**
     * The cast flag is stored as the inverse of disableCastOption, and a null data object or null
     * option stores true. A null data object also removes the max quality key and stores false for
     * the connection flag.
     */
    override fun updateSubscriptionData(data: SubscriptionData?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_MAX_QUALITY_VALUE, data?.maxQuality)
            putBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, data?.disableCastOption?.not() ?: true)
            putBoolean(PREFS_ENABLED_CONNECTIONS_TYPES, data?.allowCellularOnly ?: false)
            apply()
        }
    }


    /**
     * Every nullable flag from the login result is stored as a tri-state int in one apply(). A
     * flag the server leaves out becomes -1 rather than keeping its previous value.
     */
    override fun saveFeaturesAvailability(data: LoginNetResult) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putInt(PREFS_FEATURE_AVAILABLE_VOD, featureAvailabilityPrefsValue(data.isMoviesEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TVSHOW, featureAvailabilityPrefsValue(data.isTvshowEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TV, featureAvailabilityPrefsValue(data.isTvEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_EPG, featureAvailabilityPrefsValue(data.isEpgEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TOA, featureAvailabilityPrefsValue(data.isToaActive))
            putInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS, featureAvailabilityPrefsValue(data.isLiveEventEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS, featureAvailabilityPrefsValue(data.iSLiveEventRecordsEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE, featureAvailabilityPrefsValue(data.inAppCredentialsChangeEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_CATCH_UP, featureAvailabilityPrefsValue(data.isCatchUpEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_LIBRARY, featureAvailabilityPrefsValue(data.isLibraryEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_CHAT, featureAvailabilityPrefsValue(data.isChatEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_FEATURED, featureAvailabilityPrefsValue(data.isFeaturedCarouselEnabled))
            apply()
        }
    }

    /**
     * null becomes -1, true becomes 1 and false becomes 0, matching the KEY_FEATURE_AVAILABLE_*
     * values.
     */
    private fun featureAvailabilityPrefsValue(value: Boolean?): Int = if (value == null) -1 else if (value) 1 else 0
    /**
     * Only 1 means available. A stored -1 and a stored 0 both read as false.
     */
    private fun featureAvailabilityFromSP(value: Int): Boolean = value == 1


    override fun saveLastSelectedAudioIndex(contentId: String?, lastAudio: String?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // Overwrites the single stored pair, so saving for another content ID erases the
            // earlier one. String templates turn nulls into the text "null". Example: ("42", "2")
            // stores "42|2".
            putString(PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT, "$contentId|$lastAudio")
            apply()
        }
    }

    override fun getLastSelectedAudioIndex(contentId: String?): String? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT, null)
        // The stored text is split on every "|". Example: "42|2" with contentId "42" returns "2",
        // and any other ID returns null. A null contentId never matches because the first part is
        // a String. A content ID that itself contains "|" does not match either, since the split
        // moves part of the ID into the second slot.
        val values = prefs?.split("|")
        return if (values != null && values.size > 1 && values[0] == contentId) values[1] else null
    }

    override fun saveLastSelectedSubIndex(contentId: String?, lastSub: String?) {
        SPlog.d("Subt", " saveLastSelectedSubIndex $contentId $lastSub ")
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // Same single-slot "contentId|value" format as the audio choice, under the subtitle
            // key.
            putString(PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT, "$contentId|$lastSub")
            apply()
        }
    }

    /**
     * Same lookup as getLastSelectedAudioIndex, applied to the subtitle key.
     */
    override fun getLastSelectedSubIndex(contentId: String?): String? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT, null)
        val values = prefs?.split("|")
        SPlog.d("Subt", " getLastSelectedSubIndex ${values?.get(0)} ${values?.get(1)} ")
        return if (values != null && values.size > 1 && values[0] == contentId) values[1] else null
    }

    /**
     * Stores the license string as given, and null removes it. clearLoginData leaves this key in
     * place.
     */
    override fun saveLastLicense(license: String?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_PERSISTENT_LICENSE, license)
            apply()
        }
    }

    override fun getLastSavedLicense(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_PERSISTENT_LICENSE, null)
    }

    fun getStartChannelId(): Int? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        val value = prefs.getString(PREFS_USERDATA_START_CHANNEL_ID, null)
        // The string written by saveLoginData is parsed back with toInt(). An absent key gives
        // null.
        return value?.toInt()
    }

    fun getTrueIdToken(): String? {
        val prefs = applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE)
        // Returns an empty string, not null, when no token is stored. This includes the state
        // after clearTrueIdToken.
        return prefs.getString(PREFS_TRUE_ID_TOKEN, "")
    }

    fun saveTrueIdToken(token: String?) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_TRUE_ID_TOKEN, token)
            apply()
        }
    }

    override fun clearTrueIdToken() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // A null putString removes the key, so getTrueIdToken then falls back to "".
            putString(PREFS_TRUE_ID_TOKEN, null)
            apply()
        }
    }


    /**
     * Stores the preview size text exactly as given. getBarcodePreviewSize returns it unchanged.
     */
    fun saveCameraPreviewSize(size: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_CAMERA_PREVIEW_SIZE, size)
            apply()
        }
    }

    /**
     * Stores the picture size text exactly as given. getBarcodePictureSize returns it unchanged.
     */
    fun saveCameraPictureSize(size: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_CAMERA_PICTURE_SIZE, size)
            apply()
        }
    }

    /**
     * Shares its key with setupFeaturesDataAllowed, so a later call there overwrites this value,
     * and the reverse.
     */
    override fun saveIsLoginByQREnabled(value: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, value)
            apply()
        }
    }

    /**
     * Whether the phone's QR scanner has taken a TV's code (and is signing that TV in).
     */
    override fun detectQrCodeInFragment(isDetected: Boolean) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putBoolean(PREFS_QR_CODE_DETECTED, isDetected)
            apply()
        }
    }

    /**
     * The logo URL comes from the logoUrl field in saveLoginData. It is removed by clearAppLogoUrl
     * or clearLoginData.
     */
    fun getAppPackageLogoUrl(): String? {
        return applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(PREFS_USERDATA_LOGO_URL, null)
    }

    override fun clearAppLogoUrl() {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            // A null value removes the key, so getAppPackageLogoUrl returns null afterwards.
            putString(PREFS_USERDATA_LOGO_URL, null)
            apply()
        }
    }

    /**
     * Overwrites the subscriber name that getStoredLoginData and getStoredSettingsData return. The
     * next saveLoginData replaces it with the DTO's value, or removes it if that value is null.
     */
    override fun saveChangedUsername(changedUsername: String) {
        with(applicationContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit()) {
            putString(PREFS_USERDATA_SUBSCRIBER_NAME, changedUsername)
            apply()
        }
    }
}
