/*
 * Draws one date card in a grid of epoch-millisecond values. Each card is 207dp wide and 52.5
 * scaled units high. When its value equals selectedDate, the card gets the darker container and
 * primary text colors; otherwise it gets the regular surface and secondary text colors. A click
 * passes the Long to onItemClick. The text comes from MobileCatchupsTodayCardLabel, called inside
 * the card's content.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier

import kotlinx.collections.immutable.PersistentList

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

class MobileCatchupsDateGridItem(
    private val items: PersistentList<Long>,
    private val selectedDate: Long?,
    private val onItemClick: (Long) -> Unit,
) {

    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The card is keyed on the millisecond value itself, so the remembered click lambda
        // follows that value.
        key(item) {
            val cardModifier = Modifier
                .width(getAppDimens().value207dp)
                .height(getAppDimens().getDpByValue(52.5F))
            val cardOnClick = remember { { onItemClick(item) } }

            // This is an exact millisecond match. For example, 1000 and 1001 on the same day are
            // not treated as selected.
            val isSelected = selectedDate != null && selectedDate == item
            val cardColors = CardDefaults.cardColors(
                containerColor = if (isSelected)
                    getAppColors().surface.dark2 else getAppColors().surface.dark,
                contentColor = if (isSelected)
                    getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
            )
            Card(
                onClick = cardOnClick,
                modifier = cardModifier,
                shape = RoundedCornerShape(getAppDimens().value4dp),
                colors = cardColors,
            ) { MobileCatchupsTodayCardLabel(item).invoke(this) }
        }

    }
}
