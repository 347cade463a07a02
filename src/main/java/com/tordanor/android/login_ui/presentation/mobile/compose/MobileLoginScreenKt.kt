/*
 * Draws the mobile sign-in flow as one screen that switches its body on the single
 * LoginDomainState read from the view model. Three sibling layers are stacked: a dark base, an
 * optional background image under a vertical fade, and a content box holding a spinner, a top bar,
 * the body for the current state and up to two confirmation dialogs. User input reaches the model
 * through model::onAction or through handler objects that are built once per model with remember.
 * The predicate functions near the end decide per state whether the image, spinner and scrolling
 * appear. Dialog visibility lives in local MutableState flags that the dialog callbacks clear.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.DialogProperties
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.ServerOverloadMarker
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.ForgotPasswordScreen
import kotlin.reflect.KFunction1

@Composable
fun LoginScreen(model: MobileLoginViewModel, exitDialog: () -> Unit) {
    val context = LocalContext.current
    // Every branch below is chosen from this one read of the model's state, so the bar, body,
    // spinner and background all agree on the same state during a composition.
    val state = model.loginState.value

    val showProfileBtn = remember { mutableStateOf(false) }
    val isScrollEnable = isScrollEnable(state)
    val showHelloDialog = remember { mutableStateOf(false) }
    // Remembering the lambda keeps one instance across recompositions. Both sign-up paths call it
    // only to raise the flag that shows the create-account dialog at the bottom; they do not open
    // the browser directly.
    val onShowHelloDialogAction: () -> Unit = remember { { showHelloDialog.value = true } }
    val showTOADialog = remember { mutableStateOf(false) }

    // Keyed on model, so the handler is rebuilt only when a different view model instance is
    // passed in. This one instance is handed to most of the per-state screens as their
    // spam-timer-finished callback.
    val onProviderFinishBlockSpamEvent: () -> Unit = remember(model) { SpamBlockFinishedAction(model) }
    // Has no key, so it keeps the context captured on the first composition. It runs only from the
    // confirm button of the create-account dialog.
    val onCreateAccountAction: () -> Unit = remember { { openCreateAccount(context) } }

    val dimens = getAppDimens()
    val colors = getAppColors()
    val onChooseProfileAction: (Profile) -> Unit = remember(model) { ChooseProfileHandler(model) }
    // Built separately from the security-code back handler at 89, though both wrap the same
    // model::onAction reference.
    val onChooseProfilePreviousAction: () -> Unit = remember(model) { BackActionClick(model::onAction) }
    val onPinCodeAction: (String, Context) -> Unit = remember(model) { PinLoginHandler(model) }
    // Declining the terms asks once more before signing out; accepting goes on to the profiles.
    val onToaBackAction: () -> Unit = {
        showTOADialog.value = true
    }
    // The accept path is remembered per model, while the decline path above is recreated on every
    // recomposition because it only sets a flag.
    val onToaNextAction: () -> Unit = remember(model) { AcceptToaAction(model) }

    val onSecurityCodeBackAction: () -> Unit = remember(model) { BackActionClick(model::onAction) }
    val onUsPswAction: (Context, String, String) -> Unit = remember(model) { LoginProcessHandler(model) }

    val startColor = colors.accent.tertiary.startColor
    val modifier = Modifier
    // This dark full-size layer is emitted before the image and content boxes, so it is drawn
    // beneath them wherever they overlap.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background.constantDark),
    )

    // Where the fade of the background image into the dark background ends
    val gradientEdge = if (isTablet()) 0.4f else 0.25f
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The image is skipped for ChooseProfile, ERROR, TOA and ChangeLanguage, and those states
        // show only the plain dark base.
        if (isNeedBackgroundImage(state)) {
            Image(
                painter = painterResource(id = R.drawable.mob_login_background),
                contentDescription = "",
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
        // The stops are fractions of this box's height. On a phone with a 1000px box, the image
        // shows through at the top and fades to fully dark at 250px; on a tablet the same point is
        // 400px. Below that point the colour is solid.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to colors.background.constantDark.copy(alpha = 0f),
                        gradientEdge to colors.background.constantDark,
                        1f to colors.background.constantDark,
                    ),
                ),
        )
    }

    // imePadding shrinks this layer by the keyboard's height, so the spinner centres and the form
    // fits above an open keyboard.
    Box(modifier = modifier.fillMaxSize().imePadding()) {
        // The spinner appears for REQUEST, REDIRECTING, BEGIN, ThemeSelect and Default. None of
        // these has its own branch in the when below, so they reach the empty else and show only
        // the bar and the spinner.
        if (isProgressEnable(state)) {
            CircularProgressIndicator(
                modifier = modifier.align(Alignment.Center),
                color = startColor,
            )
            ServerOverloadMarker()
        }

        // Scrolling is added only when isScrollEnable allows it. Padding is dropped only when the
        // state equals ChangeLanguage(null). Any other state, including a ChangeLanguage built
        // with a non-null argument, gets 16dp on each side and 24dp on top before filling the
        // size.
        Column(
            modifier = modifier
                .then(if (isScrollEnable) modifier.verticalScroll(rememberScrollState()) else modifier)
                .then(
                    if (state == LoginDomainState.ChangeLanguage(null)) modifier.fillMaxSize()
                    else modifier
                        .padding(start = dimens.value16dp, top = dimens.value24dp, end = dimens.value16dp)
                        .fillMaxSize(),
                ),
        ) {

            // This logs again each time the column's content recomposes, not only when the state
            // changes.
            SPlog.d("MOB_LOGIN_UI_STATE", state.toString())
            LoginScreenTopBar(state = state, action = model::onAction)
            Spacer(modifier = modifier.size(dimens.value24dp))

            // ERROR and every state without a branch draw nothing under the bar. What is visible
            // then depends on the top bar and on isProgressEnable.
            when (state) {
                LoginDomainState.CreateProfile -> {
                    // The next-step handler is remembered per model, while back goes straight to
                    // model::onAction.
                    MobileLoginCreateProfileScreen(
                        actionNext = remember(model) { CreateProfileHandler(model) },
                        actionBack = model::onAction,
                    )
                }

                is LoginDomainState.ChooseProfile -> {
                    showProfileBtn.value = true
                    MobileLoginChooseProfileScreen(
                        profiles = state.profiles,
                        actionProfile = onChooseProfileAction,
                        actionNext = onChooseProfilePreviousAction,
                    )
                }

                is LoginDomainState.PROVIDER -> {
                    // A null PID is passed on as an empty string, so the provider screen always
                    // receives a non-null value.
                    val pid = model.getPID() ?: ""
                    MobileLoginProviderScreen(
                        state = state,
                        pid,
                        actionNext = model::onAction,
                        onProviderFinishBlockSpamEvent,
                        actionOneTime = remember(model) { PidOidLoginHandler(model) },
                        exitDialog,
                    )
                }

                is LoginDomainState.ERROR -> {
                }

                is LoginDomainState.ChangeLanguage -> {
                    MobileLoginLanguageScreen(
                        state = state,
                        model::onAction,
                    )
                }

                is LoginDomainState.CredentialLink -> {
                    // The error block is flattened into separate arguments. When it is null, the
                    // serial becomes "" and the internal error, message and code all become null.
                    MobileLoginPinCodeScreen(
                        state.loginStateErrorBlock,
                        state.loginStateErrorBlock?.serialNumber ?: "",
                        onProviderFinishBlockSpamEvent,
                        state.loginStateErrorBlock?.internalError,
                        state.loginStateErrorBlock?.errorMessage,
                        state.loginStateErrorBlock?.errorCode,
                        onPinCodeAction,
                    )
                }

                is LoginDomainState.CredentialUsPsw -> {
                    // The isTrueVision check takes precedence over any sub-state. Otherwise a
                    // non-null credentialUsPswSubState selects the phone/email form, and a null
                    // one falls back to the plain username/password form.
                    if (AppConfigProvider.config.systemProvider.isTrueVision()) {
                        MobileLoginTrueIdScreen(model::onAction)
                    } else if (state.credentialUsPswSubState != null) {
                        MobileLoginPhoneEmailScreen(
                            state,
                            changeStateAction = model::onAction,
                            submitClick = onUsPswAction,
                            spamTimeFinishedEvent = onProviderFinishBlockSpamEvent,
                            action = model::onAction,
                            signUpWithRedirectLink = { onShowHelloDialogAction() },
                        )
                    } else {
                        MobileLoginCredentialUSPSW(
                            domainState = state,
                            onProviderFinishBlockSpamEvent,
                            { onShowHelloDialogAction() },
                            onUsPswAction,
                            model::onAction,
                        )
                    }
                }

                is LoginDomainState.TOA -> {
                    // Back opens the decline confirmation through showTOADialog instead of sending
                    // an action to the model.
                    MobileLoginToaScreen(
                        state.toaAnnouncement,
                        actionNext = onToaNextAction,
                        actionBack = onToaBackAction,
                    )
                }

                is LoginDomainState.SecurityCode -> {
                    // Keyed on both model and state, so a new submit handler is built whenever the
                    // state object changes and carries the current state with it.
                    MobileLoginSecurityCodeScreen(
                        state.loginStateErrorBlock,
                        state.loginStateErrorBlock?.serialNumber ?: "",
                        onProviderFinishBlockSpamEvent,
                        state.loginStateErrorBlock?.internalError,
                        state.loginStateErrorBlock?.errorMessage,
                        state.loginStateErrorBlock?.errorCode,
                        remember(model, state) { SecurityCodeSubmitHandler(model, state) },
                    )
                }

                is LoginDomainState.InAppRegistrationState -> {
                    // The error block is passed whole, and its internalError is also passed
                    // separately, null when the block is null.
                    MobileSignUpScreen(
                        state.inAppState,
                        model::onAction,
                        state.loginStateErrorBlock,
                        state.loginStateErrorBlock?.internalError,
                        state.subscriber,
                        state.infoMessage,
                        onProviderFinishBlockSpamEvent,
                    )
                }

                is LoginDomainState.ForgotPassword -> {
                    // The back-button visibility in the top bar depends on this same
                    // passwordState.
                    ForgotPasswordScreen(
                        domainState = state,
                        model::onAction,
                        serial = state.loginStateErrorBlock?.serialNumber ?: "",
                        code = state.loginStateErrorBlock?.errorCode,
                        loginErrorType = state.loginStateErrorBlock?.internalError,
                        forgotState = state.passwordState,
                        infoMessage = state.infoMessage,
                        spamTimeFinishedEvent = onProviderFinishBlockSpamEvent,
                    )
                }

                is LoginDomainState.VerifySmsCode -> {
                    // The phone number serves as both the value and the hint. When spamTimeStart
                    // is null, the current time is read again on each recomposition. When
                    // codeTimeRetrieve is null, the limit is 60000ms, so with a start of
                    // 1,000,000ms the resend window would close at 1,060,000ms.
                    MobileVerifyPhoneScreen(
                        phoneNumber = state.phoneNumber,
                        clickAction = model::onAction,
                        loginErrorEvent = state.loginStateErrorBlock,
                        spamTimeFinishedEvent = onProviderFinishBlockSpamEvent,
                        loginErrorState = state.loginStateErrorBlock?.internalError,
                        userReaction = state.id,
                        phoneHint = state.phoneNumber,
                        verifyCodeSentTimeMillis = state.spamTimeStart ?: System.currentTimeMillis(),
                        spamTimeLimitMillis = state.codeTimeRetrieve ?: 60000L,
                        state = state,
                    )
                }

                else -> {}
            }
        }

        // Dismissing only clears the flag. Confirming clears it first and then calls
        // openCreateAccount, which may do nothing if no link is configured.
        if (showHelloDialog.value) {
            MobileLoginDialog(
                dismissRequest = { showHelloDialog.value = false },
                onClick = {
                    showHelloDialog.value = false
                    onCreateAccountAction()
                },
                title = LocalAppLocalizator.current.translateStringRes(stringId = R.string.continue_to_create_account),
                text = LocalAppLocalizator.current.translateStringRes(stringId = R.string.create_account_qr_label),
                actionBtnText = LocalAppLocalizator.current.translateStringRes(stringId = R.string.continue_),
            )
        }

        // The dialog has no body text, so only the title and buttons appear. The confirm callback
        // is remembered per model and is given both the model and this flag.
        if (showTOADialog.value) {
            MobileLoginDialog(
                dismissRequest = { showTOADialog.value = false },
                onClick = remember(model) { MobileLoginScreenLogOutLambda(model, showTOADialog) },
                title = LocalAppLocalizator.current.translateStringRes(stringId = R.string.toa_error),
                actionBtnText = LocalAppLocalizator.current.translateStringRes(stringId = R.string.button_decline),
            )
        }
    }
}

/**
 * Lays out a bar at least 32dp tall with three slots: a back chevron or logo at the start, a title
 * in the centre (at the start for TOA) and a language chip at the end. Each slot is decided by its
 * own checks on the state type. A tap on the chevron sends LoginAction.BackAction, and a tap on
 * the chip sends SelectLanguageStateAction carrying the current state.
 */
