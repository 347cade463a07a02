/*
 * Fetches custom bundle data for the replace segment through apiGetImpl's API and returns the
 * payload of the response.
 */
package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.bundles.BundleResponse

internal class CustomBundlesDataCrutchResult(
    private val apiGetImpl: ApiGetImpl,
    private val replace: String,
    private val requestModel: BaseRequestModel,
    private val row: CustomData,
) {
    /**
     * Paging comes from requestModel.page and requestModel.count, and row.paged is passed as the
     * named paged argument; any argument not named here keeps its default; a missing body yields
     * null.
     */
    suspend operator fun invoke(pageNumber: Int): ContentResponse<BundleResponse>? {
        return apiGetImpl.api.getCustomBundlesData(replace, apiGetImpl.formBasePagingQueryMap(requestModel.page, requestModel.count, paged = row.paged)).body()?.payload
    }
}
