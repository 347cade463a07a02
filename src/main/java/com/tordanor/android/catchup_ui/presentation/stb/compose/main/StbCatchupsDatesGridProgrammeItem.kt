/*
 * Draws one catch-up programme cell of a lazy grid as a full-width TV card of fixed height, and
 * clicking it passes the CatchupProgramme to itemClick. The card creates a focus requester and an
 * interaction source for the item. It hands them, with the index, the initial-focus flag, the
 * listener and resultSelectedDate, to StbCatchupsChannelsGridContentItem, which draws the card's
 * content.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.collections.immutable.PersistentList
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import androidx.tv.material3.Card

@Composable
internal fun LazyGridItemScope.StbCatchupsDatesGridProgrammeItem(
    items: PersistentList<CatchupProgramme>,
    itemClick: (CatchupProgramme) -> Unit,
    index: Int,
    isInitialFocusEnable: Boolean,
    screenStateListener: StbBaseListScreenStateListener,
    resultSelectedDate: Int?,
) {

    // Reads items[index] directly, so an index outside the list throws.
    val currentContentItem = items[index]

    // The key is the programme object, so the remembered state and click lambda are rebuilt
    // whenever a programme that is not equal to the old one lands at this index.
    key(currentContentItem) {
        val mutableInteractionSource = remember { MutableInteractionSource() }
        // The requester drives the card's focus and is also passed into the content, so both use
        // one focus target.
        val focusRequester = remember { FocusRequester() }

        // Unlike the date cell, the container colour here ignores selection and changes only on
        // focus. resultSelectedDate is only forwarded to the content, and the remaining colours
        // stay at the CardDefaults values.
        Card(
            onClick = remember { { itemClick(currentContentItem) } },
            modifier = Modifier
                .fillMaxWidth(fraction = 1.0f)
                .height(getAppDimens().value140dp)
                .focusRequester(focusRequester),
            shape = CardDefaults.shape(shape = RoundedCornerShape(getAppDimens().value4dp)),
            colors = CardDefaults.colors(
                containerColor = getAppColors().surface.dark3,
                focusedContainerColor = getAppColors().surface.dark2,
            ),
            scale = CardScale.None,
            border = CardDefaults.border(
                focusedBorder = Border.None,
                pressedBorder = Border.None,
                border = Border.None
            ),
            interactionSource = mutableInteractionSource,
            content = {
                StbCatchupsChannelsGridContentItem(
                    currentContentItem = currentContentItem,
                    index = index,
                    focusRequester = focusRequester,
                    isInitialFocusEnable = isInitialFocusEnable,
                    screenStateListener = screenStateListener,
                    resultSelectedDate = resultSelectedDate,
                    mutableInteractionSource = mutableInteractionSource
                )
            }
        )
    }
}
