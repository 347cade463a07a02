package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/*
 * The series cards of the STB details: an episode, a season's picture and the card of a season not
 * paid for. Each is a focusable card cardWidth wide (16:9 when isHeightByWidth, else as high as its
 * cell) with a frame while it holds the focus; OK clicks it.
 */

/**
 * The tv-material card every series card is drawn in.
 */
@Composable
private fun StbTvShowCard(
    modifier: Modifier,
    requester: FocusRequester,
    isHeightByWidth: Boolean,
    cardWidth: Dp,
    onClick: () -> Unit,
    source: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(appDimens.value12dp)
    Card(
        onClick = onClick,
        modifier = modifier
            .width(cardWidth)
            .then(if (isHeightByWidth) Modifier.aspectRatio(16f / 9f) else Modifier.fillMaxHeight())
            .focusRequester(requester),
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(containerColor = Color.Transparent),
        scale = CardScale.None,
        border = CardDefaults.border(focusedBorder = Border(BorderStroke(appDimens.value4dp, appColors.textAndIcons.primary), shape)),
        interactionSource = source,
    ) {
        content()
    }
}

/**
 * An episode: its picture (its name while it loads), payment badge, progress and its "S2:E5" label
 * ("E5" with no season).
 */
@Composable
fun StbTvShowEpisodeCard(
    logoUrl: String?,
    name: String?,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    modifier: Modifier,
    requester: FocusRequester,
    isHeightByWidth: Boolean,
    seasonNumber: String?,
    episodeNumber: String,
    cardWidth: Dp,
    itemClick: () -> Unit,
    source: MutableInteractionSource,
    length: String?,
    position: Long?
) {
    // Remembered per name: a card reused for another episode shows that one's name.
    val externalPlaceHolder = remember<@Composable () -> Unit>(name) { { StbTitlePlaceholder(name ?: "") } }
    StbTvShowCard(modifier, requester, isHeightByWidth, cardWidth, itemClick, source) {
        BoxWithConstraints(Modifier.fillMaxSize(1f)) {
            // The image URL is built from the box's pixel size, so the requested image matches the
            // space it fills. A null logoUrl is sent on as an empty string.
            val widthView = appDimens.getPxByDpForImageScale(maxWidth)
            val heightView = appDimens.getPxByDpForImageScale(maxHeight).toInt()
            val imageUrl = GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
            val cornerSize = appDimens.value12dp
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.stbVodImageVerticalCardModifier(appColors.surface.dark, cornerSize),
                contentScale = ContentScale.Crop,
                data = LogoUrlDto(imageUrl),
                externalPlaceHolder = externalPlaceHolder
            )
            // The payment badge is pushed down by the corner size so it sits below the rounded top
            // corner.
            StbPaymentState(Modifier.align(Alignment.TopStart).padding(top = cornerSize), purchaseInfo, isFree)
            val episodeNumberLabel = (seasonNumber?.let { "S${it}:E" } ?: "E") + episodeNumber
            val color = appColors.surface.dark1
            // Remembered without keys, so the gradient keeps the colour read on the first composition.
            val gradient = remember { Brush.verticalGradient(listOf(Color.Transparent, color)) }
            // The progress bar sits at the bottom over the gradient; the label is drawn after it,
            // so on top.
            StbCardProgressIndicatorNew(
                modifier = Modifier
                    .background(gradient)
                    .align(Alignment.BottomCenter)
                    .padding(start = appDimens.value24dp, end = appDimens.value24dp, bottom = appDimens.value12dp),
                progressPxLocal = position, ttl = length ?: ""
            )
            if (episodeNumberLabel.isNotEmpty()) {
                StbTextBody1Bold(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = appDimens.value24dp, bottom = appDimens.value20dp),
                    color = appColors.textAndIcons.primary, text = episodeNumberLabel
                )
            }
        }
    }
}

/**
 * A season's picture with its payment badge. OK passes the season to clickedLambda, except for a
 * stub season (id -1). With isNeedBlockForRightLeftExtendedCard, Left and Right do not leave it.
 */
