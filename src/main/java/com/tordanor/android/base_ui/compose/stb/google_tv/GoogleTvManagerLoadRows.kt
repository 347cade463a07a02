package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context
import android.media.tv.TvContract
import android.os.Build

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.formAllTypesGoogleTv
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.systemTypeMoviesLastAdded
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.google_tv.home_channel.HomeScreenChannelHelper

import kotlinx.coroutines.launch

internal class GoogleTvManagerLoadRows(
    private val manager: GoogleTvManager,
    private val contextValue: Context,
) {
    /**
     * With no rows at all, every Watch Next and preview program is deleted instead of rebuilding
     * channels.
     */
    suspend fun run() = with(manager) {
        val contentRows = googleTvUseCase.getRowsData()
        if (contentRows.isNotEmpty()) {

            val homeRowsModelsToRemove = formAllTypesGoogleTv()
            // These are the Google TV types with no matching row in the fetched data. Any such
            // type triggers the clearing below.
            val homeRowsModelsToRemoveDiff = homeRowsModelsToRemove.filter { model ->
                contentRows.none { contentRow ->
                    model.localizedTitleKey == contentRow.type.localizedTitleKey
                }
            }

            if (homeRowsModelsToRemoveDiff.isNotEmpty()) {
                scope.launch {
                    try {
                        // Preview channels and programs in TvContract need API 26 (O). On older
                        // devices the coroutine exits without touching the provider.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                        val previewChannelHelper = HomeScreenChannelHelper(context, manager.channelHelper)
                        // This passes every key from formAllTypesGoogleTv, not only the missing
                        // ones.
                        previewChannelHelper.clearChannelContentById(homeRowsModelsToRemove.map { row -> row.localizedTitleKey })
                    } catch (e: Exception) {
                    }
                }
            }

            val previewRows = mutableListOf<HomeRowModel>()
            // Unsupported types map to null and are dropped here. If none remain, the minBy below
            // throws NoSuchElementException.
            val existedRows = contentRows.map { rowWrapper -> prepareRowsDto(rowWrapper, contextValue) }
                .filter { rowsDto -> rowsDto != null }
                .map { dto -> dto!! }
            // Rows with the lowest order are marked as the default channel
            val rowWithApplicationType: Int = existedRows.minBy { row -> row.homeType.order }.homeType.order
            // isDefault is true for every row sharing the lowest order, so a tie gives more than
            // one default row.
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

            val rows = previewRows
            scope.launch {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                    val previewChannelHelper = HomeScreenChannelHelper(contextValue, manager.channelHelper)
                    rows.forEach { previewRow ->
                        val internalProviderId = previewRow.type.id
                        // Channels are re-read for each row, so a channel created for an earlier
                        // row is already visible here.
                        val allChannels = previewChannelHelper.previewChannelHelper.getAllChannels()
                        // An existing channel is matched by internalProviderId and reused.
                        // isBrowsable only takes effect when a new channel is created.
                        val channelId = allChannels.find { androidChannel -> internalProviderId == androidChannel.internalProviderId }?.id
                            ?: previewChannelHelper.createHomeScreenChannel(
                                context = contextValue,
                                displayName = previewRow.type.name,
                                internalProviderId = internalProviderId,
                                isBrowsable = previewRow.isDefault,
                            )
                        // Programs are added whether the channel was found or newly created.
                        previewChannelHelper.addProgramsToChannel(previewRow.data, channelId, previewRow.type)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            clearAllContent()
        }
    }

    /**
     * Only the three system types give a RowsDto. Every other type returns null.
     */
    private fun prepareRowsDto(
        rowWrapper: RowWrapper,
        context: Context,
    ): RowsDto? {
        val sourceItems = rowWrapper.items
        val type = rowWrapper.type
        val items: MutableList<HomeRowItem> = mutableListOf()
        val baseNameEntity = sourceItems.firstOrNull()
        // The class of the first item picks the branch. Later items of another class are skipped
        // by the safe casts.
        if (baseNameEntity is Movie) {
            when (type.localizedTitleKey) {
                systemTypeRecommendedMovies.localizedTitleKey -> {
                    sourceItems.forEach { baseNameObjectToMovie ->
                        (baseNameObjectToMovie as? Movie)?.let { movie ->
                            if (!movie.isLocked) {
                                // Locked items are left out, and a null description or image
                                // becomes an empty string.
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
        // The row type depends only on the key. A supported key whose items failed the class
        // checks still yields a RowsDto with empty content.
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
        val rowsDto = if (homeRowType != null) RowsDto(type, items, homeRowType) else null
        return rowsDto
    }

    private fun clearAllContent() = with(manager) {
        scope.launch {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                // Watch Next deletions hold the watchNextHelper lock, the same lock
                // GoogleTvManagerUpdateWatchedData uses. The preview delete below runs outside it.
                synchronized(watchNextHelper) {
                    context.contentResolver.delete(TvContract.WatchNextPrograms.CONTENT_URI, null, null)
                }
                context.contentResolver.delete(TvContract.PreviewPrograms.CONTENT_URI, null, null)
            } catch (e: Exception) {
            }
        }
    }
}
