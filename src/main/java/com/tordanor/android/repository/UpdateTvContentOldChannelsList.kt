/*
 * Reads stored channel id and time records from the live repository's database source.
 */
package com.tordanor.android.repository

import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

suspend fun TVRepositoryImpl.getOldChannelLists() = (liveRepository as LiveRepositoryImpl).dbSource.getChannelsIdTimeDto()
