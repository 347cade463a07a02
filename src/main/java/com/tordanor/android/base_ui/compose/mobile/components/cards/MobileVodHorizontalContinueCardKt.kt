/*
 * Renders a continue-watching card for a movie or a TV episode. The entry composable flattens the
 * entity into plain values and passes them all to the content composable. The image is the
 * background artwork for horizontal posters and the portrait artwork otherwise. The content
 * composable measures its box to request a sized image, then draws either a locked layout or the
 * poster with its payment state. In both cases it ends with the title and progress overlay at the
 * bottom.
 */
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
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCardProgressIndicator
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay

@Composable
fun MobileVodContinueWatchingCard(
    vod: BaseNameEntity,
    isScrolling: () -> Unit,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    // These vals have no initializer, so Kotlin's definite-assignment check forces every when
    // branch to set all nine; adding a value means assigning it in each branch.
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
            // Horizontal orientation takes the background image; any other orientation takes the
            // portrait img.
            imageUrl = if (orientation == PosterOrientation.Horizontal) vod.imageBackgroundUrl else vod.img
            // A null length becomes an empty string and a null latest position becomes 0, so the
            // content composable never receives nulls for these.
            length = vod.length ?: ""
            name = vod.name
            position = vod.latestPosition ?: 0L
            pInfo = vod.purchaseInfo
            // The movie's free flag is stored as isPremium and arrives in the content composable
            // as isFree.
            isPremium = vod.free
            showSeasonEp = ""
            isLocked = vod.isLocked
            type = vod.ageRating
        }
        is TvShowDashboardEpisode -> {
            imageUrl = if (orientation == PosterOrientation.Horizontal) vod.episode.backgroundImageUrl else vod.episode.portraitImageUrl
            length = vod.episode.length ?: ""
            name = vod.name
            position = vod.episode.latestPosition ?: 0L
            pInfo = vod.episode.purchaseInfo
            isPremium = vod.episode.free
            // With season number 2 and display number 5 this yields "S2:E5"; with no season it
            // yields just "E5".
            showSeasonEp = if (vod.season != null) {
                "S" + vod.season?.number + ":E" + vod.episode.displayNumber
            } else {
                "E" + vod.episode.displayNumber
            }
            // Lock state and age rating come from the parent show; without a show the card is
            // unlocked and has no rating badge.
            isLocked = vod.show?.isLocked ?: false
            type = vod.show?.ageRatings
        }
        else -> {
            // Any other entity type yields a card with an empty image and name, a zero position
            // and no purchase info, and it is treated as free.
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

    // The arguments are positional, so their order must match the parameter list: isPremium fills
    // isFree and showSeasonEp fills episodeAndSeason.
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

    // Remembering the empty lambda keeps the same placeholder instance across recompositions, and
    // that placeholder draws nothing.
    val externalPlaceHolder: @Composable () -> Unit = remember { {} }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The measured max height and width are converted to pixels so the image request can be
        // sized to the card; a null imageUrl is sent as an empty string.
        val heightPx = AppDimens.getPxByDpDensity(maxHeight)
        val widthPx = AppDimens.getPxByDpDensity(maxWidth)
        // Sized image url is rebuilt when the measured size or the image url changes
        val url = remember(heightPx, widthPx, imageUrl) { GlideHelper.formUrlByViewSize(heightPx.toInt(), widthPx.toInt(), imageUrl ?: "") }
        val isTablet = isTablet()

        // The locked layout ignores the sized url and the purchase info. It stretches a shared
        // locked artwork over the whole card with FillBounds.
        if (isLocked) {
            val valueForSize = if (isTablet) getAppDimens().value56dp else getAppDimens().value56dp
            ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(),
                data = LogoUrlDto(getLockedVodVerticalCard()),
                contentScale = ContentScale.FillBounds
            )
            // The lock icon sits centered in a square of value56dp and is scaled with Fit inside
            // it.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(valueForSize),
                contentAlignment = Alignment.TopStart
            ) {
                ImageCoilComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(),
                    data = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                    contentScale = ContentScale.Fit
                )
            }
            // Age rating badge in the top start corner
            if (type != null){
                // The badge is inset 8dp from the top-start corner and is at least 20dp tall. Its
                // width follows the rating text, and it has a red3 fill clipped to 4dp corners.
                Box(
                    modifier = Modifier
                        .padding(horizontal = getAppDimens().value8dp, vertical = getAppDimens().value8dp)
                        .wrapContentWidth()
                        .heightIn(min = getAppDimens().value20dp)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(getAppDimens().value4dp))
                        .background(color = getAppColors().additional.red3),
                    contentAlignment = Alignment.Center
                ) {
                    TextReserveR1B12Bold(
                        text = type,
                        modifier = Modifier.padding(horizontal = getAppDimens().value6dp, vertical = getAppDimens().value2dp),
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 1
                    )
                }
            }
        } else {
            // The unlocked poster is cropped to fill the card. The bottomCardOverlay modifier
            // receives the dark surface color and the 8dp value.
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.fillMaxSize().bottomCardOverlay(
                    getAppColors().surface.dark,
                    getAppDimens().value8dp
                ),
                contentScale = ContentScale.Crop,
                data = LogoUrlDto(url),
                externalPlaceHolder = externalPlaceHolder

            )
            // Payment state is pinned top-start, 8dp down. isFree follows the named purchaseInfo
            // argument positionally as the second parameter.
            MobilePaymentState(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = getAppDimens().value8dp),
                purchaseInfo = pInfo,
                isFree
            )
        }

        // The title column is declared last inside the box, so in both branches it is drawn above
        // the image, along the bottom edge with 8dp side and bottom padding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = getAppDimens().value8dp,
                    bottom = getAppDimens().value8dp,
                    end = getAppDimens().value8dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name shows as an empty title.
            TextTitle1B14Bold(text = name ?: "")
            Spacer(modifier = Modifier.height(height = getAppDimens().value2dp))
            // The indicator receives the length string, the saved position and the season and
            // episode label, which is empty for movies.
            MobileCardProgressIndicator(length, position, Modifier, episodeAndSeason = episodeAndSeason)
        }
    }
}
