/*
 * Keeps the rows in memory, one table per first path segment of the uri: a uri like .../channel
 * names a whole table and .../channel/3 names one row of it. insert assigns ids, while query,
 * update and delete all pick their rows through matching. The selection, its arguments and the
 * sort order are never read. Every row operation is synchronized on the provider.
 */
package com.tordanor.android.testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * The TV box's own TV provider (authority android.media.tv), which Robolectric lacks: the rows of
 * each table (channel, preview_program, watch_next_program) in memory, a channel's logo in a file.
 */
class TvProviderStandIn : ContentProvider() {
    val tables = mutableMapOf<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = null

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(uri.pathSegments[0]) { mutableListOf() }
        // A given _id is kept; otherwise the id is one above the table's highest, e.g. ids 2 and 5
        // give 6, and an empty table gives 1.
        val id = values?.getAsLong("_id") ?: (rows.maxOfOrNull { it.getAsLong("_id") } ?: 0L) + 1
        rows += ContentValues(values).apply { put("_id", id) }
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val rows = matching(uri)
        // Without a projection, the columns are every key seen in the matched rows, in first-seen
        // order; a row lacking one gets null.
        val columns = projection ?: rows.flatMap { it.keySet() }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        matching(uri).onEach { it.putAll(values) }.size

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        matching(uri).also { gone -> tables[uri.pathSegments[0]]?.removeAll(gone) }.size

    /**
     * Each call opens a new, empty temporary file, whatever the uri.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tv-logo", ".png"), ParcelFileDescriptor.parseMode(mode))

    /** The table's rows, or the one row whose id the uri ends with. */
    private fun matching(uri: Uri): List<ContentValues> =
        tables[uri.pathSegments[0]].orEmpty().filter { uri.pathSegments.size < 2 || it.getAsLong("_id") == uri.pathSegments[1].toLongOrNull() }
}
