/*
 * Shows a full-screen screensaver that slowly drifts the app's logo around the screen and closes
 * on Back or on any key press. onCreate inflates the layout and puts Compose content into its
 * ComposeView through navHostContent, which supplies the key-events manager and theme before
 * calling ScreenSaverView. ScreenSaverView keeps the previous and next logo offsets in state. An
 * infinite transition animates between those offsets, while a LaunchedEffect picks a new random
 * target every 30 seconds. Exiting calls finish() on the activity, and callers start it with the
 * intent from createIntent.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.ui_stb.base.StbBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlin.random.Random
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg

class ScreenSaverActivity : StbBaseActivity() {

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        SPlog.d("ScreenSaverActivity ", " onCreate (fortagBaseActivity)")

        // The layout must contain a ComposeView with id compose_view, because the !! below throws
        // if the lookup returns null.
        setContentView(R.layout.activity_screensaver)

        val screenFilter = IntentFilter(Intent.ACTION_USER_PRESENT).apply { addAction(Intent.ACTION_SCREEN_ON) }

        // One manager per activity, running on the main dispatcher, handed to the composition
        // through navHostContent.
        val keyEventsManager = LocalKeyEventsManager(CoroutineScope(Dispatchers.Main))
        val composeView = findViewById<ComposeView>(R.id.compose_view)!!
        // Ties disposal of the composition to the activity's view-tree lifecycle, so finishing the
        // activity tears the content down.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            navHostContent(
                keyEventsManager,
                this,
            )
        }
        // Stretches the window to fill the screen in both directions.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    @Composable
    fun ScreenSaverView(
        exitScreenSaver: () -> Unit,
    ) {
        val appConfig = AppConfigProvider.config
        val appIcon = appConfig.packageAppIconUrl
        // Remembered, so the logo resource chosen for the theme selected at first composition is
        // kept across recompositions.
        val logoImageId = remember { appConfig.getBackgroundAppLogoId(appConfig.selectedAppTheme) }
        // The placeholder shown by the image loader, remembered so the same lambda is passed on
        // every recomposition.
        val logoErrorView = remember { @Composable { rootScreenContent(logoImageId) } }

        val boxWidth = getAppDimens().value364dp
        val boxHeight = getAppDimens().value171dp
        // Length of one move in milliseconds, and also the wait before a new target is picked.
        val animationDuration = 30000
        val configuration = LocalConfiguration.current
        // The travel range is the screen minus twice the box. For example, a 960×540 dp screen
        // with a 364×171 dp box leaves 232 dp across and 198 dp down.
        val screenHeightDp = configuration.screenHeightDp.dp - boxHeight * 2
        val screenWidthDp = configuration.screenWidthDp.dp - boxWidth * 2

        // The first target is a random fraction of the range, in [0, range).
        var randomXPos by remember { mutableStateOf(screenWidthDp * Random.nextFloat()) }
        var randomYPos by remember { mutableStateOf(screenHeightDp * Random.nextFloat()) }

        var nextOffsetX by remember { mutableStateOf(randomXPos.value.dp) }
        // The first move starts from the top-left corner (0, 0).
        var previousOffsetX by remember { mutableStateOf(0.dp) }
        var nextOffsetY by remember { mutableStateOf(randomYPos.value.dp) }
        var previousOffsetY by remember { mutableStateOf(0.dp) }

        // Starts the next move from the current target towards a new random position.
        val changeDestination: () -> Unit =
            remember {
                {
                    // The old target becomes the new start, so each move continues from where the
                    // last one ended.
                    previousOffsetX = nextOffsetX.value.dp
                    previousOffsetY = nextOffsetY.value.dp
                    // Range minus range times a fraction in [0, 1) gives a value in (0, range].
                    // For example, range 232 dp with fraction 0.25 gives 174 dp. The lambda is
                    // remembered, so it keeps the ranges computed at first composition.
                    randomXPos = screenWidthDp - screenWidthDp * Random.nextFloat()
                    randomYPos = screenHeightDp - screenHeightDp * Random.nextFloat()
                    nextOffsetX = randomXPos.value.dp
                    nextOffsetY = randomYPos.value.dp
                }
            }
        val infiniteTransition =
            rememberInfiniteTransition("infiniteTransition")
        // The start and target come from state, so each new pair sets up a new leg. Each leg waits
        // 500 ms, then moves linearly for 30 s, and restarts from the start if it is not replaced.
        val offsetX by infiniteTransition.animateValue(
            initialValue = previousOffsetX.value.dp,
            targetValue = nextOffsetX.value.dp,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(animationDuration, 500, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ), label = "offsetXAnimation",
        )
        val offsetY by infiniteTransition.animateValue(
            initialValue = previousOffsetY.value.dp,
            targetValue = nextOffsetY.value.dp,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(animationDuration, 500, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ), label = "offsetYAnimation",
        )

        // Keyed on the X target, so each new target restarts the timer and chains the moves: wait
        // 30 s, pick a target, repeat.
        LaunchedEffect(nextOffsetX) {
            delay(animationDuration.toLong())
            changeDestination()
        }

        // Back also closes the screensaver.
        BackHandler { exitScreenSaver() }
        val focusRequest = remember { FocusRequester() }
        // Waits one frame so the Box carrying the requester is composed before the requester is
        // passed to saveRequest.
        LaunchedEffect(Unit) {
            awaitFrame()
            saveRequest(focusRequest)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .provideDefaultBg()
                .dpadFocusable(
                    nextFocus = {},
                    extraTouchHandling = false,
                    onSelected = {},
                    focusRequester = focusRequest,
                )
                .onKeyEvent {
                    // Any key press closes the screensaver. Returning true consumes key-up events
                    // as well, so no key reaches other handlers.
                    if (it.type == KeyEventType.KeyDown) {
                        exitScreenSaver()
                    }
                    true
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // The offsets are applied from the Box's top-start alignment, so Y shifts the logo
            // down from the top edge.
            Column(
                modifier = Modifier
                    .width(boxWidth)
                    .height(boxHeight)
                    .offset(offsetX, offsetY),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Loads the package icon from its URL at 100 dp wide, scaled to that width, and
                // shows the theme logo as the placeholder.
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                        .width(getAppDimens().value100dp)
                        .wrapContentHeight(),
                    data = LogoUrlDto(appIcon),
                    contentScale = ContentScale.FillWidth,
                    externalPlaceHolder = logoErrorView,
                )
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity; callers start it themselves.
         */
        fun createIntent(context: Context): Intent = Intent(context, ScreenSaverActivity::class.java)
    }
}

/**
 * The screensaver's content: the moving logo in the app's theme, with the remote's keys; any key
 * ends the screensaver.
 */
@Composable
fun navHostContent(keyEventsManager: LocalKeyEventsManager, activity: ScreenSaverActivity) {
    // Makes the activity's key-events manager available to everything composed below.
    CompositionLocalProvider(LocalKeyEventManager provides keyEventsManager) {
        AppTheme {
            // Exiting finishes the activity, which in turn disposes the composition through the
            // strategy set in onCreate.
            activity.ScreenSaverView(exitScreenSaver = { activity.finish() })
        }
    }
}

/**
 * The app's own logo, shown when the package's logo cannot be loaded.
 */
@Composable
fun rootScreenContent(logoImageId: Int) {
    // With no content description, accessibility services skip the image.
    Image(painter = painterResource(id = logoImageId), contentDescription = null)
}
