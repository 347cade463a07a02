package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Options for paging the episodes of a show's season (no season for shows without seasons);
 * tvShowId becomes the engine's specialId.
 */
class PagingTvShowEpisodeRequestOptions(
    q: SearchData,
    val sort: TvShowSort,
    _threads: Int,
    override val pagingRequestType: PagingRequestType,
    val tvShowId: Int,
    val seasonId: Int?,
    override val identityKey: String
) : RequestOptions {
    val searchData: SearchData = q
    override val threads: Int = _threads
}
