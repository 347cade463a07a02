package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.exceptions.TordanorTvContentException
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Syncs stored categories and channels with the server by diffing ids and update times, and stores
 * 0 as the last update time on any failure. Returns the failed request's result, a database error
 * result, or a success result with no data.
 */
internal suspend fun TVRepositoryImpl.updateTvContent(scope: CoroutineScope): DataResult<*> {
    QAUtils.onMaintenanceAction("updateTvContent -> start")
    clearCache()

    val specialAll = SpecialCategoryHelper.allCategory
    val specialOther = SpecialCategoryHelper.tvOtherCategory
    // The special categories are reset before the category request, which receives the "all"
    // category.
    specialOther.state = LoadingState.ReadyForLoading
    specialAll.state = LoadingState.ReadyForLoading

    val channelsCatchupListAsync = scope.async { fetchCatchups(this@updateTvContent) }
    val updateTimeInfoDeffered = scope.async { updateTvContentChannelsUpdateTimeInfo(Ref.ObjectRef()) }
    val featuredChannelsDeferred = scope.async { updateTvContentTvFeatured() }
    val oldChannelListAsync = scope.async { updateTvContentOldChannelsList() }
    val newCategoryListAsync = scope.async { fetchCategoryResult(specialAll, this@updateTvContent) }
    val oldCategoriesListAsync = scope.async { updateTvContentOldCategories() }

    val oldAllCategoriesList: List<TvCategory> = oldCategoriesListAsync.await()
    var newCategoryListResult: DataResult<List<TvCategory>> = newCategoryListAsync.await()
    var channelsRequestDeffered: DataResult<TvChannelsDTO>? = null

    // A failed category request does not stop the update: it is replaced by a list holding only
    // the "all" category, so the non-null data read below holds on this path.
    if (newCategoryListResult.requestStatus is RequestStatus.ERROR || newCategoryListResult.data == null) {
        val error = newCategoryListResult.requestStatus as? RequestStatus.ERROR
        QAUtils.onMaintenanceAction("Update tv content -> Request for category failed.Reason ${error?.message}")
        newCategoryListResult = DataResult(
            requestStatus = RequestStatus.SUCCESS,
            data = listOf(specialAll)
        )
    }

    val newCategoriesList: List<TvCategory> = newCategoryListResult.data!!
    val idsChannelsForInsertCategoryList = ArrayList<Int>()

    for (categoryItem in newCategoriesList) {
        if (oldAllCategoriesList.find { categoryItem.id == it.id } == null) idsChannelsForInsertCategoryList.add(categoryItem.id)
    }

    val idsForDeleteCategoryList = ArrayList<Int>()
    for (categoryItem in oldAllCategoriesList) {
        if (newCategoriesList.find { categoryItem.id == it.id } == null) idsForDeleteCategoryList.add(categoryItem.id)
    }

    val idsForUpdateCategoryList = ArrayList<Int>()
    for (oldCategory in oldAllCategoriesList) {
        val newCategory: TvCategory? = newCategoriesList.find { it.id == oldCategory.id }
        if (newCategory != null && oldCategory != newCategory) {
            idsForUpdateCategoryList.add(newCategory.id)
        }
    }

    // The full channel list is fetched early only when any category was added, removed or changed.
    val noNeedUpdateCategory = idsChannelsForInsertCategoryList.isEmpty() && idsForDeleteCategoryList.isEmpty() && idsForUpdateCategoryList.isEmpty()
    if (noNeedUpdateCategory.not()) {
        channelsRequestDeffered = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(
            newCategoriesList, false
        )
    }

    val updateTimeInfo = updateTimeInfoDeffered.await()
    if (updateTimeInfo.requestStatus is RequestStatus.ERROR) {
        saveLastUpdateTvContentDBTime(0L)
        val error = updateTimeInfo.requestStatus as? RequestStatus.ERROR
        QAUtils.onMaintenanceAction("Update tv content -> Request for channels update info failed.Reason ${error?.message}")
        return updateTimeInfo
    }

    // Stored channel ids with their update times, as the database keeps them.
    val oldChannels: Map<Int?, String> = oldChannelListAsync.await().mapKeys { it.key as Int? }
    val newChannelIds: List<Int?>? = updateTimeInfo.data?.map { it.id }
    // Example: stored times {1:"a", 2:"b"} and server times {2:"c", 3:"d"} give deleted [1],
    // inserted [3], updated [2]. A null server list treats every stored channel as deleted.
    val deletedChannelIds = channelIdsForDelete(oldChannels, newChannelIds)
    val inserteddChannelIds = channelIdsForInsert(oldChannels, newChannelIds)
    val updatedChannelIds = channelIdsForUpdate(updateTimeInfo, oldChannels, deletedChannelIds, inserteddChannelIds)

    val needDeleteChannels = deletedChannelIds.isNotEmpty()
    val needUpdateChannelsList = inserteddChannelIds.isNotEmpty() || updatedChannelIds.isNotEmpty()

    // Re-requests the channel list when it was not fetched or the first fetch failed, but only if
    // channels must be inserted or updated.
    if ((channelsRequestDeffered == null || channelsRequestDeffered.requestStatus is RequestStatus.ERROR) && needUpdateChannelsList) {
        channelsRequestDeffered = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(
            newCategoriesList, false
        )
    }

    // With no channel request, categories are unchanged and no channels are new or changed, so
    // only deletions are applied, straight to the database.
    if (channelsRequestDeffered == null) {
        if (noNeedUpdateCategory && needUpdateChannelsList.not()) {
            if (needDeleteChannels) (liveRepository as LiveRepositoryImpl).dbSource.removeChannels(deletedChannelIds)
            QAUtils.onMaintenanceAction("Update tv content -> Remove some channels.Update tv channels success.")
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
        }
    } else {
        // A failed channel request ends the update here, even when only categories changed.
        if (channelsRequestDeffered.requestStatus is RequestStatus.ERROR || channelsRequestDeffered.data == null) {
            saveLastUpdateTvContentDBTime(0L)
            val error = channelsRequestDeffered.requestStatus as? RequestStatus.ERROR
            QAUtils.onMaintenanceAction("Update tv content -> Request for channels failed.Reason ${error?.message}")
            return channelsRequestDeffered
        }
        val channelsResult = Ref.ObjectRef<DataResult<TvChannelsDTO>>().apply { element = channelsRequestDeffered }
        val updatedChannels = Ref.ObjectRef<List<BaseChannel>?>()
        val insertedChannels = Ref.ObjectRef<List<BaseChannel>?>()
        updateTvContentChannelsListForUpdate(updatedChannelIds, updatedChannels, channelsResult)
        updateTvContentChannelsListForInsert(inserteddChannelIds, insertedChannels, channelsResult)

        // Links of channels to the categories the server listed.
        val newChannels = assignedChannels(newCategoryListResult, channelsRequestDeffered)

        val dbSource = (liveRepository as LiveRepositoryImpl).dbSource
        var dbUpdateOperationSuccess = dbSource.refreshTvContent(
            idsForDeleteCategoryList,
            newCategoriesList,
            deletedChannelIds,
            updatedChannels.element,
            insertedChannels.element,
            newChannels
        )
        // Fallback after a failed diff write: clear all stored data and insert the full server
        // channel list, with nothing to delete or update.
        if (dbUpdateOperationSuccess.not()) {
            QAUtils.onMaintenanceAction("Update tv content -> First trying insert data in db was failed.")
            dbSource.clearAll()
            dbUpdateOperationSuccess = dbSource.refreshTvContent(
                emptyList(),
                newCategoriesList,
                emptyList(),
                null,
                channelsRequestDeffered.data?.channels,
                newChannels
            )
        }
        QAUtils.onMaintenanceAction("Update tv content -> Final  trying insert data in db was success $dbUpdateOperationSuccess.")

        // The last update time moves forward only after a successful database write. A failed
        // write resets it to 0.
        if (dbUpdateOperationSuccess.not()) {
            saveLastUpdateTvContentDBTime(0L)
            QAUtils.onMaintenanceAction("Update tv content -> Update channels failed.")
            return DataResult<Any>(RequestStatus.ERROR("DataBase update failed", TordanorTvContentException("DataBase update channels failed")), null)
        } else {
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
            QAUtils.onMaintenanceAction("Update tv content -> Update channels success.")
        }
    }

    QAUtils.onMaintenanceAction("Update tv content -> Save channels data for cache.")
    categoriesCache.clear()
    categoriesCache.addAll(newCategoriesList)
    newCategoriesList.forEach {
        // Each category's channel cache is emptied before it is rebuilt, so stale channels from
        // before the update are not kept.
        tvCategoriesWithChannelsItemsCache[it.id] = emptyList()
    }

    val updatedChannelList = (liveRepository as LiveRepositoryImpl).dbSource.getAllChannels()
    // Catchup and featured requests are awaited only here, after the database is up to date.
    val catchupsList = channelsCatchupListAsync.await().data ?: emptyList()
    val featuredContent: Content<*>? = featuredChannelsDeferred.await()
    saveChannelsCacheForAllCategory(
        specialAll,
        updatedChannelList,
        catchupsList,
        featuredContent
    )

    // Every other category's channels are read from the database into the cache.
    categoriesCache.filter { it.id != specialAll.id }.map { category ->
        scope.async { updateCategoryChannels(category, this@updateTvContent) }
    }
    QAUtils.onMaintenanceAction("Update tv content -> finish.")
    return DataResult<Any>(RequestStatus.SUCCESS, null)
}
