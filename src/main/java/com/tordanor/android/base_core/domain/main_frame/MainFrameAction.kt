/*
 * Defines the closed set of actions sent to the main frame. Start, restart and deep-link actions
 * carry an optional deep link, cold navigation names a target with two flags, and the remaining
 * four are argument-free singletons.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems

sealed class MainFrameAction : BaseAction() {

    data class RestartAction(val deepLink: DeepLink?) : MainFrameAction()
    data class StartAction(val deepLink: DeepLink?) : MainFrameAction()
    data class DeepLinkAction(val deepLink: DeepLink?) : MainFrameAction()
    /**
     * By default the navigation is visible and the navigation is not forced.
     */
    data class ColdNavigationAction(
        val navigationItems: NavigationItems,
        val isNavVisibleByDefault: Boolean = true,
        val isForceNavigation: Boolean = false
    ) : MainFrameAction()

    object RestoreSessionSmooth : MainFrameAction()
    object RetrieveInitialLogicAction : MainFrameAction()
    object BackAction : MainFrameAction()
    object StartDefaultChannelAction : MainFrameAction()
}
