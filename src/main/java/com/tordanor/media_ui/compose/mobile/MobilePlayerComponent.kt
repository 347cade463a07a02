/*
 * Assembles the mobile player as one full-screen black Box whose children stack in order: the
 * video, the error overlay, the spinner, the fading controls, the cast device sheet, the centre
 * buttons and the extended panel, so later layers draw over earlier ones. A
 * MobilePlayerStateHandler bound to the player instance feeds every layer. A
 * MobilePlayerVisibilityController, also provided to nested components, decides whether the
 * controls show. Screen-local MutableStates (headers, orientation, cast sheet flag, popup) are
 * created once and handed to the controls and the panel, which read and write them directly.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.ui_mobile.cast.ExpandedControlsActivity
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastViewModel
import com.tordanor.media_ui.cast.ChromeCastDeviceDialog
import com.tordanor.media_ui.compose.ComposeTordanorVideo
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import com.tordanor.media_ui.compose.mobile.extended_components.MobilePlayerExternalBoxContent
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenActionButtons
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

/**
 * The mobile player screen: the video of the item mediaItemStateFunc gives (or initialMediaObject),
 * its error or restriction, a tap shows or hides the controls (title row, previous, play/pause,
 * next), and the open extended state (settings or the screen's own panel) in a bottom panel.
 * Actions the player does not carry out itself go to onMediaAction.
 */
