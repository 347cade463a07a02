/*
 * Holds the mutable main-frame state: the current app state, login and menu flags, theme and bar
 * items. It starts in a login state configured with LOGIN and LOGIN_BEGIN. changeCurrentState
 * swaps only the deep link by copying the current state. The menu-by-default flag is written
 * through an internal setter and consumed once by its getter.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem

class MainFrameDomainModel(currentTheme: ThemeItem) {

    var domainState: AppState = AppState.LoginState(
        null, false, AppStateConfig(
            NavigationItems.LOGIN, NavigationItems.LOGIN_BEGIN
        ), false, null
    )

    var isLoginCompleted: Boolean = false
    var isMenuVisible: Boolean = false
        /**
         * Readable everywhere, but writable only inside this module.
         */
        internal set
    private var isMenuNeedShowByDefault: Boolean = false

    internal var isNeedSimulateCleanStart: Boolean = false

    var isNavigationCanBeShow: Boolean = false
    var currentTheme: ThemeItem = currentTheme

    var barItems: List<NavigationBarItems> = emptyList()

    // Replaces the deep link of the current state; an error state is kept as is
    internal fun changeCurrentState(link: DeepLink?) {

        // The explicit casts are needed because Kotlin does not smart-cast a mutable var property.
        domainState = when (domainState) {
            is AppState.FeatureState -> (domainState as AppState.FeatureState).copy(deepLink = link)
            is AppState.LoginState -> (domainState as AppState.LoginState).copy(deepLink = link)
            is AppState.ReLoginState -> (domainState as AppState.ReLoginState).copy(deepLink = link)
            is AppState.PreNavigateState -> (domainState as AppState.PreNavigateState).copy(deepLink = link)
            is AppState.MaintenanceState -> (domainState as AppState.MaintenanceState).copy(deepLink = link)
            is AppState.ConnectionState -> (domainState as AppState.ConnectionState).copy(deepLink = link)
            is AppState.ErrorState -> domainState as AppState.ErrorState
        }
    }

    fun changeTheme(appTheme: ThemeItem) {
        currentTheme = appTheme
    }

    // One-shot flag: reading it resets it to false
    fun getIsMenuNeedShowByDefault(): Boolean {
        // After setting true, two calls return true and then false.
        val value = isMenuNeedShowByDefault
        isMenuNeedShowByDefault = false
        return value
    }

    internal fun setIsMenuNeedShowByDefault(isMenuNeedShowByDefault: Boolean) {
        this.isMenuNeedShowByDefault = isMenuNeedShowByDefault
    }
}
