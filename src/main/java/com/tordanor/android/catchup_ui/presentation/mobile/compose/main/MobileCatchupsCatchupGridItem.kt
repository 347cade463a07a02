package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup

import kotlinx.collections.immutable.PersistentList

import okio.Okio

class MobileCatchupsCatchupGridItem(
    private val catchups: PersistentList<Catchup>,
    private val selectedCatchupId: Int?,
    private val onItemClick: (Catchup) -> Unit,
) : @Composable LazyGridItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        val item = catchups[index]
        // Keys by catchup id so the remembered click handler stays with the catchup when items
        // move.
        key(item.id) {
            val cardModifier = Modifier.size(Okio.getAppDimens().getDpByValue(109.0F))
            val cardOnClick = remember { { onItemClick(item) } }

            // Matches the selection by id. A null selected id highlights nothing.
            val isSelected = selectedCatchupId != null && selectedCatchupId == item.id
            // Only the container color changes with selection; the content color stays at the card
            // default.
            val cardColors = CardDefaults.cardColors(
                containerColor = if (isSelected)
                    Okio.getAppColors().surface.dark2 else Okio.getAppColors().surface.dark,
            )

            Card(
                onClick = cardOnClick,
                modifier = cardModifier,
                shape = RoundedCornerShape(Okio.getAppDimens().value4dp),
                colors = cardColors,
            ) { item.Content() }
        }
    }
}
