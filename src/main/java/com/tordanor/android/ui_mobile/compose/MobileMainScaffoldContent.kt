/*
 * Builds the full-screen Material3 Scaffold that hosts the main app screen and creates one
 * FocusRequester bound to the Scaffold's own focusable node. That requester is passed to
 * MainAppScreenContent along with every constructor dependency unchanged, so the content can
 * target the root container for focus. The two MutableState flags are shared objects, so writes
 * made inside the content recompose anything reading them. The container colour comes from the
 * theme's dark background start colour.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.compose.MainAppScreenContent

/** root composable scaffold; its content is drawn by [MainAppScreenContent] */
class MobileMainScaffoldContent(
    private val navController: NavHostController,
    private val viewModelFactory: () -> ViewModelProvider.Factory,
    private val exitParent: () -> Unit,
    private val appViewModel: MobileMainFrameViewModel,
    private val provideNavController: () -> NavHostController,
    private val announcementsController: AnnouncementsController,
    private val showExitDialog: MutableState<Boolean>,
    private val showPermissionDialog: MutableState<Boolean>,
    private val showExitDialogLambda: () -> Unit,
) {

    /**
     * Must be called from composition. The only state it creates is the remembered focus
     * requester.
     */
    @Composable
    fun Content() {
        // remember keeps one FocusRequester across recompositions. A new instance on each pass
        // would no longer match the requester attached to the Scaffold modifier below.
        val focusRequesterScreen = remember { FocusRequester() }
        // The Scaffold fills the available space and is made focusable, so it can receive focus
        // through focusRequesterScreen.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .focusable(true)
                .focusRequester(focusRequesterScreen),
            containerColor = getAppColors().background.dark.startColor,
        ) {
            // Receives exactly the constructor arguments plus focusRequesterScreen.
            MainAppScreenContent(
                focusRequester = focusRequesterScreen,
                navController = navController,
                viewModelFactory = viewModelFactory,
                exitParent = exitParent,
                appViewModel = appViewModel,
                provideNavController = provideNavController,
                announcementsController = announcementsController,
                showExitDialog = showExitDialog,
                showPermissionDialog = showPermissionDialog,
                showExitDialogLambda = showExitDialogLambda,
            )
        }
    }
}
