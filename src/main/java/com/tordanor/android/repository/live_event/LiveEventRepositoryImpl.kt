/*
 * Loads live events from the network API by mapping each SourceDataType to a fixed set of request
 * parameters. getLiveEvents handles paged requests, and getLiveEventsZeroPageContent builds the
 * same kinds of request for page 0 before passing the result through validateSeeAllItem.
 * Custom-data types go through getCustomLiveEvents instead of the plain list call.
 * updateSingleLiveEvent refreshes an event's purchase info from a fresh fetch by id.
 */
package com.tordanor.android.repository.live_event

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.live_events_core.LiveEventsRepository

class LiveEventRepositoryImpl(val netSource: LiveEventNetSource) : LiveEventsRepository {

    suspend fun getLiveEvents(
        page: Int,
        pageSize: Int,
        isActive: Boolean,
        sortBy: String,
        sortOrder: String,
        data: SearchData,
        isSearch: Boolean,
        status: LiveEventStatus?,
        type: SourceDataType
    ): DataResult<Any> {
        // Special source types override the caller's isActive, sort, search and status arguments.
        // Only the else branch passes them through unchanged.
        return when {
            type is SourceDataType.LiveEventsPurchasedType -> {
                // Purchased events are requested sorted by start time ascending, with isActive
                // false, isSearch true and LIVE_SOON. An empty SearchData is sent whatever the
                // data argument holds.
                netSource.api.getLiveEvents(page, pageSize, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value, SearchData(null, false), true, LiveEventStatus.LIVE_SOON)
            }
            type is CustomSourceType.CustomSearchType -> {
                netSource.api.getLiveEvents(page, pageSize, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value, type.searchData, false, LiveEventStatus.LIVE_SOON)
            }
            type is CustomSourceType.CustomDataType -> {
                // Custom data wraps page and pageSize in a BaseRequestModel and requests with
                // isActive true, whereas the zero-page path passes false.
                return getCustomLiveEvents(type.customData, BaseRequestModel(page, pageSize), true)
            }
            type is CustomSourceType.CustomEventsType -> {
                return netSource.api.getLiveEvents(page, pageSize, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value, SearchData(null, false), false, type.status)
            }
            else -> {
                return netSource.api.getLiveEvents(page, pageSize, isActive, sortBy, sortOrder, data, isSearch, status)
            }
        }
    }

    suspend fun getCustomLiveEvents(data: CustomData, model: BaseRequestModel, isActive: Boolean): DataResult<Content<LiveEvent>> {
        return netSource.api.getCustomLiveEvents(data, model, isActive)
    }

    suspend fun getLiveEventsZeroPageContent(type: SourceDataType, pageSize: Int): DataResult<Any> {
        // This when has no CustomSearchType branch, so search types, like any unmatched type,
        // produce an empty successful Content before validation.
        return validateSeeAllItem(when {
            type is SourceDataType.LiveEventsPurchasedType -> netSource.api.getLiveEvents(
                0,
                pageSize,
                false,
                BaseSortByValues.START_TIME.value,
                BaseSortOrderValues.ASC.value,
                SearchData(null, false),
                true,
                LiveEventStatus.LIVE_SOON
            )
            type is CustomSourceType.CustomDataType -> getCustomLiveEvents(type.customData,BaseRequestModel(0, pageSize), false)
            type is CustomSourceType.CustomEventsType -> netSource.api.getLiveEvents(0, pageSize, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value, SearchData(null, false), false, type.status)
            else -> DataResult.success(Content<LiveEvent>())
        }, type, true)
    }

    suspend fun getSingleLiveEvent(id: Int): LiveEvent? {
        // The request status is dropped, and a missing event comes back as null.
        return netSource.api.getSingleLiveEventById(id).data
    }

    suspend fun updateSingleLiveEvent(event: LiveEvent): DataResult<LiveEvent> {
        // The fetched event is used only for its purchaseInfo, which is written onto the caller's
        // event, so the argument is mutated. If the fetch returns no data, the caller's
        // purchaseInfo becomes null.
        return netSource.api.getSingleLiveEventById(event.id).apply {
            val dataResult = this.data
            event.purchaseInfo = dataResult?.purchaseInfo
            // This return exits the function from inside apply, pairing the fetch's status with
            // the updated caller event.
            return DataResult(this.requestStatus, event)
        }
    }

}
