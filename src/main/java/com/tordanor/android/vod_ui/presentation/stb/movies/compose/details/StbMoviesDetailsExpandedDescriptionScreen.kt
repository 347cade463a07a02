/*
 * Builds the expanded description area of a set-top-box movie details screen in Compose. The area
 * holds a title block with a trailer image or a full-width text block, a focusable text summary, a
 * row of similar titles and a full-description overlay. StbVodDetailsExpandedDescriptionContent
 * owns one StbVodDetailsExpandedState holder and gives every child the same filtered update
 * callback. D-pad Down, Up, click and Back in any child therefore all switch that one state. The
 * state decides which pieces are composed, while the rows slide and fade with their own
 * animations. When a slide ends, focus goes to the rows, the trailer card or the text box.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.theme.AppColors
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.StbOnDemandFullDescription
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlin.reflect.KFunction1

/**
 * Fills its modifier's bounds with the image at imageUrl, cropped to cover; the URL reaches
 * ImageCoilComponent as given, null included.
 */
@Composable
fun StbVodBgImageTrailer(imageUrl: String?, modifier: Modifier) {
    ImageCoilComponent(
        modifier = modifier,
        logoUrl = LogoUrlDto(imageUrl),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Hosts the expanded state and lays out the details area. What is visible changes only through
 * expandedState and contentUiState; expandedState changes through onExpandedStateUpdate or a new
 * videoId.
 */
@Composable
fun StbVodDetailsExpandedDescriptionContent(
    videoBoxRequester: FocusRequester,
    textFocusRequester: FocusRequester,
    name: String,
    description: String,
    directors: String,
    stars: String,
    isTrailerAvailable: Boolean?,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    onTrailerAction: () -> Unit,
    trailerUrl: String?,
    state: StbVodDetailsExpandedState,
    modifier: Modifier,
    contentUiState: StbDetailsContentUiState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onActionFunc: KFunction1<BaseNameEntity, Unit>,
    videoId: Int?,
    descriptionParentFocusRequester: FocusRequester,
    labelsRow: String,
) {
    // Seeded from state on first composition only, because remember has no key; later state
    // arguments are not read here.
    val expandedState = remember { mutableStateOf(state) }
    // Remembered per moreLikeThisData, so the Rows check reads the current list. Full and Common
    // are always applied; only Rows is filtered.
    val onExpandedStateUpdate: (StbVodDetailsExpandedState) -> Unit = remember(moreLikeThisData) {
        { newState ->
            // rows can be opened only when there is something to show
            if (newState != StbVodDetailsExpandedState.Rows || moreLikeThisData.data.isNotEmpty()) {
                expandedState.value = newState
            }
        }
    }

    // Runs on first composition and again whenever videoId changes, so each newly shown video
    // opens in Common with the rows faded and pushed down.
    LaunchedEffect(videoId) {
        expandedState.value = StbVodDetailsExpandedState.Common
    }

    val rowsFocusRequester = remember { FocusRequester() }

    val isDescriptionVisible: Boolean
    val isFullDescription: Boolean
    // Maps the state to two flags. Rows removes the trailer card and shows the rows. Common shows
    // both, with the rows still faded and offset. Full shows the trailer, hides the rows and shows
    // the overlay; Full reaches the else branch, so any other value acts like Full.
    when (expandedState.value) {
        StbVodDetailsExpandedState.Rows -> {
            // the requester may not be attached yet
            try {
                rowsFocusRequester.requestFocus()
            } catch (e: Exception) {
            }
            isDescriptionVisible = false
            isFullDescription = false
        }
        StbVodDetailsExpandedState.Common -> {
            isDescriptionVisible = true
            isFullDescription = false
        }
        else -> {
            isDescriptionVisible = true
            isFullDescription = true
        }
    }

    val navBarController = LocalNavBarController.current

    // Shown whenever contentUiState is not Top; enter and exit slide by the content's full height
    // ({ it }) over 250 ms. The 0.92 height fraction matches the 0.92 factor the rows use to scale
    // their offset.
    AnimatedVisibility(
        visible = contentUiState != StbDetailsContentUiState.Top,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.92f)
            .focusRequester(descriptionParentFocusRequester)
            .onKeyEvent {
                // Left is only observed, not consumed (false is returned), so focus still moves
                // left while the nav bar controller learns which requester to return focus to.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                    navBarController.setLastFocusRequester(descriptionParentFocusRequester)
                }
                false
            }
            .then(modifier),
        enter = slideInVertically(tween(250)) { it },
        exit = slideOutVertically(tween(250)) { it },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // A null isTrailerAvailable counts as false and selects the full-width text layout,
            // which draws the name and labels row itself.
            if (isTrailerAvailable == true) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // isDescriptionVisible becomes the card's visibility, so in Rows the trailer
                    // card leaves the composition and videoBoxRequester is no longer attached to
                    // anything.
                    StbVodDetailsExpandedDescriptionVideoBox(
                        name,
                        videoBoxRequester,
                        onChangeContentState,
                        trailerUrl,
                        onTrailerAction,
                        isDescriptionVisible,
                        onExpandedStateUpdate,
                        Modifier,
                        labelsRow
                    )
                    // Passed isSmall true, so the summary keeps the default six description lines
                    // and two lines each for directors and stars.
                    StbVodDetailsExpandedDescriptionText(
                        stars,
                        directors,
                        description,
                        textFocusRequester,
                        onChangeContentState,
                        true,
                        onExpandedStateUpdate,
                        Modifier
                    )
                }
            } else {
                // Also small, but it passes 3 as the description line limit.
                StbVodDetailsExpandedDescriptionTextFullWidth(
                    stars,
                    directors,
                    description,
                    textFocusRequester,
                    onChangeContentState,
                    true,
                    onExpandedStateUpdate,
                    Modifier,
                    name,
                    labelsRow
                )
            }
            // Rows stay composed in Common and Rows and are hidden only in Full; their own offset
            // and alpha animations tell Common and Rows apart.
            StbVodDetailsExpandedDescriptionRows(
                Modifier,
                !isFullDescription,
                expandedState.value,
                moreLikeThisData,
                onExpandedStateUpdate,
                textFocusRequester,
                onActionFunc,
                contentUiState,
                videoBoxRequester
            )
        }
    }
    AnimatedVisibility(
        visible = isFullDescription,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        StbVodDetailsExpandedDescriptionTextFull(
            stars,
            directors,
            description,
            onExpandedStateUpdate,
            textFocusRequester,
            name,
            labelsRow
        )
    }
}

