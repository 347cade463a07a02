/*
 * Packs the grid's arguments into an object that is itself a composable () -> Unit, so the grid
 * content can be handed around as one value and drawn later.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlinx.collections.immutable.PersistentList

/**
 * Every field is fixed at construction, so each invoke draws the grid with the same items, state
 * and callbacks until a new instance is made.
 */
class MobileSimpleVerticalGridContentCall(
	private val items: PersistentList<BaseIdEntity?>,
	private val state: LazyGridState,
	private val loadPageIfNeed: (Int) -> Unit,
	private val stubItem: BaseIdEntity,
	private val cardWidth: Dp,
	private val contentItem: @Composable (BaseIdEntity) -> Unit,
	private val click: (BaseIdEntity) -> Unit,
	private val cardHeight: Dp,
	private val paddingValues: PaddingValues,
) : @Composable () -> Unit {

	@Composable
	override fun invoke() {
		// All nine stored values are forwarded by name; any further argument
		// MobileSimpleVerticalGridContent needs must be added as a field here first.
		MobileSimpleVerticalGridContent(
			items = items,
			state = state,
			loadPageIfNeed = loadPageIfNeed,
			stubItem = stubItem,
			cardWidth = cardWidth,
			contentItem = contentItem,
			click = click,
			cardHeight = cardHeight,
			paddingValues = paddingValues,
		)
	}
}
