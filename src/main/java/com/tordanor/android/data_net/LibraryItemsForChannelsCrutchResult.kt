/*
 * Fetches library channels, filtered by the rented and purchased flags, through apiGetImpl's API
 * and returns the response payload.
 */
package com.tordanor.android.data_net

import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse

internal class LibraryItemsForChannelsCrutchResult(
    private val apiGetImpl: ApiGetImpl,
    private val page: Int,
    private val count: Int,
    private val rented: Boolean,
    private val purchased: Boolean,
) {
    /**
     * formLibraryQueryMap gets the constructor's page, count, rented and purchased in that order;
     * a null response body turns into a null result.
     */
    suspend operator fun invoke(pageNumber: Int): ContentResponse<TvChannelsResponse>? {
        return apiGetImpl.api.getLibraryItemsForChannels(
            apiGetImpl.formLibraryQueryMap(page, count, rented, purchased)
        ).body()?.payload
    }
}
