/*
 * Compose cards for set-top-box VOD rows. StbVodVerticalSimpleCard turns a Movie, TvShow or
 * TvShowDashboardEpisode into flat values. It then sends them either to StbLockedVodCard or to
 * StbVodVerticalSimpleCardContent, which asks GlideHelper for a poster URL sized to the card in
 * pixels and layers the payment state and a geo-block veil over it. StbVodHorizontalContinueCard
 * does the same for continue-watching tiles, but measures its own slot with BoxWithConstraints and
 * adds a progress bar. Placeholders, sized URLs and the gradient brush are held in remember, so
 * they are rebuilt only when their keys change.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentScrollDepends
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * The Box only centres the text. Shape, background and size all come from the caller's modifier,
 * and both callers here pass a red pill with rounded corners, a minimum width of 50dp and a height
 * of 28dp.
 */
@Composable
fun StbAgeRatingBadge(modifier: Modifier, rating: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        StbTextCaption1Bold(
            modifier = Modifier.padding(horizontal = appDimens.value10dp, vertical = appDimens.value4dp),
            color = appColors.textAndIcons.primary, text = rating
        )
    }
}

/**
 * Draws a locked item as layers in the Box: the caller's overlay, the full-size locked background,
 * a centred 80dp lock icon, the title at the bottom and, top-left, an optional age badge.
 */
@Composable
fun StbLockedVodCard(
    name: String,
    size: DpSize,
    overlay: (@Composable () -> Unit)? = null,
    enabled: Boolean = false,
    ageRating: String?,
    @DrawableRes lockedBackgroundRes: Int?
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(appDimens.value12dp))
            .background(appColors.surface.dark),
        contentAlignment = Alignment.TopStart
    ) {
        // Invoked before any other child, so every later layer in the Box draws over the overlay.
        overlay?.invoke()

        // The background resource id goes into LogoUrlDto unchanged, including when it is null.
        ImageCoilComponent(
            modifier = Modifier
                .size(size),
            data = LogoUrlDto(lockedBackgroundRes)
        )
        ImageCoilComponent(
            modifier = Modifier
                .align(Alignment.Center)
                .size(appDimens.value80dp),
            data = LogoUrlDto(R.drawable.ic_redesign_lock_new)
        )
        StbTextTitle2Bold(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(appDimens.value16dp),
            color = appColors.textAndIcons.primary, text = name,
            textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis
        )

        // Any non-null rating gets a badge, so an empty string still draws an empty pill; the
        // horizontal card uses isNullOrEmpty and skips empty ratings.
        ageRating?.let { rating ->
            StbAgeRatingBadge(
                modifier = Modifier
                    .padding(
                        top = appDimens.value16dp,
                        start = appDimens.value16dp
                    )
                    .widthIn(min = appDimens.value50dp)
                    .height(appDimens.value28dp)
                    .align(Alignment.TopStart)
                    .clip(RoundedCornerShape(appDimens.value6dp))
                    .background(appColors.additional.red3),
                rating = rating
            )
        }

    }

}

/**
 * A continue-watching tile that fills its parent. When locked it shows the same layers as
 * StbLockedVodCard, inline. Otherwise it shows a cropped poster, the payment state, a progress bar
 * over a gradient and an optional season/episode label.
 */
