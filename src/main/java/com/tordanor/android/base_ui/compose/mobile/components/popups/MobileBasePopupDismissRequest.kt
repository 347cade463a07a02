/*
 * Dismiss handler for the base popup. When dismissal is allowed it runs one click callback, then
 * hides the dialog through the shared MutableState; otherwise it does nothing.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableState

internal class MobileBasePopupDismissRequest: Function0<Unit> {
    private val isDismissAllowed: Boolean
    private val isNeedSwapDismissAction: Boolean
    private val negativeClick: (() -> Unit)?
    private val shouldShowDialogDelegate: MutableState<Boolean>
    private val positiveClick: () -> Unit

    constructor(isDismissAllowed: Boolean, isNeedSwapDismissAction: Boolean, positiveClick: () -> Unit, negativeClick: (() -> Unit)?, shouldShowDialogDelegate: MutableState<Boolean>) {
        this.isDismissAllowed = isDismissAllowed
        this.isNeedSwapDismissAction = isNeedSwapDismissAction
        this.negativeClick = negativeClick
        this.positiveClick = positiveClick
        this.shouldShowDialogDelegate = shouldShowDialogDelegate
    }

    override fun invoke() {
        if (isDismissAllowed) {
            // With swapping on, a dismiss counts as a positive click; otherwise the nullable
            // negative callback runs only if present.
            if (isNeedSwapDismissAction) {
                positiveClick.invoke()
            } else {
                negativeClick?.invoke()
            }
            // Set after the callback returns, so the callback still sees the dialog marked as
            // shown.
            shouldShowDialogDelegate.value = false
        }
    }}