/**
 * Full-description overlay with two ways out, both setting Common and then focusing the text
 * summary, which is composed again in Common. BackHandler takes back events from the activity's
 * back dispatcher. The key handler takes a Back key down that reaches this modifier and consumes
 * it.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextFull(
    stars: String,
    directors: String,
    description: String,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    name: String,
    labels: String
) {
    BackHandler {
        onContentStateUpdate(StbVodDetailsExpandedState.Common)
        textFocusRequester.requestFocus()
    }

    StbOnDemandFullDescription(
        Modifier
            .onKeyEvent {
                return@onKeyEvent if (it.key == Key.Back && it.type == KeyEventType.KeyDown) {
                    onContentStateUpdate(StbVodDetailsExpandedState.Common)
                    textFocusRequester.requestFocus()
                    true
                } else {
                    false
                }
            },
        name,
        labels,
        description,
        directors,
        stars,
    )
}

/**
 * Draws the similar-titles row and animates it between two positions. In Rows it sits at offset 0
 * with full alpha; in any other state it is pushed down by three container heights at 40% alpha.
 * Nothing is composed when the list is empty.
 */
@Composable
fun StbVodDetailsExpandedDescriptionRows(
    modifier: Modifier,
    isVisibleRows: Boolean,
    state: StbVodDetailsExpandedState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onExpandedStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    onActionFunc: KFunction1<BaseNameEntity, Unit>,
    contentUiState: StbDetailsContentUiState,
    videoBoxRequester: FocusRequester?
) {
    // Enabled outside Common, so Back from the rows returns to Common and Back in Common passes on.
    // The full description adds its own handler later, and that one runs first while it is shown.
    BackHandler(enabled = state != StbVodDetailsExpandedState.Common) {
        onExpandedStateUpdate(StbVodDetailsExpandedState.Common)
    }

    val itemClick: (BaseNameEntity) -> Unit = remember { { item -> onActionFunc(item) } }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    // Same 0.92 fraction as the parent's height, in dp. Example: screenHeightDp 720 gives 662.4,
    // so the offset of 3.0 moves the row 1987.2 dp down.
    val screenHeight = 0.92f * screenHeightDp
    // Both start values follow state, so the first frame is already in place and only later
    // changes animate.
    val alphaState = remember { mutableFloatStateOf(if (state == StbVodDetailsExpandedState.Rows) 1.0f else 0.4f) }
    val alphaAnimation = animateFloatAsState(targetValue = alphaState.floatValue, label = "")
    val offsetState = remember { mutableFloatStateOf(if (state == StbVodDetailsExpandedState.Rows) 0.0f else 3.0f) }

    // Keyed on state, so each switch into or out of Rows retargets both animations. A switch
    // between Common and Full writes the same targets and starts no new animation.
    LaunchedEffect(key1 = state, block = {
        when (state) {
            StbVodDetailsExpandedState.Rows -> {
                offsetState.floatValue = 0.0f
                alphaState.floatValue = 1.0f
            }
            else -> {
                offsetState.floatValue = 3.0f
                alphaState.floatValue = 0.4f
            }
        }
    })

    val rowsFocusRequester = remember { FocusRequester() }

    // finishedListener runs when the offset animation reaches its target. Example: Down in Common
    // sets Rows, the offset runs 3 to 0, and focus goes into the row. Up in the rows sets Common,
    // and the offset runs 0 to 3. Focus then goes to the trailer card when contentUiState is Top,
    // otherwise to the text box.
    val offsetPosition =
        animateFloatAsState(targetValue = offsetState.floatValue, label = "",
            finishedListener = { offset ->
                if (offset == 0.0f) {
                    // rowsFocusRequester is attached only when data is non-empty. Rows is reached
                    // only through the filtered callback, which demands non-empty data.
                    rowsFocusRequester.requestFocus()
                } else if (contentUiState == StbDetailsContentUiState.Top) {
                    videoBoxRequester?.requestFocus()
                } else {
                    textFocusRequester.requestFocus()
                }
            }
        )

    // Computed once from the first screenHeightDp and the MoviesLastAddedType card type, then
    // reused for the life of this composition.
    val cardSize = remember {
        getStbCardSizeByType(screenHeightDp, SourceDataType.MoviesLastAddedType)
    }
    // Each card shows the item name, or empty text for a null name; a click passes the item to
    // onItemClick.
    val cardContent: @Composable (BaseNameEntity, Boolean, (BaseNameEntity) -> Unit, Modifier) -> Unit = remember {
        @Composable { item, _, onItemClick, itemModifier ->
            Card(
                onClick = { onItemClick(item) },
                modifier = itemModifier.size(cardSize),
            ) {
                StbTextBody1Bold(
                    text = item.name.orEmpty(),
                    color = AppColors.textAndIcons.primary,
                )
            }
        }
    }

    // The requester sits on the group wrapping the cards, so the finished slide can send focus
    // into the row. The offset is the animated fraction times screenHeight. Alpha is read in the
    // graphics layer, so fading only redraws. Up is consumed and switches to Common.
    val rowsModifier = Modifier
        .focusRequester(rowsFocusRequester)
        .focusGroup()
        .offset(y = (offsetPosition.value * screenHeight).dp)
        .fillMaxWidth()
        .graphicsLayer { alpha = alphaAnimation.value }
        .onKeyEvent {
            if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                onExpandedStateUpdate(StbVodDetailsExpandedState.Common)
                true
            } else {
                false
            }
        }
        .then(modifier)
    val data = moreLikeThisData.data
    // Items are keyed by id, so ids must be unique within the list; LazyRow rejects duplicate
    // keys.
    val itemKey = remember { { item: BaseNameEntity -> item.id } }

    // With an empty list nothing is composed, including rowsModifier with its focus requester and
    // Up handler.
    if (data.isNotEmpty()) {
        val firstItemId = data.first().id
        AnimatedVisibility(
            visible = isVisibleRows,
            modifier = rowsModifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(AppDimens.value16dp)) {
                items(items = data, key = itemKey) { item ->
                    cardContent(item, item.id == firstItemId, itemClick, Modifier)
                }
            }
        }
    }
}

