// Stand-in for androidx.tv:tv-material (not served here): the non-interactive TV Material Surface,
// a Box filled with its container colour and clipped to its shape, and the content colour that it
// and Card hand to their content.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** The preferred colour for content inside a Card or Surface. */
val LocalContentColor = compositionLocalOf { Color.Black }

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: NonInteractiveSurfaceColors = NonInteractiveSurfaceDefaults.colors(),
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier.background(colors.containerColor, shape).clip(shape), propagateMinConstraints = true) {
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
            content()
        }
    }
}

class NonInteractiveSurfaceColors(val containerColor: Color, val contentColor: Color)

object NonInteractiveSurfaceDefaults {
    fun colors(
        containerColor: Color = Color(0xFF1C1B1F),
        contentColor: Color = Color(0xFFE6E1E5),
    ): NonInteractiveSurfaceColors = NonInteractiveSurfaceColors(containerColor, contentColor)
}
