/*
 * Wraps two VOD card composables into parameterless composable lambdas. Each lambda captures the
 * entity, its index, the fake focus engine and the grid button slot, so a caller can pass a ready
 * card as plain content. The two builders differ only in which card they render and in the order
 * of their parameters.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.Composable

fun stbLockedVodContent(
	entity: com.tordanor.android.base_core.domain.BaseNameEntity,
	index: kotlin.Int,
	engine: com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine,
	gridCardButtons: @Composable() ((Any?, Any?, Any?) -> Unit),
): @kotlin.jvm.JvmSuppressWildcards @Composable() (() -> Unit) {
return {
	StbLockedVodComponent(item = entity, index = index, fakeFocusEngine = engine, gridCardButtons = gridCardButtons)
	
}
}

/**
 * Here gridCardButtons comes before index, unlike stbLockedVodContent, so positional calls must
 * follow this order.
 */
fun stbVodDetailsCardContent(
	entity: com.tordanor.android.base_core.domain.BaseNameEntity,
	gridCardButtons: @Composable() ((Any?, Any?, Any?) -> Unit),
	index: kotlin.Int,
	engine: com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine,
): @kotlin.jvm.JvmSuppressWildcards @Composable() (() -> Unit) {
return {
	StbVodDetailsCardNew(item = entity, gridCardButtons = gridCardButtons, index = index, fakeFocusEngine = engine)
	
}
}
