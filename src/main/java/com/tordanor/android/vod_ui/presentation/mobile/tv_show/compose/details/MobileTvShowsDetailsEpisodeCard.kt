/*
 * Exposes two shared instances, created with ids 0 and 1, that are called like a composable
 * function taking an item and an index, which is ignored.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

class MobileTvShowsDetailsEpisodeCard(private val classId: Int) {
    companion object {
        @JvmField
        val withText = MobileTvShowsDetailsEpisodeCard(0)

        @JvmField
        val withoutText = MobileTvShowsDetailsEpisodeCard(1)
    }

    // Both instances draw the same episode card; they differ only in the flag passed to it.
    @Composable
    operator fun invoke(item: BaseNameEntity, index: Int) {
        when (classId) {
            0 -> if (item is TvShowEpisode) {
                MobileTvShowEpisodeCardWithText(item, true)
            }
            else -> if (item is TvShowEpisode) {
                MobileTvShowEpisodeCardWithText(item, false)
            }
        }
    }
}
