/*
 * Routes a main-screen row request to the repository that serves that row's content type, and
 * rebuilds banner rows so TV channel banners carry full channel items. getRowContent dispatches
 * only CustomSourceType rows, and each matching branch returns at once; any other row ends in an
 * empty success result. Live event and bundle results also pass through validateSeeAllItem with
 * the row's paged flag. Banner rows go through getBanners, which loads banners from the carousels
 * repository, resolves their channels through the TV repository and wraps the list as a single
 * page of content.
 */
package com.tordanor.android.repository.main_screen

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

/**
 * Holds the repositories and the network source that row requests are delegated to. The live event
 * and VOD repositories are later cast to their concrete implementations.
 */
class MainScreenRepositoryImpl(
    val tvRepository: TVRepository,
    val vodRepository: VodRepository,
    val carouselsRepositoryImpl: CarouselsRepositoryImpl,
    val liveEventsRepository: LiveEventsRepository,
    val bundleRepository: BundleRepository,
    val partnersContentRepository: PartnersContentRepository,
    val netDataSource: MainScreenNetSource
) : MainScreenRepository {

    override suspend fun getRowContent(
        rowCustomSourceType: SourceDataType,
        rowId: Int
    ): DataResult<out Content<out BaseNameEntity>?> {
        // Built once from rowId and shared by the live event, bundle, partner and mixed branches.
        // The TV channel, VOD and TV show branches pass rowId directly instead.
        val requestModel = BaseRequestModel(0, rowId)

        // A source type that is not a CustomSourceType skips the whole dispatch and reaches the
        // empty result at the end.
        if (rowCustomSourceType is CustomSourceType) {
            when {
                rowCustomSourceType.contentType == CustomContentType.TvChannel -> {
                    val result = tvRepository.getZeroPageContent(
                        rowCustomSourceType,
                        rowId,
                        true,
                        SearchData(null, false)
                    )
                    return result
                }
                rowCustomSourceType.contentType == CustomContentType.LiveEvent -> {
                    // Requires the injected live events repository to be a
                    // LiveEventRepositoryImpl, since getCustomLiveEvents is reached through that
                    // concrete class.
                    val result = (liveEventsRepository as LiveEventRepositoryImpl).getCustomLiveEvents(
                        rowCustomSourceType.customData, requestModel, false
                    )
                    return validateSeeAllItem(result, rowCustomSourceType, rowCustomSourceType.customData.paged)
                }
                // All three bundle content types share one bundle call and differ only in the
                // customData they carry.
                rowCustomSourceType.contentType == CustomContentType.VodBundle || rowCustomSourceType.contentType == CustomContentType.TvShowBundle || rowCustomSourceType.contentType == CustomContentType.TvBundle ->
                    {
                        val result = bundleRepository.getCustomBundlesData(
                            rowCustomSourceType.customData, requestModel, false
                        )
                        return validateSeeAllItem(result, rowCustomSourceType, rowCustomSourceType.customData.paged)
                    }
                rowCustomSourceType.contentType == CustomContentType.PartnerProduct ->
                    {
                        return partnersContentRepository.getPartnersDataByRow(
                            rowCustomSourceType.customData, requestModel
                        )
                    }
                rowCustomSourceType.contentType == CustomContentType.Mixed -> {
                    return netDataSource.api.getMixedRowContent(rowCustomSourceType.customData, requestModel)
                }
                rowCustomSourceType.contentType == CustomContentType.Banner -> {
                    AppConfigProvider.config.platform
                    return getBanners()
                }
                rowCustomSourceType.contentType == CustomContentType.Vod -> {
                    // Like the TV show branch, this requires the injected VOD repository to be a
                    // VodRepositoryImpl.
                    val result = (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(
                        rowId,
                        rowCustomSourceType,
                        true,
                    )
                    return result
                }
                rowCustomSourceType.contentType == CustomContentType.TvShow -> {
                    val result = (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(
                        rowId,
                        rowCustomSourceType,
                        true
                    )
                    return result
                }
                rowCustomSourceType.contentType == CustomContentType.Unconfined -> {
                    // Builds Content with its default arguments, unlike the final fallback, which
                    // passes its fields explicitly.
                    return DataResult.success(Content<BaseNameEntity>())
                }
            }
        }

        // Also reached by a custom row whose content type matches no branch, so every path returns
        // a success result.
        return DataResult.success(Content<BaseNameEntity>(null, null, true, null, true, emptyList()))
    }

    /**
     * Builds the banner row in two passes over the same list, so channel lookups happen in one
     * batched call.
     */
    suspend fun getBanners(): DataResult<Content<BannersContentEntity>> {
        val bannerResult = carouselsRepositoryImpl.getBanners()
        val channelsFromBanners = arrayListOf<BaseChannel>()
        // If the banner data is null, listData stays null, both passes are skipped and the counts
        // below become 0.
        @Suppress("UNCHECKED_CAST")
        val listData = bannerResult.data as List<BannersContentEntity>?
        listData?.forEach {
            // Each TV_CHANNEL banner's content is expected to be a BaseChannel here, because the
            // cast throws otherwise.
            if (it.contentType == "TV_CHANNEL") {
                val content = it.content as BaseChannel
                channelsFromBanners.add(content)
            }
        }
        // One call for the whole batch of banner channels instead of one call per banner.
        val channelsDataList = tvRepository.getChannelsItemsByChannel(channelsFromBanners, true)
        // Replace banner channels with the matching full channel items
        listData?.forEach {
            if (it.contentType == "TV_CHANNEL") {
                // The first full item with the same channelNumber replaces the banner content. If
                // none matches, the content becomes null.
                it.content = channelsDataList.find { item ->
                    item.channel.channelNumber == (it.content as BaseChannel).channelNumber
                }
            }
        }
        // Keeps the carousel request status and takes the counts from the list size. For example,
        // 5 banners give 0, 5, true, 1, true, the list, 5, 5.
        return DataResult(
            bannerResult.requestStatus,
            Content<BannersContentEntity>(
                0,
                listData?.size ?: 0,
                true,
                1,
                true,
                listData,
                listData?.size ?: 0,
                listData?.size ?: 0,
                null,
                null
            )
        )
    }
}
