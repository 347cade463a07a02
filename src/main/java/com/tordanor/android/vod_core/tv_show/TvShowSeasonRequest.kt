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
import com.tordanor.android.vod_core.tv_show.tvShowSeasonRequest as requestSeasonsPage

internal suspend fun TvShowUseCase.tvShowSeasonRequest(
    tvShow: TvShowRequestModel,
    tvShowId: Int,
): Any {
    // Any exception other than cancellation becomes an error result and reaches Crashlytics.
    // Cancellation is rethrown.
    val result = try {
        repository.getTvShowSeasons(tvShowId, tvShow)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        e.printStackTrace()
        DataResult.error(e.message, null, e)
    }

    return if (result.requestStatus == RequestStatus.SUCCESS) {
        // A missing or non-Content payload yields an empty successful page rather than an error.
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
        // The error is reported through masterBrain. The returned wrapper holds only the failed
        // page number.
        masterBrain.onAction(BrainAction.ErrorAction(result))
        errorWrapper
    }
}

/**
 * The seasons request as the paging engine calls it.
 */
class TvShowSeasonRequest(private val useCase: TvShowUseCase) : suspend (TvShowRequestModel, Int) -> Any? {
    // The use case's member of the same name is this object: the page request is called by its
    // imported name.
    override suspend fun invoke(tvShow: TvShowRequestModel, tvShowId: Int): Any? = useCase.requestSeasonsPage(tvShow, tvShowId)
}
