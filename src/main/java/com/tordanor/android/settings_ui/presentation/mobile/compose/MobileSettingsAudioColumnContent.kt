/*
 * Draws one of two settings screens inside a column scope, chosen by classId. With 0 it shows a
 * header titled with the translated audio button label, then a padded, rounded, coloured column
 * holding a lazy list of audioList rows built by MobileSettingsAudioListContent, then a back
 * handler. Any other value shows a header titled with the interface-language string, then a
 * MobileSettingsBlock whose content gets the same list, state and callback. Both branches keep
 * onBack-based callbacks in remembered slots for the header and the back handler. The current
 * choice is read from the shared defAudioLang state, and picks leave through onAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.camera.core.impl.`UseCaseConfig$_CC`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.util._Logs
import com.moengage.core.internal.utils.MoEUtils
import com.moengage.util.`JSONUtil$$ExternalSyntheticOutline0`
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$CrutchDialogComponent$1`
import okio.Okio

/**
 * The constructor values are held for every invoke; classId is fixed per instance, so one instance
 * always renders the same branch.
 */
class MobileSettingsAudioColumnContent(
    private val onBack: Function0<Unit>,
    private val audioList: List<String>,
    private val defAudioLang: MutableState<String>,
    private val onAction: Function1<String, Unit>,
    private val classId: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // 0 builds the audio list screen; every other value builds the interface-language block.
        when (classId) {
            0 -> {
                // Skips the body only when the composer is skipping and the changed bits masked by
                // 0b0101_0001 equal exactly 0b0001_0000.
                if (changed and 0b0101_0001 == 0b0001_0000)
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }

                val impl = composer as ComposerImpl
                val title = (impl.consume(LocalAppLocalizator) as AppLocalizator)
                    .translateStringRes(co.appmastery.karostream.R.string.button_audio)
                // Remember pattern: the stored callback is replaced only when onBack differs from
                // the last composition or the slot is still ScopeInvalidated.Empty, so the header
                // gets the same instance across recompositions while onBack stays the same.
                impl.startReplaceGroup(-325584284)
                val headerBackChanged = impl.changed(onBack)
                val rememberedHeaderBack = impl.rememberedValue()
                val headerBack = (if (headerBackChanged || rememberedHeaderBack === ScopeInvalidated.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(7, onBack, impl)
                } else {
                    rememberedHeaderBack
                }) as () -> Unit
                // Closes the replace group opened just above; each startReplaceGroup must be
                // matched by an end or the slot table is corrupted.
                impl.end(false)
                Okio.MobileBaseHeaderPart(
                    title,
                    headerBack,
                    `MobileSettingsToaKt$MobileSettingsToa$1$2`.`INSTANCE$4`,
                    impl,
                    384,
                )

                // Orientation picks the width fraction passed to fillMaxWidth.
                val portrait = Okio.isPortrait(impl)
                // Padding comes before background, so the coloured rounded area stops value60dp
                // above the bottom instead of covering the padding.
                val modifier = Modifier
                    .padding(bottom = Okio.getAppDimens(impl).value60dp)
                    .fillMaxWidth(
                        Okio.getScreenFraction(portrait.value as Boolean, impl),
                    )
                    .fillMaxHeight()
                    .background(
                        color = Okio.getAppColors(impl).surface.dark,
                        shape = RoundedCornerShape(Okio.getAppDimens(impl).value16dp)
                    )

                // Column layout node holding the list
                val policy = ColumnKt.columnMeasurePolicy(Arrangement.Center, Alignment.Start, impl, 6)
                // From here to impl.end(true) the column layout node is emitted by hand: open a
                // reusable node, create it on first insert or reuse the existing one, then push
                // the measure policy, composition locals, key hash and modifier into it.
                val compoundKeyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val materializedModifier = _Logs.materializeModifier(impl, modifier)
                if (impl.applier !is Applier<*>) {
                    _Logs.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(ComposeUiNode.Constructor)
                } else {
                    impl.useNode()
                }
                Updater<ComposeUiNode>(impl).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(impl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                // The key hash is written only on first insert or when the stored value differs,
                // which avoids redundant updates on each recomposition.
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    `UseCaseConfig$_CC`.m(compoundKeyHash, impl, compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(impl).set(materializedModifier, ComposeUiNode.SetModifier)

                // The list fills the column width; its rows come from
                // MobileSettingsAudioListContent with classId 0.
                _Logs.LazyColumn(
                    Modifier.fillMaxWidth(), null, null, false, null, null, null, false,
                    MobileSettingsAudioListContent(audioList, defAudioLang, onAction, 0),
                    impl, 6, 254,
                )
                // Closes the node opened with startReusableNode, making the LazyColumn its only
                // child.
                impl.end(true)

                // A separate group and slot from the header callback, so the two remembered values
                // never overwrite each other.
                impl.startReplaceGroup(-325538020)
                val backHandlerChanged = impl.changed(onBack)
                val rememberedBackHandler = impl.rememberedValue()
                val backHandler = (if (backHandlerChanged || rememberedBackHandler === ScopeInvalidated.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(8, onBack, impl)
                } else {
                    rememberedBackHandler
                }) as () -> Unit
                impl.end(false)
                // Called after the column so the back callback is registered on each composition
                // of this branch.
                MoEUtils.BackHandler(false, backHandler, impl, 0, 1)
            }


            else -> {
                if (changed and 0b0101_0001 == 0b0001_0000)
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }

                val impl = composer as ComposerImpl
                // Same skip and header steps as the audio branch, with a different title and group
                // keys.
                val title = (impl.consume(LocalAppLocalizator) as AppLocalizator)
                    .translateStringRes(co.appmastery.karostream.R.string.interface_language)
                impl.startReplaceGroup(-767698551)
                val headerBackChanged = impl.changed(onBack)
                val rememberedHeaderBack = impl.rememberedValue()
                val headerBack = (if (headerBackChanged || rememberedHeaderBack === ScopeInvalidated.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(15, onBack, impl)
                } else {
                    rememberedHeaderBack
                }) as () -> Unit
                impl.end(false)
                Okio.MobileBaseHeaderPart(
                    title,
                    headerBack,
                    `MobileSettingsToaKt$MobileSettingsToa$1$2`.`INSTANCE$8`,
                    impl,
                    384,
                )

                // The block content lambda is remembered under its own key and captures audioList,
                // defAudioLang and onAction.
                Okio.MobileSettingsBlock(
                    ComposableLambdaKt.rememberComposableLambda(
                        -225597772,
                        `MobileMainAppScreenKt$CrutchDialogComponent$1`(audioList, 7, defAudioLang, onAction),
                        impl,
                    ),
                    impl,
                    6,
                )

                // Back callback for this branch, remembered the same way as in the audio branch.
                impl.startReplaceGroup(-767671871)
                val backHandlerChanged = impl.changed(onBack)
                val rememberedBackHandler = impl.rememberedValue()
                val backHandler = (if (backHandlerChanged || rememberedBackHandler === ScopeInvalidated.Empty) {
                    `JSONUtil$$ExternalSyntheticOutline0`.m(16, onBack, impl)
                } else {
                    rememberedBackHandler
                }) as () -> Unit
                impl.end(false)
                MoEUtils.BackHandler(false, backHandler, impl, 0, 1)
            }
        }
    }

}
