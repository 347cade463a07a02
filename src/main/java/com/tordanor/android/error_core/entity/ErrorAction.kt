/*
 * Sealed set of error-screen actions built on EpgAction: start, navigate to a NavigationItems
 * target, and log out.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.epg_core.entity.EpgAction

sealed class ErrorAction : EpgAction() {
    object InitialAction : ErrorAction()
    class OnNavigateAction(val navItem: NavigationItems) : ErrorAction() {
        /**
         * Equality uses navItem alone, so two navigations to the same item compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is OnNavigateAction) navItem == other.navItem else false
        }

        override fun hashCode(): Int {
            return navItem.hashCode()
        }
    }

    object LogOutAction : ErrorAction()
}
