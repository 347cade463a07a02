/*
 * Draws one pager page by looking up the entity for the page index in the observed item list. It
 * hands that entity and the index to the supplied card renderer inside a full-size Box.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlin.Unit
import kotlin.jvm.functions.Function4

class StbGridPagerItem(
    private val stubEvent: BaseNameEntity,
    private val items: State<List<BaseIdEntity>>,
    private val cardContent: Function4<BaseNameEntity, Int, Composer, Int, Unit>,
    private val dirty: Int,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int) {
        // A null entry at this index falls back to stubEvent; an index past the list's end throws.
        val item =
            items.value[page] as BaseNameEntity? ?: stubEvent

        // Keying by id ties the card's remembered state to the entity rather than to the page
        // slot.
        androidx.compose.runtime.key(item.id) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Keeps only bits 0x70 of the caller's flags and bit 0x08 of dirty, e.g. changed
                // 0x7F with dirty 0x0C gives 0x78.
                cardContent(item, page, composer, (changed and 0x70) or (dirty and 0x08))
            }
        }
    }
}
