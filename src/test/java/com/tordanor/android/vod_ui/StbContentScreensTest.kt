package com.tordanor.android.vod_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import org.robolectric.Shadows.shadowOf
import coil.ImageLoader
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsScreen
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.my_list_ui.stb.StbMyListScreen
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.vod_core.ContentHarness
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowsScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The STB films, series, live events and My List screens with their view models on the use cases
 * the app builds, against the server stand-in, moved through with the remote's keys.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class StbContentScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    init {
        // A background thread's failure is printed, as AppLaunchRunner does: Crashlytics' handler,
        // with no default one under it, would end the test JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught on ${thread.name}: ${e.stackTraceToString()}") }
        }
        // Firebase Sessions binds its service, which answers here with a messenger that takes its messages.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder)
    }

    private val harness = ContentHarness()
    private val dialogs = DialogManager()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val actionFilms = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Action", id = 10), CustomContentType.Vod, defaultVodStyle)

    @Before
    fun stbBox() {
        val context = app
        loader = ImageLoader(context)
        AppDictionaryProvider.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        })
        val stbColors = CurrentStbFlavorColor(context, null)
        val mobileColors = CurrentMobileFlavorColor(context, null)
        AppConfigProvider.initialize(answering(AppConfig::class.java, "isTvBox" to true, "getSystemProvider" to answering(SystemProvider::class.java, "getAccountSettingsLink" to CART),
            "getStbFlavourColor" to stbColors, "getFlavourColor" to mobileColors,
            "getInstanceUrl" to "", "isSessionValid" to true, "isMoviesEnable" to true, "isTvShowEnable" to true, "isLiveEventsEnable" to true))
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "translateById") (args[0] as android.content.res.Resources).getString(args[1] as Int) else null
        } as I18nEngine)
    }

    @After
    fun close() {
        harness.close()
    }

    private fun show(content: @Composable () -> Unit) = compose.setContent {
        AppTheme {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources), LocalDialogManager provides dialogs) { content() }
        }
    }

    private fun keys(keys: List<Key>) = keys.forEach { key ->
        compose.waitForIdle()
        compose.onRoot().performKeyInput { pressKey(key) }
    }

    // The films feature opens as the master brain sets it up; its screen starts its view model.
    private fun films(state: GlobalMoviesModelState, movie: Movie?): StbMoviesViewModel {
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.MOVIE_MAIN,
                MovieAction.UpdateModelState(state, movie, NavigationItems.HOME), false))
        }
        return StbMoviesViewModel(harness.movies).also { viewModel ->
            show { StbMoviesScreen(viewModel) {} }
            compose.activity.lifecycle.addObserver(viewModel)
        }
    }

    private fun film(id: Int) = runBlocking { harness.vodRepository.getMovieSingleItem(id)!! }

    // The Action films, as a category's list opens them; Right and OK open the second one's details.
    private fun steelHorizonFromTheList(): StbMoviesViewModel {
        val viewModel = films(GlobalMoviesModelState.List(actionFilms, "Action", ""), null)
        awaitValue { viewModel.uiState.value as? MovieListUiState.Content }
        // The grid's first film takes the focus once it is shown; the first grid the app shows
        // leaves it to the first key instead.
        if (runCatching { compose.waitUntil(5_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() } }.isFailure) keys(listOf(Key.DirectionRight))
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        keys(listOf(Key.DirectionRight, Key.DirectionCenter))
        return viewModel
    }

    @Test
    fun aCategoryListsItsFilmsAndOkOnTheSecondOpensItsDetails() {
        val viewModel = steelHorizonFromTheList()

        assertEquals("Steel Horizon", awaitValue { (viewModel.uiState.value as? MoviePreviewUiState.Content)?.selectedItem }.name)
    }

    @Test
    fun aCategorysRowsShowItsSubcategorysFilmsAndOkOpensTheFocusedOnesDetails() {
        // A film's card draws its name only in place of a missing picture.
        harness.server.picturesServed = false
        val films = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Films", id = 1, subCategories = listOf(MovieCategory(name = "Action", id = 10))), CustomContentType.Vod, defaultVodStyle)
        val viewModel = films(GlobalMoviesModelState.CategoryContent(films), null)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Night Runner", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // OK again until it lands (a press may be lost while the rows settle).
        for (attempt in 1..5) {
            keys(listOf(Key.DirectionCenter))
            if (runCatching { compose.waitUntil(3_000) { viewModel.uiState.value is MoviePreviewUiState } }.isSuccess) break
        }

        // The details open in the type of the Action row.
        assertEquals(10, awaitValue { (viewModel.uiState.value as? MoviePreviewUiState.Content)?.state?.type }.typeId)
    }

    @Test
    fun aFilmIsAddedToMyListFromItsDetailsAndRemoved() {
        films(GlobalMoviesModelState.Preview(actionFilms, "Action", ""), film(202))
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("+ My List")).fetchSemanticsNodes().isNotEmpty() }

        // Play, trailer, My List.
        keys(listOf(Key.DirectionRight, Key.DirectionRight, Key.DirectionCenter))
        awaitValue { harness.movies.model.selectedMovie?.takeIf { it.isFavorite } }
        keys(listOf(Key.DirectionCenter))
        awaitValue { harness.movies.model.selectedMovie?.takeIf { !it.isFavorite } }
    }

    @Test
    fun howToWatchOnAnUnpaidFilmsDetailsOffersItsPaymentQrCode() {
        // Steel Horizon is not paid for: its details offer How to watch in place of Play.
        films(GlobalMoviesModelState.Preview(actionFilms, "Action", ""), film(204))
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("How to watch")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // OK again until the server's answer brings the offer (a press may be lost while the details settle).
        for (attempt in 1..10) {
            keys(listOf(Key.DirectionCenter))
            if (runCatching { compose.waitUntil(3_000) { dialogs.dialogDto.value != null } }.isSuccess) break
        }

        assertEquals("Steel Horizon", dialogs.dialogDto.value?.name)
        // The offer draws the QR code of the web-cart link.
        compose.waitUntil(60_000) { compose.onAllNodes(hasContentDescription(CART, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aSeriesOpenedOnItsDetailsShowsItsFirstSeasonsEpisodeCardsAndOkPlaysTheFirst() {
        harness.openSeriesDetails()
        val viewModel = StbTvShowViewModel(harness.tvShows)
        show { StbTvShowsScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)

        // The episode cards carry their number in the season.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("S1:E1")).fetchSemanticsNodes().isNotEmpty() }
        // The first card takes the focus once it is shown.
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        keys(listOf(Key.DirectionCenter))

        assertEquals("Low Tide", awaitValue { (viewModel.uiState.value as? TvShowPlayerUiState.Content)?.selectedEpisode }.name)
    }

    @Test
    fun okOnASeriesSecondSeasonShowsItsEpisodeCards() {
        // An episode's card draws its name only in place of a missing picture.
        harness.server.picturesServed = false
        harness.openSeriesDetails()
        val viewModel = StbTvShowViewModel(harness.tvShows)
        show { StbTvShowsScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("S1:E1")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(60_000) { compose.onAllNodes(hasAnyChild(hasText("Season 2"))).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasAnyChild(hasText("Season 2")) and hasClickAction()).performClick()

        compose.waitUntil(60_000) { compose.onAllNodes(hasText("S2:E1")).fetchSemanticsNodes().isNotEmpty() }
        // The cards name the second season's episodes, not the first one's.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Return")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, compose.onAllNodes(hasText("Low Tide")).fetchSemanticsNodes().size)
    }

    @Test
    fun myListShowsASavedFilmAndOkOpensItInTheFilms() {
        // A film's card draws its name only in place of a missing picture.
        harness.server.picturesServed = false
        val harbourLights = film(202)
        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, true))
        awaitValue { harbourLights.isFavorite.takeIf { it } }
        val viewModel = StbMyListViewModel(harness.myList)
        show { StbMyListScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Harbour Lights", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // OK again until the film opens (a press may be lost while the rows take their focus).
        for (attempt in 1..10) {
            keys(listOf(Key.DirectionCenter))
            if (runCatching { compose.waitUntil(3_000) { harness.movies.model.selectedMovie?.id == 202 } }.isSuccess) break
        }

        awaitValue { harness.movies.model.selectedMovie?.takeIf { it.id == 202 } }
    }

    @Test
    fun okOnAnEventOfTheListOpensItsPreview() {
        val state = LiveEventsState.List(generateEventSource(LiveEventStatus.LIVE))
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.LIVE_EVENTS_MAIN, state.navItem, NavigationItems.LIVE_EVENTS_MAIN,
                LiveEventsAction.UpdateModelAction(null, state, NavigationItems.LIVE_EVENTS_MAIN), false))
        }
        val viewModel = StbLiveEventsViewModel(harness.liveEvents)
        show { StbLiveEventsScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)
        val first = awaitValue { (viewModel.uiState.value as? StbLiveEventsListUiState.Content)?.pagingSourceItems?.dataList?.firstOrNull() as? LiveEvent }
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // OK again until the preview opens (a press may be lost while the grid takes its focus).
        for (attempt in 1..10) {
            keys(listOf(Key.DirectionCenter))
            // The press has landed once the list holds the chosen event or the preview is on its way.
            val landed = { viewModel.uiState.value.let { it !is StbLiveEventsListUiState.Content || it.selectedItem != null } }
            if (runCatching { compose.waitUntil(3_000) { landed() } }.isSuccess) break
        }

        assertEquals(first.id, awaitValue { (viewModel.uiState.value as? StbLiveEventsPreviewUiState.Content)?.selectedItem }.id)
    }

    @Test
    fun anUpcomingEventsCardShowsItsNameAndItsPreviewOffersNoPlayBeforeItStarts() {
        val state = LiveEventsState.List(generateEventSource(LiveEventStatus.SOON))
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.LIVE_EVENTS_MAIN, state.navItem, NavigationItems.LIVE_EVENTS_MAIN,
                LiveEventsAction.UpdateModelAction(null, state, NavigationItems.LIVE_EVENTS_MAIN), false))
        }
        val viewModel = StbLiveEventsViewModel(harness.liveEvents)
        show { StbLiveEventsScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Jazz Night")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // OK again until the preview opens (a press may be lost while the grid takes its focus).
        for (attempt in 1..10) {
            keys(listOf(Key.DirectionCenter))
            if (runCatching { compose.waitUntil(3_000) { viewModel.uiState.value is StbLiveEventsPreviewUiState.Content } }.isSuccess) break
        }

        assertEquals("Jazz Night", awaitValue { (viewModel.uiState.value as? StbLiveEventsPreviewUiState.Content)?.selectedItem }.name)
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodes(hasText("Play")).fetchSemanticsNodes().size)
    }

    @Test
    fun anEventOnAirIsWatchedFromItsPreview() {
        harness.openLiveEventPreview()
        val viewModel = StbLiveEventsViewModel(harness.liveEvents)
        // The screen is taken down once OK is pressed: the player it would open needs the app's media engine.
        val screenShown = mutableStateOf(true)
        show { if (screenShown.value) StbLiveEventsScreen(viewModel) {} }
        compose.activity.lifecycle.addObserver(viewModel)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Play")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(60_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        compose.runOnUiThread { screenShown.value = false }

        assertEquals(401, awaitValue { (viewModel.uiState.value as? StbLiveEventsPlayerUiState.Content)?.selectedItem }.id)
    }

    private companion object {
        const val CART = "https://shop.example/cart"
    }

    /** An instance of the interface answering the named methods with the given values, and a zero value otherwise. */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            val answer = answers.toMap()
            when {
                answer.containsKey(method.name) -> answer[method.name]
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == Float::class.javaPrimitiveType -> 0f
                else -> null
            }
        })
}
