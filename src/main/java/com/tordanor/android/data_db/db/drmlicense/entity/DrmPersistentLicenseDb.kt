/*
 * Room entity holding one persistent DRM license per drmPsshKid, with the key id stored as a BLOB
 * and an expiration time as a Long.
 */
package com.tordanor.android.data_db.db.drmlicense.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drm_persistent_licenses")
class DrmPersistentLicenseDb(
    @PrimaryKey
    @ColumnInfo(name = "drmPsshKid")
    val drmPsshKid: String,
    @ColumnInfo(name = "keyId", typeAffinity = ColumnInfo.BLOB)
    val keyId: ByteArray,
    @ColumnInfo(name = "expirationTime")
    val expirationTime: Long,
)
