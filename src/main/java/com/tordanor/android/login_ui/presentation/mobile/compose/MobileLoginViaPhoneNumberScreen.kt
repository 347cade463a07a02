/*
 * Renders a sign-in screen with phone and email tabs, overlaid by an error toast, and forwards
 * user intents to the login flow. A tab click clears local error and spam state, hides the
 * keyboard and sends a SelectUswPasStateAction through changeStateAction. The sub-screen shown
 * follows domainState.credentialUsPswSubState, not the local tab index. Errors come from each new
 * domainState into errorState and showError, which drive MobileErrorToast. isSpamDisabledInputs is
 * shared by the toast callbacks, the tab handler and the email sub-screen.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import androidx.compose.runtime.rememberUpdatedState
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

import kotlin.reflect.KFunction1

@Composable
fun MobileLoginPhoneEmailScreen(
    domainState: LoginDomainState.CredentialUsPsw,
    changeStateAction: (LoginAction) -> Unit,
    submitClick: (Context, String, String) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    action: KFunction1<LoginAction, Unit>,
    signUpWithRedirectLink: () -> Unit,
) {
    val errorState = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    val showError = remember { mutableStateOf(false) }
    // Remembered once, so the same lambda instance reaches the tab handler, both sub-screens and
    // the toast on every recomposition.
    val hideErrorToastLambda = remember { { showError.value = false } }
    val isSpamDisabledInputs = remember { mutableStateOf(false) }
    // Computed only on first composition: Phone gives 0, Email or any other sub-state gives 1.
    // After that, only tab clicks change it.
    val selectedTabPosition = remember { mutableStateOf(if (domainState.credentialUsPswSubState is CredentialUsPswSubState.Phone) 0 else 1) }
    val tabTitles = listOf(LocalAppLocalizator.current.translateStringRes(R.string.phone_number), LocalAppLocalizator.current.translateStringRes(R.string.email))

    // Wraps the latest isPortrait() value so the LaunchedEffect below can be keyed on orientation
    // changes.
    val isPortraitSate = rememberUpdatedState(isPortrait())
    val isTablet = isTablet()
    // Tablets get a fixed width for the title and tabs, while phones stretch to full width.
    val baseModifier = if (isTablet) Modifier.width(appDimens.value364dp) else Modifier.fillMaxWidth(1f)
    val tabletSpacerScreen50dp = appDimens.value50dp
    val tabletSpacerScreen280dp = appDimens.value280dp
    // Top offset above the title: none on phones, orientation-dependent on tablets
    val tabletSpacer = remember { mutableStateOf(if (!isTablet) 0.dp else if (isPortraitSate.value == true) tabletSpacerScreen280dp else tabletSpacerScreen50dp) }

    // Runs again for every new domainState. showError becomes true only when the state carries a
    // non-null error block, so a state with no error hides the toast.
    LaunchedEffect(domainState) {
        errorState.value = domainState.loginStateErrorBlock
        showError.value = errorState.value != null
    }
    // The Unit key is constant, so only an orientation change relaunches this. A tablet rotated to
    // portrait gets the 280dp offset, and in landscape it gets 50dp. Phones always get 0dp.
    LaunchedEffect(Unit, isPortraitSate.value) {
        tabletSpacer.value = if (!isTablet) 0.dp else if (isPortraitSate.value == true) tabletSpacerScreen280dp else tabletSpacerScreen50dp
    }

    val controller = LocalSoftwareKeyboardController.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(tabletSpacer.value))

            TextTitle1B28Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                modifier = baseModifier
            )

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            TabRow(modifier = baseModifier, selectedTabIndex = selectedTabPosition.value) {
                // A tab's index is its position in tabTitles: 0 is phone and 1 is email. This must
                // match the branches of the when below.
                tabTitles.forEachIndexed { index, it ->
                    TabTitle(it, index, selectedTabPosition.value) { _ ->
                        hideErrorToastLambda()
                        // Switching tabs re-enables inputs that a spam block had disabled.
                        isSpamDisabledInputs.value = false
                        controller?.hide()

                        // Setting the index locally moves the tab highlight at once, without
                        // waiting for the new domainState.
                        selectedTabPosition.value = index
                        when (index) {
                            // Selecting phone always starts from a Phone sub-state with both
                            // fields null.
                            0 -> changeStateAction.invoke(LoginAction.SelectUswPasStateAction(CredentialUsPswSubState.Phone(null, null)))
                            1 -> changeStateAction.invoke(LoginAction.SelectUswPasStateAction(CredentialUsPswSubState.Email))
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // Fades between sub-screens whenever the sub-state object changes. Sub-states other
            // than Phone and Email render nothing.
            Crossfade(targetState = domainState.credentialUsPswSubState, animationSpec = tween(250), label = "") { tabScreen ->
                when (tabScreen) {
                    is CredentialUsPswSubState.Phone -> {
                        // The error's internalError and the whole error block are passed
                        // separately. The wall-clock time is read each time this content composes,
                        // alongside the sub-state's remaining seconds.
                        MobileLoginByPhoneScreen(
                            domainState.loginStateErrorBlock?.internalError,
                            domainState.loginStateErrorBlock,
                            signUpWithRedirectLink,
                            action,
                            tabScreen.phonePrefix,
                            System.currentTimeMillis(),
                            tabScreen.remainsSeconds,
                            domainState,
                            hideErrorToastLambda
                        )
                    }
                    is CredentialUsPswSubState.Email -> {
                        MobileLoginByEmailOrUserNameScreen(
                            submitClick,
                            signUpWithRedirectLink,
                            isSpamDisabledInputs.value,
                            domainState,
                            hideErrorToastLambda,
                            action
                        )
                    }
                    else -> {}
                }
            }
        }

        // Declared after the Column inside the Box, so the toast draws on top of the form.
        MobileErrorToast(
            visible = showError.value,
            errorState = errorState.value,
            spamTimeFinishedEvent = {
                isSpamDisabledInputs.value = false
                spamTimeFinishedEvent.invoke()
            },
            onSpamTimeFinished = {
                if (showError.value) {
                    // Inputs are disabled only while the error toast is still visible.
                    isSpamDisabledInputs.value = true
                }
            },
            hideErrorToast = hideErrorToastLambda
        )
    }

    // System back is not handled locally: it is always sent to the login flow as BackAction.
    BackHandler { action.invoke(LoginAction.BackAction) }
}
