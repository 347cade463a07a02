/*
 * Declares two clearing operations, one for the database and one for the repository cache.
 */
package com.tordanor.android.base_core.domain.finger_print

interface FingerPrintRepository {
    fun clearDb()
    fun clearRepositoryCache()
}
