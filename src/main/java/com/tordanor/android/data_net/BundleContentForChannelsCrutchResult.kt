/*
 * Fetches the TV channels of one bundle through apiGetImpl's API, builds a paging query from the
 * constructor values, and returns the unwrapped payload.
 */
package com.tordanor.android.data_net

import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse

internal class BundleContentForChannelsCrutchResult(
    private val apiGetImpl: ApiGetImpl,
    private val page: Int,
    private val count: Int,
    private val bundleId: Int,
) {
    /**
     * The query gets page and count from the constructor, with three nulls and true for the
     * remaining arguments; a null response body makes the result null.
     */
    suspend operator fun invoke(pageNumber: Int): ContentResponse<TvChannelsResponse>? {
        return apiGetImpl.api.getBundleContentForChannels(
            bundleId.toString(),
            apiGetImpl.formBasePagingQueryMap(page, count, null, null, null, true)
        ).body()?.payload
    }
}
