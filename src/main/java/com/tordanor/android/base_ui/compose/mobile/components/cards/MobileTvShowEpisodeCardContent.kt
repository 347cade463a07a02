/*
 * Draws an episode card's content inside a BoxWithConstraints: a cropped image filling the box, a
 * payment badge at the top start and a progress indicator at the bottom center. The box's maximum
 * size is converted to pixels and handed to GlideHelper to build a size-specific image url,
 * remembered per size and logo. Children are emitted in order, so the badge and indicator draw
 * above the image.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_ui.compose.common.AppDimens

import com.tordanor.android.base_ui.compose.mobile.components.MobileCardProgressIndicator
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing

@Composable
internal fun BoxWithConstraintsScope.MobileTvShowEpisodeCardContent(
    withClip: Boolean,
    externalPlaceHolder: @Composable (() -> Unit),
    purchaseInfo: PurchaseInfo,
    isFree: Boolean,
    length: String?,
    position: Long?,
    logoUrl: String?,
) {
    // maxHeight and maxWidth come from the enclosing BoxWithConstraints, so the url tracks the
    // space the card actually gets; the pixel values are truncated by toInt below.
    val height = AppDimens.getPxByDpDensity(maxHeight)
    val width = AppDimens.getPxByDpDensity(maxWidth)
    // The sized image url is recomputed whenever the measured size or logoUrl changes
    val icon = remember(height, width, logoUrl) {
        // height is passed before width.
        GlideHelper.formUrlByViewSize(height.toInt(), width.toInt(), logoUrl ?: "")
    }

    // withClip only adds 8dp rounded corners; both branches fill the box.
    val modifier = if (withClip) {
        Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(getAppDimens().value8dp))
    } else {
        Modifier
            .fillMaxSize()
    }
    // The bottom overlay is passed as modForSuccess rather than the main modifier, so it is kept
    // apart from the placeholder path.
    ImageCoilComponentNoOptimizing(
        modifier = modifier,
        data = LogoUrlDto(icon),
        contentScale = ContentScale.Crop,
        externalPlaceHolder = externalPlaceHolder,
        modForSuccess = Modifier
            .bottomCardOverlay(color = getAppColors().surface.dark, paddingBottom = getAppDimens().value8dp),
    )

    // align is available because this function extends BoxWithConstraintsScope.
    MobilePaymentState(modifier = Modifier.align(alignment = Alignment.TopStart).padding(top = getAppDimens().value12dp), purchaseInfo = purchaseInfo, isFree = isFree)
    // A null length becomes an empty string, while a null position is passed through unchanged.
    MobileCardProgressIndicator(
        length = length ?: "",
        position = position,
        modifier = Modifier
            .align(alignment = Alignment.BottomCenter)
            .padding(start = getAppDimens().value24dp, end = getAppDimens().value24dp, bottom = getAppDimens().value12dp),
    )
}
