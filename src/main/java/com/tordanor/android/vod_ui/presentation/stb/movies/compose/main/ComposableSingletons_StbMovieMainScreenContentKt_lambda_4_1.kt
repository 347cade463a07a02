/*
 * Runs the eight-argument lambda used by lambda_4. It casts each argument, so a wrong type throws,
 * and then draws nothing. At most it skips the group.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer

import com.tordanor.android.base_core.domain.BaseNameEntity

import kotlin.jvm.internal.Lambda

class ComposableSingletons_StbMovieMainScreenContentKt_lambda_4_1 : Lambda<Any?>(8), Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
    ): Any? {
        // Arguments are type-checked but otherwise unused
        p1 as BaseNameEntity
        p2 as Function0<*>
        (p3 as Number).toInt()
        p4 as Function0<*>
        p5 as Function0<*>
        p6 as MutableInteractionSource
        val composer = p7 as Composer?
        val changed = (p8 as Number).toInt()
        // The mask 0x280001 keeps bits 0, 19 and 21. Skipping happens only when bit 19 (524288)
        // alone is set and the composer is skipping.
        if ((changed and 0x280001) == 524288 && composer!!.skipping) {
            composer.skipToGroupEnd()
        }
        return Unit
    }

}
