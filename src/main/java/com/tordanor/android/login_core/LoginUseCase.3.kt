package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Use case for the login screens. It keeps the current login state in loginModel and decides which
 * state or feature the app moves to next.
 */
class LoginUseCase(private val repository: LoginRepositoryImpl,
                   private val loginSystemProvider: LoginSystemProvider,
                   private val coreSystemProvider: SystemProvider,
                   private val masterBrain: MasterBrain) : BaseUseCase {

    private val loginModel = LoginModel()
    /**
     * Created with no replay and no buffer, so a collector that subscribes late never receives
     * earlier states, and emitting suspends until current subscribers take the value.
     */
    private val loginDomainState = MutableSharedFlow<LoginModel>()

    /**
     * Handles "back" on the login screens. What happens depends on the current state and on the
     * config flags. Re-applying the current state keeps the user on the same screen.
     */
    private suspend fun onBackToPreviousState() {
        // This local shadows the flow property of the same name. Inside this method it is the
        // current state taken from loginModel.
        val loginDomainState = loginModel.loginDomainState
        val isRegisterAllowed = repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
        SPlog.d("LOGIN_CORE_usecase", "back from $loginDomainState $isRegisterAllowed")

        when (loginDomainState) {
            is LoginDomainState.PROVIDER -> {
                // In guest mode, back leaves login entirely and goes to the feature stored in
                // loginModel.backToAfterGuestSign.
                if (AppConfigProvider.config.isGuestMode()) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.CredentialsTypeSelection, is LoginDomainState.LoginByQR -> {
                if (AppConfigProvider.config.isGuestMode()) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else if ((loginSystemProvider as SystemProviderImpl).isNoraGo()) {
                    repository.resetRedirect()
                    setupProviderState(null)
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.InAppRegistrationState -> {
                // Leaving verification returns to Creating and keeps the subscriber. Backing out
                // of SMS verification into registration, further down, passes null instead.
                if (loginDomainState.inAppState is InAppState.Verify) {
                    // Leaving verification returns to the creation step, keeping the subscriber
                    applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null,
                            loginDomainState.subscriber, null, loginDomainState.inAppRegistrationSubState), false, null)
                } else {
                    // Leaving registration opens the credentials screen on the Email tab only if
                    // registration was on Email. Otherwise it opens without a sub-state.
                    setupCredentialUswPswState(
                            if (loginDomainState.inAppRegistrationSubState == InAppRegistrationSubState.Email) {
                                CredentialUsPswSubState.Email
                            } else {
                                null
                            })
                }
            }
            is LoginDomainState.CredentialUsPsw -> {
                // On a TV box, QR login takes precedence over guest mode and NoraGo. Without QR,
                // the same order applies as on other devices.
                if (coreSystemProvider.isDeviceTVBox()) {
                    if (AppConfigProvider.config.getIsLoginByQREnabled()) {
                        setupQrCodeState()
                    } else if (AppConfigProvider.config.isGuestMode()) {
                        val backToAfterGuestSign = loginModel.backToAfterGuestSign
                        masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                                getFeatureGlobalItem(backToAfterGuestSign), null, false))
                    } else if ((loginSystemProvider as SystemProviderImpl).isNoraGo()) {
                        repository.resetRedirect()
                        setupProviderState(null)
                    } else {
                        applyState(loginDomainState, false, null)
                    }
                } else if (AppConfigProvider.config.isGuestMode()) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else if ((loginSystemProvider as SystemProviderImpl).isNoraGo()) {
                    repository.resetRedirect()
                    setupProviderState(null)
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.CredentialLink -> {
                // If only PIN login is available and guest mode is off, no branch matches, so back
                // does nothing here.
                if (!AppConfigProvider.config.isOnlyPinLoginAvailable()) {
                    chooseStateSelectCredsOrUsrPsw()
                } else if (AppConfigProvider.config.isGuestMode()) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                }
            }
            is LoginDomainState.SecurityCode -> {
                if (AppConfigProvider.config.isOnlyPinLoginAvailable()) {
                    setupCredentialLinkCodeState(null)
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.ForgotPassword -> {
                val passwordState = loginDomainState.passwordState
                // Step back through the forgot-password flow, or leave it for the credentials screen
                val state = when (passwordState) {
                    is ForgotPasswordState.Verify -> {
                        // Going back from Verify restarts at Begin with the same email. The
                        // remaining Begin fields are reset to null and 0L.
                        LoginDomainState.ForgotPassword(null,
                                ForgotPasswordState.Begin(passwordState.email, null, null, 0L), null)
                    }
                    is ForgotPasswordState.ChangePassword -> {
                        // Going back from ChangePassword to Verify carries over remainsSeconds and
                        // spamTimeStart unchanged.
                        LoginDomainState.ForgotPassword(null,
                                ForgotPasswordState.Verify(passwordState.email, passwordState.registerData,
                                        passwordState.remainsSeconds, passwordState.spamTimeStart), null)
                    }
                    else -> {
                        // When phone login is enabled, leaving forgot-password opens the
                        // credentials screen on the Email sub-state. Otherwise no sub-state is
                        // set.
                        val email = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Email
                        } else {
                            null
                        }
                        // The third argument is false only on a TV box that is neither NoraGo nor
                        // in guest mode. For example, a TV box with NoraGo off and guest mode off
                        // gives false, while a phone always gives true.
                        LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                                        || AppConfigProvider.config.isGuestMode(),
                                isInAppOrSingUpRegistrationOn(), email, coreSystemProvider.isSignUpButtonEnable())
                    }
                }
                applyState(state, false, null)
            }
            is LoginDomainState.CreateProfile -> {
                processEnvironment()
            }
            is LoginDomainState.VerifySmsCode -> {
                // The wrapped state is the screen that started SMS verification, and back returns
                // to that kind of screen. The phone field is prefilled with the prefix for
                // repository.countryIso when phone login is enabled.
                when (loginDomainState.state) {
                    is LoginDomainState.CredentialUsPsw -> {
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                        } else {
                            null
                        }
                        applyState(LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                                        || AppConfigProvider.config.isGuestMode(),
                                isInAppOrSingUpRegistrationOn(), phone, coreSystemProvider.isSignUpButtonEnable()),
                                false, null)
                    }
                    is LoginDomainState.InAppRegistrationState -> {
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso),
                                    null, null)
                        } else {
                            null
                        }
                        // Registration is restarted at Creating with no subscriber. Only the phone
                        // sub-state is rebuilt.
                        applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null, null, null,
                                phone), false, null)
                    }
                    is LoginDomainState.VerifySmsCode -> {
                        // A nested SMS verification goes back to the state that started it
                        when ((loginDomainState.state as LoginDomainState.VerifySmsCode).state) {
                            is LoginDomainState.CredentialUsPsw -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.CredentialUsPsw(null,
                                        repository.getIsResetPasswordAllowed(),
                                        !coreSystemProvider.isDeviceTVBox()
                                                || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                                                || AppConfigProvider.config.isGuestMode(),
                                        isInAppOrSingUpRegistrationOn(), phone,
                                        coreSystemProvider.isSignUpButtonEnable()), false, null)
                            }
                            is LoginDomainState.InAppRegistrationState -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    InAppRegistrationSubState.Phone(null,
                                            IsoUtils.getPhonePrefix(repository.countryIso), null, null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null, null,
                                        null, phone), false, null)
                            }
                            else -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.CredentialUsPsw(null,
                                        repository.getIsResetPasswordAllowed(),
                                        !coreSystemProvider.isDeviceTVBox()
                                                || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                                                || AppConfigProvider.config.isGuestMode(),
                                        isInAppOrSingUpRegistrationOn(), phone,
                                        coreSystemProvider.isSignUpButtonEnable()), false, null)
                            }
                        }
                    }
                    else -> {
                        // Any other origin falls back to the credentials screen, built the same
                        // way as the CredentialUsPsw case.
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                        } else {
                            null
                        }
                        applyState(LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                                        || AppConfigProvider.config.isGuestMode(),
                                isInAppOrSingUpRegistrationOn(), phone, coreSystemProvider.isSignUpButtonEnable()),
                                false, null)
                    }
                }
            }
            is LoginDomainState.ChangeLanguage -> {
                val previousState = loginDomainState.previousState
                // With no recorded previous state, back from language selection does nothing.
                if (previousState != null) {
                    applyState(previousState, false, null)
                }
            }
            else -> {
                // States without their own rule are re-applied, so back keeps the current screen.
                applyState(loginDomainState, false, null)
            }
        }
    }

}
