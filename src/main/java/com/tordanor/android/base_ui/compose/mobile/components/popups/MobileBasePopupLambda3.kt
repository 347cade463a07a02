/*
 * Function object that captures every argument of MobileBasePopup in its constructor and passes
 * them on when invoked. The Composer and Int given to invoke are not forwarded.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composer

internal class MobileBasePopupLambda3: Function2<Composer, Int, Unit> {
    private val positiveClick: () -> Unit
    private val negativeClick: () -> Unit


    private val message: String
    private val title: String
    private val okRes: Int
    private val cancelRes: Int
    private val isDismissAllowed: Boolean
    private val isNeedSwapDismissAction: Boolean
    private val maxTitleLines: Int

    /**
     * Parameters list title before message while the fields declare message first; the named
     * assignments and named arguments below keep the two strings from being swapped.
     */
    constructor(  positiveClick: () -> Unit,
                  negativeClick: () -> Unit,
                  title: String,
                  message: String,
                  okRes: Int,
                  cancelRes: Int,
                  isDismissAllowed: Boolean,
                  isNeedSwapDismissAction: Boolean,
                  maxTitleLines: Int) {

        this.positiveClick = positiveClick
        this.negativeClick = negativeClick
        this.message = message
        this.title = title
        this.okRes = okRes
        this.cancelRes = cancelRes
        this.isDismissAllowed = isDismissAllowed
        this.isNeedSwapDismissAction = isNeedSwapDismissAction
        this.maxTitleLines = maxTitleLines
    }

    override fun invoke(p1: Composer, p2: Int) {
        // maxTitleLines follows the named arguments by position, so it must stay the ninth
        // parameter of MobileBasePopup and the named ones must keep their positions.
        MobileBasePopup(
            positiveClick = positiveClick,
            negativeClick = negativeClick,
            title = title,
            message = message,
            okRes = okRes,
            cancelRes = cancelRes,
            isDismissAllowed = isDismissAllowed,
            isNeedSwapDismissAction = isNeedSwapDismissAction,
            maxTitleLines
        )

    }

}
