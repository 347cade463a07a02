/*
 * Draws a season image card: an image filling the box, loaded through ImageCoilComponent_5jETZwI
 * at a size worked out from the box constraints, with a payment tag at the top left. classId 0
 * emits a full-size BoxWithConstraints whose content is a remembered copy of this object with
 * classId 1. That copy receives the box scope and does the drawing.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto



import unnamed.StbVodComponentsKt
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbPaymentState

class StbTvShowSeasonSimpleImageCardLambda(
    val logoUrl: String?,
    val purchaseInfo: PurchaseInfo,
    val isFree: Boolean, val classId: Int
) : Function3<Any, Composer, Int, Unit> {
    // classId 0 wraps the card content in BoxWithConstraints, any other value draws the content
    override operator fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                BoxWithConstraintsKt.BoxWithConstraints(
                    Modifier.fillMaxSize(1f),
                    null,
                    false,
                    ComposableLambdaKt.rememberComposableLambda(
                        -387498100,
                        StbTvShowSeasonSimpleImageCardLambda(
                            logoUrl,
                            purchaseInfo,
                            isFree,
                            1
                        ),
                        composer
                    ),
                    composer,
                    3078,
                    6
                )
            }
            else -> {
                // The cast throws ClassCastException if an instance with classId other than 0 is
                // run outside BoxWithConstraints content.
                val boxScope = scope as BoxWithConstraintsScope
                // Width and height are the box maximums converted to image-scale pixels. Height is
                // passed to formUrlByViewSize first, and a null logoUrl becomes an empty string.
                val widthView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxWidth)
                val heightView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxHeight)
                    .toInt()
                val imageUrl =
                    GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
                val cornerSize = getAppDimens(composer).value12dp
                // fillMaxSize is applied before stbVodImageVerticalCardModifier, which receives
                // the surface.dark color and the value12dp corner size.
                val imageModifier =
                    Modifier.fillMaxSize(1f).stbVodImageVerticalCardModifier(getAppColors(composer).surface.dark, cornerSize)
                val imageUrlDto = LogoUrlDto(imageUrl)
                // Crop scaling keeps the image aspect ratio, fills the box and trims what
                // overflows.
                StbVodComponentsKt.ImageCoilComponent_5jETZwI(
                    imageModifier,
                    imageUrlDto,
                    ContentScale.Crop,
                    null,
                    false,
                    0,
                    composer,
                    384,
                    56
                )
                // The tag is emitted after the image, so it draws on top. It is pinned to the top
                // left and lowered by value12dp.
                val tagModifier = with(boxScope) { Modifier.align(Alignment.TopStart) }.padding(start = 0.dp, top = getAppDimens(composer).value12dp, end = 0.dp, bottom = 0.dp)
                StbPaymentState(tagModifier, purchaseInfo, isFree, composer, 0)
            }
        }
    }
}
