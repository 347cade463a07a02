/*
 * A composable lambda holding two optional callbacks that dispatches on classId to one of four
 * composables. The callbacks, the composer and the captured changedMask with its low bit set are
 * forwarded through updateChangedFlags. The p2 argument is not used.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.error_feature.presentation.stb.compose.StbRedirectToPortalScreen

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import okio.Okio

class StbDialogsStbPlayCatchupPopup3(private val clickYes: (() -> Unit)?, private val clickCancel: (() -> Unit)?, private val changedMask: Int, private val classId: Int): Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        val localClickCancel = clickCancel
        val localClickYes = clickYes
        // 0 selects StbPlayCatchupPopup, 1 selects StbRedirectToPortalScreen and 2 selects
        // StbBannerCarouselItem; any other value, negatives included, falls through to
        // Okio.ScreenSaverDialog.
        return when (classId) {
            0 -> {
                StbPlayCatchupPopup(localClickYes, localClickCancel, p1, updateChangedFlags(changedMask or 0x1))
            }
            1 -> {
                StbRedirectToPortalScreen(localClickYes, localClickCancel, p1, updateChangedFlags(changedMask or 0x1))
            }
            2 -> {
                StbBannerCarouselItem(localClickYes, localClickCancel, p1, updateChangedFlags(changedMask or 0x1))
            }
            else -> {
                Okio.ScreenSaverDialog(localClickYes, localClickCancel, p1, updateChangedFlags(changedMask or 0x1))
            }
        }
    }

}
