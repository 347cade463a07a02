/*
 * Loads one page of library TV shows, built the same way as the movie variant.
 */
package com.tordanor.android.data_net

import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

suspend fun libraryTvShowsCrutchResult(impl: ApiGetImpl,
                                       page: Int,
                                       count: Int,
                                       rented: Boolean,
                                       purchased: Boolean): ContentResponse<TvShowItemResponse>? {
    val map = impl.formLibraryQueryMap(page, count, rented, purchased)
    // The result is null when the response has no body or the body has no payload, so the caller
    // must handle null.
    return impl.api.getLibraryItemsForTvShow(map).body()?.payload
}
