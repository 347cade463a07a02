/*
 * Cards and a header used by the set-top-box list grids. Film and series cards both go through
 * ListVodCard, which frames the poster only when the caller says it holds the focus; the cards
 * track no focus themselves. The bundle header handles OK through its own key listener. Its button
 * is filled whenever the caller reports that the header has focus.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * A film's card of a list grid: its poster at cardSize, framed while it holds the focus.
 */
@Composable
internal fun ListItemCardComposable(modifier: Modifier, item: Movie, hasFocus: Boolean, enabled: Boolean, cardSize: DpSize) =
    ListVodCard(modifier, item, hasFocus, cardSize)

/**
 * A series' card of a list grid, drawn as a film's is.
 */
@Composable
internal fun ListTvShowItemCardComposable(modifier: Modifier, item: TvShow, hasFocus: Boolean, enabled: Boolean, cardSize: DpSize) =
    ListVodCard(modifier, item, hasFocus, cardSize)

/**
 * This draws the poster at cardSize inside a box. The box gets stbFocusBorder's frame when
 * hasFocus is true.
 */
@Composable
private fun ListVodCard(modifier: Modifier, item: BaseNameEntity, hasFocus: Boolean, cardSize: DpSize) {
    // The frame is added after the caller's modifier, so the caller's size and focus setup stay in
    // place.
    Box(modifier = modifier.stbFocusBorder(hasFocus, RoundedCornerShape(appDimens.value12dp))) {
        // A plain Modifier is passed because the card's size comes from the size argument.
        StbVodVerticalSimpleCard(item, Modifier, size = cardSize)
    }
}

/**
 * The offer above the grid of a bundle not bought: its name and description over how to watch,
 * filled while it holds the focus; OK goes to onClickBundle.
 */
@Composable
internal fun StbVodGridHeaderContent(modifier: Modifier, bundle: BundleItem, hasFocus: Boolean, onClickBundle: () -> Unit) {
    // This header reacts to OK through onKeyEvent rather than dpadFocusable. How it gains focus
    // depends on the modifier the caller passes.
    Column(
        modifier = Modifier
            .onKeyEvent {
                // Only the release of centre or Enter counts. Pressing centre first gives KeyDown,
                // which returns false and is not handled; then KeyUp calls onClickBundle and
                // returns true.
                val ok = it.type == KeyEventType.KeyUp && (it.key == Key.DirectionCenter || it.key == Key.Enter)
                if (ok) onClickBundle()
                // Only OK is consumed. Arrow keys return false, so focus can still move on from
                // the header.
                ok
            }
            .then(modifier)
            .padding(horizontal = appDimens.value20dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
    ) {
        StbTextTitle3Bold(text = bundle.name)
        // A missing description draws nothing, and a present one is cut to two lines.
        bundle.description?.let { StbTextBody1Bold(text = it, color = appColors.textAndIcons.secondary, maxLines = 2) }
        // This looks like StbContentButton, but its fill follows the whole header's hasFocus
        // rather than the button's own focus.
        Box(
            modifier = Modifier
                .then(if (hasFocus) Modifier.background(appColors.accent.primary.defaultValue, RoundedCornerShape(appDimens.value12dp)) else Modifier.background(appColors.surface.opacityLight10, RoundedCornerShape(appDimens.value12dp)))
                .padding(horizontal = appDimens.value24dp, vertical = appDimens.value12dp),
        ) {
            StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.how_to_watch), maxLines = 1)
        }
    }
}
