/*
 * Request parameters for a live event URL, adding a start time, a rewind flag and a rewind type to
 * the base parameters.
 */
package com.tordanor.android.live_events_core;

import com.tordanor.android.base_core.domain.RewindType;
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams;

public final class LiveEventRequestUrlParams extends RequestUrlParams {
    public final long startTime;
    public final boolean isNeedRewindUrl;
    public final RewindType rewindType;

    public LiveEventRequestUrlParams(final int id, final long startTime, final boolean isNeedRewindUrl, final RewindType rewindType) {
        // Only the id is passed through, and the second superclass argument is always false here.
        super(id, false);
        this.startTime = startTime;
        this.isNeedRewindUrl = isNeedRewindUrl;
        this.rewindType = rewindType;
    }
}
