package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard

/**
 * A card of a row of events, in the poster orientation of the row's type and of its card size.
 */
fun CardContentLambda(creationItem: RowsCreationData, cardDpSize: State<DpSize>): @Composable (BaseNameEntity, Int) -> Unit = { item, _ ->
    MobileContentCard(item, creationItem.content.type, cardDpSize.value)
}
