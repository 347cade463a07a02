/*
 * Checks that favouriting a film through the films feature's action marks the film and fills the
 * favourite films row My List reads, and that unfavouriting empties the row again. ContentHarness
 * supplies the films feature, the VOD repository and My List. favouriteFilms reads the row
 * straight from the repository, so no view model is involved.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.systemTypeMoviesFavorite
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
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

    // The names in My List's favourite films row, as its rows source asks the repository for them.
    private fun favouriteFilms() = runBlocking {
        // The cast reaches getRowContent on the implementation. The row's data is cast to Content
        // and each item to BaseNameEntity, so a row of another shape fails with a
        // ClassCastException.
        val row = (harness.myList.repository as MyListRepositoryImpl).getRowContent(CustomSourceType.CustomDataType(systemTypeMoviesFavorite), 36)
        (row.data as Content<*>).content!!.map { (it as BaseNameEntity).name }
    }

    @Test
    fun aFilmIsAddedToMyListAndRemoved() {
        val harbourLights = runBlocking { harness.vodRepository.getMovieSingleItem(202)!! }

        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, true))
        // The action applies asynchronously; takeIf yields null until isFavorite turns true, and
        // awaitValue keeps polling until then, before the row is read.
        awaitValue { harbourLights.isFavorite.takeIf { it } }
        assertEquals(listOf("Harbour Lights"), favouriteFilms())

        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, false))
        awaitValue { (!harbourLights.isFavorite).takeIf { it } }
        assertEquals(emptyList<String>(), favouriteFilms())
    }
}
