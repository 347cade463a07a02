/*
 * Drives the set-top-box home, live TV and catch-up screens end to end on a 960 by 540 landscape
 * configuration. Each test builds a view model over use cases wired to HomeServerStack's
 * repositories, routes the screen's navigation item to its use case, starts the view model with
 * onCreateLogic and waits through stack.await until the first loaded state is present. Only then
 * does show draw the screen, once per test. Keys go to the compose root through press, and
 * outcomes are read back from the view model's state, the stack's core events or a DialogManager.
 * The shared screenShown flag lets a test drop the screen from composition just after the key that
 * opens a player.
 */
package com.tordanor.android.home

import android.content.Context
import android.content.res.Resources
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupScreen
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.StbTvScreen
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The STB screens of home, live TV and catch-up with their view models and use cases (built as
 * EpgUseCase_Factory builds them) against the server stand-in, driven with the remote's keys.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
@OptIn(ExperimentalTestApi::class)
class StbScreensTest {
    /**
     * The rule launches an empty ComponentActivity for each test; its activity provides the
     * resources, window and back dispatcher that show and the home test use.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Every test here uses this stack except the grid one, which builds its own with
     * isEnableNewTvMain added; the After method closes only this one. The map pairs names with
     * values for the stack's configuration, here marking the device a TV box and giving both
     * flavour colour objects built on the application context.
     */
    private val stack = HomeServerStack(mapOf("isTvBox" to true, "getFlavourColor" to CurrentMobileFlavorColor(context, null),
        "getStbFlavourColor" to CurrentStbFlavorColor(context, null)))
    /**
     * This is Compose state rather than a plain Boolean, so setting it to false on the UI thread
     * recomposes the content without the screen.
     */
    private val screenShown = mutableStateOf(true)

    @After
    fun close() = stack.close()

