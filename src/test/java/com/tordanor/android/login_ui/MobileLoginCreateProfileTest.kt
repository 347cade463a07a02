/*
 * Robolectric Compose tests of three mobile sign-in composables, each drawn through show, which
 * prepares the kit config and theme and provides the localizator. The profile test records what
 * the screen's submit callback receives. The block test swaps a state holder to put the credential
 * form under a block, then advances the main looper past it. The toast test advances the looper on
 * either side of the toast's block time and watches its hide callback.
 */
package com.tordanor.android.login_ui

import android.os.Looper.getMainLooper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginCreateProfileScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginCredentialUSPSW
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mobile sign-in's first profile: its name is sent only once it is long enough. The sign-in's lock-out: the form's
 * submit comes back when the block is over, and a toast given a block time counts it down and hides itself at its end.
 */
@RunWith(RobolectricTestRunner::class)
class MobileLoginCreateProfileTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Each test calls this once, before any node lookup: initKitConfig runs on the rule's activity
     * before setContent, and the compose rule accepts setContent only once per test.
     */
    private fun show(content: @Composable () -> Unit) {
        initKitConfig(compose.activity, isTvBox = false)
        compose.setContent {
            AppTheme {
                // The screens are given an AppLocalizator built on the activity's resources
                // through LocalAppLocalizator.
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources), content = content)
            }
        }
    }

    @Test
    fun aOneLetterNameIsRefusedAndATwoLetterNameIsSent() {
        // Holds every name the screen's first callback is given, so the test checks both the value
        // and that it was sent once.
        val sent = mutableListOf<String>()
        show { MobileLoginCreateProfileScreen({ sent += it }, {}) }
        // performTextReplacement replaces the whole field, so the name is exactly one letter here.
        compose.onNode(hasSetTextAction()).performTextReplacement("A")
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        // "Al " is three characters, but the list must hold "Al": the trailing space is expected
        // to be trimmed before the name is sent.
        compose.onNode(hasSetTextAction()).performTextReplacement("Al ")
        compose.onNodeWithText("Submit").assertIsEnabled().performClick()
        // runOnIdle waits until the click has been handled before the list is read.
        compose.runOnIdle { assertEquals(listOf("Al"), sent) }
    }

    @Test
    fun theSubmitComesBackOnceTheSpamBlockIsOver() {
        // Builds the credential form with the given block, or with none for null; the two trues
        // are passed as they stand.
        val form = { block: LoginStateErrorBlock? -> LoginDomainState.CredentialUsPsw(block, true, true) }
        val state = mutableStateOf(form(null))
        // The first callback clears the block by putting a block-free form into state, which
        // recomposes the screen.
        show { MobileLoginCredentialUSPSW(state.value, { state.value = form(null) }, {}, { _, _, _ -> }, {}) }
        // Both fields are filled first, so a disabled Submit below follows from the block and not
        // from empty input.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("viewer")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
        // Locked out for 2 s: at their end the spam-finished event brings the form back without an error.
        state.value = form(LoginStateErrorBlock("EC55", "Too many attempts", false, 2, null, System.currentTimeMillis(), null, null))
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        // The block's 2 s count from the current time; advancing the main looper 3 s, one past
        // that end, lets the countdown finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.onNodeWithText("Submit").assertIsEnabled()
    }

    @Test
    fun aToastWithABlockTimeCountsItDownAndHidesItselfAtItsEnd() {
        var hidden = false
        // spamTime 120_000 is read in milliseconds: 120 s.
        show { MobileErrorToast(true, LoginStateErrorBlock(null, "Too many attempts", false, null, null, null, null, null), {}, hideErrorToast = { hidden = true }, spamTime = 120_000) }
        // The first composition has to run so the toast's timer starts before the clock is
        // advanced.
        compose.waitForIdle()
        // 119 s is one short of 120 s, so hideErrorToast must not have been called yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(119))
        compose.runOnIdle { assertFalse(hidden) }
        // Two more seconds take the clock to 121 s, past the 120 s end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.runOnIdle { assertTrue(hidden) }
    }
}
