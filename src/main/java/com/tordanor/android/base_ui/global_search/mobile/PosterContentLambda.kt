package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard

/**
 * A film or series card of a row, of the row's card size (a composable function object for the row).
 */
fun PosterContentLambda(cardDpSize: State<DpSize>): @Composable (BaseNameEntity, Int) -> Unit = { item, _ ->
    MobileVodVerticalCard(item, cardSize = cardDpSize.value)
}
