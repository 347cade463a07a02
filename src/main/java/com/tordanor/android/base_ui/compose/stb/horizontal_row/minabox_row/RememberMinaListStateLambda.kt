/*
 * A single shared function object that maps any MinaListPositionProvider to the zero offset and
 * never reads the provider.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Lambda

object RememberMinaListStateLambda : Lambda<Offset>(1),
    Function1<MinaListPositionProvider, Offset> {

    override fun invoke(provider: MinaListPositionProvider): Offset {
        return Offset(0f, 0f)
    }
}
