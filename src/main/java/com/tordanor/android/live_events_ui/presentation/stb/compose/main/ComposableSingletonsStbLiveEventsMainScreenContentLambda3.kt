package com.tordanor.android.live_events_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.android.base_core.domain.BaseNameEntity

import kotlin.jvm.internal.Lambda

object ComposableSingletonsStbLiveEventsMainScreenContentLambda3 :
    Lambda<Unit>(8),
    Function8<BaseNameEntity, Function0<*>, Int, Function0<*>, Function0<*>, MutableInteractionSourceImpl, Composer?, Int, Unit> {

    /**
     * Draws nothing; the parameters exist only to match the expected lambda shape.
     */
    override operator fun invoke(
        sortType: BaseNameEntity,
        func0: Function0<*>,
        int: Int,
        function0: Function0<*>,
        function5: Function0<*>,
        mutableInteractionSource: MutableInteractionSourceImpl,
        composer: Composer?,
        int1: Int,
    ) {
        // Skips only when bit 19 is set and bits 0 and 21 are clear.
        if (int1 and 2621441 == 524288) {
            (composer as ComposerImpl).run {
                if (skipping) { skipToGroupEnd() }
            }
        }
    }
}
