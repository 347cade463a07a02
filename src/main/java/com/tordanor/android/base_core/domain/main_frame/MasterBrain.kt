/*
 * Routing works by map lookup: the item itself is tried first, then its feature's global item, and
 * an item with no registered use case drops the event silently. Every action is logged and then
 * turned into events; most go to a single receiver, ClearBulkAction goes to each listed feature,
 * and the login, logout, provider, re-login-finished and locale actions go to every registered use
 * case. Delivery is a chain of suspending calls made one after another, so a slow receiver holds
 * up the ones after it.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.qa.SPlog

/**
 * The app's central switch. Every use case is registered under its feature's root destination
 * (CORE is the main frame); an action from anywhere becomes events for the use cases it concerns:
 * navigation sets up the destination's use case and tells the main frame to show it, errors and
 * session changes go to the main frame, login, logout and language changes to everyone.
 */
class MasterBrain {
    /**
     * Stays empty until initialize is called, so any action sent before that reaches no one.
     */
    private var useCases: Map<NavigationItems, BaseUseCase> = emptyMap()

    /**
     * Replaces the whole map; nothing is merged with an earlier registration.
     */
    fun initialize(useCases: Map<NavigationItems, BaseUseCase>) {
        this.useCases = useCases
    }

    /**
     * The use case of the feature item belongs to.
     */
    private fun useCaseFor(item: NavigationItems?): BaseUseCase? = useCases[item] ?: useCases[getFeatureGlobalItem(item)]

    /**
     * When no use case is found, the event is dropped without any error.
     */
    private suspend fun sendTo(item: NavigationItems?, event: Event) {
        useCaseFor(item)?.onBrainEvent(event)
    }

    private suspend fun sendToAll(event: Event) {
        useCases.values.forEach { it.onBrainEvent(event) }
    }

    suspend fun onAction(action: BrainAction) {
        SPlog.d(TAG, "action $action")
        when (action) {
            is BrainAction.NavigateAction -> {
                // The setup event reaches the destination's use case before the main frame
                // navigates, so that use case is ready when it is shown; the sub-screen is the
                // receiver when one is given, the feature otherwise.
                action.preSetupAction?.let { sendTo(action.to ?: action.globalFeatureState, BrainEvent.PreNavigationSetupEvent(it)) }
                sendTo(
                    NavigationItems.CORE,
                    BrainEvent.NavigateEvent(action.from, action.to, action.globalFeatureState, action.coldNavigation, action.isNeedClearPinValues),
                )
            }

            is BrainAction.PreNavigateClearing -> sendTo(action.receiver, BrainEvent.PreNavigationClearingEvent(action.receiver, action.isForceNavigation))

            is BrainAction.PreNavigationSetupAction -> sendTo(action.destination, BrainEvent.PreNavigationSetupEvent(action.preSetupAction))

            is BrainAction.DeepLinkBrainAction -> sendTo(action.destination, BrainEvent.DeepLinkEvent(action.deepLink, action.postAction, action.from))

            is BrainAction.SseAction -> sendTo(action.to, BrainEvent.SseEvent(action.sseDataDto))

            is BrainAction.ClearBulkAction -> action.features.forEach { sendTo(it, BrainEvent.ClearEvent) }

            is BrainAction.ErrorAction -> sendTo(NavigationItems.CORE, BrainEvent.ErrorEvent(action.dataResult))

            is BrainAction.ReLoginAction -> sendTo(NavigationItems.CORE, BrainEvent.ReLoginEvent(action.onErrorResult))

            is BrainAction.ThemeChangeAction -> sendTo(NavigationItems.CORE, BrainEvent.ThemeChangeEvent(action.appTheme, action.isNeedAlwaysReset))

            is BrainAction.UpdateUserInteractionAction -> sendTo(NavigationItems.CORE, BrainEvent.UpdateUserInteractionEvent(action.isBlocked))

            BrainAction.NavBarOrientationAction -> sendTo(NavigationItems.CORE, BrainEvent.NavBarOrientationEvent)

            BrainAction.ValidateSessionAction -> sendTo(NavigationItems.CORE, BrainEvent.ValidateSessionEvent)

            BrainAction.SignRegAction -> sendTo(NavigationItems.CORE, BrainEvent.SignRegEvent)

            // Login, logout, provider change, re-login finish and language change reach every use
            // case, the main frame included, in the map's order.
            BrainAction.LoginDoneAction -> sendToAll(BrainEvent.LoginFinishedEvent)

            BrainAction.LogoutAction -> sendToAll(BrainEvent.LogoutEvent)

            BrainAction.ChangeProviderAction -> sendToAll(BrainEvent.ChangeProviderEvent)

            BrainAction.ReLoginFinishedAction -> sendToAll(BrainEvent.ReLoginFinishedEvent)

            // This action is consumed here and sends no event.
            BrainAction.RefreshTokenAndRequestAgain -> Unit

            is BrainAction.LocaleChangeAction -> sendToAll(BrainEvent.LocaleChangeEvent(action.string))
        }
    }

    /**
     * The tag the log line in onAction is written under.
     */
    private companion object {
        const val TAG = "MasterBrain"
    }
}
