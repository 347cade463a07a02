package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.geometry.Rect
import kotlin.jvm.internal.Lambda

class MinaListItemsLambda(private val classId: Int) : Lambda<List<(() -> Unit)>?>(1),
    Function1<Any?, List<(() -> Unit)>?> {

    override fun invoke(rect: Any?): List<(() -> Unit)>? {
        // Id 0 throws if rect is not a Rect, null included, and otherwise returns an empty list. Any
        // other id returns null.
        return when (classId) {
            0 -> {
                rect as Rect
                emptyList()
            }
            else -> null
        }
    }

    companion object {
        @JvmField
        val INSTANCE = MinaListItemsLambda(0)

        @JvmField
        val INSTANCE_1 = MinaListItemsLambda(1)
    }
}
