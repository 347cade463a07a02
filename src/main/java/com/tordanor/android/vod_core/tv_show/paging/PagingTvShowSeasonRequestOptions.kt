/*
 * Options for paging the seasons of one tv show. The query and sort feed the season request model,
 * tvShowId selects the show, and identityKey names the paging source.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

data class PagingTvShowSeasonRequestOptions(
    val q: SearchData,
    val sort: TvShowSort,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType.TvShowSeasons,
    val tvShowId: Int,
    override val identityKey: String
) : RequestOptions
