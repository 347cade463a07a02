/*
 * Draws the mobile catch-up main screen from one Content state. It shows a row of categories, then
 * the category's channels, then, for the selected channel, a row of its days and the programmes of
 * the chosen day. Taps become actions through onAction: categories and days through a function
 * reference, channels and programmes through direct calls. The chosen day is kept in a local
 * holder that MobileCatchupsSelectedDateEffect is given whenever uiState.selectedDate changes, and
 * the day row and the programme list read that holder.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import kotlinx.collections.immutable.toPersistentList

/**
 * The catch-up main screen on mobile: the categories row, the row of the category's catch-up
 * channels, and for the selected channel its days and the selected day's recorded programmes; a
 * programme opens the player.
 */
@Composable
fun MobileCatchupsMainScreen(
    uiState: CatchupMainUiState.Content,
    onAction: (Action) -> Unit,
    isTopBarEnableForMain: Boolean,
) {
    val context = LocalContext.current
    // The items take the action as the function reference they call.
    val onActionReference = remember(onAction) { onAction::invoke }
    // Starts as null, so no day's programmes are listed until a day has been put here.
    val selectedDate = remember { mutableStateOf<Long?>(null) }
    // Restarts only when the state's selected date changes.
    LaunchedEffect(uiState.selectedDate) { MobileCatchupsSelectedDateEffect(uiState.selectedDate, selectedDate).invoke(this) }

    // The top padding leaves room for the top bar when it is enabled on the main screen.
    Column(modifier = Modifier.fillMaxSize().padding(top = if (isTopBarEnableForMain) getAppDimens().value60dp else getAppDimens().value12dp)) {
        // The selected category is matched by the feature state's typeId.
        val categoryItem = MobileCatchupsCategoryItem(uiState.types, uiState.featureState.type.typeId, onActionReference)
        LazyRow(
            contentPadding = PaddingValues(horizontal = getAppDimens().value16dp),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        ) {
            items(uiState.types.size) { index -> categoryItem(this, index) }
        }
        // Null catchups shows the loading indicator, an empty list shows the no-content view, and
        // anything else draws the rows below.
        val catchups = uiState.catchups?.persistentList
        when {
            catchups == null -> MobileCircularProgress(true)
            catchups.isEmpty() -> MobileNoContentDefault(false)
            else -> {
                // A channel tap selects it with both other arguments null.
                val catchupItem = MobileCatchupsCatchupGridItem(catchups, uiState.selectedCatchup?.id) {
                    onAction(CatchupAction.SelectCatchupAction(it, null, null))
                }
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(1),
                    modifier = Modifier.fillMaxWidth().height(getAppDimens().value109dp + getAppDimens().value32dp),
                    contentPadding = PaddingValues(getAppDimens().value16dp),
                    horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                ) {
                    items(catchups.size) { index -> catchupItem(this, index) }
                }
                val data = uiState.selectedCatchupData
                // Day data is drawn only when it belongs to the currently selected channel; data
                // carrying another channel's id shows no day row or list.
                if (uiState.selectedCatchup != null && data != null && data.catchupId == uiState.selectedCatchup.id) {
                    // Days are the map's keys in ascending order.
                    val dates = data.data.keys.sorted().toPersistentList()
                    val dateItem = MobileCatchupsDateGridItem(dates, selectedDate.value, MobileCatchupsDatesItemClick(onActionReference))
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(1),
                        modifier = Modifier.fillMaxWidth().height(getAppDimens().getDpByValue(52.5F) + getAppDimens().value16dp),
                        contentPadding = PaddingValues(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
                        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                    ) {
                        items(dates.size) { index -> dateItem(this, index) }
                    }
                    val day = selectedDate.value
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // With no chosen day the list stays empty.
                        if (day != null) {
                            item(key = day) { MobileCatchupsDateHeaderLabel(day).invoke(this) }
                            // A day missing from the map gives an empty list through orEmpty;
                            // programmes are keyed by id.
                            items(data.data[day].orEmpty(), key = { it.id }) { programme ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .noRippleClickable { onAction(CatchupAction.SelectProgramAction(programme)) }
                                        .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
                                ) {
                                    TextBodyB1Size14(
                                        text = DateFormatUtils.formTimeString(context, programme.startSec) + " - " + DateFormatUtils.formTimeString(context, programme.endSec),
                                        color = getAppColors().textAndIcons.secondary,
                                    )
                                    TextBodyB1Size16(
                                        text = programme.name,
                                        color = if (programme.id == uiState.selectedProgram?.id) getAppColors().accent.primary.startColor else getAppColors().textAndIcons.primary,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
