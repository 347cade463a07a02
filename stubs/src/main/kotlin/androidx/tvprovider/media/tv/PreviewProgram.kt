// Stand-in for androidx.tvprovider:tvprovider (not served here): a program of a preview channel as
// the TV provider stores it, in the platform's TvContract.PreviewPrograms columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri
import android.provider.BaseColumns

/**
 * A program is changed by copying it. Builder(program) takes every value, the setters overwrite
 * their columns, and build copies the result into a new program. id and channelId read -1 when
 * unset.
 */
class PreviewProgram private constructor(private val values: ContentValues) {
    val id: Long get() = values.longOrInvalid(BaseColumns._ID)
    val channelId: Long get() = values.longOrInvalid(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID)

    /** The row to write; the browsable flag is left out, as only the system may set it. */
    fun toContentValues(): ContentValues =
        ContentValues(values).apply { remove(TvContract.PreviewPrograms.COLUMN_BROWSABLE) }

    class Builder() {
        private val values = ContentValues()

        /** Starts from all the values of [program]. */
        constructor(program: PreviewProgram) : this() {
            values.putAll(program.values)
        }

        fun setId(id: Long): Builder = apply { values.put(BaseColumns._ID, id) }

        fun setChannelId(channelId: Long): Builder = apply { values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId) }

        fun setInternalProviderId(internalProviderId: String?): Builder =
            apply { values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, internalProviderId) }

        fun setType(type: Int): Builder = apply { values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type) }

        fun setTitle(title: String?): Builder = apply { values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title) }

        fun setDescription(description: String?): Builder =
            apply { values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description) }

        fun setPosterArtUri(uri: Uri?): Builder = apply { values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri?.toString()) }

        fun setPosterArtAspectRatio(ratio: Int): Builder =
            apply { values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio) }

        fun setIntentUri(uri: Uri?): Builder = apply { values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, uri?.toString()) }

        fun build(): PreviewProgram = PreviewProgram(ContentValues(values))
    }

    companion object {
        /**
         * Lists only the columns the builder here sets, fewer than the library's projection, so a
         * row read through it carries just these.
         */
        @JvmField
        val PROJECTION = arrayOf(
            BaseColumns._ID,
            TvContract.PreviewPrograms.COLUMN_CHANNEL_ID,
            TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.PreviewPrograms.COLUMN_TYPE,
            TvContract.PreviewPrograms.COLUMN_TITLE,
            TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION,
            TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI,
            TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO,
            TvContract.PreviewPrograms.COLUMN_INTENT_URI,
        )

        @JvmStatic
        fun fromCursor(cursor: Cursor): PreviewProgram = PreviewProgram(cursor.rowValues())
    }
}
