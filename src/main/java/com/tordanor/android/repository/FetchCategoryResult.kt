/*
 * Asks the live repository's network API for the category list, passing allCategory. The cast
 * throws if liveRepository is not a LiveRepositoryImpl.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

internal suspend fun fetchCategoryResult(
    allCategory: TvCategory,
    impl: TVRepositoryImpl
): DataResult<List<TvCategory>> {
    return (impl.liveRepository as LiveRepositoryImpl).netSource.api.getTvCategoryList(allCategory)
}
