/*
 * Declares the Room query contract for the drm_persistent_licenses table: reading all rows or one
 * row by drmPsshKid, a replacing insert, and three kinds of delete.
 */
package com.tordanor.android.data_db.db.drmlicense

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb

@Dao
interface DrmPersistentLicenseDao {
    @Query("SELECT * FROM drm_persistent_licenses")
    fun getLicensesList(): MutableList<DrmPersistentLicenseDb>

    /**
     * Returns null when no row has this drmPsshKid.
     */
    @Query("SELECT * FROM drm_persistent_licenses WHERE drmPsshKid=:drmPsshKid")
    fun getLicense(drmPsshKid: String): DrmPersistentLicenseDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLicense(db: DrmPersistentLicenseDb)

    @Query("DELETE FROM drm_persistent_licenses WHERE drmPsshKid=:drmPsshKid")
    fun deleteDrmLicensesKeyId(drmPsshKid: String)

    /**
     * The comparison is strictly less-than, so a row whose expirationTime equals the argument is
     * kept.
     */
    @Query("DELETE FROM drm_persistent_licenses WHERE expirationTime<:expirationTime")
    fun clearOldDrmLicensesKeyId(expirationTime: Long)

    @Query("DELETE FROM drm_persistent_licenses")
    fun clearAll()
}
