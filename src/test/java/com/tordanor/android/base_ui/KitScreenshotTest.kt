/*
 * Renders groups of shared UI components in a Robolectric activity and checks the result by pixel
 * colour. Each test first initialises the kit configuration for a phone or a TV box, then sets
 * Compose content inside AppTheme and calls shot. shot waits for the UI to settle, draws the
 * window into a bitmap and saves it as a PNG under target/screenshots. The assertions then either
 * look for an exact ARGB value anywhere in the bitmap, or compare two pixels sampled at positions
 * computed from the layout's dp sizes.
 */
package com.tordanor.android.base_ui

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import coil.ImageLoader
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileCardProgressIndicator
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbLiveIndicator
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsControlsDot
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * NATIVE graphics mode makes View.draw paint real pixels into the bitmap, which the colour checks
 * depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KitScreenshotTest {
    /**
     * The rule launches the ComponentActivity whose window each test draws.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * These purchase states feed the payment badges: one bought with no expiry, one rented with an
     * expiry date string.
     */
    private val bought = PurchaseInfo(PurchaseType.BOUGHT, null, 0, 0)
    private val rented = PurchaseInfo(PurchaseType.RENTED, "2030-01-01", 0, 0)

    /**
     * Waits for idle so pending recomposition and layout are done, then draws the decor view into
     * a bitmap of the same size. It writes the bitmap as a PNG at quality 100 and returns it for
     * the pixel checks.
     */
    private fun shot(name: String): Bitmap {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the parent folders are created first
        // so opening the stream does not fail.
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return bitmap
    }

    /**
     * Scans every pixel row by row and stops at the first exact ARGB match. There is no tolerance,
     * so an anti-aliased edge counts only where a pixel hits the colour exactly.
     */
    private fun Bitmap.has(argb: Int): Boolean {
        for (y in 0 until height) for (x in 0 until width) if (getPixel(x, y) == argb) return true
        return false
    }

    @Test
    fun mobileTextButtonsBadgesAndProgress() {
        // Phone configuration, with the flavour palettes, before any mobile component is composed.
        initKitConfig(compose.activity, isTvBox = false)
        // The shared image loader is set before the content is composed.
        loader = ImageLoader(compose.activity)
        compose.setContent {
            AppTheme {
                Column(
                    modifier = Modifier.fillMaxSize().background(appColors.background.constantDark).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    TextTitle1B24Bold(text = "Films")
                    TextBodyB1Size16(text = "Continue watching", color = appColors.textAndIcons.secondary, fontWeight = FontWeight.Normal)
                    BaseMobileButton(modifier = Modifier.fillMaxWidth().height(48.dp), text = "Play", onClick = {})
                    BaseMobileButton(modifier = Modifier.fillMaxWidth().height(48.dp), text = "Unavailable", onClick = {}, isEnabled = false)
                    // Four badges side by side: bought, rented, not bought, and free.
                    Row {
                        MobilePaymentState(purchaseInfo = bought, isFree = false)
                        MobilePaymentState(purchaseInfo = rented, isFree = false)
                        MobilePaymentState(purchaseInfo = null, isFree = false)
                        MobilePaymentState(purchaseInfo = null, isFree = true)
                    }
                    MobileCardProgressIndicator(length = "01:00:00", position = 1_800_000L, episodeAndSeason = "S1:E2")
                }
            }
        }
        val bitmap = shot("kit-mobile")
        // Bought and rented content get the palette's green and yellow badges.
        assertTrue(bitmap.has(0xFF43A047.toInt()))
        assertTrue(bitmap.has(0xFFFFBF59.toInt()))
        // Plain white must appear somewhere in the picture.
        assertTrue(bitmap.has(Color.White.toArgb()))
    }

    @Test
    fun settingsControlsDotIsDrawnInThePalettesRed() {
        initKitConfig(compose.activity, isTvBox = false)
        // The red is captured inside AppTheme during composition, so it is the value the theme
        // provides. It is read only after shot has waited for idle.
        var red = Color.Unspecified
        compose.setContent {
            AppTheme {
                red = appColors.additional.red
                Box(Modifier.fillMaxSize().background(appColors.background.constantDark)) { MobileSettingsControlsDot() }
            }
        }
        // The dot alone on the dark background must produce that exact red.
        assertTrue(shot("settings-dot").has(red.toArgb()))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun stbButtonsFocusAndLiveIndicator() {
        // TV-box configuration comes first, so the STB components get the STB palette.
        initKitConfig(compose.activity, isTvBox = true)
        // A TV box is driven by the remote: the window leaves touch mode, so buttons can take the focus.
        compose.runOnUiThread {
            // Reflection reaches the window's ViewRootImpl and calls ensureTouchMode(false). Both
            // calls run on the UI thread.
            val viewRoot = ReflectionHelpers.callInstanceMethod<Any>(compose.activity.window.decorView, "getViewRootImpl")
            ReflectionHelpers.callInstanceMethod<Any>(viewRoot, "ensureTouchMode", ReflectionHelpers.ClassParameter.from(java.lang.Boolean.TYPE, false))
        }
        compose.setContent {
            AppTheme {
                // AppLocalizator built on the activity's resources turns the R.string ids the
                // buttons take into text.
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    Column(
                        modifier = Modifier.fillMaxSize().provideDefaultBg().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        StbTextTitle1Bold(text = "Live TV")
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            // Each button gets its own FocusRequester. The second button below is
                            // disabled.
                            StbCommonButton(text = R.string.ok, width = 200.dp, focusRequester = FocusRequester(), onClick = {})
                            StbCommonButton(text = R.string.loading, width = 200.dp, focusRequester = FocusRequester(), onClick = {}, enabled = false)
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            StbLiveIndicator(circleColor = appColors.additional.red3, textColor = appColors.textAndIcons.primary, isCaptionStyle = false)
                            StbPaymentState(purchaseInfo = bought, isFree = false)
                            StbPaymentState(purchaseInfo = null, isFree = false)
                        }
                        StbCardProgressIndicatorNew(modifier = Modifier.width(300.dp), progressPxLocal = 150_000L, ttl = "00:10:00")
                    }
                }
            }
        }
        // Focus is moved to the OK button before the shot, so the two buttons differ in focus
        // state.
        compose.onNodeWithText("OK").requestFocus()
        val bitmap = shot("kit-stb")
        val density = compose.activity.resources.displayMetrics.density
        // Vertical sample point: 24 + 36 + 8 + 16 + 36 = 120 dp, converted to px by the density,
        // for example 240 px at density 2.
        val y = ((24 + 36 + 8 + 16 + 36) * density).toInt()
        // 24 dp of padding plus 20 dp, a point inside the focused OK button.
        val focused = bitmap.getPixel(((24 + 20) * density).toInt(), y)
        // 24 padding + 200 button + 24 spacing + 20 = 268 dp, the same offset inside the disabled
        // button.
        val unfocused = bitmap.getPixel(((24 + 200 + 24 + 20) * density).toInt(), y)
        // The button holding the focus takes the accent; the disabled one keeps the veil.
        assertNotEquals(unfocused, focused)
        // That exact ARGB value must appear somewhere in the picture.
        assertTrue(bitmap.has(0xFFFF3B30.toInt()))
    }
}
