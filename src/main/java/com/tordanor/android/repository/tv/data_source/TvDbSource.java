/*
 * Declares the storage contract for channels and categories. It covers reads of channel lists and
 * categories, a saved latest channel id and watch-time updates. It also covers removal by id,
 * clearing everything, an emptiness check, and one bulk refresh call that takes six lists and
 * reports a boolean.
 */
package com.tordanor.android.repository.tv.data_source;

import com.tordanor.android.base_core.domain.tv_core.TvCategory;
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel;
import com.tordanor.android.repository.tv.TvChannelsDTO;

import java.util.List;
import java.util.Map;

public interface TvDbSource {
    void clearAll();

    List<BaseChannel> getAllChannels();

    Map<Integer, String> getChannelsIdTimeDto();

    /**
     * Takes a category id and a query string together; how either one narrows the returned
     * channels is up to each implementation.
     */
    List<BaseChannel> getChannelsList(int categoryId, String query);

    int getLatestTVChannelId();

    List<BaseChannel> getMostWatched();

    List<BaseChannel> getRecentlyWatched();

    List<TvCategory> getTvCategories();

    boolean isTvChannelsTableEmpty();

    boolean refreshTvContent(List<Integer> categoriesIdsForDelete, List<TvCategory> categoryForRefresh, List<Integer> channelsDeleteIds,
                             List<BaseChannel> channelsDelayUpdate, List<BaseChannel> channelsForRefresh,
                             List<TvChannelsDTO.ChannelAndCategoryIdsDTO> channelAndCategoryIds);

    void removeChannels(List<Integer> channels);

    void saveLatestTVChannelId(int channelId);

    /**
     * The time is passed as a long and the channel as an int id, so callers supply both values on
     * every update.
     */
    void updateChannelWatchedData(long time, int channelId);
}
