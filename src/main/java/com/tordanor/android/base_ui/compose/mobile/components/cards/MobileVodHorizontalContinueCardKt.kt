package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import co.appmastery.karostream.R
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.ContentPreviewHelperKt
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import kotlin.ResultKt
import okio.Okio
import unnamed.StbVodComponentsKt

@Composable
fun MobileVodContinueWatchingCard(
    vod: BaseNameEntity,
    isScrolling: () -> Unit,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    val imageUrl: String?
    val length: String
    val name: String?
    val position: Long
    val pInfo: PurchaseInfo?
    val isPremium: Boolean
    val showSeasonEp: String
    val isLocked: Boolean
    val type: String?
    when (vod) {
        is Movie -> {
            // Horizontal cards use the background image; any other orientation uses the portrait
            // image.
            imageUrl = if (orientation == PosterOrientation.Horizontal) vod.imageBackgroundUrl else vod.img
            // A null length becomes an empty string because the content composable takes a
            // non-null String.
            length = vod.length ?: ""
            name = vod.name
            // A missing position falls back to 0, so the progress indicator starts from zero.
            position = vod.latestPosition ?: 0L
            pInfo = vod.purchaseInfo
            isPremium = vod.free
            showSeasonEp = ""
            isLocked = vod.isLocked
            type = vod.ageRating
        }
        is TvShowDashboardEpisode -> {
            // Same orientation rule as for movies, using the episode's background or portrait
            // image.
            imageUrl = if (orientation == PosterOrientation.Horizontal) vod.episode.backgroundImageUrl else vod.episode.portraitImageUrl
            length = vod.episode.length ?: ""
            name = vod.name
            position = vod.episode.latestPosition ?: 0L
            pInfo = vod.episode.purchaseInfo
            isPremium = vod.episode.free
            // The season prefix appears only when a season is present. Season displayNumber 2 and
            // episode 5 give "S2:E5", and without a season the label is "E5".
            showSeasonEp = if (vod.season != null) {
                "S" + vod.season?.displayNumber + ":E" + vod.episode.displayNumber
            } else {
                "E" + vod.episode.displayNumber
            }
            // An episode without a tvShow counts as unlocked and has no age rating, so no badge is
            // drawn.
            isLocked = vod.tvShow?.isLocked ?: false
            type = vod.tvShow?.ageRatings
        }
        else -> {
            imageUrl = ""
            length = ""
            name = ""
            position = 0L
            pInfo = null
            isPremium = true
            showSeasonEp = ""
            isLocked = false
            type = null
        }
    }

    MobileVodContinueWatchingCardContent(imageUrl, length, name, position, pInfo, isPremium, showSeasonEp, isScrolling, isLocked, type)
}

@Composable
fun MobileVodContinueWatchingCardContent(
    imageUrl: String?,
    length: String,
    name: String?,
    position: Long,
    pInfo: PurchaseInfo?,
    isFree: Boolean,
    episodeAndSeason: String,
    isScrolling: () -> Unit,
    isLocked: Boolean,
    type:String?,
) {

    // Remembered so the same empty placeholder lambda is passed on every recomposition.
    val externalPlaceHolder: @Composable () -> Unit = remember { {} }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Max constraints are turned into pixels so the image request below matches the card's
        // measured size.
        val heightPx = Okio.getAppDimens().getPxByDpDensity(maxHeight)
        val widthPx = Okio.getAppDimens().getPxByDpDensity(maxWidth)
        // Sized image url is built once for the first measured size
        val url = remember { GlideHelper.formUrlByViewSize(heightPx.toInt(), widthPx.toInt(), imageUrl ?: "") }
        val isTablet = isTablet()

        // A locked card shows the generic locked artwork with a centred lock icon instead of the
        // sized poster. It never shows the payment state, and the age rating badge appears only
        // here.
        if (isLocked) {
            val valueForSize = if (isTablet) Okio.getAppDimens().value56dp else Okio.getAppDimens().value56dp
            StbVodComponentsKt.ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(),
                logo = LogoUrlDto(ContentPreviewHelperKt.getLockedVodVerticalCard()),
                contentScale = ContentScale.FillBounds
            )
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(valueForSize),
                contentAlignment = Alignment.TopStart
            ) {
                StbVodComponentsKt.ImageCoilComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(),
                    logo = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                    contentScale = ContentScale.Fit
                )
            }
            // Age rating badge in the top start corner
            if (type != null){
                Box(
                    modifier = Modifier
                        .padding(horizontal = Okio.getAppDimens().value8dp, vertical = Okio.getAppDimens().value8dp)
                        .wrapContentWidth()
                        .heightIn(min = Okio.getAppDimens().value20dp)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(Okio.getAppDimens().value4dp))
                        .background(color = Okio.getAppColors().additional.red3),
                    contentAlignment = Alignment.Center
                ) {
                    ResultKt.TextReserveR1B12Bold(
                        text = type,
                        modifier = Modifier.padding(horizontal = Okio.getAppDimens().value6dp, vertical = Okio.getAppDimens().value2dp),
                        color = Okio.getAppColors().textAndIcons.primary,
                        maxLines = 1
                    )
                }
            }
        } else {
            // Only the unlocked branch uses the sized url, cropped to fill the card.
            StbVodComponentsKt.ImageCoilComponentNoOptimizingNew(
                modifier = ResultKt.bottomCardOverlay(
                    Modifier.fillMaxSize(),
                    Okio.getAppColors().surface.dark,
                    Okio.getAppDimens().value8dp
                ),
                contentScale = ContentScale.Crop,
                logo = LogoUrlDto(url),
                externalPlaceHolder = externalPlaceHolder

            )
            // isFree is passed positionally as the second argument.
            ResultKt.MobilePaymentState(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = Okio.getAppDimens().value8dp),
                pInfo = pInfo,
                isFree
            )
        }

        // Declared after both branches, so the title and progress render above the poster, lock
        // overlay and badges, because a Box draws its children in order.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = Okio.getAppDimens().value8dp,
                    bottom = Okio.getAppDimens().value8dp,
                    end = Okio.getAppDimens().value8dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ResultKt.TextTitle1B14Bold(text = name)
            Spacer(modifier = Modifier.height(height = Okio.getAppDimens().value2dp))
            MoEUtils.MobileCardProgressIndicator(length, position, Modifier, episodeAndSeason = episodeAndSeason)
        }
    }
}
