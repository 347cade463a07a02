/*
 * Room join table linking categories to channels; the composite key of both ids stores each
 * category–channel pair only once.
 */
package com.tordanor.android.data_db.db.tv.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "categories_channels_ids", primaryKeys = ["category_id", "channel_id"])
data class AssignedChannelsAndCategoriesIds(
        @ColumnInfo(name = "category_id")
        var categoryId: Int = 0,
        @ColumnInfo(name = "channel_id")
        var channelId: Int = 0)
