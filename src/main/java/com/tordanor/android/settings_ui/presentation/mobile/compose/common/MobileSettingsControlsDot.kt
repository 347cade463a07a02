package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.tordanor.android.base_ui.compose.common.getAppDimens

@Composable
fun MobileSettingsControlsDot() {
    // The box is sized first and then clipped to CircleShape, so the square value24dp bounds
    // render as a round dot.
    Box(modifier = Modifier.size(getAppDimens().value24dp).clip(CircleShape))
}