@Composable
fun StbVodHorizontalContinueCard(
    logoUrl: String?,
    length: String,
    name: String,
    position: Long,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    showSeasonEp: String,
    isLocked: Boolean,
    ageRating: String?,
    @DrawableRes lockedBgId: Int?
) {
    // Keyed on the name, so the placeholder follows the item shown.
    val externalPlaceHolder = remember<@Composable () -> Unit>(name) { { StbTitlePlaceholder(name) } }
    // The constraints give the real slot size, so the poster URL can be built for the pixels
    // actually shown.
    BoxWithConstraints(Modifier.fillMaxSize(1f)) {
        // The measured dp go through getPxByDpForImageScale, and toInt then truncates the result.
        val rectHeightPx = appDimens.getPxByDpForImageScale(rawValue = this@BoxWithConstraints.maxHeight).toInt()
        val rectWidthPx = appDimens.getPxByDpForImageScale(rawValue = this@BoxWithConstraints.maxWidth).toInt()
        // Keyed on the measured constraints and logoUrl, so the sized URL is rebuilt when either
        // changes. A null logoUrl is passed on as an empty string.
        val logoUrlFormatted = remember(rectHeightPx, rectWidthPx, logoUrl) {
            GlideHelper.formUrlByViewSize(rectHeightPx, rectWidthPx, logoUrl ?: "")
        }
        // The locked branch ignores logoUrlFormatted, purchaseInfo, isFree, position and length.
        if (isLocked) {

            ImageCoilComponent(
                modifier = Modifier
                    .fillMaxSize(1f),
                data = LogoUrlDto(lockedBgId)
            )

            ImageCoilComponent(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(appDimens.value80dp),
                data = LogoUrlDto(R.drawable.ic_redesign_lock_new)
            )

            StbTextTitle2Bold(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(appDimens.value16dp),
                color = appColors.textAndIcons.primary, text = name,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis
            )
            // A null or empty rating shows no badge here.
            if (!ageRating.isNullOrEmpty()) {
                StbAgeRatingBadge(
                    modifier = Modifier
                        .padding(
                            top = appDimens.value16dp,
                            start = appDimens.value16dp
                        )
                        .widthIn(min = appDimens.value50dp)
                        .height(appDimens.value28dp)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(appDimens.value6dp))
                        .background(appColors.additional.red3),
                    rating = ageRating
                )
            }
        } else {
            // Crop fills the slot while keeping the aspect ratio, cutting off the overflow; the
            // title placeholder appears until an image is available.
            ImageCoilComponentScrollDepends(
                modifier = Modifier
                    .fillMaxSize(1f),
                data = LogoUrlDto(logoUrlFormatted),
                contentScale = ContentScale.Crop,
                externalPlaceHolder = externalPlaceHolder
            )
            // Draws at the top-start corner, over the poster.
            StbPaymentState(
                modifier = Modifier.align(Alignment.TopStart),
                purchaseInfo,
                isFree
            )
            // The brush is remembered with no key, so it keeps the dark1 colour read on the first
            // composition.
            val dark1 = appColors.surface.dark1
            val brush = remember {
                Brush.verticalGradient(listOf(Color.Transparent, dark1))
            }

            // position is passed as the progress value and length as the duration text.
            // Transparent-to-dark1 vertical gradient behind the bar.
            StbCardProgressIndicatorNew(
                modifier = Modifier
                    .background(brush = brush)
                    .align(Alignment.BottomCenter)
                    .padding(start = appDimens.value24dp, end = appDimens.value24dp, bottom = appDimens.value12dp),
                progressPxLocal = position, ttl = length
            )

            // An empty string hides the label, so movie tiles can pass "" and show none.
            if (showSeasonEp.isNotEmpty()) {
                StbTextBody1Bold(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = appDimens.value24dp, bottom = appDimens.value20dp),
                    color = appColors.textAndIcons.secondary, text = showSeasonEp
                )
            }
        }
    }
}

/**
 * Flattens the item into plain values, then picks the locked card or the normal content.
 */
@Composable
fun StbVodVerticalSimpleCard(item: BaseNameEntity, modifier: Modifier, overlay: (@Composable () -> Unit)? = null, size: DpSize = DpSize.Zero, orientation: PosterOrientation = PosterOrientation.Vertical) {

    // These defaults stay as they are for VodSeeAllItem, whose branch sets nothing: a null URL, an
    // empty name, free, and not locked.
    var coilUrl: String? = null
    var name = ""
    var ttl = ""
    var motherPosition: Long? = null
    var isStub = false

    var isFree: Boolean = true
    var purchaseInfo: PurchaseInfo? = null
    var isGeoBlocked: Boolean = false
    var ageRatings: String? = null
    var isLocked: Boolean = false
    @DrawableRes var lockedBgId: Int?= null

    when (item) {
        is Movie -> {
            // Vertical orientation takes the portrait image; any other orientation takes the
            // background image.
            coilUrl = if (orientation is PosterOrientation.Vertical) item.img else item.imageBackgroundUrl
            name = item.name
            purchaseInfo = item.purchaseInfo
            isFree = item.free
            isGeoBlocked = item.isBlockedByAcl
            // A null length keeps ttl as "".
            ttl = item.length ?: ttl
            motherPosition = item.latestPosition
            isLocked = item.isLocked
            ageRatings = item.ageRating
            // A locked background is picked only when locked: the big background for Horizontal,
            // the vertical card background otherwise.
            if (isLocked) {
                lockedBgId = if (orientation == PosterOrientation.Horizontal) getRandomLockedBigBg() else getLockedVodVerticalCard()
            }
        }
        is TvShow -> {
            coilUrl = if (orientation is PosterOrientation.Vertical) item.portraitImageUrl else item.backgroundImageUrl
            name = item.name
            purchaseInfo = item.purchaseInfo
            isFree = item.free
            isGeoBlocked = item.isBlockedByAcl
            isLocked = item.isLocked
            ageRatings = item.ageRatings
            if (isLocked) {
                lockedBgId = if (orientation == PosterOrientation.Horizontal) getRandomLockedBigBg() else getLockedVodVerticalCard()
            }
        }
        is TvShowDashboardEpisode -> {
            // Episode images, length, position and purchase data come from the nested episode,
            // while geo-block and rating come from the show.
            coilUrl = if (orientation is PosterOrientation.Vertical) item.episode.portraitImageUrl else item.episode.backgroundImageUrl
            ttl = item.episode.length ?: ttl
            name = item.name
            // A missing position becomes 0L here, while Movie passes null through.
            motherPosition = item.episode.latestPosition ?: 0L
            purchaseInfo = item.episode.purchaseInfo
            isFree = item.episode.free
            // A null show counts as not geo-blocked.
            isGeoBlocked = item.show?.isBlockedByAcl == true
            ageRatings = item.show?.ageRatings
            lockedBgId = null
            // Episodes are never locked, so they always go to the content path.
            isLocked = false
        }
        is VodSeeAllItem -> {
        }
    }

    if (isLocked) {
        // Only size reaches the locked card; the caller's modifier is dropped on this path.
        StbLockedVodCard(name = name, size = size, overlay = overlay, ageRating = ageRatings, lockedBackgroundRes = lockedBgId)
    } else {
        // An id of -1 marks a stub, and the placeholder then shows the localized loading text
        // instead of the name.
        isStub = item.id == -1
        StbVodVerticalSimpleCardContent(coilUrl, name, purchaseInfo, isFree, modifier, overlay, isGeoBlocked, ttl, motherPosition, isStub, size)
    }
}

