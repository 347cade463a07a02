package com.tordanor.android.login_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginCreateProfileScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mobile sign-in's first profile: its name is sent only once it is long enough. */
@RunWith(RobolectricTestRunner::class)
class MobileLoginCreateProfileTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aOneLetterNameIsRefusedAndATwoLetterNameIsSent() {
        val sent = mutableListOf<String>()
        initKitConfig(compose.activity, isTvBox = false)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    MobileLoginCreateProfileScreen({ sent += it }, {})
                }
            }
        }
        compose.onNode(hasSetTextAction()).performTextReplacement("A")
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("Al ")
        compose.onNodeWithText("Submit").assertIsEnabled().performClick()
        compose.runOnIdle { assertEquals(listOf("Al"), sent) }
    }
}
