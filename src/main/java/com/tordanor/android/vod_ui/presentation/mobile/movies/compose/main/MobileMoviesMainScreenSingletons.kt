/*
 * Holds three shared composable content lambdas, each wrapping MobileMoviesMainScreenLambda with a
 * fixed classId.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity

internal object MobileMoviesMainScreenSingletons {
    val categoryCardContent: @Composable (BaseNameEntity, Int) -> Unit = { item, index -> MobileMoviesMainScreenLambda(0).invoke(item, index) }
    val bundleCardContent: @Composable (BaseNameEntity, Int) -> Unit = { item, index -> MobileMoviesMainScreenLambda(1).invoke(item, index) }
    /**
     * classId 2 falls into the else branch, so this content renders nothing.
     */
    val emptyItemContent: @Composable (BaseNameEntity, Int) -> Unit = { item, index -> MobileMoviesMainScreenLambda(2).invoke(item, index) }
}
