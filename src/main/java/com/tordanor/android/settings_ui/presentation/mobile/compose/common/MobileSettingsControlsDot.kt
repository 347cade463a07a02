package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

@Composable
fun MobileSettingsControlsDot() {
    // The box is sized first, clipped to CircleShape and then filled with the palette's red, so
    // the square value24dp bounds render as a round red dot.
    Box(modifier = Modifier.size(getAppDimens().value24dp).clip(CircleShape).background(getAppColors().additional.red))
}
