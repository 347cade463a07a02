/*
 * Fills a lazy grid with one fixed-size card per list entry, using a stub for null entries and
 * reporting each composed index so more data can be requested. An instance is passed as the grid's
 * content lambda and run against its LazyGridScope.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlinx.collections.immutable.PersistentList
import com.tordanor.android.base_ui.compose.common.getAppColors

class MobileSimpleVerticalGridContentItems(
	private val items: PersistentList<BaseIdEntity?>,
	private val stubItem: BaseIdEntity,
	private val loadPageIfNeed: (Int) -> Unit,
	private val cardHeight: Dp,
	private val cardWidth: Dp,
	private val click: (BaseIdEntity) -> Unit,
	private val contentItem: @Composable (BaseIdEntity) -> Unit,
) : (LazyGridScope) -> Unit {

	override fun invoke(lazyGridScope: LazyGridScope) {
		lazyGridScope.itemsIndexed(items) { index, item ->
			// Null entries are shown with the stub item
			val resultItem = item ?: stubItem
			// Keying by id ties remembered state, such as the click lambda, to the entity; every
			// null entry shares the stub's id.
			key(resultItem.id) {
				// Runs whenever a cell composes, so loadPageIfNeed sees each visible index, often
				// repeatedly, and must itself decide whether to load.
				loadPageIfNeed(index)
				// The click lambda is remembered once per key, so it keeps the resultItem captured
				// on first composition.
				Card(
					onClick = remember { { click(resultItem) } },
					modifier = Modifier
						.height(cardHeight)
						.width(cardWidth),
					colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
				) {
					contentItem(resultItem)
				}
			}
		}
	}
}
