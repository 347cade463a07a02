/*
 * Loads one page of library movies through the ApiGetImpl instance's query map and API, returning
 * only the payload.
 */
package com.tordanor.android.data_net

import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse

//support crutch
suspend fun libraryMoviesCrutchResult(impl: ApiGetImpl,
                                      page: Int,
                                      count: Int,
                                      rented: Boolean,
                                      purchased: Boolean): ContentResponse<MovieContentItemResponse>? {
    val map = impl.formLibraryQueryMap(page, count, rented, purchased)
    // The result is null when the response carries no body or the body has no payload; the caller
    // sees no status code or error.
    return impl.api.getLibraryItemsForMovies(map).body()?.payload
}
