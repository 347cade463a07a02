package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard

/**
 * A channel's card in a row of channels (its number shown).
 */
@Suppress("UNUSED_PARAMETER")
fun TvChannelContentLambda(creationItem: RowsCreationData): @Composable (BaseNameEntity, Int) -> Unit = { item, _ ->
    MobileChannelCard(item as ChannelItem)
}
