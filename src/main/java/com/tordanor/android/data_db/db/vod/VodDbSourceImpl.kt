package com.tordanor.android.data_db.db.vod

/**
 * The stored films and series the VOD repository keeps.
 */
class VodDbSourceImpl(private val vodDao: VodDao) {

    fun clearAll() {
        vodDao.clearAll()
    }
}
