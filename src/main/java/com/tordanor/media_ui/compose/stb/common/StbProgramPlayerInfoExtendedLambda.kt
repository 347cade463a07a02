/*
 * Draws extended player info from the stored description, name and label, using the composer it is
 * given. classId 0 selects the program variant and any other value selects the live event variant.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class StbProgramPlayerInfoExtendedLambda(
    val description: String,
    val name: String,
    val label: String,
    val changed: Int,
    val classId: Int,
) :
    Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // The flags argument is not read. Instead, the stored changed mask, with its lowest
            // bit set, goes through updateChangedFlags.
            0 -> StbProgramPlayerInfoExtended(
                description,
                name,
                label,
                composer,
                updateChangedFlags(changed or 0x1)
            )

            else -> StbLiveEventPlayerInfoExtended(
                description,
                name,
                label,
                composer,
                updateChangedFlags(changed or 0x1)
            )
        }
    }
}
