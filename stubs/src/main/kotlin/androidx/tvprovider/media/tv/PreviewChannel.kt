// Stand-in for androidx.tvprovider:tvprovider (not served here): a preview channel (a home-screen
// row of this app) as the TV provider stores it, in the platform's TvContract.Channels columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.media.tv.TvContract
import android.net.Uri
import android.provider.BaseColumns

/**
 * A Builder fills ContentValues that already mark the row as a preview channel, and build copies
 * them. The getters read that copy, and the logo travels beside it.
 */
class PreviewChannel private constructor(private val values: ContentValues, internal val logo: Bitmap?) {
    val id: Long get() = values.longOrInvalid(BaseColumns._ID)
    val type: String? get() = values.getAsString(TvContract.Channels.COLUMN_TYPE)
    val displayName: String? get() = values.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME)
    val internalProviderId: String? get() = values.getAsString(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID)

    internal fun toContentValues(): ContentValues = ContentValues(values)

    class Builder {
        private val values = ContentValues().apply { put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW) }
        private var logo: Bitmap? = null

        fun setDisplayName(displayName: String?): Builder = apply { values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName) }

        fun setDescription(description: String?): Builder = apply { values.put(TvContract.Channels.COLUMN_DESCRIPTION, description) }

        fun setAppLinkIntentUri(uri: Uri?): Builder =
            apply { values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri?.toString()) }

        fun setInternalProviderId(internalProviderId: String?): Builder =
            apply { values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, internalProviderId) }

        /** The logo is stored apart from the row, under the channel's logo uri, once published. */
        fun setLogo(logo: Bitmap): Builder = apply { this.logo = logo }

        fun build(): PreviewChannel = PreviewChannel(ContentValues(values), logo)
    }

    companion object {
        @JvmField
        val PROJECTION = arrayOf(
            BaseColumns._ID,
            TvContract.Channels.COLUMN_TYPE,
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DESCRIPTION,
            TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
            TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
        )

        /**
         * Reads the row by column name, so any projection works. The library instead reads each
         * column by its position in PROJECTION order.
         */
        @JvmStatic
        fun fromCursor(cursor: Cursor): PreviewChannel = PreviewChannel(cursor.rowValues(), null)
    }
}
