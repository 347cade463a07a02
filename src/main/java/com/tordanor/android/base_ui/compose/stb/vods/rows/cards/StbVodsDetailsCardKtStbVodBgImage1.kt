/*
 * Wraps a background-image string and a set of changed flags as a callable restart block that
 * re-invokes one of three composables with that string.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import kotlin.ResultKt

import okio.Okio
import okio.Utf8

// Restart block shared by several composables; classId selects which one is recomposed.
internal class StbVodsDetailsCardKtStbVodBgImage1(
    @JvmField val bg: String,
    @JvmField val changed: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Unit {

    /**
     * The stored changed value is forwarded, not the incoming argument, and bit 1 is set with "or
     * 1" before passing through Updater.updateChangedFlags.
     */
    override fun invoke(composer: Composer, ignoredChanged: Int) {
        // classId 0 and 1 pick their own target, and any other value, including negatives, falls
        // through to the else branch.
        when (classId) {
            0 -> Okio.StbVodBgImage(Updater.updateChangedFlags(changed or 1), composer, bg)
            1 -> ResultKt.MobileEventTimeLabel(Updater.updateChangedFlags(changed or 1), composer, bg)
            else -> Utf8.StbPartnerProductBgImage(Updater.updateChangedFlags(changed or 1), composer, bg)
        }
    }

}
