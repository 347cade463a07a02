/*
 * Binds the scrolling check to a two-argument content composable, so it can be called with only a
 * BaseIdEntity wherever a one-argument slot is expected.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity

class MobileSimpleVerticalGridResultContentItem(
	private val contentItem: @Composable (BaseIdEntity, () -> Boolean) -> Unit,
	private val isScrollingActive: () -> Boolean,
) {

	@Composable
	operator fun invoke(item: BaseIdEntity) {
		contentItem(item, isScrollingActive)
	}
}
