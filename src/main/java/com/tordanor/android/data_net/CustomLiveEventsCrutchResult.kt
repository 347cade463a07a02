/*
 * Fetches custom live events for the replace segment through apiGetImpl's API, with the caller
 * choosing the page.
 */
package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse

internal class CustomLiveEventsCrutchResult(
    private val apiGetImpl: ApiGetImpl,
    private val replace: String,
    private val requestModel: BaseRequestModel,
    private val row: CustomData,
) {
    /**
     * Here the page is the caller's pageNumber rather than requestModel.page, while count and
     * paged stay fixed, so pageNumber 3 with count 20 asks for page 3 of size 20.
     */
    suspend operator fun invoke(pageNumber: Int): ContentResponse<LiveEventResponse>? {
        return apiGetImpl.api.getCustomLiveEventsData(
            replace,
            apiGetImpl.formBasePagingQueryMap(pageNumber, requestModel.count, paged = row.paged)
        ).body()?.payload
    }
}
