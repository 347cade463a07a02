/*
 * Resolves a Google TV row to its first page of content by routing on the custom content type.
 * Movies and TV shows come from the VOD repository, channels come from the TV repository, and
 * anything else becomes a successful empty Content.
 */
package com.tordanor.android.repository.google_tv

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.google_tv.GoogleTvRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

import com.tordanor.android.repository.asAnyResult

class GoogleTvRepositoryImpl(val tVRepository: TVRepository, val vodRepository: VodRepositoryImpl) :
    GoogleTvRepository {

    override suspend fun getRowContent(
        type: SourceDataType,
        pageSize: Int
    ): DataResult<Any> {
        // Only CustomSourceType carries a contentType. Every other source type, like any unmatched
        // content type, yields success with an empty Content rather than an error.
        return if (type is CustomSourceType) {
            when (type.contentType) {
                CustomContentType.Vod -> return vodRepository.getMovieZeroPageContent(pageSize, type, false)
                CustomContentType.TvShow -> return vodRepository.getTvShowZeroPageContent(pageSize, type, false)
                // asAnyResult widens the TV repository's typed result to DataResult<Any> so that
                // it matches the VOD branches.
                CustomContentType.TvChannel -> return tVRepository.getZeroPageContent(type, pageSize, false, SearchData(null, false)).asAnyResult()
                else -> DataResult.success(Content<Any>())
            }
        } else DataResult.success(Content<Any>())
    }

}
