/*
 * Defines the closed set of BrainEvent cases, from singleton objects with no payload to data
 * classes that carry values and suspend callbacks. Because the class is sealed, a when over
 * BrainEvent can cover every case without an else branch.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.sse.SseDataDto

sealed class BrainEvent : BaseEvent() {
    object InitialEvent : BrainEvent()

    object ClearEvent : BrainEvent()

    data class ErrorEvent(val dataResult: DataResult<Any>) : BrainEvent()

    /**
     * deepLink is a var, so it can be replaced on the same event, and as a data class property it
     * still counts in equals and hashCode.
     */
    data class DeepLinkEvent(var deepLink: DeepLink, val postAction: suspend (Boolean) -> Unit, val from: NavigationItems) : BrainEvent()
    data class PreNavigationClearingEvent(val item: NavigationItems, val isForceNavigation: Boolean) : BrainEvent()

    data class PreNavigationSetupEvent(var action: Action) : BrainEvent()

    data class NavigateEvent(val from: NavigationItems?, val to: NavigationItems?, val globalDestination: NavigationItems, val isColdNavigation: Boolean, val isNeedClearPinValues: Boolean) : BrainEvent()

    /**
     * The callback is nullable, so a ReLoginEvent may carry no error handler.
     */
    data class ReLoginEvent(val onErrorResult: (suspend (result: DataResult<Any>) -> Unit)?) : BrainEvent()
    data class LocaleChangeEvent(val string: String) : BrainEvent()
    data class UpdateUserInteractionEvent(val isBlocked: Boolean) : BrainEvent()
    data class ThemeChangeEvent(val appTheme: ThemeItem, val isNeedAlwaysReset: Boolean) : BrainEvent()
    data class SseEvent(val sseDataDto: SseDataDto) : BrainEvent()

    object LoginFinishedEvent : BrainEvent()
    object SignRegEvent : BrainEvent()
    object LogoutEvent : BrainEvent()
    object ReLoginFinishedEvent : BrainEvent()
    object ChangeProviderEvent : BrainEvent()
    data object ValidateSessionEvent : BrainEvent()
    object NavBarOrientationEvent : BrainEvent()

    /**
     * No subtype overrides this, so every BrainEvent reports a null navItem.
     */
    override val navItem: NavigationItems?
        get() = null
}
