/*
 * Builds the model for an error screen and handles that screen's actions. A setup event sent
 * before navigation stores the failed request's error status. A later initial action combines that
 * status with stored device identifiers and the app config, decides which buttons and flags the
 * screen shows, and emits the result on a shared flow. Other actions send the user back to the
 * login screen through the master brain or log out through the repository API. Each built model is
 * kept, so that some error kinds reuse its button choices the next time a model is built.
 */
package com.tordanor.android.error_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.isDarkTheme
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.login_core.LoginSystemProvider
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * loginSystemProvider is cast to SystemProviderImpl in several places below, so passing any other
 * LoginSystemProvider implementation makes the initial action throw ClassCastException.
 */
class ErrorUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val masterBrain: MasterBrain,
    val systemProvider: SystemProvider,
) : BaseUseCase {

    private val defaultScope = DefaultDomainScope()
    /**
     * With no replay and three extra buffer slots that drop the oldest entry, emit never suspends.
     * An event emitted while no collector is subscribed is lost, and a collector that subscribes
     * late never receives earlier start events.
     */
    private val _eventFlow = MutableSharedFlow<Event>(
        replay = 0, extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<Event> = _eventFlow

    /**
     * Set only by onBrainEvent and never cleared, so an InitialAction with no new ProvideErrorData
     * reuses the previous error.
     */
    private var errorData: RequestStatus.ERROR? = null
    /**
     * Null until the first InitialAction finishes; the network and credential branches copy button
     * flags from it.
     */
    private var lastErrorScreenModel: ErrorScreenModel? = null

    /**
     * Only a PreNavigationSetupEvent carrying ProvideErrorData changes state; every other event is
     * ignored.
     */
    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.PreNavigationSetupEvent -> {
                val action = event.action
                if (action is CommonAction.ProvideErrorData) {
                    // Unconditional cast: a ProvideErrorData whose request status is not
                    // RequestStatus.ERROR throws ClassCastException here.
                    errorData = action.requestData.requestStatus as RequestStatus.ERROR
                }
            }
        }
    }

    /**
     * Each action runs in its own coroutine on defaultScope, so the caller returns before the work
     * finishes and gets results only through eventFlow or the master brain.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            when (action) {
                is ErrorAction.InitialAction -> {
                    // Expects errorData to have been set by an earlier ProvideErrorData setup
                    // event. Without an internal error the code reaches the else branch below.
                    val errCode = errorData?.internalError

                    // Stored login data is read first, and the provider's values are used when
                    // either identifier is empty. For example, a stored MAC with an empty serial
                    // replaces both, so the stored MAC is overwritten too.
                    var macAddress = ""
                    var serialNumber = ""
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.storedLoginSystemData.let {
                        macAddress = it.macAddress
                        serialNumber = it.serialNumber
                    }

                    if (macAddress.isEmpty() || serialNumber.isEmpty()) {
                        // This bare cast smart-casts the stable val for the next line and throws
                        // if the provider is another type.
                        loginSystemProvider as SystemProviderImpl
                        loginSystemProvider.loginSystemData.let {
                            macAddress = it.macAddress
                            serialNumber = it.serialNumber
                        }
                    }

                    if (AppConfigProvider.config.selectedAppTheme.isDarkTheme()) {
                        (loginSystemProvider as SystemProviderImpl).getBackgroundAppLogoIDForDarkTheme()
                    } else {
                        (loginSystemProvider as SystemProviderImpl).getBackgroundAppLogoID()
                    }

                    // Defaults used by the else branch, including a null errCode: only the
                    // try-again button is shown and every flag is off.
                    var isChangePinEnabled = false
                    var isChangeCredentialBtnVisible = false
                    var isChangePidBtnVisible = false
                    var isTryAgainBtnVisible = true
                    var isLoginIsBlocked = false
                    var isDeviceExpired = false
                    var isGeoBlock = false
                    var isNetworkUnavailable = false

                    when (errCode) {
                        InternalErrorResult.NETWORK_EXCEPTION,
                        InternalErrorResult.NO_SERVER_PING -> {

                            // Network failures build nothing new and only carry over the previous
                            // choices, filtered by login mode. On a first build after
                            // NETWORK_EXCEPTION with PIN-only login, lastErrorScreenModel is null,
                            // so change-PIN is false, try-again is true and change-PID is false.
                            isChangePinEnabled = AppConfigProvider.config.isOnlyPinLoginAvailable &&
                                    lastErrorScreenModel?.isChangePinEnable == true

                            isChangeCredentialBtnVisible = !AppConfigProvider.config.isOnlyPinLoginAvailable &&
                                    lastErrorScreenModel?.isChangeCredentialBtnVisible == true

                            isTryAgainBtnVisible =
                                lastErrorScreenModel?.isTryAgainBtnVisible ?: true

                            isChangePidBtnVisible =
                                lastErrorScreenModel?.isChangePidBtnVisible ?: false
                        }

                        InternalErrorResult.BAD_CREDENTIALS,
                        InternalErrorResult.LOGIN_SECURITY_CODE,
                        InternalErrorResult.UNKNOWN,
                        InternalErrorResult.WRONG_PID,
                        InternalErrorResult.INVALID_REQUEST_CODE,
                        InternalErrorResult.TOA_ERROR,


                        InternalErrorResult.DEVICE_IS_ALREADY_ASSYGNING,
                        InternalErrorResult.DEVICE_WAS_SUCCESSFULLY_ASSIGNED,

                        InternalErrorResult.REDIRECT
                        -> {
                            // PIN-only login enables change-PIN here regardless of the previous
                            // model.
                            isChangePinEnabled = AppConfigProvider.config.isOnlyPinLoginAvailable

                            // The credentials button needs login that is not PIN-only and either
                            // no previous model or a previous model that showed it. For example,
                            // not PIN-only with no earlier build gives true, while an earlier
                            // model that hid it keeps it hidden.
                            isChangeCredentialBtnVisible =
                                !AppConfigProvider.config.isOnlyPinLoginAvailable &&
                                        ((lastErrorScreenModel == null ||
                                                lastErrorScreenModel?.isChangeCredentialBtnVisible == true))

                            isTryAgainBtnVisible =
                                lastErrorScreenModel?.isTryAgainBtnVisible ?: true

                            isChangePidBtnVisible =
                                lastErrorScreenModel?.isChangePidBtnVisible ?: false
                        }

                        InternalErrorResult.UPDATING_SERVER,
                        InternalErrorResult.INTERNAL_SERVER_ERROR,

                        InternalErrorResult.COMMON_HTTP_ERROR,
                        InternalErrorResult.API_IS_BLOCKED,

                        InternalErrorResult.NO_ALLOWED_IP_ADDRESS,
                        InternalErrorResult.NO_SESSION,

                        InternalErrorResult.PLATFORM_NOT_ALLOWED,
                        InternalErrorResult.DEVICE_REDIRECT_FAILED,
                        InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER,
                        InternalErrorResult.PACKAGE_NOT_ALLOWED,

                        InternalErrorResult.ALREADY_HAVE_MAX_DEVICES,


                        InternalErrorResult.PREVIOUS_SUBSCRIPTION_HAS_NOT_EXPIRED,
                        InternalErrorResult.DEVICE_IS_DISABLED
                        -> {
                            // Server and access errors always allow retry. The change-PID value
                            // chosen here is final only on NoraGo, because the check after this
                            // switch forces it off on other builds.
                            isTryAgainBtnVisible = true

                            isChangePinEnabled = AppConfigProvider.config.isOnlyPinLoginAvailable

                            isChangePidBtnVisible = (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        }

                        InternalErrorResult.SOCKET_TIME_OUT -> {
                            isTryAgainBtnVisible = true

                            isChangePidBtnVisible = (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        }

                        // This expiry code marks the model as expired (isSubExpired), whereas
                        // SUBSCRIPTION_HAS_BEEN_EXPIRED below sets isRedirectToPortal instead.
                        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11 -> {
                            isTryAgainBtnVisible = true

                            isDeviceExpired = true

                            isChangePidBtnVisible = (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        }

                        // Retry is hidden, and exactly one of the credentials and change-PIN
                        // buttons is turned on, chosen by isOnlyPinLoginAvailable.
                        InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER -> {
                            isTryAgainBtnVisible = false

                            isChangeCredentialBtnVisible = !AppConfigProvider.config.isOnlyPinLoginAvailable

                            isChangePinEnabled = AppConfigProvider.config.isOnlyPinLoginAvailable

                            isChangePidBtnVisible = (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        }

                        InternalErrorResult.NO_INTERNET_CONNECTION -> {
                            isTryAgainBtnVisible = true

                            // Only this case sets noInternet on the model.
                            isNetworkUnavailable = true
                        }

                        InternalErrorResult.GEO_BLOCK_ERROR,
                        InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                        -> {
                            // Geo-blocked errors hide retry and set the geo-block flag.
                            isTryAgainBtnVisible = false
                            isGeoBlock = true
                            isChangePidBtnVisible = (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        }

                        InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED -> {
                            isLoginIsBlocked = true
                            isTryAgainBtnVisible = true
                        }

                        // Spam blocking only hides retry; all other flags keep their defaults.
                        InternalErrorResult.SPAM_BLOCK -> {
                            isTryAgainBtnVisible = false
                        }

                        else -> {
                        }
                    }

                    // Changing the PID is only offered on NoraGo builds
                    if ((loginSystemProvider as SystemProviderImpl).isNoraGo()) {
                        (loginSystemProvider as SystemProviderImpl).getPackageAppIconUrl()
                    } else {
                        // Overrides whatever a branch chose; for example, DEVICE_HAS_NO_SUBSCRIBER
                        // on a build that is not NoraGo ends with change-PID false.
                        isChangePidBtnVisible = false
                    }

                    val errorScreenModel = ErrorScreenModel(
                        noInternet = isNetworkUnavailable,
                        isChangeCredentialBtnVisible = isChangeCredentialBtnVisible,
                        isChangePidBtnVisible = isChangePidBtnVisible,
                        isTryAgainBtnVisible = isTryAgainBtnVisible,
                        isGeoblock = isGeoBlock,
                        isSubExpired = isDeviceExpired,
                        serialNumber = serialNumber,
                        mac = macAddress,
                        isChangePinEnable = isChangePinEnabled,
                        phonesList = AppConfigProvider.config.supportPhones,
                        isRedirectToPortal = isLoginIsBlocked
                    )
                    // Saved before emitting so that the next InitialAction can copy its flags,
                    // even if no collector receives this event.
                    lastErrorScreenModel = errorScreenModel
                    val startEvent = ErrorEvent.ErrorStartEvent(errorData, errorScreenModel)
                    // Emission happens on the main dispatcher; because of the drop-oldest buffer
                    // it does not wait for collectors.
                    withContext(Dispatchers.Main) {
                        _eventFlow.emit(startEvent)
                    }
                }

                is ErrorAction.OnNavigateAction -> {
                    // Cold navigation from the error screen to login, passing the action's navItem
                    // to the login feature as an UpdateModelAction.
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            NavigationItems.ERROR,
                            NavigationItems.LOGIN,
                            getFeatureGlobalItem(NavigationItems.LOGIN),
                            LoginAction.UpdateModelAction(action.navItem),
                            coldNavigation = true
                        )
                    )
                }

                is ErrorAction.LogOutAction -> {
                    logOut()
                }
            }
        }
    }

    /**
     * Calls the logout API. On a failed status it forwards the result to the master brain as an
     * error and leaves local login data in place. On success it clears stored login data, the
     * stored PID and the redirect state, then tells the master brain to log out and ends the
     * Youbora session.
     */
    private suspend fun logOut() {
        val result = repository.netDataSource.api.logout()

        if (result.requestStatus != RequestStatus.SUCCESS) {

            masterBrain.onAction(BrainAction.ErrorAction(result))
        } else {
            // Local data is cleared before LogoutAction is sent, so handlers of that action no
            // longer see stored credentials, PID or redirect.
            repository.clearLoginStoredData()
            repository.clearStoredPid()
            repository.resetRedirect()
            masterBrain.onAction(BrainAction.LogoutAction)
            YouboraConfigManager.endSession()
        }
    }
}
