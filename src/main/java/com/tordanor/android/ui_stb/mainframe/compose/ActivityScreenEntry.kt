package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import okio.Utf8

/**
 * Renders the same root screen for every back stack entry passed in.
 */
@Composable
fun ActivityScreenEntry(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    Utf8.RootScreen()
}
