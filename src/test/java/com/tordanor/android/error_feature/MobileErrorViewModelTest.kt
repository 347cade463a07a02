/*
 * Drives the error screen end to end under Robolectric. The init block builds a login repository,
 * the error use case and a main frame use case that all share one master brain, and it puts the
 * view model on a presenter over that same error use case. Each test sends an error action through
 * the brain and checks that the main frame reached its error state. It then starts the view model,
 * waits for its UI state to leave loading, checks the buttons the state offers and, in some tests,
 * follows one action through to the main frame's next state.
 */
package com.tordanor.android.error_feature

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presenter.ErrorPresenterImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.testing.SignedInServer
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The error screen's view model and use case as the graph builds them: an error reaches the main
 * frame through the master brain, the error screen shows it with its buttons, and its actions go
 * back to the sign-in or sign out on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileErrorViewModelTest {
    /**
     * The signed-in session answers getSupportPhones with a one-entry list; its context, api and
     * system provider feed every dependency built in init.
     */
    private val session = SignedInServer("getSupportPhones" to listOf("+1 555 0100"))
    private val masterBrain = MasterBrain()
    private val mainFrame: MainFrameUseCase
    private val viewModel: MobileErrorViewModel

    init {
        val preferences = TordanorSharedPreferences(session.context)
        // One net data source serves both the login repository and the main frame repository, so
        // both use the same session api.
        val loginNetSource = LoginNetDataSource().apply { api = session.api }
        val repository = LoginRepositoryImpl().apply {
            loginSharedPrefDataSource = LoginSharedPrefDataSource(preferences)
            netDataSource = loginNetSource
        }
        // TvUseCase_Factory case 1; ErrorPresenterImpl and MobileErrorViewModel as StbMyListViewModel_Factory cases 12 and 10.
        val useCase = ErrorUseCase(repository, SystemProviderImpl(session.context), masterBrain, session.systemProvider)
        val mainFrameRepository = MainFrameRepositoryImpl(preferences, MainFrameNetSource().apply { api = session.api }, loginNetSource)
        // The maintenance and TV repositories come from answering(...), which builds them from the
        // interface alone.
        mainFrame = MainFrameUseCase(mainFrameRepository, answering(MaintenanceRepository::class.java), answering(TVRepository::class.java), masterBrain)
        // Registration has to happen before any action: showError sends its error through this
        // brain and expects the use case registered under CORE to switch to an error state.
        masterBrain.initialize(mapOf(NavigationItems.CORE to mainFrame, NavigationItems.ERROR to useCase))
        viewModel = MobileErrorViewModel(ErrorPresenterImpl(useCase))
    }

    @After
    fun stop() = session.stop()

    /**
     * The path every test shares. It returns whatever ErrorUiModel the view model settled on, so
     * each caller casts it to the subtype it expects, and a wrong mapping fails with a
     * ClassCastException.
     */
    private fun showError(error: InternalErrorResult?): ErrorUiModel {
        // runBlocking lets the brain finish the action before the state check on the next line;
        // the request status carries the given internal code, or none when it is null.
        runBlocking { masterBrain.onAction(BrainAction.ErrorAction(DataResult<Unit>(RequestStatus.ERROR("failed", null, internalError = error)))) }
        assertTrue(mainFrame.mainFrameModel.domainState is AppState.ErrorState)
        // The view model starts only once the main frame holds the error state, so the error it
        // reads is the one just sent.
        viewModel.onCreateLogic()
        // The state begins as LoadingError; waiting for any other value keeps the loading
        // placeholder from being returned.
        awaitUntil { viewModel.uiState.value != ErrorUiModel.LoadingError }
        return viewModel.uiState.value
    }

    @Test
    fun noInternetOffersTryAgainWhichReturnsToTheSignIn() {
        val state = showError(InternalErrorResult.NO_INTERNET_CONNECTION) as ErrorUiModel.ConnectionError
        assertTrue(state.errorModel.isTryAgainBtnVisible)

        // The wait passes once the main frame's current destination is the sign-in screen.
        viewModel.tryAgain()
        awaitUntil { mainFrame.mainFrameModel.domainState.featureConfig?.currentNavigationDestination == NavigationItems.LOGIN }
    }

    @Test
    fun anErrorWithoutAnInternalCodeOffersTryAgain() {
        // Without an internal code the error still maps to CommonError, with try again offered.
        val state = showError(null) as ErrorUiModel.CommonError
        assertTrue(state.errorModel.isTryAgainBtnVisible)
    }

    @Test
    fun geoBlockOffersNoTryAgain() {
        val state = showError(InternalErrorResult.GEO_BLOCK_ERROR) as ErrorUiModel.GeoblockError
        assertFalse(state.errorModel.isTryAgainBtnVisible)
    }

    @Test
    fun expiredSubscriptionSignsOutOnTheServer() {
        // The expired-subscription code also maps to CommonError, but it sets isSubExpired.
        val state = showError(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED_EC11) as ErrorUiModel.CommonError
        assertTrue(state.errorModel.isSubExpired)

        // The exit action succeeds only once the main frame has moved to LoginState.
        viewModel.doAnalyticsExitAction()
        awaitUntil { mainFrame.mainFrameModel.domainState is AppState.LoginState }
    }
}
