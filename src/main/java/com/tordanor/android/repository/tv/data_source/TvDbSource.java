package com.tordanor.android.repository.tv.data_source;

import java.util.List;
import java.util.Map;

/**
 * Local storage contract for TV channels, categories and watch history.
 */
public interface TvDbSource {
    void clearAll();

    List getAllChannels();

    Map getChannelsIdTimeDto();

    List getChannelsList(int categoryId, String query);

    int getLatestTVChannelId();

    List getMostWatched();

    List getRecentlyWatched();

    List getTvCategories();

    boolean isTvChannelsTableEmpty();

    /**
     * Takes all six lists in one call and reports its outcome as a boolean.
     */
    boolean refreshTvContent(List channels, List mostWatched, List recentlyWatched, List categories, List favorites, List removedChannels);

    void removeChannels(List channels);

    void saveLatestTVChannelId(int channelId);

    void updateChannelWatchedData(long time, int channelId);
}
