/*
 * Composes one cell of the lazy grid. It looks up the entity by index and remembers an interaction
 * source and a row item state controller for it. It then draws the entity either inside a TV Card
 * or inside a hand-emitted Box that scales up while focused. Both paths hand the same interaction
 * source and controller to the focus and selection lambdas, the scrolling listener and the
 * caller's contentItem. Each remembered value sits in its own keyed replace group inside a movable
 * group keyed by the entity id, so the order of these groups must not change.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import kotlin.reflect.KFunction
import com.tordanor.android.base_ui.compose.common.getAppColors

/**
 * The fields are the per-row settings copied from FakeRowGridLambda. value12 is read only for the
 * card corner radius.
 */
class FakeRowItemsLambda(
    private val content: List<BaseIdEntity>,
    private val componentStateProperty: KFunction<*>,
    private val selectedItemSharedLambda: (Any?) -> Unit,
    private val previewContent: Function6<BaseIdEntity, Int, Any?, Any?, Any?, Any?, Unit>,
    private val click: (BaseIdEntity, Any?) -> Unit,
    private val isSelectedStateEnable: Boolean,
    private val isRowScrollingActive: () -> Boolean,
    private val globalIdentityKey: Int,
    private val useCard: Boolean,
    private val value12: Dp,
    private val contentItem: (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int) -> Unit,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    /**
     * itemIndex must lie within content, because content[itemIndex] is read directly and throws
     * otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyGridItemScope: LazyGridItemScope, itemIndex: Int, composer: Composer, changed: Int) {
        var changed2 = changed
        // If no bit under mask 112 is set, the composer is asked whether itemIndex changed and 32
        // or 16 is merged in, so a changed of 0 with a new index becomes 32.
        if (changed and 112 == 0) {
            changed2 = changed or if (composer.changed(itemIndex)) 32 else 16
        }
        // Skipping requires the bits under 721 to equal exactly 144. For example, a changed2 of 16
        // gives 16 and 721 = 16, so the body runs.
        if (changed2 and 721 == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val item = content[itemIndex]
        // Keying the movable group by item.id lets remembered state follow an entity when it moves
        // to another index.
        composer.startMovableGroup(1931974471, item.id)
        composer.startReplaceGroup(1931970590)
        // The interaction source is remembered once per cell and is shared by the controller, the
        // Card or focusable modifier and contentItem.
        var rememberedSource = composer.rememberedValue()
        if (rememberedSource == Composer.Empty) {
            rememberedSource = MutableInteractionSource()
            composer.updateRememberedValue(rememberedSource)
        }
        val interactionSource = rememberedSource as MutableInteractionSource
        composer.endReplaceGroup()
        // Shifts the flags three places left and keeps only the bits under 0x380, so a changed2 of
        // 32 gives 256. Only the Box path uses this value.
        val itemChanged = changed2 shl 3 and 0x380
        // This method reads the controller's isFocusVisible and isSelected values through
        // FocusStateLambda, and it also passes the controller to the scrolling listener.
        val itemStateController = rememberedRowItemStateController(
            interactionSource, componentStateProperty, itemIndex, selectedItemSharedLambda, item, previewContent,
            click, isSelectedStateEnable, isRowScrollingActive, globalIdentityKey, composer,
        )
        // The two branches open different replace group keys, so toggling useCard drops the other
        // branch's remembered values instead of reusing their slots.
        if (this.useCard) {
            composer.startReplaceGroup(-237716610)
            composer.startReplaceGroup(1931994300)
            var rememberedSelected = composer.rememberedValue()
            if (rememberedSelected == Composer.Empty) {
                rememberedSelected = FocusStateLambda(itemStateController, 3)
                composer.updateRememberedValue(rememberedSelected)
            }
            val isSelectedLambda = rememberedSelected as () -> Boolean
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932001600)
            var rememberedFocused = composer.rememberedValue()
            if (rememberedFocused == Composer.Empty) {
                rememberedFocused = FocusStateLambda(itemStateController, 0)
                composer.updateRememberedValue(rememberedFocused)
            }
            val isFocusedLambda = rememberedFocused as () -> Boolean
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932008147)
            var rememberedShape = composer.rememberedValue()
            if (rememberedShape == Composer.Empty) {
                rememberedShape = RoundedCornerShape(value12)
                composer.updateRememberedValue(rememberedShape)
            }
            val shape = rememberedShape as RoundedCornerShape
            composer.endReplaceGroup()
            val cardModifier = Modifier.fillMaxHeight(1f).wrapContentWidth()
                .focusable(false, interactionSource)
            composer.startReplaceGroup(1932020419)
            var rememberedClick = composer.rememberedValue()
            if (rememberedClick == Composer.Empty) {
                // The Card's own onClick does nothing. The click callback of this class reaches
                // only rememberedRowItemStateController.
                rememberedClick = FakeRowEmptyLambda
                composer.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as () -> Unit
            composer.endReplaceGroup()
            val cardShape = CardDefaults.shape(shape = shape)
            val cardColors = CardDefaults.colors(
                getAppColors(composer).surface.dark, Color(0UL), Color(0UL), Color(0UL), Color(0UL), Color(0UL),
                composer, 0, 62,
            )
            // The Card has no border at rest and gets the default focused border, built from the
            // same shape, when focused. The pressed slot is given null.
            val cardBorder = CardDefaults.border(
                Border.None, getDefaultFocusedCardBorder(shape, composer), null, composer, 4,
            )
            // The card content is a remembered composable that wraps FakeRowCardContentLambda with
            // variant 0. Glow is disabled both at rest and when focused.
            Card(
                onClick, cardModifier, null, cardShape, cardColors, null, cardBorder,
                CardDefaults.glow(glow = Glow.None, focusedGlow = Glow.None), interactionSource,
                rememberComposableLambda(
                    809422788,
                    FakeRowCardContentLambda(
                        isRowScrollingActive, itemStateController, contentItem, item, isFocusedLambda, itemIndex,
                        isSelectedLambda, interactionSource, 0,
                    ),
                    composer,
                ),
                composer, 905969718, 36,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-235426113)
            composer.startReplaceGroup(1932067215)
            var rememberedFocusedState = composer.rememberedValue()
            if (rememberedFocusedState == Composer.Empty) {
                // derivedStateOf over FocusStateLambda variants 1 and 2 turns the focus and
                // selection reads into State objects, so their readers are invalidated only when
                // the Boolean result changes.
                rememberedFocusedState = derivedStateOf(FocusStateLambda(itemStateController, 1))
                composer.updateRememberedValue(rememberedFocusedState)
            }
            val isFocusedState = rememberedFocusedState as State<Boolean>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932074699)
            var rememberedSelectedState = composer.rememberedValue()
            if (rememberedSelectedState == Composer.Empty) {
                rememberedSelectedState = derivedStateOf(FocusStateLambda(itemStateController, 2))
                composer.updateRememberedValue(rememberedSelectedState)
            }
            val isSelectedState = rememberedSelectedState as State<Boolean>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932082408)
            var rememberedFocused = composer.rememberedValue()
            if (rememberedFocused == Composer.Empty) {
                rememberedFocused = { isFocusedState.value }
                composer.updateRememberedValue(rememberedFocused)
            }
            val isFocusedLambda = rememberedFocused as () -> Boolean
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932088259)
            var rememberedScales = composer.rememberedValue()
            if (rememberedScales == Composer.Empty) {
                // The scales are remembered once from 1.1f and 1.0f. The animation below targets
                // scales.focused while the item is focused and scales.default otherwise.
                rememberedScales = StbDpadScales(1.1f, 1.0f)
                composer.updateRememberedValue(rememberedScales)
            }
            val scales = rememberedScales as StbDpadScales
            composer.endReplaceGroup()
            composer.startReplaceGroup(1932093801)
            var rememberedSelected = composer.rememberedValue()
            if (rememberedSelected == Composer.Empty) {
                rememberedSelected = { isSelectedState.value }
                composer.updateRememberedValue(rememberedSelected)
            }
            val isSelectedLambda = rememberedSelected as () -> Boolean
            composer.endReplaceGroup()
            val scale = animateFloatAsState(
                if (isFocusedState.value) scales.focused else scales.default, null, "", null, composer, 3072, 22,
            )
            val rowModifier = Modifier.fillMaxHeight(1f).wrapContentWidth()
            composer.startReplaceGroup(1932121696)
            // The layer block is rebuilt only when the scale State object itself changes. Because
            // the block reads scale.value inside the layer lambda, animation frames update scaleX
            // and scaleY without rebuilding it.
            val scaleChanged = composer.changed(scale)
            var rememberedLayerBlock = composer.rememberedValue()
            if (scaleChanged || rememberedLayerBlock == Composer.Empty) {
                val layerBlock: GraphicsLayerScope.() -> Unit = {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                rememberedLayerBlock = layerBlock
                composer.updateRememberedValue(rememberedLayerBlock)
            }
            val scaleLayerBlock = rememberedLayerBlock as GraphicsLayerScope.() -> Unit
            composer.endReplaceGroup()
            val scaledModifier = rowModifier.graphicsLayer(scaleLayerBlock)
            // A focused item is drawn above its neighbours
            val zIndex = if (isFocusedState.value) itemIndex + 100f else itemIndex.toFloat()
            // For example, item 3 sits at z-index 103 while focused, above its unfocused
            // neighbours at 2 and 4. The trailing then(Modifier) adds nothing.
            val boxModifier = scaledModifier.zIndex(zIndex).then(Modifier)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(boxModifier)
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Emits the Box node by hand. A new node is created while inserting and the existing
            // one is reused otherwise, and the measure policy, composition locals and modifier are
            // set on every pass.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The composite key hash is applied only on insert or when it differs from the
            // remembered one.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
            // The listener and contentItem are composed between the node's setters and endNode, so
            // they become children of this Box.
            ScrollingListener(isRowScrollingActive, itemStateController, composer, 6)
            // For example, a changed2 of 32 gives 256 or 224304 = 224560, whereas the card path
            // passes 224304 unchanged.
            contentItem(
                item, isFocusedLambda, itemIndex, isSelectedLambda, isRowScrollingActive, interactionSource,
                composer, itemChanged or 0x36c30,
            )
            composer.endNode()
            composer.endReplaceGroup()
        }
        // Both branches close their replace groups before this, so the groups nest correctly.
        composer.endMovableGroup()
    }
}
