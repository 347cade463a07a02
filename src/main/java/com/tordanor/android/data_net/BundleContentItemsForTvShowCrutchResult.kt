/*
 * Fetches the TV show items of one bundle through apiGetImpl's API, builds a paging query from the
 * constructor values, and returns the unwrapped payload.
 */
package com.tordanor.android.data_net

import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

internal class BundleContentItemsForTvShowCrutchResult(
    private val apiGetImpl: ApiGetImpl,
    private val page: Int,
    private val count: Int,
    private val bundleId: Int,
) {
    /**
     * The query is built exactly as in the channel and movie bundle fetchers; if the body is null,
     * the safe call returns null rather than throwing.
     */
    suspend operator fun invoke(pageNumber: Int): ContentResponse<TvShowItemResponse>? {
        return apiGetImpl.api.getBundleContentForTvShows(
            bundleId.toString(),
            apiGetImpl.formBasePagingQueryMap(page, count, null, null, null, true)
        ).body()?.payload
    }
}
