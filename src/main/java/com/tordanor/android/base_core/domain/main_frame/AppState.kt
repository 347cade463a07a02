/*
 * Models the app's top-level states as a closed set of variants, each exposing an optional feature
 * config, state config and deep link through the base class. Callers can match exhaustively on
 * AppState with when. Each variant overrides the base properties, and some pass fixed values for
 * stateConfig or deepLink to the base constructor instead of taking them as parameters.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus

sealed class AppState(open val featureConfig: FeatureConfig?, open val stateConfig: AppStateConfig?, open val deepLink: DeepLink?) {

    /**
     * The only variant whose stateConfig is non-null; the override narrows the base's nullable
     * type.
     */
    data class LoginState(
        override val featureConfig: FeatureConfig?,
        val isAfterLogout: Boolean,
        override val stateConfig: AppStateConfig,
        val isNeedClearAfterSuccess: Boolean,
        override val deepLink: DeepLink?
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = stateConfig,
        deepLink = deepLink
    )


    /**
     * Holds both the current featureConfig and a separate futureFeatureConfig.
     */
    data class ReLoginState(
        override var featureConfig: FeatureConfig?,
        val futureFeatureConfig: FeatureConfig?,
        override val stateConfig: AppStateConfig?,
        override val deepLink: DeepLink?,
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = stateConfig,
        deepLink = deepLink
    )

    /**
     * featureConfig is a var here, so reassigning it after construction changes what equals and
     * hashCode return; stateConfig is always null.
     */
    data class FeatureState(
        override var featureConfig: FeatureConfig?,
        val isApplyNavItemNeed: Boolean,
        override val deepLink: DeepLink?
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = null,
        deepLink = deepLink
    )

    data class PreNavigateState(
        override var featureConfig: FeatureConfig?,
        val futureFeatureConfig: FeatureConfig?,
        override val deepLink: DeepLink?
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = null,
        deepLink = deepLink
    )

    data class ConnectionState(override var featureConfig: FeatureConfig?, override val deepLink: DeepLink?) :
        AppState(
            featureConfig = featureConfig,
            stateConfig = null,
            deepLink = deepLink
        )

    /**
     * oldAppState keeps another AppState inside this one and defaults to null, so it can be left
     * out.
     */
    data class MaintenanceState(
        override var featureConfig: FeatureConfig?,
        val oldAppState: AppState? = null,
        override val deepLink: DeepLink?
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = null,
        deepLink = deepLink
    )

    /**
     * stateConfig is always AppStateConfig(NavigationItems.ERROR, null) and deepLink is always
     * null.
     */
    data class ErrorState(
        override var featureConfig: FeatureConfig?,
        val requestStatus: RequestStatus.ERROR
    ) : AppState(
        featureConfig = featureConfig,
        stateConfig = AppStateConfig(NavigationItems.ERROR, null),
        deepLink = null
    )

}
