package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the pages of one paging source on its own scope (requestOptions.threads wide) and reports
 * each result to the source's requestEventListener. Subclasses say how a page is requested.
 */
abstract class PagingRequestEngine<T>(
    requestOptions: RequestOptions,
    val additionalKeys: Map<String, String> = emptyMap(),
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(requestOptions.threads))

    val identityKey: String = requestOptions.identityKey

    abstract val sourceDataType: SourceDataType?

    abstract val specialId: Int?

    var requestEventListener: RequestEventListener<T>? = null

    /**
     * Each page's last result, handed to a new request of the same page (rows reuse the rows they
     * already have).
     */
    private val lastWrappers: MutableMap<Int, PagingWrapper<T>> = ConcurrentHashMap()

    /**
     * page: page index; pageCount: page size; list: ids the server reported deleted so far;
     * wrapper: this page's earlier result, if any.
     */
    abstract suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<T>?): PagingWrapper<T>

    fun doLoad(requestParams: RequestParams<T>, pageSize: Int, listOfDeletedIds: List<Int>) {
        val deletedIds = listOfDeletedIds.toList()
        scope.launch {
            requestEventListener?.onChangeLoadingState(true)
            val wrapper = try {
                invokeRequest(requestParams.loadingPage, pageSize, deletedIds, lastWrappers[requestParams.loadingPage])
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                ErrorPagingWrapper<T>(requestParams.loadingPage)
            }
            when (wrapper) {
                is SuccessPagingWrapper<T> -> {
                    lastWrappers[wrapper.page] = wrapper
                    requestEventListener?.onRequestSuccess(wrapper, requestParams)
                }

                is ErrorPagingWrapper<T> -> requestEventListener?.onRequestFailed(wrapper, requestParams)

                else -> requestEventListener?.onRequestFailed(ErrorPagingWrapper(requestParams.loadingPage), requestParams)
            }
            requestEventListener?.onChangeLoadingState(false)
        }
    }

    /**
     * Cancels the requests still running; the engine can load again afterwards.
     */
    fun onStop() {
        scope.coroutineContext.cancelChildren()
    }

    interface RequestEventListener<T> {
        suspend fun onRequestSuccess(wrapper: SuccessPagingWrapper<T>, requestParams: RequestParams<T>)
        suspend fun onRequestFailed(wrapper: ErrorPagingWrapper<T>, requestParams: RequestParams<T>)
        suspend fun onChangeLoadingState(isLoading: Boolean)
    }
}
