/*
 * Actions from the screens come in through onAction, each in its own coroutine on the domain
 * scope, while MasterBrain's events come in through onBrainEvent. Both paths rewrite the shared
 * mainFrameModel's domainState and flags, then publish a value built from that model through
 * mainFrameEvent. A deep link is kept in the state and opened only once isLoginCompleted is true,
 * after HOME has been shown. The end of sign-in stores the TV content, builds the bar entries and
 * runs any due maintenance before HOME opens.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.getModuleByDeepContentCategoryType
import com.tordanor.android.base_core.domain.getModuleByDeepContentType
import com.tordanor.android.base_core.domain.getModuleByType
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The main frame (CORE): which app state the app is in (sign-in, a feature, error, re-login...) and
 * where in it. MasterBrain's events move it between states; each change goes to the main frame's
 * screen as a MainFrameDomainValue.
 */
class MainFrameUseCase(
    val repository: MainFrameRepository,
    private val maintenanceRepository: MaintenanceRepository,
    private val tvRepository: TVRepository,
    private val masterBrain: MasterBrain,
) : BaseUseCase {

    /**
     * Built once with the config's selected theme; every later state, flag and theme change is
     * written into this one instance, which each emitted value is given.
     */
    val mainFrameModel = MainFrameDomainModel(ThemeItem(null, AppConfigProvider.config.selectedAppTheme))
    private val scope = DefaultDomainScope()

    /**
     * With no replay and a buffer of eight, up to eight values can wait for slow collectors before
     * emit suspends, and a collector that subscribes later gets none of the earlier values.
     */
    private val _mainFrameEvent = MutableSharedFlow<MainFrameDomainValue>(extraBufferCapacity = 8)
    val mainFrameEvent: SharedFlow<MainFrameDomainValue> = _mainFrameEvent

    /**
     * isNeedReopenFeature is true only on a restart, on RetrieveInitialLogicAction, and where a
     * caller passes it through showFeature.
     */
    private suspend fun emit(event: MainFrameEvent, isNeedReopenFeature: Boolean = false) {
        _mainFrameEvent.emit(MainFrameDomainValue(mainFrameModel, event, isNeedReopenFeature))
    }

    /**
     * Every login state keeps the current feature config and the pending deep link, so a link that
     * arrived before sign-in is still there for openDeepLink afterwards.
     */
    private fun loginState(isAfterLogout: Boolean, subDestination: NavigationItems) = AppState.LoginState(
        mainFrameModel.domainState.featureConfig, isAfterLogout, AppStateConfig(NavigationItems.LOGIN, subDestination), false, mainFrameModel.domainState.deepLink,
    )

    /**
     * Feature states keep the pending deep link as well.
     */
    private fun featureState(config: FeatureConfig) = AppState.FeatureState(config, true, mainFrameModel.domainState.deepLink)

    /**
     * Replaces the whole state, so any login, error or maintenance state is left. from becomes
     * previousNavigationDestination, which BackAction reads. Example: a NavigateEvent with to
     * null, globalDestination EPG and the viewer on HOME gives FeatureConfig(EPG, EPG, HOME).
     */
    private suspend fun showFeature(to: NavigationItems, global: NavigationItems, from: NavigationItems?, isNeedReopenFeature: Boolean = false) {
        mainFrameModel.domainState = featureState(FeatureConfig(global, to, from))
        emit(MainFrameEvent.AppStateChangedEvent, isNeedReopenFeature)
    }

    /**
     * A deep link kept in the state (from the start or while the viewer signed in) goes, once the
     * viewer is signed in, to the use case of its feature; when that finds the item the feature is
     * shown. The link is used once.
     */
    private suspend fun openDeepLink() {
        // Nothing happens without a pending link.
        val link = mainFrameModel.domainState.deepLink ?: return
        // Runs before the module lookup, so when that lookup yields null below, the state has
        // already been reset with a null link and the link is not tried again.
        mainFrameModel.changeCurrentState(null)
        // Each kind of link has its own lookup of the module; a null module ends the call without
        // any navigation.
        val destination = when (link) {
            is DeepLink.Module -> link.module
            is DeepLink.ContentItem -> getModuleByDeepContentType(link.type)
            is DeepLink.ContentCategory -> getModuleByDeepContentCategoryType(link.type)
            is DeepLink.Shelf -> getModuleByType(link.type)
        } ?: return
        // The screen to come back to; HOME when no feature is shown yet.
        val from = mainFrameModel.domainState.featureConfig?.currentNavigationDestination ?: NavigationItems.HOME
        // The feature's use case reports through the callback whether it found the item, and only
        // then is the feature shown, under the global item worked out from the destination.
        masterBrain.onAction(BrainAction.DeepLinkBrainAction(link, destination, { isFound ->
            if (isFound) showFeature(destination, com.tordanor.android.base_core.domain.getFeatureGlobalItem(destination), from)
        }, from))
    }

    /**
     * The maintenance a signed-in viewer's start begins with, once the films', the series' or the DRM licences' last
     * update is older than the maintenance interval: the frame shows no feature (MaintenanceState) while the films'
     * and series' caches are renewed and old licences cleared, then takes back the state it left; the caller opens
     * the feature next.
     */
    private suspend fun maintainIfDue() {
        // A null last time counts as 0, so a task that never ran is always due. Example: with the
        // last update at 1000 and now at 1000 plus the interval plus 1, the difference exceeds the
        // interval and the task runs.
        val isDue = { lastTime: Long? -> System.currentTimeMillis() - (lastTime ?: 0L) > ConfigValues.MAINTENANCE_INTERVAL }
        val isMoviesDue = isDue(maintenanceRepository.getLastMoviesUpdateDbTime())
        val isTvShowsDue = isDue(maintenanceRepository.getLastTvshowUpdateDbTime())
        val isDrmDue = isDue(maintenanceRepository.getLastDrmLicensesClearTime())
        // When nothing is due there is no state change and no event.
        if (!isMoviesDue && !isTvShowsDue && !isDrmDue) return
        // The previous state is kept locally and inside MaintenanceState, so it can be put back
        // exactly once the work is done.
        val oldAppState = mainFrameModel.domainState
        mainFrameModel.domainState = AppState.MaintenanceState(oldAppState.featureConfig, oldAppState, oldAppState.deepLink)
        emit(MainFrameEvent.AppStateChangedEvent)
        // Only the due tasks run, one after another in this coroutine, and the caller waits until
        // all of them have finished.
        if (isMoviesDue) maintenanceRepository.updateMoviesContent()
        if (isTvShowsDue) maintenanceRepository.updateTvshowContent()
        if (isDrmDue) maintenanceRepository.clearOldDrmLicensesKeyId()
        // The old state comes back without an AppStateChangedEvent; MaintenanceFinished is emitted
        // instead, and the caller's showFeature follows.
        mainFrameModel.domainState = oldAppState
        emit(MainFrameEvent.MaintenanceFinished)
    }

    /**
     * Each action gets its own coroutine, so two actions sent back to back can interleave at
     * suspension points while both write mainFrameModel.
     */
    override fun onAction(action: Action) {
        scope.launch {
            when (action) {
                is MainFrameAction.StartAction, is MainFrameAction.RestartAction -> {
                    // Only the two start actions carry a deep link; the safe casts take it from
                    // whichever one arrived.
                    val deepLink = (action as? MainFrameAction.StartAction)?.deepLink ?: (action as? MainFrameAction.RestartAction)?.deepLink
                    // Stored before the branch so both paths see it: openDeepLink reads it after
                    // sign-in, and loginState copies it otherwise.
                    mainFrameModel.changeCurrentState(deepLink)
                    if (mainFrameModel.isLoginCompleted) {
                        // A frame started after the sign-in (rebuilt for a new language) is given the bar's entries.
                        emit(MainFrameEvent.NavigationBarChangedEvent)
                        // Maintenance runs before HOME is shown, so its MaintenanceState is
                        // entered and left before the feature opens.
                        maintainIfDue()
                        // Only a restart asks the screen to reopen the feature.
                        showFeature(NavigationItems.HOME, NavigationItems.HOME, null, action is MainFrameAction.RestartAction)
                        openDeepLink()
                    } else {
                        // When the viewer is not signed in, the sign-in starts from its first
                        // screen.
                        mainFrameModel.domainState = loginState(false, NavigationItems.LOGIN_BEGIN)
                        emit(MainFrameEvent.AppStateChangedEvent)
                    }
                }

                is MainFrameAction.DeepLinkAction -> {
                    // The new link is stored and the state republished; a viewer who is not signed
                    // in keeps the link until LoginFinishedEvent opens it.
                    mainFrameModel.changeCurrentState(action.deepLink)
                    emit(MainFrameEvent.AppStateChangedEvent)
                    if (mainFrameModel.isLoginCompleted) openDeepLink()
                }

                is MainFrameAction.ColdNavigationAction -> {
                    mainFrameModel.setIsMenuNeedShowByDefault(action.isNavVisibleByDefault)
                    // The target's use case is told to clear itself, forced or not, before it is
                    // shown.
                    masterBrain.onAction(BrainAction.PreNavigateClearing(action.navigationItems, action.isForceNavigation))
                    // The screen shown now becomes the previous destination of the new config.
                    val current = mainFrameModel.domainState.featureConfig?.currentNavigationDestination
                    showFeature(action.navigationItems, com.tordanor.android.base_core.domain.getFeatureGlobalItem(action.navigationItems), current)
                }

                MainFrameAction.BackAction -> {
                    // Only one step back is kept: showFeature is given null as from here, so a
                    // second Back finds no previous destination and does nothing.
                    val previous = mainFrameModel.domainState.featureConfig?.previousNavigationDestination
                    if (previous != null) {
                        showFeature(previous, com.tordanor.android.base_core.domain.getFeatureGlobalItem(previous), null)
                    }
                }

                MainFrameAction.RestoreSessionSmooth -> {
                    // The refresh time is recorded only when continuing the session succeeds; a
                    // failure changes nothing.
                    if (repository.continueSession().requestStatus == RequestStatus.SUCCESS) {
                        repository.setLastSessionRefreshingTime(System.currentTimeMillis())
                    }
                }

                MainFrameAction.RetrieveInitialLogicAction -> {
                    // Clears the sign-in flag and sends the sign-in state with the reopen flag
                    // set, as a restart does.
                    mainFrameModel.isLoginCompleted = false
                    mainFrameModel.domainState = loginState(false, NavigationItems.LOGIN_BEGIN)
                    emit(MainFrameEvent.AppStateChangedEvent, true)
                }

                MainFrameAction.StartDefaultChannelAction -> {
                    // Opens the TV player under the TV feature, with HOME as the screen to go back
                    // to.
                    showFeature(NavigationItems.TV_PLAYER, NavigationItems.TV_MAIN_SCREEN, NavigationItems.HOME)
                }
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        when (event) {
            is BrainEvent.NavigateEvent -> {
                // A navigation with no sub-screen opens the feature's root; a missing from falls
                // back to the screen shown now.
                val to = event.to ?: event.globalDestination
                showFeature(to, event.globalDestination, event.from ?: mainFrameModel.domainState.featureConfig?.currentNavigationDestination)
            }

            is BrainEvent.ErrorEvent -> {
                // Only a result whose status is ERROR switches to the error screen; any other
                // status is ignored.
                val error = event.dataResult.requestStatus as? RequestStatus.ERROR ?: return
                // The error screen's use case reads the error it shows from this setup event.
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(CommonAction.ProvideErrorData(event.dataResult), NavigationItems.ERROR))
                // The error state keeps the feature config of the screen it interrupted.
                mainFrameModel.domainState = AppState.ErrorState(mainFrameModel.domainState.featureConfig, error)
                emit(MainFrameEvent.AppStateChangedEvent)
            }

            BrainEvent.LoginFinishedEvent -> {
                // Set first, so openDeepLink below and any later start treat the viewer as signed
                // in.
                mainFrameModel.isLoginCompleted = true
                // The signed-in viewer's channels are stored before a feature opens: the lookups of
                // a channel by id (a link to a channel among them) read them.
                maintenanceRepository.updateTvContent()
                // The bar holds every navigation bar item except those the repository reports as
                // disabled.
                val disabled = repository.getDisabledFeatures(clearTime = false)
                mainFrameModel.barItems = repository.allNavigationBarItems.filterNot { it in disabled }
                mainFrameModel.isNavigationCanBeShow = true
                maintainIfDue()
                // LoginFinished goes out before HOME is shown; any pending deep link then opens
                // with HOME as its from.
                emit(MainFrameEvent.LoginFinished)
                showFeature(NavigationItems.HOME, NavigationItems.HOME, NavigationItems.LOGIN)
                openDeepLink()
            }

            BrainEvent.LogoutEvent -> {
                // Both flags are cleared before the events, so the screen reading the model sees a
                // signed-out viewer, and LogOut is emitted before AppStateChangedEvent.
                mainFrameModel.isLoginCompleted = false
                mainFrameModel.isNavigationCanBeShow = false
                mainFrameModel.domainState = loginState(true, NavigationItems.LOGIN_BEGIN)
                emit(MainFrameEvent.LogOut)
                emit(MainFrameEvent.AppStateChangedEvent)
            }

            BrainEvent.SignRegEvent -> {
                // The sign-in learns its sub-destination as the error screen's change of credentials tells it: the
                // credentials to choose, and where the guest goes back to.
                masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_SELECT_CREDENTIAL,
                    mainFrameModel.domainState.featureConfig?.currentNavigationDestination ?: NavigationItems.HOME), NavigationItems.LOGIN))
                // The sign-in starts on the credential choice rather than its first screen.
                mainFrameModel.domainState = loginState(false, NavigationItems.LOGIN_SELECT_CREDENTIAL)
                emit(MainFrameEvent.AppStateChangedEvent)
            }

            is BrainEvent.ReLoginEvent -> {
                // The current config is kept twice: as the state's own config and as the feature
                // to return to once the re-login finishes.
                val config = mainFrameModel.domainState.featureConfig
                mainFrameModel.domainState = AppState.ReLoginState(config, config, AppStateConfig(NavigationItems.LOGIN, NavigationItems.LOGIN_BEGIN), null)
                emit(MainFrameEvent.AppStateChangedEvent)
            }

            BrainEvent.ReLoginFinishedEvent -> {
                val state = mainFrameModel.domainState
                // A finish that arrives outside ReLoginState is ignored; without a saved config
                // HOME is opened.
                if (state is AppState.ReLoginState) {
                    mainFrameModel.domainState = featureState(state.futureFeatureConfig ?: FeatureConfig(NavigationItems.HOME, NavigationItems.HOME))
                    emit(MainFrameEvent.AppStateChangedEvent)
                }
            }

            BrainEvent.ValidateSessionEvent -> {
                // The session is refreshed only while the config reports it invalid, and the
                // refresh time is stored only when the refresh succeeds.
                if (!AppConfigProvider.config.isSessionValid && repository.refreshSession().requestStatus == RequestStatus.SUCCESS) {
                    repository.setLastSessionRefreshingTime(System.currentTimeMillis())
                }
            }

            is BrainEvent.ThemeChangeEvent -> {
                // A theme is applied only when it differs from the current one or a reset is
                // forced; otherwise nothing is stored or emitted.
                if (event.isNeedAlwaysReset || mainFrameModel.currentTheme != event.appTheme) {
                    mainFrameModel.changeTheme(event.appTheme)
                    event.appTheme.appTheme.let { repository.changeTheme(it) }
                    emit(MainFrameEvent.ThemeChangeEvent(event.appTheme))
                }
            }

            is BrainEvent.LocaleChangeEvent -> {
                // The language is saved before the texts are set up and before UpdateLangEvent is
                // emitted.
                repository.saveAppLanguage(event.string)
                // The stored texts of the new language replace the old ones before the frame is rebuilt.
                I18nEngineProvider.i18nEngine.setupCurrentI18n()
                emit(MainFrameEvent.UpdateLangEvent)
            }

            is BrainEvent.UpdateUserInteractionEvent -> emit(MainFrameEvent.UpdateUserInteractionStateEvent(event.isBlocked, false))

            // A change of bar orientation only republishes the bar entries.
            BrainEvent.NavBarOrientationEvent -> emit(MainFrameEvent.NavigationBarChangedEvent)

            else -> {}
        }
    }
}
