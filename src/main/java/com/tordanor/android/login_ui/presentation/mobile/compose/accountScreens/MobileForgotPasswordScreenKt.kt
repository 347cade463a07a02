/*
 * Shows the mobile forgot-password flow and the info dialogs that go with it. ForgotPasswordScreen
 * reads the current ForgotPasswordState and shows one step screen. Each step gets the shared
 * clickAction callback, so user input goes back as LoginAction values. After the step content,
 * showInfoMessage can lay a dialog over it for a non-null InfoMessage. Each dialog keeps its own
 * visibility flag and may send a follow-up action when closed.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * Only the Begin branch gets spamTimeFinishedEvent from the caller. The Verify and ChangePassword
 * branches instead build their own callback that sends LoginAction.OnSpamBlockFinished through
 * clickAction. States not matched by the when show an empty column, though the info dialog can
 * still appear.
 */
@Composable
fun ForgotPasswordScreen(
    domainState: LoginDomainState.ForgotPassword?,
    clickAction: (LoginAction) -> Unit,
    serial: String,
    code: String?,
    loginErrorType: InternalErrorResult?,
    forgotState: ForgotPasswordState,
    infoMessage: InfoMessage<InfoMessageType>?,
    spamTimeFinishedEvent: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Smart casts on forgotState let each branch read the fields of its own state, such as
        // registerData, email, spamTimeStart and remainsSeconds for Verify.
        when (forgotState) {
            is ForgotPasswordState.Begin -> {
                ResetPasswordScreen(
                    domainState,
                    clickAction,
                    loginErrorType,
                    spamTimeFinishedEvent
                )
            }

            is ForgotPasswordState.Verify -> {
                // remember keyed on clickAction keeps the same lambda across recompositions and
                // makes a new one only when clickAction changes, so VerifyAccountScreen always
                // gets a stable callback.
                val cachedRetrySpamBlockTime =
                    remember(clickAction) { { clickAction.invoke(LoginAction.OnSpamBlockFinished) } }

                // Arguments are positional, so their order must match VerifyAccountScreen's
                // parameter list; the fifth is a literal false for this flow.
                VerifyAccountScreen(
                    domainState,
                    clickAction,
                    cachedRetrySpamBlockTime,
                    loginErrorType,
                    false,
                    forgotState.registerData,
                    forgotState.email,
                    forgotState.spamTimeStart,
                    forgotState.remainsSeconds
                )
            }

            is ForgotPasswordState.ChangePassword -> {
                // Same cached OnSpamBlockFinished callback as the Verify branch, made separately
                // because each branch has its own remember slot.
                val cachedRetrySpamBlockTime =
                    remember(clickAction) { { clickAction.invoke(LoginAction.OnSpamBlockFinished) } }
                // clickAction comes before domainState here, unlike the other two step screens, so
                // check the order against ChangePasswordScreen's signature.
                ChangePasswordScreen(
                    clickAction,
                    domainState,
                    serial,
                    cachedRetrySpamBlockTime,
                    code,
                    loginErrorType
                )
            }

            else -> {}
        }
    }

    // Placed after the Column and outside it, so the dialog is composed whatever the current step
    // is, including the empty else case.
    if (infoMessage != null) {
        showInfoMessage(message = infoMessage, clickAction = clickAction)
    }
}

/**
 * The default buttonText is read from LocalAppLocalizator when the function is called, so it
 * follows the current localizator. A null titleText drops both the title and its spacer. A null
 * messageText or buttonText is shown as an empty string.
 */
