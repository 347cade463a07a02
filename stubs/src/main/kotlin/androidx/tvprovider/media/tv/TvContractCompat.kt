// Stand-in for androidx.tvprovider:tvprovider (not served here): the TV provider contract, read from
// the platform's android.media.tv.TvContract.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri

object TvContractCompat {
    /** Asks the system to show the preview channel [channelId] on the home screen. */
    @JvmStatic
    fun requestChannelBrowsable(context: Context, channelId: Long) {
        TvContract.requestChannelBrowsable(context, channelId)
    }

    object PreviewPrograms {
        @JvmField
        val CONTENT_URI: Uri = TvContract.PreviewPrograms.CONTENT_URI
    }

    object WatchNextPrograms {
        @JvmField
        val CONTENT_URI: Uri = TvContract.WatchNextPrograms.CONTENT_URI
        const val COLUMN_CONTENT_ID = TvContract.WatchNextPrograms.COLUMN_CONTENT_ID
        const val WATCH_NEXT_TYPE_CONTINUE = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE
    }

    object PreviewProgramColumns {
        const val TYPE_MOVIE = TvContract.PreviewPrograms.TYPE_MOVIE
        const val TYPE_TV_EPISODE = TvContract.PreviewPrograms.TYPE_TV_EPISODE
        const val TYPE_CHANNEL = TvContract.PreviewPrograms.TYPE_CHANNEL
        const val TYPE_EVENT = TvContract.PreviewPrograms.TYPE_EVENT
        const val ASPECT_RATIO_16_9 = TvContract.PreviewPrograms.ASPECT_RATIO_16_9
    }
}

/** Copies the cursor's current row into content values, each column under its own name and type. */
internal fun Cursor.rowValues(): ContentValues {
    val values = ContentValues()
    for (index in 0 until columnCount) {
        val column = getColumnName(index)
        when (getType(index)) {
            Cursor.FIELD_TYPE_INTEGER -> values.put(column, getLong(index))
            Cursor.FIELD_TYPE_FLOAT -> values.put(column, getDouble(index))
            Cursor.FIELD_TYPE_STRING -> values.put(column, getString(index))
            Cursor.FIELD_TYPE_BLOB -> values.put(column, getBlob(index))
            else -> values.putNull(column)
        }
    }
    return values
}

/** The long stored under [column], or -1 when there is none. */
internal fun ContentValues.longOrInvalid(column: String): Long = getAsLong(column) ?: -1L
