/*
 * Defines the events for the start of paging and for a change of the selected show, season or
 * episode. Each nested class extends EpgEvent rather than TvShowEvent, so TvShowEvent only groups
 * them under one name. StartEvent is compared by its key map, and the data classes by all their
 * fields.
 */
package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.vod_core.tv_show.TvShowTordanorMediaObject

sealed class TvShowEvent {

    /**
     * Equality and hash depend only on pagingExpectedKeys, so two start events with equal key maps
     * count as the same event whatever else differs.
     */
    class StartEvent constructor(val pagingExpectedKeys: Map<*, *>) : EpgEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TvShowEvent.StartEvent) return false

            if (this.pagingExpectedKeys != other.pagingExpectedKeys) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.pagingExpectedKeys.hashCode()
        }
    }

    /**
     * The selected show changed; [oldTvShow] is the one it replaced.
     */
    data class RefreshSelectedTvShowEvent(val tvShow: TvShow?, val oldTvShow: TvShow?) : EpgEvent()

    data class RefreshSelectedSeasonEvent(val season: TvShowSeason?) : EpgEvent()

    /**
     * The selected episode changed; in the player [mediaObject] plays it, elsewhere it is null.
     */
    data class RefreshSelectedEpisodeEvent(
        val tvShowEpisode: TvShowEpisode?,
        val oldTvShowEpisode: TvShowEpisode?,
        val mediaObject: TvShowTordanorMediaObject?
    ) : EpgEvent()
}
