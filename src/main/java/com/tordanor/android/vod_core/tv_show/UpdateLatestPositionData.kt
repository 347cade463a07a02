/*
 * Records playback progress for a TV show episode or trailer. A trailer only stores its position
 * in the model, and guest mode or a zero duration saves nothing. Otherwise the episode is taken
 * from the model's selection when both episode and show ids match, or else looked up in the
 * episode paging lists for that show. A finished episode is marked watched locally and on the
 * server. An unfinished one saves progress locally and as a continue-watching entry. The optional
 * postAction runs last on every path.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.vod.VodProgressDto
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

internal suspend fun TvShowUseCase.updateLatestPositionData(
    trailer: Boolean,
    position: Long,
    duration: Long,
    postAction: (suspend () -> Unit)?,
    id: Int,
    showId: Int,
    ended: Boolean,
    seasonId: Int?
) {
    if (trailer) {
        model.setTrailerPosirion(position)
    } else if (!AppConfigProvider.config.isGuestMode) {
        if (duration != 0L) {
            // When several episode sources match, the last one wins
            var foundEpisode = model.selectedEpisodeItem
                ?.takeIf {
                    (it.id == id) && (model.selectedTvShowItem?.takeIf { (it.id == showId) } != null)
                }
                ?: pagingEngine.pagingObjectsStorage.mapNotNull {
                    val value = it.value
                    // Only lists holding TvShowEpisode items whose tvShowId key equals showId are
                    // searched.
                    if (value.retrieveClass() == TvShowEpisode::class.java) {
                        value.dataList.firstOrNull { ((it as? BaseIdEntity)?.id == id) && (it as? TvShowEpisode != null) && (value.additionalKeys["tvShowId"] == showId.toString()) }
                            ?.let { it as TvShowEpisode }
                    } else {
                        null
                    }
                }.lastOrNull()
            // The stored position defaults to 0 when there is no episode or no saved position; it
            // is used for the rewind check below.
            val lastPositionOld = foundEpisode?.latestPosition ?: 0L

            foundEpisode?.let { episode ->
                if (ended) {
                    // On end, the watch time is stamped and the position reset to 0, so the next
                    // play starts from the beginning.
                    episode.watchedTime = System.currentTimeMillis()
                    episode.videoDuration = duration
                    episode.latestPosition = 0L
                    val listOfFavoritesTvShows = (repository as VodRepositoryImpl)
                    // The local update gets no progress object and ended true; the server call's
                    // last flag is true only when seasonId is non-null.
                    listOfFavoritesTvShows.updateTvShowEpisodeItem(showId, episode, null, true)
                    (repository as VodRepositoryImpl).netDataSource.api.setTvShowWatchedState(
                        showId,
                        seasonId,
                        episode.id,
                        seasonId != null
                    )
                } else {
                    // A position earlier than the stored one is saved even below
                    // minLengthForSaveLastPlayPosition. For example, old 50000 and new 2000 is
                    // saved, so rewinding to the start is kept.
                    val track = position > minLengthForSaveLastPlayPosition || position < lastPositionOld
                    if (track) {
                        val progressDto = VodProgressDto(duration, position, System.currentTimeMillis())
                        (repository as VodRepositoryImpl).updateTvShowEpisodeItem(showId, episode, progressDto, ended)

                        (repository as VodRepositoryImpl).netDataSource.api.addContinueWatchingEpisode(
                            showId,
                            seasonId,
                            episode.id,
                            (progressDto.position.toInt())
                        )
                    }
                }
            }
        }
    }
    // Runs even when nothing was saved, including the trailer, guest, zero-duration and
    // episode-not-found cases.
    postAction?.invoke()
}
