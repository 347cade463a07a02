/*
 * Supplies the bodies for banner-row composable lambdas that receive an entity, focus and
 * selection callbacks, an index, an interaction source, the composer and a changed bitmask. Body 0
 * folds the callbacks' change state into a dirty mask and skips when the composer allows and both
 * are unchanged. Otherwise it composes StbBannerCarouselItem with flags remapped to that callee's
 * parameter order. The other bodies only offer the composer a skip.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlin.jvm.internal.Lambda

// Several composable lambda bodies share this class; classId selects which body runs.
class ComposableSingletonsStbMainScreenVerticalGridKtLambda1(@JvmField val classId: Int) : Lambda<Unit>(8), Function8<BaseNameEntity, Function0<Unit>, Int, Function0<Unit>, Function0<Unit>, MutableInteractionSource, Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = ComposableSingletonsStbMainScreenVerticalGridKtLambda1(0)
        @JvmField
        val INSTANCE1 = ComposableSingletonsStbMainScreenVerticalGridKtLambda1(1)
        @JvmField
        val INSTANCE2 = ComposableSingletonsStbMainScreenVerticalGridKtLambda1(2)
        @JvmField
        val INSTANCE3 = ComposableSingletonsStbMainScreenVerticalGridKtLambda1(3)
    }

    override fun invoke(
        banner: BaseNameEntity,
        isFocused: Function0<Unit>,
        index: Int,
        isSelected: Function0<Unit>,
        isNeedCenteredFocus: Function0<Unit>,
        interactionSource: MutableInteractionSource,
        composer: Composer,
        changed: Int
    ) {
        when (classId) {
            0 -> {
                // Mark the focus and selection callbacks as changed or unchanged in the dirty flags
                var dirty = changed
                // Bits 4-6 (mask 112) carry the state of isFocused. When the caller left them
                // zero, composer.changedInstance decides: 32 if changed, 16 if not. Bits 10-12
                // (mask 7168) work the same way for isSelected, with 2048 or 1024.
                if ((changed and 112) == 0) {
                    dirty = changed or (if (composer.changedInstance(isFocused)) 32 else 16)
                }
                if ((changed and 7168) == 0) {
                    dirty = dirty or (if (composer.changedInstance(isSelected)) 2048 else 1024)
                }
                // Skips only when 16 and 1024 are set and 64 and 4096 are clear, meaning both
                // callbacks are unchanged, and when bit 19 is set and bits 0 and 21 are clear. If
                // isFocused changed, dirty holds 32 instead of 16, so the test fails and the item
                // recomposes.
                if ((2626641 and dirty) == 525328) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Shifts the isFocused bits 4-6 down to 1-3 and the isSelected bits 10-12 down to
                // 4-6, so the callee reads them as its first and second parameters. For example, a
                // dirty value with 16 and 1024 set yields 2 or 16 = 18.
                StbBannerCarouselItem(isFocused, isSelected, composer, dirty shr 3 and 14 or (dirty shr 6 and 112))
            }
            1 -> {
                // Bodies 1, 2 and 3 compose nothing. They only let the composer skip when changed
                // has bit 19 set and bits 0 and 21 clear (mask 2621441, target 524288).
                if ((changed and 2621441) == 524288) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            2 -> {
                if ((changed and 2621441) == 524288) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            else -> {
                if ((changed and 2621441) == 524288) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
        }
    }
}
