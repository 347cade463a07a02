/*
 * Publishes and maintains Android TV home-screen preview channels and their programs through the
 * TV provider. createHomeScreenChannel builds a channel with a logo bitmap, publishes it and
 * returns its id, which callers pass to addProgramsToChannel. That method reconciles the channel's
 * stored programs with a list of HomeRowItem by deleting stale programs, updating matching ones
 * and inserting new ones. clearChannelContentById deletes every program of the channels whose
 * internal provider id is in a given list. Program reads go through getChannelPrograms, and
 * program deletes and inserts only take effect on API 26 and above.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv.home_channel

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.stb.google_tv.HomeRowItem
import com.tordanor.android.base_ui.compose.stb.google_tv.HoweRowType

import java.io.IOException

/**
 * The context field backs the content resolver and the browsable request, while
 * createHomeScreenChannel's own context parameter shadows it for loading the logo and resources.
 */
internal class HomeScreenChannelHelper(
    private val context: Context,
    private val previewChannelHelper: PreviewChannelHelper,
) {
    @Throws(IOException::class)
    fun createHomeScreenChannel(context: Context, name: String, id: String, uiRowExisting: Boolean): Long {
        // A null logo skips the drawing branch and is replaced by the launcher resource further
        // down.
        val resolveInfo: Drawable? = AppConfigProvider.config.getBitmapFromLogo(context)

        var bitmap: Bitmap? = if (resolveInfo == null) {
            null
        } else {
            if (resolveInfo is BitmapDrawable && resolveInfo.bitmap != null) {
                resolveInfo.bitmap
            } else {
                // A drawable with no intrinsic size reports zero or a negative value, so it is
                // drawn onto an 80x80 canvas; a 120x60 drawable gives a 120x60 bitmap.
                val bitmap: Bitmap = if (resolveInfo.intrinsicWidth <= 0 || resolveInfo.intrinsicHeight <= 0) {
                    Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                } else {
                    Bitmap.createBitmap(resolveInfo.intrinsicWidth, resolveInfo.intrinsicHeight, Bitmap.Config.ARGB_8888)
                }
                val canvas = Canvas(bitmap)
                // Bounds must cover the canvas before drawing, otherwise the drawable draws into
                // its default empty bounds and the bitmap stays blank.
                resolveInfo.setBounds(0, 0, canvas.width, canvas.height)
                resolveInfo.draw(canvas)
                bitmap
            }
        }

        bitmap = bitmap ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_150_150)

        val builder = PreviewChannel.Builder()
            .setDisplayName(name.toString())
            .setDescription(name.toString())
            .setAppLinkIntentUri(Uri.parse("https://home-rows.example" + "/channels"))
            .setInternalProviderId(id)
            .setLogo(bitmap)
        // With uiRowExisting true, API levels below 26 return -1 without publishing, and 26 and
        // above publish and request browsability. With it false, the channel is published on any
        // level and no browsable request is made.
        val localChannelId =
            if (uiRowExisting) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    -1L
                } else {
                    val channelId = previewChannelHelper.publishChannel(builder.build())
                    // Ask the system to make the new channel browsable
                    TvContractCompat.requestChannelBrowsable(this.context, channelId)
                    channelId
                }
            } else {
                previewChannelHelper.publishChannel(builder.build())
            }

        SPlog.d("HOME_ROWS_LOG", "ROW $name CREATED WITH ID $localChannelId $uiRowExisting")
        return localChannelId
    }

    fun clearChannelContentById(list: List<String>) {
        previewChannelHelper.getAllChannels().forEach { channel ->
            SPlog.d("HOME_ROWS_LOG", "ITEM ${channel.id} ${channel.type} ${channel.displayName}  ")
            // A channel whose internalProviderId is null never matches a list entry, so its
            // programs are kept.
            if (list.firstOrNull { it == channel.internalProviderId } != null) {
                getChannelPrograms(channel.id).forEach { deleteProgramFromChannel(it.id) }
            }
        }
    }

    /**
     * Each HomeRowItem id is parsed as a Long and used as the program id. A non-numeric id throws
     * inside the filter below and is caught by the outer catch, which ends the whole update.
     */
    fun addProgramsToChannel(videos: List<HomeRowItem>, channelId: Long, type: HoweRowType) {
        try {
            val channelPrograms = getChannelPrograms(channelId)
            channelPrograms.filter { program ->
                videos.firstOrNull { item -> item.id.toLong() == program.id } == null
            }.forEach { program ->
                deleteProgramFromChannel(program.id)
            }

            videos.forEach { homeItem ->
                val existingProgram: PreviewProgram? = channelPrograms.firstOrNull { it.id == homeItem.id.toLong() }
                try {
                    val program = if (existingProgram == null) {
                        val builder: PreviewProgram.Builder = PreviewProgram.Builder()
                        builder.setId(homeItem.id.toLong())
                        builder.setChannelId(channelId)
                        builder.setInternalProviderId(type.id)
                        builder.setType(
                            when (type) {
                                is HoweRowType.LastAddedMovies, is HoweRowType.MoviesYouMayLike -> TvContractCompat.PreviewProgramColumns.TYPE_MOVIE
                                is HoweRowType.RecentlyUpdatedTvShows -> TvContractCompat.PreviewProgramColumns.TYPE_TV_EPISODE
                            }
                        )
                        builder.setTitle(homeItem.title)
                        builder.setDescription(homeItem.description)
                        builder.setPosterArtUri(Uri.parse(homeItem.posterUrl))
                        builder.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                        builder.setIntentUri(Uri.parse(homeItem.intentUri))
                        builder.build()
                    } else {
                        // Only title, description and poster change on an update; type, intent URI
                        // and aspect ratio keep their stored values.
                        PreviewProgram.Builder(existingProgram).apply {
                            setTitle(homeItem.title)
                            setDescription(homeItem.description)
                            setPosterArtUri(Uri.parse(homeItem.posterUrl))
                        }.build()
                    }

                    if (existingProgram != null) {
                        SPlog.d("HOME_ROWS_LOG", "ITEM ${homeItem.title} update in ROW ID $channelId WITH DEEPLINK ${homeItem.intentUri}  ")
                        previewChannelHelper.updatePreviewProgram(program.id, program)
                    } else {
                        SPlog.d("HOME_ROWS_LOG", "ITEM ${homeItem.title} ADDED TO ROW ID $channelId WITH DEEPLINK ${homeItem.intentUri} ")
                        // Below API 26, new items are logged but not inserted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                // The parsed row id is not used. A null insert result throws at
                                // the !! and is caught by the per-item catch, so the loop moves on
                                // to the next item.
                                ContentUris.parseId(
                                    context.contentResolver.insert(
                                        TvContractCompat.PreviewPrograms.CONTENT_URI,
                                        program.toContentValues()
                                    )!!
                                )
                            } catch (e: SecurityException) {
                                Log.e(
                                    "PreviewChannelHelper",
                                    "Your app's ability to insert data into the TvProvider may have been revoked.",
                                    e
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Per-item failures are only logged, so the remaining items are still
                    // processed.
                    SPlog.d("HOME_ROWS_LOG", "each item ${homeItem.title} ${homeItem.intentUri} ${homeItem.posterUrl} ${e.message}")
                }
            }
        } catch (e: Exception) {
            SPlog.d("HOME_ROWS_LOG", e.message.toString())
        }
    }

    /**
     * Below API 26 this does nothing, so stale programs stay in place.
     */
    private fun deleteProgramFromChannel(programId: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.contentResolver.delete(
                ContentUris.withAppendedId(TvContractCompat.PreviewPrograms.CONTENT_URI, programId),
                null,
                null
            )
        }
    }

    /**
     * Queries every preview program with no selection and filters by channel in memory. A null
     * cursor yields an empty list.
     */
    private fun getChannelPrograms(channelId: Long): ArrayList<PreviewProgram> {
        val programList = ArrayList<PreviewProgram>()
        context.contentResolver.query(TvContractCompat.PreviewPrograms.CONTENT_URI, PreviewProgram.PROJECTION, null, null, null)
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    val program = PreviewProgram.fromCursor(cursor)
                    // A program without a channel id counts as -1, so it only matches when the
                    // caller passes -1, the value createHomeScreenChannel returns below API 26.
                    if ((program.channelId ?: -1L) == channelId) {
                        programList.add(program)
                    }
                }
            }
        return programList
    }
}
