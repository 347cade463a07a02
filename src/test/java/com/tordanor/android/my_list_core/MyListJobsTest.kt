package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.vod_core.ContentHarness
import com.tordanor.android.vod_core.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A film put in My List from its details and taken out again.
 */
@RunWith(RobolectricTestRunner::class)
class MyListJobsTest {
    private val harness = ContentHarness()

    @After
    fun close() = harness.close()

    private fun isInMyList(id: Int) = runBlocking { harness.vodRepository.getMovieSingleItem(id)!!.isFavorite }

    @Test
    fun aFilmIsAddedToMyListAndRemoved() {
        val harbourLights = runBlocking { harness.vodRepository.getMovieSingleItem(202)!! }

        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, true))
        awaitValue { harbourLights.isFavorite.takeIf { it } }
        assertEquals(true, isInMyList(202))

        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, false))
        awaitValue { (!harbourLights.isFavorite).takeIf { it } }
        assertEquals(false, isInMyList(202))
    }
}
