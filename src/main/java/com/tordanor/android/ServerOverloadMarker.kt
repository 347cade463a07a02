package com.tordanor.android

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_ui.compose.common.appColors

/**
 * Under a loading spinner: tells that the server asked the app to slow down, while the app holds
 * its requests back for that reason.
 */
@Composable
fun ServerOverloadMarker() {
    if (ServerRelaxProvider.engine.isActive) {
        Text(
            modifier = Modifier.padding(top = 96.dp),
            text = stringResource(R.string.server_overload_message),
            color = appColors.textAndIcons.secondary,
        )
    }
}
