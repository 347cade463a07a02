/*
 * Renders a paged, horizontally scrolling row of playlist cards over a background that fades from
 * transparent to a dark surface color. The card size is picked once from the source's item class
 * and the screen height. That size feeds both the card content lambda and the row's item width and
 * height. The row opens at the loaded item whose id matches focusedEntity, shifted back by an
 * offset derived from the screen width. Clicks reach onClick as BaseIdEntity.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.tv.material3.NonInteractiveSurfaceDefaults
import androidx.tv.material3.Surface
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowPaging
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

@Composable
@Suppress("UNCHECKED_CAST")
fun StbOnDemandPlayerPlaylistContent(source: PagingSource, focusedEntity: BaseIdEntity?, onClick: (entity: BaseIdEntity) -> Unit) {
    val backGroundSearchVerticalGradient = Stb.component.colors.surface.dark1
    val cLeftPadding = Stb.component.dimensions.value80dp
    // The brush is remembered without keys, so it keeps the color read on first composition. It is
    // transparent at the top, reaches the full color at 30% of the height and stays solid to the
    // bottom.
    val bottomEndBrush = remember {
        Brush.verticalGradient(
            0.0f to Color.Transparent,
            0.3f to backGroundSearchVerticalGradient,
            1f to backGroundSearchVerticalGradient,
        )
    }
    // This is read from the source once and kept across recompositions; only this snapshot is
    // searched for the focused id below.
    val mainListSource = remember { source.getDataList() }

    val configuration = LocalConfiguration.current
    val dpSize = remember {
        // Movie and TvShow sources get the MoviesLastAddedType size and every other item class
        // gets TvBaseCategoryType. The size is computed once, so a later change in screenHeightDp
        // does not resize the cards.
        val cardSize = source.retrieveClass().let { itemClass ->
            if (itemClass == Movie::class.java || itemClass == TvShow::class.java) getStbCardSizeByType(configuration.screenHeightDp, SourceDataType.MoviesLastAddedType)
            else getStbCardSizeByType(configuration.screenHeightDp, SourceDataType.TvBaseCategoryType)
        }
        cardSize
    }

    val itemContent: @Composable (MutableInteractionSource, () -> Unit, BaseIdEntity?, Int) -> Unit =
        remember {
            // Only the item argument is read; the interaction source, click callback and position
            // are not. Null, or any type other than Movie, TvShow or LiveEvent, renders nothing.
            @Composable { _: MutableInteractionSource, _: () -> Unit, focusEntity: BaseIdEntity?, _: Int ->
                when (focusEntity) {
                    is Movie -> {
                        StbVodVerticalSimpleCard(
                            entity = focusEntity,
                            modifier = Modifier,
                            cardSize = dpSize,
                        )
                    }
                    is TvShow -> {
                        StbVodVerticalSimpleCard(
                            entity = focusEntity,
                            modifier = Modifier,
                            cardSize = dpSize,
                        )
                    }
                    is LiveEvent -> {
                        StbLiveEventCard(
                            event = focusEntity,
                            cardSize = dpSize
                        )
                    }
                    else -> {}
                }
            }
        }
    // Falls back to the first item when no loaded item has the focused id or none is focused.
    val scrollToPosition = mainListSource.indexOfFirst { focusedEntity != null && it?.id == focusedEntity.id }.let { if (it == -1) 0 else it }

    val startItemSpace = Stb.component.dimensions.value16dp
    val density = LocalDensity.current
    // The offset is 30% of the width inside both side paddings, minus two item spacings. For
    // example, a 960dp screen at density 1 with 80dp padding and 16dp spacing gives (960 - 160) *
    // 0.3 - 32 = 208 px.
    val startItemOffset = with(density) {
        ((configuration.screenWidthDp.dp.toPx() - (cLeftPadding * 2).toPx()) * 0.3f - startItemSpace.toPx() * 2).toInt()
    }

    val contentPadding = PaddingValues(
        start = cLeftPadding,
        top = Stb.component.dimensions.value40dp,
        end = cLeftPadding,
        bottom = Stb.component.dimensions.value40dp,
    )
    // The list starts scrolled back so the selected item is shown with part of the previous ones
    val listState = rememberLazyListState(scrollToPosition, -startItemOffset)
    // The row hands clicked items over as Any?, and this cast expects each one to be a
    // BaseIdEntity.
    val itemClick = remember { { item: Any? -> onClick(item as BaseIdEntity) } }
    // The source builds the stub item for the given position.
    val generateStubItem = remember { { position: Int -> source.generateStubItem(position) } }

    Surface(
        modifier = Modifier,
        shape = RectangleShape,
        colors = NonInteractiveSurfaceDefaults.colors(containerColor = Color.Transparent)
    ) {
        // This full-size gradient layer comes before the row inside the transparent Surface, so
        // the cards sit over the fade.
        Box(
            modifier = Modifier
                .background(bottomEndBrush)
                .fillMaxWidth()
                .fillMaxHeight()
        )
        // scrollToPosition is passed here as well as being used for the initial list state. Item
        // width and height come from the same dpSize as the card content.
        StbBaseTvLazyRowPaging(
            mainSource = source,
            itemCreator = itemContent,
            onClick = itemClick,
            listState = listState,
            contentPadding = contentPadding,
            itemHeight = dpSize.height,
            itemWidth = dpSize.width,
            generateStubItem = generateStubItem,
            scrollToPosition = scrollToPosition,
            startItemSpace = startItemSpace,
        )
    }
}
