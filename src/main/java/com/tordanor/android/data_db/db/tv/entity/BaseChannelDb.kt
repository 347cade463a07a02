/*
 * Room entity storing one row per channel, keyed by the channel id, in the table named by
 * CHANNELS_DB_NAME. Most descriptive columns are nullable with null defaults. Watch times default
 * to zero, the update-time strings to empty and the flags to false, except free, which defaults to
 * true. A row can therefore be built from just an id.
 */
package com.tordanor.android.data_db.db.tv.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Queries must use the column names from ColumnInfo, not the property names; for example, watchEnd
 * is stored in watch_start_time.
 */
@Entity(tableName = CHANNELS_DB_NAME)
data class BaseChannelDb(
        @PrimaryKey @ColumnInfo(name = "id") val id: Int,
        @ColumnInfo(name = "play_order_type") val orderType: String? = null,
        @ColumnInfo(name = "epgId") val epgId: String? = null,
        @ColumnInfo(name = "channel_number") val channelNumber: Int? = null,
        @ColumnInfo(name = "is_live_rewind") val liveRewind: Boolean? = null,
        @ColumnInfo(name = "name") val name: String? = null,
        @ColumnInfo(name = "is_locked") val locked: Boolean? = null,
        @ColumnInfo(name = "resolution") val resolution: String? = null,
        @ColumnInfo(name = "logo_url") val logoUrl: String? = null,
        @ColumnInfo(name = "watch_start_time") var watchEnd: Long = 0,
        @ColumnInfo(name = "watch_all_time") var watchAllTime: Long = 0,
        @ColumnInfo(name = "is_chat_allowed") var isChatAllowed: Boolean = false,
        @ColumnInfo(name = "last_updated_time") var lastUpdatedTime: String = "",
        @ColumnInfo(name = "is_blocked_by_acl") var isBlockedByAcl: Boolean = false,
        @ColumnInfo(name = "free") var free: Boolean = true,
        @ColumnInfo(name = "price_settings") var priceSettings: String? = null,
        @ColumnInfo(name = "purchase_info") var purchaseInfo: String? = null,
        @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
        @ColumnInfo(name = "externalId") val externalId: String? = null,
        @ColumnInfo(name = "last_updated_time_long") var lastUpdatedTimeString: String = ""
)
