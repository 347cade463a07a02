/*
 * Renders one of two composable bodies picked by classId, each run as a lambda called with a
 * layout scope, the composer and change flags. For classId 0 it lays out a padded column inside a
 * BoxWithConstraints scope. That column holds a row with a QR code of url beside a header and a
 * description, then an OK button whose callback is built from updatePaidPopup. For any other
 * classId it fills a column scope with a settings header, an AndroidView driven by url and a back
 * handler, all wired to callbacks derived from updatePaidPopup. Remembered slots cache the QR
 * writer, the encoded bitmap and each callback, so these are rebuilt only when url, the computed
 * size or updatePaidPopup change.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap

import androidx.camera.core.impl.`UseCaseConfig$_CC`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.viewinterop.AndroidView_androidKt

import co.appmastery.karostream.R

import coil.compose.`UtilsKt$contentDescription$1`
import coil.util._Logs

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.moengage.core.internal.utils.MoEUtils
import com.moengage.util.`JSONUtil$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.settings_ui.presentation.mobile.compose.`MobileSettingsToaKt$MobileSettingsToa$1$2`

import kotlin.ResultKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda


import unnamed.toBitmap
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart

/**
 * Holds the inputs captured for the composable body: classId picks the branch, url feeds either
 * the QR code or the AndroidView, and updatePaidPopup feeds either the button or the back
 * callbacks. The Lambda arity of 3 matches the scope, composer and flags arguments of invoke.
 */
