/*
 * Supplies a lazily built log line for the card-table migration: invoke() picks the message by
 * classId and prefixes it with the TINT_CHECKABLE_BUTTON_LIST value read from adapterManager.
 */
package com.moengage.cards.core.internal.repository.local

import androidx.appcompat.widget.`AppCompatDrawableManager$1`
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Builds the migrateCardTable() log message; [classId] picks the message:
 * 0 = start, 1 = completed, anything else = the bare prefix.
 */
internal class MigrateCardTableLog(
    private val adapterManager: `AppCompatDrawableManager$1`,
    private val classId: Int
) : Lambda<String>(0), Function0<String> {

    /**
     * The prefix is cast to String? and not checked, so a null prefix appears as the text "null"
     * in the template, e.g. "null migrateCardTable() : will migrate data".
     */
    override fun invoke(): String = when (classId) {
        0 -> {
            "${adapterManager.TINT_CHECKABLE_BUTTON_LIST as String?} migrateCardTable() : will migrate data"
        }

        // Any classId other than 0 or 1, such as 2 or -1, falls to the else branch.
        1 -> {
            "${adapterManager.TINT_CHECKABLE_BUTTON_LIST as String?} migrateCardTable() : migration completed"
        }
        else -> {
            "${adapterManager.TINT_CHECKABLE_BUTTON_LIST as String?} migrateCardTable() : "
        }
    }
}
