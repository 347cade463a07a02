package com.tordanor.android.login_core

import com.tordanor.android.base_core.FeatureChecker
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseAnalyticsManager
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val coreSystemProvider: SystemProvider,
    val masterBrain: MasterBrain,
    val loginModel: LoginModel,
) : BaseUseCase {
    val loginDomainState = MutableSharedFlow<LoginDomainState>()

    suspend fun submitLoginData(
        loginResult: LoginNetResult?,
        inputDTO: LoginSendToRepositoryDTO,
        isGuest: Boolean,
    ) {
        (loginResult ?: return)
        // A null loginResult has already returned above, so neither the theme nor any stored login
        // data changes in that case.
        val platform = AppConfigProvider.config.platform
        val appearanceData = repository.netDataSource.api.getAppearanceData(platform)
        // This runs even when appearanceData is null, before either theme branch is chosen.
        AppConfigProvider.config.reinitFlavourColor(appearanceData)
        if (appearanceData != null) {
            masterBrain.onAction(
                BrainAction.ThemeChangeAction(ThemeItem(appearanceData, AppTheme.CUSTOM_THEME), true),
            )
        } else if (AppConfigProvider.config.isCustomTheme) {
            // With no appearance data from the server, a custom theme falls back to the configured
            // default theme; a non-custom theme is left as it is.
            masterBrain.onAction(
                BrainAction.ThemeChangeAction(
                    ThemeItem(
                        null,
                        AppConfigProvider.config.defaultAppTheme,
                    ),
                    true,
                ),
            )
        }

        // The theme change above has already run when this throws, but nothing below it is saved.
        val successData = loginResult.loginData ?: throw Exception("NO LOGIN DATA!!!")

        // The DTO must be filled from the server data before it is saved to shared preferences.
        inputDTO.apply {
            accountNumber = successData.accountNumber
            apiVersion = successData.apiVersion
            deviceExternalIP = successData.deviceExternalIP
            deviceFirmware = successData.deviceFirmware
            deviceISP = successData.deviceISP
            deviceIdentifier = successData.deviceIdentifier
            deviceModel = successData.deviceModel
            expirationTime = successData.expirationTime
            devices = successData.devices
            location = successData.location
            packageName = successData.packageName
            profileId = successData.profileId
            providerId = successData.providerId
            packageId = successData.packageId
            subscriberName = successData.subscriberName
            timezone = successData.timezone
            version = successData.version
            subscriberPin = successData.subscriberPin
            screenSaverTime = successData.screenSaverTime
            logoUrl = successData.logoUrl
            subscriberId = successData.subscriberId
            lastName = successData.lastName
            startChannelId = successData.startChannelId
            guestMode = isGuest
            screensaverEnabled = successData.screensaverEnabled
        }

        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginData(inputDTO)
        repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(successData.providerId)
        FirebaseAnalyticsManager.setUserProperty(successData.providerId, successData.accountNumber, successData.profileId)

        coreSystemProvider.updateNPAWState()
        YouboraConfigManager.apply {
            youboraOption.apply {
                setParseCdnNode(AppConfigProvider.config.isParseCdnNode)
                setParseManifest(AppConfigProvider.config.isParseManifest)

                setUserAnonymousId(successData.profileId)
                setNetworkIP(successData.deviceExternalIP)
                setUsername(successData.subscriberName)
                setNetworkIsp(successData.deviceISP)
                setContentPackage(successData.packageName)
                setDeviceModel(successData.deviceModel)
                setDeviceId(successData.deviceIdentifier)
                setAppReleaseVersion(coreSystemProvider.appVersionName)
                setContentCustomDimension1(successData.providerId)
            }
            youboraOption = youboraOption
        }
        SPlog.d("Profile log", "${successData.profileId}")

        // A missing library flag is filled from the application ID whitelist before the flags are
        // saved, so the saved copy includes this fallback.
        if (loginResult.isLibraryEnabled == null) {
            loginResult.isLibraryEnabled = MagicDevicesUtils.isLibraryWhiteList(coreSystemProvider.getApplicationID())
        }
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveFeaturesAvailability(loginResult)
        loginResult.apply {
            // Any flag still null is treated as disabled.
            FeatureChecker.setupFeatureEnabling(
                isEpgEnabled = loginResult.isEpgEnabled ?: false,
                isTvEnabled = loginResult.isTvEnabled ?: false,
                isMoviesEnabled = loginResult.isMoviesEnabled ?: false,
                isCatchUpEnabled = loginResult.isCatchUpEnabled ?: false,
                isLibraryEnabled = loginResult.isLibraryEnabled ?: false,
                isTvShowsEnabled = loginResult.isTvshowEnabled ?: false,
            )
        }
    }

    suspend fun verifySuccess(
        accountNumber: String,
        serial: String,
    ) {
        // This cast throws unless the provider is a SystemProviderImpl.
        val loginSystemData = (loginSystemProvider as SystemProviderImpl).loginSystemData
        val modelState = loginModel.loginDomainState
        var status: RegisterStatus? = null
        var isPending = true
        // Poll the register status every second until it leaves the pending states
        while (isPending) {
            // The delay comes first, so the first status request is sent one second after the
            // call.
            delay(1000L)
            // A thrown exception becomes an error result instead of ending the coroutine, so
            // polling goes on to the status check below.
            val registerRequestStatus = try {
                repository.netDataSource.api.checkRegisterStatus(
                    accountNumber,
                    serial,
                    getSubscriberValue(modelState),
                    loginSystemData.macAddress,
                    loginSystemData.serialNumber,
                )
            } catch (ex: Exception) {
                DataResult.error(exception = ex)
            }

            // Any other value, including null, ends the loop. This loop has no attempt limit.
            if (registerRequestStatus.data != RegisterStatus.InProcess &&
                registerRequestStatus.data != RegisterStatus.WaitingForEmailConfirmation
            ) {
                status = registerRequestStatus.data
                isPending = false
            }
        }

        // A null status or FAILED counts as failure. Any other non-pending status counts as
        // success.
        val errorBlock = if (status == null || status == RegisterStatus.FAILED) {
            LoginStateErrorBlock(
                null,
                null,
                false,
                null,
                InternalErrorResult.REGISTRATION_REQUEST_HAS_FAILED,
                null,
                getAccountNumber(),
                getSerialNumber(),
            )
        } else null

        if (errorBlock == null) {
            // On success, the verify form is built from SUCCESS and an info message marks the
            // subscriber as verified.
            val newState = LoginDomainState.InAppRegistrationState(
                formInAppVerifyState(LoginDomainState.SUCCESS),
                null,
                getSubscriberValue(modelState),
                InfoMessage(
                    InfoMessageType.SUBSCRIBER_VERIFIED,
                    getSubscriberValue(modelState),
                ),
                null,
            )
            applyState(newState, false, null)
            // This return keeps the error state below from replacing the success state.
            return
        }
        // On failure, the verify form is rebuilt from the current model state and carries the
        // error block. No info message is set.
        val newState = LoginDomainState.InAppRegistrationState(
            formInAppVerifyState(modelState),
            errorBlock,
            getSubscriberValue(modelState),
            null,
            null,
        )
        applyState(newState, false, null)
    }
}
