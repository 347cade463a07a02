/*
 * Replays a StbTvShowPaidSeasonCard_RfXq3Jk call with the stored focus requester, width, header
 * click, logo and modifier, and puts the composer before the two flag words.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import unnamed.StbVodComponentsKt

class StbTvShowPaidSeasonCardCall(
    val requester: FocusRequester,
    val width: Float,
    val isHeightByWidth: Boolean,
    val headerClick: () -> Unit,
    val logoUrl: String?,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit>{
    /**
     * changed gets its lowest bit set before updateChangedFlags, and defaults is forwarded
     * untouched. The flags parameter is not read.
     */
    override operator fun invoke(composer: Composer, flags: Int) {
        StbVodComponentsKt.StbTvShowPaidSeasonCard_RfXq3Jk(
            requester,
            width,
            isHeightByWidth,
            headerClick,
            logoUrl,
            modifier,
            composer,
            Updater.updateChangedFlags(changed or 1),
            defaults
        )
    }
}
