/*
 * Renders the set-top-box catchup main screen: a top spacer, the category row, and then a loading
 * screen, an empty-content message or the programme grids. A LaunchedEffect keyed on the state
 * copies incoming catchups into a remembered catchupsData holder. The body shows content only once
 * that holder's typeId matches the selected type. One FocusRequester is shared by the categories
 * row and the grids, and three remembered CustomFocusManager instances go to the left, center and
 * right grids.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState

@Composable
internal fun StbCatchupsMainScreen(state: CatchupMainUiState.Content, onAction: KFunction1<Action, Unit>) {
    // Remembered so the same requester survives recomposition and both the categories row and the
    // grids get that one instance.
    val firstFocus = remember {
        FocusRequester()
    }
    val gridLeftFocusManager = remember {
        CustomFocusManager(true)
    }
    val gridCenterFocusManager = remember {
        CustomFocusManager(true)
    }
    val gridRightFocusManager = remember {
        CustomFocusManager(true)
    }

    // Null means nothing is ready to show, and the body then renders the loading screen instead of
    // the grids.
    val catchupsData = remember {
        mutableStateOf<CatchupsDto?>(null)
    }

    // When the catchup type changes, clear the shown data first and show the new data after a short delay.
    LaunchedEffect(key1 = state) {
        val currentType = catchupsData.value

        // Example: if the holder has typeId 2 and the new state has type 3, the holder is set to
        // null, and 150 ms later to state.catchups. A new state with the same type leaves the
        // holder untouched.
        if (currentType == null || state.featureState.type.typeId != currentType.typeId) {
            catchupsData.value = null
            delay(150)
            catchupsData.value = state.catchups
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(appDimens.value80dp))
        StbCatchupsScreenCategories(state.types, state.featureState.type.typeId, onAction, firstFocus)

        val catchupData = catchupsData.value
        // The typeId check also covers the first composition after a type switch. That composition
        // runs before the effect clears the holder, so the old data is hidden and the loading
        // screen shows.
        if (catchupData != null && catchupData.typeId == state.featureState.type.typeId) {
            if (catchupData.persistentList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    StbNoContentDefault()
                }
            } else {
                // weight(1f) makes the grids take the height left below the spacer and the
                // categories row.
                StbCatchupsMainScreenGrids(
                    modifier = Modifier.weight(1f),
                    selectedProgramId = state.selectedProgram?.id,
                    content = state.selectedCatchup,
                    data = state.selectedCatchupData,
                    epg = catchupData.persistentList,
                    selectedDate = state.selectedDate,
                    onAction = onAction,
                    firstFocus = firstFocus,
                    leftFocusManager = gridLeftFocusManager,
                    centerFocusManager = gridCenterFocusManager,
                    rightFocusManager = gridRightFocusManager,
                    isBackFromScreen = state.featureState.backFromScreen != null
                )
            }
        } else {
            StbLoadingPlayerScreen()
        }
    }
}
