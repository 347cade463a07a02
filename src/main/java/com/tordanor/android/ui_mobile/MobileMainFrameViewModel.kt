/*
 * Turns the main-frame use case's stream of domain values into UI state for the mobile shell: a
 * filtered bottom-bar item list, top-bar tabs, the current screen route, a UI-blocked flag, and
 * one-off events for the bar, login, theme and announcements. The init block collects the use
 * case's events and routes each kind to the matching flow or state. generateUiAppState maps a
 * domain AppState to a route and, for states that hide navigation, asks the bar to disable itself.
 * onStart passes the start or restart action, with any pending deep link, to the use case, and
 * onStop cancels that work.
 */
package com.tordanor.android.ui_mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.formDeepLinkFromIntent
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainValue
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_core.domain.main_frame.getBarItemByNavigationItemNewMobile
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarParams
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_ui.main_frame.MainFramePresenter
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.ui_mobile.compose.MobileUiAppState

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

class MobileMainFrameViewModel(val mainFramePresenter: MainFramePresenter) : MobileBaseViewModel() {

    /**
     * Set only from UpdateUserInteractionStateEvent.
     */
    val _isUiBlocked = mutableStateOf<Boolean>(false)
    /**
     * Starts as formTopBarParams(LOGIN), which falls into the else branch: no tabs, with LOGIN as
     * the top item.
     */
    val _topBarParams = MutableStateFlow<CustomTopBarParams>(formTopBarParams(NavigationItems.LOGIN))
    val topBarParams: StateFlow<CustomTopBarParams> = _topBarParams

    @Suppress("PrivatePropertyName")
    private val _barValues = MutableStateFlow<ImmutableList<NavigationBarItems>>(persistentListOf())
    val barValues: StateFlow<ImmutableList<NavigationBarItems>> = _barValues

    @Suppress("PrivatePropertyName")
    private val _barEvents = MutableSharedFlow<StbNavBarUiEvent>()
    val barEvents: SharedFlow<StbNavBarUiEvent> = _barEvents

    @Suppress("PrivatePropertyName")
    private val _appState = mutableStateOf<MobileUiAppState>(MobileUiAppState("root"))
    val appState: State<MobileUiAppState> = _appState

    /**
     * Carries only LoginFinished and ThemeChangeEvent, passed on unchanged.
     */
    val _uiSpecialEventFlow = MutableSharedFlow<MainFrameEvent>()
    val specialEventFlow: SharedFlow<MainFrameEvent> = _uiSpecialEventFlow

    /**
     * Emits the announcement list data, which may be null.
     */
    private val _isShowAnnouncement = MutableSharedFlow<AnnouncementList?>()
    val linkAnnouncementState: SharedFlow<AnnouncementList?> = _isShowAnnouncement

    /**
     * Holds the onStart coroutine so onStop can cancel it before any start action is sent.
     */
    private var startJob: Job? = null

