/*
 * Composables that draw a poster card for a movie or TV show. MobileVodVerticalCard reads the
 * image URL, purchase info, free flag, ACL block, lock flag and age rating from the item. It then
 * draws either the locked card or MobileVodVerticalCardContent. The content card stacks its layers
 * in one Box in call order, so each later layer is drawn over the earlier ones: the optional
 * provider slot, the poster sized to the card in pixels, the payment badge, and the geo-block
 * overlay.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import co.appmastery.karostream.R
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.mobile.components.MobileGeoBlockComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold

@Composable
fun MobileVodVerticalCard(
    item: BaseNameEntity,
    specialProvider: (@Composable () -> Unit)? = null,
    cardSize: DpSize,
    orientation: PosterOrientation = PosterOrientation.Vertical,
) {
    // These defaults stay in place when the item is neither a Movie nor a TvShow. Such an item is
    // drawn as an unlocked, free, unblocked content card with no purchase info.
    var logoUrl: String? = ""
    var purchaseInfo: PurchaseInfo? = null
    var isFree = true
    var isBlockedByAcl = false
    var ageRatings: String? = null
    var isLocked = false

    when (item) {
        is Movie -> {
            // Horizontal orientation takes the background image. Any other orientation, including
            // the default Vertical, takes the portrait image field.
            logoUrl = if (orientation == PosterOrientation.Horizontal) item.imageBackgroundUrl else item.img
            val movie = item as Movie
            purchaseInfo = movie.purchaseInfo
            isFree = movie.free
            isBlockedByAcl = movie.isBlockedByAcl
            isLocked = movie.isLocked
            ageRatings = movie.ageRating
        }
        is TvShow -> {
            logoUrl = if (orientation == PosterOrientation.Horizontal) item.backgroundImageUrl else item.portraitImageUrl
            val tvShow = item as TvShow
            purchaseInfo = tvShow.purchaseInfo
            isFree = tvShow.free
            isBlockedByAcl = tvShow.isBlockedByAcl
            isLocked = tvShow.isLocked
            ageRatings = tvShow.ageRatings
        }
    }

    // The lock check wins over purchase and block state, so a locked item shows no payment badge
    // and no geo-block overlay. A null name is shown as an empty title.
    if (isLocked) {
        MobileLockedVodCard(item.name ?: "", ageRatings)
    } else {
        // Only this branch uses cardSize. Orientation has already been used to pick the URL and is
        // not passed on.
        MobileVodVerticalCardContent(logoUrl, purchaseInfo, isFree, specialProvider, isBlockedByAcl, cardSize)
    }
}

@Composable
fun MobileVodVerticalCardContent(
    logoUrl: String?,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    specialProvider: (@Composable () -> Unit)?,
    isBlocked: Boolean,
    cardSize: DpSize,
) {
    // The empty lambda is remembered, so the same placeholder instance reaches the image component
    // on every recomposition. It draws nothing while the image loads.
    val placeHolder = remember<@Composable () -> Unit> { {} }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Converts the card's dp size to pixels. The later toInt() drops any fractional pixel
        // before the URL is built.
        val heightPx = AppDimens.getPxByDpDensity(cardSize.height)
        val widthPx = AppDimens.getPxByDpDensity(cardSize.width)
        // Keyed on logoUrl and the card size, so the URL is rebuilt when any of them changes.
        // Height is passed before width.
        val cardPictureUrl = remember(logoUrl, heightPx, widthPx) { GlideHelper.formUrlByViewSize(heightPx.toInt(), widthPx.toInt(), logoUrl ?: "") }
        // The provider slot is drawn first, so the poster and the badges that follow are drawn
        // over it.
        specialProvider?.invoke()
        // FillBounds stretches the image to the component's bounds and ignores its aspect ratio.
        ImageCoilComponentNoOptimizingNew(
            modifier = Modifier,
            data = LogoUrlDto(cardPictureUrl),
            contentScale = ContentScale.FillBounds,
            externalPlaceHolder = placeHolder,
        )
        // The payment badge sits over the poster at the top-start corner, 8dp below the top edge.
        MobilePaymentState(modifier = Modifier
            .align(Alignment.TopStart)
            .padding(
                top = appDimens.value8dp,
            ),
            purchaseInfo = purchaseInfo, isFree = isFree
        )
        // The geo-block overlay is the last child, so it covers the poster and the badge.
        if (isBlocked) {
            MobileGeoBlockComponent()
        }
    }
}

/**
 * The card of a locked film or series: the locked poster background with a lock, the name and the
 * age rating below.
 */
@Composable
fun MobileLockedVodCard(name: String, ageRatings: String?) {
    // The clip rounds the corners of every child, including the full-size background image.
    Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(appDimens.value8dp))) {
        ImageCoilComponentNoOptimizing(
            modifier = Modifier.fillMaxSize(),
            data = LogoUrlDto(getLockedVodVerticalCard()),
            contentScale = ContentScale.FillBounds,
        )
        // The lock icon is centred over the background at a fixed 32dp size.
        ImageCoilComponentNoOptimizing(
            modifier = Modifier.align(Alignment.Center).size(appDimens.value32dp),
            data = LogoUrlDto(R.drawable.ic_redesign_lock_new),
        )
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(appDimens.value8dp),
        ) {
            TextTitle1B14Bold(text = name, maxLines = 2)
            // The age rating line is left out when the rating is null or empty. In that case the
            // title, capped at two lines, is the only text.
            if (!ageRatings.isNullOrEmpty()) {
                TextReserveR1B12Regular(text = ageRatings, color = appColors.textAndIcons.secondary)
            }
        }
    }
}
