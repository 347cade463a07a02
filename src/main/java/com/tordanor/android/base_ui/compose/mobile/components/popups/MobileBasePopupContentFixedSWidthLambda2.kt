/*
 * Function object that captures every argument of MobileBasePopupContentFixedSWidth in the
 * constructor and passes them unchanged when invoked. The constructor only stores values, and
 * invoke ignores its Composer and Int parameters. Visibility changes are reported through a
 * caller-supplied callback, not a stored MutableState.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class MobileBasePopupContentFixedSWidthLambda2: Function2<Composer, Int, Unit> {
    /**
     * Nullable; passed through as is, so a null here reaches the popup content unchanged.
     */
    private val modifier: Modifier?
    private val title: String
    private val message: String
    private val negativeClick: () -> Unit
    private val positiveClick: () -> Unit
    private val okRes: Int
    private val cancelRes: Int
    /**
     * Forwarded as updateShowState; unlike MobileBasePopupLambda2, the caller supplies the
     * callback itself instead of a MutableState being written directly.
     */
    private val shouldShowPasswordPopup: (isShowPasswordPopup: Boolean) -> Unit

    constructor(modifier: Modifier?,
                title: String,
                message: String,
                negativeClick: () -> Unit,
                positiveClick: () -> Unit,
                okRes: Int,
                cancelRes: Int,
                shouldShowPasswordPopup: (isShowPasswordPopup: Boolean) -> Unit) {

        this.modifier = modifier
        this.title = title
        this.message = message
        // Assigned in a different order from the parameter list, but each value goes to its own
        // field, so the order has no effect.
        this.positiveClick = positiveClick
        this.negativeClick = negativeClick
        this.okRes = okRes
        this.cancelRes = cancelRes
        this.shouldShowPasswordPopup = shouldShowPasswordPopup
    }

    override fun invoke(p1: Composer, p2: Int) {
        MobileBasePopupContentFixedSWidth(
            modifier = modifier,
            title = title,
            message = message,
            negativeClick = negativeClick,
            positiveClick = positiveClick,
            okRes = okRes,
            cancelRes = cancelRes,
            updateShowState = shouldShowPasswordPopup,
        )

    }

}
