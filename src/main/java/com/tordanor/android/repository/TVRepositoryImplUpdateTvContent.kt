/*
 * Brings the stored TV categories and channels in line with the server, then rebuilds the
 * in-memory category caches. updateTvContent starts the catchup, update-time, featured,
 * stored-channel and category requests at the same time. It compares new and stored categories by
 * id and equality, and compares channels by each id's server update time. The channel list is
 * fetched only when categories differ or channels were inserted or changed, and the database first
 * gets a partial refresh, then a full rewrite if that fails. Each failure path stores 0 as the
 * last update time and returns the failing result; success stores the current time.
 */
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

internal suspend fun TVRepositoryImpl.updateTvContent(scope: CoroutineScope): DataResult<*> {
    QAUtils.onMaintenanceAction("updateTvContent -> start")
    // Caches are emptied before anything is fetched and refilled only at the end of the successful
    // path, so an early return leaves them empty.
    clearCache()

    val specialAll = SpecialCategoryHelper.allCategory
    val specialOther = SpecialCategoryHelper.tvOtherCategory
    specialOther.state = LoadingState.ReadyForLoading
    specialAll.state = LoadingState.ReadyForLoading

    // Filled by the update info request, read when the channel ids are calculated
    var channelsUpdateTimeInfo: Map<Int, String>? = null

    val channelsCatchupListAsync = scope.async { this@updateTvContent.getCathupsDTOList() }
    val updateTimeInfoDeffered = scope.async {
        this@updateTvContent.getChannelsUpdateInfoWithRepeater().also { channelsUpdateTimeInfo = it.data }
    }
    val featuredChannelsDeferred = scope.async {
        this@updateTvContent.getFeaturedList()
    }
    val oldChannelListAsync = scope.async {
        this@updateTvContent.getOldChannelLists()
    }
    val newCategoryListAsync = scope.async {
        this@updateTvContent.getCategoryListRepeater(specialAll)
    }
    val oldCategoriesListAsync = scope.async {
        this@updateTvContent.getOldCategoryList()
    }

    val oldAllCategoriesList: List<TvCategory> = oldCategoriesListAsync.await()
    // Only the old and new category results are awaited here; the other requests keep running
    // until their results are needed further down.
    var newCategoryListResult: DataResult<List<TvCategory>> = newCategoryListAsync.await()
    var channelsRequestDeffered: DataResult<TvChannelsDTO>? = null

    // A failed category request ends the update and keeps the stored categories, so the non-null
    // data read below holds on the remaining path.
    if (newCategoryListResult.requestStatus is RequestStatus.ERROR) {
        saveLastUpdateTvContentDBTime(0L)
        val error = newCategoryListResult.requestStatus as? RequestStatus.ERROR
        QAUtils.onMaintenanceAction("Update tv content -> Request for category failed.Reason ${error?.message}")
        return newCategoryListResult
    }

    val newCategoriesList: List<TvCategory> = newCategoryListResult.data!!
    val idsChannelsForInsertCategoryList = ArrayList<Int>()

    for (categoryItem in newCategoriesList) {
        // Example: stored ids {1,2,3} and new ids {2,3,4}, where category 3 differs by equality,
        // give insert [4], delete [1] and update [3].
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

    // If no category was added, removed or changed, the channel list is not requested at this
    // point, though the channel check below may still request it.
    val noNeedUpdateCategory = idsChannelsForInsertCategoryList.isEmpty() && idsForDeleteCategoryList.isEmpty() && idsForUpdateCategoryList.isEmpty()
    if (noNeedUpdateCategory.not()) {
        // The request is sent with the new category list and suspends here, so the update-time
        // result is awaited only after it returns.
        channelsRequestDeffered = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(
            newCategoryListResult.data, false
        )
    }

    val updateTimeInfo = updateTimeInfoDeffered.await()
    if (updateTimeInfo.requestStatus is RequestStatus.ERROR) {
        saveLastUpdateTvContentDBTime(0L)
        val error = updateTimeInfo.requestStatus as? RequestStatus.ERROR
        QAUtils.onMaintenanceAction("Update tv content -> Request for channels update info failed.Reason ${error?.message}")
        return updateTimeInfo
    }

    val oldChannels = oldChannelListAsync.await()
    val deletedChannelIdsAsync = scope.async {
        // If the update info carries null data, `!= true` marks every stored channel as deleted,
        // and the insert list below comes out empty.
        oldChannels.keys.filter { channelsUpdateTimeInfo?.containsKey(it) != true }
    }
    val inserteddChannelIds = scope.async {
        channelsUpdateTimeInfo?.keys?.filter { !oldChannels.containsKey(it) } ?: emptyList()
    }.await()
    val deletedChannelIds = deletedChannelIdsAsync.await()
    // Example: stored {10:"a", 11:"b"} and server {11:"c", 12:"d"} give deleted [10], inserted
    // [12] and updated [11], because the stored time of 11 differs.
    val updatedChannelIds = scope.async {
        updateTimeInfo.data?.filter { (id, updateTime) ->
            id !in deletedChannelIds && id !in inserteddChannelIds && oldChannels[id] != updateTime
        }?.keys?.toList() ?: emptyList()
    }.await()

    val needDeleteChannels = deletedChannelIds.isNotEmpty()
    val needUpdateChannelsList = inserteddChannelIds.isNotEmpty() || updatedChannelIds.isNotEmpty()

    var updatedChannels: List<BaseChannel>? = null
    var insertedChannels: List<BaseChannel>? = null

    // The channel list is requested again only when channels were inserted or changed; a failed
    // request made for category changes alone is not repeated and ends the update below.
    if ((channelsRequestDeffered == null || channelsRequestDeffered?.requestStatus is RequestStatus.ERROR) && needUpdateChannelsList) {
        channelsRequestDeffered = (liveRepository as LiveRepositoryImpl).netSource.api.getTvChannelsList(
            newCategoryListResult.data, false
        )
    }

    // A null request means neither categories nor channel times required a fetch, so only removals
    // are written to the database.
    if (channelsRequestDeffered == null) {
        if (noNeedUpdateCategory && needUpdateChannelsList.not()) {
            if (needDeleteChannels) (liveRepository as LiveRepositoryImpl).dbSource.removeChannels(deletedChannelIds)
            QAUtils.onMaintenanceAction("Update tv content -> Remove some channels.Update tv channels success.")
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
        }
    } else {
        if (channelsRequestDeffered.requestStatus is RequestStatus.ERROR) {
            saveLastUpdateTvContentDBTime(0L)
            val error = channelsRequestDeffered.requestStatus as? RequestStatus.ERROR
            QAUtils.onMaintenanceAction("Update tv content -> Request for channels failed.Reason ${error?.message}")
            return channelsRequestDeffered
        }

        // Both filters write into captured vars; the two awaits below ensure the vars are set
        // before refreshTvContent reads them.
        val updateChannelsDef = scope.async {
            updatedChannels = channelsRequestDeffered?.data?.channels?.filter { it.id in updatedChannelIds }
        }
        val insertChannelsDef = scope.async {
            insertedChannels = channelsRequestDeffered?.data?.channels?.filter { it.id in inserteddChannelIds }
        }

        // getNewChannels runs alongside the two filters; its Deferred gives the same value when it
        // is awaited again for the fallback write.
        val newChannels = scope.async { getNewChannels(newCategoryListResult, channelsRequestDeffered) }

        insertChannelsDef.await()
        updateChannelsDef.await()

        // The first write is partial: it passes the removed category ids, the new categories, and
        // the deleted, updated and inserted channels.
        var dbUpdateOperationSuccess = (liveRepository as LiveRepositoryImpl).dbSource.refreshTvContent(
            idsForDeleteCategoryList,
            newCategoryListResult.data!!,
            deletedChannelIds,
            updatedChannels,
            insertedChannels,
            newChannels.await()
        )
        if (dbUpdateOperationSuccess.not()) {
            QAUtils.onMaintenanceAction("Update tv content -> First trying insert data in db was failed.")
            (liveRepository as LiveRepositoryImpl).dbSource.clearAll()
            // After clearAll the write cannot be partial, so nothing is listed for deletion and
            // every channel from the response is passed as inserted.
            dbUpdateOperationSuccess = (liveRepository as LiveRepositoryImpl).dbSource.refreshTvContent(
                emptyList(),
                newCategoryListResult.data!!,
                emptyList(),
                null,
                channelsRequestDeffered.data?.channels,
                newChannels.await()
            )
        }
        QAUtils.onMaintenanceAction("Update tv content -> Final  trying insert data in db was success $dbUpdateOperationSuccess.")

        if (dbUpdateOperationSuccess.not()) {
            saveLastUpdateTvContentDBTime(0L)
            QAUtils.onMaintenanceAction("Update tv content -> Update channels failed.")
            // The database error is returned with null data and with a TordanorTvContentException
            // as the cause.
            return DataResult<Any>(RequestStatus.ERROR("DataBase update failed", TordanorTvContentException("DataBase update channels failed")), null)
        } else {
            saveLastUpdateTvContentDBTime(System.currentTimeMillis())
            QAUtils.onMaintenanceAction("Update tv content -> Update channels success.")
        }
    }

    newCategoryListResult.data?.let { newData ->
        QAUtils.onMaintenanceAction("Update tv content -> Save channels data for cache.")
        categoriesCache.clear()
        categoriesCache.addAll(newData)
        newData.forEach {
            tvCategoriesWithChannelsItemsCache[it.id] = emptyList()
            getChannelsItemsForCategoryFromCache(it)
        }

        // Channels are read back from the database after the write, so the "all" category's cache
        // shows what was actually stored, including after a removal-only update.
        val updatedChannelList = (liveRepository as LiveRepositoryImpl).dbSource.getAllChannels()
        // The catchup and featured requests started at the beginning are awaited only here, for
        // building the "all" category's cache.
        val catchupsList = channelsCatchupListAsync.await().data ?: emptyList()
        val deffContent: Content<*>? = featuredChannelsDeferred.await()
        saveChannelsCacheForAllCategory(
            specialAll,
            updatedChannelList,
            catchupsList,
            deffContent
        )

        // Loading for every category is started here without waiting for it
        categoriesCache.map { category ->
            scope.async { getChannelsItemsForCategory(category) }
        }
    }
    QAUtils.onMaintenanceAction("Update tv content -> finish.")
    // A successful update returns no data; callers read the results from the caches and the
    // database.
    return DataResult<Any>(RequestStatus.SUCCESS, null)
}

/**
 * Delegates to fetchCatchups, passing this repository.
 */
internal suspend fun TVRepositoryImpl.getCathupsDTOList() = fetchCatchups(this)

/**
 * The "all" category is passed through to fetchCategoryResult together with this repository.
 */
internal suspend fun TVRepositoryImpl.getCategoryListRepeater(allCategory: TvCategory) = fetchCategoryResult(allCategory, this)

/**
 * The server's update time of each channel, by channel id.
 */
internal suspend fun TVRepositoryImpl.getChannelsUpdateInfoWithRepeater(): DataResult<Map<Int, String>> =
    updateTvContentChannelsUpdateTimeInfo(Ref.ObjectRef()).let { DataResult(it.requestStatus, it.data?.associate { item -> item.id to item.updated }) }

/**
 * Reads the category's channels from the database into its cache. The "all" category's cache is
 * saved by saveChannelsCacheForAllCategory, from every channel.
 */
internal suspend fun TVRepositoryImpl.getChannelsItemsForCategory(category: TvCategory) {
    // The "all" category is skipped, because its cache is built from every channel rather than
    // loaded per category.
    if (category.id != SpecialCategoryHelper.ALL_CATEGORY_ID) updateCategoryChannels(category, this)
}
