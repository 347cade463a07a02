/*
 * Checks the mobile card-size helpers against widths and ratios derived from the screen width in
 * dp. Phone or tablet is chosen by initialising the kit configuration, so each test sets it before
 * asking for a size.
 */
package com.tordanor.android.base_ui

import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.getBaseCardSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSizeInternal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileCardSizeHelperTest {

    /**
     * Phone means not a TV box; a tablet here is simply isTvBox = true.
     */
    private fun onPhone(phone: Boolean) = initKitConfig(ApplicationProvider.getApplicationContext(), isTvBox = !phone)

    @Test
    fun phoneBannerTakesMostOfTheWidthAtSixteenByNine() {
        onPhone(true)
        val size = getBaseCardSize(PosterSize.L, PosterOrientation.Horizontal, 375f, isPortrait = true)
        // On a 375 dp wide screen the large horizontal card is 273 dp wide.
        assertEquals(273f, size.width.value, 0.01f)
        // Its height is 273 × 0.5645 ≈ 154.11 dp.
        assertEquals(273f * 0.5645f, size.height.value, 0.01f)
    }

    @Test
    fun tabletPostersDependOnOrientation() {
        onPhone(false)
        val portrait = getBaseCardSize(PosterSize.S, PosterOrientation.Vertical, 800f, isPortrait = true)
        val landscape = getBaseCardSize(PosterSize.S, PosterOrientation.Vertical, 800f, isPortrait = false)
        // On an 800 dp screen, the small vertical poster is 138.08 dp wide in portrait and 117.12
        // dp in landscape.
        assertEquals((800f * 0.1726f).dp, portrait.width)
        assertEquals((800f * 0.1464f).dp, landscape.width)
        // Height is 1.5 times the width.
        assertEquals(1.5f, portrait.height / portrait.width, 0.001f)
    }

    @Test
    fun headlinePartnerProductIsTallerOnlyWhenHorizontal() {
        onPhone(true)
        val base = getBaseCardSize(PosterSize.M, PosterOrientation.Horizontal, 375f, true)
        // The headline flag is set for both partner-product cards. The horizontal one keeps the
        // base width and is 1.42 times taller. The vertical one equals the plain base size.
        val headline = getMobileCardSizeInternal(PosterSize.M, PosterOrientation.Horizontal, CustomContentType.PartnerProduct, true, 375f, true)
        val vertical = getMobileCardSizeInternal(PosterSize.M, PosterOrientation.Vertical, CustomContentType.PartnerProduct, true, 375f, true)
        assertEquals(base.width, headline.width)
        assertEquals(base.height.value * 1.42f, headline.height.value, 0.01f)
        assertEquals(getBaseCardSize(PosterSize.M, PosterOrientation.Vertical, 375f, true), vertical)
    }
}
