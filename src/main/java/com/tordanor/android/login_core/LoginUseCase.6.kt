package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class LoginUseCase(
        val repository: LoginRepositoryImpl,
        val loginSystemProvider: LoginSystemProvider,
        val coreSystemProvider: SystemProvider,
        val masterBrain: MasterBrain,
        val loginModel: LoginModel,
        val loginDomainState: MutableSharedFlow<LoginDomainState>,
) : BaseUseCase {

    companion object {
        fun getSubscriberValue(state: LoginDomainState): Subscriber? {
            return when (state) {
                is LoginDomainState.InAppRegistrationState -> state.subscriber
                is LoginDomainState.REQUEST -> {
                    // A REQUEST made from registration keeps that registration's subscriber, but
                    // only one level back.
                    if (state.previousState is LoginDomainState.InAppRegistrationState) {
                        return (state.previousState as LoginDomainState.InAppRegistrationState).subscriber
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
    }

    var awaitQrJob: Job? = null

    suspend fun cancelQRScanningAwaiting() {
        // With no identifier there is nothing to cancel; this check also makes the non-null
        // assertion below hold.
        if (loginModel.lastQrIdentifier.isNullOrEmpty()) return
        try {
            awaitQrJob?.cancel()
            repository.netDataSource.api.cancelQRrScanningAwaiting(AppConfigProvider.config.platform, loginModel.lastQrIdentifier!!)
        } catch (e: Exception) {
            // On a failed cancel call the identifier stays set.
            return
        }

        try {
            loginModel.lastQrIdentifier = null
        } catch (e: Exception) {
        }
    }

    suspend fun chooseStateSelectCredsOrUsrPsw() {
        // QR login is offered only on TV boxes with it enabled.
        if (coreSystemProvider.isDeviceTVBox) {
            if (AppConfigProvider.config.isLoginByQREnabled) {
                setupQrCodeState()
            } else {
                setupCredentialUswPswState()
            }
        } else {
            setupCredentialUswPswState()
        }
    }

    fun createSelectCredentialsLoginState(): LoginDomainState {
        return if (coreSystemProvider.isDeviceTVBox) {
            if (AppConfigProvider.config.isLoginByQREnabled) {
                LoginDomainState.CredentialsTypeSelection(
                        null,
                        null,
                        AppConfigProvider.config.isGuestMode,
                        isInAppOrSingUpRegistrationOn(),
                        null
                )
            } else {
                LoginDomainState.CredentialUsPsw(
                        null,
                        repository.getIsResetPasswordAllowed(),
                        !coreSystemProvider.isDeviceTVBox || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                        isInAppOrSingUpRegistrationOn(),
                        null,
                        coreSystemProvider.isSignUpButtonEnable
                )
            }
        } else {
            LoginDomainState.CredentialUsPsw(
                    null,
                    repository.getIsResetPasswordAllowed(),
                    !coreSystemProvider.isDeviceTVBox || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    if (AppConfigProvider.config.isLoginByPhoneEnabled) CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null) else null,
                    coreSystemProvider.isSignUpButtonEnable
            )
        }
    }

    suspend fun applyState(
            state: LoginDomainState,
            withMasterBrainUsage: Boolean,
            navigateFrom: NavigationItems
    ) {
        // Leaving the QR screen stops the server-side wait first. The identifier is then cleared
        // here too, because cancelQRScanningAwaiting returns early on a failed call and would
        // otherwise leave it set.
        if (loginModel.loginDomainState is LoginDomainState.LoginByQR && state !is LoginDomainState.LoginByQR) {
            cancelQRScanningAwaiting()
            loginModel.lastQrIdentifier = null
        }

        // The model is updated before navigating or emitting, so both paths see the new state.
        loginModel.setLoginDomainState(state)

        if (withMasterBrainUsage) {
            masterBrain.onAction(
                    BrainAction.NavigateAction(
                            null,
                            navigateFrom,
                            NavigationItems.LOGIN,
                            null,
                            false
                    )
            )
        } else {
            // Emitted on the main dispatcher. Only the two credential screens go to the flow;
            // every other state is only stored in the model.
            withContext(Dispatchers.Main) {

                when (state) {
                    is LoginDomainState.CredentialUsPsw,
                    is LoginDomainState.CredentialsTypeSelection,
                    -> {
                        loginDomainState.emit(state)
                    }

                    is LoginDomainState.MessageState -> {}
                    is LoginDomainState.BlockForceOpen -> {}
                    is LoginDomainState.REQUEST -> {}
                    is LoginDomainState.InAppRegistrationState -> {}
                    is LoginDomainState.LoginByQR -> {}
                    is LoginDomainState.PinCodeState -> {}
                    is LoginDomainState.QRAuthenticationState -> {}
                    is LoginDomainState.SignUpByCodeState -> {}
                    null -> {}
                }
            }
        }
    }
}
