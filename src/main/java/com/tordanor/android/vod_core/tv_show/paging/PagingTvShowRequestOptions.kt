package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Options for paging the shows of one type; categoryId becomes the engine's specialId.
 */
data class PagingTvShowRequestOptions(
    val searchData: SearchData,
    val sort: TvShowSort,
    val categoryId: Int,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    val sourceDataType: SourceDataType,
    override val identityKey: String
) : RequestOptions
