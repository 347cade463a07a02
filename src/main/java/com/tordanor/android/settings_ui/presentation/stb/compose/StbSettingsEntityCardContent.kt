/*
 * Adapts a content lambda that takes an entity and an index into a card body that takes a
 * ColumnScope, a Composer and change flags. When the flag test passes and the composer is
 * skipping, it skips the whole group; otherwise it calls content with the stored entity and index.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.BaseNameEntity

class StbSettingsEntityCardContent(
    val entity: BaseNameEntity?,
    val content: Function4<BaseNameEntity, Int, Composer, Int, Unit>,
    val index: Int,
    val changed: Int,
    val changedShift: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(scope: ColumnScope, composer: Composer, changedFlags: Int) {
        // Nothing read by the card body changed: reuse the previous composition
        if ((changedFlags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // A null entity renders nothing, so content is never called with null.
        if (entity != null) {
            // Only bit 8 of changed, after shifting right by changedShift, reaches content as its
            // flags.
            content.invoke(entity, index, composer, changed shr changedShift and 8)
        }
    }
}