/**
 * Summary text box at 40.83% of the available width, beside the trailer column. A click opens
 * Full, Down asks for Rows and Up sets contentUiState to Top. Both keys are consumed even when the
 * Rows request is dropped for an empty list; other keys and key-up events fall through.
 */
@Composable
fun StbVodDetailsExpandedDescriptionText(
    stars: String,
    directors: String,
    description: String,
    focusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    isSmall: Boolean,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier
) {
    // The light surface tint is drawn only while bgColorState is true, and dpadFocusable's focus
    // callback sets it.
    val backGroundColorAlpha = AppColors.surface.opacityLight10
    val bgColorState = remember {
        mutableStateOf(false)
    }
    val contentModifier = Modifier.padding(AppDimens.value52dp)

    Box(
        modifier = Modifier
            .fillMaxWidth(0.4083f)
            .then(modifier)
            .dpadFocusable(
                onClick = { onContentStateUpdate(StbVodDetailsExpandedState.Full) },
                onFocusChanged = { bgColorState.value = it },
                focusRequester = focusRequester
            )
            .background(
                if (bgColorState.value) backGroundColorAlpha else Color.Transparent,
                RoundedCornerShape(AppDimens.value12dp)
            )
            .onKeyEvent {
                if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (it.key) {
                    Key.DirectionDown -> {
                        onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                        true
                    }
                    Key.DirectionUp -> {
                        onChangeContentState(StbDetailsContentUiState.Top)
                        true
                    }
                    else -> false
                }
            }
    ) {
        StbVodDetailsExpandedDescriptionTextContent(stars, directors, description, isSmall, contentModifier)
    }
}

