/*
 * Routes a request for one row page to the repository that matches the source's content type, and
 * answers unknown types with an empty final page. The repositories are field-injected, so they
 * must be set before getRowContent is called.
 */
package com.tordanor.android.repository.my_list

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import javax.inject.Inject

import com.tordanor.android.repository.asAnyResult

class MyListRepositoryImpl : MyListRepository {

    /**
     * Reading any of these lateinit fields before injection has set it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tvRepository: TVRepository

    @Inject
    lateinit var vodRepository: VodRepository

    @Inject
    lateinit var bundleRepository: BundleRepository

    @Inject
    lateinit var liveEventsRepository: LiveEventsRepository

    /**
     * Compares source.contentType with each CustomContentType in order, and the first match wins.
     * Only the TV branch converts its result with asAnyResult. Any other or null content type
     * returns a successful empty page with last = true, so a caller that pages until last stops at
     * once.
     */
    override suspend fun getRowContent(source: SourceDataType, page: Int): DataResult<Any> {
        val sourceCT = source.contentType
        return when {
            CustomContentType.TvChannel == sourceCT -> {
                tvRepository.getZeroPageContent(source, page, true, null).asAnyResult()
            }
            // This branch and the TvShow branch need the injected VodRepository to be a
            // VodRepositoryImpl, or the cast throws ClassCastException. Note that page comes
            // before source here, unlike the TV call.
            CustomContentType.Vod == sourceCT -> {
                (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(page, source, true)
            }
            CustomContentType.TvShow == sourceCT -> {
                (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(page, source, true)
            }

            CustomContentType.LiveEvent == sourceCT -> {
                (liveEventsRepository as LiveEventRepositoryImpl).getLiveEventsZeroPageContent(source, page)
            }

            else -> DataResult.success(Content<Any>(last = true, content = emptyList()))
        }
    }
}
