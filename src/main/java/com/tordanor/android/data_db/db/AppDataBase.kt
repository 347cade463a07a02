/*
 * Declares the app's Room database: eleven entity classes become its tables, and five abstract
 * getters expose one DAO each for TV, VOD, catch-up, DRM licences and i18n. Room supplies the
 * implementations of the class and of its getters.
 */
package com.tordanor.android.data_db.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.tordanor.android.data_db.db.catchup.CatchupDao
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.data_db.db.i18n.I18nDao
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb
import com.tordanor.android.data_db.db.tv.TvDao
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

/**
 * Room compares version with the version stored on the device to decide whether the schema has
 * changed. Any change to these entities or their fields alters the schema. With exportSchema
 * false, no schema file is written.
 */
@Database(
    entities = [BaseChannelDb::class, TvCategoryDb::class, AssignedChannelsAndCategoriesIds::class, VodDb::class,
        CatchupProgrammeDb::class, TvShowDb::class, DrmPersistentLicenseDb::class, TvShowSeasonDb::class,
        TvShowEpisodeDb::class, I18nTranslationsDb::class, I18nLanguagesDb::class],
    version = 19,
    exportSchema = false
)
/**
 * Abstract so Room can provide the concrete subclass; the rest of the code reaches tables only
 * through these getters.
 */
abstract class AppDataBase : RoomDatabase() {
    abstract fun getTvDao(): TvDao

    abstract fun getVodDao(): VodDao

    abstract fun getCatchupDao(): CatchupDao

    abstract fun getDrmPersistentLicenseDao(): DrmPersistentLicenseDao

    abstract fun getI18nDao(): I18nDao
}
