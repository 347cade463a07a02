/*
 * Holds a TV show episode's ids for media-item updates. The episode id goes to the base, while the
 * show id and a nullable season id are kept here.
 */
package com.tordanor.android.vod_core.tv_show;

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper;

public final class TvShowTordanorMediaUpdateHelper extends TordanorMediaItemUpdateHelper {

    public final int tvShowId;
    public final Integer seasonId;

    public TvShowTordanorMediaUpdateHelper(int episodeId, int tvShowId, Integer seasonId) {
        super(episodeId);
        this.tvShowId = tvShowId;
        this.seasonId = seasonId;
    }

}
