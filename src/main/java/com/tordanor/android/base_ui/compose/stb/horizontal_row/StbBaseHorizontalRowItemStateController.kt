/*
 * Tracks the focus, focus-visibility and selection state of one item in a horizontal row by
 * collecting a shared row state and comparing its focused index with this item's index. The
 * results are exposed as Compose State values. The controller also emits focus interactions into
 * the item's interaction source so that the source follows the row state. When the item gains
 * focus, or when scrolling starts while it is focused, it reports itself through the shared
 * selection lambda.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StbBaseHorizontalRowItemStateController(
    private val source: MutableInteractionSource,
    private val scope: CoroutineScope,
    private val componentState: () -> StateFlow<InternalItemState?>,
    private val index: Int,
    private val selectedItemSharedLambda: (SelectedRowValues<BaseIdEntity>) -> Unit,
    private val item: BaseIdEntity,
    private val previewContent: StbHomeRowPreviewSurfaceType,
    private val click: (BaseNameEntity, Int) -> Boolean,
    private val isSelectedStateEnable: Boolean,
    private val isRowScrollingActive: () -> Boolean,
    private val verticalIdentityKey: Int,
) {

    @Volatile
    private var lastInteraction: Interaction? = null

    /**
     * Each backing state is written only when its value changes, so unchanged values do not
     * trigger recomposition.
     */
    private val _isFocusVisible = mutableStateOf(false)
    val isFocusVisible: State<Boolean> = _isFocusVisible

    private val _isFocused = mutableStateOf(false)
    val isFocused: State<Boolean> = _isFocused

    private val _isSelected = mutableStateOf(false)
    val isSelected: State<Boolean> = _isSelected
    /**
     * A single Focus instance is reused, so each Unfocus emitted later refers to the same Focus
     * that was emitted.
     */
    private val focusInteraction = FocusInteraction.Focus()

    init {
        // Only Focus and Unfocus are recorded; any other interaction leaves lastInteraction
        // unchanged.
        scope.launch(Dispatchers.IO) {
            source.interactions.collect { interaction ->
                if (interaction is FocusInteraction.Focus) {
                    lastInteraction = interaction
                } else if (interaction is FocusInteraction.Unfocus) {
                    lastInteraction = interaction
                }
            }
        }

        scope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                componentState().collect { state ->
                    val isFocused = state != null && state.focusedIndex == index && state.isRowFocusEnable
                    val isFocusVisible = isFocused && state?.isFocusVisible == true
                    val isSelected = isFocused && isSelectedStateEnable

                    if (this@StbBaseHorizontalRowItemStateController.isFocused.value != isFocused) {
                        // The lambda fires only on the transition into focus, not on losing focus
                        // or on repeated identical states. It passes isEnableForDraw as false
                        // while the row is scrolling.
                        if (isFocused) {
                            selectedItemSharedLambda(
                                SelectedRowValues(
                                    index,
                                    item,
                                    onClick = click,
                                    previewContent = previewContent,
                                    isEnableForDraw = !isRowScrollingActive(),
                                    verticalIdentityKey = verticalIdentityKey,
                                ),
                            )
                        }
                        _isFocused.value = isFocused
                    }

                    if (isFocusVisible) {
                        // Focus is emitted only if the last recorded interaction is not already a
                        // Focus.
                        val isFocus = lastInteraction is FocusInteraction.Focus
                        if (!isFocus && !isFocus) {
                            scope.launch {
                                source.emit(focusInteraction)
                            }
                        }
                    } else {
                        // An Unfocus for the shared Focus is emitted on every state in which focus
                        // is not visible.
                        scope.launch {
                            source.emit(FocusInteraction.Unfocus(focusInteraction))
                        }
                    }

                    if (this@StbBaseHorizontalRowItemStateController.isFocusVisible.value != isFocusVisible) {
                        _isFocusVisible.value = isFocusVisible
                    }

                    if (isSelected != this@StbBaseHorizontalRowItemStateController.isSelected.value) {
                        _isSelected.value = isSelected
                    }
                }
            }
        }
    }

    /**
     * Re-reports a focused item with isEnableForDraw set to true once scrolling is in progress.
     * Unfocused items, or calls where isInProgress is false, do nothing.
     */
    fun updateIsScrollingInProgress(isInProgress: Boolean) {
        if (isFocused.value && isInProgress) {
            selectedItemSharedLambda(
                SelectedRowValues(
                    index,
                    item,
                    onClick = click,
                    previewContent = previewContent,
                    isEnableForDraw = true,
                    verticalIdentityKey = verticalIdentityKey,
                ),
            )
        }
    }
}
