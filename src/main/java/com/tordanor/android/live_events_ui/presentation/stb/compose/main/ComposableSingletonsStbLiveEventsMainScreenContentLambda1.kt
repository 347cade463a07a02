package com.tordanor.android.live_events_ui.presentation.stb.compose.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent

import kotlin.ResultKt
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

import okio.Okio

/**
 * One class serves several lambdas and classId picks the body, so each id must keep its branch or
 * a different lambda gets drawn.
 */
class ComposableSingletonsStbLiveEventsMainScreenContentLambda1(private val classId: Int) :
    Lambda<Unit>(6),
    Function6<Any, Any, Any, Any, Composer?, Int, Unit> {

    operator fun invoke(
        rowIdentityEntity: BaseIdEntity,
        empty: Function1<*, *>,
        function1: KFunction<*>,
        function2: KFunction<*>,
        composer: Composer?,
        int: Int,
    ) {
        when (classId) {
            0 -> {
                // Bits 1–3 of int describe rowIdentityEntity; when they are zero the composer is
                // asked, giving 4 if the entity changed and 2 if not.
                val changed1: Int =
                    if ((int and 14) == 0) {
                        int or (if ((composer as ComposerImpl).changed(rowIdentityEntity)) 4 else 2)
                    }
                    else int
                // Skips only when the entity is unchanged (2 in bits 1–3), bit 13 is set and bits
                // 0 and 15 are clear; for example int 8192 with an unchanged entity gives 8194.
                if ((changed1 and 40971) == 8194) {
                    (composer as ComposerImpl).run {
                        if (skipping) {
                            skipToGroupEnd()
                            return
                        }
                    }
                }
                // Entities of any other type draw nothing.
                if (rowIdentityEntity is LiveEvent)
                    Okio.StbLiveEventPreviewContent(rowIdentityEntity, composer, 0)
            }
            else -> {
                // Ids 1 and 2 compose nothing; they only honour a skip.
                if ((int and 40961) == 8192) {
                    (composer as ComposerImpl).run {
                        if (skipping) { skipToGroupEnd() }
                    }
                }
            }
        }
    }

    override operator fun invoke(
        p1: Any,
        p2: Any,
        p3: Any,
        p4: Any,
        composer: Composer?,
        int: Int,
    ) {
        when (classId) {
            // These casts throw ClassCastException if the arguments have other types.
            0, 1, 2 -> invoke(
                p1 as BaseIdEntity,
                p2 as Function1<*, *>,
                p3 as KFunction<*>,
                p4 as KFunction<*>,
                composer,
                int
            )
            else -> {
                // This lambda takes the key handler and three function references instead of an entity
                val onKeyLambda = p1 as Function1<*, *>
                val getSelectedFocusItem = p2 as KFunction<*>
                val sharedEvents = p3 as KFunction<*>
                val previewData = p4 as KFunction<*>
                // Each parameter owns a 3-bit field: 14, 112, 896 and 7168.
                var changed1: Int =
                    if (int and 14 == 0) {
                        (if ((composer as ComposerImpl).changedInstance(onKeyLambda)) 4 else 2) or int
                    }
                    else int
                if (int and 112 == 0) {
                    changed1 = changed1 or (if ((composer as ComposerImpl).changed(getSelectedFocusItem)) 32 else 16)
                }
                if (int and 896 == 0) {
                    changed1 = changed1 or (if ((composer as ComposerImpl).changed(sharedEvents)) 256 else 128)
                }
                if (int and 7168 == 0) {
                    changed1 = changed1 or (if ((composer as ComposerImpl).changed(previewData)) 2048 else 1024)
                }
                // 9362 is 2+16+128+1024+8192, so skipping needs all four parameters unchanged.
                if (changed1 and 46811 == 9362 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
                else {
                    // Only the four parameter fields are passed on; the other bits of changed1 are
                    // dropped.
                    ResultKt.StbRowsBasePreviewItem(
                        onKeyLambda,
                        getSelectedFocusItem,
                        sharedEvents,
                        previewData,
                        composer,
                        changed1 and 14 or (changed1 and 112) or (changed1 and 896) or (changed1 and 7168))
                }
            }
        }
    }
}