@Composable
fun StbTvShowSeasonSimpleImageCard(
    logoUrl: String?,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    requester: FocusRequester,
    isHeightByWidth: Boolean,
    cardWidth: Dp,
    clickedLambda: (TvShowSeason?) -> Unit,
    season: TvShowSeason,
    isNeedBlockForRightLeftExtendedCard: Boolean
) {
    val click = remember(season) { StbTvShowSeasonSimpleImageClickLambda(season, clickedLambda, 3) }
    val keyModifier = Modifier.onPreviewKeyEvent {
        isNeedBlockForRightLeftExtendedCard && (it.key == Key.DirectionLeft || it.key == Key.DirectionRight)
    }
    StbTvShowCard(keyModifier, requester, isHeightByWidth, cardWidth, click) {
        BoxWithConstraints(Modifier.fillMaxSize(1f)) {
            val widthView = appDimens.getPxByDpForImageScale(maxWidth)
            val heightView = appDimens.getPxByDpForImageScale(maxHeight).toInt()
            val imageUrl = GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
            // This image goes through the Coil component with no placeholder.
            ImageCoilComponent(
                modifier = Modifier.fillMaxSize(1f).stbVodImageVerticalCardModifier(appColors.surface.dark, appDimens.value12dp),
                data = LogoUrlDto(imageUrl),
                contentScale = ContentScale.Crop
            )
            StbPaymentState(Modifier.align(Alignment.TopStart).padding(top = appDimens.value12dp), purchaseInfo, isFree)
        }
    }
}

/**
 * The card of a season not paid for: the series' picture under a play icon and "Sign in to watch"
 * (guests) or "How to watch"; OK goes to headerClick.
 */
@Composable
fun StbTvShowPaidSeasonCard(
    headerRequester: FocusRequester,
    width: Dp,
    isHeightByWidth: Boolean,
    action: () -> Unit,
    logoUrl: String?,
    modifier: Modifier = Modifier
) {
    StbTvShowCard(modifier, headerRequester, isHeightByWidth, width, action) {
        BoxWithConstraints(Modifier.fillMaxSize(1f)) {
            val cornerSize = appDimens.value12dp
            val widthView = appDimens.getPxByDpForImageScale(maxWidth)
            val heightView = appDimens.getPxByDpForImageScale(maxHeight).toInt()
            val imageUrl = GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.stbVodImageVerticalCardModifier(appColors.surface.dark, cornerSize),
                contentScale = ContentScale.Crop,
                data = LogoUrlDto(imageUrl),
                externalPlaceHolder = ComposableSingletonsStbTvShowContentCardsKt.imagePlaceholder
            )
            val resId = if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
            val localizedText = LocalAppLocalizator.current.translateStringRes(resId)
            // After 24dp padding, the prompt takes 70% of the width, centred in the card.
            Column(
                modifier = Modifier.padding(appDimens.value24dp).fillMaxWidth(0.7f).align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.stb_redesign_play_ic),
                    contentDescription = null,
                    modifier = Modifier.wrapContentWidth().height(appDimens.value31dp),
                    tint = appColors.textAndIcons.primary
                )
                Spacer(Modifier.height(appDimens.value20dp))
                StbTextTitle2Bold(text = localizedText, color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * A season as text: its name (the selected season, selectedSeasonIdResult, in the primary colour,
 * the others in the secondary) and, when known, how many episodes it has. OK goes to clickedLambda.
 */
@Composable
fun StbTvShowSeasonCardTextType(
    interactionSource: MutableInteractionSource,
    season: TvShowSeason,
    clickedLambda: () -> Unit,
    headerRequester: FocusRequester,
    selectedSeasonIdResult: () -> Int?,
    getEpisodeCounts: (Int) -> Int?,
    index: Int
) {
    val isSelected = selectedSeasonIdResult() == season.id
    val color = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
    val count = getEpisodeCounts(season.id)
    Card(
        onClick = clickedLambda,
        modifier = Modifier.focusRequester(headerRequester),
        shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value12dp)),
        colors = CardDefaults.colors(containerColor = appColors.surface.dark),
        scale = CardScale.None,
        border = CardDefaults.border(focusedBorder = Border(BorderStroke(appDimens.value4dp, appColors.textAndIcons.primary), RoundedCornerShape(appDimens.value12dp))),
        interactionSource = interactionSource,
    ) {
        Column(modifier = Modifier.padding(horizontal = appDimens.value24dp, vertical = appDimens.value12dp)) {
            StbTextBody1Bold(text = season.name, color = color)
            count?.let { StbTextBody1Bold(text = pluralStringResource(R.plurals.season_episodes_count, it, it), color = color) }
        }
    }
}
