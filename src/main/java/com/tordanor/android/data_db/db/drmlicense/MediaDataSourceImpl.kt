/*
 * Adapts DrmPersistentLicenseDao to the domain DrmPersistentLicense type, and also forwards player
 * settings to SharedPreferencesGet. The license methods map between DrmPersistentLicense and
 * DrmPersistentLicenseDb field by field, log under the "DRM" tag and call the DAO on the calling
 * thread. The settings methods delegate with no extra logic.
 */
package com.tordanor.android.data_db.db.drmlicense

import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

class MediaDataSourceImpl(
    private val dao: DrmPersistentLicenseDao,
    private val sharedPreferences: SharedPreferencesGet,
) {
    /**
     * A null row, as returned by a lookup with no match, maps to null. Otherwise the three fields
     * are copied unchanged.
     */
    private fun mapDbToDrmLicense(db: DrmPersistentLicenseDb?): DrmPersistentLicense? {
        return if (db != null) DrmPersistentLicense(db.drmPsshKid, db.keyId, db.expirationTime)
        else null
    }

    private fun mapDrmLicenseToDb(license: DrmPersistentLicense): DrmPersistentLicenseDb {
        return DrmPersistentLicenseDb(license.drmPsshKid, license.keyId, license.expirationTime)
    }

    fun getDrmPersistentLicensesList(): List<DrmPersistentLicense> {
        // requireNoNulls only narrows the element type here, since mapDbToDrmLicense returns
        // non-null for each non-null row.
        return dao.getLicensesList().map { mapDbToDrmLicense(it) }.requireNoNulls()
    }

    fun getDrmPersistentLicense(drmPsshKid: String): DrmPersistentLicense? {
        val dbData = dao.getLicense(drmPsshKid)
        // Logs the raw row and then the mapped result. When no row matches, every logged field is
        // null.
        SPlog.d(
                "DRM",
            " getDrmPersistentLicense DB mediaId $drmPsshKid ${dbData?.drmPsshKid} " +
                        "${dbData?.keyId} ${dbData?.expirationTime} ",
        )
        val result = mapDbToDrmLicense(dbData)
        SPlog.d(
                "DRM",
                " getDrmPersistentLicense ${result?.drmPsshKid} ${result?.keyId} ${result?.expirationTime} ",
        )
        return result
    }

    fun insertDrmPersistentLicense(drmPersistentLicense: DrmPersistentLicense) {
        val mapped = mapDrmLicenseToDb(drmPersistentLicense)
        SPlog.d(
                "DRM",
            " insertDrmPersistentLicense ${mapped.drmPsshKid} ${mapped.keyId} ${mapped.expirationTime} ",
        )
        // The DAO insert replaces any row it conflicts with, so inserting again for an existing
        // key overwrites that row rather than failing.
        dao.insertLicense(mapped)
        // The logged count comes from a second, full read of the table after the insert, so each
        // insert costs an extra query.
        SPlog.d("DRM", " getDrmPersistentLicensesList ${getDrmPersistentLicensesList().size}")
    }

    fun clearOldDrmLicensesKeyId(expirationTime: Long) {
        SPlog.d("DRM", " removeOldDrmPersistentLicenses $expirationTime ")
        // The cutoff is integer-divided by 1000 before use. For example, passing 5999 gives 5, so
        // rows with expirationTime below 5 are deleted and rows at 5 are kept.
        dao.clearOldDrmLicensesKeyId(expirationTime / 1000)
    }

    fun deleteDrmLicensesKeyId(drmPsshKid: String) {
        SPlog.d("DRM", " deleteDrmLicensesKeyId $drmPsshKid ")
        dao.deleteDrmLicensesKeyId(drmPsshKid)
        // This is the same full-table count read as after an insert, here showing the table size
        // after the delete.
        SPlog.d("DRM", " getDrmPersistentLicensesList ${getDrmPersistentLicensesList().size}")
    }

    /**
     * Unlike the other license writes, this wipes every row without logging.
     */
    fun clearAll() {
        dao.clearAll()
    }

    /**
     * Each method from here to the end passes straight through to SharedPreferencesGet, and values
     * are read and written unchanged.
     */
    fun isPlayWhenReady(): Boolean {
        return sharedPreferences.isPlayWhenReady()
    }

    fun setPlayWhenReady(play: Boolean) {
        sharedPreferences.setIsPlayWhenReady(play)
    }

    fun getLastSavedLicense(): String? {
        return sharedPreferences.getLastSavedLicense()
    }

    fun saveLastLicense(license: String?) {
        sharedPreferences.saveLastLicense(license)
    }

    fun getMediaPackageParams(): DefaultMediaParams {
        return sharedPreferences.getMediaPackageParams()
    }

    fun isCastEnabledByPackage(): Boolean {
        return sharedPreferences.getIsCastEnabledByPackage()
    }

    fun getDefaultAudioLang(): String? {
        return sharedPreferences.getDefaultAudioLang()
    }

    fun getDefaultSubsTrack(): String? {
        return sharedPreferences.getDefaultSubsTrack()
    }

    fun getDiagnosticShowPlayerDebugViews(): Boolean {
        return sharedPreferences.getDiagnosticShowPlayerDebugViews()
    }

    fun saveDiagnosticShowPlayerDebugViews(show: Boolean) {
        sharedPreferences.saveDiagnosticShowPlayerDebugViews(show)
    }

    fun getLastDrmClearTime(): Long {
        return sharedPreferences.getLastClearDrmTime()
    }

    fun saveLatDrmLicenseClearTime(time: Long) {
        sharedPreferences.saveLastClearDrmTime(time)
    }

    fun isDefaultPlayerUsed(): Boolean {
        return sharedPreferences.isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded()
    }

    fun getLastSelectedAudioIndex(packageId: String?): String? {
        return sharedPreferences.getLastSelectedAudioIndex(packageId)
    }

    fun saveLastSelectedAudioIndex(
            packageId: String?,
            index: String?,
    ) {
        sharedPreferences.saveLastSelectedAudioIndex(packageId, index)
    }

    fun getLastSelectedSubIndex(packageId: String?): String? {
        return sharedPreferences.getLastSelectedSubIndex(packageId)
    }

    fun saveLastSelectedSubIndex(
            packageId: String?,
            index: String?,
    ) {
        sharedPreferences.saveLastSelectedSubIndex(packageId, index)
    }

    /**
     * The return type is inferred from getPlayerMuteOption, while saveMutedOption writes a
     * Boolean.
     */
    fun getMutedOption() = sharedPreferences.getPlayerMuteOption()

    fun saveMutedOption(isOn: Boolean) {
        sharedPreferences.savePlayerMuteOption(isOn)
    }
}