    init {
        // Init runs after the property initializers above, so _barEvents and _appState already
        // exist here; for a PreNavigateState the preserved route is therefore "root".
        _appState.value = generateUiAppState((mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.mainFrameModel)
        // collectLatest cancels the handling of the previous value if it is still suspended, for
        // example in emit, when a new domain value arrives. A null value or event matches no
        // branch.
        viewModelScope.launch {
            (mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.mainFrameEvent.collectLatest { mainFrameDomainValue: MainFrameDomainValue? ->

                val mainFrameEvent = mainFrameDomainValue?.event

                when {
                    mainFrameEvent == MainFrameEvent.NavigationBarChangedEvent || mainFrameEvent == MainFrameEvent.LoginFinished -> {
                        // Keeps the model's order but passes only HOME, TV, SEARCH and VOD, plus
                        // CATCH_UP and EPG when the device is not a phone. For example, [HOME,
                        // EPG, LIVE_EVENTS] on a phone becomes [HOME].
                        _barValues.value =
                            ArrayList<NavigationBarItems>().apply {
                                mainFrameDomainValue.model.barItems.forEach {
                                    if (it == NavigationBarItems.HOME ||
                                        it == NavigationBarItems.TV ||
                                        it == NavigationBarItems.SEARCH ||
                                        it == NavigationBarItems.VOD ||
                                        (it == NavigationBarItems.CATCH_UP && !AppConfigProvider.config.isPhone) ||
                                        (it == NavigationBarItems.EPG && !AppConfigProvider.config.isPhone)
                                    ) {
                                        add(it)
                                    }
                                }

                                with(mainFrameDomainValue.model) {
                                    val isLiveEventsCanBeAdded =
                                        with(barItems) { contains(NavigationBarItems.LIVE_EVENTS) }
                                    val isTv = with(barItems) { contains(NavigationBarItems.TV) }

                                    // When the model has LIVE_EVENTS but no TV, TV is inserted at
                                    // TV.mobileOrder. ArrayList.add(index, …) needs that index to
                                    // be no larger than the filtered list's size.
                                    if (isLiveEventsCanBeAdded && !isTv) {
                                        add(NavigationBarItems.TV.mobileOrder, NavigationBarItems.TV)
                                    }
                                }

                            }.toPersistentList()

                        // Both events rebuild the bar, but only LoginFinished is also forwarded to
                        // the UI.
                        if (mainFrameEvent is MainFrameEvent.LoginFinished) {
                            _uiSpecialEventFlow.emit(mainFrameEvent)
                        }
                    }
                    mainFrameEvent is MainFrameEvent.ThemeChangeEvent -> {
                        _uiSpecialEventFlow.emit(mainFrameEvent)
                    }
                    mainFrameEvent == MainFrameEvent.UpdateLangEvent -> {
                    }
                    mainFrameEvent is MainFrameEvent.UpdateUserInteractionStateEvent -> {
                        val is_blocked = mainFrameEvent.isBlocked
                        _isUiBlocked.value = is_blocked
                    }
                    mainFrameEvent is MainFrameEvent.AppStateChangedEvent -> {

                        // Forces the route back to "root" before the new state is computed at the
                        // end of this branch.
                        if (mainFrameDomainValue.isNeedReopenFeature && appState.value.route != "root") {
                            _appState.value = MobileUiAppState("root")
                        }

                        // Tabs come from the global destination, or from CORE when there is no
                        // feature config.
                        _topBarParams.value =
                            formTopBarParams(mainFrameDomainValue.model.domainState.featureConfig?.globalDestination ?: NavigationItems.CORE)
                        val globalNavItem =
                            getFeatureGlobalItem(mainFrameDomainValue.model.domainState.featureConfig?.currentNavigationDestination)

                        // Emitted in its own coroutine in viewModelScope, so a newer domain value
                        // does not cancel it through collectLatest. The collector also does not
                        // wait while a subscriber takes the event.
                        viewModelScope.launch {
                            _barEvents.emit(
                                StbNavBarUiEvent.Activate(
                                    getBarItemByNavigationItemNewMobile(globalNavItem),
                                    if (globalNavItem == NavigationItems.HOME && mainFrameDomainValue.model.domainState.featureConfig?.previousNavigationDestination == null) {
                                        true
                                    } else {
                                        mainFrameDomainValue.model.domainState.featureConfig?.previousNavigationDestination == NavigationItems.LOGIN
                                    },
                                    false
                                )
                            )
                        }

                        _appState.value = generateUiAppState(mainFrameDomainValue.model)
                    }
                    mainFrameEvent is MainFrameEvent.AnnouncementEvent -> {
                        _isShowAnnouncement.emit(mainFrameEvent.announcementList.data)
                    }
                }
            }
        }
    }

    /**
     * Error, login, connection, maintenance and re-login states each launch a Disable event for
     * the bar. Feature and login states take their route from the destination's name, an error
     * gives "ERROR", and the last group gives "root".
     */
    fun generateUiAppState(model: MainFrameDomainModel): MobileUiAppState {
        return when (val appState = model.domainState) {
            is AppState.ErrorState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState("ERROR")
            }

            is AppState.FeatureState -> {
                val featureItem = getFeatureGlobalItem(appState.featureConfig?.currentNavigationDestination)
                MobileUiAppState(featureItem.name)
            }

            is AppState.LoginState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState(appState.stateConfig.navigationDestination.name)
            }

            is AppState.PreNavigateState -> {
                // The bar stays as it is when the menu shows by default, or when navigation may
                // show and the current destination is HOME. In every other case it is disabled.
                if (model.getIsMenuNeedShowByDefault() || (model.isNavigationCanBeShow && model.domainState.featureConfig?.currentNavigationDestination == NavigationItems.HOME)) {
                } else {
                    viewModelScope.launch {
                        _barEvents.emit(StbNavBarUiEvent.Disable)
                    }
                }
                //preserve
                this.appState.value
            }

            is AppState.ConnectionState, is AppState.MaintenanceState, is AppState.ReLoginState -> {
                viewModelScope.launch {
                    _barEvents.emit(StbNavBarUiEvent.Disable)
                }
                MobileUiAppState("root")
            }
        }
    }

