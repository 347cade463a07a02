package com.tordanor.android.base_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import coil.ImageLoader
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.stb.coil.loader
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsPosterTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aFilmNotBoughtOffersHowToWatchInsteadOfPlay() {
        initKitConfig(compose.activity, isTvBox = false)
        loader = ImageLoader(compose.activity)
        val film = Movie(7, "Film", free = false)
        var plays = 0
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    MobileBaseDetailsPosterComponent(
                        Modifier, true, false, {}, {}, film.isFavorite, isContentAvailable(film.free, film.purchaseInfo),
                        film.isBlockedByAcl, true, { plays++ }, film,
                    )
                }
            }
        }
        compose.onNodeWithText("Play").assertDoesNotExist()
        compose.onNodeWithText("How to watch").assertIsDisplayed().performClick()
        assertEquals(1, plays)
    }
}
