package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * The "see all" card that ends a row of vertical posters: the row's card size with the words in
 * its middle.
 */
@Composable
fun StbSeeAllCardVertical(modifier: Modifier = Modifier, cardSize: DpSize) = StbSeeAllCard(modifier, cardSize)

/**
 * The same at the end of a row of horizontal posters.
 */
@Composable
fun StbSeeAllCardHorizontal(modifier: Modifier = Modifier, cardSize: DpSize) = StbSeeAllCard(modifier, cardSize)

@Composable
private fun StbSeeAllCard(modifier: Modifier, cardSize: DpSize) {
    Box(
        modifier = modifier.size(cardSize).clip(RoundedCornerShape(appDimens.value12dp)).background(appColors.surface.dark),
        contentAlignment = Alignment.Center,
    ) {
        StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.see_all), textAlign = TextAlign.Center, maxLines = 2)
    }
}