@Composable
fun MobileForgotPasswordDialog(
    isVisible: Boolean,
    dismissRequest: () -> Unit,
    onClick: () -> Unit,
    titleText: String? = null,
    messageText: String? = "",
    buttonAlignment: Alignment = Alignment.CenterEnd,
    buttonText: String? = LocalAppLocalizator.current.translateStringRes(R.string.ok)
) {
    // Visibility is controlled only by the caller; when false, nothing is composed and neither
    // callback can fire.
    if (isVisible) {
        // With dismissOnBackPress false, back presses are ignored. Other dismiss events that
        // Dialog reports still go to dismissRequest, which the callers treat the same as a click.
        Dialog(
            onDismissRequest = {
                dismissRequest.invoke()
            },
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            // The surface gets a fixed width and height from the theme dimens, so longer text does
            // not make the dialog larger.
            Surface(
                modifier = Modifier
                    .width(AppTheme.dimens.value310dp)
                    .height(AppTheme.dimens.value204dp),
                shape = RoundedCornerShape(AppTheme.dimens.value28dp),
                color = AppTheme.colors.surface.dark2
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(AppTheme.dimens.value24dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    if (titleText != null) {
                        TextTitleS20(
                            text = titleText,
                            modifier = Modifier.fillMaxWidth(),
                            textOverflow = TextOverflow.Visible,
                            color = AppTheme.colors.textAndIcons.primary,
                            textAlign = TextAlign.Start,
                            fontWeight = FontWeight.Normal
                        )
                        Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))
                    }

                    TextBodyB1Size14(
                        text = messageText ?: "",
                        color = AppTheme.colors.textAndIcons.secondary,
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimens.value24dp))

                    // The outer box fills the width so that buttonAlignment places the button
                    // across the dialog, at the right for the CenterEnd default or centred for
                    // Center.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = buttonAlignment
                    ) {
                        // Only this wrapped box is clickable, so the tap area is just the size of
                        // the button text, with no ripple.
                        Box(
                            modifier = Modifier
                                .wrapContentSize()
                                .noRippleClickable {
                                    onClick.invoke()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            TextBodyB1Size14(
                                text = buttonText ?: "",
                                color = AppTheme.colors.accent.tertiary.startColor,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The message type picks the dialog content and the action sent when it closes. A null message, or
 * a type with no branch, composes nothing.
 */
@Composable
fun showInfoMessage(
    message: InfoMessage<InfoMessageType>?,
    clickAction: (LoginAction) -> Unit
) {
    // remember has no key, so once set to false the flag stays false while this call stays in the
    // composition. A new message arriving at the same place is not shown until the flag is reset.
    var isHelloDialogShow by remember { mutableStateOf(true) }

    if (isHelloDialogShow) {
        // A null message gives a null messageType, which falls to the else branch.
        when (message?.messageType) {
            // Closing only hides the dialog; no LoginAction is sent, so the login state stays as
            // it is.
            InfoMessageType.SUBSCRIBER_CREATED -> {
                MobileForgotPasswordDialog(
                    isVisible = isHelloDialogShow,
                    dismissRequest = {
                        isHelloDialogShow = false
                    },
                    onClick = {
                        isHelloDialogShow = false
                    },
                    titleText = LocalAppLocalizator.current.translateStringRes(R.string.hello),
                    messageText = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_message,
                        message?.subscriber?.email ?: ""
                    )
                )
            }

            // Both the button and dismissal send SelectUswPasStateAction, so the user goes on to
            // the sign-in step whichever way the dialog is closed.
            InfoMessageType.PASSWORD_UPDATED -> {
                MobileForgotPasswordDialog(
                    isVisible = isHelloDialogShow,
                    dismissRequest = {
                        isHelloDialogShow = false
                        clickAction.invoke(LoginAction.SelectUswPasStateAction())
                    },
                    onClick = {
                        isHelloDialogShow = false
                        clickAction.invoke(LoginAction.SelectUswPasStateAction())
                    },
                    titleText = LocalAppLocalizator.current.translateStringRes(R.string.success),
                    messageText = LocalAppLocalizator.current.translateStringRes(R.string.password_changed_success),
                    buttonAlignment = Alignment.Center,
                    buttonText = LocalAppLocalizator.current.translateStringRes(R.string.sign_in)
                )
            }

            // Unlike the other branches, the verify-step action is sent before the flag is
            // cleared. In both cases the dialog is gone on the next recomposition.
            InfoMessageType.RESET_PASSWORD_BEGIN -> {
                MobileForgotPasswordDialog(
                    isVisible = isHelloDialogShow,
                    dismissRequest = {
                        clickAction.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SelectVerifyStateAction))
                        isHelloDialogShow = false
                    },
                    onClick = {
                        clickAction.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.SelectVerifyStateAction))
                        isHelloDialogShow = false
                    },
                    titleText = LocalAppLocalizator.current.translateStringRes(R.string.hello),
                    messageText = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_message,
                        message?.subscriber?.email ?: ""
                    )
                )
            }

            // MobileBasePopup is given only positiveClick; negativeClick is null, so only the
            // positive path clears the flag and sends SelectUswPasStateAction.
            InfoMessageType.SUBSCRIBER_VERIFIED -> {
                if (isHelloDialogShow) {
                    MobileBasePopup(
                        positiveClick = {
                            isHelloDialogShow = false
                            clickAction.invoke(LoginAction.SelectUswPasStateAction())
                        },
                        negativeClick = null,
                        title = LocalAppLocalizator.current.translateStringRes(R.string.success),
                        message = LocalAppLocalizator.current.translateStringRes(R.string.confirm_successful_message) +
                                LocalAppLocalizator.current.translateStringRes(R.string.sign_in_offer_message),
                        okRes = R.string.sign_in,
                        cancelRes = R.string.cancel,
                    )
                }
            }

            else -> {}
        }
    }
}
