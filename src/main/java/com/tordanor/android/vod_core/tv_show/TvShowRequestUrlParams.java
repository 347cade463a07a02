/*
 * Request-URL parameters for a TV show item. The id and web-cache flag go to the base, and the
 * show id and nullable season id are added here.
 */
package com.tordanor.android.vod_core.tv_show;

import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams;

public final class TvShowRequestUrlParams extends RequestUrlParams {

    public final int showId;
    public final Integer seasonId;

    public TvShowRequestUrlParams(int id, int showId, Integer seasonId, boolean isFromWebCache) {
        super(id, isFromWebCache);
        this.showId = showId;
        this.seasonId = seasonId;
    }

}
