package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.ceil
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Position and size of one item on the box's plane, in pixels.
 */
class MinaBoxItem(val x: Float, val y: Float, val width: Float, val height: Float)

/**
 * The box's scroll position (translateX, translateY: how far the plane is moved left and up) and
 * the offsets of its items; positionProvider answers once the box has been measured.
 */
class MinaBoxState(private val initialOffset: MinaBoxPositionProvider.() -> Offset) {
    val translateX = Animatable(0f)
    val translateY = Animatable(0f)

    internal var items: (Int) -> MinaBoxItem = { MinaBoxItem(0f, 0f, 0f, 0f) }
    internal var itemCount = 0
    internal var viewport = IntSize.Zero
    private var isInitialOffsetApplied = false

    val positionProvider: MinaBoxPositionProvider = object : MinaBoxPositionProvider {
        override fun getOffset_FU8_E2g(index: Int, alignment: Alignment, x: Float, y: Float, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float): Long {
            // x, y, width and height are extra start, top, end and bottom paddings; the last two
            // are the current translation, kept for an index outside the items.
            if (index !in 0 until itemCount) return packOffset(viewportWidth, viewportHeight)
            val item = items(index)
            val area = IntSize((viewport.width - x - width).roundToInt(), (viewport.height - y - height).roundToInt())
            val aligned = alignment.align(IntSize(item.width.roundToInt(), item.height.roundToInt()), area, LayoutDirection.Ltr)
            return packOffset(
                (item.x - aligned.x - x).coerceIn(0f, maxTranslateX()),
                (item.y - aligned.y - y).coerceIn(0f, maxTranslateY()),
            )
        }
    }

    internal fun contentWidth(): Float = (0 until itemCount).maxOfOrNull { items(it).run { x + width } } ?: 0f

    internal fun contentHeight(): Float = (0 until itemCount).maxOfOrNull { items(it).run { y + height } } ?: 0f

    private fun maxTranslateX(): Float = (contentWidth() - viewport.width).coerceAtLeast(0f)

    private fun maxTranslateY(): Float = (contentHeight() - viewport.height).coerceAtLeast(0f)

    suspend fun animateTo(x: Float, y: Float) {
        coroutineScope {
            launch { translateX.animateTo(x) }
            launch { translateY.animateTo(y) }
        }
    }

    suspend fun snapTo(x: Float, y: Float) {
        translateX.snapTo(x)
        translateY.snapTo(y)
    }

    /**
     * The first measure with items moves the plane to the initial offset once.
     */
    internal fun initialOffsetOnce(): Offset? {
        if (isInitialOffsetApplied || itemCount == 0 || viewport == IntSize.Zero) return null
        isInitialOffsetApplied = true
        val offset = positionProvider.initialOffset()
        return Offset(offset.x.coerceIn(0f, maxTranslateX()), offset.y.coerceIn(0f, maxTranslateY()))
    }
}

@Composable
fun rememberMinaBoxState(initialOffset: MinaBoxPositionProvider.() -> Offset = { Offset.Zero }): MinaBoxState =
    remember { MinaBoxState(initialOffset) }

/**
 * The same offset as getOffset_FU8_E2g, as an Offset.
 */
fun MinaBoxPositionProvider.getOffset(
    index: Int,
    alignment: Alignment = Alignment.Center,
    paddingStart: Float = 0f,
    paddingTop: Float = 0f,
    paddingEnd: Float = 0f,
    paddingBottom: Float = 0f,
    currentX: Float = 0f,
    currentY: Float = 0f,
): Offset {
    val packed = getOffset_FU8_E2g(index, alignment, paddingStart, paddingTop, paddingEnd, paddingBottom, currentX, currentY)
    return Offset(java.lang.Float.intBitsToFloat((packed shr 32).toInt()), java.lang.Float.intBitsToFloat(packed.toInt()))
}

private fun packOffset(x: Float, y: Float): Long =
    (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)

/**
 * A lazy box: items sit on a plane at the positions layoutInfo gives, and only those that meet the
 * visible part of the plane (moved by the state's translation) are composed and placed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MinaBox(
    state: MinaBoxState,
    itemCount: Int,
    layoutInfo: (Int) -> MinaBoxItem,
    key: (Int) -> Any,
    modifier: Modifier = Modifier,
    content: @Composable (Int) -> Unit,
) {
    state.items = layoutInfo
    state.itemCount = itemCount
    val scope = rememberCoroutineScope()
    val itemProvider = object : LazyLayoutItemProvider {
        override val itemCount: Int = itemCount

        @Composable
        override fun Item(index: Int, key: Any) = content(index)

        override fun getKey(index: Int): Any = key(index)
    }
    LazyLayout({ itemProvider }, modifier) { constraints ->
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else ceil(state.contentWidth()).toInt()
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else ceil(state.contentHeight()).toInt()
        state.viewport = IntSize(width, height)
        // The jump to the initial offset is not animated: this pass already places the items
        // there, and the state catches up in the scope.
        val initial = state.initialOffsetOnce()
        if (initial != null) scope.launch { state.snapTo(initial.x, initial.y) }
        val tx = initial?.x ?: state.translateX.value
        val ty = initial?.y ?: state.translateY.value
        val visible = (0 until itemCount).filter { index ->
            val item = layoutInfo(index)
            item.x + item.width > tx && item.x < tx + width && item.y + item.height > ty && item.y < ty + height
        }
        val placeables = visible.map { index ->
            val item = layoutInfo(index)
            index to measure(index, Constraints.fixed(item.width.roundToInt(), item.height.roundToInt()))
        }
        layout(width, height) {
            placeables.forEach { (index, list) ->
                val item = layoutInfo(index)
                list.forEach { it.place((item.x - tx).roundToInt(), (item.y - ty).roundToInt()) }
            }
        }
    }
}
