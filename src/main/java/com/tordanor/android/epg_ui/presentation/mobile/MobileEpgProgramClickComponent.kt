/*
 * Shows what follows a tap on a cell of the mobile programme guide, picking the content from the
 * clicked channel's state. MobileEpgClickedDialog remounts the content whenever the orientation
 * flips. MobileEpgClickedDialogContent reads the clicked pair from LocalProgramClickHelper and
 * hands one CrutchDialogWorkaroundContentEntity to the crutch dialog controller. That entity is a
 * region-block notice, a sign-in offer or payment hand-off for unavailable channels, a PIN form
 * for locked ones, or else a strip of grouped programmes or a single programme's details. Every
 * close path empties the controller and calls the helper's onClose; playback leaves as EpgAction
 * through onAction.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.bottomFadingEdge
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.common.topFadingEdge
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.simpleVerticalScrollbar
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s32
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.formLabelStringEpg
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopupContentFixedSWidth
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds a showDialog flag that is false for one frame after each change of isPortrait and true
 * otherwise. While it is false, the content leaves composition, so its remembered lambdas and
 * state are built again for the new orientation. LaunchedEffect also runs on the first
 * composition, so the same one-frame drop happens once when the dialog first appears.
 */
@Composable
fun MobileEpgClickedDialog(
    onAction: KFunction1<EpgAction, Unit>,
    timeFlow: KFunction0<Flow<Long>>,
    getCurrentTimeX: (currentTime: Long) -> Float,
    dimensions: ProgramGuidePxDimensions,
    type: SourceDataType
) {
    // Read on each composition. A change restarts the LaunchedEffect below because it is the
    // effect's key.
    val isPortrait = isPortrait()
    var showDialog by remember { mutableStateOf(true) }
    // Rebuilds the dialog content after an orientation change
    LaunchedEffect(isPortrait) {
        showDialog = false
        // Suspends until the next frame, so the false value is composed and the content is really
        // removed before it is shown again.
        withFrameNanos { }
        showDialog = true
    }
    if (showDialog) {
        MobileEpgClickedDialogContent(
            onAction = onAction,
            isPortrait = isPortrait,
            timeFlow = timeFlow,
            getCurrentTimeX = getCurrentTimeX,
            dimensions = dimensions,
            type = type
        )
    }
}

/**
 * Draws nothing itself. It posts an entity to the crutch dialog controller on every composition
 * while a click is held: a content lambda, a close lambda and a boolean flag. The PIN and
 * programme entities pass true; the notice, guest and purchase entities pass false. With no
 * clicked pair, nothing is posted.
 */
