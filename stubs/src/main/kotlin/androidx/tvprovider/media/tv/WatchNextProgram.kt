// Stand-in for androidx.tvprovider:tvprovider (not served here): a program of the home screen's
// "Play next" row as the TV provider stores it, in the platform's TvContract.WatchNextPrograms
// columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri
import android.provider.BaseColumns

/**
 * A Builder fills ContentValues, storing booleans as 1 or 0 and uris as text, and build copies
 * them. Builder(program) copies a built program back for edits. A program written through
 * toContentValues loses its browsable flag.
 */
class WatchNextProgram private constructor(private val values: ContentValues) {
    val id: Long get() = values.longOrInvalid(BaseColumns._ID)

    /** The row to write; the browsable flag is left out, as only the system may set it. */
    fun toContentValues(): ContentValues =
        ContentValues(values).apply { remove(TvContract.WatchNextPrograms.COLUMN_BROWSABLE) }

    class Builder() {
        private val values = ContentValues()

        /** Starts from all the values of [program]. */
        constructor(program: WatchNextProgram) : this() {
            values.putAll(program.values)
        }

        fun setId(id: Long): Builder = apply { values.put(BaseColumns._ID, id) }

        fun setType(type: Int): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, type) }

        fun setWatchNextType(watchNextType: Int): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType) }

        fun setLastPlaybackPositionMillis(position: Int): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position) }

        fun setLastEngagementTimeUtcMillis(time: Long): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, time) }

        fun setTitle(title: String?): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title) }

        fun setDurationMillis(duration: Int): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, duration) }

        fun setBrowsable(browsable: Boolean): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_BROWSABLE, if (browsable) 1 else 0) }

        fun setShortDescription(description: String?): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, description) }

        fun setPosterArtUri(uri: Uri?): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, uri?.toString()) }

        fun setIntentUri(uri: Uri?): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, uri?.toString()) }

        fun setInternalProviderId(internalProviderId: String?): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, internalProviderId) }

        fun setContentId(contentId: String?): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID, contentId) }

        /** The provider (API 26 and up) keeps only the display number; [number] is its numeric form. */
        fun setEpisodeNumber(number: Int, displayNumber: String): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, displayNumber) }

        /** The provider (API 26 and up) keeps only the display number; [number] is its numeric form. */
        fun setSeasonNumber(number: Int, displayNumber: String): Builder =
            apply { values.put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, displayNumber) }

        fun setSeasonTitle(title: String?): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_SEASON_TITLE, title) }

        fun setLive(live: Boolean): Builder = apply { values.put(TvContract.WatchNextPrograms.COLUMN_LIVE, if (live) 1 else 0) }

        fun build(): WatchNextProgram = WatchNextProgram(ContentValues(values))
    }

    companion object {
        /**
         * Lists only the columns the setters here write, fewer than the library lists, so a row
         * read through it carries no others.
         */
        @JvmField
        val PROJECTION = arrayOf(
            BaseColumns._ID,
            TvContract.WatchNextPrograms.COLUMN_TYPE,
            TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE,
            TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS,
            TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS,
            TvContract.WatchNextPrograms.COLUMN_TITLE,
            TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS,
            TvContract.WatchNextPrograms.COLUMN_BROWSABLE,
            TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION,
            TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI,
            TvContract.WatchNextPrograms.COLUMN_INTENT_URI,
            TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.WatchNextPrograms.COLUMN_CONTENT_ID,
            TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER,
            TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER,
            TvContract.WatchNextPrograms.COLUMN_SEASON_TITLE,
            TvContract.WatchNextPrograms.COLUMN_LIVE,
        )

        @JvmStatic
        fun fromCursor(cursor: Cursor): WatchNextProgram = WatchNextProgram(cursor.rowValues())
    }
}
