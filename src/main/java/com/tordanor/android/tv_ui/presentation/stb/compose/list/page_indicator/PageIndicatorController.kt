package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The pages of the channel list, pageCapacity channels each (what one screen of the grid holds):
 * the page the grid shows, and the first index of the page the user moves to on the indicator.
 */
class PageIndicatorController(totalSize: Int, private val pageCapacity: Int) {
    // 45 channels at 24 a page give 2 pages; an empty list still shows one.
    val pagesCount: Int = maxOf((totalSize + pageCapacity - 1) / pageCapacity, 1)

    private val _currentPage = mutableIntStateOf(0)
    val currentPage: IntState = _currentPage

    private val _requestedIndex = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val requestedIndex: SharedFlow<Int> = _requestedIndex

    fun onFirstVisibleIndex(index: Int) {
        _currentPage.intValue = minOf(index / pageCapacity, pagesCount - 1)
    }

    fun nextPage() = moveToPage(currentPage.intValue + 1)

    fun previousPage() = moveToPage(currentPage.intValue - 1)

    // Pages outside the list are not moved to.
    private fun moveToPage(page: Int) {
        if (page !in 0 until pagesCount) return
        _currentPage.intValue = page
        _requestedIndex.tryEmit(page * pageCapacity)
    }
}

/**
 * A new controller for a new list: its size, its source's page size or the screen's page capacity.
 */
@Composable
fun rememberPageIndicatorController(totalSize: Int, pageSize: Int, pageCapacity: Int): PageIndicatorController =
    remember(totalSize, pageSize, pageCapacity) { PageIndicatorController(totalSize, pageCapacity) }
