// Stand-in for androidx.tv:tv-material (not served here): the TV Material Card and its defaults,
// drawn with Compose foundation. The card takes focus, clicks on tap and on the D-pad centre /
// Enter keys, and switches its shape, colours, scale, border and glow between the default, focused
// and pressed values from the focus and press state of its interaction source.
package androidx.tv.material3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Keys that click a focused card. */
private val ClickKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardScale.Default,
    border: CardBorder = CardDefaults.border(),
    glow: CardGlow = CardDefaults.glow(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    // The press started by a click key, released when the key comes up.
    val keyPress = remember { mutableStateOf<PressInteraction.Press?>(null) }

    fun <T> pick(default: T, focusedValue: T, pressedValue: T): T =
        if (pressed) pressedValue else if (focused) focusedValue else default

    val cardShape = pick(shape.shape, shape.focusedShape, shape.pressedShape)
    val cardBorder = pick(border.border, border.focusedBorder, border.pressedBorder)
    val cardGlow = pick(glow.glow, glow.focusedGlow, glow.pressedGlow)
    val cardScale by animateFloatAsState(pick(scale.scale, scale.focusedScale, scale.pressedScale), label = "CardScale")

    Column(
        modifier
            .graphicsLayer {
                scaleX = cardScale
                scaleY = cardScale
            }
            .then(
                if (cardGlow.elevation > 0.dp) {
                    Modifier.shadow(cardGlow.elevation, cardShape, false, cardGlow.elevationColor, cardGlow.elevationColor)
                } else {
                    Modifier
                }
            )
            .semantics {
                role = Role.Button
                onClick {
                    currentOnClick()
                    true
                }
                if (onLongClick != null) {
                    onLongClick {
                        currentOnLongClick?.invoke()
                        true
                    }
                }
            }
            .onKeyEvent { event ->
                if (event.key !in ClickKeys) return@onKeyEvent false
                // In this stub, a held click key clicks only when it comes up. The library's card
                // calls onLongClick when the D-pad centre or Enter key is held long, but here a
                // long click comes only from a long pointer press or the semantics action.
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        if (keyPress.value == null) {
                            val press = PressInteraction.Press(Offset.Zero)
                            keyPress.value = press
                            source.tryEmit(press)
                        }
                        true
                    }
                    KeyEventType.KeyUp -> {
                        keyPress.value?.let { press ->
                            keyPress.value = null
                            source.tryEmit(PressInteraction.Release(press))
                            currentOnClick()
                        }
                        true
                    }
                    else -> false
                }
            }
            .focusable(interactionSource = source)
            .pointerInput(source) {
                detectTapGestures(
                    onPress = { offset ->
                        val press = PressInteraction.Press(offset)
                        source.emit(press)
                        source.emit(if (tryAwaitRelease()) PressInteraction.Release(press) else PressInteraction.Cancel(press))
                    },
                    onLongPress = { currentOnLongClick?.invoke() },
                    onTap = { currentOnClick() },
                )
            }
            .then(if (cardBorder === Border.None) Modifier else Modifier.border(cardBorder.border, cardBorder.shape))
            .background(pick(colors.containerColor, colors.focusedContainerColor, colors.pressedContainerColor), cardShape)
            .clip(cardShape),
    ) {
        CompositionLocalProvider(
            LocalContentColor provides pick(colors.contentColor, colors.focusedContentColor, colors.pressedContentColor),
        ) {
            content()
        }
    }
}

/**
 * [Card] in the JVM form that decompiled callers write out: the ten parameters, then the composer,
 * `$changed` and the `$default` mask (bit i set: parameter i takes its default, whatever is passed).
 */
@JvmName("CardLowered")
fun Card(
    onClick: () -> Unit,
    modifier: Modifier?,
    onLongClick: (() -> Unit)?,
    shape: CardShape?,
    colors: CardColors?,
    scale: CardScale?,
    border: CardBorder?,
    glow: CardGlow?,
    interactionSource: MutableInteractionSource?,
    content: Function3<ColumnScope, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    fun <T> arg(index: Int, value: T?, defaultValue: T): T =
        if (default and (1 shl index) != 0) defaultValue else value ?: defaultValue
    val call = LoweredCardCall(
        onClick,
        arg(1, modifier, Modifier),
        if (default and (1 shl 2) != 0) null else onLongClick,
        arg(3, shape, CardDefaults.shape()),
        arg(4, colors, CardDefaults.colors()),
        arg(5, scale, CardScale.Default),
        arg(6, border, CardDefaults.border()),
        arg(7, glow, CardDefaults.glow()),
        if (default and (1 shl 8) != 0) null else interactionSource,
        content,
    )
    // A composable lambda is a ComposableLambda, which takes the composer and `$changed` after its
    // own parameters. (A Kotlin cast to Function3 would fail: its arity check sees Function2 first.)
    (LoweredCardBody as ComposableLambda).invoke(call, composer, 0)
}

