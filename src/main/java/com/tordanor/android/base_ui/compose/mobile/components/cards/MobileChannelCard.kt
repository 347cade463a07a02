/*
 * Draws three variants of a channel tile in Compose, each a full-size Box whose later children
 * paint over earlier ones. Every variant first draws the optional specialProvider content, then
 * either a locked background or the channel logo with a name placeholder, then overlays at the
 * corners. The overlays are a channel number, a geoblock icon or MobilePaymentState, and
 * optionally a catchup icon. MobileChannelCard and MobileChannelCardHot read the flags on
 * item.channel directly, but MobileChannelCardHot also consults the
 * PinCodeLockedUtils.lastEnabledId flow to decide whether a locked channel is still hidden.
 * MobileChannelCardFeatured switches its placeholder and caption layout on PosterSize.L.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.common.getRandomLockedSquareBg
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing

/**
 * Standard tile. The cases are chosen by item.channel.locked, isBlockedByAcl, isWithNumber and
 * isNeedCatchupIcon together with catchupItem; the parent decides the tile's size through its own
 * constraints, since the root Box only fills what it is given.
 */
@Composable
fun MobileChannelCard(
    item: ChannelItem,
    specialProvider: (@Composable () -> Unit)? = null,
    isWithNumber: Boolean = true,
    isNeedCatchupIcon: Boolean = false
) {

    // The URL is derived again whenever the channel's logo URL changes.
    // A null logo is turned into an empty string before sizing.
    val logoUrl = remember(item.channel.logoUrl) { LogoUrlDto(url = GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")) }
    // Read once per composition and used only to pick the text style for the locked name; the
    // catchup branch below queries isTablet() again on its own.
    val isTablet = isTablet()

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so every later layer covers it; a null provider simply adds nothing.
        specialProvider?.invoke()

        // A locked channel never loads its logo. The tile shows the image from
        // getRandomLockedSquareBg with ContentScale.Fit and the channel name centred over it.
        if (item.channel.locked) {
            ImageCoilComponentNoOptimizing(
                modifier =
                Modifier
                    .fillMaxSize(),
                LogoUrlDto(url = getRandomLockedSquareBg()),
                contentScale = ContentScale.Fit
            )
            // Both styles are padded 12dp on the sides, centred and capped at two lines; a null
            // name renders as an empty label rather than the text "null".
            if (isTablet) {
                TextLabel1B16Bold(
                    modifier =
                    Modifier
                        .padding(appDimens.value12dp, 0.dp)
                        .align(Alignment.Center),
                    text = item.channel.name ?: "",
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            } else {
                TextLabel1S14(
                    modifier =
                    Modifier
                        .padding(appDimens.value12dp, 0.dp)
                        .align(Alignment.Center),
                    text = item.channel.name ?: "",
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }

        } else {
            // Remembered per channel name, so the lambda follows the current channel. It is
            // shown while the logo is missing or not yet loaded.
            val externalPlaceHolder = remember<@Composable () -> Unit>(item.channel.name) {
                // This is the body handed to the image component, which draws it in place of the
                // logo; it centres the name in the whole tile with 16dp side padding.
                @Composable {
                    Box(
                        modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(appDimens.value16dp, 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        TextLabel1S14(
                            text = item.channel.name ?: "",
                            color = appColors.textAndIcons.primary,
                            maxLines = 2
                        )
                    }
                }
            }
            // The logo area is a fixed fraction of the tile, centred: for a 200dp by 100dp tile it
            // is about 156dp wide (0.77980 × 200) and 43dp tall (0.43119 × 100), and Inside
            // scaling only shrinks the logo to fit that box, never enlarges it.
            ImageCoilComponentNoOptimizingNew(
                modifier =
                Modifier
                    .fillMaxHeight(0.43119f)
                    .fillMaxWidth(0.77980f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Inside,
                data = logoUrl,
                externalPlaceHolder = externalPlaceHolder
            )
        }

        // The number sits bottom-right with 8dp inset; the safe call turns a missing number into
        // an empty string instead of "null".
        if (isWithNumber) {
            TextTitle1B14Bold(
                text = item.channel.channelNumber?.toString() ?: "",
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .padding(0.dp, 0.dp, appDimens.value8dp, appDimens.value8dp)
                    .align(Alignment.BottomEnd)
            )
        }

        // The geoblock icon (top-right) and the payment state (top-left) exclude each other, and
        // in this variant one of them is drawn even for a locked channel.
        if (item.channel.isBlockedByAcl) {
            Box(
                modifier = Modifier
                    .padding(0.dp, appDimens.value8dp, appDimens.value8dp, 0.dp)
                    .size(appDimens.value24dp)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    modifier = Modifier
                        .size(appDimens.value20dp)
                        .align(Alignment.Center),
                    painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),
                    tint = appColors.textAndIcons.secondary,
                    contentDescription = ""
                )
            }
        } else {
            // Receives the channel's purchaseInfo and free flag; what it draws from them is
            // decided inside MobilePaymentState.
            MobilePaymentState(
                Modifier
                    .padding(0.dp, appDimens.value8dp, 0.dp, 0.dp)
                    .align(Alignment.TopStart), item.channel.purchaseInfo, item.channel.free
            )
        }

        // Needs both the caller's flag and a non-null catchupItem. The icon is pinned bottom-left,
        // away from the bottom-right number, and is 20dp tall on tablets, 16dp otherwise.
        if (isNeedCatchupIcon && item.catchupItem != null) {
            val height = if (isTablet()) appDimens.value20dp else appDimens.value16dp
            Icon(
                modifier = Modifier
                    .padding(appDimens.value8dp, 0.dp, 0.dp, appDimens.value8dp)
                    .height(height)
                    .align(Alignment.BottomStart),
                painter = painterResource(id = R.drawable.ic_redesign_catchup),
                tint = appColors.textAndIcons.secondary,
                contentDescription = ""
            )
        }
    }
}

/**
 * Larger tile used with a PosterSize. Unlike the other two variants, all badges are skipped for
 * locked channels, and for size L the caption moves from a bare number to "number.name" along the
 * bottom.
 */
@Composable
fun MobileChannelCardFeatured(
    item: ChannelItem,
    specialProvider: (@Composable () -> Unit)? = null,
    size: PosterSize = PosterSize.M
) {

    // Remembered per logo URL, as above.
    val logoUrl = remember(item.channel.logoUrl) { GlideHelper.getUrlForSize(item.channel.logoUrl ?: "") }
    // The logo URL here is kept as a plain string and wrapped in LogoUrlDto only where the Glide
    // component is called.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        specialProvider?.invoke()

        // Keyed on size, number and name so the placeholder is rebuilt when any of them changes.
        // Outside size L it shows "number.name", e.g. number 5 and name News give "5.News"; string
        // templates print a null part as "null".
        val externalPlaceHolder = remember<@Composable () -> Unit>(size, item.channel.channelNumber, item.channel.name) {
            @Composable {
                if (size != PosterSize.L) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        TextTitle1B14Bold(
                            maxLines = 2,
                            text = "${item.channel.channelNumber}.${item.channel.name}",
                            color = appColors.textAndIcons.primary,
                            modifier = Modifier
                                .padding(appDimens.value12dp)
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // For size L the placeholder is a 45dp tinted placeholder icon instead of
                        // text, since that layout already prints number and name along the bottom
                        // edge.
                        ImageCoilComponent(
                            modifier =
                            Modifier
                                .align(Alignment.Center)
                                .size(appDimens.value45dp),
                            LogoUrlDto(url = R.drawable.stb_redesign_vod_placeholder_ic),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(appColors.textAndIcons.secondary)
                        )
                    }
                }
            }
        }

        // Locked tiles stretch the getRandomLockedBigBg image to the full tile with FillBounds
        // (aspect ratio not kept) and put a 48dp lock icon in the centre; neither the logo nor the
        // placeholder is loaded.
        if (item.channel.locked) {
            ImageCoilComponentNoOptimizing(
                modifier =
                Modifier
                    .align(Alignment.Center)
                    .fillMaxSize(),
                LogoUrlDto(url = getRandomLockedBigBg()),
                contentScale = ContentScale.FillBounds
            )
            ImageCoilComponent(
                modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(appDimens.value48dp),
                LogoUrlDto(url = R.drawable.ic_redesign_lock_new),
                contentScale = ContentScale.Fit
            )
        } else {
            // The logo area is about half the tile each way: a 300dp by 200dp tile gives roughly
            // 151dp (0.50440 × 300) by 106dp (0.52755 × 200), centred.
            ImageGlideComponentNoOptimizing(
                data = LogoUrlDto(url = logoUrl),
                modifier = Modifier
                    .fillMaxHeight(0.52755f)
                    .fillMaxWidth(0.50440f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Inside,
                externalPlaceHolder = externalPlaceHolder
            )
        }

        // Outside size L only the number is shown, bottom-right with 12dp padding, in the
        // secondary colour.
        if (size != PosterSize.L) {
            TextTitle1B14Bold(
                text = item.channel.channelNumber.toString(),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .padding(appDimens.value12dp)
                    .align(Alignment.BottomEnd)
            )
        } else {
            // Size L shows "number.name" centred along the bottom in the primary colour, allowing
            // two lines only on a tablet in portrait and one line otherwise.
            val lines = if (isPortrait() && isTablet()) 2 else 1
            TextTitle1B14Bold(
                maxLines = lines,
                text = "${item.channel.channelNumber}.${item.channel.name}",
                color = appColors.textAndIcons.primary,
                modifier = Modifier
                    .padding(appDimens.value12dp)
                    .align(Alignment.BottomCenter)
            )
        }

        // Badges are drawn only for unlocked channels, so a locked featured tile shows nothing but
        // the lock art and the caption.
        if (!item.channel.locked) {
            if (item.channel.isBlockedByAcl) {
                Box(
                    modifier = Modifier
                        .padding(0.dp, appDimens.value8dp, appDimens.value8dp, 0.dp)
                        .size(appDimens.value24dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        modifier = Modifier
                            .size(appDimens.value20dp)
                            .align(Alignment.Center),
                        painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),
                        tint = appColors.textAndIcons.secondary,
                        contentDescription = ""
                    )
                }
            } else {
                MobilePaymentState(
                    Modifier
                        .padding(0.dp, appDimens.value8dp, 0.dp, 0.dp)
                        .align(Alignment.TopStart), item.channel.purchaseInfo, item.channel.free
                )
            }
        }
    }
}

/**
 * Same layout as MobileChannelCard, but a locked channel counts as hidden only while PIN unlocking
 * has not been recorded for this item.
 */
@Composable
fun MobileChannelCardHot(
    item: ChannelItem,
    specialProvider: (@Composable () -> Unit)? = null,
    isWithNumber: Boolean = true,
    isNeedCatchupIcon: Boolean = false
) {

    val logoUrl = remember(item.channel.logoUrl) { LogoUrlDto(url = GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")) }
    // Only locked channels subscribe to lastEnabledId. The tile stays hidden unless the latest
    // emitted id equals item.id: with item.id 7, an emission of 7 shows the logo, while before any
    // emission the null initial value differs from 7, so the lock stays.
    val isPinLocked = if (item.channel.locked) {
        PinCodeLockedUtils.lastEnabledId.collectAsState(
            initial = null
        ).value != item.id
    } else {
        false
    }
    val isTablet = isTablet()

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        specialProvider?.invoke()

        // Unlike MobileChannelCard, this branch follows the PIN state rather than the raw locked
        // flag, and the background comes from getRandomLockedBigBg.
        if (isPinLocked) {
            ImageCoilComponentNoOptimizing(
                modifier =
                Modifier
                    .fillMaxSize(),
                LogoUrlDto(url = getRandomLockedBigBg()),
                contentScale = ContentScale.Fit
            )
            // Tablets show item.name (not item.channel.name) on one centred line with 8dp side
            // padding; phones show a centred 40dp lock icon instead of any text.
            if (isTablet) {
                TextTitle1B14Bold(
                    text = item.name ?: "",
                    maxLines = 1,
                    modifier = Modifier
                        .padding(appDimens.value8dp, 0.dp)
                        .align(Alignment.Center)
                )
            } else {
                Box(
                    modifier = Modifier.size(appDimens.value40dp).align(Alignment.Center),
                    contentAlignment = Alignment.TopStart
                ) {
                    ImageCoilComponentNoOptimizing(
                        modifier =
                            Modifier
                                .fillMaxSize(),
                        LogoUrlDto(url = R.drawable.ic_redesign_lock_new),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        } else {
            // Remembered without keys, so the lambda is created once for this call site and kept
            // across recompositions; it renders the channel name like the placeholder in
            // MobileChannelCard.
            val externalPlaceHolder = remember<@Composable () -> Unit> {
                @Composable {
                    Box(
                        modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(appDimens.value16dp, 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        TextLabel1S14(
                            text = item.channel.name ?: "",
                            color = appColors.textAndIcons.primary,
                            maxLines = 2
                        )
                    }
                }
            }
            // Uses the same fractions as the standard tile, so both variants place their logos
            // identically.
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .fillMaxHeight(0.43119f)
                    .fillMaxWidth(0.77980f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Inside,
                data = logoUrl,
                externalPlaceHolder = externalPlaceHolder
            )
        }

        // Shown whatever the lock state, with the same empty-string fallback for a missing number.
        if (isWithNumber) {
            TextTitle1B14Bold(
                text = item.channel.channelNumber?.toString() ?: "",
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .padding(0.dp, 0.dp, appDimens.value8dp, appDimens.value8dp)
                    .align(Alignment.BottomEnd)
            )
        }

        // The corner badges here do not depend on isPinLocked, so they also appear over the locked
        // background.
        if (item.channel.isBlockedByAcl) {
            Box(
                modifier = Modifier
                    .padding(0.dp, appDimens.value8dp, appDimens.value8dp, 0.dp)
                    .size(appDimens.value24dp)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    modifier =
                        Modifier
                            .size(appDimens.value20dp)
                            .align(Alignment.Center),
                    painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),
                    tint = appColors.textAndIcons.secondary,
                    contentDescription = ""
                )
            }
        } else {
            // Gets the same purchaseInfo and free arguments as in the other two variants, placed
            // top-left with an 8dp top inset.
            MobilePaymentState(
                Modifier
                    .padding(0.dp, appDimens.value8dp, 0.dp, 0.dp)
                    .align(Alignment.TopStart), item.channel.purchaseInfo, item.channel.free
            )
        }

        // Same rule as the standard tile: it needs both the flag and a non-null catchupItem, and
        // its height again depends on isTablet().
        if (isNeedCatchupIcon && item.catchupItem != null) {
            val height = if (isTablet()) appDimens.value20dp else appDimens.value16dp
            Icon(
                modifier = Modifier
                    .padding(appDimens.value8dp, 0.dp, 0.dp, appDimens.value8dp)
                    .height(height)
                    .align(Alignment.BottomStart),
                painter = painterResource(id = R.drawable.ic_redesign_catchup),
                tint = appColors.textAndIcons.secondary,
                contentDescription = ""
            )
        }
    }
}
