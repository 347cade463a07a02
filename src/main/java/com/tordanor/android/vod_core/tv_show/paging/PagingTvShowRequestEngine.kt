/*
 * Adapts four kinds of paged request (tv shows, live events, episodes and seasons) to one
 * PagingRequestEngine of BaseIdEntity items. Each constructor takes a matching pair of options and
 * request function, stores both without their types and records the kind in classId.
 * sourceDataType, specialId and invokeRequest then switch on classId and cast back to the types
 * that constructor accepted. invokeRequest builds the arguments each request function expects from
 * size, offset and the options, then casts the result to a paging wrapper.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.RequestOptions
import com.tordanor.android.live_events_core.paging.PagingLiveEventsRequestOptions

class PagingTvShowRequestEngine : PagingRequestEngine<BaseIdEntity> {

    // Selects the request kind: 0 tv shows, 1 live events, 2 episodes, 3 seasons
    private val classId: Int
    /**
     * Holds one of the four options types, and classId fixes which one.
     */
    val requestOptions: RequestOptions
    /**
     * The request function is stored as Any so that one field fits all four signatures, and
     * invokeRequest casts it back by classId.
     */
    val request: Any

    /**
     * Only tv show and live event options carry a source data type, so episodes and seasons give
     * null.
     */
    override val sourceDataType: SourceDataType?
        get() {
            return when (classId) {
                0 -> (requestOptions as PagingTvShowRequestOptions).sourceDataType
                1 -> (requestOptions as PagingLiveEventsRequestOptions).sourceDataType
                else -> null
            }
        }

    /**
     * Returns the category id for tv shows, the source data type's type id for live events, and
     * the show id for episodes and seasons, with the else branch serving classId 3.
     */
    override val specialId: Int?
        get() {
            return when (classId) {
                0 -> (requestOptions as PagingTvShowRequestOptions).categoryId
                1 -> (requestOptions as PagingLiveEventsRequestOptions).sourceDataType.typeId
                2 -> (requestOptions as PagingTvShowEpisodeRequestOptions).tvShowId
                else -> (requestOptions as PagingTvShowSeasonRequestOptions).tvShowId
            }
        }

    /**
     * The final cast checks only that the result is a PagingWrapper, since the type argument is
     * erased, and a null or any other result makes the cast throw.
     */
    override suspend fun invokeRequest(size: Int, offset: Int, sort: List<Int>, pagingWrapper: PagingWrapper<BaseIdEntity>?): PagingWrapper<BaseIdEntity> {
        // Every request returns a paging wrapper of its items.
        @Suppress("UNCHECKED_CAST")
        return when (classId) {
            // Tv show requests get the search data and type id derived from sourceDataType, and
            // receive the source data type itself as the second argument.
            0 -> {
                val requestOptions = requestOptions as PagingTvShowRequestOptions
                @Suppress("UNCHECKED_CAST")
                (request as suspend (TvShowRequestModel, SourceDataType) -> Any?)
                    .invoke(
                        TvShowRequestModel(
                            page = size,
                            count = offset,
                            requestOptions.sourceDataType.getSearchForType(),
                            requestOptions.sort,
                            requestOptions.sourceDataType.typeId,
                            false
                        ), requestOptions.sourceDataType
                    )
            }

            // Live event requests take size and offset directly, with the status, free flag, sort,
            // sort order and query taken from the options.
            1 -> {
                val requestOptions = requestOptions as PagingLiveEventsRequestOptions
                @Suppress("UNCHECKED_CAST")
                (request as suspend (Int, Int, String?, Boolean?, SourceDataType?, String?, String?, SearchData?) -> Any?)
                    .invoke(
                        size, offset, requestOptions.status, requestOptions.free,
                        requestOptions.sourceDataType, requestOptions.sort, requestOptions.sortOrder,
                        requestOptions.q
                    )
            }

            // Episode requests pass the show id and the season id, which may be null, next to the
            // request model.
            2 -> {
                val requestOptions = requestOptions as PagingTvShowEpisodeRequestOptions
                @Suppress("UNCHECKED_CAST")
                (request as suspend (TvShowRequestModel, Int, Int?) -> Any?)
                    .invoke(
                        TvShowRequestModel(
                            page = size,
                            count = offset,
                            requestOptions.searchData,
                            requestOptions.sort
                        ), requestOptions.tvShowId, requestOptions.seasonId
                    )
            }

            else -> {
                // Season requests pass only the show id beside the model built from the query and
                // sort.
                val requestOptions = requestOptions as PagingTvShowSeasonRequestOptions
                @Suppress("UNCHECKED_CAST")
                (request as suspend (TvShowRequestModel, Int) -> Any?)
                    .invoke(
                        TvShowRequestModel(
                            page = size,
                            count = offset,
                            requestOptions.q,
                            requestOptions.sort
                        ), requestOptions.tvShowId
                    )
            }

        } as PagingWrapper<BaseIdEntity>
    }

    /**
     * Each constructor sets classId to the value its casts expect, so options and request always
     * match in type.
     */
    constructor(
        requestOptions: PagingTvShowRequestOptions,
        request: suspend (TvShowRequestModel, SourceDataType) -> Any?,
        additionalKeys: Map<String, String>
    ) : super(requestOptions, additionalKeys) {
        classId = 0
        this.requestOptions = requestOptions
        this.request = request
    }

    constructor(
        requestOptions: PagingLiveEventsRequestOptions,
        request: suspend (Int, Int, String?, Boolean?, SourceDataType?, String?, String?, SearchData?) -> Any?,
        additionalKeys: Map<String, String>
    ) : super(requestOptions, additionalKeys) {
        classId = 1
        this.requestOptions = requestOptions
        this.request = request
    }

    constructor(
        requestOptions: PagingTvShowEpisodeRequestOptions,
        request: suspend (TvShowRequestModel, Int, Int?) -> Any?,
        additionalKeys: Map<String, String>
    ) : super(requestOptions, additionalKeys) {
        classId = 2
        this.requestOptions = requestOptions
        this.request = request
    }

    /**
     * Unlike the other three, this constructor passes no additional keys to the superclass.
     */
    constructor(
        requestOptions: PagingTvShowSeasonRequestOptions,
        request: suspend (TvShowRequestModel, Int) -> Any?
    ) : super(requestOptions) {
        classId = 3
        this.requestOptions = requestOptions
        this.request = request
    }

}
