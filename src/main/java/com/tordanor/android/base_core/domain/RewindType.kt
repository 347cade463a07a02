package com.tordanor.android.base_core.domain

/**
 * How a live stream is played back from an earlier moment: each asks the server for the stream
 * URL with the start time and its own flag (OldRewind with the start time only).
 */
sealed class RewindType {
    object DVR : RewindType()
    object REWIND : RewindType()
    object TIMESHIFT : RewindType()
    object OldRewind : RewindType()
}

/**
 * A time-shift URL is one stream moved to the asked moment; seeking in it needs a new URL, which
 * the player does itself. The other kinds seek inside their stream.
 */
fun RewindType.isInternalSeekEnable(): Boolean = this is RewindType.TIMESHIFT

/**
 * The channel's (or event's) rewind settings from the server: which rewind kinds it has and how
 * far back (seconds) the storage and the rewind reach.
 */
data class LiveRewindOptions(
    val isDvrEnabled: Boolean = false,
    val isRewindEnabled: Boolean = false,
    val isTimeshiftEnabled: Boolean = false,
    val storageDurationSec: Int? = null,
    val rewindLengthSec: Int? = null,
)

/**
 * The rewind kind to use: the options' own (DVR first, then rewind, then time shift); without
 * options, a programme inside the channel (isChildObject) is reached the old way and the channel
 * itself has none.
 */
fun getRewindType(isChildObject: Boolean, options: LiveRewindOptions?): RewindType? = when {
    options == null -> if (isChildObject) RewindType.OldRewind else null
    options.isDvrEnabled -> RewindType.DVR
    options.isRewindEnabled -> RewindType.REWIND
    options.isTimeshiftEnabled -> RewindType.TIMESHIFT
    else -> null
}
