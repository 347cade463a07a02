package com.tordanor.android.epg_ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.ibm.icu.text.PluralRules
import com.tordanor.android.I18nEngineImpl
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.createStringResMap
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgScreen
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreen
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.home.HomeServerStack
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.ui_mobile.compose.CrutchDialogComponent
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The guide's screens drawn with their view models and use case (built as EpgUseCase_Factory builds
 * it) against the server stand-in, whose channels show half-hour programmes and keep two days of
 * recordings; acting on a programme reaches the players through the MasterBrain.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class GuideScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val stack = HomeServerStack(mapOf("getFlavourColor" to CurrentMobileFlavorColor(ApplicationProvider.getApplicationContext(), null), "isPhone" to true))
    private val useCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.channelModel }, Provider { stack.masterBrain }, 0).get() as EpgUseCase
    private val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
    private val playerEvents = CopyOnWriteArrayList<Event>()

    @Before
    fun openGuide() {
        val players = object : BaseUseCase {
            override fun onAction(action: Action) {}

            override suspend fun onBrainEvent(event: Event) {
                playerEvents.add(event)
            }
        }
        stack.route(NavigationItems.EPG to useCase, getFeatureGlobalItem(NavigationItems.CATCH_UP_PLAYER) to players,
            getFeatureGlobalItem(NavigationItems.TV_PLAYER) to players)
        // What the application sets up at start: its translation engine (English, from the resources) and
        // the dictionary (keys stand for themselves).
        I18nEngineProvider.initialize(I18nEngineImpl().apply {
            i18n = I18n(Translations(), Locale.ENGLISH, 0, false, Long.MIN_VALUE)
            pluralRules = PluralRules.forLocale(Locale.ENGLISH)
            stringResMap = createStringResMap()
            stringResTranslates = HashMap()
            stringResPlural = HashMap()
        })
        AppDictionaryProvider.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        })
        loader = ImageLoader(compose.activity)
    }

    @After
    fun close() = stack.close()

    private fun draw(screen: @Composable () -> Unit) = compose.setContent {
        AppTheme {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) { screen() }
        }
    }

    private fun navigation(index: Int) = stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().getOrNull(index) }

    private fun playerSetup(index: Int) = stack.await { playerEvents.filterIsInstance<BrainEvent.PreNavigationSetupEvent>().getOrNull(index) }

    /**
     * The mobile guide drawn as the main frame draws it, with the dialog the screens hand to the crutch
     * dialog controller over it; waits for the channels.
     */
    private fun drawMobileGuide(viewModel: MobileEpgViewModel) {
        viewModel.onCreateLogic()
        draw {
            CompositionLocalProvider(LocalCrutchDialogController provides CrutchDialogController()) {
                Box {
                    MobileEpgScreen(viewModel, { error("no nested view model") }, {})
                    CrutchDialogComponent()
                }
            }
        }
        stack.await { runCatching { compose.onNodeWithText("Daily News").assertExists() }.getOrNull() }
    }

    /**
     * Taps the news channel's row near 272 dp until a programme's dialog shows button: the programmes
     * arrive after the channel names (a cell still loading opens a dialog without Play, which Back
     * closes before the next tap), and a tap may fall in the 4 dp between two cells, so each try moves
     * 10 dp left (at most 20 dp, 4 minutes). The grid opens with now a quarter interval (150 dp) right
     * of the channel column (120 dp); the rows lie under the timeline (56 dp) and are 72 dp high.
     */
    private fun openNewsProgrammeDialog(viewModel: MobileEpgViewModel, button: String): EpgItem {
        val rows = (viewModel.uiState.value as EpgMainUiState.Content).source!!.getDataList().map { it as EpgItem }
        val row = rows.indexOfFirst { it.name == "Daily News" }
        var tries = 0
        stack.await {
            runCatching { compose.onNodeWithText(button).assertExists() }.getOrNull() ?: run {
                if (runCatching { compose.onNodeWithText("Go live").assertExists() }.isSuccess) {
                    compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                } else {
                    val x = 272 - 10 * (tries++ % 3)
                    compose.onNodeWithTag("epg_grid").performTouchInput { click(Offset(x.dp.toPx(), (92 + 72 * row).dp.toPx())) }
                }
                compose.waitForIdle()
                null
            }
        }
        return rows[row]
    }

    @Test
    fun theMobileGuideShowsTheChannelsAndATapOnTheProgrammeOnAirOpensItsDialogWhoseGoLivePlaysIt() {
        val viewModel = MobileEpgViewModel(useCase, tvUseCase)
        drawMobileGuide(viewModel)

        val news = openNewsProgrammeDialog(viewModel, "Go live")
        compose.onNodeWithText("Go live").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(NavigationItems.TV_PLAYER, navigation(0).to)
        val live = playerSetup(0).action as TvAction.UpdateModelAction
        assertEquals(news.tvChannel, live.channelItem)
    }

    @Test
    fun onMobileATapOnAPastProgrammeOpensItsDialogWhosePlayStartsItsRecording() {
        val viewModel = MobileEpgViewModel(useCase, tvUseCase)
        drawMobileGuide(viewModel)

        // Two drags of 180 dp to the right bring the grid over an hour back (150 dp a half hour): the
        // news channel's programme there has ended and been recorded.
        repeat(2) {
            compose.onNodeWithTag("epg_grid").performTouchInput { swipeRight(130.dp.toPx(), 310.dp.toPx()) }
            compose.waitForIdle()
        }
        openNewsProgrammeDialog(viewModel, "Play")
        compose.onNodeWithText("Play").performSemanticsAction(SemanticsActions.OnClick)

        val catchup = stack.await {
            playerEvents.filterIsInstance<BrainEvent.PreNavigationSetupEvent>().map { it.action }.filterIsInstance<CatchupAction.SelectCatchupAction>().firstOrNull()
        }
        stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().firstOrNull { it.to == NavigationItems.CATCH_UP_PLAYER } }
        assertTrue(catchup.programme!!.endSec <= System.currentTimeMillis())
    }

    @Test
    fun onStbTheFocusedPastProgrammeOpensTheSelectDialogWhosePlayStartsItsRecording() {
        val viewModel = StbEpgViewModel(useCase, tvUseCase)
        viewModel.onCreateLogic()
        draw { StbEpgScreen(viewModel) {} }
        // Asked again every few seconds while nothing is drawn: a slow machine's first load may not arrive.
        var asked = System.currentTimeMillis()
        stack.await {
            if (System.currentTimeMillis() - asked > 5_000) viewModel.onAction(com.tordanor.android.epg_core.entity.EpgAction.InitialAction).also { asked = System.currentTimeMillis() }
            runCatching { compose.onNodeWithText("Daily News", substring = true).assertExists() }.getOrNull()
        }

        // Down to the news channel (it keeps recordings), then an hour and a half back from the start
        // of the interval on air: a programme that has been recorded.
        val rows = (viewModel.uiState.value as EpgMainUiState.Content).source!!.getDataList().map { (it as EpgItem).name }
        repeat(rows.indexOf("Daily News")) {
            compose.onNodeWithTag("epg_grid").performKeyInput { pressKey(Key.DirectionDown) }
            compose.waitForIdle()
        }
        repeat(3) {
            compose.onNodeWithTag("epg_grid").performKeyInput { pressKey(Key.DirectionLeft) }
            compose.waitForIdle()
        }
        compose.onNodeWithTag("epg_grid").performKeyInput { pressKey(Key.DirectionCenter) }
        stack.await { runCatching { compose.onNodeWithText("Play").assertExists() }.getOrNull() }
        compose.onNodeWithText("Play").performSemanticsAction(SemanticsActions.OnClick)

        assertEquals(NavigationItems.CATCH_UP_PLAYER, navigation(0).to)
        val catchup = playerSetup(0).action as CatchupAction.SelectCatchupAction
        assertNotNull(catchup.programme)
    }
}