@Composable
fun MobileEpgClickedDialogContent(
    onAction: KFunction1<EpgAction, Unit>,
    isPortrait: Boolean,
    timeFlow: KFunction0<Flow<Long>>,
    getCurrentTimeX: (currentTime: Long) -> Float,
    dimensions: ProgramGuidePxDimensions,
    type: SourceDataType
) {
    val programClickHelper = LocalProgramClickHelper.current
    // Reads are tracked through derivedStateOf. Because remember has no key, the lambda keeps the
    // helper instance from the first composition.
    val clickedPair by remember {
        derivedStateOf {
            programClickHelper.clickedProgram
        }
    }
    val crutchDialogController = LocalCrutchDialogController.current
    // All routing below depends on the clicked pair. The pair carries the grid's EpgItem, for the
    // channel, and the tapped cell's composite programme.
    clickedPair?.let { program ->
        val epgItem: EpgItem = program.epgItem
        // The first branch that matches wins, in order: region block, unavailable content, PIN
        // lock, then programme details. A channel that is both blocked by ACL and PIN-locked
        // therefore shows only the block notice.
        when {
            epgItem.tvChannel.channel.isBlockedByAcl -> {
                // Each close lambda here is remembered per helper, so the entity keeps the same
                // instance across recompositions for as long as the helper does not change.
                crutchDialogController.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            MobileEpgAclBlockedContent(programClickHelper, crutchDialogController)
                        },
                        remember(programClickHelper) {
                            {
                                programClickHelper.onClose()
                            }
                        },
                        false
                    )
                )
            }

            // Availability is computed from the channel's free flag and its purchaseInfo. Only
            // channels that fail this check reach the guest or purchase split.
            !isContentAvailable(epgItem.tvChannel.channel.free, epgItem.tvChannel.channel.purchaseInfo) -> {
                // The app-wide guest-mode flag decides the next step. Guests are offered sign-in,
                // and signed-in users get the payment flow.
                if (AppConfigProvider.config.isGuestMode) {
                    crutchDialogController.updateCrutchDialogItem(
                        CrutchDialogWorkaroundContentEntity(
                            {
                                MobileEpgGuestModeContent(program, programClickHelper, crutchDialogController, onAction)
                            },
                            remember(programClickHelper) {
                                {
                                    programClickHelper.onClose()
                                }
                            },
                            false
                        )
                    )
                } else {
                    crutchDialogController.updateCrutchDialogItem(
                        CrutchDialogWorkaroundContentEntity(
                            {
                                MobileEpgPurchaseContent(program, programClickHelper, crutchDialogController)
                            },
                            remember(programClickHelper) {
                                {
                                    programClickHelper.onClose()
                                }
                            },
                            false
                        )
                    )
                }
            }

            // Only channels that are locked and not yet enabled for their channel id land here.
            // Once the PIN enables that id, the same click falls through to the programme-details
            // branch. Unlike the other branches, this close lambda also empties the controller
            // itself, and it is built again on each composition.
            epgItem.tvChannel.channel.locked &&
                    !PinCodeLockedUtils
                        .isLockedChannelEnable(epgItem.tvChannel.channel.id) -> {
                crutchDialogController.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            MobileEpgPinLockedContent(program, programClickHelper, crutchDialogController)
                        },
                        {
                            crutchDialogController.updateCrutchDialogItem(null)
                            programClickHelper.onClose()
                        },
                        true
                    )
                )
            }

            // Details appear only when the cell carries a composite programme; a click without one
            // shows nothing.
            program.clickedProgram != null -> {
                // Remembered without keys, so it keeps the channel item from the first
                // composition. A programme picked in a group is wrapped with that same item and
                // passed to onSelect as a new click.
                val onProgramClick = remember {
                    { selected: EpgCompositeUiProgram ->
                        programClickHelper.onSelect(ClickedProgramDto(program.epgItem, selected))
                    }
                }
                // The two entities differ only in the single-programme panel: a centred card in
                // portrait, and a full-height side panel in landscape.
                if (isPortrait) {
                    crutchDialogController.updateCrutchDialogItem(
                        CrutchDialogWorkaroundContentEntity(
                            {
                                // Reads clickedPair again instead of the captured program. The
                                // entity's content therefore follows the latest click, and any
                                // other subtype or a null pair draws nothing.
                                when (val clickedProgram = clickedPair?.clickedProgram) {
                                    is EpgCompositeUiProgram.GroupPrograms -> MobileEpgGroupProgramsContent(
                                        programs = clickedProgram,
                                        onClick = onProgramClick,
                                        timeFlow = timeFlow,
                                        getCurrentTimeX = getCurrentTimeX,
                                        dimensions = dimensions
                                    )

                                    is EpgCompositeUiProgram.Program -> MobileEpgSingleProgramPortrait(
                                        program = clickedProgram,
                                        item = program.epgItem,
                                        onAction = onAction,
                                        programClickHelper = programClickHelper,
                                        type = type
                                    )

                                    else -> {}
                                }
                            },
                            remember(programClickHelper) {
                                {
                                    programClickHelper.onClose()
                                }
                            },
                            true
                        )
                    )
                } else {
                    crutchDialogController.updateCrutchDialogItem(
                        CrutchDialogWorkaroundContentEntity(
                            {
                                when (val clickedProgram = clickedPair?.clickedProgram) {
                                    is EpgCompositeUiProgram.GroupPrograms -> MobileEpgGroupProgramsContent(
                                        programs = clickedProgram,
                                        onClick = onProgramClick,
                                        timeFlow = timeFlow,
                                        getCurrentTimeX = getCurrentTimeX,
                                        dimensions = dimensions
                                    )

                                    is EpgCompositeUiProgram.Program -> MobileEpgSingleProgramHorizontal(
                                        program = clickedProgram,
                                        item = program.epgItem,
                                        onAction = onAction,
                                        programClickHelper = programClickHelper,
                                        type = type
                                    )

                                    else -> {}
                                }
                            },
                            remember(programClickHelper) {
                                {
                                    programClickHelper.onClose()
                                }
                            },
                            true
                        )
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Lays out a group's programmes in one horizontal row, centred on a dark rounded background. Each
 * item reports its tap through onClick.
 */
@Composable
private fun BoxScope.MobileEpgGroupProgramsContent(
    programs: EpgCompositeUiProgram.GroupPrograms,
    onClick: (EpgCompositeUiProgram) -> Unit,
    timeFlow: KFunction0<Flow<Long>>,
    getCurrentTimeX: (currentTime: Long) -> Float,
    dimensions: ProgramGuidePxDimensions
) {
    val groupPrograms = programs.programs
    // An empty group draws nothing at all, not even the background.
    if (groupPrograms.isNotEmpty()) {
        LazyRow(
            modifier = Modifier
                .align(Alignment.Center)
                .background(appColors.background.constantDark, RoundedCornerShape(appDimens.value4dp))
                .padding(appDimens.value4dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Items come straight from programs.programs. Null entries still take a slot but
            // render nothing, as the item returns early.
            items(groupPrograms) { groupProgram ->
                MobileEpgGroupProgramItem(
                    program = groupProgram,
                    timeFlow = timeFlow,
                    getCurrentTimeX = getCurrentTimeX,
                    dimensions = dimensions,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Builds the programme details panel: a header with the channel icon, name and close button, then
 * an optional image, the date label, the title and a scrollable description. Play buttons sit at
 * the bottom. The isPortrait parameter changes only the padding, the image aspect ratio and how
 * the buttons are laid out.
 */
@Composable
private fun MobileEpgSingleProgramContent(
    program: EpgCompositeUiProgram.Program,
    item: EpgItem,
    isPortrait: Boolean,
    onAction: KFunction1<EpgAction, Unit>,
    programClickHelper: GridClickHelper,
    type: SourceDataType
) {
    val interactionSource = remember { MutableInteractionSource() }

    // A PIN-locked channel counts as unlocked here only while PinCodeLockedUtils.lastEnabledId
    // equals its tvChannel.id. Collecting that as state makes the header icon update when another
    // channel is enabled.
    val isLocked = if (item.tvChannel.channel.locked) {
        val lastEnabledId by PinCodeLockedUtils.lastEnabledId.collectAsState()
        lastEnabledId != item.tvChannel.id
    } else {
        false
    }

    // A missing epgProgramme falls back to 0L for both times, so every time-based check below runs
    // on zeros.
    val isToday = DateFormatUtils.isToday(program.program.epgProgramme?.startMillis ?: 0L)
    val isTomorrow = DateFormatUtils.isTomorrow(program.program.epgProgramme?.startMillis ?: 0L)
    val startTime = program.program.epgProgramme?.startMillis ?: 0L
    val endTime = program.program.epgProgramme?.stopMillis ?: 0L
    val currentMills = System.currentTimeMillis()
    // The range excludes both ends: with start 1000 and end 2000, the times 1001 to 1999 count as
    // live, but 1000 and 2000 do not. With both times at 0, the range 1 until 0 is empty, so the
    // programme is never live.
    val isCurrent = currentMills in startTime + 1 until endTime
    // Built from the start and end times together with the today, tomorrow and live flags computed
    // above.
    var date = formLabelStringEpg(
        timeFrom = startTime, timeTo = endTime,
        context = LocalContext.current,
        todayChecking = isToday,
        isLive = isCurrent,
        tomorrowChecking = isTomorrow,
    )
    if (program.program.catchupProgramme != null) {
        // A programme with a catch-up entry gets the localized catch-up label appended after a
        // bullet separator.
        date = date + " \u2022 " + LocalAppLocalizator.current.translateStringRes(R.string.catchup_one)
    }
    // Portrait uses 40dp of side padding for the text and buttons, and landscape uses 24dp.
    val horizontalPadding = if (isPortrait) appDimens.value40dp else appDimens.value24dp

    // The clickable has no indication and an empty handler. It consumes taps inside the panel so
    // they do nothing and do not reach whatever lies beneath it.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .fillMaxHeight(1f)
            .clickable(interactionSource = interactionSource, indication = null) { }
    ) {
        // Remembered without a key, so the logo URL is resolved once per mount of this panel
        // through GlideHelper's size mapping.
        val channelLogo = remember {
            val logoUrl = item.tvChannel.channel.logoUrl
            LogoUrlDto(GlideHelper.getUrlForSize(logoUrl ?: ""))
        }
        val icon = program.program.epgProgramme?.icon
        val crutchDialogController = LocalCrutchDialogController.current
        // The dialog entity is emptied before the helper is told to close. Both play lambdas call
        // this before sending their action.
        val onClose = remember {
            {
                crutchDialogController.updateCrutchDialogItem(null)
                programClickHelper.onClose()
            }
        }
        // Remembered without keys, so these lambdas keep the program, type and item from the first
        // composition of this panel. A choice closes the dialog before the player opens.
        val onPlayCatchup = remember {
            {
                onClose()
                onAction(EpgAction.PlayCatchup(program.program, type, item))
            }
        }
        val onPlayLive = remember {
            {
                onClose()
                onAction(EpgAction.PlayLive(item))
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            // Icon precedence: the region-block lock first, then the geoblock icon while isLocked
            // holds, and the channel logo only otherwise.
            if (item.tvChannel.channel.isBlockedByAcl) {
                Image(
                    painter = painterResource(R.drawable.ic_redesign_lock_filled),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(appDimens.value8dp)
                        .size(appDimens.value40dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(appColors.textAndIcons.tertiary)
                )
            } else if (isLocked) {
                Image(
                    painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(appDimens.value8dp)
                        .size(appDimens.value40dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(appColors.textAndIcons.tertiary)
                )
            } else {
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                        .padding(appDimens.value8dp)
                        .size(appDimens.value40dp),
                    contentScale = ContentScale.Fit,
                    data = channelLogo
                )
            }
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            // Shows the number and name on one line; channel 5 named News reads "5. News".
            TextTitleS20(
                text = "${item.tvChannel.channel.channelNumber}. ${item.tvChannel.channel.name}",
                modifier = Modifier.weight(1f),
                color = appColors.textAndIcons.primary,
                textAlign = TextAlign.Left,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            // The same onClose as the play buttons, so closing here behaves like a choice that
            // plays nothing.
            Image(
                painter = painterResource(R.drawable.ic_redesign_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(appDimens.value8dp)
                    .size(appDimens.value40dp)
                    .clickable(onClick = onClose),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.tertiary)
            )
            Spacer(modifier = Modifier.width(appDimens.value16dp))
        }
        // Takes all the height left between the header and the buttons, so a long description
        // scrolls instead of pushing the buttons off screen.
        Column(modifier = Modifier.weight(1f)) {
            // The image and its top spacer are skipped unless icon is non-empty and URLUtil
            // accepts it as a URL. The aspect ratio depends on the orientation.
            if (!icon.isNullOrEmpty() && URLUtil.isValidUrl(icon)) {
                Spacer(modifier = Modifier.height(appDimens.value16dp))
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .aspectRatio(if (isPortrait) 1.772f else 1.711f),
                    contentScale = ContentScale.FillBounds,
                    data = LogoUrlDto(icon)
                )
            }
            Spacer(modifier = Modifier.height(appDimens.value20dp))
            TextReserveR1B12Regular(
                text = date,
                modifier = Modifier.padding(start = horizontalPadding),
                color = appColors.textAndIcons.secondary,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(appDimens.value20dp))
            TextHeadline1s32(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                text = program.program.epgProgramme?.title ?: "",
                color = appColors.textAndIcons.primary,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            // The description box fills the rest of the weighted column. The scrollbar and the
            // fading edges are drawn over the text, inside the same box.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .weight(1f)
            ) {
                // Shared by the text's verticalScroll, the scrollbar and both fading edges, so all
                // three follow the same offset.
                val scrollState = rememberScrollState()
                TextBodyB1Size16(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding)
                        .fillMaxHeight(1f)
                        .verticalScroll(scrollState),
                    text = program.program.epgProgramme?.description ?: "",
                    fontWeight = FontWeight.Normal
                )
                // Pinned to the top end at 80% of the box height, and drawn from the shared scroll
                // state.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fillMaxHeight(0.8f)
                        .width(appDimens.value4dp)
                        .simpleVerticalScrollbar(
                            scrollState,
                            appDimens.value100dp,
                            true,
                            appColors.surface.opacityLight10,
                            Color.Transparent,
                            appDimens.value4dp,
                            appDimens.value16dp
                        )
                )
                // The fade colour is surface.dark2, the same colour as the Surface that hosts this
                // panel, so the text seems to fade into the background at whichever edge has more
                // content.
                Box(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .topFadingEdge(appColors.surface.dark2, appDimens.value40dp, scrollState)
                        .bottomFadingEdge(appColors.surface.dark2, appDimens.value40dp, scrollState)
                )
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // Portrait puts the buttons side by side at a fixed width, and landscape stacks them at
        // full width.
        if (isPortrait) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.Center
            ) {
                MobileEpgClickedButtonsPortrait(
                    program.program, onPlay = onPlayLive, onPlayCatchup = onPlayCatchup
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = horizontalPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MobileEpgClickedButtonsLandscape(
                    program.program, onPlay = onPlayLive, onPlayCatchup = onPlayCatchup
                )
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value80dp))
    }
}

/**
 * Portrait host: a centred card 560dp wide and 0.698 of the available height.
 */
@Composable
private fun BoxScope.MobileEpgSingleProgramPortrait(
    program: EpgCompositeUiProgram.Program,
    item: EpgItem,
    onAction: KFunction1<EpgAction, Unit>,
    programClickHelper: GridClickHelper,
    type: SourceDataType,
) {
    Surface(
        modifier = Modifier
            .fillMaxHeight(0.698f)
            .width(appDimens.value560dp)
            .align(Alignment.Center),
        color = appColors.surface.dark2,
        tonalElevation = appDimens.value1dp
    ) {
        MobileEpgSingleProgramContent(
            program = program,
            item = item,
            isPortrait = true,
            onAction = onAction,
            programClickHelper = programClickHelper,
            type = type
        )
    }
}

/**
 * Landscape host: a panel 384dp wide, aligned to the top end, that fills the full height.
 */
@Composable
private fun BoxScope.MobileEpgSingleProgramHorizontal(
    program: EpgCompositeUiProgram.Program,
    item: EpgItem,
    onAction: KFunction1<EpgAction, Unit>,
    programClickHelper: GridClickHelper,
    type: SourceDataType
) {
    Surface(
        modifier = Modifier
            .fillMaxHeight(1f)
            .width(appDimens.value384dp)
            .align(Alignment.TopEnd),
        color = appColors.surface.dark2,
        tonalElevation = appDimens.value1dp
    ) {
        MobileEpgSingleProgramContent(
            program = program,
            item = item,
            isPortrait = false,
            onAction = onAction,
            programClickHelper = programClickHelper,
            type = type
        )
    }
}

/**
 * A Go Live button always appears. A Play button for catch-up is added below it only when the
 * programme has a catchupProgramme.
 */
@Composable
private fun MobileEpgClickedButtonsLandscape(
    epgItem: SmartCatchUpProgrammeItem,
    onPlay: () -> Unit,
    onPlayCatchup: () -> Unit
) {
    val progressTextRes = R.string.go_live
    val generalText = LocalAppLocalizator.current.translateStringRes(progressTextRes)
    // Remembered without a key, so it keeps the onPlay passed at first composition; the caller's
    // onPlayLive is remembered as well.
    val onGoLive = remember {
        { onPlay() }
    }
    BaseMobileButton(
        modifier = Modifier.fillMaxWidth(1f),
        iconRes = R.drawable.ic_redesign_play_filled,
        text = generalText,
        onClick = onGoLive,
        contentAlignment = Alignment.CenterStart,
        paddingValues = PaddingValues(start = appDimens.value28dp)
    )

    // The catch-up button, with its 8dp gap, appears only when the programme has a
    // catchupProgramme.
    if (epgItem.catchupProgramme != null) {
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        val progressTextCatchupRes = R.string.play
        val text = LocalAppLocalizator.current.translateStringRes(progressTextCatchupRes)
        val onPlayClick = remember {
            { onPlayCatchup() }
        }
        BaseMobileButton(
            modifier = Modifier.fillMaxWidth(1f),
            iconRes = R.drawable.ic_redesign_play_filled,
            text = text,
            onClick = onPlayClick,
            contentAlignment = Alignment.CenterStart,
            paddingValues = PaddingValues(start = appDimens.value28dp)
        )
    }
}

/**
 * Lays out the same two buttons as the landscape version. Here they sit in a row at a fixed width
 * of 236 each, with an 8dp horizontal gap.
 */
@Composable
private fun MobileEpgClickedButtonsPortrait(
    epgItem: SmartCatchUpProgrammeItem,
    onPlay: () -> Unit,
    onPlayCatchup: () -> Unit
) {
    val generalText = LocalAppLocalizator.current.translateStringRes(R.string.go_live)
    val onGoLive = remember {
        { onPlay() }
    }
    BaseMobileButton(
        modifier = Modifier.width(appDimens.getDpByValue(236f)),
        iconRes = R.drawable.ic_redesign_play_filled,
        text = generalText,
        onClick = onGoLive
    )

    if (epgItem.catchupProgramme != null) {
        Spacer(modifier = Modifier.width(appDimens.value8dp))
        val progressTextCatchupRes = R.string.play
        val text = LocalAppLocalizator.current.translateStringRes(progressTextCatchupRes)
        val onPlayClick = remember {
            { onPlayCatchup() }
        }
        BaseMobileButton(
            modifier = Modifier.width(appDimens.getDpByValue(236f)),
            iconRes = R.drawable.ic_redesign_play_filled,
            text = text,
            onClick = onPlayClick
        )
    }
}

/**
 * The channel is blocked for the viewer's region: a notice whose buttons close the dialog.
 */
@Composable
private fun BoxScope.MobileEpgAclBlockedContent(
    programClickHelper: GridClickHelper,
    crutchDialogController: CrutchDialogController
) {
    val localizator = LocalAppLocalizator.current
    val onClose = rememberDialogClose(programClickHelper, crutchDialogController)
    // updateShowState is a no-op; the popup is hidden only through onClose emptying the
    // controller.
    MobileBasePopupContentFixedSWidth(
        modifier = Modifier.align(Alignment.Center),
        title = localizator.translateStringRes(R.string.geoblock_title),
        message = localizator.translateStringRes(R.string.geo_block_log_in_error),
        negativeClick = onClose,
        positiveClick = onClose,
        okRes = R.string.ok,
        cancelRes = R.string.cancel,
        updateShowState = {}
    )
}

/**
 * A guest reached a channel that is not free: signing in is offered; its button asks the guide to
 * start sign-in (the guide hands brain actions to the MasterBrain).
 */
@Composable
private fun BoxScope.MobileEpgGuestModeContent(
    program: ClickedProgramDto,
    programClickHelper: GridClickHelper,
    crutchDialogController: CrutchDialogController,
    onAction: KFunction1<EpgAction, Unit>
) {
    val localizator = LocalAppLocalizator.current
    val onClose = rememberDialogClose(programClickHelper, crutchDialogController)
    // The title names the channel as "number. name". Cancel only closes the dialog, while OK
    // closes it first and then sends the sign-in action.
    MobileBasePopupContentFixedSWidth(
        modifier = Modifier.align(Alignment.Center),
        title = "${program.epgItem.tvChannel.channel.channelNumber}. ${program.epgItem.tvChannel.channel.name}",
        message = localizator.translateStringRes(R.string.sign_in_to_watch),
        negativeClick = onClose,
        positiveClick = {
            onClose()
            // The guide's onAction takes any action; its declared type names only the guide's own.
            @Suppress("UNCHECKED_CAST")
            (onAction as (Any) -> Unit)(BrainAction.SignRegAction)
        },
        okRes = R.string.sign_in,
        cancelRes = R.string.cancel,
        updateShowState = {}
    )
}

/**
 * The channel is not bought: its payment popup (prices and where to pay) is handed to the dialog
 * manager in place of this dialog.
 */
@Composable
private fun MobileEpgPurchaseContent(
    program: ClickedProgramDto,
    programClickHelper: GridClickHelper,
    crutchDialogController: CrutchDialogController
) {
    val dialogManager = LocalDialogManager.current
    // Keyed on the clicked pair, so the hand-off runs once per click, not on every recomposition.
    // The dialog entity is emptied and the helper closed before the payment event goes to the
    // dialog manager.
    LaunchedEffect(program) {
        crutchDialogController.updateCrutchDialogItem(null)
        programClickHelper.onClose()
        handleRefreshPaymentStateEvent(
            CommonEvent.RefreshPaymentStateEvent(program.epgItem.tvChannel, null, false),
            dialogManager,
            dialogManager::updateDialogDto
        )
    }
}

/**
 * The channel is locked by the parental PIN: the right PIN unlocks it and the clicked cell is opened
 * again, now with its programme; a wrong one empties the field.
 */
@Composable
private fun BoxScope.MobileEpgPinLockedContent(
    program: ClickedProgramDto,
    programClickHelper: GridClickHelper,
    crutchDialogController: CrutchDialogController
) {
    val localizator = LocalAppLocalizator.current
    val scope = rememberCoroutineScope()
    // Held only while this form stays composed. The orientation remount and each new open start it
    // empty.
    var pin by remember { mutableStateOf("") }
    val onClose = rememberDialogClose(programClickHelper, crutchDialogController)
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .width(appDimens.value343dp)
            .background(appColors.surface.dark1, RoundedCornerShape(appDimens.value16dp))
            .padding(appDimens.value24dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextTitleS20(
            text = localizator.translateStringRes(R.string.locked_content_pin),
            color = appColors.textAndIcons.primary,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        OutlinedTextField(
            value = pin,
            onValueChange = { pin = it.filter(Char::isDigit) },
            placeholder = { TextBodyB1Size16(text = localizator.translateStringRes(R.string.enter_pin)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(1f)
        )
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
            BaseMobileButton(
                modifier = Modifier.weight(1f),
                text = localizator.translateStringRes(R.string.cancel),
                onClick = onClose
            )
            // Checks the typed PIN against this channel's id. A match enables the channel for the
            // details branch; a miss keeps the form open.
            BaseMobileButton(
                modifier = Modifier.weight(1f),
                text = localizator.translateStringRes(R.string.ok),
                onClick = {
                    if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pin, program.epgItem.tvChannel.channel.id)) {
                        // Closed and opened again a frame later, so the dialog picks the programme
                        // details now that the channel is enabled.
                        scope.launch {
                            programClickHelper.onClose()
                            withFrameNanos { }
                            programClickHelper.onSelect(program)
                        }
                    } else {
                        // A wrong PIN only clears the field; the form stays open for another try.
                        pin = ""
                    }
                }
            )
        }
    }
}

/**
 * One programme of a group, at its width in the grid; a tap picks it.
 */
@Composable
private fun MobileEpgGroupProgramItem(
    program: SmartCatchUpProgrammeItem?,
    timeFlow: KFunction0<Flow<Long>>,
    getCurrentTimeX: (currentTime: Long) -> Float,
    dimensions: ProgramGuidePxDimensions,
    onClick: (EpgCompositeUiProgram) -> Unit
) {
    // A null slot in the group renders nothing and takes no height.
    if (program == null) return
    // The guide hands its controller's time, a StateFlow, as the cell reads it.
    @Suppress("UNCHECKED_CAST")
    val stateTimeFlow = timeFlow as KFunction0<StateFlow<Long>>
    // Each item is 72 units tall, the value given to getDpByValue. Its width comes from the cell
    // component and the guide dimensions.
    Box(modifier = Modifier.height(appDimens.getDpByValue(72f))) {
        // currentTime is read from the clock at each composition of this item. The tap wraps the
        // item as a single Program and passes it to onClick.
        MobileEpgOneProgramExternal(
            foregroundProgram = program,
            onClick = { onClick(EpgCompositeUiProgram.Program(program)) },
            isFocused = false,
            timeFlow = stateTimeFlow,
            getCurrentTimeX = getCurrentTimeX,
            currentTime = System.currentTimeMillis(),
            dimensions = dimensions
        )
    }
}

/** Closes the dialog: the crutch dialog is emptied and the click helper told. */
@Composable
private fun rememberDialogClose(programClickHelper: GridClickHelper, crutchDialogController: CrutchDialogController): () -> Unit = remember {
    {
        // Remembered without keys, so the controller and helper captured on first composition are
        // used for the life of the popup. The entity is emptied first, then the helper is closed.
        crutchDialogController.updateCrutchDialogItem(null)
        programClickHelper.onClose()
    }
}
