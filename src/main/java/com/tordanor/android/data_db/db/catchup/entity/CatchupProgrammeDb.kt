package com.tordanor.android.data_db.db.catchup.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recently watched catch-up programme with the channel it was watched on.
 */
@Entity(tableName = "catchups_programmes")
data class CatchupProgrammeDb(
    val endSec: Long,
    val startSec: Long,
    val name: String?,
    val catchupChannelId: Int,
    val catchupChannelLogo: String?,
    val catchupChannelName: String?,
    val catchupId: Int,
    @PrimaryKey val id: Int,
    val lastWatchedTime: Long,
    val channelNumber: Int
)
