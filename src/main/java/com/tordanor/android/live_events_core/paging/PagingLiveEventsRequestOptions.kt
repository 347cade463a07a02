package com.tordanor.android.live_events_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Options for paging the live events of one type; the type's id becomes the engine's specialId.
 * Null filters are not sent.
 */
data class PagingLiveEventsRequestOptions(
    val sourceDataType: SourceDataType,
    val status: String?,
    val free: Boolean?,
    val sort: String?,
    val sortOrder: String?,
    val q: SearchData?,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    override val identityKey: String
) : RequestOptions
