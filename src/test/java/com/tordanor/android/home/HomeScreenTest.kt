/*
 * Tests the home screen at three levels: the view model's paged row source, the use case's
 * reaction to a selected banner, and the mobile composables rendered under Robolectric. openHome
 * routes HOME to the real use case and the films feature to a recorder, starts the view model and
 * waits for the first page of rows. Global providers such as app config, translations, the
 * dictionary and the image loader are set inside the tests that need them, before setContent.
 */
package com.tordanor.android.home

import android.content.res.Resources
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import java.lang.reflect.Proxy
import androidx.compose.ui.test.onAllNodesWithText
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.getRowPagingDirect
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenVerticalRows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenComponent
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home screen through its view model and use cases (built as EpgUseCase_Factory builds them)
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * The compose rule hosts the composables in a ComponentActivity, whose resources the tests
     * pass to AppLocalizator.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * The stack's extra answers give getFlavourColor a real flavour colour for the app context and
     * make isPhone true.
     */
    private val stack = HomeServerStack(mapOf("getFlavourColor" to CurrentMobileFlavorColor(ApplicationProvider.getApplicationContext(), null), "isPhone" to true))
    private val repository = stack.mainScreenRepository()
    /**
     * With factory index 3 the cast expects the home use case; its SystemProvider comes from
     * stack.answering.
     */
    private val useCase = EpgUseCase_Factory(Provider { repository }, Provider { stack.answering(SystemProvider::class.java) }, Provider { stack.masterBrain }, 3).get() as MainScreenUseCase
    /**
     * The movies and series use cases come from the same factory with indexes 7 and 8, both built
     * on the repository's vodRepository.
     */
    private val viewModel = MainScreenViewModel(
        useCase,
        TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper),
        EpgUseCase_Factory(Provider { repository.vodRepository }, Provider { stack.masterBrain }, Provider { stack.mediaObjectHelper }, 7).get() as MoviesUseCase,
        EpgUseCase_Factory(Provider { repository.vodRepository }, Provider { stack.masterBrain }, Provider { stack.mediaObjectHelper }, 8).get() as TvShowUseCase,
    )
    /**
     * Brain events that reach the films feature, polled by the banner test.
     */
    private val filmsFeatureEvents = CopyOnWriteArrayList<Event>()

    @After
    fun close() = stack.close()

    private fun openHome(): MainScreenUiStateMain.Content {
        // The films feature's global item is routed to a recorder that ignores actions and keeps
        // brain events.
        stack.route(NavigationItems.HOME to useCase, getFeatureGlobalItem(NavigationItems.MOVIE_MAIN) to object : BaseUseCase {
            override fun onAction(action: Action) {}

            override suspend fun onBrainEvent(event: Event) {
                filmsFeatureEvents.add(event)
            }
        })
        viewModel.onCreateLogic()
        // The wait ends once the content holds at least one row.
        return stack.await { (viewModel.uiState.value as? MainScreenUiStateMain.Content)?.takeIf { it.source.getDataList().isNotEmpty() } }
    }

    @Test
    fun theRowsComeInPagesUnderTheBanners() {
        val rows = openHome().source

        // A page is five of the server's rows; the banners lead the first.
        assertEquals(listOf(defaultBannerType.typeId, 1, 2, 3, 4, 5), rows.getDataList().filterNotNull().map { it.id })
        // The banner row has an empty name; the others carry the server's titles.
        assertEquals(listOf("", "Events", "Live Channels You May Like", "Last Added Movies", "Last Added Series", "Continue Watching"),
            rows.getDataList().filterNotNull().map { it.name })
        assertEquals(listOf("Night Runner", "Harbour Lights"), rows.getDataList()[0]!!.items.map { (it as BannersContentEntity).name })
        assertEquals(listOf("Daily News", "Arena Sport", "Toon Time", "Info 24", "Premium Cinema"), rows.getDataList()[2]!!.items.map { (it as ChannelItem).name })

        // The mobile list asks for each row it composes; the second page goes under the first, the
        // banner row shifting no row of the first page.
        rows.getDataList().indices.forEach(rows::loadPageIfNeed)
        // Nine rows means the banner row plus two pages of server rows; takeIf keeps waiting until
        // the second page arrives.
        val all = stack.await { rows.getDataList().filterNotNull().takeIf { it.size == 9 } }

        assertEquals(listOf(defaultBannerType.typeId, 1, 2, 3, 4, 5, 6, 7, 8), all.map { it.id })
        // The second page supplies ids 6 to 8.
        assertEquals(listOf("Movies Extras", "Favorite Live Channels", "Partner Products"), all.takeLast(3).map { it.name })
    }

    @Test
    fun withoutTheServersRowsTheAppsBuiltInRowsLoadFromTheirResources() {
        // Of the boolean flags set here, only isRowCustomEnable is false, and the test's name ties
        // that flag to the built-in rows.
        AppConfigProvider.initialize(stack.answering(AppConfig::class.java, "getInstanceUrl" to "", "isSessionValid" to true, "isRowCustomEnable" to false,
            "isMoviesEnable" to true, "isTvShowEnable" to true, "isTvEnable" to true, "isLiveEventsEnable" to true, "isPartnersProgramEnabled" to true,
            "isVersionMore2" to true, "isRecommendedRowsEnable" to true, "isVersionEnableForSingleFeatured" to true, "isPhone" to true))
        val rows = openHome().source
        // Asking for every row index loads the later pages as well.
        rows.getDataList().indices.forEach(rows::loadPageIfNeed)

        // Each row the stand-in has content for: recommended films, events, recommended channels, partners, recently updated
        // series, the three bundle rows, the last added films and series (favourites and continue watching are empty yet).
        val loaded = listOf(-104, -105, -110, -111, -112, -114, -115, -116, -120, -121)
        // The built-in rows have negative ids; containsAll ignores order and extra rows, so the
        // wait ends as soon as all ten are present.
        stack.await { rows.getDataList().filterNotNull().map { it.id }.takeIf { it.containsAll(loaded) } }
    }

    @Test
    fun aBannerOpensItsFilmInTheFilmsFeature() {
        // Row 0 is the banner row, as the first test shows.
        val bannerRow = openHome().source.getDataList()[0]!!
        val banner = bannerRow.items.first() as BannersContentEntity
        // The cast fails if the first banner's content is not a film.
        val film = banner.content as Movie
        // What the banner's play button builds (formMoviePlayAction): the film's player, back to home.
        val play = MovieAction.UpdateModelState(
            MoviesModel.GlobalMoviesModelState.Player((bannerRow.type as CustomSourceType.CustomBannerType).copy(bannerItem = banner), "", ""),
            film, NavigationItems.HOME,
        )

        // What the mobile home hands its use case for a clicked item (MainScreenActionFactory).
        viewModel.mainScreenUseCase.onAction(MainScreenAction.SelectAction(bannerRow.type, banner, play, NavigationItems.MOVIE_MAIN))
        // The first NavigateEvent on the core side belongs to the banner selection.
        val navigation = stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().firstOrNull() }
        val setup = stack.await { filmsFeatureEvents.filterIsInstance<BrainEvent.PreNavigationSetupEvent>().firstOrNull() }

        // The navigation goes from HOME to the films feature's global item, with false and then
        // true as its flags.
        assertEquals(BrainEvent.NavigateEvent(NavigationItems.HOME, NavigationItems.MOVIE_MAIN, getFeatureGlobalItem(NavigationItems.MOVIE_MAIN), false, true), navigation)
        assertEquals(play, setup.action)
        // Back home, the rows open on the banner again.
        assertEquals(bannerRow.type, useCase.model.selectedType)
        // The use case keeps both the selected row type and the selected banner.
        assertEquals(banner, useCase.model.selectedItem)
    }

    @Test
    fun theMobileHomeDrawsItsRowsUnderTheBanners() {
        // The home is opened first so that the view model already has content when it is composed.
        openHome()
        // What the application sets up at start: the translations and the dictionary (keys stand for themselves).
        I18nEngineProvider.initialize(stack.answering(I18nEngine::class.java))
        // The dictionary returns each key unchanged, so the text shown is the key itself.
        AppDictionaryProvider.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        })
        // The global image loader is set before composition, with the activity as its context.
        loader = ImageLoader(compose.activity)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    // The trailing lambda is left empty, since the test only checks which text
                    // exists.
                    MobileMainScreenComponent(viewModel) {}
                }
            }
        }

        // Both row titles come from the server's first page, so finding them shows the rows were
        // drawn under the banners.
        compose.onNodeWithText("Events").assertExists()
        compose.onNodeWithText("Live Channels You May Like").assertExists()
    }

    @Test
    fun onMobileTheSeeAllOfARowOpensItsList() {
        // Row 1 is the events row.
        val events = openHome().source.getDataList()[1]!!
        // The stand-in's rows fit on one page; a longer one ends with the see-all entry the data layer appends (validateSeeAllItem).
        val row = events.copy(items = events.items + LiveEventsSeeAll(events.id, events.name, events.items.size + 1))
        val engine = PagingEngine<RowWrapper>(DefaultPagingOptions(), 1)
        // Every page request is answered with a success wrapper that holds only the events row
        // with its see-all entry.
        engine.getRowPagingDirect(PagingRequestType.Default, { page, _, _, _ -> SuccessPagingWrapper(true, true, listOf(row), page, 1) }, null,
            RowWrapper::class.java, isTvMode = true, scope = CoroutineScope(Dispatchers.IO), isReturnFirstAndSecondDataPage = true, type = SourceDataType.DefaultType)
        val actions = CopyOnWriteArrayList<Action>()
        // Translations read straight from the string resources.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "translateById") (args[0] as Resources).getString(args[1] as Int) else null
        } as I18nEngine)
        loader = ImageLoader(compose.activity)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    // The rows come straight from the single paging source the engine stored, with
                    // no view model involved; each action the composable sends is added to the
                    // actions list.
                    MobileMainScreenVerticalRows(MainScreenUiStateMain.Content(emptyList(), null, null, engine.pagingObjectsStorage.values.single() as RowsPagingSource), { actions += it }, false)
                }
            }
        }
        // Waits up to 30 seconds for the See All text, because the page loads on the IO scope.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("See All").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("See All").performClick()
        // Clicking sends exactly one action, a row selection.
        val select = actions.single() as MainScreenAction.SelectAction

        assertEquals(NavigationItems.LIVE_EVENTS_LIST, select.to)
        // The selection asks the live events feature to show the list for the events row's type,
        // with HOME as the origin.
        assertEquals(LiveEventsAction.UpdateModelAction(null, LiveEventsState.List(events.type), NavigationItems.HOME, false), select.action)
    }
}
