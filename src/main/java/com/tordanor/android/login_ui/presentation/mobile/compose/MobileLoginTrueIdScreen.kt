/*
 * Builds its back, first-start and button callbacks from action, each remembered per action
 * instance. The first-start callback runs from LaunchedEffect(Unit): once each time the screen
 * enters composition, not on recomposition. The top spacer's height is kept in local state and
 * recomputed by MobileLoginTrueIdTopSpacerUpdate whenever the orientation flips. That height
 * pushes the TrueID button down the screen.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import kotlin.reflect.KFunction1

/**
 * Sign-in through the TrueID partner account: it starts by itself when the screen opens, and the
 * TrueID button starts it again.
 */
@Composable
fun MobileLoginTrueIdScreen(action: KFunction1<LoginAction, Unit>) {
    val onBack = remember(action) { MobileLoginTrueIdBackLambda(action) }
    val onInit = remember(action) { MobileLoginTrueIdInitLambda(action) }
    val onButton = remember(action) { MobileLoginTrueIdInitSecondLambda(action) }
    BackHandler { onBack() }
    LaunchedEffect(Unit) { onInit() }

    // Wrapped with rememberUpdatedState so the running update reads the current orientation, not
    // the one it started with.
    val isPortrait = rememberUpdatedState(isPortrait())
    // Starts at zero, so the button sits at the top until the effect has set the height.
    val topSpacerSize = remember { mutableStateOf(Dp(0f)) }
    // Passed as raw floats; the update helper works with these numbers rather than with Dp values.
    val value172dp = appDimens.value172dp.value
    val value30dp = appDimens.value30dp.value
    // Keyed on orientation, so the height is recomputed on each portrait or landscape change.
    LaunchedEffect(isPortrait.value) {
        MobileLoginTrueIdTopSpacerUpdate(value172dp, value30dp, isPortrait, topSpacerSize).update()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.size(topSpacerSize.value))
        BaseMobileButton(iconRes = R.drawable.ic_true_vision, onClick = onButton)
    }
}
