/*
 * Keeps one Compose state for the bottom bar and updates it from two optional flows, each read
 * through a property reference. When a scope is given, one coroutine collects navigation bar
 * events to set on-screen visibility and selection, and another collects the list of bar items.
 * Composables read bottomBarState, while ChangeCurrentVisibility and setNavItem change the
 * remaining fields. Every write copies the current value, so each path keeps the fields the other
 * paths own.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import kotlin.reflect.KProperty0
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A null scope, or a null property reference, means the matching collector is never launched, so
 * those fields keep their initial values.
 */
class BottomBarController(
    scope: CoroutineScope?,
    barStateFlow: KProperty0<*>?,
    barEvents: KProperty0<*>?,
) {

    /**
     * Starts hidden, with no selection, an empty item list and no nav item, until a collector or
     * caller fills them in.
     */
    private val _bottomBarState: MutableState<BottomBarState> = mutableStateOf(
        BottomBarState(
            isVisibleOnScreen = false,
            isCurrentlyVisible = false,
            selectedBarItems = null,
            barItems = persistentListOf<NavigationBarItems>(),
            navItem = null,
        )
    )

    /**
     * Returns the same MutableState object, so callers can also write it directly.
     */
    val bottomBarState: MutableState<BottomBarState>
        get() {
            return _bottomBarState
        }

    init {
        // Runs until the scope is cancelled; the property is read once, and a null reference or a
        // null value ends the coroutine without collecting.
        scope?.launch {
            val event: SharedFlow<StbNavBarUiEvent> = if (barEvents != null) {
                barEvents.invoke() as SharedFlow<StbNavBarUiEvent>? ?: return@launch
            } else return@launch

            event.collect { event: StbNavBarUiEvent ->
                if (event is StbNavBarUiEvent.Activate) {
                    val navBarStItems: NavigationBarItems? = event.value

                    // An Activate carrying null hides the bar just as Disable does; Activate(item)
                    // sets isVisibleOnScreen to true and selects item.
                    if (navBarStItems == null) {
                        _bottomBarState.value = bottomBarState.value.copy(
                            isVisibleOnScreen = false,
                            selectedBarItems = null,
                        )
                    } else {
                        _bottomBarState.value = bottomBarState.value.copy(
                            isVisibleOnScreen = true,
                            selectedBarItems = navBarStItems,
                        )
                    }
                } else if (event == StbNavBarUiEvent.Disable) {
                    // Disable clears the selection; any other event type leaves the state
                    // unchanged.
                    _bottomBarState.value = bottomBarState.value.copy(
                        isVisibleOnScreen = false,
                        selectedBarItems = null,
                    )
                }
            }
        }

        scope?.launch {
            val stateFlow: StateFlow<PersistentList<NavigationBarItems>> = if (barStateFlow != null) {
                barStateFlow.invoke() as StateFlow<PersistentList<NavigationBarItems>>? ?: return@launch
            } else return@launch

            // Each emitted list replaces only barItems, and the StateFlow delivers its current
            // value first on collect.
            stateFlow.collect {
                _bottomBarState.value = bottomBarState.value.copy(
                    barItems = it
                )
            }
        }
    }

    @Composable
    fun ChangeCurrentVisibility(isVisible: Boolean) {
        // When visibility already matches, the guard skips both the state write and the window
        // update, so recomposing with the same argument does nothing.
        if (bottomBarState.value.isCurrentlyVisible != isVisible) {
            // State changes before the window colour, and the cast below throws if LocalContext is
            // not an Activity.
            _bottomBarState.value = bottomBarState.value.copy(
                isCurrentlyVisible = isVisible
            )

            (LocalContext.current as Activity).window.navigationBarColor = if (isVisible) {
                getAppColors().surface.dark.toArgb()
            } else {
                getAppColors().surface.dark.toArgb()
            }
        }
    }

    /**
     * Replaces navItem, or clears it when items is null, without touching visibility or the bar
     * items.
     */
    fun setNavItem(items: NavigationItems?) {
        _bottomBarState.value = bottomBarState.value.copy(
            navItem = items
        )
    }

}
