/*
 * Room DAO for the live TV tables: categories, channels and the assigned_channels rows that link
 * them. refreshTvContent applies a whole sync in one transaction. It clears the links, swaps
 * categories, deletes stale channels in chunks, updates existing channels column by column,
 * inserts new ones and rebuilds the links last. The other members read channels by category,
 * search text, number or id, and keep watch statistics for rows whose genre_id is 'FAV'. clearTvDb
 * wipes all three tables.
 */
package com.tordanor.android.data_db.db.tv

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDbNew
import com.tordanor.android.data_db.db.tv.entity.IdTimeDtoDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Largest number of ids put into one IN-clause delete; deleteTVChannelsByParts cuts longer lists
 * into slices of this size.
 */
const val DELETED_ITEMS_PART_SIZE = 500

private const val TV_DAO = "TVDao"

@Dao
interface TvDao {

    @Query("delete from tv_categories_table where ID in (:categoriesIds)")
    fun deleteOldCategories(categoriesIds: List<Int>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategory(categories: List<TvCategoryDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssignedChannel(assignedChannels: List<AssignedChannelsAndCategoriesIds>)

    /**
     * The whole refresh is one transaction, so if any step fails, every step rolls back. Links are
     * cleared first and inserted again at the end, after categories and channels hold their final
     * rows.
     */
    @Transaction
    fun refreshTvContent(
        categoriesIdsForDelete: List<Int>,
        categoryForRefresh: List<TvCategoryDb>,
        deleteChannelsIds: List<Int>,
        channelsToInsert: List<BaseChannelDb>?,
        channelsToUpdate: List<BaseChannel>?,
        assignedChannelsAndCategoriesIds: List<AssignedChannelsAndCategoriesIds>
    ) {

        clearAssignedChannel()

        if (categoriesIdsForDelete.isNotEmpty())
            deleteOldCategories(categoriesIdsForDelete)

        // REPLACE overwrites categories whose id already exists, so refreshed categories need no
        // delete beforehand.
        insertCategory(categoryForRefresh)

        if (deleteChannelsIds.isNotEmpty()) {
            SPlog.d(TV_DAO, "Start delete deleteChannelsIds count ${deleteChannelsIds.size}")
            val startTime = System.currentTimeMillis()

            // Deleted in slices so no single IN list holds more than DELETED_ITEMS_PART_SIZE ids.
            deleteTVChannelsByParts(deleteChannelsIds)

            SPlog.d(TV_DAO, "Stop delete time ${System.currentTimeMillis() - startTime} ")
        }

        channelsToUpdate?.let {
            if (it.isNotEmpty())
                // Each channel gets its own UPDATE matched by id, so an id not in the table
                // changes nothing. priceSettings and purchaseInfo are stored as JSON text encoded
                // with kotlinx.serialization.
                it.forEach { updateTvChannel(it.orderType, it.epgId, it.channelNumber, it.liveRewind, it.name, it.locked, it.resolution, it.logoUrl, it.lastUpdatedTime, it.isBlockedByAcl, it.id, it.free, Json.encodeToString(it.priceSettings), Json.encodeToString(it.purchaseInfo), it.isFavorite, it.externalId) }
        }

        channelsToInsert?.let {
            if (it.isNotEmpty())
                // Inserted with REPLACE, so a row with a conflicting key is overwritten rather
                // than failing the transaction.
                insertChannels(it)
        }

        if (assignedChannelsAndCategoriesIds.isNotEmpty())
            insertAssignedChannel(assignedChannelsAndCategoriesIds)
    }

    // Deletes the ids in parts of at most DELETED_ITEMS_PART_SIZE
    fun deleteTVChannelsByParts(channelIds: List<Int>) {
        val sourceSize = channelIds.size
        var fromIndex = 0
        var toIndex = calculateToIndex(fromIndex, sourceSize)
        // For 1200 ids the slices are [0,500), [500,1000) and [1000,1200). An empty list skips the
        // loop because 0 is not below size 0.
        while (fromIndex < channelIds.size) {
            deleteTvChannelsFromDbById(channelIds.subList(fromIndex, toIndex))
            fromIndex = toIndex
            toIndex = calculateToIndex(toIndex, channelIds.size)
        }
    }

    /**
     * Adds DELETED_ITEMS_PART_SIZE to from, capped at sourceSize; from 1000 with size 1200 gives
     * 1200, and from 0 with size 1200 gives 500.
     */
    private fun calculateToIndex(from: Int, sourceSize: Int): Int = if ((from + DELETED_ITEMS_PART_SIZE) <= sourceSize) from + DELETED_ITEMS_PART_SIZE else sourceSize

    @Transaction
    @Query("delete from tv_categories_table")
    fun clearCategory()

    @Query("select * from tv_categories_table")
    fun getCategories(): List<TvCategoryDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChannels(channels: List<BaseChannelDb>)

    @Query("select * from base_channel_table where genre_id LIKE :categoryId ORDER BY numbering")
    fun getChannelsForCategory(categoryId: Int): List<BaseChannelDb>

    /**
     * Matches, ignoring case, names that start with search or that contain a space directly
     * followed by search; for example "news" matches both "News 24" and "BBC News".
     */
    @Query("select * from base_channel_table where genre_id LIKE :categoryId AND (lower(name) LIKE lower(:search) || '%' OR lower(name) LIKE '% ' || lower(:search) || '%') ORDER BY numbering")
    fun getChannelsForCategoryWithSearch(categoryId: Int, search: String): List<BaseChannelDb>

    /**
     * Sends one DELETE per id, unlike deleteTVChannelsByParts, which batches ids into IN lists.
     */
    fun removeChannelsByIds(deleteChannelsIds: List<Int>) {
        deleteChannelsIds.forEach {
            removeChannelById(it)
        }
    }


    @Query("delete from base_channel_table where id in (:channelIds)")
    fun deleteTvChannelsFromDbById(channelIds: List<Int>)

    @Query("delete from base_channel_table where id=:id")
    fun removeChannelById(id: Int)

    fun clearTvDb() {
        clearAssignedChannel()
        clearCategory()
        clearChannels()
    }

    /**
     * Recently watched list: 'FAV' rows ordered newest time_stamp first.
     */
    @Query("select * from base_channel_table where genre_id = 'FAV' ORDER BY time_stamp DESC")
    fun getRecentlyWatched(): List<BaseChannelDb>

    /**
     * The five 'FAV' rows with the highest view_count.
     */
    @Query("select * from base_channel_table where genre_id = 'FAV'  ORDER BY view_count DESC LIMIT 5")
    fun getMostWatched(): List<BaseChannelDb>

    @Query("select id, time_stamp from base_channel_table where genre_id = 'FAV' ")
    fun getIdTimeChannels(): List<IdTimeDtoDb>

    @Query("select * from base_channel_table where numbering LIKE :number AND genre_id LIKE '%%'")
    fun getChannelByNumber(number: Int): BaseChannelDb?

    @Query("select * from base_channel_table where id LIKE :id")
    fun getChannelById(id: Int): BaseChannelDb?

    @Query("update base_channel_table set view_count =:count , time_stamp =:timeStamp where id =:id")
    fun updateChannelWatchedData(id: Long, timeStamp: Long, count: Int)

    /**
     * A null endTime stores SQL NULL in watch_end_time.
     */
    @Query("update base_channel_table set watch_end_time =:endTime where id = :id")
    fun updateWatchEndTime(endTime: Long?, id: Int)

    @Query("delete from base_channel_table")
    fun clearChannels()

    @Query("delete from assigned_channels")
    fun clearAssignedChannel()

    @Query("select count(*) from base_channel_table")
    fun getChannelsCount(): Int

    /**
     * Reads every row into BaseChannelDbNew instead of BaseChannelDb.
     */
    @Query("select * from base_channel_table")
    fun getAllChannels(): List<BaseChannelDbNew>

    @Query("update base_channel_table set " +
            "order_type=:orderType," +
            "epg_id=:epgId," +
            "numbering=:channelNumber," +
            "liveRewind=:liveRewind," +
            "name=:name, " +
            "locked=:locked," +
            "resolution=:resolution, " +
            "image=:logoUrl," +
            "updatedAt=:lastUpdatedTime," +
            "isBlocked=:blockedByAcl," +
            "free=:free, " +
            "priceSettings=:priceSettingsJson, " +
            "purchaseInfo=:purchaseInfoJson,"+
            "favorite=:favorite,"+
            "externalId=:externalId "+
            "where id=:id")
    /**
     * Writes every listed column of the row with this id, so a null argument clears that column
     * rather than leaving it unchanged.
     */
    fun updateTvChannel(orderType: String?, epgId: String?, channelNumber: Int?, liveRewind: Boolean?, name: String?,
                        locked: Boolean?, resolution: String?, logoUrl: String?, lastUpdatedTime: String?,
                        blockedByAcl: Boolean, id: Int, free: Boolean, priceSettingsJson: String?, purchaseInfoJson: String?, favorite: Boolean, externalId: String?)

}
