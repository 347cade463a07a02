package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup

import kotlinx.collections.immutable.PersistentList

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

class MobileCatchupsCatchupGridItem(
    private val catchups: PersistentList<Catchup>,
    private val selectedCatchupId: Int?,
    private val onItemClick: (Catchup) -> Unit,
) {

    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        val item = catchups[index]
        // Keys by catchup id so the remembered click handler stays with the catchup when items
        // move.
        key(item.id) {
            val cardModifier = Modifier.size(getAppDimens().getDpByValue(109.0F))
            val cardOnClick = remember { { onItemClick(item) } }

            // Matches the selection by id. A null selected id highlights nothing.
            val isSelected = selectedCatchupId != null && selectedCatchupId == item.id
            // Only the container color changes with selection; the content color stays at the card
            // default.
            val cardColors = CardDefaults.cardColors(
                containerColor = if (isSelected)
                    getAppColors().surface.dark2 else getAppColors().surface.dark,
            )

            Card(
                onClick = cardOnClick,
                modifier = cardModifier,
                shape = RoundedCornerShape(getAppDimens().value4dp),
                colors = cardColors,
            ) { item.Content() }
        }
    }
}

/**
 * The catch-up channel's card content: its logo, or its name when it has none.
 */
@Composable
private fun Catchup.Content() {
    val logo = catchupChannel.logoUrl ?: logoUrl
    Box(modifier = Modifier.fillMaxSize().padding(getAppDimens().value8dp), contentAlignment = Alignment.Center) {
        if (logo.isNullOrEmpty()) {
            TextBodyB1Size14(text = name, textAlign = TextAlign.Center, maxLines = 2)
        } else {
            ImageCoilComponentNoOptimizing(modifier = Modifier.fillMaxSize(), data = LogoUrlDto(logo))
        }
    }
}
