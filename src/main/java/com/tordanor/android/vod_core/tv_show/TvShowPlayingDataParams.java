/*
 * Playback state for a TV show episode. The item id, position, duration and two flags go to the
 * base, plus a fixed 0L, and the show id and nullable season id are kept here.
 */
package com.tordanor.android.vod_core.tv_show;

import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams;

public final class TvShowPlayingDataParams extends PlayingDataParams {

    public final int showId;
    public final Integer seasonId;

    public TvShowPlayingDataParams(int showId, Integer seasonId, int id, long currentPositionMs, long durationMs, boolean isPlaying, boolean isCached) {
        super(id, currentPositionMs, durationMs, isPlaying, isCached, 0L);
        this.showId = showId;
        this.seasonId = seasonId;
    }

}
