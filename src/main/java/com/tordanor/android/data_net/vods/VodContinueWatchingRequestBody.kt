package com.tordanor.android.data_net.vods

/**
 * The position, in seconds, where watching stopped.
 */
data class VodContinueWatchingRequestBody(val stopped_time_sec: Int)
