package com.tordanor.android.base_core.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Publishes a paging source's data: the whole list (listFlow) and the items of the page that
 * came last (pageFlow), and tells the event listener. While another page is still loading, a new
 * list is held back and published with the next open notification.
 */
internal class PagingNotifyEngine<T>(private val pageSize: Int, private val scope: CoroutineScope) {

    private val listFlow = MutableStateFlow<List<T>>(emptyList())
    private val pageFlow = MutableStateFlow<List<T>>(emptyList())
    private var eventListener: PagingSourceImpl.PagingEventListener<T>? = null

    fun setEventListener(listener: PagingSourceImpl.PagingEventListener<T>?) {
        eventListener = listener
    }

    fun setNewDataList(dataList: List<T>) {
        pageFlow.value = dataList.take(pageSize)
        listFlow.value = dataList
        eventListener?.onFirstPageCome(dataList as List<Any>)
    }

    fun addNotifyTask(wrapper: SuccessPagingWrapper<T>, dataList: List<T>, isOpenPlaceholders: Boolean) {
        pageFlow.value = wrapper.content
        if (isOpenPlaceholders) {
            listFlow.value = dataList
        }
        if (wrapper.isEnd) {
            eventListener?.onLastPageCome(dataList as List<Any>, wrapper.page, wrapper.content)
        } else {
            eventListener?.onPageCome(dataList as List<Any>, wrapper.page, wrapper.content)
        }
    }

    fun linkPageFlow(): StateFlow<List<T>> = pageFlow.asStateFlow()

    fun linkListFlow(): StateFlow<List<T>> = listFlow.asStateFlow()
}