@Composable
fun LoginScreenTopBar(
    state: LoginDomainState,
    action: KFunction1<LoginAction, Unit>,
) {
    val colors = getAppColors()
    val dimens = getAppDimens()
    val modifier = Modifier

    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimens.value32dp),
    ) {
        // The language code is uppercased for display, so a locale language of "en" shows as "EN".
        val language = AppConfigProvider.config.selectedLanguageLocale.language
        val lan = language.uppercase()
        val isPid = state is LoginDomainState.PROVIDER

        // Back button replaces the logo on the left side of the bar
        val isBackVisible = when (state) {
            is LoginDomainState.PROVIDER -> state.showBackButton
            is LoginDomainState.CredentialsTypeSelection -> state.showBackButton
            is LoginDomainState.CredentialUsPsw -> false
            is LoginDomainState.ForgotPassword ->
                state.passwordState is ForgotPasswordState.Begin ||
                    state.passwordState is ForgotPasswordState.Verify ||
                    state.passwordState is ForgotPasswordState.ChangePassword
            is LoginDomainState.InAppRegistrationState, is LoginDomainState.CreateProfile -> false
            is LoginDomainState.CredentialLink -> state.isBackButtonEnable
            is LoginDomainState.ChangeLanguage -> true
            is LoginDomainState.TOA, is LoginDomainState.ChooseProfile, is LoginDomainState.BEGIN,
            is LoginDomainState.REQUEST, is LoginDomainState.REDIRECTING, is LoginDomainState.SUCCESS,
            is LoginDomainState.ProfileSelect, is LoginDomainState.Default -> false
            else -> true
        }

        // Any state not listed in isBackVisible, such as ERROR or ThemeSelect, falls to its else
        // and shows the chevron. ForgotPassword shows it only in the Begin, Verify and
        // ChangePassword sub-states.
        if (isBackVisible) {
            Box(
                modifier = modifier
                    .align(Alignment.CenterStart)
                    .noRippleClickable { action(LoginAction.BackAction) }
                    .size(dimens.value32dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.chevron_left),
                    contentDescription = null,
                    modifier = modifier.size(dimens.value20dp),
                    tint = colors.textAndIcons.primary,
                )
            }
        } else if (state !is LoginDomainState.TOA && state !is LoginDomainState.ProfileSelect &&
            state !is LoginDomainState.CreateProfile && state !is LoginDomainState.SUCCESS &&
            state !is LoginDomainState.ChooseProfile && state !is LoginDomainState.REQUEST &&
            state !is LoginDomainState.REDIRECTING && state !is LoginDomainState.BEGIN &&
            state !is LoginDomainState.Default
        ) {
            // The logo fills the start slot only when the chevron is hidden and the state is
            // outside the exclusion list. Examples are CredentialUsPsw, InAppRegistrationState, a
            // PROVIDER or CredentialsTypeSelection with showBackButton false, and a CredentialLink
            // with its back button disabled.
            LogoImage(
                modifier = modifier
                    .align(Alignment.CenterStart)
                    .height(dimens.value32dp)
                    .wrapContentWidth(),
            )
        }
        if (state is LoginDomainState.ChooseProfile)
            TextLabel1B16Bold(
                modifier = modifier.wrapContentSize().align(Alignment.Center),
                color = colors.textAndIcons.primary,
                text = LocalAppLocalizator.current.translateStringRes(R.string.profile_select),
            )
        if (state is LoginDomainState.CreateProfile)
            TextLabel1B16Bold(
                modifier = modifier.wrapContentSize().align(Alignment.Center),
                color = colors.textAndIcons.primary,
                text = LocalAppLocalizator.current.translateStringRes(R.string.profile_create),
            )
        // The TOA title appears only on phones and is aligned to the start, where neither the
        // chevron nor the logo is drawn for TOA.
        if (state is LoginDomainState.TOA && !isTablet())
            TextTitleS20(
                modifier = modifier.wrapContentSize().align(Alignment.CenterStart),
                text = LocalAppLocalizator.current.translateStringRes(R.string.terms_of_agreements),
            )
        if (state is LoginDomainState.ChangeLanguage)
            TextTitleS20(
                modifier = modifier.wrapContentSize().align(Alignment.Center),
                text = LocalAppLocalizator.current.translateStringRes(R.string.app_language),
            )

        // The language chip is hidden in PROVIDER, ChooseProfile, CreateProfile, TOA,
        // ChangeLanguage, REQUEST, REDIRECTING, BEGIN and Default, and shown in every other state.
        if (!isPid && state !is LoginDomainState.ChooseProfile && state !is LoginDomainState.CreateProfile && state !is LoginDomainState.TOA && state !is LoginDomainState.ChangeLanguage &&
            state !is LoginDomainState.REQUEST && state !is LoginDomainState.REDIRECTING && state !is LoginDomainState.BEGIN &&
            state !is LoginDomainState.Default
        ) {
            Row(
                modifier = modifier
                    .wrapContentSize()
                    .noRippleClickable { action(LoginAction.SelectLanguageStateAction(state)) }
                    .align(Alignment.CenterEnd),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.language),
                    contentDescription = "",
                    modifier = modifier.size(dimens.value20dp),
                    tint = colors.textAndIcons.primary,
                )
                Spacer(modifier = modifier.size(dimens.value8dp))
                TextLabel1B16Bold(color = colors.textAndIcons.primary, text = lan)
            }
        }
    }
}

