/*
 * Pages from the last visible index after 50 ms, unless scrolling is active when called; scrolling
 * is checked only once, before the delay.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import kotlinx.coroutines.delay

suspend fun pagingAfterDelay(isScrollActive: () -> Boolean, pagingFunc: (Int) -> Unit, lastVisibleIndex: Int) {
    if (isScrollActive()) return
    delay(50)
    pagingFunc.invoke(lastVisibleIndex)
}
