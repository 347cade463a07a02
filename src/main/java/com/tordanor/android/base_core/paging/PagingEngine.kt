package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * @param <T> paging object data model
 * paging service
 */
class PagingEngine<T : BaseIdEntity> constructor(
    val pagingOptions: PagingOptions,
    val threads: Int
) {

    val pagingObjectsStorage: ConcurrentHashMap<String, PagingSource<T>> = ConcurrentHashMap()

    /**
     * No replay or buffer: a source emitted while nobody collects is dropped.
     */
    private val _pagingSystemFlow: MutableSharedFlow<PagingSource<T>> = MutableSharedFlow()
    private val pagingSystemFlow: SharedFlow<PagingSource<T>> = _pagingSystemFlow.asSharedFlow()

    private var pagingInitListener = object : PagingInitListener<T> {
        override fun onInitFinished(pagingSource: PagingSource<T>) {
            // A new MainScope per call, so emission runs on the main dispatcher and is not
            // cancelled with the caller's scope.
            MainScope().launch {
                _pagingSystemFlow.emit(pagingSource)
            }
        }
    }

    /**
     *  init pagingSource, it is emitted when init is finished
     */
    private fun sendPagingAfterInit(source: PagingSource<T>?, params: InitPagingParams? = null) {
        // The listener must be set before doInit so the end of init is reported.
        source?.setInitListener(pagingInitListener)
        source?.doInit(params)
    }

    /**
     * clear all paging objects
     */
    fun clearPaging() {
        // Each source is stopped before the map is emptied.
        pagingObjectsStorage.onEach {
            it.value.stopAndClear()
        }
        pagingObjectsStorage.clear()
    }

    /**
     * remove paging by key
     */
    fun removeByKey(key: String) {
        try {
            pagingObjectsStorage.remove(key)
        } catch (ex: Exception) {
        }
    }

    /**
     * check all paging objects and clear data invalid paging
     */
    fun removeNotValidPaging(sourceDataType: SourceDataType) {
        // Every source with a matching typeId is removed.
        val items = pagingObjectsStorage.values.filter { it.dataType?.typeId == sourceDataType.typeId }
        items.forEach {
            pagingObjectsStorage.remove(it.getIdentityKey())
        }
    }

    /**
     *  init paging source in the given scope
     */
    fun sendObject(pagingSource: PagingSource<T>, scope: CoroutineScope, params: InitPagingParams? = null) {
        scope.launch {
            sendPagingAfterInit(pagingSource, params)
        }
    }

    fun linkPagingSystem(): SharedFlow<PagingSource<T>?> {
        return pagingSystemFlow
    }

}
