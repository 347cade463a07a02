package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors

/**
 * What an STB screen shows when its category has no items: the empty-category message, centred.
 */
@Composable
fun StbNoContentDefault() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.empty_category_placeholder))
    }
}

/**
 * What an STB screen shows while its content loads: the spinner on the screen's default background.
 */
@Composable
fun StbLoadingPlayerScreen() {
    Box(modifier = Modifier.fillMaxSize().provideDefaultBg(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appColors.accent.primary.startColor)
    }
}
