/*
 * Runs a remote global search and a local TV channel search for the same text, merges the channels
 * into the remote result, then slices that result into rows by content type. The two row methods
 * cast result.data to GlobalSearchDTO, so they expect the DataResult built by doGlobalSearchAll.
 * getDataForRowsFromResult caps each row and appends a "See All" entry carrying the full count.
 * getDataSizeForRowsFromResult returns that full, uncapped count.
 */
package com.tordanor.android.repository.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDTO
import com.tordanor.android.base_core.domain.global_search.GlobalSearchRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository

class GlobalSearchRepositoryImpl(private val globalSearchNetSource: GlobalSearchNetSource, private val tVRepository: TVRepository) : GlobalSearchRepository {

    override suspend fun doGlobalSearchAll(searchText: String): DataResult<GlobalSearchDTO> {
        // Declared var because it is replaced by a merged result when the remote search succeeds.
        var result = globalSearchNetSource.api.doGlobalSearAll(searchText)

        // Channels are searched locally and merged into the remote search result
        val channelsResult = tVRepository.getTvChannels(CustomSourceType.CustomSearchType(searchText, CustomContentType.TvChannel, SearchData(searchText, true), style = Style(PosterSize.M, PosterOrientation.Horizontal)))
        // A null channels result or any status other than SUCCESS leaves channels null, so a
        // failed local search removes channels from the row instead of failing the whole search.
        val channels = when (channelsResult?.requestStatus) {
            RequestStatus.SUCCESS -> channelsResult?.data as List<BaseNameEntity>?
            else -> null
        }

        // If the remote search fails, its result is returned as is and the local channels are
        // dropped. On success, a new DTO keeps the remote live events, TV shows and VODs, and its
        // channels come only from the local search.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            val data = result.data
            result = DataResult(RequestStatus.SUCCESS, GlobalSearchDTO(liveEvents = data?.liveEvents, tvChannels = channels, tvShows = data?.tvShows, vods = data?.vods))
        }
        return result
    }

    // Each row shows at most 36 items, followed by a "See All" item when there are more
    override fun getDataForRowsFromResult(rowType: SourceDataType, result: DataResult<*>): List<BaseNameEntity>? {
        // Stays null when result.data is null or the content type matches no branch. A matching
        // type with null content gives an empty list.
        var listVarious: List<BaseNameEntity>? = null
        if (result.data != null) {
            when (rowType.contentType) {
                CustomContentType.LiveEvent -> {
                    val data = result.data as GlobalSearchDTO?
                    var items: MutableList<BaseNameEntity> = ArrayList()
                    val content = data?.liveEvents?.content
                    if (content != null) {
                        items.addAll(content)
                    }
                    // Example: 40 matches give the first 36 items plus a See All item reporting
                    // 40, a row of 37 entries. Exactly 36 matches add no See All item.
                    if (content != null && content.isNotEmpty() && content.size > 36) {
                        // take(36) keeps the first 36 items in their original order, and the See
                        // All entry goes after them.
                        items = items.take(36) as MutableList<BaseNameEntity>
                        items.add(LiveEventsSeeAll(-1, "See All", content.size))
                    }
                    listVarious = items
                }
                CustomContentType.Vod -> {
                    val data = result.data as GlobalSearchDTO?
                    var items: MutableList<BaseNameEntity> = ArrayList()
                    val content = data?.vods?.content
                    if (content != null) {
                        items.addAll(content)
                    }
                    if (content != null && content.isNotEmpty() && content.size > 36) {
                        items = items.take(36) as MutableList<BaseNameEntity>
                        // The See All item has id -1 and carries the total match count, not the
                        // number shown.
                        items.add(VodSeeAllItem(-1, "See All", content.size))
                    }
                    listVarious = items
                }
                CustomContentType.TvShow -> {
                    val data = result.data as GlobalSearchDTO?
                    var items: MutableList<BaseNameEntity> = ArrayList()
                    val content = data?.tvShows?.content
                    if (content != null) {
                        items.addAll(content)
                    }
                    if (content != null && content.isNotEmpty() && content.size > 36) {
                        items = items.take(36) as MutableList<BaseNameEntity>
                        // TV shows use the same See All item type as VODs.
                        items.add(VodSeeAllItem(-1, "See All", content.size))
                    }
                    listVarious = items
                }
                CustomContentType.TvChannel -> {
                    val data = result.data as GlobalSearchDTO?
                    val tvChannels = data?.tvChannels
                    var items: MutableList<BaseNameEntity> = ArrayList()
                    if (tvChannels != null) {
                        items.addAll(tvChannels)
                    }
                    // Channels are capped the same way, with a live-specific See All item.
                    if (tvChannels != null && tvChannels.isNotEmpty() && tvChannels.size > 36) {
                        items = items.take(36) as MutableList<BaseNameEntity>
                        items.add(LiveSeeAllItem(-1, "See All", tvChannels.size))
                    }
                    listVarious = items
                }
                else -> {}
            }
        }
        return listVarious
    }

    override fun getDataSizeForRowsFromResult(rowType: SourceDataType, result: DataResult<*>): Int {
        // Missing data counts as zero for every row type.
        if (result.data == null) return 0
        // Returns the uncapped total. For the 40-match example this is 40, while the row holds 37
        // entries. A null section or an unmatched type falls through to 0 through the elvis
        // operator.
        return when (rowType.contentType) {
            CustomContentType.LiveEvent -> {
                val data = result.data as GlobalSearchDTO?
                data?.liveEvents?.content?.size
            }
            CustomContentType.Vod -> {
                val data = result.data as GlobalSearchDTO?
                data?.vods?.content?.size
            }
            CustomContentType.TvShow -> {
                val data = result.data as GlobalSearchDTO?
                data?.tvShows?.content?.size
            }
            CustomContentType.TvChannel -> {
                val data = result.data as GlobalSearchDTO?
                val list = data?.tvChannels
                list?.size
            }
            else -> null
        } ?: 0
    }
}
