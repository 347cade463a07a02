package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import kotlin.jvm.internal.Lambda

class MinaListScopeItemsIndexedLambda(
    private val classId: Int,
    private val items: List<Any?>,
    private val key: (Any?) -> Any?
) : Lambda<Any?>(1), Function1<Number, Any?> {

    /**
     * toInt truncates, so 2.7 reads index 2. An index outside items throws.
     */
    override fun invoke(index: Number): Any? = invoke(index.toInt())

    // Every variant maps the index to the key of the item at that index.
    operator fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
