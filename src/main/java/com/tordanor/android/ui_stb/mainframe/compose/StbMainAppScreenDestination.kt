package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreen
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

/**
 * The view model of a screen, kept in the back stack entry's own store (so it lives as long as the
 * entry) and following the screen's lifecycle.
 */
@Composable
internal inline fun <reified T : StbBaseViewModel> NavBackStackEntry.stbViewModel(factory: () -> ViewModelProvider.Factory): T {
    val viewModel = ViewModelProvider(viewModelStore, factory(), CreationExtras.Empty)[T::class.java]
    // A LifecycleRegistry ignores an observer that is already registered.
    LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
    return viewModel
}

/**
 * One route per feature, named after its NavigationItems entry, as StbMainFrameViewModel names
 * the routes; each opens the feature's STB screen with its view model. Only the features whose
 * screens are built have a route here; the others wait in StbPendingDestinations.kt.
 */
fun NavGraphBuilder.stbDestinations(viewModelFactory: () -> ViewModelProvider.Factory, exit: () -> Unit) {
    composable(NavigationItems.SETTINGS.name) { StbSettingsScreen(it.stbViewModel<StbSettingsViewModel>(viewModelFactory), exit) }
}
