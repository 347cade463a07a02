// Stand-in for androidx.tv:tv-material (not served here): the Border and Glow values a TV Material
// Card draws around itself.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A stroke drawn along [shape]. */
class Border(val border: BorderStroke, val shape: Shape) {
    companion object {
        /** Draws nothing. */
        val None = Border(BorderStroke(0.dp, Color.Transparent), RectangleShape)
    }
}

/** A shadow of [elevationColor] cast at [elevation]. */
class Glow(val elevationColor: Color, val elevation: Dp) {
    companion object {
        /** Casts nothing. */
        val None = Glow(Color.Transparent, 0.dp)
    }
}
