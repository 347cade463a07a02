/*
 * Opens episode paging for a tv show on a PagingEngine. A key built from show, season and search
 * query finds a stored paging source. If none is stored, a new one is built around
 * PagingTvShowRequestEngine, stored under that key and sent. Later calls with the same show,
 * season and query reuse the stored source, so their sort, request and startIndex are not used.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey

fun PagingEngine<BaseIdEntity>.getTvShowEpisodeTypePaging(
    tvShowId: Int,
    q: SearchData,
    scope: DefaultDomainScope,
    sort: TvShowSort,
    seasonId: Int?,
    request: suspend (TvShowRequestModel, Int, Int?) -> Any?,
    startIndex: Int?
) {
    val key = formEpisodesPagingKey(
        tvShowId,
        seasonId,
        q
    )
    // A stored source goes straight to sendObject, and nothing new is built for it.
    this.pagingObjectsStorage[key]?.let {
        this.sendObject(it, scope)
    } ?: run {
        // The new source takes its thread count and paging options from this engine. A null
        // seasonId becomes the text "null" in additionalKeys, since toString on a nullable value
        // gives that.
        val pagingSource =
            PagingSourceImpl(
                requestEngine = PagingTvShowRequestEngine(
                    requestOptions = PagingTvShowEpisodeRequestOptions(
                        q = q,
                        sort = sort,
                        _threads = threads,
                        pagingRequestType = PagingRequestType.TvShowEpisodes,
                        tvShowId = tvShowId,
                        seasonId = seasonId,
                        identityKey = key
                    ),
                    request = request,
                    additionalKeys = mapOf(
                        "SeasonId" to seasonId.toString(),
                        "tvShowId" to tvShowId.toString()
                    )
                ),
                pagingOptions = this.pagingOptions,
                dataClass = TvShowEpisode::class.java,
                restoreSelectedItem = null,
                purposeId = startIndex
            )

        // The source is stored before it is sent, so the next call with the same key finds it.
        this.pagingObjectsStorage[key] = pagingSource
        this.sendObject(pagingSource, scope)
    }
}
