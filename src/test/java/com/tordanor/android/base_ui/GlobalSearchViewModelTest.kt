/*
 * Runs a search end to end through the mobile view model. A query action goes to the use case
 * built by its generated factory, then to the repository and the network source bound to the
 * session's API. Results come back as rows in the view model's UI state. Because they arrive
 * asynchronously, each check waits with awaitUntil before reading the state.
 */
package com.tordanor.android.base_ui

import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase_Factory
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.repository.global_search.GlobalSearchNetSource
import com.tordanor.android.repository.global_search.GlobalSearchRepositoryImpl
import com.tordanor.android.testing.SignedInServer
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Search through the mobile view model and the use case its factory builds, against the server
 * stand-in's catalogue (films searched; channels come from the device's own list, empty here).
 */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewModelTest {
    /**
     * The session starts with films enabled and is stopped after each test.
     */
    private val session = SignedInServer("isMoviesEnable" to true)
    private val viewModel: MobileGlobalSearchViewModel

    init {
        // The net source is given the session's api before the repository is built on it. The TV
        // repository comes from answering.
        val repository = GlobalSearchRepositoryImpl(GlobalSearchNetSource().apply { api = session.api }, answering(TVRepository::class.java))
        // The factory takes providers, so MasterBrain is created fresh and the repository is
        // passed through as built above.
        val useCase = GlobalSearchUseCase_Factory.create({ MasterBrain() }, { repository }).get()
        viewModel = MobileGlobalSearchViewModel(useCase)
        // onCreateLogic is called once here, before any test sends an action.
        viewModel.onCreateLogic()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun aSearchShowsTheFilmsFoundAndAnUnknownWordNothing() {
        viewModel.onAction(GlobalSearchAction.SearchAllAction("quiet"))
        awaitUntil { viewModel.uiState.value.rows.isNotEmpty() }
        // Exactly one row comes back, holding only "Quiet Rooms". Items are cast to BaseNameEntity
        // to read their names.
        assertEquals(listOf("Quiet Rooms"), viewModel.uiState.value.rows.single().items.map { (it as com.tordanor.android.base_core.domain.BaseNameEntity).name })

        viewModel.onAction(GlobalSearchAction.SearchAllAction("zzzz"))
        // A word with no match switches the parent state to NoSearchResults.
        awaitUntil { viewModel.uiState.value.parentState == GlobalSearchScreenParentState.NoSearchResults }
    }
}
