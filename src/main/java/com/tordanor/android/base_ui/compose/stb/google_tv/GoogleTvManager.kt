/*
 * Keeps the Android TV home screen in line with the app's content, using coroutines started on one
 * shared domain scope. loadRows fetches rows from the use case and first removes channel content
 * for every known row type that is missing from the result. It then turns the supported rows into
 * HomeRowModel entries and creates or reuses a preview channel for each one before adding its
 * programs. An empty result calls clearRows, which empties the Watch Next and preview program
 * tables. updateWatchedData reacts to playback by updating or removing Watch Next entries, and it
 * shares the watchNextHelper lock with clearRows.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.ContentUris
import android.content.Context
import android.media.tv.TvContract
import android.os.Build

import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.TvContractCompat

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.formAllTypesGoogleTv
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.systemTypeMoviesLastAdded
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.google_tv.home_channel.HomeScreenChannelHelper
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper.WatchNextData

import kotlinx.coroutines.launch

/**
 * Bridges the domain use case and the TV provider, and holds the helpers shared by every call.
 */
class GoogleTvManager(
    val googleTvUseCase: GoogleTvUseCase,
    val context: Context,
) {
    /**
     * Each asynchronous step below is launched here, and the steps run as separate coroutines
     * rather than one sequence.
     */
    val scope = DefaultDomainScope()
    /**
     * This one instance is passed to watchNextHelper and to each HomeScreenChannelHelper built
     * below, so all channel queries go through it.
     */
    val channelHelper = PreviewChannelHelper(context, 3000, 10000)
    val watchNextHelper = WatchNextHelper(context, channelHelper)

    /**
     * Returns at once, and the fetching and channel work happen later on the scope.
     */
    fun loadRows() {
        scope.launch {
            val contentRows = googleTvUseCase.getRowsData()
            if (contentRows.isNotEmpty()) {

                // The diff keeps known types whose key matches no fetched row. For example, known
                // types A, B, C against fetched rows A, C leaves B to be cleared.
                val homeRowsModelsToRemove = formAllTypesGoogleTv()
                val homeRowsModelsToRemoveDiff = homeRowsModelsToRemove.filter { model ->
                    contentRows.none { contentRow ->
                        model.localizedTitleKey == contentRow.type.localizedTitleKey
                    }
                }

                // The clearing runs in its own coroutine, and nothing in this code orders it
                // before the channel building launched below.
                if (homeRowsModelsToRemoveDiff.isNotEmpty()) {
                    scope.launch {
                        try {
                            // Preview programs and Watch Next in TvContract exist only from API 26
                            // (O), so older devices skip the work.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                            val previewChannelHelper = HomeScreenChannelHelper(context, channelHelper)
                            // This passes only the keys with no matching row in the fetched data.
                            previewChannelHelper.clearChannelContentById(homeRowsModelsToRemoveDiff.map { row -> row.localizedTitleKey })
                        } catch (e: Exception) {
                        }
                    }
                }

                // Collects one model per supported row, in the order the use case returned the
                // rows.
                val previewRows = mutableListOf<HomeRowModel>()
                // Unsupported types map to null and are dropped here. If none remain, no channels
                // are built.
                val existedRows = contentRows.map { rowWrapper -> prepareRowsDto(rowWrapper, context) }
                    .filter { rowsDto -> rowsDto != null }
                    .map { dto -> dto!! }
                // Rows with the lowest order are marked as the default channel
                val rowWithApplicationType: Int = existedRows.minByOrNull { row -> row.homeType.order }?.homeType?.order ?: return@launch
                // Every row whose order equals the minimum is flagged default. Orders 1, 2, 1 flag
                // the first and third rows. The title key serves as both id and title.
                existedRows.forEach { dto ->
                    previewRows.add(
                        HomeRowModel(
                            dto.type.localizedTitleKey,
                            dto.type.localizedTitleKey,
                            dto.content,
                            rowWithApplicationType == dto.homeType.order,
                            dto.homeType,
                        ),
                    )
                }

                // This binds the finished list to a fresh name for the coroutine launched next.
                val rows = previewRows
                scope.launch {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                        val previewChannelHelper = HomeScreenChannelHelper(context, channelHelper)
                        // getAllChannels is queried again on each pass, so a channel created for
                        // an earlier row is visible to later lookups.
                        rows.forEach { previewRow ->
                            val internalProviderId = previewRow.type.id
                            val allChannels = channelHelper.getAllChannels()
                            // An existing channel is matched on internalProviderId equal to the
                            // row type id. Only when no channel matches is a new one created,
                            // which avoids duplicate channels on repeated loads.
                            val channelId = allChannels.find { androidChannel -> internalProviderId == androidChannel.internalProviderId }?.id
                                ?: previewChannelHelper.createHomeScreenChannel(
                                    context = context,
                                    name = previewRow.type.name,
                                    id = internalProviderId,
                                    uiRowExisting = previewRow.isDefault,
                                )
                            // Only HomeRowItem entries are passed on, and anything else in the
                            // row's data is dropped.
                            previewChannelHelper.addProgramsToChannel(previewRow.data.filterIsInstance<HomeRowItem>(), channelId, previewRow.type)
                        }
                    } catch (e: Exception) {
                        // A failure on one row ends the loop, so the rows after it get no channel
                        // or programs.
                        SPlog.d("GOOGLE_TV_LOG", "Building channels error $e")
                    }
                }
            } else {
                // An empty fetch is treated as having nothing to show, so every program is
                // removed.
                clearRows()
            }
        }
    }

    /**
     * Returns null for any row type other than the three handled keys. The class of the first item
     * picks the Movie or TvShow branch, and items that are locked or of another class are skipped.
     */
    private fun prepareRowsDto(
        rowWrapper: RowWrapper,
        context: Context,
    ): RowsDto? {
        val sourceItems = rowWrapper.items
        val type = rowWrapper.type
        val items: MutableList<HomeRowItem> = mutableListOf()
        // An empty list gives null here, so no items are added. A row with a supported key still
        // yields a RowsDto, but its content is empty.
        val baseNameEntity = sourceItems.firstOrNull()
        if (baseNameEntity is Movie) {
            when (type.localizedTitleKey) {
                systemTypeRecommendedMovies.localizedTitleKey -> {
                    sourceItems.forEach { baseNameObjectToMovie ->
                        (baseNameObjectToMovie as? Movie)?.let { movie ->
                            if (!movie.isLocked) {
                                // Missing text or images become empty strings, so HomeRowItem
                                // always gets non-null values.
                                val description = movie.description ?: ""
                                val imageHorizontalUrl = movie.imageHorizontalUrl ?: ""
                                items.add(HomeRowItem(movie.id, movie.name, description, imageHorizontalUrl, buildDeeplinkUri(movie)))
                            }
                        }
                    }
                }

                systemTypeMoviesLastAdded.localizedTitleKey -> {
                    sourceItems.forEach { baseNameObjectToMovie ->
                        (baseNameObjectToMovie as? Movie)?.let { movie ->
                            if (!movie.isLocked) {
                                val description = movie.description ?: ""
                                val imageHorizontalUrl = movie.imageHorizontalUrl ?: ""
                                items.add(HomeRowItem(movie.id, movie.name, description, imageHorizontalUrl, buildDeeplinkUri(movie)))
                            }
                        }
                    }
                }
            }
        } else if (baseNameEntity is TvShow) {
            when (type.localizedTitleKey) {
                systemTypeTvShowRecentlyUpdated.localizedTitleKey -> {
                    sourceItems.forEach { baseNameObjectToTvShow ->
                        (baseNameObjectToTvShow as? TvShow)?.let { tvShow ->
                            if (!tvShow.isLocked) {
                                val description = tvShow.description ?: ""
                                val landscapeImageUrl = tvShow.landscapeImageUrl ?: ""
                                items.add(HomeRowItem(tvShow.id, tvShow.name, description, landscapeImageUrl, buildDeeplinkUri(tvShow)))
                            }
                        }

                    }
                }
            }
        }
        // The header comes from getTypeHeader with false as the third argument. The key is kept so
        // channels can be matched and cleared by it later.
        val homeRowType = when (type.localizedTitleKey) {
            systemTypeRecommendedMovies.localizedTitleKey ->
                HoweRowType.MoviesYouMayLike(getTypeHeader(type, context, false), type.localizedTitleKey)

            systemTypeMoviesLastAdded.localizedTitleKey ->
                HoweRowType.LastAddedMovies(getTypeHeader(type, context, false), type.localizedTitleKey)

            systemTypeTvShowRecentlyUpdated.localizedTitleKey ->
                HoweRowType.RecentlyUpdatedTvShows(getTypeHeader(type, context, false), type.localizedTitleKey)

            else -> {
                null
            }
        }
        // A null result here is what loadRows filters out before building channels.
        val rowsDto = if (homeRowType != null) RowsDto(type, items, homeRowType) else null
        return rowsDto
    }

    /**
     * Null selection deletes every row at both URIs that this app is allowed to delete.
     */
    fun clearRows() {
        scope.launch {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                // Watch Next deletions hold the watchNextHelper lock, the same lock
                // updateWatchedData uses. The preview delete below runs outside it.
                synchronized(watchNextHelper) {
                    context.contentResolver.delete(TvContract.WatchNextPrograms.CONTENT_URI, null, null)
                }
                context.contentResolver.delete(TvContract.PreviewPrograms.CONTENT_URI, null, null)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs on the caller's thread, without launching on the scope, and may block while clearRows
     * holds the lock.
     */
    fun updateWatchedData(lastPlayingObject: TordanorMediaObject, data: MediaDataCondition, isEnded: Boolean) {
        run {
            if (isEnded) {
                SPlog.d("WATCH_NEXT_LOG", "ITEM ${lastPlayingObject.contentTitle} IS ENDED AND WILL BE REMOVED FROM PLAY NEXT ROW")
                // mediaAnalyticId is used directly as the Watch Next row id to build the delete
                // URI.
                val watchNextProgramId = lastPlayingObject.mediaAnalyticId
                // This shares the lock with the Watch Next delete in clearRows.
                synchronized(watchNextHelper) {
                    try {
                        val uri = ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, watchNextProgramId.toLong())
                        watchNextHelper.context.contentResolver.delete(uri, null, null)
                    } catch (e: Exception) {
                        SPlog.d("WATCH_NEXT_LOG", "Deleting items error $e")
                    }
                }
            } else {
                // An id of -1 means there is no entry to insert or update, so nothing happens.
                if (lastPlayingObject.mediaAnalyticId == -1) return@run
                val currentData = WatchNextData(lastPlayingObject, data)
                // TV and CATCHUP insert or update with moveToDefault true. VOD and TvSHOW go
                // through the VOD handler, and any other type is ignored.
                when (lastPlayingObject.mediaStatisticsType) {
                    MediaStatisticsType.TV -> watchNextHelper.insertOrUpdateVideoToWatchNext(moveToDefault = true, currentData)
                    MediaStatisticsType.VOD -> watchNextHelper.handleWatchNextForVod(currentData)
                    MediaStatisticsType.TvSHOW -> watchNextHelper.handleWatchNextForVod(currentData)
                    MediaStatisticsType.CATCHUP -> watchNextHelper.insertOrUpdateVideoToWatchNext(moveToDefault = true, currentData)
                    else -> {}
                }
            }
        }
    }
}
