/*
 * Wires a MasterBrain to a real main frame use case and to the bundle use case, both over
 * repositories that call a signed-in test server. It then walks the flow: a navigate action sets
 * up the bundle list, the view model publishes a paged list, and its first bundle is selected.
 * Finally the main frame's destination must become the film list. Each step waits with awaitUntil
 * rather than asserting at once.
 */
package com.tordanor.android.base_ui

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.domain.bundles.BundleUseCase_Factory
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.testing.SignedInServer
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The bundles screen's view model and the use case its factory builds: the server's film bundles
 * listed, and one opened into the film list.
 */
@RunWith(RobolectricTestRunner::class)
class BundleViewModelTest {
    private val session = SignedInServer()
    private val brain = MasterBrain()
    /**
     * The factory takes providers for the brain and the repository. The repository's net source is
     * given the session's api before get() builds the use case.
     */
    private val useCase = BundleUseCase_Factory.create({ brain }, { BundleRepositoryImpl(BundleNetSource().apply { api = session.api }) }).get()
    private val mainFrame: MainFrameUseCase

    init {
        val mainFrameRepository = MainFrameRepositoryImpl(TordanorSharedPreferences(session.context), MainFrameNetSource().apply { api = session.api },
            LoginNetDataSource().apply { api = session.api })
        // The maintenance and TV repositories come from answering on their interfaces, and the
        // preferences read the session's context.
        mainFrame = MainFrameUseCase(mainFrameRepository, answering(MaintenanceRepository::class.java), answering(TVRepository::class.java), brain)
        // CORE events go to the main frame and BUNDLE_LIST events go to the bundle use case. The
        // brain is set up here, before any action is sent.
        brain.initialize(mapOf(NavigationItems.CORE to mainFrame, NavigationItems.BUNDLE_LIST to useCase))
    }

    /**
     * Stops the test server after each test.
     */
    @After
    fun stop() = session.stop()

    @Test
    fun aListedBundleOpensItsFilms() {
        // The bundle source carries the server resource path and the paged flag.
        val type = CustomSourceType.CustomBundleType(null, CustomData(6, "Movies Extras", contentType = CustomContentType.VodBundle,
            resource = "/wbs/web/api/v3/bundles/vods?sortOrder=asc", paged = true, localizedTitleKey = "movies_bundle"))
        // The home row's "see all" goes to the bundles screen, set up for the row's bundles.
        runBlocking {
            // onAction is a suspend function here, so it runs inside runBlocking.
            brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.BUNDLE_LIST, NavigationItems.BUNDLE_LIST,
                BundleAction.UpdateModelAction(null, BundleState.List(type), NavigationItems.HOME), false))
        }
        val viewModel = MobileBundleViewModel(useCase)
        viewModel.onCreateLogic()
        // After onCreateLogic the view model's state turns to Content, and the wait polls for it.
        awaitUntil { viewModel.uiState.value is BundleUiStateList.Content }
        val list = (viewModel.uiState.value as BundleUiStateList.Content).items
        // The paged list holds nothing until a position is asked for, and position 0 loads its
        // first page.
        list.loadPageIfNeed(0)
        awaitUntil { list.linkListFlow().value.isNotEmpty() }
        // The first entry is cast to BundleItem, the type SelectBundle takes.
        val bundle = list.linkListFlow().value.first() as BundleItem

        // What the bundle list's click sends: the film list set up for this bundle.
        useCase.onAction(BundleAction.SelectBundle(bundle, MovieAction.UpdateModelState(
            MoviesModel.GlobalMoviesModelState.List(type.copy(bundleItem = bundle), bundle.name, ""), null, NavigationItems.BUNDLE_LIST, false,
        ), NavigationItems.MOVIE_LIST, NavigationItems.BUNDLE_LIST))

        // Selecting the bundle must lead the main frame to record MOVIE_LIST as its current
        // destination.
        awaitUntil { mainFrame.mainFrameModel.domainState.featureConfig?.currentNavigationDestination == NavigationItems.MOVIE_LIST }
        // The use case keeps the chosen bundle as its selected item.
        assertEquals(bundle, useCase.model.selectedItem)
    }
}
