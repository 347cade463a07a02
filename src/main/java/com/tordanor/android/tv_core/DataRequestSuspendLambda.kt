package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.movies.MoviesUseCase
import kotlin.coroutines.Continuation

/**
 * Row data request shared by several owners; [classId] selects the owner:
 * 1 - LiveEventsUseCase, 3 - MyListUseCase, 4 - MoviesUseCase. TvUseCase (0) and
 * MainScreenUseCase (2) hold theirs in their own classes.
 */
class `TvUseCase$dataRequest$2`(
    private val owner: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (Any?, Int) -> Any? {

    /**
     * The owner, source and number are cast differently in each branch, so a classId that does not
     * match the owner's type throws ClassCastException.
     */
    override suspend fun invoke(source: Any?, number: Int): Any? =
        when (classId) {
            1 -> {
                val repository: LiveEventsRepository = (owner as LiveEventsUseCase).repository
                RowsContentData(
                    (repository as LiveEventRepositoryImpl).getLiveEventsZeroPageContent(source as SourceDataType, number),
                    false
                )
            }
            3 -> {
                val repository: MyListRepository = (owner as MyListUseCase).repository
                RowsContentData(
                    (repository as MyListRepositoryImpl).getRowContent(source as SourceDataType, number),
                    false
                )
            }
            4 -> {
                val type = source as SourceDataType
                val repository: VodRepository = (owner as MoviesUseCase).repository
                val result = (repository as VodRepositoryImpl).getMovieZeroPageContent(number, type, true)
                var isEmptyCategory = false
                // A sub category row is empty when its first movie page has no content
                if (type is CustomSourceType.CustomSubCategoryType) {
                    // Only sub category rows make this extra movie list request with page 0; every
                    // other source type reports the row as not empty.
                    val data = repository.getMovieList(0, number.toString(), type.typeId).data as Content<*>?
                    val collection = data?.content as Collection<*>?
                    if (collection == null || collection.isEmpty()) {
                        isEmptyCategory = true
                    }
                }
                RowsContentData(result, isEmptyCategory)
            }
            else -> null
        }
}
