package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress

/**
 * A list screen while its items load: its title under the back arrow, then the loading spinner.
 */
@Composable
internal fun MobileExtrasGridScreenSkeleton(title: String, backAction: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        MobileBaseHeaderPart(title, backAction) { 1f }
        MobileCircularProgress(true)
    }
}
