/*
 * Reads live TV channels for a category from the database source and wraps them in a DataResult.
 */
package com.tordanor.android.repository.tv.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.tv.data_source.TvDbSource
import com.tordanor.android.repository.tv.data_source.TvNetDataSource

class LiveRepositoryImpl(val netSource: TvNetDataSource, val dbSource: TvDbSource)
    : LiveRepository
{
    fun getTvChannelsFromDb(categoryId: Int): DataResult<List<BaseChannel>>
    {
        SPlog.d("Search", " getTvChannelsFromDb null")
        // The status is always SUCCESS here, whatever the database returns. Null is passed as the
        // second argument to getChannelsList.
        return DataResult(RequestStatus.SUCCESS, dbSource.getChannelsList(categoryId, null))
    }
}
