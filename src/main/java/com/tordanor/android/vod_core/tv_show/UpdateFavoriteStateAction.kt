/*
 * Asks the repository to add or remove a TV show favorite, then brings local state into line with
 * the real outcome: if the request does not succeed, the flag is set to the opposite of the
 * requested value. The resulting flag is written to the given item or, when none is given, to
 * matching entries in the favorites paging lists. The same result then drives a favorites
 * notification and an analytics event. Finally, it either goes to the media update helper for the
 * show it tracks or is broadcast as a FavoriteChangedEvent.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.systemTypeTvShowFavorite
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.formAddRemoveFavoriteEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun TvShowUseCase.updateFavoriteStateAction(
    itemId: Int,
    newValue: Boolean,
    item: TvShow?
) {
    val dataResult = try {
        (repository as VodRepositoryImpl).addRemoveToFavoriteTvShow(itemId, newValue)
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so the surrounding coroutine still stops.
        throw ex
    } catch (ex: Exception) {
        // A thrown exception other than cancellation becomes an error result instead of propagating, so the local state
        // below is still reconciled.
        DataResult.error(ex.message, null, ex)
    }
    var result = newValue
    // For example, newValue true with a failed request gives result false, so the UI keeps showing
    // the unchanged state.
    if (dataResult.requestStatus != RequestStatus.SUCCESS) result = !newValue

    if (item == null) {
        // Without an item, only lists whose data type title key matches the favorites type are
        // searched, and in each only the first entry with that id is updated, and only if it is a
        // TvShow.
        pagingEngine?.let { pe ->
            pe.pagingObjectsStorage.filter { it.value.dataType?.localizedTitleKey == systemTypeTvShowFavorite.localizedTitleKey }
                .forEach { entry ->
                    entry.value.dataList.firstOrNull { (it as? BaseIdEntity)?.id == itemId }?.run {
                        if (this is TvShow)
                            isFavorite = result
                    }
                }
        }
    } else {
        item.isFavorite = result
    }

    // The notification and analytics both use the reconciled result, not the requested value; the
    // analytics name is empty when no item was passed.
    NotificationEngine.sendFavoritesNotification(result)
    AnalyticsEngineProvider.analyticsEngine?.onEvent(
        formAddRemoveFavoriteEvent(
            result,
            itemId,
            AnalyticsContentType.TvShow,
            model.getTvShowGlobalState().type.defaultName,
            item?.name ?: ""
        )
    )
    // When the helper tracks this show, it gets the update directly; otherwise the change is
    // broadcast with the request status attached.
    if ((itemId == mediaObjectUpdateHelper?.get()?.tvShowId) && mediaObjectUpdateHelper != null) {
        mediaObjectUpdateHelper?.get()?.putEvent(TordanorMediaItemUpdateEvent.UpdateFavorite(result))
    } else {
        refreshEvent(CommonEvent.FavoriteChangedEvent(DataResult(dataResult.requestStatus, result)))
    }
}
