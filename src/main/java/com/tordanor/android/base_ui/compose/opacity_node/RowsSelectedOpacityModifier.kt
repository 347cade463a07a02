package com.tordanor.android.base_ui.compose.opacity_node

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController

/**
 * Dims the row with this id while another row of the screen is selected (full opacity when it is
 * the selected one); without a controller the row stays as it is.
 */
fun Modifier.internalFocusManagerMouseB(controller: StbRowsVerticalComponentController?, id: Int): Modifier =
    if (controller == null) this else composed {
        val targetAlpha = remember { mutableFloatStateOf(1f) }
        LaunchedEffect(controller, id) {
            RowsSelectedOpacityLauncher(controller, id, targetAlpha).launch(this)
        }
        val alpha = animateFloatAsState(targetAlpha.floatValue, label = "rowAlpha")
        graphicsLayer { this.alpha = alpha.value }
    }
