/*
 * Puts the three current click callbacks together into one ClickData and publishes it through
 * mutable state.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.MutableState

fun updateClickData(
    favoriteAction: () -> Unit,
    trailerAction: () -> Unit,
    playAction: () -> Unit,
    clickData: MutableState<ClickData>
) {
    val newData = ClickData(
        favoriteActionClick = favoriteAction,
        trailerActionClick = trailerAction,
        playActionClick = playAction
    )

    // Assigning a whole new object lets readers of clickData pick up the latest lambdas.
    clickData.value = newData
}