/**
 * Wraps the shared dialog content in a Material3 BasicAlertDialog. The local showDialog starts as
 * true each time the dialog enters composition. Tapping outside or pressing Cancel clears it and
 * also calls dismissRequest, so the caller's own flag is cleared as well. The confirm button only
 * runs onClick, so hiding the dialog after confirming is up to the caller, as the hello dialog
 * does by clearing its flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MobileLoginDialog(dismissRequest: () -> Unit, onClick: () -> Unit, title: String, text: String? = null, actionBtnText: String) {
    val showDialog = remember { mutableStateOf(true) }

    if (showDialog.value) {
        BasicAlertDialog(
            onDismissRequest = {
                showDialog.value = false
                dismissRequest()
            },
            properties = DialogProperties(),
        ) {
            MobileLoginDialogContent(
                title = title,
                text = text,
                actionBtnText = actionBtnText,
                onClick = onClick,
                showDialog = showDialog,
                dismissRequest = dismissRequest,
            )
        }
    }
}

/**
 * Reduces the configuration orientation to two values: landscape is kept, and every other value,
 * including undefined, is reported as portrait.
 */
@Composable
fun dynamicOrientationValue(): Int {
    val orientation = LocalConfiguration.current.orientation
    return when (orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            Configuration.ORIENTATION_LANDSCAPE
        }

        else -> Configuration.ORIENTATION_PORTRAIT
    }
}

