package com.tordanor.android.base_core.domain.live_events

enum class LiveEventStatus {
    LIVE, SOON, LIVE_SOON, ENDED
}

// Maps a value previously produced by LiveEventStatus.hashCode() back to its status
fun getStatusByHashCode(statusCode: Long?): LiveEventStatus? {
    // Enum hash codes are identity-based and can differ between runs, so only codes from this run
    // match; anything else returns null.
    val code = statusCode?.toInt()

    return when {
        code == LiveEventStatus.LIVE.hashCode() -> LiveEventStatus.LIVE
        code == LiveEventStatus.LIVE_SOON.hashCode() -> LiveEventStatus.LIVE_SOON
        code == LiveEventStatus.SOON.hashCode() -> LiveEventStatus.SOON
        code == LiveEventStatus.ENDED.hashCode() -> LiveEventStatus.ENDED
        else -> null
    }
}

/**
 * The "see all" card of a live events row; size is the row's item count.
 */
data class LiveEventsSeeAll(override val id: Int, override val name: String, val size: Int) : com.tordanor.android.base_core.domain.BaseSeeAll
