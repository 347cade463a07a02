package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Whether the list's shimmer covers the grid: on while the grid jumps to a page that is not loaded
 * yet, off once the channel the grid went to has arrived.
 */
class ShimmerController {
    private val _shimmerState = mutableStateOf(ShimmerState(false))
    val shimmerState: State<ShimmerState> = _shimmerState

    fun updateState(isActive: Boolean) {
        if (_shimmerState.value.isActive != isActive) _shimmerState.value = ShimmerState(isActive)
    }
}

@Composable
fun rememberShimmerController(): ShimmerController = remember { ShimmerController() }
