package com.tordanor.android.ui_stb.mainframe

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.formDeepLinkFromIntent
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_ui.main_frame.MainFramePresenter
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The STB main frame: which feature screen is shown (route), the entries of the vertical
 * navigation bar and what it is told, and whether the frame takes no keys while it works. It
 * follows the main-frame use case behind the presenter; the fingerprint observer is kept for the
 * frame's lifetime.
 */
class StbMainFrameViewModel(
    val mainFramePresenter: MainFramePresenter,
    val fingerPrintManager: FingerPrintManager,
) : StbBaseViewModel() {

    private val mainFrameUseCase get() = (mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase

    private val _route = mutableStateOf(routeOf(mainFrameUseCase.mainFrameModel) ?: ROOT)
    val route: State<String> = _route

    private val _barValues = MutableStateFlow<ImmutableList<NavigationBarItems>>(persistentListOf())
    val barValues: StateFlow<ImmutableList<NavigationBarItems>> = _barValues

    private val _barEvents = MutableSharedFlow<StbNavBarUiEvent>(replay = 1)
    val barEvents: SharedFlow<StbNavBarUiEvent> = _barEvents

    private val _isUiBlocked = mutableStateOf(false)

    /** The menu's orientation, as the settings last chose it. */
    val isVerticalNavBar = mutableStateOf(AppConfigProvider.config.isVerticalNavBar)

    init {
        viewModelScope.launch {
            mainFrameUseCase.mainFrameEvent.collectLatest { value ->
                val event = value?.event
                when {
                    event == MainFrameEvent.NavigationBarChangedEvent || event is MainFrameEvent.LoginFinished -> {
                        _barValues.value = value.model.barItems.toPersistentList()
                        isVerticalNavBar.value = AppConfigProvider.config.isVerticalNavBar
                    }

                    event is MainFrameEvent.UpdateUserInteractionStateEvent -> _isUiBlocked.value = event.isBlocked

                    event is MainFrameEvent.AppStateChangedEvent -> {
                        val model = value.model
                        val featureConfig = model.domainState.featureConfig
                        if (model.domainState is AppState.FeatureState) {
                            val globalNavItem = getFeatureGlobalItem(featureConfig?.currentNavigationDestination)
                            // The bar takes the focus when the frame opens on HOME or comes from the
                            // sign-in.
                            val isNeedFocus = featureConfig?.previousNavigationDestination == null ||
                                featureConfig?.previousNavigationDestination == NavigationItems.LOGIN
                            _barEvents.emit(StbNavBarUiEvent.Activate(NavigationBarItems.entries.firstOrNull { it.navigationItem == globalNavItem }, isNeedFocus, false))
                        } else {
                            _barEvents.emit(StbNavBarUiEvent.Disable)
                        }
                        routeOf(model)?.let { _route.value = it }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The route of the frame's state; null while it only prepares a navigation (the route shown
     * stays).
     */
    private fun routeOf(model: MainFrameDomainModel): String? = when (val appState = model.domainState) {
        is AppState.ErrorState -> NavigationItems.ERROR.name
        is AppState.FeatureState -> getFeatureGlobalItem(appState.featureConfig?.currentNavigationDestination).name
        is AppState.LoginState -> NavigationItems.LOGIN.name
        is AppState.PreNavigateState -> null
        is AppState.ConnectionState, is AppState.MaintenanceState, is AppState.ReLoginState -> ROOT
    }

    fun isBlocked(): Boolean = _isUiBlocked.value

    /**
     * On a key press after the session has run out the frame restores it first; true means the key
     * went to that (and is not passed on).
     */
    fun refreshSessionIfNeed(isUserAction: Boolean): Boolean {
        if (!isUserAction || !mainFrameUseCase.mainFrameModel.isLoginCompleted || AppConfigProvider.config.isSessionValid) return false
        onAction(MainFrameAction.RestoreSessionSmooth)
        return true
    }

    fun onAction(action: Action) {
        mainFrameUseCase.onAction(action)
    }

    override fun onCreateLogic() {}

    private var startJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        startJob = viewModelScope.launch(Dispatchers.IO) {
            // A link that came with the start is read after 2000 ms, once the frame is up.
            delay(if (isCanBeDeepLink) 2000L else 0L)
            val incomingIntentString = intentString
            isCanBeDeepLink = false
            intentString = null
            if (!isAlreadyCreateLogicDone) {
                isAlreadyCreateLogicDone = true
                onAction(MainFrameAction.StartAction(formDeepLinkFromIntent(incomingIntentString)))
            } else {
                onAction(MainFrameAction.RestartAction(formDeepLinkFromIntent(incomingIntentString)))
            }
            // Later links go straight to the frame until it stops.
            onSubmitDeeplink = { onAction(MainFrameAction.DeepLinkAction(formDeepLinkFromIntent(it))) }
        }
    }

    override fun onStop() {
        startJob?.cancel()
        startJob = null
        onSubmitDeeplink = null
    }

    companion object {
        const val ROOT = "root"

        /**
         * A deep link the activity received and the view model has not yet passed on: set by
         * handleIntent, read (and cleared) when the main frame starts.
         */
        var isCanBeDeepLink: Boolean = false
        var intentString: String? = null

        /**
         * Passes a link straight to the main frame while it is started; null while it is stopped.
         */
        var onSubmitDeeplink: ((String) -> Unit)? = null
    }
}
