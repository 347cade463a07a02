/*
 * Drives the set-top-box sign-in screen by sending user input to the login presenter as actions
 * and turning the presenter's domain states into a Compose UI state. Data goes from the
 * presenter's state flow into currentUiModel and then through generateUiState into uiState. QR
 * events patch the same model and are passed on through qrEventFlow. currentUiModel is shared by
 * both collectors and is guarded by singleMutex. Nothing reaches uiState until onCreateLogic has
 * started the collectors.
 */
package com.tordanor.android.login_ui.presentation.stb

import android.content.Context

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import co.appmastery.karostream.R

import com.tordanor.android.base_core.PidBlackList
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreenUiModel
import com.tordanor.android.login_ui.presenter.LoginPresenter
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl

import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Every call into the presenter casts it to LoginPresenterImpl, so any other LoginPresenter
 * implementation makes those calls throw ClassCastException.
 */
class StbLoginViewModel(
    private val loginPresenter: LoginPresenter,
) : StbBaseViewModel() {

    /**
     * Has no replay, so an emit with no collector is lost, and an emit with collectors suspends
     * until each one takes the value.
     */
    private val _qrEventFlow = MutableSharedFlow<LoginEvent.QrCodeRetrieved>()
    val qrEventFlow: Flow<LoginEvent.QrCodeRetrieved> = _qrEventFlow
    /**
     * Built from Default at construction, so it starts with no QR data, an empty text and the FULL
     * keyboard.
     */
    private var currentUiModel: StbLoginScreenUiModel = generateLoginScreenUiModel(LoginDomainState.Default)

    /**
     * Default maps to Loading, so the screen starts on Loading until the presenter publishes a
     * state.
     */
    private val _uiState = mutableStateOf<LoginScreenUiState>(generateUiState(currentUiModel))
    val uiState : State<LoginScreenUiState> = _uiState

    /**
     * Serialises reads and writes of currentUiModel and uiState across the coroutines launched on
     * Dispatchers.IO.
     */
    private val singleMutex = Mutex()

    /**
     * Every public entry point below ends here, except loginProcess's pre-check and
     * updateToChooseProviderState.
     */
    fun onAction(action: Action) {
        (loginPresenter as LoginPresenterImpl).onAction(action)
    }

    // The QR screen's way to the PIN form.
    fun onPinCodeSubmit() = onAction(LoginAction.SelectLincCodeStateAction)

    // The QR screen shows a code: wait for a signed-in phone to scan it.
    fun startQrCodeAwaiting() = onAction(LoginAction.StartQRCodeAwaitingAction)

    // A new QR code: forced after an error, otherwise when the one shown has expired.
    fun updateQRCode(isForced: Boolean) = onAction(LoginAction.RefreshQRCodeAction(isForced))

    // The profile chosen on the profiles screen, and the name of a new one.
    fun useProfile(profile: Profile) = onAction(LoginAction.OnChooseProfileAction(profile))

    fun createProfile(profileName: String) = onAction(LoginAction.OnCreateProfileAction(profileName))

    // The terms were accepted.
    fun onToaOKClick() = onAction(LoginAction.AcceptToaAction)

    // A language picked on the language panel.
    fun changeLanguage(action: LoginAction) = onAction(action)

    // Actions of the sign-in forms (forgot password, the end of a lock-out).
    fun onCredentialsChange(action: LoginAction) = onAction(action)

    // The user name and password of the sign-in form.
    fun onCredentialsChange(context: Context, username: State<String>, password: State<String>) =
        loginProcess(context, username = username.value, password = password.value)

    // The PIN (link code) of the PIN form.
    fun onCredentialsChange(context: Context, linkCode: String) = loginProcess(context, linkCode = linkCode)

    // The provider id of the PID form.
    fun onCredentialsChange(pid: String, context: Context) = loginProcess(context, pid = pid)

    // An instance address typed in place of a user name is taken only as http(s) with a host.
    fun isUrlValidForLoginLight(url: String): Boolean = url.toHttpUrlOrNull()?.host?.isNotEmpty() == true

    /**
     * Reads the presenter's model at call time rather than the collected flow, so it can be ahead
     * of uiState.
     */
    private val currentState: LoginDomainState
        get() = (loginPresenter as LoginPresenterImpl).loginModel.loginDomainState

    // The provider (PID) screen is where the account is chosen: back there leaves the sign-in.
    fun isSelectedAccountScreen(): Boolean = currentState is LoginDomainState.PROVIDER

    /**
     * True on the user-name/password form and the PIN form.
     */
    fun isCredentialScreens(): Boolean =
        currentState is LoginDomainState.CredentialUsPsw || currentState is LoginDomainState.CredentialLink

    /**
     * Sets PROVIDER on the use case directly, without an action, and does it asynchronously, so
     * the new state arrives later through the state collector.
     */
    fun updateToChooseProviderState(showBackButton: Boolean) {
        viewModelScope.launch {
            (loginPresenter as LoginPresenterImpl).useCase.applyState(LoginDomainState.PROVIDER(null, showBackButton))
        }
    }

    /**
     * Back on a sign-in form: sent to the login when it has a screen to go back to (the form the
     * QR or PIN screen was opened from, or where a guest came from); false lets the screen leave.
     */
    fun onBackPressed(state: LoginDomainState): Boolean {
        // The config is read on each call, so changes between presses are taken into account.
        val config = AppConfigProvider.config
        // Example: on CredentialLink with only PIN login available and guest mode off, the result
        // is false and the screen leaves. With guest mode on, the result is true.
        val handled = when (state) {
            is LoginDomainState.CredentialLink -> !config.isOnlyPinLoginAvailable || config.isGuestMode
            is LoginDomainState.CredentialsTypeSelection -> config.isGuestMode || (loginPresenter as LoginPresenterImpl).useCase.loginSystemProvider.isNoraGo()
            is LoginDomainState.PROVIDER -> config.isGuestMode
            else -> false
        }
        // BackAction is only sent when the press is handled here.
        if (handled) onAction(LoginAction.BackAction)
        return handled
    }

    /**
     * Checks the fields the current form needs and always sends OnLoginAction, carrying the first
     * problem found in validationErrorMessage or null when the input passes.
     */
    fun loginProcess(
        context: Context,
        organizationId: String? = null,
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null
    ) {
        // Runs on every call. The onCredentialsChange overloads never pass organizationId, so it
        // is set to null each time they are used.
        AppConfigProvider.config.setOrganizationID(organizationId)
        var errorMessage: String? = null
        // On the provider screen only the pid counts. Example: pid "  " is blank and gives the
        // not-valid-pid message, and a pid on the app's black list gives the black-list message
        // with the pid filled in.
        if ((loginPresenter as LoginPresenterImpl).loginModel.loginDomainState is LoginDomainState.PROVIDER) {
            if (pid.isNullOrBlank()) {
                errorMessage = context.resources.getString(R.string.login_not_valid_pid_message)
            } else if (PidBlackList.isPidInBlackList(AppConfigProvider.config.appId, pid)) {
                errorMessage =
                    context.resources.getString(R.string.pid_in_black_list_error).format(pid)
            }
        } else {
            // The checks stop at the first problem, so a blank user name hides a blank password.
            // The user name and password checks apply only on CredentialUsPsw, and the link code
            // check only on CredentialLink, so a null user name on the PIN form passes.
            if (username.isNullOrBlank() && (loginPresenter as LoginPresenterImpl).loginModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
                errorMessage =
                    context.resources.getString(R.string.login_not_valid_username_message)
            } else if (password.isNullOrBlank() && (loginPresenter as LoginPresenterImpl).loginModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
                errorMessage =
                    context.resources.getString(R.string.login_not_valid_password_message)
            } else if (linkCode.isNullOrBlank() && (loginPresenter as LoginPresenterImpl).loginModel.loginDomainState is LoginDomainState.CredentialLink) {
                errorMessage =
                    context.resources.getString(R.string.login_not_valid_linkcode_message)
            }
        }

        // Guest mode is always false for sign-ins started here.
        val action = LoginAction.OnLoginAction(
            pid = pid,
            userName = username,
            password = password,
            linkCode = linkCode,
            validationErrorMessage = errorMessage,
            isGuestMode = false,
        )
        onAction(action)
    }

    /**
     * The base-class flag keeps the collectors and the initial action from being started twice.
     */
    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            // collectLatest cancels the block for an older state when a newer one arrives, but the
            // inner launch runs in viewModelScope, so a started UI update still finishes.
            viewModelScope.launch(Dispatchers.IO) {
                (loginPresenter as LoginPresenterImpl).loginDomainState.collectLatest {

                    // Null states are skipped, so the screen keeps its last UI state.
                    if (it != null) {
                        singleMutex.withLock {
                            // Rebuilding the model from the state drops any QR data patched in by
                            // a QR event unless the new state carries its own.
                            currentUiModel = generateLoginScreenUiModel(it)
                        }
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                // Reads currentUiModel after taking the lock, so it may already
                                // hold a state newer than the one that triggered it.
                                val newState = generateUiState(currentUiModel)
                                // ForgotPassword is re-published even when equal so the screen refreshes
                                if (_uiState.value != newState || _uiState.value is LoginScreenUiState.ForgotPassword) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }
                }
            }
            // Runs alongside the state collector. Only QR events are handled, and the rest are
            // ignored.
            viewModelScope.launch(Dispatchers.IO) {
                (loginPresenter as LoginPresenterImpl).eventFlow.collectLatest {
                    when (it) {
                        is LoginEvent.QrCodeRetrieved -> {
                            // A refreshed code comes as an event only: the QR screen shows it from
                            // the ui model.
                            singleMutex.withLock {
                                // The model is patched and the UI state rebuilt inside one lock,
                                // so a state update cannot land between the two steps.
                                currentUiModel = currentUiModel.copy(qrCodeDataDTO = it.qrData)
                                _uiState.value = generateUiState(currentUiModel)
                            }
                            // Emitted outside the lock, so a collector that suspends the emit does
                            // not block state updates.
                            _qrEventFlow.emit(it)
                        }
                    }
                }
            }
            // Sent after both collectors have been launched, with null and false as its arguments.
            onAction(LoginAction.InitialAction(null, false))
        }
    }

    private companion object {
        // The QR code travels in the credentials-type state; the keyboard starts empty and full.
        private fun generateLoginScreenUiModel(state: LoginDomainState): StbLoginScreenUiModel {
            // Only CredentialsTypeSelection supplies QR data. Every other state yields null.
            return StbLoginScreenUiModel(
                state,
                (state as? LoginDomainState.CredentialsTypeSelection)?.qrData,
                "",
                KeyboardType.FULL
            )
        }

        /**
         * Works as an ordered type dispatch in which the first match wins.
         */
        private fun generateUiState(model: StbLoginScreenUiModel): LoginScreenUiState {
            val state = model.state
            if (state is LoginDomainState.ForgotPassword) {
                return LoginScreenUiState.ForgotPassword(state)
            }
            if (state is LoginDomainState.ChooseProfile) {
                return LoginScreenUiState.ChooseProfile(state)
            }

            if (state is LoginDomainState.PROVIDER) {
                return LoginScreenUiState.Provider(state)
            }
            if (state is LoginDomainState.CredentialsTypeSelection) {
                // The same domain state becomes either the QR screen, with the model's QR data
                // (which may have been replaced by a later event), or the credentials form with
                // the state's error block, depending on the config at the time of the call.
                return if (AppConfigProvider.config.getIsLoginByQREnabled()) LoginScreenUiState.LoginByQr(
                    model.state as LoginDomainState.CredentialsTypeSelection,
                    model.qrCodeDataDTO,
                ) else LoginScreenUiState.LoginByCredentials(
                    model.state,
                    (model.state as LoginDomainState.CredentialsTypeSelection).loginStateErrorBlock,
                )
            }
            if (state is LoginDomainState.CredentialUsPsw) {
                return LoginScreenUiState.LoginByCredentials(state, state.loginStateErrorBlock)
            }
            if (state is LoginDomainState.CredentialLink) {
                return LoginScreenUiState.LoginByPinCode(state)
            }

            if (state is LoginDomainState.TOA) {
                return LoginScreenUiState.TOA(state)
            }

            if (state is LoginDomainState.CreateProfile) {
                return LoginScreenUiState.CreateProfile(state)
            }

            if (state is LoginDomainState.InAppRegistrationState) {
                return LoginScreenUiState.InAppRegistration(state)
            }

            // Loading states listed by name. Any state not matched above also falls through to
            // Loading.
            if (state is LoginDomainState.REQUEST ||
                state is LoginDomainState.REDIRECTING ||
                state is LoginDomainState.BEGIN ||
                state is LoginDomainState.ThemeSelect ||
                state is LoginDomainState.Default
            ) {
                return LoginScreenUiState.Loading
            }

            return LoginScreenUiState.Loading
        }
    }
}