    /**
     * Requires the presenter to be a MainFramePresenterImpl. Any other implementation makes the
     * cast throw ClassCastException.
     */
    fun onAction(action: Action) {
        (mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.onAction(action)
    }

    /**
     * Runs on Dispatchers.IO. When a deep link may be pending, it waits 2000 ms first, otherwise 0
     * ms.
     */
    override fun onStart(owner: LifecycleOwner) {
        startJob = viewModelScope.launch(Dispatchers.IO) {
            val delayBeforeStart = if (isCanBeDeepLink) {
                2000L
            } else {
                0L
            }
            delay(delayBeforeStart)
            // The first start sends StartAction and sets the flag, so later starts send
            // RestartAction. Both paths read intentString, then clear it and isCanBeDeepLink
            // before building the link.
            if (!isAlreadyCreateLogicDone) {
                isAlreadyCreateLogicDone = true
                val incomingIntentString = intentString
                isCanBeDeepLink = false
                intentString = null
                onAction(MainFrameAction.StartAction(formDeepLinkFromIntent(incomingIntentString)))
            } else {
                val incomingIntentString = intentString
                isCanBeDeepLink = false
                intentString = null
                onAction(MainFrameAction.RestartAction(formDeepLinkFromIntent(incomingIntentString)))
            }

            // Installed only after the start or restart action, so links passed directly reach the
            // use case after it. Cancelling in onStop during the delay skips both this and the
            // action, and leaves intentString for the next start.
            onSubmitDeeplink = { it: String ->
                onAction(MainFrameAction.DeepLinkAction(formDeepLinkFromIntent(it)))
            }
        }
    }

    /**
     * Clearing onSubmitDeeplink and resetting the route to "root" leaves the state the next
     * onStart expects.
     */
    override fun onStop() {
        startJob?.cancel()
        onSubmitDeeplink = null
        _appState.value = MobileUiAppState("root")
    }

    companion object {
        /**
         * A deep link the activity received and the view model has not yet passed on: set by
         * MobileSingleActivity, read (and cleared) when the main frame starts.
         */
        var isCanBeDeepLink: Boolean = false
        /**
         * Shared by every instance through the companion object.
         */
        var intentString: String? = null

        /**
         * Passes a link straight to the main frame while it is started; null while it is stopped.
         */
        var onSubmitDeeplink: ((String) -> Unit)? = null

        /**
         * Persistent lists return a new list from add, so each list is reassigned. VOD, MOVIE_MAIN
         * and TV_SHOW get movie and TV-show tabs, in that order and per the config flags.
         * TV_MAIN_SCREEN and LIVE_EVENTS_MAIN get TV and live-events tabs. Every other item gets
         * none.
         */
        fun formTopBarParams(topNavItem: NavigationItems): CustomTopBarParams {
            val items = when (topNavItem) {
                NavigationItems.VOD,
                NavigationItems.MOVIE_MAIN,
                NavigationItems.TV_SHOW,
                -> {
                    var list = persistentListOf<NavigationItems>()
                    if (AppConfigProvider.config.isMoviesEnable) {
                        list = list.add(NavigationItems.MOVIE_MAIN)
                    }
                    if (AppConfigProvider.config.isTvShowEnable) {
                        list = list.add(NavigationItems.TV_SHOW)
                    }
                    list
                }
                NavigationItems.TV_MAIN_SCREEN, NavigationItems.LIVE_EVENTS_MAIN -> {
                    var list = persistentListOf<NavigationItems>()
                    if (AppConfigProvider.config.isTvEnable) {
                        list = list.add(NavigationItems.TV_MAIN_SCREEN)
                    }
                    if (AppConfigProvider.config.isLiveEventsEnable) {
                        list = list.add(NavigationItems.LIVE_EVENTS_MAIN)
                    }
                    list
                }
                else -> persistentListOf()
            }

            // The passed item is kept as the second argument even when no tabs are enabled. For
            // example, VOD with only TV shows enabled gives ([TV_SHOW], VOD).
            return CustomTopBarParams(items, topNavItem)
        }
    }
}
