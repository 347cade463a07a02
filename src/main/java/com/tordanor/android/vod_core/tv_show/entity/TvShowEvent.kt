package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.epg_core.entity.EpgEvent

sealed class TvShowEvent {

    class StartEvent constructor(val pagingExpectedKeys: Map<*, *>) : EpgEvent(6, 0) {

        /**
         * Equality and hash use only pagingExpectedKeys, so start events with equal key maps count
         * as the same.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartEvent) return false

            if (this.pagingExpectedKeys != other.pagingExpectedKeys) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.pagingExpectedKeys.hashCode()
        }
    }
}