/**
 * Lays out up to three labelled sections: directors, stars and description. Small form: Ellipsis
 * overflow, lineHeight (the line limit for directors and stars) at 2, description capped at
 * maxLines, and a more icon in the top-end corner. Otherwise overflow is Visible and every limit
 * is 1000 lines.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextContent(
    stars: String,
    directors: String,
    description: String,
    isSmall: Boolean,
    modifier: Modifier = Modifier,
    maxLines: Int = 6
) {
    val overflow = if (isSmall) TextOverflow.Ellipsis else TextOverflow.Visible
    val descriptionMaxLines = if (isSmall) maxLines else 1000
    val lineHeight = if (isSmall) 2 else 1000

    Column(modifier = Modifier
        .fillMaxWidth()
        .then(modifier)) {
        if (isSmall) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Icon(
                    imageVector = Icons.Default.MoreHoriz,
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(AppDimens.value30dp)
                        .align(Alignment.TopEnd),
                    tint = AppColors.textAndIcons.secondary,
                )
            }
        }

        // An empty directors string removes its label, text and both spacers; stars and
        // description follow the same rule.
        if (directors.count() > 0) {
            StbTextTitle3Bold(
                text = "${LocalAppLocalizator.current.translateStringRes(R.string.directors)}:",
                color = AppColors.textAndIcons.secondary
            )
            Spacer(modifier = Modifier.height(AppDimens.value8dp))
            StbTextTitle2Regular(
                text = directors,
                color = AppColors.textAndIcons.primary,
                maxLines = lineHeight,
                overflow = overflow,
            )
            Spacer(modifier = Modifier.height(AppDimens.value32dp))
        }
        if (stars.count() > 0) {
            StbTextTitle3Bold(
                text = "${LocalAppLocalizator.current.translateStringRes(R.string.stars)}:",
                color = AppColors.textAndIcons.secondary
            )
            Spacer(modifier = Modifier.height(AppDimens.value8dp))
            StbTextTitle2Regular(
                text = stars,
                color = AppColors.textAndIcons.primary,
                maxLines = lineHeight,
                overflow = overflow,
            )

            Spacer(modifier = Modifier.height(AppDimens.value32dp))
        }

        if (description.count() > 0) {
            StbTextTitle3Bold(
                text = "${LocalAppLocalizator.current.translateStringRes(R.string.description)}:",
                color = AppColors.textAndIcons.secondary
            )
            Spacer(modifier = Modifier.height(AppDimens.value8dp))
            StbTextTitle2Regular(
                text = description,
                color = AppColors.textAndIcons.primary,
                maxLines = descriptionMaxLines,
                overflow = overflow,
            )
        }
    }
}

/**
 * Used when no trailer is available: the name and labels row sit above a summary box spanning the
 * full width. Title and labels get 24 dp start padding to line up with the 24 dp padding inside
 * the box. modifier goes to the focusable box, not the column, and key handling matches
 * StbVodDetailsExpandedDescriptionText.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextFullWidth(
    stars: String,
    directors: String,
    description: String,
    focusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    isSmall: Boolean,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier,
    name: String,
    labelsRow: String
) {
    val backGroundColorAlpha = AppColors.surface.opacityLight10
    val bgColorState = remember {
        mutableStateOf(false)
    }
    val contentModifier = Modifier.padding(AppDimens.value24dp)
    val titleModifier = Modifier.padding(start = AppDimens.value24dp)

    Column(modifier = Modifier.fillMaxWidth()) {
        StbTextTitle0_1Bold(
            text = name,
            color = AppColors.textAndIcons.primary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = titleModifier,
        )
        Spacer(modifier = Modifier.height(AppDimens.value16dp))
        StbTextBody1Bold(
            text = labelsRow,
            color = AppColors.textAndIcons.secondary,
            modifier = titleModifier,
        )
        Spacer(modifier = Modifier.height(AppDimens.value40dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier)
                .dpadFocusable(
                    onClick = { onContentStateUpdate(StbVodDetailsExpandedState.Full) },
                    onFocusChanged = { bgColorState.value = it },
                    focusRequester = focusRequester
                )
                .background(
                    if (bgColorState.value) backGroundColorAlpha else Color.Transparent,
                    RoundedCornerShape(AppDimens.value12dp)
                )
                .onKeyEvent {
                    if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
                    when (it.key) {
                        Key.DirectionDown -> {
                            onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                            true
                        }
                        Key.DirectionUp -> {
                            onChangeContentState(StbDetailsContentUiState.Top)
                            true
                        }
                        else -> false
                    }
                }
        ) {
            // Passes 3 as maxLines, so in the small form the description is cut at three lines
            // instead of the default six.
            StbVodDetailsExpandedDescriptionTextContent(stars, directors, description, isSmall, contentModifier, 3)
        }
    }
}

/**
 * Title column at 34.5% of the available width: the name (up to three lines), the labels row and,
 * while isTrailerVisible, a focusable trailer card. The card has no shape, border, glow or
 * container colour, so only the image shows. A click calls onTrailerAction, and Down and Up act as
 * in the text box.
 */
