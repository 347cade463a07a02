/*
 * Request-URL parameters for a channel, adding a start time, a rewind flag and a rewind type. The
 * constructor passes a fixed false as the base's second argument, so callers cannot set it.
 */
package com.tordanor.android.tv_core;

import com.tordanor.android.base_core.domain.RewindType;
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams;

public final class TvRequestUrlParams extends RequestUrlParams {

    public final long startTime;
    public final boolean isNeedRewindUrl;
    public final RewindType rewindType;

    public TvRequestUrlParams(int channelId, long startTime, boolean isNeedRewindUrl, RewindType rewindType) {
        super(channelId, false);
        this.startTime = startTime;
        this.isNeedRewindUrl = isNeedRewindUrl;
        this.rewindType = rewindType;
    }

}
