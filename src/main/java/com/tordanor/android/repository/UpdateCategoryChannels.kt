/*
 * Reloads a category's channels from the local database and writes them into impl's per-category
 * cache.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

internal suspend fun updateCategoryChannels(
    category: TvCategory,
    impl: TVRepositoryImpl
) {
    // Category id 0 returns early, with no database read or cache write.
    if (category.id == 0) {
        return
    }

    // The !! throws when the database read returns no data.
    val channels = (impl.liveRepository as LiveRepositoryImpl).getTvChannelsFromDb(category.id).data!!
    impl.saveChannelsCacheForCategory(category, channels)
}
