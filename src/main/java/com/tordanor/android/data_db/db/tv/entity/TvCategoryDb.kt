/*
 * A TV category row keyed by id; sort order and name may be absent.
 */
package com.tordanor.android.data_db.db.tv.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class TvCategoryDb(
    @PrimaryKey val id: Int,
    val sortOrder: Int? = null,
    val name: String? = null
)
