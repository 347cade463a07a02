/*
 * Converts TV channels, categories and channel-to-category links between domain models and
 * database rows, and keeps the last chosen channel id and the content refresh time in shared
 * preferences. Read methods query the dao and rebuild each BaseChannel, filling gaps with defaults
 * and decoding the price and purchase fields stored as JSON text. Writes go through
 * refreshTvContent, which wraps a private helper that converts the incoming objects and hands
 * them, along with the delete id lists, to the dao in a single call. Errors during refresh and
 * removal are logged and swallowed, and refresh reports them by returning false.
 */
package com.tordanor.android.data_db.db.tv

import android.util.Log
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.deserializePurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.IdTimeDtoDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.TvChannelsDTO.ChannelAndCategoryIdsDTO
import com.tordanor.android.repository.tv.data_source.TvDbSource
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The dao holds all channel, category and watch-history rows, while sharedPreferencesGet stores
 * only the latest channel id and the content refresh timestamp.
 */
class TvDbSourceImpl(private val dao: TvDao, private var sharedPreferencesGet: SharedPreferencesGet) : TvDbSource {

    /**
     * Parses a JSON array of PriceSettings. Any exception, such as malformed text or a shape that
     * does not match the model, is logged and turned into null, so one bad row yields a channel
     * without price settings instead of failing the whole list being mapped.
     */
    private fun decodePriceSettings(priceJson: String): List<PriceSettings>? {
        try {
            return Json.decodeFromString<List<PriceSettings>?>(priceJson)
        } catch (e: Exception) {
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(e))
            return null
        }
    }

    /**
     * Converts categories, channels and link pairs to their db forms, then makes one dao call. It
     * returns true once that call comes back; exceptions are not caught here and propagate to
     * refreshTvContent, which turns them into false.
     */
    private fun tryRefreshTVcontent(
        categoriesIdsForDelete: List<Int>,
        categories: List<TvCategory>,
        channelsDeleteIds: List<Int>,
        channelsDelayUpdate: List<BaseChannel>?,
        channels: List<BaseChannel>?,
        channelAndCategoryIds: List<ChannelAndCategoryIdsDTO>
    ): Boolean {

        // A null lastUpdatedTime is stored as an empty string in both time columns. Price settings
        // and purchase info are written as JSON strings, and the read methods decode them with
        // decodePriceSettings and deserializePurchaseInfo.
        val toChannelDb: (BaseChannel) -> BaseChannelDb = {
            BaseChannelDb(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name,
                locked = it.locked,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTime ?: "",
                lastUpdatedTimeString = it.lastUpdatedTime ?: "",
                priceSettings = Json.encodeToString(it.priceSettings),
                purchaseInfo = Json.encodeToString(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                isChatAllowed = it.isChatAllowed,
                free = it.free,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
        val toCategoryDb: (TvCategory) -> TvCategoryDb = {
            TvCategoryDb(it.id, it.sortOrder, it.name)
        }

        // Arguments are passed as categoryId and then channelId, so this order must match the
        // AssignedChannelsAndCategoriesIds constructor.
        val toChannelAndCategoryDb: (ChannelAndCategoryIdsDTO) -> AssignedChannelsAndCategoriesIds = {
            AssignedChannelsAndCategoriesIds(it.categoryId, it.channelId)
        }

        // A null channels list stays null because of ?.map. channelsDelayUpdate is handed over as
        // domain objects without conversion, so the dao must accept BaseChannel for that argument.
        dao.refreshTvContent(categoriesIdsForDelete, categories.map(toCategoryDb),
            channelsDeleteIds, channels?.map(toChannelDb), channelsDelayUpdate, channelAndCategoryIds.map(toChannelAndCategoryDb))
        return true
    }

    override fun clearAll() {
        dao.clearTvDb()
    }

    /**
     * Unlike the other read methods, this one fills the time from the lastUpdatedTime column and
     * always sets isChatAllowed to false. In every mapper a null name becomes an empty string and
     * a null locked becomes true, so a channel with an unknown lock state is treated as locked.
     */
    override fun getAllChannels(): List<BaseChannel> {
        return dao.getAllChannels().map {
            BaseChannel(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name ?: "",
                locked = it.locked ?: true,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTime,
                priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                free = it.free,
                isChatAllowed = false,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
    }

    /**
     * Returns null when the dao finds no row with this id; otherwise it maps the row the same way
     * as the list queries.
     */
    fun getChannelById(channelId: Int): BaseChannel? {
        return dao.getChannelById(channelId)?.let {
            BaseChannel(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name ?: "",
                locked = it.locked ?: true,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTimeString,
                priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                free = it.free,
                isChatAllowed = it.isChatAllowed,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
    }

    /**
     * Same mapping as getChannelById, but the lookup key is the channel number. A missing number
     * gives null.
     */
    fun getChannelByNumber(channelNumber: Int): BaseChannel? {
        return dao.getChannelByNumber(channelNumber)?.let {
            BaseChannel(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name ?: "",
                locked = it.locked ?: true,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTimeString,
                priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                free = it.free,
                isChatAllowed = it.isChatAllowed,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
    }

    /**
     * Builds an id-to-update-time map, with null times stored as empty strings. For example, rows
     * (5, "t1") and (7, null) give {5="t1", 7=""}. If an id appears twice, associateBy keeps the
     * later row.
     */
    override fun getChannelsIdTimeDto(): Map<Int, String> {
        val timeChannels: List<IdTimeDtoDb> = dao.getIdTimeChannels()
        return timeChannels.associateBy({ it.id }, { it.lastUpdatedTime ?: "" })
    }

    /**
     * A non-empty searchString selects the filtered query. Both null and "" fall through to the
     * plain category query. The search text is passed to the dao unchanged, so any pattern
     * handling happens there.
     */
    override fun getChannelsList(categoryID: Int, searchString: String?): List<BaseChannel> {
        SPlog.d("Search", " searchString $searchString")
        if (!searchString.isNullOrEmpty()) {
            SPlog.d("Search", " dao.getChannelsForCategoryWithSearch cat $categoryID")
            val channelDto = dao.getChannelsForCategoryWithSearch(categoryID, searchString).map {
                BaseChannel(
                    id = it.id,
                    orderType = it.orderType,
                    epgId = it.epgId,
                    name = it.name ?: "",
                    locked = it.locked ?: true,
                    logoUrl = it.logoUrl,
                    lastUpdatedTime = it.lastUpdatedTimeString,
                    priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                    purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                    liveRewind = it.liveRewind,
                    resolution = it.resolution,
                    channelNumber = it.channelNumber,
                    isBlockedByAcl = it.isBlockedByAcl,
                    free = it.free,
                    isChatAllowed = it.isChatAllowed,
                    isFavorite = it.isFavorite,
                    externalId = it.externalId
                )
            }
            SPlog.d("Search", " dao.getChannelsForCategoryWithSearch size ${channelDto.size}")
            return channelDto
        } else {
            SPlog.d("Search", " dao.getChannelsForCategory ")
            val channelDto = dao.getChannelsForCategory(categoryID).map {
                BaseChannel(
                    id = it.id,
                    orderType = it.orderType,
                    epgId = it.epgId,
                    name = it.name ?: "",
                    locked = it.locked ?: true,
                    logoUrl = it.logoUrl,
                    lastUpdatedTime = it.lastUpdatedTimeString,
                    priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                    purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                    liveRewind = it.liveRewind,
                    resolution = it.resolution,
                    channelNumber = it.channelNumber,
                    isBlockedByAcl = it.isBlockedByAcl,
                    free = it.free,
                    isChatAllowed = it.isChatAllowed,
                    isFavorite = it.isFavorite,
                    externalId = it.externalId
                )
            }
            SPlog.d("Search", " dao.getChannelsForCategory size ${channelDto.size}")
            return channelDto
        }
    }

    /**
     * Reads the value stored by saveLatestTVChannelId from preferences, not from the database.
     */
    override fun getLatestTVChannelId(): Int {
        return sharedPreferencesGet.getLatestTVChannelId()
    }

    /**
     * Returns the channels in whatever order dao.getMostWatched yields, mapped with the shared
     * defaults for name and locked.
     */
    override fun getMostWatched(): List<BaseChannel> {
        return dao.getMostWatched().map {
            BaseChannel(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name ?: "",
                locked = it.locked ?: true,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTimeString,
                priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                free = it.free,
                isChatAllowed = it.isChatAllowed,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
    }

    /**
     * Ordering and selection come entirely from dao.getRecentlyWatched; this method only converts
     * rows to BaseChannel.
     */
    override fun getRecentlyWatched(): List<BaseChannel> {
        return dao.getRecentlyWatched().map {
            BaseChannel(
                id = it.id,
                orderType = it.orderType,
                epgId = it.epgId,
                name = it.name ?: "",
                locked = it.locked ?: true,
                logoUrl = it.logoUrl,
                lastUpdatedTime = it.lastUpdatedTimeString,
                priceSettings = it.priceSettings?.let { value -> decodePriceSettings(value) },
                purchaseInfo = deserializePurchaseInfo(it.purchaseInfo),
                liveRewind = it.liveRewind,
                resolution = it.resolution,
                channelNumber = it.channelNumber,
                isBlockedByAcl = it.isBlockedByAcl,
                free = it.free,
                isChatAllowed = it.isChatAllowed,
                isFavorite = it.isFavorite,
                externalId = it.externalId
            )
        }
    }

    /**
     * A null category name becomes an empty string; id and sortOrder are copied as stored.
     */
    override fun getTvCategories(): List<TvCategory> {
        val categories = dao.getCategories().map { TvCategory(id = it.id, sortOrder = it.sortOrder, name = it.name ?: "") }
        return categories
    }

    /**
     * Returns the epoch-millisecond value written by saveTvContentLastUpdateTime.
     */
    fun getTvContentLastUpdateTime(): Long {
        return sharedPreferencesGet.getTvContentLastUpdateTime()
    }

    /**
     * True only when the channel count is exactly zero; the categories and link tables are not
     * checked.
     */
    override fun isTvChannelsTableEmpty(): Boolean {
        return dao.getChannelsCount() == 0
    }

    /**
     * Public entry point for a content sync. Any exception thrown while converting or writing is
     * logged to SPlog and the crash logger and becomes false. A normal completion returns true.
     */
    override fun refreshTvContent(
        categoriesIdsForDelete: List<Int>,
        categoryForRefresh: List<TvCategory>,
        channelsDeleteIds: List<Int>,
        channelsDelayUpdate: List<BaseChannel>?,
        channelsForRefresh: List<BaseChannel>?,
        channelAndCategoryIds: List<ChannelAndCategoryIdsDTO>
    ): Boolean {

        return try {
            tryRefreshTVcontent(categoriesIdsForDelete, categoryForRefresh, channelsDeleteIds, channelsDelayUpdate, channelsForRefresh, channelAndCategoryIds)
        } catch (e: Exception) {
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(e))
            QAUtils.CrashLoggerUtils.log(e)
            false
        }
    }

    /**
     * Failures are logged and swallowed, so callers get no signal of whether the channels were
     * actually removed.
     */
    override fun removeChannels(channelsDeleteIds: List<Int>) {
        try {
            dao.removeChannelsByIds(channelsDeleteIds)
        } catch (e: Exception) {
            SPlog.e("DataBaseExceptio", Log.getStackTraceString(e))
            QAUtils.CrashLoggerUtils.log(e)
        }
    }

    /**
     * Stores the id in preferences, where getLatestTVChannelId reads it.
     */
    override fun saveLatestTVChannelId(channelId: Int) {
        sharedPreferencesGet.saveLatestTVChannel(channelId)
    }

    /**
     * Stamps the current wall-clock time in milliseconds. Callers are expected to invoke this
     * after a successful refreshTvContent so that getTvContentLastUpdateTime reflects it.
     */
    fun saveTvContentLastUpdateTime() {
        sharedPreferencesGet.saveTvContentLastUpdateTime(System.currentTimeMillis())
    }

    /**
     * Along with watchTime, passes the current time in milliseconds as the moment of this update,
     * so the dao records both values for the channel.
     */
    override fun updateChannelWatchedData(watchTime: Long, channelId: Int) {
        dao.updateChannelWatchedData(watchTime, System.currentTimeMillis(), channelId)
    }

    /**
     * Writes only the end time for the channel and leaves the other watch fields unchanged.
     */
    fun updateWatchEndTimeForChannel(watchEnd: Long, channelId: Int) {
        dao.updateWatchEndTime(watchEnd, channelId)
    }
}
