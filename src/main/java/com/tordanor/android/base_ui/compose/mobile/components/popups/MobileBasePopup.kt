/*
 * Splits the confirmation dialog into a stateful shell and a stateless body. MobileBasePopup keeps
 * a remembered visibility flag, wraps the body in a Dialog and gives the body a setter for that
 * flag. MobileBasePopupContent only lays out the texts and buttons and reports back through
 * updateShowState. MobileBasePopupContentFixedSWidth is the same body at a fixed width, for
 * callers such as the payment popup that manage visibility themselves.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold

/**
 * The mobile confirmation dialog: a title, a message and two buttons. It closes itself when a
 * button is pressed; a tap outside or Back closes it only while isDismissAllowed, running the
 * negative action (the positive one with isNeedSwapDismissAction).
 */
@Composable
fun MobileBasePopup(
    positiveClick: () -> Unit,
    negativeClick: (() -> Unit)?,
    title: String,
    message: String,
    okRes: Int,
    cancelRes: Int,
    isDismissAllowed: Boolean = true,
    isNeedSwapDismissAction: Boolean = false,
    maxTitleLines: Int = 2,
) {
    // The flag is remembered without a key, and the buttons only ever set it to false. Once
    // hidden, the dialog stays gone until this composable leaves composition.
    val shouldShowDialogDelegate = remember { mutableStateOf(true) }
    // Returning before Dialog removes the window on the recomposition after the flag drops.
    if (!shouldShowDialogDelegate.value) return
    // The dismiss handler gets the same flag holder as the buttons, along with both actions and
    // the two switches.
    Dialog(
        onDismissRequest = MobileBasePopupDismissRequest(
            isDismissAllowed, isNeedSwapDismissAction, positiveClick, negativeClick, shouldShowDialogDelegate,
        ),
    ) {
        // A null negativeClick becomes a no-op, so Cancel still hides the dialog. Passing a null
        // modifier makes the body start from a plain Modifier.
        MobileBasePopupContent(
            modifier = null,
            title = title,
            message = message,
            negativeClick = negativeClick ?: {},
            positiveClick = positiveClick,
            okRes = okRes,
            cancelRes = cancelRes,
            updateShowState = { shouldShowDialogDelegate.value = it },
            maxTitleLines = maxTitleLines,
        )
    }
}

/**
 * The body of the confirmation dialog. Each button first hides the dialog through updateShowState
 * and then runs its action; an empty message leaves its line out.
 */
@Composable
fun MobileBasePopupContent(
    modifier: Modifier?,
    title: String,
    message: String,
    negativeClick: () -> Unit,
    positiveClick: () -> Unit,
    okRes: Int,
    cancelRes: Int,
    updateShowState: (Boolean) -> Unit,
    maxTitleLines: Int = 2,
) {
    val localizator = LocalAppLocalizator.current
    // The background comes before the padding, so the rounded dark surface spans the 24dp inset
    // and the content sits inside it.
    Column(
        modifier = (modifier ?: Modifier)
            .background(appColors.surface.dark1, RoundedCornerShape(appDimens.value16dp))
            .padding(appDimens.value24dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Titles longer than maxTitleLines (two by default) are cut with an ellipsis.
        TextTitle1B18Bold(text = title, maxLines = maxTitleLines, textAlign = TextAlign.Center)
        // With an empty message, neither the 8dp gap nor the text is drawn, so the 24dp gap before
        // the buttons follows the title directly.
        if (message.isNotEmpty()) {
            Spacer(Modifier.height(appDimens.value8dp))
            // The bold body style is drawn here in normal weight and the secondary colour.
            TextBodyB1Size16(
                text = message,
                color = appColors.textAndIcons.secondary,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
            )
        }
        Spacer(Modifier.height(appDimens.value24dp))
        // Both buttons take weight 1f, so they split the row's width equally after the 12dp gap.
        Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
            // The background is a gradient between two identical colours, which gives Cancel a
            // flat fill of that one colour; OK keeps BaseMobileButton's default background.
            BaseMobileButton(
                modifier = Modifier.weight(1f).height(appDimens.value48dp),
                text = localizator.translateStringRes(cancelRes),
                onClick = {
                    updateShowState(false)
                    negativeClick()
                },
                background = Brush.horizontalGradient(listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10)),
            )
            // Hides the dialog first, then runs positiveClick. In MobileBasePopup the hide takes
            // effect on the next recomposition, after the action returns.
            BaseMobileButton(
                modifier = Modifier.weight(1f).height(appDimens.value48dp),
                text = localizator.translateStringRes(okRes),
                onClick = {
                    updateShowState(false)
                    positiveClick()
                },
            )
        }
    }
}

/**
 * The dialog body at the fixed width of the phone layout.
 */
@Composable
fun MobileBasePopupContentFixedSWidth(
    modifier: Modifier?,
    title: String,
    message: String,
    negativeClick: () -> Unit,
    positiveClick: () -> Unit,
    okRes: Int,
    cancelRes: Int,
    updateShowState: (Boolean) -> Unit,
) = MobileBasePopupContent(
    modifier = (modifier ?: Modifier).width(appDimens.value343dp),
    title = title,
    message = message,
    negativeClick = negativeClick,
    positiveClick = positiveClick,
    okRes = okRes,
    cancelRes = cancelRes,
    updateShowState = updateShowState,
)
