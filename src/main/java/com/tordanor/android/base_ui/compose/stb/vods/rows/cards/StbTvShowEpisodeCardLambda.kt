/*
 * Draws the content of a TV show episode card: a cropped image sized from the available box, a
 * payment tag at the top left, a progress indicator over a bottom gradient and an episode label at
 * the bottom left. One class plays two roles chosen by classId. The instance with classId 0 emits
 * a BoxWithConstraints that fills its parent, and it hands that box a remembered copy of itself
 * with classId 1. That copy runs as the box content, reads the box constraints and draws
 * everything. All fields are copied unchanged into the inner instance, so both see the same data.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import kotlin.ResultKt


import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing

class StbTvShowEpisodeCardLambda(
    val logoUrl: String?,
    val externalPlaceHolder: Function2<Composer, Int, Unit>,
    val purchaseInfo: PurchaseInfo,
    val isFree: Boolean,
    val seasonNumber: String?,
    val episodeNumber: String,
    val length: String?,
    val position: Long?, val classId: Int
) : Function3<Any, Composer, Int, Unit> {
    // classId 0 wraps the card content in BoxWithConstraints, any other value draws the content
    override operator fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // The scope argument is not read here. The inner instance is passed as the box
                // content through a remembered composable lambda with a fixed key.
                BoxWithConstraintsKt.BoxWithConstraints(
                    Modifier.fillMaxSize(1f),
                    null,
                    false,
                    ComposableLambdaKt.rememberComposableLambda(
                        98533241,
                        StbTvShowEpisodeCardLambda(
                            logoUrl,
                            externalPlaceHolder,
                            purchaseInfo,
                            isFree,
                            seasonNumber,
                            episodeNumber,
                            length,
                            position,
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
                // This cast holds only when the instance runs as BoxWithConstraints content, which
                // the classId 0 branch arranges. Any other scope throws ClassCastException.
                val boxScope = scope as BoxWithConstraintsScope
                // Both sides are converted from the box's maximum dp size to pixels for image
                // scaling. Height becomes an Int at once, and width becomes an Int when the URL is
                // built.
                val widthView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxWidth)
                val heightView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxHeight)
                    .toInt()
                // formUrlByViewSize takes height before width, and a null logoUrl is passed as an
                // empty string.
                val imageUrl =
                    GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
                val cornerSize = getAppDimens(composer).value12dp
                val imageModifier =
                    Modifier.stbVodImageVerticalCardModifier(getAppColors(composer).surface.dark, cornerSize)
                ImageGlideComponentNoOptimizing(
                    196992,
                    24,
                    composer,
                    imageModifier,
                    null,
                    ContentScale.Crop,
                    LogoUrlDto(imageUrl),
                    externalPlaceHolder,
                    false
                )
                // The payment tag sits at the top left and is pushed down by the same value12dp
                // used for the image corners.
                val paidType = with(boxScope) { Modifier.align(Alignment.TopStart) }.padding(start = 0.dp, top = cornerSize, end = 0.dp, bottom = 0.dp)
                StbPaymentState(paidType, purchaseInfo, isFree, composer, 0)
                // With seasonNumber "2" and episodeNumber "5" the label is "S2:E5". With a null
                // seasonNumber it is "E5".
                val episodePrefix = seasonNumber?.let { "S${it}:E" } ?: "E"
                val episodeNumberLabel = episodePrefix + episodeNumber
                val color = getAppColors(composer).surface.dark1
                // With invalid set to false, cache builds the brush on the first composition and
                // returns the stored brush afterwards. The dark1 color read on that first pass is
                // the one kept.
                val gradient =
                    composer.cache(false) { Brush.verticalGradient(listOf(Color.Transparent, color)) }
                val duration = length ?: ""
                // The progress indicator lies over a transparent-to-dark1 gradient at the bottom
                // centre. It is inset 24dp on both sides and 12dp from the bottom, and a null
                // length becomes an empty duration.
                StbCardProgressIndicatorNew(
                    0,
                    composer,
                    with(boxScope) { Modifier.background(gradient).align(Alignment.BottomCenter) }
                        .padding(start = getAppDimens(composer).value24dp, end = getAppDimens(composer).value24dp, bottom = getAppDimens(composer).value12dp),
                    position,
                    duration
                )
                if (episodeNumberLabel.isNotEmpty()) {
                    // The label is emitted after the progress indicator, so the box draws it on
                    // top. It sits at the bottom left with a 24dp start inset and 20dp bottom
                    // inset.
                    ResultKt.StbTextBody1Bold_LMWNAf0(
                        episodeNumberLabel,
                        getAppColors(composer).textAndIcons.primary,
                        0,
                        0,
                        with(boxScope) { Modifier.align(Alignment.BottomStart) }
                            .padding(start = getAppDimens(composer).value24dp, top = 0.dp, end = 0.dp, bottom = getAppDimens(composer).value20dp),
                        null,
                        0,
                        null,
                        composer,
                        0,
                        236
                    )
                }
            }
        }
    }
}
