/*
 * Shows catchup programmes as a horizontal TV row of cards that opens positioned on the programme
 * now playing. Card size comes from the screen height. The starting index and scroll offset are
 * computed once and passed to the list state. Clicks on a card are handed to the caller through
 * onProgramClick.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.tv.material3.NonInteractiveSurfaceDefaults
import androidx.tv.material3.Surface

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

import kotlinx.collections.immutable.PersistentList

@Composable
@Suppress("MagicNumber")
fun StbCatchupPlayerPlaylistContent(
    programs: PersistentList<CatchupProgramme>,
    onProgramClick: (CatchupProgramme) -> Unit,
    currentCatchupProgramme: CatchupProgramme?,
) {
    // Card height is 20% of the screen height and width is 3.59 times that, so a 540dp tall screen
    // gives 108dp by about 387.7dp.
    val cardHeight = LocalConfiguration.current.screenHeightDp * 0.2F
    val cardWidth = cardHeight * 3.59F

    // The builder ignores the click action and index it receives, so clicks reach the caller only
    // through onItemClick on the row.
    val contentBuilder: @Composable (source: MutableInteractionSource, onClickAction: () -> Unit, item: CatchupProgramme, index: Int) -> Unit = remember {
        { source, _, item, _ ->
            ProgramCard(
                programStartSec = item.startSec,
                programEndSec = item.endSec,
                programName = item.name,
                isLive = false,
                handlePlayerFocus = true,
                needImageBlackoutCorner = false,
                needDrawProgression = false,
                interactionSource = source,
                isLast = true,
                isFirstItem = false,
            )
        }
    }

    // Matches by id rather than equality, and falls back to 0 when there is no current programme
    // or it is not in the list.
    val selectedIndex = programs.indexOfFirst { program ->
        currentCatchupProgramme?.let { program.id == it.id } == true
    }.let {
        if (it == -1) 0 else it
    }

    val arrangement = AppDimens.value16dp
    val density = LocalDensity.current
    // Scroll offset that keeps the selected card near the start of the visible row
    val selectedOffset = with(density) {
        (LocalConfiguration.current.screenWidthDp.dp.toPx() - (AppDimens.value80dp * 2).toPx()) * 0.3f - arrangement.toPx() * 2
    }.toInt()
    val listPaddings = PaddingValues(
        start = AppDimens.value80dp,
        top = AppDimens.value40dp,
        end = AppDimens.value80dp,
        bottom = AppDimens.value40dp,
    )

    // Index and offset are used only as initial values, since the remembered state keeps its own
    // position on later recompositions.
    val listState = rememberLazyListState(selectedIndex, -selectedOffset)

    val itemClick: (CatchupProgramme) -> Unit = remember {
        { item -> onProgramClick(item) }
    }

    // Transparent, square surface so only the row's own background and border colours are visible.
    Surface(
        modifier = Modifier,
        shape = RectangleShape,
        colors = NonInteractiveSurfaceDefaults.colors(
            containerColor = Color.Transparent
        ),
    ) {
        // focusedIndex equals the starting index so focus starts on the card already scrolled into
        // view.
        StbBaseTvLazyRow(
            items = programs,
            content = contentBuilder,
            onItemClick = itemClick,
            state = listState,
            contentPadding = listPaddings,
            itemHeight = cardHeight,
            itemWidth = cardWidth,
            focusedIndex = selectedIndex,
            arrangement = arrangement,
            backgroundColor = ColorsValue.surface.opacityLight10,
            borderColor = ColorsValue.surface.constantLight,
        )
    }
}
