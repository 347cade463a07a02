/*
 * Wraps a MinaBoxPositionProvider so it can serve as a MinaListPositionProvider. Kotlin class
 * delegation forwards the wrapped provider's members, and the one explicit override adds no
 * behaviour of its own.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.Alignment
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider

/**
 * A [MinaListPositionProvider] that delegates offset calculation to [positionProvider].
 * [dimensions] and [indexMapper] are accepted but not used.
 */
class MinaListPositionProviderImpl(
    val positionProvider: MinaBoxPositionProvider,
    dimensions: MinaListPxDimensions,
    indexMapper: MinaListIndexMapper?
) : MinaListPositionProvider, MinaBoxPositionProvider by positionProvider {

    override fun getOffset_FU8_E2g(
        i: Int,
        alignment: Alignment,
        f: Float,
        f1: Float,
        f2: Float,
        f3: Float,
        f4: Float,
        f5: Float
    ): Long {
        // All eight arguments pass through in their original order, so the Long result is exactly
        // the wrapped provider's.
        return positionProvider.getOffset_FU8_E2g(i, alignment, f, f1, f2, f3, f4, f5)
    }
}