/**
 * Returns false only for ChooseProfile, ERROR, TOA and ChangeLanguage, and true for every other
 * state.
 */
fun isNeedBackgroundImage(state: LoginDomainState): Boolean {
    return !(
                 (state is LoginDomainState.ChooseProfile) ||
                (state is LoginDomainState.ERROR) ||
                (state is LoginDomainState.TOA) ||
                (state is LoginDomainState.ChangeLanguage)
            )
}

/**
 * Returns true for exactly five states: REQUEST, REDIRECTING, BEGIN, ThemeSelect and Default.
 */
fun isProgressEnable(state: LoginDomainState): Boolean {
    return ((state is LoginDomainState.REQUEST || state is LoginDomainState.REDIRECTING || state is LoginDomainState.BEGIN) || (state is LoginDomainState.ThemeSelect || state is LoginDomainState.Default))
}

/**
 * Scrolling is turned off for TOA, ChooseProfile, CreateProfile, ERROR and ChangeLanguage. Those
 * screens are laid out at full size without a scroll container.
 */
fun isScrollEnable(state: LoginDomainState): Boolean {
    return !((state is LoginDomainState.TOA) || (state is LoginDomainState.ChooseProfile) || (state is LoginDomainState.CreateProfile) || (state is LoginDomainState.ERROR) || (state is LoginDomainState.ChangeLanguage))
}

