/*
 * Defines the closed set of actions that the main frame's brain handles, each a BaseAction. Cases
 * with no payload are singleton objects, so they match by identity. Cases that carry data are data
 * classes, so two actions with equal payloads are equal. Because the class is sealed, a when over
 * BrainAction can cover every case without an else branch.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.sse.SseDataDto

sealed class BrainAction : BaseAction() {
    /**
     * from and to may be null, while globalFeatureState is required. Callers that omit
     * isNeedClearPinValues get true.
     */
    data class NavigateAction(
        val from: NavigationItems?,
        val to: NavigationItems?,
        val globalFeatureState: NavigationItems,
        val preSetupAction: Action?,
        val coldNavigation: Boolean,
        val isNeedClearPinValues: Boolean = true
    ) : BrainAction()

    object NavBarOrientationAction : BrainAction()

    data class PreNavigateClearing(
        val receiver: NavigationItems,
        val isForceNavigation: Boolean = false
    ) : BrainAction()

    data class PreNavigationSetupAction(
        var preSetupAction: Action,
        val destination: NavigationItems
    ) : BrainAction()

    /**
     * Equality here includes the postAction lambda, which compares by reference. Two instances
     * with the same link and destination are therefore unequal unless they share one function
     * object.
     */
    data class DeepLinkBrainAction(
        var deepLink: DeepLink,
        val destination: NavigationItems,
        val postAction: suspend (Boolean) -> Unit,
        val from: NavigationItems
    ) : BrainAction()

    object SignRegAction : BrainAction()

    object LoginDoneAction : BrainAction()

    data class ErrorAction(val dataResult: DataResult<Any>) : BrainAction()

    object ChangeProviderAction : BrainAction()

    data class SseAction(val sseDataDto: SseDataDto, val to: NavigationItems) : BrainAction()

    object LogoutAction : BrainAction()

    data object ValidateSessionAction : BrainAction()

    data class ClearBulkAction(val features: List<NavigationItems>) : BrainAction()

    data class LocaleChangeAction(val string: String) : BrainAction()

    data class ThemeChangeAction(val appTheme: ThemeItem, val isNeedAlwaysReset: Boolean) : BrainAction()

    /**
     * A null onErrorResult means no error callback is supplied.
     */
    data class ReLoginAction(val onErrorResult: (suspend (DataResult<Any>) -> Unit)?) : BrainAction()

    object ReLoginFinishedAction : BrainAction()

    /**
     * After the session was refreshed: a use case requests its current data again. Use cases take
     * it themselves; the brain does not route it.
     */
    object RefreshTokenAndRequestAgain : BrainAction()

    data class UpdateUserInteractionAction(val isBlocked: Boolean) : BrainAction()
}