@Composable
fun StbVodDetailsExpandedDescriptionVideoBox(
    name: String,
    requester: FocusRequester?,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    trailerUrl: String?,
    onTrailerAction: () -> Unit,
    isTrailerVisible: Boolean,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier,
    labelsRow: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(0.345f)
            .then(modifier),
        horizontalAlignment = Alignment.Start
    ) {
        StbTextTitle0_1Bold(
            text = name,
            color = AppColors.textAndIcons.primary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(AppDimens.value16dp))
        StbTextBody1Bold(
            text = labelsRow,
            color = AppColors.textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.height(AppDimens.value40dp))
        // The requester is attached only to the card, so a null requester or a hidden card leaves
        // nothing for videoBoxRequester to focus.
        val videoRequesterModifier = if (requester != null) {
            Modifier.focusRequester(requester)
        } else {
            Modifier
        }
        // Fills the {{size}} placeholder with a fixed size. Example: a/{{size}}/b.jpg becomes
        // a/1280x720/b.jpg; a null URL stays null and goes to the image component as null.
        val text = trailerUrl?.replace("{{size}}", "1280x720")
        if (isTrailerVisible) {
            Card(
                onClick = onTrailerAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .height((LocalConfiguration.current.screenHeightDp * 0.33981).dp)
                    .onKeyEvent {
                        if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (it.key) {
                            Key.DirectionDown -> {
                                onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                                true
                            }
                            Key.DirectionUp -> {
                                onChangeContentState(StbDetailsContentUiState.Top)
                                true
                            }
                            else -> false
                        }
                    }
                    .then(videoRequesterModifier),
                shape = CardDefaults.shape(shape = RectangleShape),
                colors = CardDefaults.colors(containerColor = Color.Transparent),
                border = CardDefaults.border(border = Border.None, focusedBorder = Border.None),
                glow = CardDefaults.glow(focusedGlow = Glow.None),
            ) {
                StbVodBgImageTrailer(text, Modifier.fillMaxSize())
            }
        }
    }
}