/**
 * Stacks the title, an optional secondary text, the action button and a Cancel button on a dark
 * panel with 12dp rounded corners. Cancel does the same as an outside tap: it clears the shared
 * flag and calls dismissRequest.
 */
@Composable
fun MobileLoginDialogContent(
    title: String,
    text: String?,
    actionBtnText: String,
    onClick: () -> Unit,
    showDialog: MutableState<Boolean>,
    dismissRequest: () -> Unit,
) {
    val colors = getAppColors()
    val dimens = getAppDimens()
    Column(
        modifier = Modifier
            .background(colors.background.constantDark, RoundedCornerShape(dimens.value12dp))
            .padding(dimens.value24dp),
    ) {
        TextTitleS20(text = title)
        // When the text is null, both the text and its 12dp spacer are left out, so the title sits
        // 24dp above the buttons.
        if (text != null) {
            Spacer(modifier = Modifier.size(dimens.value12dp))
            TextLabel1B16Bold(text = text, color = colors.textAndIcons.secondary)
        }
        Spacer(modifier = Modifier.size(dimens.value24dp))
        BaseMobileButton(modifier = Modifier.fillMaxWidth(), text = actionBtnText, onClick = onClick)
        Spacer(modifier = Modifier.size(dimens.value8dp))
        BaseMobileButton(
            modifier = Modifier.fillMaxWidth(),
            text = LocalAppLocalizator.current.translateStringRes(R.string.cancel),
            onClick = {
                showDialog.value = false
                dismissRequest()
            },
        )
    }
}

// The app's logo in the top bar of the sign-in screens.
@Composable
fun LogoImage(modifier: Modifier) {
    // The drawable comes from the app config at composition time. Fit scales it within the 32dp
    // height and content width the caller sets.
    Image(
        painter = painterResource(id = AppConfigProvider.config.appLogoId),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

// Account creation happens on the operator's web site, opened in the browser.
fun openCreateAccount(context: Context) {
    val link = AppConfigProvider.config.systemProvider.accountSettingsLink
    // An empty link returns early, so no intent is built and nothing is opened.
    if (link.isEmpty()) return
    try {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an activity. If no
        // installed app can handle the link, the ActivityNotFoundException is caught and the call
        // simply returns.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
    }
}
