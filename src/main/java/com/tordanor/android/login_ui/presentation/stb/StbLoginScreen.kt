package com.tordanor.android.login_ui.presentation.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreenContent

/**
 * The STB sign-in route: the screen of the view model's current ui state (StbLoginScreenContent),
 * with its own on-screen keyboard, so what was typed stays while the sign-in lasts. exit leaves it
 * from its first screens. The app has no QR-only setting, so the QR screen always offers the PIN form.
 */
@Composable
fun StbLoginScreen(vm: StbLoginViewModel, exit: () -> Unit) {
    val scope = rememberCoroutineScope()
    val langBtnRequester = remember { FocusRequester() }
    val showLangPanel = LocalStbLanguageController.current.languagePanelVisibility
    val keyboardController = remember { StbKeyboardController() }
    val progressColor = appColors.accent.primary.startColor
    CompositionLocalProvider(LocalStbKeyboardController provides keyboardController) {
        StbLoginScreenContent(scope, showLangPanel, langBtnRequester, vm, exit, vm.uiState.value, progressColor, false)()
    }
}
