/*
 * Connects a login use case to Compose UI. It mirrors the use case's domain state flow into an
 * observable state and forwards UI actions to the use case. onCreateLogic starts that collection
 * once and sends an initial action. loginProcess stores the organization ID, checks the inputs
 * that the current login mode requires, and always sends a login action that carries any resulting
 * error message.
 */
package com.tordanor.android.login_ui.presentation.mobile

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import co.appmastery.karostream.R

import com.tordanor.android.base_core.PidBlackList
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.login_core.LoginModel
import com.tordanor.android.login_core.LoginUseCase

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileLoginViewModel(
    val useCase: LoginUseCase,
) : MobileBaseViewModel() {

    val _loginState: MutableState<LoginDomainState> = mutableStateOf(LoginDomainState.Default)
    /**
     * Both properties hold the same state object, so a write through either is seen by readers of
     * the other.
     */
    val loginState: MutableState<LoginDomainState> = _loginState

    override fun onCreateLogic() {
        // The flag prevents a second collector and a repeated initial action when this is called
        // again.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch {
            useCase.loginDomainState.collectLatest {
                // A null emission is stored as Default.
                _loginState.value = it ?: LoginDomainState.Default
            }
        }
        onAction(LoginAction.InitialAction(null, false))
    }

    fun onAction(action: Action) {
        useCase.onAction(action)
    }

    fun getPID(): String? = useCase.repository.getPid()

    fun loginProcess(
        context: Context,
        organizationId: String? = null,
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null,
    ) {
        val appConfig = AppConfigProvider
        // The organization ID is written to the shared config before validation, even when it is
        // null.
        appConfig.config.setOrganizationID(organizationId)
        val loginValidationModel: LoginModel = useCase.loginModel
        var error: String? = null
        // At most one error is produced, and the first matching check wins. For example, in
        // CredentialUsPsw with a blank username and a blank password, only the username message is
        // set.
        if (loginValidationModel.loginDomainState is LoginDomainState.PROVIDER) {
            if (pid.isNullOrBlank()) {
                error = context.resources.getString(R.string.login_not_valid_pid_message)
            } else if (PidBlackList.isPidInBlackList(appConfig.config.appId, pid)) {
                val errorMessage = context.resources.getString(R.string.pid_in_black_list_error)
                error = String.format(errorMessage, pid)
            }
        } else if (username.isNullOrBlank() && loginValidationModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
            error = context.resources.getString(R.string.login_not_valid_username_message)
        } else if (password.isNullOrBlank() && loginValidationModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
            error = context.resources.getString(R.string.login_not_valid_password_message)
        } else if (linkCode.isNullOrBlank() && loginValidationModel.loginDomainState is LoginDomainState.CredentialLink) {
            error = context.resources.getString(R.string.login_not_valid_linkcode_message)
        }

        // The action is sent even when an error is set. The error stays null if every check passes
        // or the state matches none of the checked modes.
        onAction(LoginAction.OnLoginAction(pid, username, password, linkCode, null, error, null, false))
    }
}