private class LoweredCardCall(
    val onClick: () -> Unit,
    val modifier: Modifier,
    val onLongClick: (() -> Unit)?,
    val shape: CardShape,
    val colors: CardColors,
    val scale: CardScale,
    val border: CardBorder,
    val glow: CardGlow,
    val interactionSource: MutableInteractionSource?,
    val content: Function3<ColumnScope, Composer, Int, Any?>,
)

private val LoweredCardBody: @Composable (LoweredCardCall) -> Unit = { call ->
    Card(
        call.onClick, call.modifier, call.onLongClick, call.shape, call.colors, call.scale, call.border, call.glow,
        call.interactionSource,
    ) {
        call.content(this, currentComposer, 0)
    }
}

class CardShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape)

class CardColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

class CardScale(val scale: Float, val focusedScale: Float, val pressedScale: Float) {
    companion object {
        /** No scaling in any state. */
        val None = CardScale(1f, 1f, 1f)

        /** A focused card grows by a tenth. */
        internal val Default = CardScale(1f, 1.1f, 1f)
    }
}

class CardBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

class CardGlow(val glow: Glow, val focusedGlow: Glow, val pressedGlow: Glow)

object CardDefaults {
    private val ContainerShape = RoundedCornerShape(8.dp)
    /**
     * These default colours are fixed values. The library's CardDefaults.colors reads its defaults
     * from the MaterialTheme colour scheme, so in this stub a theme set around the card does not
     * change a card's colours.
     */
    private val ContainerColor = Color(0xFF2B2930)
    private val ContentColor = Color(0xFFE6E1E5)

    fun shape(shape: Shape = ContainerShape, focusedShape: Shape = shape, pressedShape: Shape = shape): CardShape =
        CardShape(shape, focusedShape, pressedShape)

    fun colors(
        containerColor: Color = ContainerColor,
        contentColor: Color = ContentColor,
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ): CardColors = CardColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor,
        pressedContentColor,
    )

    /** [colors] in its JVM form: the six colours, the composer, `$changed` and the `$default` mask. */
    fun colors(
        containerColor: Color,
        contentColor: Color,
        focusedContainerColor: Color,
        focusedContentColor: Color,
        pressedContainerColor: Color,
        pressedContentColor: Color,
        composer: Composer?,
        changed: Int,
        default: Int,
    ): CardColors {
        fun isDefault(index: Int) = default and (1 shl index) != 0
        val container = if (isDefault(0)) ContainerColor else containerColor
        val content = if (isDefault(1)) ContentColor else contentColor
        val focusedContainer = if (isDefault(2)) container else focusedContainerColor
        val focusedContent = if (isDefault(3)) content else focusedContentColor
        val pressedContainer = if (isDefault(4)) focusedContainer else pressedContainerColor
        val pressedContent = if (isDefault(5)) focusedContent else pressedContentColor
        return CardColors(container, content, focusedContainer, focusedContent, pressedContainer, pressedContent)
    }

    /**
     * The focused border's stroke always uses this object's fixed content colour. The library
     * takes that stroke colour from the MaterialTheme colour scheme.
     */
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(BorderStroke(3.dp, ContentColor), ContainerShape),
        pressedBorder: Border = focusedBorder,
    ): CardBorder = CardBorder(border, focusedBorder, pressedBorder)

    /**
     * [border] in its JVM form: the three borders, the composer and the `$default` mask (bit 2 set:
     * the pressed border is the focused one).
     */
    fun border(border: Border, focusedBorder: Border, pressedBorder: Border?, composer: Composer?, default: Int): CardBorder =
        CardBorder(border, focusedBorder, if (default and 4 != 0) focusedBorder else pressedBorder ?: focusedBorder)

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow): CardGlow =
        CardGlow(glow, focusedGlow, pressedGlow)
}