class StbPartnerProductDialogLambda(
    val updatePaidPopup: Function1<*, *>,
    val url: String,
    val classId: Int,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 must be a BoxWithConstraintsScopeImpl when classId is 0 and a ColumnScope otherwise, p2
     * must be a Composer and p3 a Number. Any other type fails its cast with a ClassCastException.
     * Both branches return Unit.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val modifier = Modifier

        val i = classId
        val s = url
        val function = updatePaidPopup

        // 0 selects the QR dialog; every other value, negative ones included, falls through to the
        // settings page branch.
        when (i) {
            0 -> {
                val boxScope = p1 as BoxWithConstraintsScopeImpl
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // Bits 1 to 3 of the flags describe the scope argument; when the caller left them
                // at 0, the composer is asked and sets 4 for changed or 2 for unchanged. The group
                // is skipped only when the masked value equals 18 and the composer is skipping.
                // For example, flags 16 become 16 or 2 = 18, and 18 and 91 = 18, so the body is
                // skipped; flags 0 become 2, which never equals 18, so the body always runs.
                if ((((if ((intValue and 14) == 0) {
                        val i2 = if (composer.changed(boxScope)) 4 else 2
                        intValue or i2
                    } else {
                        intValue
                    }) and 91) != 18) || !composer.skipping) {
                    // Height left for the QR code: the box's maximum height minus the top and
                    // bottom padding of value72dp applied to the outer column. For example, 500dp
                    // minus 2 × 40dp gives 420dp. If the padding exceeds the height the result is
                    // negative, encoding then throws and no image is drawn.
                    val maxHeight = boxScope.maxHeight - getAppDimens(composer).value72dp * 2
                    // getPxByDpDensity turns this height into the number that encode takes as both
                    // width and height, so the QR bitmap is square.
                    val pxByDpDensity = getAppDimens(composer).getPxByDpDensity(maxHeight, composer)
                    val verticalArrangement = Arrangement.Top
                    val horizontalAlignment = Alignment.CenterHorizontally
                    val factory = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 48)
                    val composer2 = composer as ComposerImpl
                    val keyHash = composer2.compoundKeyHash
                    val scope = composer2.currentCompositionLocalScope()
                    // Outer column modifier: full width, value92dp horizontal and value72dp
                    // vertical padding; the vertical value is why the QR height subtracts
                    // value72dp twice.
                    val materialized = _Logs.materializeModifier(
                        composer,
                        OffsetKt.padding_VpY3zN4(
                            SizeKt.fillMaxWidth(modifier, 1.0f),
                            getAppDimens(composer).value92dp,
                            getAppDimens(composer).value72dp
                        )
                    )
                    val constructor = ComposeUiNode.Constructor
                    // Every node below follows the same sequence: start a reusable node, then
                    // create it while inserting or reuse the existing one. Next come the measure
                    // policy, the composition locals, the key hash and the modifier. Each start
                    // must be closed by a matching endNode in nesting order, or the following
                    // siblings attach to the wrong parent.
                    if (composer2.applier is Applier) {
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            composer2.createNode(constructor)
                        } else {
                            composer2.useNode()
                        }
                        val factory2 = ComposeUiNode.SetMeasurePolicy
                        Updater.set_impl(composer, factory, factory2)
                        val factory3 = ComposeUiNode.SetResolvedCompositionLocals
                        Updater.set_impl(composer, scope, factory3)
                        val factory4 = ComposeUiNode.SetCompositeKeyHash
                        // The composite key hash is written only on first insertion or when the
                        // hash stored in the slot differs, so an unchanged node is not updated
                        // again on recomposition.
                        if ((composer2.inserting) || !((composer2.rememberedValue() == keyHash))) {
                            composer2.updateRememberedValue(keyHash)
                            composer2.apply(keyHash, factory4)
                        }
                        val factory5 = ComposeUiNode.SetModifier
                        Updater.set_impl(composer, materialized, factory5)
                        val horizontalArrangement = Arrangement.Start
                        val verticalAlignment = Alignment.CenterVertically
                        // Row holding the QR box, a spacer and the text column, with its children
                        // centered vertically.
                        val factory6 = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 48)
                        val keyHash2 = composer2.compoundKeyHash
                        val scope2 = composer2.currentCompositionLocalScope()
                        val materialized2 =
                            _Logs.materializeModifier(composer, SizeKt.fillMaxWidth(modifier, 1.0f))
                        if (composer2.applier !is Applier) _Logs.invalidApplier()
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            composer2.createNode(constructor)
                        } else {
                            composer2.useNode()
                        }
                        Updater.set_impl(composer, factory6, factory2)
                        Updater.set_impl(composer, scope2, factory3)
                        if (composer2.inserting || !((composer2.rememberedValue() == keyHash2))) {
                            composer2.updateRememberedValue(keyHash2)
                            composer2.apply(keyHash2, factory4)
                        }
                        Updater.set_impl(composer, materialized2, factory5)
                        // Fraction of the row's width that the QR box claims through fillMaxWidth.
                        val factory7 = 0.355169f
                        val mAlignment = factory7
                        val factory8 = false
                        val alignment = Alignment.TopStart
                        // Top-start box that does not pass its minimum constraints down to the
                        // image.
                        val factory9 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, factory8)
                        val keyHash3 = composer2.compoundKeyHash
                        val scope3 = composer2.currentCompositionLocalScope()
                        val fillMaxWidth =
                            SizeKt.fillMaxWidth(modifier, mAlignment)
                        val materialized3 = _Logs.materializeModifier(composer, fillMaxWidth)
                        if (composer2.applier !is Applier) _Logs.invalidApplier()
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            composer2.createNode(constructor)
                        } else {
                            composer2.useNode()
                        }
                        Updater.set_impl(composer, factory9, factory2)
                        Updater.set_impl(composer, scope3, factory3)
                        if (composer2.inserting || !((composer2.rememberedValue() == keyHash3))) {
                            composer2.updateRememberedValue(keyHash3)
                            composer2.apply(keyHash3, factory4)
                        }
                        Updater.set_impl(composer, materialized3, factory5)
                        // Replace group around the cached writer and bitmap, so their slots keep
                        // stable positions across recompositions.
                        composer2.startReplaceGroup(1149953105)
                        var rememberedValue17 = composer2.rememberedValue()
                        val empty2 = ScopeInvalidated.Empty
                        // Empty marks a slot never written, so one QRCodeWriter is created on
                        // first composition and reused afterwards.
                        if (rememberedValue17 === empty2) {
                            rememberedValue17 = QRCodeWriter()
                            composer2.updateRememberedValue(rememberedValue17)
                        }
                        val qRCodeWriter = rememberedValue17 as QRCodeWriter
                        // Boolean or evaluates both operands, so each changed call records its
                        // input in its own slot on every pass; with a short-circuit the second
                        // comparison would be skipped whenever s changed.
                        val qrInputsChanged = composer2.changed(s) or composer2.changed(pxByDpDensity)
                        var rememberedValue18 = `UseCaseConfig$_CC`.m(composer2, false, 1149957949)
                        // The bitmap is encoded when the slot is empty or when s or
                        // pxByDpDensity changes.
                        if (qrInputsChanged || rememberedValue18 === empty2) {
                            // QR code of the url, sized to the height left for the dialog content
                            val bitMatrix: Bitmap? = try {
                                // encode throws WriterException when encoding fails and
                                // IllegalArgumentException for empty contents or negative
                                // dimensions. Either exception is logged and becomes a null
                                // bitmap.
                                val bitMatrix2: BitMatrix = qRCodeWriter.encode(
                                    s,
                                    BarcodeFormat.QR_CODE,
                                    pxByDpDensity.toInt(),
                                    pxByDpDensity.toInt()
                                )
                                bitMatrix2.toBitmap()
                            } catch (e: java.lang.Exception) {
                                SPlog.v("QR CODE", e.toString())
                                null
                            }
                            // A new state wrapping the fresh bitmap replaces the cached one
                            // whenever an input changes, so the Image below reads the current
                            // value on this same pass.
                            rememberedValue18 = mutableStateOf(bitMatrix)
                            composer2.updateRememberedValue(rememberedValue18)
                        }
                        val state = rememberedValue18 as MutableState<Bitmap?>
                        composer.endReplaceGroup()
                        composer2.startReplaceGroup(1149984850)
                        // A null bitmap, after a failed encoding, leaves the box empty; the
                        // non-null assertion below depends on this check.
                        if (!(state.value == null)) {
                            // Image with no content description, clipped to rounded corners of
                            // value20dp.
                            ImageKt.Image_5h_nEew(
                                AndroidImageBitmap(
                                    state.value!!,
                                ),
                                null,
                                ClipKt.clip(
                                    modifier,
                                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(getAppDimens(composer).value20dp)
                                ),
                                null, composer, 56, 248
                            )
                        }
                        composer.endReplaceGroup()
                        // Closes the QR box node.
                        composer.endNode()
                        // Horizontal gap of value52dp between the QR code and the texts.
                        val float8 = getAppDimens(composer).value52dp
                        OffsetKt.Spacer(SizeKt.width_3ABfNKs(modifier, float8), composer)

                        val width = 1.0f
                        require(width > 0.0) { "invalid weight 1.0; must be greater than zero" }
                        // Weight 1 with fill set to true makes the text column take all the row
                        // width left after the QR box and spacer.
                        val materialized4 = LayoutWeightElement(width.coerceAtMost(Float.MAX_VALUE), true)
                        val alignment2 = Arrangement.Top
                        val horizontalAlignment3 = Alignment.Start
                        val factory10 = ColumnKt.columnMeasurePolicy(alignment2, horizontalAlignment3, composer, 0)
                        val keyHash4 = composer2.compoundKeyHash
                        val scope4 = composer2.currentCompositionLocalScope()
                        val materialized5 = _Logs.materializeModifier(composer, materialized4)
                        if (composer2.applier !is Applier) _Logs.invalidApplier()
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            composer2.createNode(constructor)
                        } else {
                            composer2.useNode()
                        }
                        val factory11 = ComposeUiNode.SetMeasurePolicy
                        Updater.set_impl(composer, factory10, factory11)
                        val factory12 = ComposeUiNode.SetResolvedCompositionLocals
                        Updater.set_impl(composer, scope4, factory12)
                        val factory13 = ComposeUiNode.SetCompositeKeyHash
                        if ((composer2.inserting) || !((composer2.rememberedValue() == keyHash4))) {
                            composer2.updateRememberedValue(keyHash4)
                            composer2.apply(keyHash4, factory13)
                        }
                        val factory14 = ComposeUiNode.SetModifier
                        Updater.set_impl(composer, materialized5, factory14)
                        val width2 = getAppDimens(composer).value525dp
                        val local = AppLocalizatorKt.LocalAppLocalizator
                        // Header text translated through the localizator read from the composition
                        // local, value525dp wide, in the primary text color.
                        ResultKt.StbTextTitle0_2Bold_k6MJiNY(
                            (composer2.consume(local) as AppLocalizator)
                                .translateStringRes(R.string.go_to_app_header),
                            getAppColors(composer).textAndIcons.primary,
                            0,
                            0,
                            SizeKt.width_3ABfNKs(modifier, width2),
                            null,
                            null,
                            composer,
                            0,
                            108
                        )
                        val float7 = getAppDimens(composer).value28dp
                        // Vertical gap of value28dp between the header and the description.
                        OffsetKt.Spacer(SizeKt.height_3ABfNKs(modifier, float7), composer)
                        val float9 = getAppDimens(composer).value525dp
                        var s3 =
                            (composer2.consume(local) as AppLocalizator).translateStringRes(R.string.go_to_app_description)
                        // Description text, also value525dp wide, in the secondary text color.
                        ResultKt.StbTextBody1Bold_LMWNAf0(
                            s3,
                            getAppColors(composer).textAndIcons.secondary,
                            0,
                            0,
                            SizeKt.width_3ABfNKs(modifier, float9),
                            null,
                            0,
                            null,
                            composer, 0, 236,
                        )
                        // The first endNode closes the text column and the second closes the row,
                        // so the following spacer and button sit in the outer column below the
                        // row.
                        composer2.endNode()
                        composer2.endNode()
                        val float3 = getAppDimens(composer).value56dp
                        // Vertical gap of value56dp between the row and the button.
                        OffsetKt.Spacer(SizeKt.height_3ABfNKs(modifier, float3), composer)
                        val float2 = getAppDimens(composer).value292dp
                        var s2 =
                            (composer2.consume(local) as AppLocalizator).translateStringRes(R.string.ok)
                        val primary = getAppColors(composer).textAndIcons.primary
                        // The click callback is rebuilt only when updatePaidPopup changes, so
                        // otherwise recompositions pass the same instance to the button.
                        composer2.startReplaceGroup(2139146628)
                        val `changed` = composer2.changed(function)
                        var rememberedValue28 = composer2.rememberedValue()
                        val empty4 = ScopeInvalidated.Empty
                        if (`changed` || (rememberedValue28 === empty4)) {
                            rememberedValue28 = `UseCaseConfig$_CC`.m(17, function, composer2)
                        }
                        composer.endReplaceGroup()
                        // Button of width value292dp, labelled with the translated ok string in
                        // the primary color, that runs the cached callback when clicked.
                        MoEUtils.CustomGradientButton_tsW3MdY(
                            null,
                            SizeKt.width_3ABfNKs(modifier, float2),
                            null,
                            s2,
                            rememberedValue28 as Function0<*>,
                            primary,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            true,
                            null,
                            composer,
                            0,
                            384, 12229
                        )
                        // Closes the outer column, matching the first startReusableNode.
                        composer.endNode()
                    } else {
                        // Reached when the composer's applier is not an Applier.
                        _Logs.invalidApplier()
                    }
                } else {
                    // Nothing tracked changed, so the composer keeps the previous output of this
                    // group.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Settings page content, placed into the caller's column.
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((((if ((intValue and 14) == 0) {
                        val i2 = if (composer.changed(columnScope)) 4 else 2
                        intValue or i2
                    } else {
                        intValue
                    }) and 91) != 18) || !composer.skipping) {
                    val composer2 = composer as ComposerImpl
                    val empty = ScopeInvalidated.Empty
                    // onBack is derived from updatePaidPopup and cached; it in turn keys the
                    // header and system back callbacks, so a new updatePaidPopup rebuilds all
                    // three.
                    composer2.startReplaceGroup(995253228)
                    val changedFunction = composer2.changed(function)
                    var rememberedValue22 = composer2.rememberedValue()
                    if (changedFunction || (rememberedValue22 === empty)) {
                        rememberedValue22 = `JSONUtil$$ExternalSyntheticOutline0`.m(5, function, composer2)
                    }
                    val onBack = rememberedValue22 as Function0<*>
                    composer2.endReplaceGroup()
                    val appLocalizator = composer2.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator
                    val stringRes = appLocalizator.translateStringRes(R.string.account_settings)
                    composer2.startReplaceGroup(995259524)
                    val changedOnBack = composer2.changed(onBack)
                    var rememberedValue26 = composer2.rememberedValue()
                    if (changedOnBack || (rememberedValue26 === empty)) {
                        rememberedValue26 = `JSONUtil$$ExternalSyntheticOutline0`.m(5, onBack, composer2)
                    }
                    val onHeaderBack = rememberedValue26 as Function0<*>
                    composer2.endReplaceGroup()
                    // Header titled with the translated account_settings string; its back action
                    // runs onHeaderBack.
                    MobileBaseHeaderPart(
                        stringRes,
                        onHeaderBack,
                        `MobileSettingsToaKt$MobileSettingsToa$1$2`.`INSTANCE$3`,
                        composer2,
                        384
                    )
                    val fillMaxWidth = SizeKt.fillMaxWidth(modifier, 1.0f)
                    // The AndroidView receives full width plus the result of weight$default on the
                    // column scope, placing it below the header.
                    val materialized2 = `UseCaseConfig$_CC`.`weight$default`(columnScope, fillMaxWidth)
                    composer2.startReplaceGroup(995263236)
                    // The factory and update lambdas both capture url and are recreated when it
                    // changes, so the view is built and updated with the current value.
                    var `changed` = composer2.changed(s)
                    var rememberedValue14 = composer2.rememberedValue()
                    if (`changed` || (rememberedValue14 === empty)) {
                        rememberedValue14 = `UtilsKt$contentDescription$1`(s, 12)
                        composer2.updateRememberedValue(rememberedValue14)
                    }
                    val viewFactory = rememberedValue14 as Function1<*, *>
                    composer2.endReplaceGroup()

                    composer2.startReplaceGroup(995273011)
                    val `changed2` = composer2.changed(s)
                    var rememberedValue23 = composer2.rememberedValue()
                    if (`changed2` || (rememberedValue23 === empty)) {
                        rememberedValue23 = `UtilsKt$contentDescription$1`(s, 13)
                        composer2.updateRememberedValue(rememberedValue23)
                    }
                    val viewUpdate: Function1<*, *> = (rememberedValue23 as Function1<*, *>)
                    composer2.endReplaceGroup()
                    AndroidView_androidKt.AndroidView(viewFactory, materialized2, viewUpdate, composer2, 0, 0)
                    composer2.startReplaceGroup(995277596)
                    val `changed7` = composer2.changed(onBack)
                    var rememberedValue27 = composer2.rememberedValue()
                    if (`changed7` || (rememberedValue27 === empty)) {
                        rememberedValue27 = `JSONUtil$$ExternalSyntheticOutline0`.m(6, onBack, composer2)
                    }
                    val onBackPressed = rememberedValue27 as Function0<*>
                    composer2.endReplaceGroup()
                    // Registers onBackPressed with BackHandler for system back presses while this
                    // content is composed.
                    BackHandler(false, onBackPressed, composer2, 0, 1)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
