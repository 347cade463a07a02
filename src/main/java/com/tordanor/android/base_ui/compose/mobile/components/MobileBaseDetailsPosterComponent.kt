/*
 * Builds the top block of a details screen on mobile from three parts: a size helper for the
 * poster, the poster itself, and the name with the action buttons. The poster picks a picture
 * according to the item's type and lays a darkening gradient over it. It passes its flags and
 * callbacks straight on to the buttons. The buttons choose the play label from availability and
 * guest mode. They also keep a local favourite flag, which is reset whenever the caller passes a
 * different value.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * The size of the poster on top of a film's or series' details: the screen's width, 16:9 tall, at
 * most six tenths of the screen's height (dp).
 */
@Composable
fun getPosterSize(): Size {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp.toFloat()
    // Example: a 400 by 800 dp screen gives a width of 400 and a height of min(225, 480) = 225. A
    // landscape 800 by 400 screen gives min(450, 240) = 240.
    return Size(width, minOf(width * 9f / 16f, configuration.screenHeightDp * 0.6f))
}

/**
 * The top of a film's or series' details on mobile: its horizontal picture (filling the whole
 * place when isNeedMaxSizeContent, else its width) darkened towards the bottom, and over it the
 * name with the buttons of MobileBaseDetailsPosterComponentButtons.
 */
@Composable
fun MobileBaseDetailsPosterComponent(
    modifier: Modifier,
    isFavVisible: Boolean,
    isTrailerVisible: Boolean,
    favoriteAction: () -> Unit,
    trailerAction: () -> Unit,
    isFavorite: Boolean,
    isContentAvailable: Boolean,
    isBlockedAcl: Boolean,
    isPlayVisible: Boolean,
    playAction: () -> Unit,
    selectedItem: BaseNameEntity,
    isNeedMaxSizeContent: Boolean = false,
) {
    // A Movie tries its horizontal picture, then its background, then img. A TvShow tries its
    // landscape picture, then its background. Any other entity has no picture.
    val picture = when (selectedItem) {
        is Movie -> selectedItem.imageHorizontalUrl ?: selectedItem.imageBackgroundUrl ?: selectedItem.img
        is TvShow -> selectedItem.landscapeImageUrl ?: selectedItem.backgroundImageUrl
        else -> null
    }
    Box(modifier = modifier, contentAlignment = Alignment.BottomStart) {
        // Crop fills the whole box when the poster takes the full size. Otherwise FillWidth keeps
        // the picture's proportions, and its height follows the width.
        ImageCoilComponent(
            modifier = if (isNeedMaxSizeContent) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            data = LogoUrlDto(GlideHelper.getUrlForSize(picture ?: "")),
            contentScale = if (isNeedMaxSizeContent) ContentScale.Crop else ContentScale.FillWidth,
        )
        // This sits after the image and before the buttons in the Box. The fade to constantDark
        // therefore lies between them and darkens the picture under the bottom text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.Transparent, appColors.background.constantDark))),
        )
        // The arguments are passed by position, so their order must match the parameter list of
        // MobileBaseDetailsPosterComponentButtons. isFavorite lands on isFavoriteValue, and
        // selectedItem.name lands on posterName.
        MobileBaseDetailsPosterComponentButtons(
            isFavVisible, isTrailerVisible, favoriteAction, trailerAction, isFavorite, isContentAvailable,
            isBlockedAcl, isPlayVisible, playAction, selectedItem.name, Modifier.padding(appDimens.value16dp),
        )
    }
}

/**
 * The name and the buttons of a details poster: play (when isPlayVisible; for content not bought
 * it reads "Sign in to watch" for a guest and "How to watch?" otherwise, and it is disabled for
 * content blocked for this network), the trailer (when isTrailerVisible) and the favourite heart
 * (when isFavVisible), which flips at once when tapped.
 */
@Composable
fun MobileBaseDetailsPosterComponentButtons(
    isFavVisible: Boolean,
    isTrailerVisible: Boolean,
    favoriteAction: () -> Unit,
    trailerAction: () -> Unit,
    isFavoriteValue: Boolean,
    isContentAvailable: Boolean,
    isBlockedAcl: Boolean,
    isPlayVisible: Boolean,
    playAction: () -> Unit,
    posterName: String,
    modifier: Modifier,
) {
    val localizator = LocalAppLocalizator.current
    // Keyed on isFavoriteValue: a tapped state survives recompositions until the caller passes a
    // different value, which then replaces it.
    val isFavorite = remember(isFavoriteValue) { mutableStateOf(isFavoriteValue) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
        TextTitle1B18Bold(text = posterName, maxLines = 2)
        Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp), verticalAlignment = Alignment.CenterVertically) {
            if (isPlayVisible) {
                // Availability is checked first, so a guest with available content still gets
                // Play. Guest mode only decides the label for unavailable content.
                val title = when {
                    isContentAvailable -> R.string.play
                    AppConfigProvider.config.isGuestMode -> R.string.sign_in_to_watch
                    else -> R.string.how_to_watch
                }
                // The play icon appears only for available content. isBlockedAcl disables the
                // button but leaves it visible.
                BaseMobileButton(
                    modifier = Modifier.height(appDimens.value40dp).width(appDimens.value160dp),
                    iconRes = if (isContentAvailable) R.drawable.ic_redesign_play_filled else null,
                    text = localizator.translateStringRes(title),
                    onClick = playAction,
                    isEnabled = !isBlockedAcl,
                )
            }
            if (isTrailerVisible) {
                BaseMobileButton(
                    modifier = Modifier.height(appDimens.value40dp).width(appDimens.value120dp),
                    text = localizator.translateStringRes(R.string.trailer),
                    onClick = trailerAction,
                )
            }
            if (isFavVisible) {
                Image(
                    painter = rememberVectorPainter(if (isFavorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
                    modifier = Modifier.size(appDimens.value24dp).noRippleClickable {
                        // The callback runs first, and the heart flips right after without waiting
                        // for any result of favoriteAction. The shown state can therefore differ
                        // from the caller's until isFavoriteValue changes.
                        favoriteAction()
                        isFavorite.value = !isFavorite.value
                    },
                )
            }
        }
    }
}
