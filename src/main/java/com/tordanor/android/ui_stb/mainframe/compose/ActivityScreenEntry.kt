/*
 * Navigation destination composable that draws RootScreen and passes on neither its animation
 * scope nor its back stack entry.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.tordanor.android.ui_mobile.compose.RootScreen

@Composable
fun ActivityScreenEntry(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    RootScreen()
}
