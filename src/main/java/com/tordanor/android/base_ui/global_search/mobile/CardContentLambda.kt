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
class CardContentLambda(
    private val creationItem: RowsCreationData,
    private val cardDpSize: State<DpSize>,
) : @Composable (BaseNameEntity, Int) -> Unit {
    @Composable
    override fun invoke(item: BaseNameEntity, index: Int) {
        MobileContentCard(item, creationItem.content.type, cardDpSize.value)
    }
}
