package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.getCategoryBgId
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * A film's card, cardSize large, in the poster orientation of the row it stands in (vertical
 * outside a row); isScrolling is the list's scroll state, read by callers that pause work while
 * it scrolls.
 */
@Composable
fun MobileMovieCard(
    movie: Movie,
    cardSize: DpSize,
    modifier: Modifier = Modifier,
    rowType: SourceDataType? = null,
    isScrolling: () -> Boolean = { false },
) {
    Box(modifier = modifier.size(cardSize)) {
        MobileVodVerticalCard(movie, cardSize = cardSize, orientation = rowType?.style?.posterOrientation ?: PosterOrientation.Vertical)
    }
}

/**
 * A film or series card in the poster orientation of its row's type.
 */
@Composable
fun MobileContentCard(item: BaseNameEntity, type: SourceDataType, cardSize: DpSize) {
    Box(modifier = Modifier.size(cardSize)) {
        MobileVodVerticalCard(item, cardSize = cardSize, orientation = type.style.posterOrientation)
    }
}

/**
 * A category's tile: one of the category backgrounds (chosen by the category's id) with its name.
 */
@Composable
fun MobileCategoryCard(item: BaseNameEntity) = MobileCategoryCardNew(getCategoryBgId(item.id), item.name ?: "")

/**
 * A tile with the background categoryBgId and the name in its middle.
 */
@Composable
fun MobileCategoryCardNew(categoryBgId: Int, categoryName: String) {
    Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(appDimens.value8dp)), contentAlignment = Alignment.Center) {
        ImageCoilComponentNoOptimizing(modifier = Modifier.fillMaxSize(), data = LogoUrlDto(categoryBgId), contentScale = ContentScale.FillBounds)
        TextTitle1B14Bold(modifier = Modifier.padding(appDimens.value8dp), text = categoryName, maxLines = 2, textAlign = TextAlign.Center)
    }
}

/**
 * A bundle's card: its picture, or without one a category tile (background by bubbleIndex) with
 * its name.
 */
@Composable
fun MobileBundleCard(item: BundleItem, bubbleIndex: Int = 0) {
    val image = item.imageUrl
    if (image.isNullOrEmpty()) {
        MobileCategoryCardNew(getCategoryBgId(bubbleIndex), item.name)
    } else {
        Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(appDimens.value8dp))) {
            ImageCoilComponentNoOptimizing(modifier = Modifier.fillMaxSize(), data = LogoUrlDto(image), contentScale = ContentScale.Crop)
        }
    }
}
