// Stand-in for androidx.tvprovider:tvprovider (not served here): publishes preview channels and
// programs to the TV provider through the context's ContentResolver.
package androidx.tvprovider.media.tv

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.media.tv.TvContract
import java.io.IOException

/**
 * [urlConnectionTimeoutMillis] and [urlReadTimeoutMillis] bound the download of a channel logo given
 * by url; the logos published here are bitmaps, written straight to the provider, so nothing is
 * downloaded.
 */
class PreviewChannelHelper(
    private val context: Context,
    urlConnectionTimeoutMillis: Int,
    urlReadTimeoutMillis: Int,
) {
    /** Inserts [channel] and its logo; returns the new channel's id. */
    @Throws(IOException::class)
    fun publishChannel(channel: PreviewChannel): Long {
        val channelUri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues())
            ?: throw IOException("Channel insertion failed")
        val channelId = ContentUris.parseId(channelUri)
        channel.logo?.let { logo ->
            context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))?.use { out ->
                logo.compress(Bitmap.CompressFormat.PNG, 100, out)
            } ?: throw IOException("Failed to store the logo of channel $channelId")
        }
        return channelId
    }

    /** The preview channels this app has published. */
    fun getAllChannels(): List<PreviewChannel> {
        val channels = ArrayList<PreviewChannel>()
        context.contentResolver.query(TvContract.Channels.CONTENT_URI, PreviewChannel.PROJECTION, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val channel = PreviewChannel.fromCursor(cursor)
                if (channel.type == TvContract.Channels.TYPE_PREVIEW) channels.add(channel)
            }
        }
        return channels
    }

    fun updatePreviewProgram(programId: Long, program: PreviewProgram) {
        context.contentResolver.update(TvContract.buildPreviewProgramUri(programId), program.toContentValues(), null, null)
    }

    /** Inserts [program] into the "Play next" row; returns its id. */
    fun publishWatchNextProgram(program: WatchNextProgram): Long {
        val programUri = context.contentResolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, program.toContentValues())
            ?: throw IllegalStateException("Watch next program insertion failed")
        return ContentUris.parseId(programUri)
    }

    fun updateWatchNextProgram(program: WatchNextProgram, programId: Long) {
        context.contentResolver.update(TvContract.buildWatchNextProgramUri(programId), program.toContentValues(), null, null)
    }
}