@Composable
fun StbVodVerticalSimpleCardContent(
    coilUrl: String?, name: String, purchaseInfo: PurchaseInfo?, isFree: Boolean, modifier: Modifier,
    overlay: (@Composable () -> Unit)? = null, isGeoBlocked: Boolean, ttl: String?,
    motherPosition: Long?, isStub: Boolean, size: DpSize
) {

    // Shown while the poster is loading or missing: the title, or a loading text for stub items
    val externalPlaceHolder = remember<@Composable () -> Unit>(isStub, name) {
        {
            // The placeholder fills the card and centres the text, clipped to the same 12dp
            // corners as the poster.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(appDimens.value12dp))
                    .padding(horizontal = appDimens.value16dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The localizator is read when the placeholder runs, not when the lambda is
                // remembered.
                val localized = if (isStub) LocalAppLocalizator.current.translateStringRes(R.string.loading) else name
                StbTextTitle2Bold(
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = appColors.textAndIcons.primary, text = localized,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // The card is sized from the size parameter, not from measured constraints.
    Box(
        modifier = modifier
            .size(size),
        contentAlignment = Alignment.TopStart
    ) {

        val poster = appDimens
        // Pixel sizes come from the given DpSize. For example, the same 12dp-cornered card at two
        // different sizes gets two different URLs, because both dimensions are remember keys.
        val rectHeightPx = poster.getPxByDpForImageScale(rawValue = size.height).toInt()
        val rectWidthPx = poster.getPxByDpForImageScale(rawValue = size.width).toInt()
        // Keyed on the size and coilUrl, so the URL follows both; a null coilUrl becomes an
        // empty string.
        val logoUrlFormatted = remember(rectHeightPx, rectWidthPx, coilUrl) {
            GlideHelper.formUrlByViewSize(rectHeightPx, rectWidthPx, coilUrl ?: "")
        }
        // Invoked before the poster, so the poster and badges draw over the overlay.
        overlay?.invoke()

        val imageModifier = Modifier
            .clip(RoundedCornerShape(appDimens.value12dp))

        // FillBounds stretches the image to the bounds without keeping its aspect ratio; the clip
        // rounds its corners.
        ImageGlideComponentNoOptimizing(
            modifier = imageModifier,
            data = LogoUrlDto(logoUrlFormatted),
            externalPlaceHolder = externalPlaceHolder,
            contentScale = ContentScale.FillBounds
        )
        // Padded 12dp down from the top-start corner.
        StbPaymentState(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = appDimens.value12dp),
            purchaseInfo,
            isFree
        )

        // Added last, so the veil covers the poster and the payment state.
        if (isGeoBlocked) {
            StbGeoBlockComponent(modifier = Modifier.fillMaxSize(), name = name)
        }
    }
}

/**
 * The poster frame of the vertical cards: rounded corners over the given background.
 */
fun Modifier.stbVodImageVerticalCardModifier(backgroundColor: Color, cornerSize: Dp): Modifier =
    clip(RoundedCornerShape(cornerSize)).background(backgroundColor)

/**
 * What a card shows while its poster loads: the title on the dark surface.
 */
@Composable
fun StbTitlePlaceholder(name: String) {
    // Padding is applied after the background, so the dark surface fills the whole box while the
    // text is inset by 16dp.
    Box(
        modifier = Modifier.fillMaxSize().background(appColors.surface.dark).padding(appDimens.value16dp),
        contentAlignment = Alignment.Center,
    ) {
        // At most three lines, so long titles stay inside the card.
        StbTextBody1Bold(text = name, color = appColors.textAndIcons.secondary, maxLines = 3, textAlign = TextAlign.Center)
    }
}

/**
 * Covers a card whose content is not available in the viewer's region: the geo-block sign over a
 * dark veil, with the title below it.
 */
@Composable
fun StbGeoBlockComponent(modifier: Modifier = Modifier, name: String) {
    // The 80%-opacity dark surface dims everything beneath it, and the sign is centred on top. The
    // title is used only as the content description.
    Box(modifier = modifier.background(appColors.surface.opacityDark80), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
            contentDescription = name,
            modifier = Modifier.size(appDimens.value48dp),
        )
    }
}
