package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold

/**
 * The measured height of a list screen's header and whether the header is shown now.
 */
class StbListScreenHeaderPositionListener {
    private val _positionValues = mutableStateOf(PositionValues(0, true))
    val positionValues: State<PositionValues> = _positionValues

    fun updateHeight(height: Int) {
        if (_positionValues.value.height != height) _positionValues.value = PositionValues(height, _positionValues.value.isNeedShow)
    }

    fun updateIsNeedShow(isNeedShow: Boolean) {
        if (_positionValues.value.isNeedShow != isNeedShow) _positionValues.value = PositionValues(_positionValues.value.height, isNeedShow)
    }
}

/**
 * The header's place: full width, drawn only while it is shown.
 */
fun headerListMod(positionListener: StbListScreenHeaderPositionListener): Modifier =
    Modifier.fillMaxWidth().graphicsLayer { alpha = if (positionListener.positionValues.value.isNeedShow) 1f else 0f }

/**
 * The content's place: under the header while isNeedHeaderShow holds, over the whole screen once
 * the content has moved on.
 */
fun contentListMod(positionListener: StbListScreenHeaderPositionListener, isNeedHeaderShow: () -> Boolean): Modifier =
    Modifier.fillMaxSize().layout { measurable, constraints ->
        val isNeedShow = isNeedHeaderShow()
        positionListener.updateIsNeedShow(isNeedShow)
        val top = if (isNeedShow) positionListener.positionValues.value.height.coerceAtMost(constraints.maxHeight) else 0
        val placeable = measurable.measure(constraints.offset(vertical = -top))
        layout(placeable.width, placeable.height + top) { placeable.place(0, top) }
    }

/**
 * A list screen's title line, height tall; screenFocusReq lets the screen take the focus to it.
 */
@Composable
fun ListScreenHeaderComponent(onResetClicked: () -> Unit, message: String, height: Dp, screenFocusReq: FocusRequester) {
    Box(
        modifier = Modifier.fillMaxWidth().height(height).focusRequester(screenFocusReq).padding(horizontal = getAppDimens().value20dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        StbTextTitle1Bold(message, maxLines = 1)
    }
}
