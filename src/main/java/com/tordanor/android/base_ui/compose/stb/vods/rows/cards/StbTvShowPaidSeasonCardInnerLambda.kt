/*
 * Draws the content of a paid-season card: a cropped image filling the box, with a centered column
 * over it that holds an icon and a localized text chosen by guest mode. classId 0 emits a
 * full-size BoxWithConstraints whose content is a remembered copy of this class with classId 1.
 * Only that copy reads the box size and draws. The column is emitted by hand as a layout node, so
 * the node start, the setter calls and endNode must stay in order around the icon and text.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.camera.core.impl.`UseCaseConfig$_CC`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign

import co.appmastery.karostream.R

import coil.util._Logs

import com.moengage.util.`JSONUtil$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import kotlin.ResultKt


import unnamed.StbVodComponentsKt
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing

class StbTvShowPaidSeasonCardInnerLambda(
    val logoUrl: String?,
    val externalPlaceHolder: Function2<Composer, Int, Unit>?, val classId: Int
) : Function3<Any, Composer, Int, Unit> {
    // classId 0 wraps the card content in BoxWithConstraints, any other value draws the content
    @OptIn(InternalComposeApi::class)
    override operator fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                BoxWithConstraintsKt.BoxWithConstraints(
                    Modifier.fillMaxSize(1f),
                    null,
                    false,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1671719929,
                        StbTvShowPaidSeasonCardInnerLambda(
                            logoUrl,
                            externalPlaceHolder,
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
                // The cast relies on this code running as BoxWithConstraints content, which the
                // classId 0 branch sets up.
                val boxScope = scope as BoxWithConstraintsScope
                val cornerSize = getAppDimens(composer).value12dp
                // Pixel sizes come from the box maximums. Height is truncated to Int at once and
                // width when the URL is formed. Height is passed first, and a null logoUrl is sent
                // as an empty string.
                val widthView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxWidth)
                val heightView =
                    getAppDimens(composer).getPxByDpForImageScale(boxScope.maxHeight)
                    .toInt()
                val imageUrl =
                    GlideHelper.formUrlByViewSize(heightView, widthView.toInt(), logoUrl ?: "")
                val imageModifier =
                    Modifier.stbVodImageVerticalCardModifier(getAppColors(composer).surface.dark, cornerSize)
                // externalPlaceHolder is nullable in this class and is handed to the image
                // component as given.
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
                // Guest mode shows sign_in_to_watch, and any other mode shows how_to_watch. The
                // flag is read from AppConfigProvider.config each time this branch runs.
                val resId = if (AppConfigProvider.config.isGuestMode) {
                    R.string.sign_in_to_watch
                } else {
                    R.string.how_to_watch
                }
                // consume reads the current LocalAppLocalizator value, so the text follows
                // whichever localizer the surrounding tree provides.
                val localizedText = composer.consume(LocalAppLocalizator).translateStringRes(resId)
                // Padding applies first, so the column takes 70 percent of the width left after
                // the 24dp insets and is centered in the box.
                val containerModifier = with(boxScope) {
                    Modifier.padding(getAppDimens(composer).value24dp).fillMaxWidth(0.7f).align(Alignment.Center)
                }

                // Column with centered content, emitted as a layout node
                val measurePolicy =
                    ColumnKt.columnMeasurePolicy(Arrangement.Center, Alignment.CenterHorizontally, composer, 54)
                // The key hash and composition locals are captured before the node starts, so the
                // setters below can write them into it.
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materializedModifier = _Logs.materializeModifier(composer, containerModifier)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier !is Applier<*>) {
                    _Logs.invalidApplier()
                }
                // startReusableNode opens the node that endNode closes at the end. A new node is
                // created only while inserting, and otherwise the existing one is reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The measure policy, locals, key hash and modifier must be set after the node is
                // created or reused, and before the icon and text are emitted as its children.
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when the node is new or the remembered value
                // differs from the current hash.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `UseCaseConfig$_CC`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)

                // The icon and the text are the column's children, stacked and centered by the
                // policy from columnMeasurePolicy.
                val painter = StbVodComponentsKt.painterResource(R.drawable.stb_redesign_play_ic, composer, 0)
                // The icon has a fixed height of value31dp, its width wraps the drawable, it is
                // tinted with the primary text-and-icon color and it has no content description.
                IconKt.Icon_ww6aTOc_2(
                    painter,
                    null,
                    Modifier.wrapContentWidth().height(getAppDimens(composer).value31dp),
                    getAppColors(composer).textAndIcons.primary,
                    composer,
                    56,
                    0
                )
                val textColor = `JSONUtil$$ExternalSyntheticOutline0`.m(
                    Modifier,
                    getAppDimens(composer).value20dp,
                    composer,
                    composer
                ).textAndIcons.primary
                ResultKt.StbTextTitle2Bold_8GsrgG4(
                    0,
                    0,
                    0,
                    28,
                    composer,
                    null,
                    textColor,
                    TextAlign.Center,
                    localizedText
                )
                // This closes the node opened by startReusableNode; each start needs this matching
                // end.
                composer.endNode()
            }
        }
    }
}
