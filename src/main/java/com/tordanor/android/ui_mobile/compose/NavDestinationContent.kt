/*
 * Supplies composable bodies for the My List and bundle routes and for banner carousel items, all
 * built from one view model factory lambda. Each destination resolves its view model from the back
 * stack entry's ViewModelStore, registers it with the current lifecycle, asks the media controller
 * to reset the player, and then draws its screen.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesScreen
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileBannerCarouselItem
import com.tordanor.android.my_list_ui.mobile.MobileMyListScreen
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel

/** content bindings for mobile navigation routes and banner carousel item rendering */
class NavDestinationContent(
    private val viewModelFactory: () -> ViewModelProvider.Factory,
) {

    @Composable
    fun MyListDestination(entry: NavBackStackEntry) {
        // Returns the instance already stored for this entry if there is one, so recomposition
        // keeps the same view model. The factory is only used on the first lookup, and with
        // CreationExtras.Empty it receives no extras.
        val vm = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileMyListViewModel::class.java]
        val lifecycleOwner = LocalLifecycleOwner.current
        // This runs on every recomposition. The view model must be a LifecycleObserver for this
        // call.
        lifecycleOwner.lifecycle.addObserver(vm)
        // Runs on every recomposition, not only once when the destination is first shown.
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileMyListScreen(vm)
    }

    @Composable
    fun BundleDestination(entry: NavBackStackEntry) {
        // Same lookup as the My List route: the view model is scoped to this back stack entry.
        val vm = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileBundleViewModel::class.java]
        val lifecycleOwner = LocalLifecycleOwner.current
        lifecycleOwner.lifecycle.addObserver(vm)
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileBundlesScreen(mobileBundleViewModel = vm)
    }

    @Composable
    fun BannerItem(scope: LazyItemScope, index: Int) {
        // key(index) ties the item's remembered state to its index position.
        key(index) {
            MobileBannerCarouselItem(
                viewModelFactory = viewModelFactory,
                position = index,
            )
        }
    }
}
