/*
 * Request parameters for a catchup item: they add catchup and channel ids to the base
 * RequestUrlParams.
 */
package com.tordanor.android.catchup_core;

import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams;

public final class CatchupRequestUrlParams extends RequestUrlParams {
    public final int catchupId;
    public final int channelId;

    public CatchupRequestUrlParams(int catchupId, int requestId, int channelId){
        // Passes requestId up to the base class with a fixed false flag.
        super(requestId, false);
        this.catchupId=catchupId;
        this.channelId=channelId;
    }
}
