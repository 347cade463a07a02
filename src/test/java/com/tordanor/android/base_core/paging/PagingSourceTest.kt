/*
 * Drives PagingSourceImpl against an in-memory engine. Init loads the first page, and asking for a
 * position near the next page's start loads that page. A purpose position on a later page loads up
 * to that page and reports an item to a callback. Loading runs off the test thread and posts to
 * the main looper, so each wait runs the looper and polls.
 */
package com.tordanor.android.base_core.paging

import android.os.Looper
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagingSourceTest {
    private data class Item(override val id: Int) : BaseIdEntity

    /** Serves 5 items in pages of pageCount; records the pages asked for. */
    private class Engine : PagingRequestEngine<Item>(object : RequestOptions {
        override val threads = 1
        override val pagingRequestType = PagingRequestType.Default
        override val identityKey = "items"
    }) {
        // Filled from the engine's request calls, so every access locks the list.
        val requested = mutableListOf<Int>()
        override val sourceDataType: SourceDataType? = null
        override val specialId: Int? = null

        override suspend fun invokeRequest(page: Int, pageCount: Int, list: List<Int>, wrapper: PagingWrapper<Item>?): PagingWrapper<Item> {
            synchronized(requested) { requested += page }
            // With pageCount 3, page 0 gives ids 0 to 2 and page 1 gives ids 3 and 4, since the
            // end is capped at 5.
            val content = (page * pageCount until minOf(5, (page + 1) * pageCount)).map { Item(it) }
            // The first flag marks page 0 and the second marks the last page. The second is true
            // once (page + 1) * pageCount reaches 5, as on page 1 of 3, where 6 >= 5.
            return SuccessPagingWrapper(page == 0, (page + 1) * pageCount >= 5, content, page, 5)
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // Runs work the source posted to the main looper, which Robolectric would otherwise
            // leave pending.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun initAndWait(source: PagingSourceImpl<Item>) {
        var initFinished = false
        source.setInitListener(object : PagingInitListener<Item> {
            override fun onInitFinished(pagingSource: PagingSource<Item>) {
                initFinished = true
            }
        })
        source.doInit(null)
        waitFor { initFinished }
    }

    @Test
    fun firstPageOnInitThenNextPageWhenScrolledNearItsStart() {
        val engine = Engine()
        val source = PagingSourceImpl(engine, DefaultPagingOptions(pageSize = 3, isWithPlaceHolders = false), Item::class.java, null, null)
        initAndWait(source)
        assertEquals(listOf(0, 1, 2), source.getDataList().map { it.id })

        // Position 2 is within a third of a page (1) of page 1's start (3).
        source.loadPageIfNeed(2)
        waitFor { source.getDataList().size == 5 }
        assertEquals(listOf(0, 1, 2, 3, 4), source.getDataList().map { it.id })
        assertEquals(true, source.isLastPageLoaded())
        // Only pages 0 and 1 were asked for, so no page was requested twice.
        assertEquals(listOf(0, 1), synchronized(engine.requested) { engine.requested.toList() })
    }

    @Test
    fun purposePositionOnALaterPageKeepsTheFirstPageAndRestoresItsItem() {
        val engine = Engine()
        var restored: BaseIdEntity? = null
        // The fourth argument is the purpose position 3, and the fifth receives the restored item.
        val source = PagingSourceImpl(engine, DefaultPagingOptions(pageSize = 2, isWithPlaceHolders = false), Item::class.java, 3, { restored = it })
        initAndWait(source)
        // Position 3 lies on page 1: the list shown holds pages 0 and 1, and position 3 is item 2.
        assertEquals(listOf(0, 1, 2, 3), source.linkListFlow().value.map { it.id })
        assertEquals(Item(2), restored)
    }
}
