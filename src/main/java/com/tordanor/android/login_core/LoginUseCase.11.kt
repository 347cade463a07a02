package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl

class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val loginModel: LoginModel,
) : BaseUseCase {

    /**
     * Fetches feature data for this platform and stores the outcome in shared preferences.
     * Exceptions from the request become an error result that is returned to the caller.
     */
    suspend fun setupIsFeaturesData(): DataResult<FeaturesDataDto> {
        val platform = AppConfigProvider.config.platform
        val featuresDataResponse: DataResult<FeaturesDataDto> = try {
            repository.netDataSource.api.getFeaturesInformation(platform)
        } catch (e: Exception) {
            DataResult.error(e.message, throwable = e)
        }
        if (featuresDataResponse.requestStatus == RequestStatus.SUCCESS) {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(featuresDataResponse.data)
        } else {
            // Any non-success status stores null, so feature data from an earlier successful call
            // is not kept.
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(null)
        }
        return featuresDataResponse
    }

    suspend fun setupProviderState(previousData: LoginStateErrorBlock) {
        loginSystemProvider.isNoraGo()

        val newState = LoginDomainState.PROVIDER(
            previousData,
            false,
        )

        applyState(newState, false, null)
    }

    suspend fun setupQrCodeState() {
        // Stops any earlier QR wait before a new code is requested.
        cancelQRScanningAwaiting()

        val previousData = getPreviousLoginDomainState()
        // REQUEST is published before the network call and wraps the previous state so it is
        // carried along.
        applyState(LoginDomainState.REQUEST(previousData), false, null)

        // A missing firmware value is sent as an empty string.
        val dto = repository.getLoginStoredData()
        val result = repository.netDataSource.api.generateQrCode(
            AppConfigProvider.config.platform,
            loginSystemProvider.getDeviceModel(),
            dto.deviceFirmware ?: "",
            AppConfigProvider.config.serial,
            AppConfigProvider.config.macAddress,
            0,
            0,
        )

        when (val status = result.requestStatus) {
            is RequestStatus.ERROR -> {
                // Every error kind first sends a null QR code event, before any state change.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))

                // These error kinds are shown to the user as an error block; any other error turns QR login off
                when (status.internalError.ordinal) {
                    // The error block carries the server code, message and internal error; the
                    // stored QR login flag is left as it is.
                    93 -> {
                        val errorData = LoginStateErrorBlock(
                            status.receivedServerErrorCode,
                            status.message,
                            false,
                            null,
                            status.internalError,
                            extraMessage = null,
                            extraData = null,
                        )

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            errorData,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                    // Same state as the branch above, with the QR login flag again left unchanged.
                    94,
                    89,
                    95,
                    -> {
                        val errorData = LoginStateErrorBlock(
                            status.receivedServerErrorCode,
                            status.message,
                            false,
                            null,
                            status.internalError,
                            extraMessage = null,
                            extraData = null,
                        )

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            errorData,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                    else -> {
                        // Only this branch turns QR login off in preferences, and its state has no
                        // error block.
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            null,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                }
            }

            is RequestStatus.SUCCESS -> {
                // Set to null when the response has no data, which replaces any earlier
                // identifier.
                loginModel.lastQrIdentifier = result.data?.qrIdentifier

                val newState = LoginDomainState.CredentialsTypeSelection(
                    result.data,
                    null,
                    loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    null,
                )
                applyState(newState, false, null)
            }
        }
    }
}
