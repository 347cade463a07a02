/*
 * Pairs the interval map with a count, with equality and hashing over both.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.collection.MutableScatterMap
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

class StbIntervalsMap(
    val map: MutableScatterMap<Int, List<SmartCatchUpProgrammeItem>?>,
    val count: Int,
) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StbIntervalsMap) {
            return false
        }
        // Two snapshots of one map instance pass this check, so only count can tell them apart.
        if (this.map != other.map) {
            return false
        }
        return this.count == other.count
    }

    override fun hashCode(): Int {
        var result: Int = this.map.hashCode()
        // Combines the same two fields as equals, so equal snapshots hash alike.
        result = 31 * result + count
        return result
    }

    override fun toString(): String {
        return "StbIntervalsMap(map=" + this.map + ", count=" + this.count + ")"
    }
}
