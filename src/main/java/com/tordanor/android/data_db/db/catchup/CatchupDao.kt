/*
 * Room DAO for the recently watched catch-up programmes table: read all rows, write one, delete by
 * ids, or empty the table.
 */
package com.tordanor.android.data_db.db.catchup

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb

@Dao
interface CatchupDao {

    /**
     * Returns every row, newest lastWatchedTime first, with no limit.
     */
    @Query("SELECT * FROM catchups_programmes ORDER BY lastWatchedTime DESC")
    fun getRecentlyWatched(): List<CatchupProgrammeDb>

    /**
     * A conflicting row is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProgramme(programme: CatchupProgrammeDb)

    @Query("DELETE FROM catchups_programmes WHERE id IN (:programmeIds)")
    fun deleteProgrammes(programmeIds: List<Int>)

    @Query("DELETE FROM catchups_programmes")
    fun clearAll()
}
