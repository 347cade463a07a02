/*
 * Drives the set-top-box sign-in screens under Robolectric in a landscape TV-sized configuration,
 * feeding them input the way the remote and the on-screen keyboard would. Every test calls show
 * first. It marks the kit config as a TV box and wraps the screen in the app theme, providing the
 * localizator and the one shared keyboard controller through composition locals. Tests then type
 * by writing straight into that controller inside runOnIdle and closing it. They check what the
 * screen hands back through callbacks, which are captured in local lists or flags.
 */
package com.tordanor.android.login_ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginByQrScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginForgotPasswordScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginPinCodeScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginSignInScreen
import co.appmastery.karostream.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The STB sign-in screens on the UI kit, driven as the remote and the on-screen keyboard drive them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class StbLoginScreensTest {
    /**
     * Launches an empty ComponentActivity for each test; show sets its content, and tests reach
     * the activity's resources through it.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * The same controller is provided to the screen and driven by the test, so what the test
     * writes into it is what the screen reads back.
     */
    private val keyboard = StbKeyboardController()

    private fun show(screen: @Composable () -> Unit) {
        // Runs before setContent so the TV-box kit config is already in place when the first
        // composition happens.
        initKitConfig(compose.activity, isTvBox = true)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources),
                    LocalStbKeyboardController provides keyboard, content = screen)
            }
        }
    }

    @Test
    fun pinTypedOnTheKeyboardIsSentBySignIn() {
        val sent = mutableListOf<String>()
        // The sign-in callback keeps only its second argument, so the list records each PIN the
        // screen submits.
        show { StbLoginPinCodeScreen({ _, pin -> sent += pin }, {}, null) }
        // Clicking the PIN field must open the on-screen keyboard, which the first assertion in
        // the idle block checks.
        compose.onNodeWithText("Enter PIN").performClick()
        compose.runOnIdle {
            assertTrue(keyboard.keyboardState.value.isVisible)
            // Writing the value and then toggling visibility mimics typing the PIN and closing the
            // keyboard; the field must then show 4321.
            keyboard.updateFieldData("4321", KeyboardFieldType.PinCode)
            keyboard.updateKeyboardVisibility()
        }
        compose.onNodeWithText("4321").assertExists()
        // "Sign in" matches more than one node; the second in tree order is the one whose click
        // must deliver the PIN.
        compose.onAllNodesWithText("Sign in")[1].performClick()
        compose.runOnIdle { assertEquals(listOf("4321"), sent) }
    }

    @Test
    fun tryAgainOnceTheLockOutIsOverBringsTheSignInFormBack() {
        show { StbLoginSignInScreen({ _, _, _ -> }, {}, LoginStateErrorBlock("EC55", "Too many attempts", false, 2, null, null, null, null), { true }, {}) }
        // Robolectric's paused main looper only runs delayed work when it is advanced, so idling
        // it for three seconds lets delays up to that length run before Try again is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val tryAgain = compose.activity.getString(R.string.try_again)
        // The OnClick semantics action is invoked directly rather than through an injected touch,
        // so the click does not depend on the node's on-screen bounds.
        compose.onNodeWithText(tryAgain).performSemanticsAction(SemanticsActions.OnClick)
        // No node left with the label means the error view has left the composition.
        compose.onAllNodesWithText(tryAgain).assertCountEquals(0)
    }

    @Test
    fun newPasswordIsSentOnceTheConfirmationMatches() {
        val sent = mutableListOf<LoginAction>()
        fun send(action: LoginAction) { sent += action }
        // The state is already at the password-change step, so the screen opens on the
        // new-password form.
        val step = ForgotPasswordState.ChangePassword("ada@example.org", null, "123456", null, 0L)
        show { StbLoginForgotPasswordScreen(::send, LoginDomainState.ForgotPassword(null, step, null)) }
        // A mismatched confirmation first: the click that follows must send nothing, which the
        // single-element list at the end proves.
        type("n3w", "n3x")
        compose.onNodeWithText("Verify and continue").performSemanticsAction(SemanticsActions.OnClick)
        type("n3w", "n3w")
        compose.onNodeWithText("Verify and continue").performSemanticsAction(SemanticsActions.OnClick)
        compose.runOnIdle { assertEquals(listOf(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction("n3w"))), sent) }
    }

    /** Types both passwords on the on-screen keyboard and closes it. */
    private fun type(password: String, confirmation: String) {
        // Both fields are filled, and the keyboard is opened on the confirmation field, in one
        // idle block. It is closed in the next block, after recomposition, and waitForIdle lets
        // the screen settle before the test clicks.
        compose.runOnIdle {
            keyboard.updateFieldData(password, KeyboardFieldType.Password)
            keyboard.updateFieldData(confirmation, KeyboardFieldType.ConfirmPassword)
            keyboard.setupAndShowKeyboard(KeyboardType.FULL, KeyboardFieldType.ConfirmPassword, 0, 0)
        }
        compose.runOnIdle { keyboard.updateKeyboardVisibility() }
        compose.waitForIdle()
    }

    @Test
    fun expiredQrCodeAsksForANewOneAndPinLeadsToThePinForm() {
        val refreshed = mutableListOf<Boolean>()
        var pinAsked = false
        // The test expects the screen to ask for a new code once, with false, as soon as it
        // composes with this expiry value.
        show { StbLoginByQrScreen({ pinAsked = true }, QRCodeDataDTO("id", "token", "2020-01-01T00:00:00Z"), null, { refreshed += it }, false, {}, {}) }
        // The PIN entry calls the first lambda, which sets pinAsked.
        compose.onNodeWithText("Enter PIN").performClick()
        compose.runOnIdle {
            assertEquals(listOf(false), refreshed)
            assertTrue(pinAsked)
        }
    }
}
