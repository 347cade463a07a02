/*
 * Draws one date cell of a catch-up dates lazy grid as a TV card. Clicking the card passes the
 * cell's millisecond timestamp to itemClick. The card gets its own focus requester and interaction
 * source, and it hands both to StbGridSelectedProvider along with the shared screen-state
 * listener. The label combines the timestamp with the localized "today" string.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import co.appmastery.karostream.R
import kotlinx.collections.immutable.PersistentList
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import androidx.tv.material3.Card

@Composable
internal fun LazyGridItemScope.StbCatchupsDatesGridItem(
    items: PersistentList<Long>,
    index: Int,
    itemClick: (Long) -> Unit,
    resultSelectedDate: Long?,
    isInitialFocusEnable: Boolean,
    screenStateListener: StbBaseListScreenStateListener
) {

    // Reads items[index] directly, so an index outside the list throws IndexOutOfBoundsException.
    // The same index is passed on to StbGridSelectedProvider.
    val currentContentItem = items[index]

    // Keying on the timestamp ties the remembered interaction source, requester and click lambda
    // to this date. When the grid places a different date at this index, they are created anew and
    // the old ones are not reused.
    key(currentContentItem) {
        val mutableInteractionSource = remember { MutableInteractionSource() }
        // This one requester is attached to the card and also given to StbGridSelectedProvider, so
        // both refer to the same focus target.
        val focusRequester = remember { FocusRequester() }

        // The remembered click lambda is built once per timestamp key and keeps the itemClick seen
        // at that time. The container turns surface.dark only when resultSelectedDate equals this
        // timestamp, and a null selection never matches.
        Card(
            onClick = remember { { itemClick(currentContentItem) } },
            modifier = Modifier
                .width(getAppDimens().value207dp)
                .height(getAppDimens().value68dp)
                .focusRequester(focusRequester),
            shape = CardDefaults.shape(shape = RoundedCornerShape(getAppDimens().value4dp)),
            colors = CardDefaults.colors(
                containerColor = if (resultSelectedDate == currentContentItem) getAppColors().surface.dark else getAppColors().surface.dark3,
                focusedContainerColor = getAppColors().surface.dark2,
                focusedContentColor = getAppColors().textAndIcons.primary,
                contentColor = getAppColors().textAndIcons.secondary,
                pressedContentColor = getAppColors().textAndIcons.primary
            ),
            scale = CardScale.None,
            border = CardDefaults.border(
                focusedBorder = Border.None,
                pressedBorder = Border.None,
                border = Border.None
            ),
            interactionSource = mutableInteractionSource,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize(fraction = 1.0f)
                        .padding(horizontal = getAppDimens().value16dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Both ids come from toInt() on millisecond Longs, which keeps only the low 32
                    // bits, so the provider compares truncated values. isForceEnable is the
                    // inverse of isInitialFocusEnable, so disabling initial focus forces the
                    // provider on.
                    StbGridSelectedProvider(
                        index = index,
                        requester = focusRequester,
                        initialSelectedId = resultSelectedDate?.toInt(),
                        itemId = currentContentItem.toInt(),
                        screenStateListener = screenStateListener,
                        blockDefault = false,
                        source = mutableInteractionSource,
                        isForceEnable = !isInitialFocusEnable,
                    )
                    // The localized "today" text is read on each composition and passed to the
                    // formatter along with the timestamp.
                    val today = LocalAppLocalizator.current.translateStringRes(R.string.today)
                    // The label is limited to one centred line inside the padded box.
                    StbTextBody1BoldTv(
                        text = DateFormatUtils.formatMillisToDayOfWeekDayMonthSimple(
                            timeMillis = currentContentItem,
                            today = today
                        ),
                        maxLines = 1,
                        textAlign = TextAlign.Center
                    )
                }
            }
        )
    }
}
