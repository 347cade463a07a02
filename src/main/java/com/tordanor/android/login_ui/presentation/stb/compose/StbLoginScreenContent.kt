/*
 * Draws the set-top-box login flow for one LoginScreenUiState. invoke picks a sub-screen by the
 * state's subtype, connects its callbacks to StbLoginViewModel, and then places the language
 * button, language panel and keyboard above it in a single focus group. Several branches set the
 * language button's visibility during composition. Back presses either go to provider selection,
 * go through the view model's onBackPressed, or end in onBack. Closing the language panel clears
 * the shared showLangPanelDelegate and moves focus back to langBtnRequester.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.tordanor.android.ServerOverloadMarker
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType.ProfileName
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the STB login screen: shows the screen for the current [uiState]
 * together with the language button, the language panel and the keyboard.
 */
class StbLoginScreenContent(
    private val scope: CoroutineScope,
    private val showLangPanelDelegate: MutableState<Boolean>,
    private val langBtnRequester: FocusRequester,
    private val loginViewModel: StbLoginViewModel,
    private val onBack: () -> Unit,
    private val uiState: LoginScreenUiState,
    private val progressColor: Color,
    private val isOnlyQrCodeLogin: Boolean,
) {
	@Composable
	operator fun invoke() {
		val localLanguageController = LocalStbLanguageController.current

		// remember has no keys, so this lambda keeps the scope, delegate, requester and controller
		// from the first composition. The button is made visible right away, while clearing the
		// flag and requesting focus happen later in the launched coroutine.
		val onHideLanguagePanel =
			remember {
				{ _: Any? ->
					scope.launch {
						showLangPanelDelegate.value = false
						langBtnRequester.requestFocus()
					}

					localLanguageController.updateLanguageButtonVisibility(true)
				}
			}
		// The lambda returns true when it handled the press. On the selected-account screen it
		// calls onBack. On credential screens it goes to provider choice with a back button. In
		// every other case it returns false and does nothing.
		val onBackFromLanguagePanel =
			remember {
				{ _: LoginScreenUiState ->
					var isHandeled = false
					if (loginViewModel.isSelectedAccountScreen()) {
						onBack()
						isHandeled = true
					} else if (loginViewModel.isCredentialScreens()) {
						loginViewModel.updateToChooseProviderState(showBackButton = true)
						isHandeled = true
					}
					isHandeled
				}
			}
		// Both gradient backgrounds are drawn, the horizontal one first and the vertical one over
		// it. Together they make the left and bottom edges darkest.
		Box(
			modifier = Modifier
				.fillMaxSize(1f)
				.focusGroup()
				.background(
					brush = Brush.horizontalGradient(
						listOf(
							Color.Black,
							Color.Black.copy(0.7f),
							Color.Black.copy(0.5f),
						),
					),
				)
				.background(
					brush = Brush.verticalGradient(
						listOf(
							Color.Black.copy(0.5f),
							Color.Black.copy(0.7f),
							Color.Black,
						),
					),
				),
			contentAlignment = Alignment.Center,
		) {
			// The LoginByCredentials, LoginByPinCode, Provider and ForgotPassword branches do not
			// set the language button's visibility, so it stays as the previous state left it.
			when (uiState) {
				is LoginScreenUiState.ChooseProfile -> {
					localLanguageController.updateLanguageButtonVisibility(false)

					val controller = LocalStbKeyboardController.current

					// This clears the ProfileName keyboard field each time this branch composes,
					// so the profile list opens with no leftover typed text.
					controller.updateFieldData("", ProfileName)
					StbProfilesScreenRemake(
						profiles = ListDto(uiState.state.profiles),
						setCurrentProfile = loginViewModel::useProfile,
					)
				}

				is LoginScreenUiState.CreateProfile -> {
					localLanguageController.updateLanguageButtonVisibility(false)

					StbCreateProfileScreen(
						createProfile = loginViewModel::createProfile,
					)
				}

				is LoginScreenUiState.LoginByCredentials -> {
					// When the state is not CredentialUsPsw, the cast gives null and the back
					// button defaults to true.
					val showBackButton =
						(uiState.state as? LoginDomainState.CredentialUsPsw)?.showBackButton ?: true

					StbLoginSignInScreen(
						onCredentialsChange = { first, second, third ->
							loginViewModel.onCredentialsChange(first, second, third)
						},
						onBackFun = {
							if (showBackButton) {
								loginViewModel.updateToChooseProviderState(showBackButton = true)
							} else {
								onBack()
							}
						},
						stateErrorBlock = uiState.errorBlock,
						isUrlValid = loginViewModel::isUrlValidForLoginLight,
						onActionFunc = loginViewModel::onCredentialsChange,
					)
				}

				is LoginScreenUiState.LoginByQr -> {
					localLanguageController.updateLanguageButtonVisibility(true)

					StbLoginByQrScreen(
						onPinCodeSubmit = loginViewModel::onPinCodeSubmit,
						tempLink = uiState.qrData,
						loginErrorBlock = uiState.state.loginStateErrorBlock,
						onUpdateQrCode = loginViewModel::updateQRCode,
						isOnlyQrCodeLogin = isOnlyQrCodeLogin,
						onBackFun = {
							if (!loginViewModel.onBackPressed(uiState.state)) {
								onBack()
							}
						},
						onQrCodeShown = loginViewModel::startQrCodeAwaiting,
					)
				}

				is LoginScreenUiState.TOA -> {
					localLanguageController.updateLanguageButtonVisibility(false)

					StbToaScreen(
						showCursor = true,
						toaAnnouncement = uiState.state.toaAnnouncement,
						onOKClick = loginViewModel::onToaOKClick,
					)
				}

				is LoginScreenUiState.LoginByPinCode -> {
					StbLoginPinCodeScreen(
						pinCodeClick = { first, second ->
							loginViewModel.onCredentialsChange(first, second)
						},
						onBackFun = {
							if (!loginViewModel.onBackPressed(uiState.state)) {
								onBack()
							}
						},
						loginErrorBlock = uiState.state.loginStateErrorBlock,
					)
				}

				is LoginScreenUiState.Provider -> {
					StbLoginPIDScreen(
						pidClickAction = loginViewModel::onCredentialsChange,
						onSubmit = { first, second ->
							loginViewModel.onCredentialsChange(first, second)
						},
						onBackFun = {
							if (!loginViewModel.onBackPressed(uiState.state)) {
								onBack()
							}
						},
						loginErrorBlock = uiState.state.loginStateErrorBlock,
					)
				}

				is LoginScreenUiState.Loading -> {
					localLanguageController.updateLanguageButtonVisibility(false)
					// Both the spinner and ServerOverloadMarker are centered by the Box's
					// contentAlignment.
					CircularProgressIndicator(color = progressColor)
					ServerOverloadMarker()
				}

				is LoginScreenUiState.ForgotPassword -> {
					StbLoginForgotPasswordScreen(
						onActionFunc = loginViewModel::onCredentialsChange,
						state = uiState.state,
					)
				}

				is LoginScreenUiState.InAppRegistration -> {
				}

				else -> { }
			}

			// A click passes the current uiState to onBackFromLanguagePanel, and the Boolean it
			// returns is not used here.
			StbLanguageButton(requester = langBtnRequester, onClick = { onBackFromLanguagePanel(uiState) })

			StbLanguagePanel(
				onHideLanguagePanel,
				loginViewModel::changeLanguage,
			)

			// The keyboard is declared last so that it is drawn above the sub-screen and the
			// language controls.
			StbLoginKeyboardComponent()
		}
	}
}
