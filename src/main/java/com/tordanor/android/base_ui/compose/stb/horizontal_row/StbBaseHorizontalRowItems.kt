package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType
import kotlinx.coroutines.flow.StateFlow

/**
 * The fake-focus state of one row item, created anew when its index or item changes; the old
 * one's collectors end with its scope.
 */
@Composable
fun rememberedRowItemStateController(
    interactionSource: MutableInteractionSource,
    componentState: () -> StateFlow<InternalItemState?>,
    index: Int,
    selectedItemSharedLambda: (SelectedRowValues<BaseIdEntity>) -> Unit,
    item: BaseIdEntity,
    previewContent: StbHomeRowPreviewSurfaceType,
    click: (BaseNameEntity, Int) -> Boolean,
    isSelectedStateEnable: Boolean,
    isRowScrollingActive: () -> Boolean,
    verticalIdentityKey: Int,
): StbBaseHorizontalRowItemStateController {
    return key(index, item) {
        val scope = rememberCoroutineScope()
        remember {
            StbBaseHorizontalRowItemStateController(
                interactionSource, scope, componentState, index, selectedItemSharedLambda, item, previewContent,
                click, isSelectedStateEnable, isRowScrollingActive, verticalIdentityKey,
            )
        }
    }
}

/**
 * Tells the item's controller, each time the row starts or stops scrolling or the item gains or
 * loses the focus, whether the focused item now stands still.
 */
@Composable
fun ScrollingListener(isScrollingActive: () -> Boolean, itemStateController: StbBaseHorizontalRowItemStateController) {
    LaunchedEffect(
        isScrollingActive(),
        itemStateController.isFocusVisible.value,
        itemStateController.isSelected.value,
        block = ScrollingListenerAction(isScrollingActive, itemStateController),
    )
}
