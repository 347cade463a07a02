/*
 * Holds composable lambdas as top-level JvmField values. One is a navigation route body that shows
 * RootScreen. The other three are Text labels whose strings come from the current
 * LocalAppLocalizator, so they follow the app's translations.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * The NavBackStackEntry argument is ignored, and RootScreen is drawn with no parameters.
 */
@Suppress("RedundantVisibilityModifier")
@JvmField
val rootRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RootScreen()
}

/**
 * Button content for a RowScope: the localized "ok" string drawn in the theme's primary color.
 */
@Suppress("RedundantVisibilityModifier")
@JvmField
val okButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        LocalAppLocalizator.current.translateStringRes(R.string.ok),
        color = MaterialTheme.colorScheme.primary,
    )
}

/**
 * A permission dialog title, drawn in primary color from the scan_qr_permission_title resource.
 */
@Suppress("RedundantVisibilityModifier")
@JvmField
val scanQrPermissionTitle: @Composable () -> Unit = {
    Text(
        LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_permission_title),
        color = MaterialTheme.colorScheme.primary,
    )
}

/**
 * The message string takes the app name from AppConfigProvider.config as its format argument and
 * is drawn in onSurface color.
 */
@Suppress("RedundantVisibilityModifier")
@JvmField
val notificationPermissionMessage: @Composable () -> Unit = {
    Text(
        LocalAppLocalizator.current.translateStringRes(
            R.string.permission_notification_need_message,
            AppConfigProvider.config.appName)
        ,
        color = MaterialTheme.colorScheme.onSurface,
    )
}
