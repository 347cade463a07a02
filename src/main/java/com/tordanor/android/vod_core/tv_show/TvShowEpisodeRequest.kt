package com.tordanor.android.vod_core.tv_show

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import java.util.concurrent.CancellationException
import com.tordanor.android.vod_core.tv_show.tvShowEpisodeRequest as requestEpisodesPage

/**
 * Returns one page of a season's episodes as a SuccessPagingWrapper, or an ErrorPagingWrapper on
 * any failure.
 */
internal suspend fun TvShowUseCase.tvShowEpisodeRequest(
    tvShow: TvShowRequestModel,
    seasonId: Int,
    tvShowId: Int?,
): Any {
    val paginationResult: Any
    val result = try {
        repository.getTvShowEpisodes(seasonId, tvShow, tvShowId)
    } catch (e: Exception) {
        // Cancellations are rethrown and kept out of Crashlytics; every other exception becomes an
        // error result.
        if (e is CancellationException) throw e
        if (e !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        e.printStackTrace()
        DataResult.error(e.message, null, e)
    }

    paginationResult = if (result.requestStatus == RequestStatus.SUCCESS) {
        // A non-Content payload gives an empty page: no items, page 0, both flags false.
        val content = (result.data as? Content<*>)
        SuccessPagingWrapper(
            content?.first ?: false,
            content?.last ?: false,
            content?.content ?: listOf(),
            content?.number ?: 0,
            content?.totalElements ?: 0,
        )
    } else {
        val errorWrapper = ErrorPagingWrapper<Any>(tvShow.page)
        // The failure is also reported to masterBrain. The wrapper only records which page failed.
        masterBrain.onAction(BrainAction.ErrorAction(result))
        errorWrapper
    }

    return paginationResult
}

/**
 * The episodes request as the paging engine calls it: the show id, then the season id.
 */
class TvShowEpisodeRequest(private val useCase: TvShowUseCase) : suspend (TvShowRequestModel, Int, Int?) -> Any? {
    // The use case's member of the same name is this object: the page request is called by its
    // imported name.
    override suspend fun invoke(tvShow: TvShowRequestModel, seasonId: Int, tvShowId: Int?): Any? = useCase.requestEpisodesPage(tvShow, seasonId, tvShowId)
}