    /** The screen as the STB frame shows it: the app's theme and translations, the remote's focus. */
    private fun show(screen: @Composable () -> Unit) {
        // Translations read straight from the string resources.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "translateById") (args[0] as Resources).getString(args[1] as Int) else null
        } as I18nEngine)
        // Dictionary lookups return the key itself, so any text that comes through AppDictionary
        // is drawn as its key rather than a translation.
        AppDictionaryProvider.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        })
        // The shared Coil loader is replaced with one tied to this test's activity before anything
        // is composed.
        loader = ImageLoader(compose.activity)
        // A TV box is driven by the remote: the window leaves touch mode, so the cards can take the focus.
        compose.runOnUiThread {
            // getViewRootImpl is not public API, so ReflectionHelpers calls it on the decor view;
            // this call and the next run on the UI thread, where view root state belongs.
            val viewRoot = ReflectionHelpers.callInstanceMethod<Any>(compose.activity.window.decorView, "getViewRootImpl")
            // The parameter type must be the primitive boolean class: reflection looks the method
            // up by its exact signature, and the boxed Boolean class would not match it.
            ReflectionHelpers.callInstanceMethod<Any>(viewRoot, "ensureTouchMode", ReflectionHelpers.ClassParameter.from(java.lang.Boolean.TYPE, false))
        }
        // Content can be set only once per test, which is why every test loads its data first and
        // calls show a single time.
        compose.setContent {
            AppTheme {
                // screenShown is read inside the composition, so press can remove the screen; the
                // localizator reads the activity's resources, which carry the class's screen
                // qualifiers.
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) { if (screenShown.value) screen() }
            }
        }
        // waitForIdle returns once the first frame and its initial focus have settled, so the
        // first key acts on a drawn screen.
        compose.waitForIdle()
    }

    /**
     * The check passes when at least one node of the merged tree has exactly this text; duplicates
     * are fine, as when a title shows on a card and also in the preview.
     */
    private fun shown(text: String) = assertTrue(compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty())

    /**
     * Presses the keys; with leave, the screen is left as the last key goes: the player it opens
     * would play the server's stream, which the stand-in does not host (no media is decoded here).
     */
    private fun press(keys: List<Key>, leave: Boolean = false) = keys.forEachIndexed { index, key ->
        compose.onRoot().performKeyInput { pressKey(key) }
        // The flag is flipped on the UI thread before waiting, so the recomposition that removes
        // the screen settles together with the effects of the last key.
        if (leave && index == keys.lastIndex) compose.runOnUiThread { screenShown.value = false }
        // Each key settles before the next one, so a focus move is complete before any key that
        // depends on it.
        compose.waitForIdle()
    }

    @Test
    fun homeOkOnTheFirstBannerOpensItsFeatureDownPagesTheRowsAndBackAsksBeforeLeaving() {
        // openHome returns only after the rows' paging source holds data, so the banners and rows
        // exist when the screen is drawn.
        val (viewModel, rows) = openHome()
        var left = false
        // The lambda is the screen's exit callback; left records that it ran.
        show { StbMainScreen(viewModel) { left = true } }

        // The focus starts on the first banner; Right reaches the second (the banners have their size), its film in the preview.
        press(listOf(Key.DirectionRight))
        // The second banner's film title in the preview proves the focus moved off the first
        // banner.
        shown("Harbour Lights")
        press(listOf(Key.DirectionCenter))
        // The lookup yields null until the core has received a NavigateEvent, so the wait ends on
        // the first navigation the OK produced.
        val navigation = stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().firstOrNull() }
        // A banner opens its film's details.
        assertEquals(NavigationItems.MOVIE_PREVIEW, navigation.to)

        // Down through the rows: the last of the first page brings the second.
        assertEquals(6, rows.getDataList().size)
        press(List(6) { Key.DirectionDown })
        stack.await { rows.getDataList().takeIf { it.size == 9 } }

        // Back goes through the activity's dispatcher on the UI thread; the screen answers with an
        // exit prompt instead of leaving.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        shown("Exit")
        // OK confirms the prompt and runs the exit callback, so left turns true.
        press(listOf(Key.DirectionCenter))
        assertTrue(left)
    }

    @Test
    fun homePartnerProductOkOpensItsProductsAndOkOnOneShowsItsOffer() {
        val (viewModel, _) = openHome()
        // The account's web cart, where the offer's QR code leads.
        val config = AppConfigProvider.config
        // Every AppConfig call other than getSystemProvider is passed to the config installed
        // before. args.orEmpty() is needed because a proxy receives null arguments for methods
        // without parameters. getSystemProvider answers with an object whose
        // getAccountSettingsLink gives the cart link.
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            if (method.name == "getSystemProvider") stack.answering(SystemProvider::class.java, "getAccountSettingsLink" to "https://shop.example/cart")
            else method.invoke(config, *args.orEmpty())
        } as AppConfig)
        // The test provides its own DialogManager so the dialog on screen can be read from
        // dialogDto.
        val dialogs = DialogManager()
        show { CompositionLocalProvider(LocalDialogManager provides dialogs) { StbMainScreen(viewModel) {} } }

        // Down to the partner row, the last one (the next page comes as the focus nears it): its
        // first product's name shows in the preview once it has the focus.
        repeat(20) { if (compose.onAllNodesWithText("Cinema Plus").fetchSemanticsNodes().isEmpty()) press(listOf(Key.DirectionDown)) }
        // The loop above presses Down at most twenty times and stops as soon as the product's name
        // is drawn, so the exact row count need not be known.
        shown("Cinema Plus")
        press(listOf(Key.DirectionCenter))
        // OK on a partner product switches the whole view model state to PartnerProductDetails,
        // which lists the partner's products.
        val details = stack.await { viewModel.uiState.value as? MainScreenUiStateMain.PartnerProductDetails }
        assertEquals(listOf("Cinema Plus", "Kids World"), details.partnersProductList!!.map { it.name })

        // OK on the first product (it takes the focus as it is drawn) opens its offer.
        val offer = stack.await { dialogs.dialogDto.value ?: null.also { press(listOf(Key.DirectionCenter)) } }
        // The wait above presses OK again while the dialog is absent, since the first press can
        // land before the drawn product has the focus; null.also keeps the lookup null so the wait
        // goes on.
        assertEquals("partner-601", (offer as PartnersProductDialogDto).externalId)
        shown("How to watch")
        // This polls for up to 15 seconds for a QR image whose content description contains the
        // product's external id and the partnerProduct flag as a query on the cart link.
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasContentDescription("cart?externalId=partner-601&partnerProduct=true", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Builds StbMainViewModel from five use cases, with the movie and TV show ones sharing one vod
     * repository. It routes HOME to the main screen use case, starts the view model and waits for
     * a Content state whose paging source has rows. It returns that paging source beside the view
     * model so a test can watch pages arrive.
     */
    private fun openHome(): Pair<StbMainViewModel, RowsPagingSource> {
        // Each use case comes from the factory with Provider lambdas over the stack's parts and is
        // cast to the type the view model takes; a factory result of another type fails at the
        // cast.
        val useCase = EpgUseCase_Factory(Provider { stack.mainScreenRepository() }, Provider { stack.answering(SystemProvider::class.java) }, Provider { stack.masterBrain }, 3).get() as MainScreenUseCase
        val vod = stack.vodRepository()
        val viewModel = StbMainViewModel(useCase, TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper),
            EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.masterBrain }, Provider { stack.channelModel }, 1).get() as CatchupUseCase,
            EpgUseCase_Factory(Provider { vod }, Provider { stack.masterBrain }, Provider { stack.mediaObjectHelper }, 7).get() as MoviesUseCase,
            EpgUseCase_Factory(Provider { vod }, Provider { stack.masterBrain }, Provider { stack.mediaObjectHelper }, 8).get() as TvShowUseCase)
        // Routing HOME to this use case lets the master brain deliver home's events to it; the
        // route is set before the view model is started.
        stack.route(NavigationItems.HOME to useCase)
        viewModel.onCreateLogic()
        // takeIf rejects a Content whose rows are still empty, so the wait lasts until the first
        // page is in.
        return viewModel to stack.await { (viewModel.uiState.value as? MainScreenUiStateMain.Content)?.takeIf { it.source.getDataList().isNotEmpty() } }.source
    }

    @Test
    fun liveTvOkOnAChannelOpensItsPlayer() {
        val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
        val viewModel = StbTvViewModel(tvUseCase)
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        // This waits for the row layout, with at least one category loaded in its paging source.
        val rows = stack.await { (viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentRowType)?.takeIf { it.pagingSourceCategory.getDataList().isNotEmpty() } }
        // This is the first channel of the first row, the card the test expects the initial focus
        // and OK to reach.
        val first = rows.pagingSourceCategory.getDataList().first()!!.items.first() as ChannelItem
        show { StbTvScreen(viewModel) {} }

        // leave removes the screen as OK goes, so the player it opens is never drawn.
        press(listOf(Key.DirectionCenter), leave = true)
        val player = stack.await { viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer }
        val mediaObject = stack.await { viewModel.linkPlayerItemStateFlow().value }

        assertEquals(first, player.selectedChannel)
        // The media object's analytic id is the channel's id, which ties the stream to the chosen
        // channel.
        assertEquals(first.id, mediaObject.mediaAnalyticId)
    }

    @Test
    fun liveTvListOfACategoryOkOnItsFirstChannelPlaysIt() {
        val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
        val viewModel = StbTvViewModel(tvUseCase)
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        // The main state must be loaded before the model is switched to a single category's list.
        stack.await { viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentRowType }
        // The category is taken by id from the repository's own live types, so the list action
        // gets the same kind of object the screen would pass.
        val news = runBlocking { stack.tvRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live) }.first { it.typeId == 90000001 }
        // This moves the view model to the LIST state of that category, as choosing it on the
        // screen would.
        viewModel.onAction(TvAction.UpdateModelAction(GlobalTvModelState.LIST(news), null, NavigationItems.TV_MAIN_SCREEN))
        // This waits until the list's channels are loaded, so show draws a filled list.
        stack.await { (viewModel.linkUiStateChannelsFlow() as? TvListUiState.Content)?.takeIf { it.pagingSourceChannels.dataList.isNotEmpty() } }
        // A frame that lets the list take the focus at once (by default it stays where it was).
        show { CompositionLocalProvider(LocalCustomFocusManager provides CustomFocusManager(false).apply { isBlockInitFocusEnable = false }) { StbTvScreen(viewModel) {} } }

        // The category's second channel on screen proves the list was drawn with its channels.
        shown("Info 24")
        press(listOf(Key.DirectionCenter), leave = true)
        val player = stack.await { viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer }

        // OK lands on the category's first channel, the one that took the focus when the list was
        // drawn.
        assertEquals("Daily News", player.selectedChannel?.name)
    }

    @Test
    fun liveTvCategoriesBesideTheGridShowTheChannelsOfTheOneChosen() {
        // This test builds its own stack with isEnableNewTvMain set, under which the main state
        // comes as the grid layout; it is closed at the end of the test.
        val stack = HomeServerStack(mapOf("isTvBox" to true, "isEnableNewTvMain" to true, "getFlavourColor" to CurrentMobileFlavorColor(context, null),
            "getStbFlavourColor" to CurrentStbFlavorColor(context, null)))
        val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
        val viewModel = StbTvViewModel(tvUseCase)
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        // This waits for the grid with its channels loaded; pagingSourceChannels may be null,
        // hence the == true.
        val grid = stack.await { (viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentGridType)?.takeIf { it.pagingSourceChannels?.dataList?.isNotEmpty() == true } }
        // The category's index is counted among the SourceDataType entries of the category list.
        val news = grid.categories.filterIsInstance<SourceDataType>().indexOfFirst { it.typeId == 90000001 }
        show { StbTvScreen(viewModel) {} }

        // From the first channel left to the categories, up to the first of them, down to the news, OK.
        val categories = grid.categories.size
        // As many Up presses as there are categories reach the first one from wherever Left lands:
        // with five categories and the focus on the fourth, three Ups reach the top and two are
        // spare. Then comes one Down per step to the category's index, e.g. two for index 2, and
        // OK.
        press(listOf(Key.DirectionLeft) + List(categories) { Key.DirectionUp } + List(news) { Key.DirectionDown } + Key.DirectionCenter)
        // Only a grid whose selected type is that category and whose channels have loaded matches,
        // so the grid of the former category is not taken.
        val newsGrid = stack.await { (viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentGridType)?.takeIf { it.state.type.typeId == 90000001 && it.pagingSourceChannels?.dataList?.isNotEmpty() == true } }
        compose.waitForIdle()

        // The category's channels are expected in their paging order.
        assertEquals(listOf("Daily News", "Info 24"), newsGrid.pagingSourceChannels!!.dataList.map { it.name })
        shown("Info 24")
        // This test's own stack is closed here, since the After method closes only the shared one.
        stack.close()
    }

    @Test
    fun catchupOkOnAChannelThenOnAProgrammeOfItsLatestDayPlaysIt() {
        // The catch-up use case is built the same way openHome builds it for the home view model.
        val useCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.masterBrain }, Provider { stack.channelModel }, 1).get() as CatchupUseCase
        val viewModel = StbCatchupViewModel(useCase)
        stack.route(NavigationItems.CATCH_UP to useCase)
        viewModel.onCreateLogic()
        // This waits until the catch-up channel list is non-empty; catchups may be null, hence the
        // == true.
        stack.await { (viewModel.uiState.value as? CatchupMainUiState.Content)?.takeIf { it.catchups?.persistentList?.isNotEmpty() == true } }
        show { StbCatchupScreen(viewModel) {} }
        // No key is pressed until some node holds the focus, since the OK below must land on the
        // first channel; the wait lasts up to 30 seconds.
        compose.waitUntil(30_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // The categories hold All (id -1) once.
        assertEquals(1, (viewModel.uiState.value as CatchupMainUiState.Content).types.count { it.typeId == -1 })

        // The first channel has the focus: OK opens its days, the latest selected.
        press(listOf(Key.DirectionCenter))
        // OK selects the channel and loads its catch-up data, so the wait ends when
        // selectedCatchupData is set.
        val channel = stack.await { (viewModel.uiState.value as? CatchupMainUiState.Content)?.takeIf { it.selectedCatchupData != null } }
        assertEquals("Daily News", channel.selectedCatchup?.name)
        // This takes the first programme of the selected date; getValue throws if that date has no
        // entry in the data.
        val programme = channel.selectedCatchupData!!.data.getValue(channel.selectedDate!!).first()
        shown(programme.name)

        // Right to the days, right to the programmes, OK on the first.
        press(listOf(Key.DirectionRight, Key.DirectionRight, Key.DirectionCenter), leave = true)
        val player = stack.await { viewModel.uiState.value as? CatchupPlayerUiState.Content }

        assertEquals(programme, player.selectedProgram)
    }
}