@Composable
fun MobilePlayerComponent(
    modifier: Modifier = Modifier,
    formatSubHeaderString: () -> String,
    mediaItemStateFunc: KFunction<*>,
    onMediaAction: (MediaAction) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (PlayerExtendedState, MobilePlayerStateHandler) -> Unit,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams? = null,
    isMaximizeState: Boolean = true,
    playerMediaItemModel: () -> MediaItemModel?,
    isSetScreenStateEnable: Boolean = true,
    providedPlayer: ExoPlayerMedia3? = null,
    initialMediaObject: TordanorMediaObject? = null,
    isForceHorizontal: Boolean = false,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val mediaController = LocalMediaController.current
    // remember with no keys resolves the engine once for the composable's lifetime; the
    // application object must implement MediaEngineProvider, or the cast throws
    // ClassCastException.
    val mediaEngine = remember { (context.applicationContext as MediaEngineProvider).provideMediaEngine() }
    // A player passed in takes precedence over the engine's instance; because the handler below is
    // keyed on this value, switching players builds a new handler.
    val player = providedPlayer ?: mediaEngine.getPlayerInstance()
    // The handler lives as long as the player; the screen's latest callback (its current item) gets the actions.
    val currentOnMediaAction = rememberUpdatedState(onMediaAction)
    // Keyed on the player alone, so a different mediaItemStateFunc or initialMediaObject passed on
    // a later composition is not used until the player itself changes.
    val playerStateHandler = remember(player) {
        MobilePlayerStateHandler(scope, player, mediaItemStateFunc, { currentOnMediaAction.value(it) }, mediaEngine, initialMediaObject)
    }
    // Created once and given the composition's coroutine scope, which Compose cancels when this
    // composable leaves the tree.
    val visibilityController = remember { MobilePlayerVisibilityController(scope) }
    val isPortrait = remember { mutableStateOf(false) }
    // Assigned on every composition rather than remembered, so a rotation updates the shared state
    // that the controls and the panel hold; with isForceHorizontal set it stays false in any
    // orientation.
    isPortrait.value = !isForceHorizontal && LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    val headerString = remember { mutableStateOf("") }
    val subHeaderString = remember { mutableStateOf("") }
    // Fetched on every composition; the effect below restarts only when this model differs by
    // equals from the previous one, and a null model still gives an empty title and still calls
    // formatSubHeaderString.
    val mediaItemModel = playerMediaItemModel()
    LaunchedEffect(mediaItemModel) {
        headerString.value = mediaItemModel?.name ?: ""
        subHeaderString.value = formatSubHeaderString()
    }
    // Keyed on the handler so that a new player gets a derived state reading that player's error
    // flag rather than the old one's.
    val isNeedDisableContentButtons = remember(playerStateHandler) { derivedStateOf { playerStateHandler.isErrorShow } }
    // The key matters because the lambda captures the parameter's value; without it the derived
    // state would keep the first isMaximizeState forever.
    val isSpecialButtonsDisabled = remember(isMaximizeState) { derivedStateOf { !isMaximizeState } }
    // The cast button's icon follows the device state of the cast view model the device sheet uses.
    val castViewModel: CastViewModel = viewModel()
    // Overwritten from the view model on each composition so the controls and chromeCastAction can
    // share one MutableState; a null device state counts as disconnected.
    val castDeviceState = remember { mutableStateOf(CastDeviceState.DISCONNECTED) }
    castDeviceState.value = castViewModel.deviceState.value ?: CastDeviceState.DISCONNECTED
    val showChromeCastDialog = remember { mutableStateOf(false) }
    val popupData = remember { mutableStateOf<PopupDto?>(null) }
    // Always reads false, so in chromeCastAction only isCastEnabledByPackage decides whether the
    // cast button acts.
    val isChromecastButtonDisabled = remember { derivedStateOf { false } }
    // Opens the expanded cast controls; the same lambda serves the controls' cast button and the
    // device sheet.
    val showChromeCastActivity = { context.startActivity(Intent(context, ExpandedControlsActivity::class.java)) }
    val isVisibleControls = remember { mutableStateOf(false) }
    val visibilityState = visibilityController.visibilityState.value
    // Any visibility state other than Hide, Full included, counts as showing the controls.
    isVisibleControls.value = visibilityState !is VisibilityState.Hide
    val extendedState = extendedStateController.extendedState.value

    // Nested player components reach this same visibility controller through the composition local
    // instead of a parameter.
    CompositionLocalProvider(LocalMobileVisibleController provides visibilityController) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black)
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                    // Toggles the overlay: from Hide it goes to Full(false), from any shown state
                    // back to Hide, judged by the state read during this composition.
                    visibilityController.updateState(if (visibilityState is VisibilityState.Hide) VisibilityState.Full(false) else VisibilityState.Hide)
                },
            contentAlignment = Alignment.Center,
        ) {
            // Opening the player screen brings the app back out of picture-in-picture.
            ComposeTordanorVideo(Modifier.fillMaxSize(), playerStateHandler, true)
            // Placed after the video and before the controls, so an error covers the picture but
            // the controls still draw on top of it.
            MobilePlayerErrorComponent(playerStateHandler)
            // Centred by the Box's contentAlignment and drawn only while the handler reports
            // loading.
            if (playerStateHandler.isLoadingProgressShow) CircularProgressIndicator()
            AnimatedVisibility(
                visible = isVisibleControls.value,
                modifier = Modifier.align(Alignment.TopStart).fillMaxWidth().padding(getAppDimens().value16dp),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // MobilePlayerControls returns a function that is invoked with the
                // AnimatedVisibility scope; it gets the shared states so its buttons can write
                // back, for example setting showChromeCastDialog. Picture-in-picture support is
                // queried from the package manager on every composition.
                MobilePlayerControls(
                    visibilityState, playerStateHandler,
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE),
                    mediaController, playerStateHandler.isCastEnabledByPackage, castDeviceState,
                    showChromeCastActivity,
                    isVisibleControls, headerString, subHeaderString, isPortrait, isNeedDisableContentButtons,
                    isSpecialButtonsDisabled, showChromeCastDialog, popupData, isChromecastButtonDisabled,
                ).invoke(this)
            }
            // The cast button opens the device sheet for the item the player has.
            val castItem = playerStateHandler.playerState.collectAsState().value.playerItem
            // The sheet needs the player's current item, so the flag can be true while nothing
            // shows until the player state has an item.
            if (showChromeCastDialog.value && castItem != null) {
                ChromeCastDeviceDialog(castItem, { showChromeCastDialog.value = it }, showChromeCastActivity, playerStateHandler)
            }
            // The centre buttons appear only once the screen has a model; the trailing lambda
            // hands that model back to them.
            if (mediaItemModel != null) {
                MobilePlayerOnScreenActionButtons(Modifier.align(Alignment.Center), visibilityState, playerStateHandler) { mediaItemModel }
            }
            // Disable means no panel; any other extended state draws the panel over every earlier
            // layer.
            if (extendedState.state != PlayerExtendedState.Disable) {
                // The panel's close callback maps null to Disable, so panels such as settings
                // close by passing null; onCancel and updateInternalPopup both act on popupData,
                // which chromeCastAction also clears before opening the device sheet.
                MobilePlayerExternalBoxContent(
                    onCancel = { popupData.value = null },
                    isTablet = !AppConfigProvider.config.isPhone,
                    expandedState = extendedState.state,
                    isMaximize = isMaximizeState,
                    isPortraitState = isPortrait,
                    updateExtendedState = { extendedStateController.updateExtendedState(it ?: PlayerExtendedState.Disable) },
                    playerStateHandler = playerStateHandler,
                    updateInternalPopup = { popupData.value = it },
                    extendedStateContent = extendedStateContent,
                    state = extendedState,
                    internalPopup = popupData,
                )
            }
        }
    }
}
