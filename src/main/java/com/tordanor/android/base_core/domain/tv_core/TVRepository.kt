/*
 * Declares the data operations behind the TV features: channels, bundles, EPG, catchups,
 * categories, playback URLs and watch history. Calls that can fail wrap their answer in
 * DataResult, and paged answers come as Content. Some calls return a bare list or a nullable item,
 * with no failure wrapper. The suspend members must run inside a coroutine, while the plain
 * lookups and timestamp calls can run anywhere. Default arguments let most callers leave out the
 * cache and include switches.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl

interface TVRepository {
    suspend fun getBundles(model: ChannelsBundleRequestModel): DataResult<Content<BundleItem>>
    /**
     * isCached defaults to true, so callers must pass false explicitly to change it.
     */
    suspend fun getTvChannels(sourceDataType: SourceDataType, isCached: Boolean = true): DataResult<List<ChannelItem>>
    suspend fun getChannelsItemsByChannel(channels: List<BaseChannel>, isCached: Boolean): List<ChannelItem>
    suspend fun getEpgItemsByBaseChannels(channels: List<BaseChannel>): DataResult<List<EpgItem>>
    /**
     * Both flags default to false, and the result is a bare list with no DataResult around it,
     * like getMostWatchedChannels and getRecentlyWatchedItems.
     */
    suspend fun getSmartCatchupsForChannel(
        item: ChannelItem,
        isFirstFlag: Boolean = false,
        isSecondFlag: Boolean = false
    ): List<SmartCatchUpProgrammeItem>

    suspend fun getAvailableCatchups(): DataResult<List<Catchup>>
    suspend fun getAvailableCatchupsByCategoryId(categoryId: Int): DataResult<List<Catchup>>
    suspend fun getMostWatchedChannels(): List<ChannelItem>
    suspend fun getCarouselFeaturedChannelsItems(): List<ChannelItem>
    /**
     * All three include switches default to true, so getTvCategoryList() with no arguments asks
     * for every kind at once.
     */
    suspend fun getTvCategoryList(
        includeLive: Boolean = true,
        includeCatchups: Boolean = true,
        includeArchive: Boolean = true
    ): DataResult<List<TvCategory>>

    /**
     * Takes the same switches as getTvCategoryList but gives them no defaults, so every call must
     * state all three.
     */
    suspend fun getTvCategoryListForCatchups(
        includeLive: Boolean,
        includeCatchups: Boolean,
        includeArchive: Boolean
    ): DataResult<List<TvCategory>>

    suspend fun getLibraryItemsForChannels(page: Int, count: Int, isFavorite: Boolean, isWatched: Boolean, isSorted: Boolean): DataResult<Content<ChannelItem>>
    /**
     * isFirstFlag has a default but the isSecondFlag after it does not, so a caller that leaves
     * out isFirstFlag must pass isSecondFlag by name, e.g. isSecondFlag = true.
     */
    suspend fun getCustomChannelsData(data: CustomData, model: BaseRequestModel, isFirstFlag: Boolean = false, isSecondFlag: Boolean): DataResult<Content<ChannelItem>>
    suspend fun getRecentlyWatchedItems(): List<ChannelItem>
    /**
     * The lookups from here down are not suspend functions, so they can be called outside a
     * coroutine; several of them are keyed by a SourceDataType.
     */
    fun getCategorySize(sourceDataType: SourceDataType): Int
    fun getLastIndexForCurrentcategory(sourceDataType: SourceDataType): Int
    fun getTypeIfValid(sourceDataType: SourceDataType): SourceDataType?
    fun getChannelItemByPosition(position: Int, sourceDataType: SourceDataType): ChannelItem?
    fun getItemPosition(channelItem: ChannelItem, sourceDataType: SourceDataType): Int
    /**
     * Both arguments may be null, and the result may be null as well.
     */
    fun getLatestChannelItem(number: String?, category: TvCategory?): ChannelItem?
    fun getCatchupByChannelId(channelId: Int): CatchupItem?
    fun getChannelItemById(id: Int): ChannelItem?
    fun setUpCatchupsData(catchups: List<Catchup>?)
    fun clearCache()
    fun clearAll()
    fun getLastUpdateTvContentDBTime(): Long
    fun saveLastUpdateTvContentDBTime(time: Long)
    fun getAllCategory(): TvCategory
    fun isTvChannelsCacheEmpty(): Boolean
    /**
     * These update calls return DataResult<Any>, so a caller can only tell success from failure,
     * with no typed payload to read.
     */
    suspend fun updateTvContent(): DataResult<Any>
    suspend fun updateChannelFavoritesState(channelId: Int, isFavorite: Boolean): DataResult<Any>
    /**
     * A bundle can be refreshed from the item itself or from its id; both forms need the
     * CustomBundleType and return the bundle inside a DataResult.
     */
    suspend fun updateSingleBundle(bundleItem: BundleItem, customBundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>
    suspend fun updateSingleBundleById(id: Int, customBundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>
    suspend fun updateChannelItemById(channelId: Int): DataResult<ChannelItem>
    suspend fun updateChannelItem(channelItem: ChannelItem): DataResult<ChannelItem>
    suspend fun getSingleBundleItemById(id: Int, customBundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>
    suspend fun getTypesForTvMainScreen(isLive: Boolean, isCatchups: Boolean, isArchive: Boolean, isFavorite: Boolean, tvType: TvType): List<SourceDataType>
    /**
     * rewindType may be null; time is a Long here, while getProgrammesCatchUpUrl takes its
     * startTime as an Int.
     */
    suspend fun getTVUrl(channelId: Int, time: Long, isCatchup: Boolean, rewindType: RewindType?): DataResult<TVUrl>
    suspend fun updateWatchedParams(time: Long, channelId: Int)
    /**
     * Null when no channel has the number; the category is null when the channel was found in the
     * current list, else the category it was found in.
     */
    suspend fun getChannelItemByNumber(
        number: String?,
        category: TvCategory?,
        position: Int,
        isTv: Boolean,
        sourceDataType: SourceDataType
    ): Pair<TvCategory?, ChannelItem>?

    suspend fun getProgrammesCatchUpUrl(channelId: Int, programmeId: Int, startTime: Int): DataResult<CatchUpUrl>
    /**
     * Unlike the other writes, this is not a suspend function and returns no result to check.
     */
    fun insertRecentlyWatchedCatchup(channelId: Int, programme: CatchupProgramme, channel: CatchupChannel, time: Long)
    /**
     * Programmes come grouped in a map keyed by a Long; refreshCatchupProgrammsByChannelId returns
     * the same shape.
     */
    suspend fun refreshProgrammsForCatchup(channelItem: ChannelItem): DataResult<Map<Long, List<CatchupProgramme>>>
    suspend fun refreshChannelsPageByItems(items: List<ChannelItem>): DataResult<List<ChannelItem>>
    suspend fun refreshCatchups(): DataResult<List<Catchup>>
    suspend fun refreshCatchupProgrammsByChannelId(channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>>
    suspend fun getRecentlyWatchedCatchupProgramms(): DataResult<List<CatchupDashboardItem>>
    /**
     * Absence has two layers here: the DataResult can fail, and even on success its Content can be
     * null; searchData may also be null.
     */
    suspend fun getZeroPageContent(sourceDataType: SourceDataType, page: Int, isFirst: Boolean, searchData: SearchData?): DataResult<Content<BaseNameEntity>?>
    fun saveLatestTVChannelId(channelId: Int)
}
