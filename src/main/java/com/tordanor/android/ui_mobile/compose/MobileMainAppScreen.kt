/*
 * Builds the mobile main frame's composition. It keeps the exit, permission and theme flags and
 * the announcements controller in remembered state, starts the announcements and the special-event
 * collector once, and passes the state objects to the scaffold content. The permission check is a
 * two-step handoff: checkPermission goes to SpecialEventCollector, and when it turns true the
 * effect here lowers it and decides whether to raise showPermissionDialog. The whole frame sits
 * under a key on the theme, and the crutch dialog is drawn over it, fed from the dialog manager.
 */
package com.tordanor.android.ui_mobile.compose

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.media_ui.compose.mobile.CrutchDialogSync
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

/**
 * The mobile main frame: the app's theme around the scaffold that holds the navigation of every
 * feature screen, with the announcements, the exit dialog and, after sign-in, the notification
 * permission request.
 */
@Composable
fun MobileMainAppScreen(
    appViewModel: MobileMainFrameViewModel,
    exitParent: () -> Unit,
    model: MainFrameDomainModel,
    viewModelFactory: () -> ViewModelProvider.Factory,
) {
    // Remembered outside the theme key, so a theme change rebuilds the frame but keeps this
    // controller and its back stack.
    val navController = rememberNavController()
    // Tied to this composition and handed to the announcements block, so work launched in it is
    // cancelled when the frame leaves the composition.
    val announcementScope = rememberCoroutineScope()
    // Built once, so its state survives recompositions and theme changes; the same instance goes
    // to the launch block and to the scaffold content.
    val announcementsController = remember { AnnouncementsController() }
    // Raised only through showExitDialogLambda here; the scaffold content gets the state itself to
    // show and close the dialog.
    val showExitDialog = remember { mutableStateOf(false) }
    val showPermissionDialog = remember { mutableStateOf(false) }
    val checkPermission = remember { mutableStateOf(false) }
    // Seeded with the model's theme on first composition; the state goes to SpecialEventCollector,
    // and a new value changes the key below and rebuilds the frame.
    val appThemeDelegate = remember { mutableStateOf<ThemeItem?>(model.currentTheme) }
    // Remembered so the scaffold gets the same lambda on every recomposition; a screen asking to
    // exit only raises the flag and does not leave at once.
    val showExitDialogLambda: () -> Unit = remember { { showExitDialog.value = true } }
    val context = LocalContext.current

    // The key never changes, so both start once per composition of this function and not on
    // recompositions or theme changes.
    LaunchedEffect(Unit) {
        AnnouncementsLaunchBlock(announcementScope, appViewModel, announcementsController).start()
        SpecialEventCollector(appViewModel, checkPermission, model, appThemeDelegate)()
    }
    // After sign-in the app asks once for the permission to notify, where Android needs it.
    LaunchedEffect(checkPermission.value) {
        if (checkPermission.value) {
            // Lowered first, so a later raise changes the effect key again and reruns this check.
            checkPermission.value = false
            // All three must hold: the config still allows asking, the device runs Android 13
            // (TIRAMISU) or later, where POST_NOTIFICATIONS is a runtime permission, and it is not
            // granted yet. On Android 12, for example, the dialog flag stays false.
            showPermissionDialog.value = AppConfigProvider.config.isNotificationPermissionAsk &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        }
    }

    // A new theme rebuilds the frame in it.
    key(appThemeDelegate.value) {
        AppTheme {
            Box(Modifier.fillMaxSize()) {
                // The MutableState objects are passed, not their values, so the scaffold content
                // reads and writes the same flags as this function.
                MobileMainScaffoldContent(
                    navController = navController,
                    viewModelFactory = viewModelFactory,
                    exitParent = exitParent,
                    appViewModel = appViewModel,
                    provideNavController = { navController },
                    announcementsController = announcementsController,
                    showExitDialog = showExitDialog,
                    showPermissionDialog = showPermissionDialog,
                    showExitDialogLambda = showExitDialogLambda,
                ).Content()
                // The payment offer or PIN request a screen hands to the dialog manager goes to the crutch dialog.
                val dialogManager = LocalDialogManager.current
                val crutchDialogController = LocalCrutchDialogController.current
                // Restarts whenever the dialog manager's dialog changes, so each new dialog is
                // synced to the crutch controller.
                LaunchedEffect(dialogManager.dialogDto.value) { CrutchDialogSync(crutchDialogController, dialogManager.dialogDto)() }
                // The dialog a screen hands to the crutch dialog controller, over everything.
                CrutchDialogComponent()
            }
        }
    }
}
