/*
 * Runs the bodies of the shared six-argument composable lambdas and picks by classId what to draw.
 * The generic invoke casts its arguments and sends ids 0 to 3 to the typed invoke, where only id 1
 * draws. Id 4 takes its own path. Each path builds a dirty bit set from changed, with one
 * three-bit slot per argument. It skips the group only when the slots report no change and the
 * composer allows skipping.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import androidx.compose.runtime.Composer

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

class ComposableSingletons_StbMovieMainScreenContentKt_lambda_1_1(private val classId: Int) : Lambda<Any?>(6), Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {

    operator fun invoke(
        item: BaseIdEntity,
        callback: Function1<*, *>,
        firstReference: KFunction<*>,
        secondReference: KFunction<*>,
        composer: Composer?,
        changed: Int
    ) {
        when (classId) {
            1 -> {
                // If the caller left the item slot (mask 0xe) at zero, the composer is asked: 4
                // means changed and 2 means same.
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer!!.changed(item)) 4 else 2) else changed
                // The mask 0xa00b keeps bits 0, 1, 3, 13 and 15. The result is 8194 only when the
                // item reads same (2) and bit 8192 is set.
                if ((dirty and 0xa00b) == 8194 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The changed flags passed here are 6 shl 3, which is 48.
                StbVodPreviewContent(item as BaseNameEntity, true, composer, 6 shl 3, 0)
            }
            // Empty content: only skips when nothing changed
            else -> if ((changed and 0xa001) == 8192 && composer!!.skipping) composer.skipToGroupEnd()
        }
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
    ): Any? {
        when (classId) {
            0, 1, 2, 3 -> invoke(
                p1 as BaseIdEntity,
                p2 as Function1<*, *>,
                p3 as KFunction<*>,
                p4 as KFunction<*>,
                p5 as Composer?,
                (p6 as Number).toInt()
            )
            else -> {
                val onKeyLambda = p1 as Function1<*, *>
                val getSelectedFocusItem = p2 as KFunction<*>
                val sharedEvents = p3 as KFunction<*>
                val previewData = p4 as KFunction<*>
                val composer = p5 as Composer?
                val changed = (p6 as Number).toInt()
                // Each argument gets its own slot: 0xe, 0x70, 0x380 and 0x1c00. A slot is marked
                // changed with 4, 32, 256 or 2048, or same with 2, 16, 128 or 1024.
                var dirty = if ((changed and 0xe) == 0) (if (composer!!.changedInstance(onKeyLambda)) 4 else 2) or changed else changed
                if ((changed and 0x70) == 0) {
                    dirty = dirty or (if (composer!!.changed(getSelectedFocusItem)) 32 else 16)
                }
                if ((changed and 0x380) == 0) {
                    dirty = dirty or (if (composer!!.changed(sharedEvents)) 256 else 128)
                }
                if ((changed and 0x1c00) == 0) {
                    dirty = dirty or (if (composer!!.changed(previewData)) 2048 else 1024)
                }
                // With all four slots same, the bits sum to 2+16+128+1024 = 1170. Adding 8192
                // gives 9362, the only masked value that skips.
                if ((dirty and 0xb6db) == 9362 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only bits 0x1ffe, which cover the four argument slots, are passed on.
                    StbRowsBasePreviewItem(
                        onKeyLambda,
                        getSelectedFocusItem,
                        sharedEvents,
                        previewData,
                        composer,
                        dirty and 0x1ffe
                    )
                }
            }
        }
        return Unit
    }
}
