/*
 * Contract for stored app state read and written through one object: login and system data,
 * per-module availability flags, player and track preferences, update timestamps and pending
 * statistics. Many entries come as save/get or set/is pairs, so a getter returns what its matching
 * writer stored. Times are passed as long values, and per-content track choices are keyed by a
 * content id string.
 */
package com.tordanor.android.repository.gateways.db;

import com.tordanor.android.base_core.domain.AppTheme;
import com.tordanor.android.base_core.domain.SettingsDataDTO;
import com.tordanor.android.base_core.domain.login.FeaturesDataDto;
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO;
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO;
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData;
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo;
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams;
import com.tordanor.android.base_core.domain.media.Stat;
import com.tordanor.android.login_core.entity.LoginNetResult;

import java.util.Collection;
import java.util.List;

public interface SharedPreferencesGet {
    SettingsDataDTO getStoredSettingsData();

    /**
     * Login data is kept in two shapes, one sent to the repository and one read from the system,
     * and each has its own save method below.
     */
    LoginSendToRepositoryDTO getStoredLoginData();

    LoginGetFromSystemDTO getStoredLoginSystemData();

    boolean getIsRegisterAllowed();

    boolean getPlayerMuteOption();

    boolean getIsCastEnabledByPackage();

    boolean getIsResetPasswordAllowed();

    boolean getIsGuestModeEnabled();

    /**
     * Only login data has a clear method here; system login data has none in this interface.
     */
    void clearLoginData();

    void saveLoginData(LoginSendToRepositoryDTO data);

    void clearTrueIdToken();

    void saveLoginSystemData(LoginGetFromSystemDTO data);

    /**
     * Update times for TV content, TV shows and movies are stored separately, each as a long with
     * its own getter and saver.
     */
    void saveTvContentLastUpdateTime(long data);

    long getTvContentLastUpdateTime();

    long getLastDbTvshowUpdateTime();

    void saveLastDbTvshowUpdateTime(long data);

    long getLastDbMoviesUpdateTime();

    void saveLastDbMoviesUpdateTime(long data);

    /**
     * The latest channel is kept as an int id and read back with getLatestTVChannelId.
     */
    void saveLatestTVChannel(int data);

    int getLatestTVChannelId();

    void saveAppLanguage(String language);

    void discardFirstAppLaunch();

    boolean isFirstAppLaunch();

    void changeDevicePrefPlayerOption(boolean data);

    void savePlayingInBgModeOption(boolean data);

    boolean isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded();

    /**
     * Guest mode has separate setters for the active and enabled states, but only the enabled
     * state has a getter, getIsGuestModeEnabled.
     */
    void setGuestModeActive(boolean data);

    void setGuestModeEnable(boolean data);

    String getCountryIso();

    void setLastSessionRefreshingTime(long data);

    long getLastSessionRefreshing();

    /**
     * These module flags have no per-flag setters here; the writers that take feature data are
     * saveFeaturesAvailability and setupFeaturesDataAllowed.
     */
    boolean isTVAvailability();

    boolean isEPGAvailability();

    boolean isMoviesAvailability();

    boolean isTvshowAvailability();

    boolean isCatchUpAvailability();

    boolean isLibraryAvailability();

    boolean isChatAvailability();

    boolean isPlayWhenReady();

    void setIsPlayWhenReady(boolean data);

    void savePlayerMuteOption(boolean data);

    void saveChangedUsername(String newUsername);

    /**
     * Track choices are stored per content id and as strings, so a numeric index travels as text.
     */
    void saveLastSelectedSubIndex(String contentId, String index);

    String getLastSelectedSubIndex(String contentId);

    void saveLastSelectedAudioIndex(String contentId, String index);

    String getLastSelectedAudioIndex(String content);

    /**
     * These defaults are global, unlike the per-content indexes above, and are plain strings.
     */
    String getDefaultSubsTrack();

    void setDefaultSubsTrack(String defaultSubs);

    String getDefaultAudioLang();

    void setDefaultAudioLang(String defaultAudioLang);

    long getI18nLastUpdateTime();

    void setI18nLastUpdateTime(long i18nLastUpdateTime);

    /**
     * Featured state is read per module with is* getters and written with separate set*Inside
     * setters. isFeaturedEnabled is a further flag with no setter here.
     */
    boolean isMovieFeaturedEnableInModule();

    boolean isTvShowFeaturedEnableInModule();

    boolean isTvFeaturedEnableInModule();

    void setIsMovieFeaturedEnabledInside(boolean data);

    void setIsTvShowFeaturedEnabledInside(boolean data);

    void setIsTvFeaturedEnabledInside(boolean data);

    boolean isFeaturedEnabled();

    void saveFeaturesAvailability(LoginNetResult result);

    DefaultMediaParams getMediaPackageParams();

    void updateSubscriptionData(SubscriptionData data);

    void saveDefaultProfileId(String id);

    String getDefaultProfileId();

    void saveLastLicense(String license);

    String getLastSavedLicense();

    void saveLastClearDrmTime(long time);

    long getLastClearDrmTime();

    void savePid(String id);

    void clearPid();

    String getPid();

    /**
     * The pin code has a getter but no setter in this interface.
     */
    String getPinCode();

    void setupFeaturesDataAllowed(FeaturesDataDto featuresDataDto);

    void saveUserAccountInfo(UserAccountInfo userAccountInfo);

    void saveDefaultProfileName(String name);

    void saveDiagnosticShowPlayerDebugViews(boolean value);

    boolean getDiagnosticShowPlayerDebugViews();

    void saveIsLoginByQREnabled(boolean value);

    void detectQrCodeInFragment(boolean isDetected);

    void clearMaintenanceTime();

    void setTimeFormat(int timeFormat);

    void clearAppLogoUrl();

    void saveAutoScrollEnabled(boolean value);

    void setVerticalNavBar(boolean value);

    void saveAutoScrollIn(int seconds);

    /**
     * Statistics are written as a List but read back as a Collection, the type ApiGet.sendStatistic
     * accepts.
     */
    void saveStatistic(List<Stat> mediaTimeEvent);

    /**
     * Reading and clearing old session statistics are separate calls.
     */
    void clearOldSessionStatisticData();

    Collection<Stat> getOldSessionStatisticData();

    /**
     * The previous and current packages are read-only here; no saver is declared for either.
     */
    String getPreviousPackage();

    String getCurrentPackage();

    void saveAppTheme(AppTheme value);

}
