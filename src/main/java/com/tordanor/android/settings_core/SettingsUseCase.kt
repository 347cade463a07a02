/*
 * Runs the settings screen's domain logic. onAction launches one coroutine per action on
 * defaultScope. Each handler calls the repository and its network API, updates SettingsModel
 * (domainState, previousState, activeProfile), saves preferences, posts NotificationEngine
 * notifications, and forwards errors, navigation, theme and logout to masterBrain. Results reach
 * the UI through refreshEvent, which on the Main dispatcher publishes each event to eventFlow
 * (paired with the model) and to stateFlow. QR login progress is published separately through
 * qrCameraState and _qrDetected. onBrainEvent resets the model to MainScreen before navigation and
 * deep links.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.entity.ProfilesDataDTO
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.SettingsModelValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mainFrameRepository is not kept as a property; its only use is building the ConnectionEngine
 * below.
 */
class SettingsUseCase(
    val repository: SettingsRepositoryImpl,
    val systemProvider: SystemProvider,
    val masterBrain: MasterBrain,
    mainFrameRepository: MainFrameRepository,
    val trueIdLoginProvider: TrueIdLoginProvider,
) : BaseUseCase {

    /**
     * Each onAction call launches its own coroutine here, so two actions sent close together can
     * interleave at their suspension points and emit their events in either order.
     */
    val defaultScope = DefaultDomainScope()

    /**
     * This same model instance is attached to every SettingsModelValue that refreshEvent emits,
     * next to the event itself.
     */
    val model = SettingsModel()
    /**
     * Whatever the engine reports through this callback goes to refreshEvent, so connection events
     * reach the same two flows as settings events.
     */
    val connectionEngine: ConnectionEngine = ConnectionEngine(mainFrameRepository) { refreshEvent(it) }
    /**
     * With three extra slots and DROP_OLDEST, tryEmit in refreshEvent never fails or suspends. If
     * collectors fall more than three values behind, the oldest buffered value is dropped. With no
     * collector the value is lost, because there is no replay.
     */
    val _eventFlow = MutableSharedFlow<SettingsModelValue>(extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the same mutable object as _eventFlow, not a read-only view, so anything holding
     * eventFlow can also emit into it.
     */
    val eventFlow = _eventFlow
    /**
     * This flow has no buffer and no replay. emit in refreshEvent therefore suspends until every
     * current subscriber has taken the event, and with no subscribers the event is dropped at
     * once.
     */
    val stateFlow = MutableSharedFlow<Event>()
    /**
     * Also unbuffered, so each emit in changeQrCameraState waits for all current collectors.
     */
    val _qrCameraState = MutableSharedFlow<SettingsModel.QrCameraState>()
    val qrCameraState = _qrCameraState

    /**
     * Carries true once a code is detected, and false when the scanner is shown or stopped.
     * ScanError and ScanSuccess leave it unchanged.
     */
    val _qrDetected: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Both handled events reset domainState and the previous state to MainScreen. Every other
     * brain event is ignored.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationClearingEvent -> {
                val startSettingsState = SettingsDomainState.MainScreen
                model.domainState = startSettingsState
                model.setPreviousSettingsState(startSettingsState)
            }
            is BrainEvent.DeepLinkEvent -> {
                val startSettingsState = SettingsDomainState.MainScreen
                model.domainState = startSettingsState
                model.setPreviousSettingsState(startSettingsState)
                // postAction is called only after the reset, so whoever handles the deep link
                // continues with settings already pointing at MainScreen.
                event.postAction.invoke(true)
            }
            else -> {

            }
        }
    }

    /**
     * Returns right after launching, so callers see results only through the flows. Actions
     * matching no branch are dropped silently. BrainAction values that reach this use case are
     * passed straight through to masterBrain.
     */
    override fun onAction(action: Action) {
        SPlog.d("SETTINGS_USE_CASE_ACTION", action.toString())
        defaultScope.launch {
            when (action) {
                is SettingsAction.InitialAction -> {
                    formStartEvent()
                }
                is SettingsAction.OnCreateProfile -> {
                    createProfile(action.profileName)
                }
                is SettingsAction.OnChangeUsername -> {
                    changeUsername(action.username)
                }
                is SettingsAction.OnUpdateProfile -> {
                    updateProfile(action.oldProfile, action.newProfile)
                }
                is SettingsAction.OnDeleteProfile -> {
                    deleteProfile(action.profileId)
                }
                is SettingsAction.OnChangePassword -> {
                    changePassword(action.passwordDto)
                }
                is SettingsAction.OnActivateProfile -> {
                    activateProfile(action.profile, action.navigationItems)
                }
                is SettingsAction.OnLanguageChanged -> {
                    // domainState is set to MainScreen before masterBrain receives the locale
                    // change.
                    model.domainState = SettingsDomainState.MainScreen
                    masterBrain.onAction(BrainAction.LocaleChangeAction(action.language))
                }
                is SettingsAction.OnSetActiveProfile -> {
                    // Only the in-memory model changes here; nothing is saved and no event is
                    // emitted.
                    model.activeProfile = action.profile
                }
                is SettingsAction.OnSetDefaultSubsTrack -> {
                    repository.dataSource.sharedPreferencesGet.setDefaultSubsTrack(action.languageCode)
                    // domainState is not changed here. The Subtitles screen is re-emitted so it
                    // shows the new choice, and it carries stored settings only on TV boxes (see
                    // applyState).
                    applyState(SettingsDomainState.GlobalScreen(InternalGlobalStates.Subtitles))
                }
                is SettingsAction.OnSetDefaultAudioLang -> {
                    repository.dataSource.sharedPreferencesGet.setDefaultAudioLang(action.languageCode)
                    // Same flow as the subtitle track, but for the Audio sub-screen.
                    applyState(SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio))
                }
                is SettingsAction.OnMainMenuOrientation -> {
                    // The preference is written before masterBrain is told, so it is already
                    // stored when the brain handles NavBarOrientationAction.
                    repository.dataSource.sharedPreferencesGet.setVerticalNavBar(action.isMainMenuVertical)
                    masterBrain.onAction(BrainAction.NavBarOrientationAction)
                }
                is SettingsAction.OnPlayingInBgModeChanged -> {
                    repository.dataSource.sharedPreferencesGet.savePlayingInBgModeOption(action.playingInMode)
                    // Turning background playing on also switches off the device-preferred player
                    // option. Turning it off leaves that option unchanged. PlayerTypeChangedEvent
                    // is emitted in both cases.
                    if (action.playingInMode)
                        repository.dataSource.sharedPreferencesGet.changeDevicePrefPlayerOption(false)
                    refreshEvent(SettingEvent.PlayerTypeChangedEvent)
                }
                is SettingsAction.UpdateModelAction -> {
                    // The previous state is set before domainState is replaced, and then the state
                    // is emitted.
                    model.setPreviousSettingsState(action.state)
                    model.domainState = action.state
                    // Because domainState is replaced before applyState, the model sent with the
                    // event already holds the new state.
                    applyState(action.state)
                }
                is SettingsAction.OnBackAction -> {
                    // The cast throws if previousState holds no SettingsDomainState, including null,
                    // so some state must already be stored there before a back action arrives.
                    model.setPreviousSettingsState(model.previousState as SettingsDomainState)
                    // The nullable cast lets an empty domainState fall through every branch to
                    // MainScreen.
                    val mStateToProcess = model.domainState as SettingsDomainState?
                    val state = if (systemProvider.isDeviceTVBox()) {
                        if (mStateToProcess is SettingsDomainState.ProfileScreen) {
                            // At the profile root the previous state is set directly to
                            // ProfileScreen(), overriding the call above. A later InitialAction
                            // then finds a non-Default value in formStartEvent and reopens
                            // ProfileScreen instead of sending a StartEvent.
                            if (mStateToProcess.internalProfileStates != InternalProfileStates.MainProfile) {
                                SettingsDomainState.ProfileScreen()
                            } else {
                                model.previousState = SettingsDomainState.ProfileScreen()
                                SettingsDomainState.MainScreen
                            }
                        } else if (mStateToProcess is SettingsDomainState.GlobalScreen) {
                            if (mStateToProcess.internalGlobalStates != InternalGlobalStates.Main) {
                                SettingsDomainState.GlobalScreen()
                            } else {
                                model.previousState = SettingsDomainState.GlobalScreen()
                                SettingsDomainState.MainScreen
                            }
                        } else if (mStateToProcess is SettingsDomainState.About) {
                            if (mStateToProcess.internalAboutState != InternalAboutState.Main) {
                                SettingsDomainState.About()
                            } else {
                                model.previousState = SettingsDomainState.About()
                                SettingsDomainState.MainScreen
                            }
                        } else if (mStateToProcess is SettingsDomainState.AccountInfoScreen) {
                            if (mStateToProcess.internalAccountState != InternalAccountState.Main) {
                                SettingsDomainState.AccountInfoScreen()
                            } else {
                                model.previousState = SettingsDomainState.AccountInfoScreen()
                                SettingsDomainState.MainScreen
                            }
                        } else if (mStateToProcess is SettingsDomainState.AccountWebPage) {
                            // AccountWebPage and LogOut are not stored in previousState. They go
                            // through setPreviousSettingsState before returning to MainScreen.
                            model.setPreviousSettingsState(SettingsDomainState.AccountWebPage)
                            SettingsDomainState.MainScreen
                        } else {
                            if (mStateToProcess is SettingsDomainState.LogOut) {
                                model.setPreviousSettingsState(SettingsDomainState.LogOut)
                                SettingsDomainState.MainScreen
                            } else {
                                SettingsDomainState.MainScreen
                            }
                        }
                    } else {
                        SettingsDomainState.MainScreen
                    }
                    // domainState is set before applyState for the same reason as
                    // UpdateModelAction: the emitted model must already carry the new state.
                    model.domainState = state
                    applyState(state)
                }
                is SettingsAction.OnQrCodeDetectedAction -> {
                    // Detected is emitted before the code is checked, so _qrDetected becomes true
                    // even for a code that then fails with ScanError.
                    changeQrCameraState(SettingsModel.QrCameraState.Detected)
                    val qrDetectedCode = action.detectedQrCode
                    // A null or empty code only produces ScanError; no login request is made.
                    if (qrDetectedCode == null || qrDetectedCode.isEmpty()) {
                        changeQrCameraState(SettingsModel.QrCameraState.ScanError)
                    } else {
                        // The preference write is moved to the Main dispatcher, away from
                        // defaultScope.
                        withContext(Dispatchers.Main) {
                            repository.dataSource.sharedPreferencesGet.detectQrCodeInFragment(true)
                        }
                        // ScanSuccess is emitted before the network login. The login outcome comes
                        // later as a separate SettingEvent from loginByQrCode. Trace for code
                        // "abc": Detected, _qrDetected true, preference true, ScanSuccess("abc"),
                        // then the login request.
                        changeQrCameraState(SettingsModel.QrCameraState.ScanSuccess(qrDetectedCode))
                        loginByQrCode(qrDetectedCode)
                    }
                }
                is SettingsAction.LogOutAction -> {
                    logout()
                    // The analytics event is sent once logout returns, whether it returned early
                    // after a failed response or ran to the end.
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Logout)
                }
                is BrainAction -> {
                    masterBrain.onAction(action)
                }
            }
        }
    }

    /**
     * Every exception from the request becomes an error DataResult, so there are three outcomes. A
     * connection or no-session error gives a failure notification plus ErrorAction and no settings
     * event. Any other error emits PasswordChangedEvent carrying a SettingsError and no
     * notification. Success gives the PASSWORD_CHANGED notification and an event with a null
     * error.
     */
    private suspend fun changePassword(dto: ChangePasswordDto) {
        val result: DataResult<*> = try {
            // The API receives "stb" for TV boxes and "android" for every other device.
            val platform = if (systemProvider.isDeviceTVBox()) "stb" else "android"
            repository.dataLoginNetDataSource.api.changePassword(platform, dto)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }

        val isError = result.requestStatus is RequestStatus.ERROR
        val settingsError = if (result.requestStatus is RequestStatus.ERROR) {
            val err = result.requestStatus as RequestStatus.ERROR
            SettingsError(err.receivedServerErrorCode, err.message, err.internalError)
        } else {
            null
        }

        // The && keeps noConnectionNoSessionErrorProcessing from running on a non-error result,
        // where its cast would throw.
        if (isError && noConnectionNoSessionErrorProcessing(result)) {
            NotificationEngine.addNotification(
                Notification(NotificationType.PASSWORD_CHANGED_FAILED, "", "", System.currentTimeMillis()),
                false
            )
            masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
            return
        } else {
            if (settingsError == null) {
                NotificationEngine.addNotification(Notification(NotificationType.PASSWORD_CHANGED, "", "", System.currentTimeMillis()), false)
            }
            // The event pairs the dto with the error (null on success) and carries stored settings
            // read after the request.
            refreshEvent(
                SettingEvent.PasswordChangedEvent(
                    Pair(dto, settingsError),
                    repository.getStoredSettingsData()
                )
            )
        }
    }

    /**
     * Same outcomes as changePassword. On success the new username is also saved locally before
     * getStoredSettingsData is read for the event.
     */
    private suspend fun changeUsername(dto: ChangeUsernameDto) {
        val result: DataResult<*> = try {
            val platform = if (systemProvider.isDeviceTVBox()) "stb" else "android"
            repository.dataLoginNetDataSource.api.changeUsername(platform, dto)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }

        val isError = result.requestStatus is RequestStatus.ERROR
        val settingsError = if (result.requestStatus is RequestStatus.ERROR) {
            val err = result.requestStatus as RequestStatus.ERROR
            SettingsError(err.receivedServerErrorCode, err.message, err.internalError)
        } else {
            null
        }

        if (isError && noConnectionNoSessionErrorProcessing(result)) {
            NotificationEngine.addNotification(
                Notification(NotificationType.USERNAME_CHANGED_FAILED, "", "", System.currentTimeMillis()),
                false
            )
            masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
            return
        } else {
            if (settingsError == null) {
                NotificationEngine.addNotification(Notification(NotificationType.USERNAME_CHANGED, "", "", System.currentTimeMillis()), false)
                repository.dataSource.sharedPreferencesGet.saveChangedUsername(dto.username)
            }
            refreshEvent(SettingEvent.UsernameChangedEvent(Pair(dto, settingsError), repository.getStoredSettingsData()))
        }
    }

    // True when the error is a connection or a no-session error
    private fun noConnectionNoSessionErrorProcessing(result: DataResult<*>): Boolean {
        // Both casts throw ClassCastException unless requestStatus is ERROR, so callers must check
        // the status first.
        return (result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError() ||
            (result.requestStatus as RequestStatus.ERROR).internalError.isNoSessionError()
    }

    /**
     * A failed logout response goes to masterBrain and returns early, so local data, the flavour
     * colour and the theme all stay as they were. On success the local session is cleared,
     * LogoutAction is sent, and the colour and theme are reset.
     */
    private suspend fun logout() {
        val logoutResponse: DataResult<*> = repository.dataLoginNetDataSource.api.logout()
        if (logoutResponse.requestStatus != RequestStatus.SUCCESS) {
            masterBrain.onAction(BrainAction.ErrorAction(logoutResponse as DataResult<Any>))
            return
        }
        // On TrueVision devices that are not TV boxes, clearing login data, resetting the redirect
        // and LogoutAction all happen inside the callback given to trueIdLogout. The colour and
        // theme reset below follows the trueIdLogout call itself.
        if (systemProvider.isTrueVision() && !systemProvider.isDeviceTVBox()) {
            trueIdLoginProvider.trueIdLogout {
                repository.dataSource.sharedPreferencesGet.clearLoginData()
                repository.dataLoginNetDataSource.api.resetRedirect()
                masterBrain.onAction(BrainAction.LogoutAction)
            }
        } else {
            // This branch also clears the pid and ends the Youbora session; the TrueVision
            // callback does neither.
            repository.dataSource.sharedPreferencesGet.clearLoginData()
            repository.dataSource.sharedPreferencesGet.clearPid()
            repository.dataLoginNetDataSource.api.resetRedirect()
            masterBrain.onAction(BrainAction.LogoutAction)
            YouboraConfigManager.endSession()
        }
        AppConfigProvider.config.reinitFlavourColor(null)
        // The dark theme depends on the device: ATB_DARK_THEME for TV boxes,
        // MOBILE_DARK_DEFAULT_THEME for everything else.
        val themeToChoose = if (systemProvider.isDeviceTVBox()) AppTheme.ATB_DARK_THEME else AppTheme.MOBILE_DARK_DEFAULT_THEME
        masterBrain.onAction(BrainAction.ThemeChangeAction(ThemeItem(null, themeToChoose), false))
    }

    /**
     * On success, account info is fetched and saved, the profile becomes active in the model, the
     * stored default profile id and name change, and the app state handler gets the new name. When
     * item is not null, navigation goes from SETTINGS_PROFILE to item. A failed activation returns
     * with no event, error or notification.
     */
    private suspend fun activateProfile(profile: Profile, item: NavigationItems?) {
        val activateProfileResponse: DataResult<*> = repository.activateProfile(profile.id)
        if (activateProfileResponse.requestStatus == RequestStatus.SUCCESS) {
            val accountInfo = repository.dataLoginNetDataSource.api.getUserAccountInfo()
            repository.dataSource.sharedPreferencesGet.saveUserAccountInfo(accountInfo)
            model.activeProfile = profile
            setDefaultProfileId(profile.id)
            setDefaultProfileName(profile.name)
            AppStateHandlerProvider.handler.setNewActiveProfileName(profile.name)
            if (item != null) {
                masterBrain.onAction(
                    BrainAction.NavigateAction(
                        NavigationItems.SETTINGS_PROFILE,
                        item,
                        getFeatureGlobalItem(item),
                        null,
                        false
                    )
                )
            }
            NotificationEngine.addNotification(
                Notification(NotificationType.PROFILE_CHANGED, "", "", System.currentTimeMillis()),
                false
            )
        }
    }

    /**
     * Writes only the stored default profile name; setDefaultProfileId below handles the id and is
     * always called alongside it here.
     */
    fun setDefaultProfileName(name: String) {
        repository.dataSource.sharedPreferencesGet.saveDefaultProfileName(name)
    }

    /**
     * A failed delete returns silently. On success, TV boxes move domainState to the profile root
     * before the list is reloaded. The reload either reports an error or emits
     * ProfileChangesEvent.
     */
    private suspend fun deleteProfile(profileId: String) {
        val deleteProfileResponse: DataResult<*> = repository.dataLoginNetDataSource.api.deleteProfile(profileId)
        if (deleteProfileResponse.requestStatus != RequestStatus.SUCCESS) {
            return
        } else {
            if (systemProvider.isDeviceTVBox())
                model.domainState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
            val profilesInfo = getProfilesInfo()
            if (profilesInfo.requestStatus is RequestStatus.ERROR) {
                sendError(profilesInfo)
            } else {
                // Null data becomes an empty list. Data that is not a List throws
                // ClassCastException.
                refreshEvent(SettingEvent.ProfileChangesEvent(formProfilesDto(profilesInfo.data as List<*>? ?: emptyList<Any>())))
            }
            // The deletion notification sits outside the reload check, so it is posted even when
            // reloading profiles failed. createProfile posts its notification only after a
            // successful reload.
            NotificationEngine.addNotification(Notification(NotificationType.PROFILE_DELETED, "", "", System.currentTimeMillis()), false)
        }
    }

    /**
     * Example: stored default id "A", oldProfile.id "A", newProfile.id "B". After success the
     * stored default becomes "B" with newProfile's name. If the default was another profile, the
     * stored default stays as it was.
     */
    private suspend fun updateProfile(oldProfile: Profile, newProfile: Profile) {
        val updateProfileResponse: DataResult<*> = repository.dataLoginNetDataSource.api.updateProfile(oldProfile, newProfile)
        // The stored default profile follows the update only when the server accepted it.
        if (updateProfileResponse.requestStatus == RequestStatus.SUCCESS && repository.getStoredSettingsData().defaultProfileId == oldProfile.id) {
            setDefaultProfileId(newProfile.id)
            setDefaultProfileName(newProfile.name)
            AppStateHandlerProvider.handler.setNewActiveProfileName(newProfile.name)
        }
        if (updateProfileResponse.requestStatus != RequestStatus.SUCCESS) {
            return
        } else {
            val profilesInfo = getProfilesInfo()
            if (profilesInfo.requestStatus is RequestStatus.ERROR) {
                sendError(profilesInfo)
            } else {
                // Here the TV-box state moves to the profile root only after a successful reload,
                // while create and delete move it before reloading.
                if (systemProvider.isDeviceTVBox()) {
                    model.domainState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
                }
                refreshEvent(SettingEvent.ProfileChangesEvent(formProfilesDto(profilesInfo.data as List<*>? ?: emptyList<Any>())))
            }
        }
    }

    /**
     * A failed create returns silently. On success the list is reloaded and published just as in
     * deleteProfile.
     */
    private suspend fun createProfile(profileName: String) {
        val result: DataResult<*> = repository.dataLoginNetDataSource.api.createProfile(profileName)
        if (result.requestStatus != RequestStatus.SUCCESS) {
            return
        } else {
            val profile = (result.data as Profile).copy(name = profileName)
            if (systemProvider.isDeviceTVBox())
                model.domainState = SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)
            val profilesInfo = getProfilesInfo()
            if (profilesInfo.requestStatus is RequestStatus.ERROR) {
                sendError(profilesInfo)
            } else {
                refreshEvent(
                    SettingEvent.ProfileChangesEvent(formProfilesDto(profilesInfo.data as List<*>? ?: emptyList<Any>()))
                )
                // The PROFILE_ADDED notification appears only when the reload succeeded.
                NotificationEngine.addNotification(Notification(NotificationType.PROFILE_ADDED, "", "", System.currentTimeMillis()), false)
            }
        }
    }

    private suspend fun formStartEvent() {
        // The same cast rule as the back action applies: previousState must hold a
        // SettingsDomainState. A Default value means nothing is stored, so profiles are loaded for
        // a fresh start event. Any other value reopens that stored screen.
        val mStateToProcess = model.previousState as SettingsDomainState
        if (mStateToProcess !is SettingsDomainState.Default) {
            // The stored screen goes through applyState, so ProfileScreen still fetches profiles.
            // Every non-Default screen produces a StateChangeEvent rather than a StartEvent.
            applyState(mStateToProcess)
        } else {
            val profilesInfo = getProfilesInfo()
            if (profilesInfo.requestStatus is RequestStatus.ERROR) {
                sendError(profilesInfo)
            } else {
                refreshEvent(
                    SettingEvent.StartEvent(
                        repository.getStoredSettingsData(),
                        formProfilesDto(profilesInfo.data as List<*>? ?: emptyList<Any>())
                    )
                )
            }
        }
    }

    /**
     * The scanned code is sent together with the MAC address and serial from the app config.
     */
    private suspend fun loginByQrCode(qrDetectedCode: String) {
        val macAddress: String = AppConfigProvider.config.macAddress
        val serial: String = AppConfigProvider.config.serial
        val result: DataResult<*> = repository.dataLoginNetDataSource.api.loginByQRFromMobile(qrDetectedCode, macAddress, serial)
        // Success emits LoginByQRCodeSucceed. A NETWORK_EXCEPTION emits LoginByQRCodeFailed for
        // the settings screen. Every other error goes to masterBrain. Any other status is ignored.
        when (result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                refreshEvent(SettingEvent.LoginByQRCodeSucceed)
            }
            is RequestStatus.ERROR -> {
                when ((result.requestStatus as RequestStatus.ERROR).internalError) {
                    InternalErrorResult.NETWORK_EXCEPTION -> {
                        // internalError equals NETWORK_EXCEPTION in this branch, so the !! cannot
                        // throw here.
                        refreshEvent(SettingEvent.LoginByQRCodeFailed((result.requestStatus as RequestStatus.ERROR).internalError!!))

                    }
                    else -> {
                        masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
                    }
                }

            }
            else -> {
            }
        }
    }

    /**
     * The whole body runs on Main. Every state goes to _qrCameraState first. Then Detected sends
     * true to _qrDetected; ShowScanner clears the detect preference and sends false; StopScanner
     * sends false; any other state sends nothing to _qrDetected.
     */
    private suspend fun changeQrCameraState(state: SettingsModel.QrCameraState) {
        withContext(Dispatchers.Main) {
            this@SettingsUseCase._qrCameraState.emit(state)
            when (state) {
                SettingsModel.QrCameraState.Detected -> {
                    this@SettingsUseCase._qrDetected.emit(true)
                }
                SettingsModel.QrCameraState.ShowScanner -> {
                    repository.dataSource.sharedPreferencesGet.detectQrCodeInFragment(false)
                    this@SettingsUseCase._qrDetected.emit(false)
                }
                SettingsModel.QrCameraState.StopScanner -> {
                    this@SettingsUseCase._qrDetected.emit(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Turns a state into StateChangeEvent(state, stored settings, profiles, announcement), filling
     * only the slots that screen uses. It does not set domainState itself; the callers that change
     * screens set it first.
     */
    suspend fun applyState(state: SettingsDomainState) {
        val resultToEmit: EpgEvent = when (state) {
            SettingsDomainState.ChangeUserName,
            SettingsDomainState.DeviceInfoScreen -> {
                SettingEvent.StateChangeEvent(state, repository.getStoredSettingsData(), null, null)
            }
            is SettingsDomainState.ProfileScreen -> {
                val profilesInfo = getProfilesInfo()
                if (profilesInfo.requestStatus is RequestStatus.ERROR) {
                    // A failed profile load is reported to masterBrain, and the screen change is
                    // still emitted, with null profiles.
                    sendError(profilesInfo)
                    SettingEvent.StateChangeEvent(state, null, null, null)
                } else {
                    SettingEvent.StateChangeEvent(state, null, formProfilesDto(profilesInfo.data as List<*>? ?: emptyList<Any>()), null)
                }
            }
            SettingsDomainState.ThemesScreen,
            SettingsDomainState.QRScannerScreen,
            SettingsDomainState.AccountWebPage -> {
                SettingEvent.StateChangeEvent(state, null, null, null)
            }
            SettingsDomainState.TOA -> {
                // processToa has already reported any error, so announcement holds only whatever
                // data the result carried.
                val announcement = processToa()
                SettingEvent.StateChangeEvent(state, null, null, announcement)
            }
            is SettingsDomainState.About -> {
                val announcement = processToa()
                SettingEvent.StateChangeEvent(state, repository.getStoredSettingsData(), null, announcement)
            }
            is SettingsDomainState.AccountInfoScreen -> {
                SettingEvent.StateChangeEvent(state, repository.getStoredSettingsData(), null, null)
            }
            is SettingsDomainState.GlobalScreen -> {
                // Stored settings are attached for the global screen only on TV boxes; other
                // devices receive null in that slot.
                if (systemProvider.isDeviceTVBox())
                    SettingEvent.StateChangeEvent(state, repository.getStoredSettingsData(), null, null)
                else
                    SettingEvent.StateChangeEvent(state, null, null, null)
            }
            else -> {
                SettingEvent.StateChangeEvent(state, null, null, null)
            }
        }
        refreshEvent(resultToEmit)
    }

    /**
     * When ToA is disabled in the config, no request is made and an announcement with empty
     * strings and null fields is returned. Exceptions become error results and are reported to
     * masterBrain. The final cast throws if data is neither null nor a LoginAnnouncement.
     */
    private suspend fun processToa(): LoginAnnouncement? {
        val result: DataResult<*> = try {
            if (AppConfigProvider.config.isToaEnable) repository.dataLoginNetDataSource.api.getToA() else DataResult.success(LoginAnnouncement("", "", null, null))
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (result.requestStatus is RequestStatus.ERROR) {
            masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        }
        return result.data as LoginAnnouncement?
    }

    /**
     * Receives the raw data of a getProfiles result. The List<Profile> cast is unchecked, so an
     * element that is not a Profile fails only when a reader takes it out as a Profile.
     */
    fun formProfilesDto(profiles: List<*>): ProfilesDataDTO {
        // activeProfile and editProfile are cast to Profile?, so each must be null or a
        // Profile. The default id is always read from stored settings.
        @Suppress("UNCHECKED_CAST")
        return ProfilesDataDTO(
            profiles as List<Profile>,
            model.activeProfile as Profile?,
            repository.getStoredSettingsData().defaultProfileId,
            model.editProfile as Profile?
        )
    }

    /**
     * Persists the default profile id that formProfilesDto and updateProfile read back through
     * getStoredSettingsData.
     */
    fun setDefaultProfileId(profileId: String) {
        repository.dataSource.sharedPreferencesGet.saveDefaultProfileId(profileId)
    }

    /**
     * Also used as the ConnectionEngine callback. On Main, the model and event pair goes to
     * _eventFlow through tryEmit, which never suspends. The bare event then goes to stateFlow,
     * where emit suspends until its subscribers receive it, so eventFlow always gets an event
     * before stateFlow does.
     */
    suspend fun refreshEvent(event: Event) {
        withContext(Dispatchers.Main) {
            _eventFlow.tryEmit(SettingsModelValue(model, event))
            stateFlow.emit(event)
        }
    }

    /**
     * Returns the raw result without catching exceptions. Callers check for ERROR and cast data to
     * a List.
     */
    suspend fun getProfilesInfo(): DataResult<*> {
        return repository.dataLoginNetDataSource.api.getProfiles()
    }

    /**
     * The unchecked cast only changes the static type; the same result object is sent to
     * masterBrain.
     */
    suspend fun sendError(data: DataResult<*>) {
        masterBrain.onAction(BrainAction.ErrorAction(data as DataResult<Any>))
    }

    /**
     * Unlike changeQrCameraState, this emits on the current dispatcher and does not touch
     * _qrDetected.
     */
    private suspend fun emitQrCameraState(state: SettingsModel.QrCameraState) {
        _qrCameraState.emit(state)
    }

    private suspend fun onConnectionEngine(value: Boolean) {
        // Connection state changes need no handling here.
    }

    /**
     * Emits true for any non-empty code and false for an empty one.
     */
    private suspend fun emitDetectedQrCode(detectedQrCode: String) {
        _qrDetected.emit(detectedQrCode.isNotEmpty())
    }

    /**
     * Clears the same session data as the non-TrueVision logout branch and also clears the TrueId
     * token. It then sends LogoutAction before ending the Youbora session.
     */
    private suspend fun clearSessionAndLogout() {
        repository.dataSource.sharedPreferencesGet.clearLoginData()
        repository.dataSource.sharedPreferencesGet.clearPid()
        repository.dataLoginNetDataSource.api.resetRedirect()
        repository.dataSource.sharedPreferencesGet.clearTrueIdToken()

        masterBrain.onAction(BrainAction.LogoutAction)

        YouboraConfigManager.endSession()
    }

    /**
     * Uses suspending emit instead of tryEmit. With DROP_OLDEST it still does not wait for slow
     * collectors. It does not switch to Main and does not emit to stateFlow.
     */
    private suspend fun emitRefreshedEvent(event: Event) {
        _eventFlow.emit(SettingsModelValue(model, event))
    }
}
