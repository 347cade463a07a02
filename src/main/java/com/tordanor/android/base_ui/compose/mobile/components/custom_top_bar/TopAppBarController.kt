/*
 * Holds the observable state of the custom top bar for Compose in one MutableState, exposed
 * read-only as topBarState. The state starts hidden, with an empty item list, LOGIN selected and
 * whatever logo the config yields. If both a scope and a params property are given, init starts a
 * collector that replaces params and re-reads the logo on each emission. updateBarVisibility
 * writes only when the requested visibility differs from the current one. On HOME it keeps the bar
 * hidden.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty0

class TopAppBarController(topBarParamsFunc: KProperty0<StateFlow<CustomTopBarParams>?>?, scope: CoroutineScope?) {

    private val _topBarState: MutableState<CustomTopBarState> = mutableStateOf(
        CustomTopBarState(
            params = CustomTopBarParams(
                items = persistentListOf(),
                selected = NavigationItems.LOGIN,
            ),
            isVisible = false,
            appLogo = getAppLogo(),
        ),
    )
    val topBarState: State<CustomTopBarState> get() = _topBarState

    init {
        // With a null scope, a null property or a property that holds null, nothing is collected
        // and the defaults stay for the controller's lifetime.
        scope?.launch {
            topBarParamsFunc?.invoke()?.collect {
                // Copying the current state keeps isVisible as it is; only params and the logo
                // change with each emission.
                _topBarState.value = topBarState.value.copy(params = it, appLogo = getAppLogo())
            }
        }
    }

    companion object {

        /**
         * Returns null when the logo is disabled; otherwise packageAppIconUrl, or if that is null
         * the result of getBackgroundAppLogoId for selectedAppTheme, hence the Any? type.
         */
        fun getAppLogo(): Any? {
            return if (AppConfigProvider.config.isAppLogoEnable) {
                AppConfigProvider.config.run { packageAppIconUrl ?: this.getBackgroundAppLogoId(selectedAppTheme) }
            } else {
                null
            }
        }

        fun TopAppBarController.updateBarVisibility(isVisible: Boolean) {
            val currTopBarState = topBarState
            // Example: on HOME with the bar hidden, calling updateBarVisibility(true) passes this
            // check but still writes isVisible = false, refreshing only the logo.
            if (isVisible != currTopBarState.value.isVisible) {
                // On the home screen the bar is always hidden, but the logo is kept regardless of the logo setting
                if (_topBarState.value.params.selected == NavigationItems.HOME) {
                    val icon = AppConfigProvider.config.run { packageAppIconUrl ?: this.getBackgroundAppLogoId(selectedAppTheme) }
                    _topBarState.value = currTopBarState.value.copy(isVisible = false, appLogo = icon)
                } else {
                    _topBarState.value = currTopBarState.value.copy(isVisible = isVisible, appLogo = getAppLogo())
                }
            }
        }
    }
}
