/*
 * Function object that stores popup texts, button resources, title line limit and callbacks for
 * MobileBasePopupContent. It turns a MutableState<Boolean> into the updateShowState callback, so
 * the content can show or hide the dialog.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class MobileBasePopupLambda2: Function2<Composer, Int, Unit> {
    private val title: String
    private val message: String
    private val negativeClick: () -> Unit
    private val positiveClick: () -> Unit
    private val okRes: Int
    private val cancelRes: Int
    /**
     * Shared with the caller; every updateShowState call writes this state, changing visibility
     * for any reader of it.
     */
    private val shouldShowDialogDelegate: MutableState<Boolean>
    private val maxTitleLines: Int

    constructor(title: String,
                message: String,
                negativeClick: () -> Unit,
                positiveClick: () -> Unit,
                okRes: Int,
                cancelRes: Int,
                maxTitleLines: Int,
                shouldShowDialogDelegate: MutableState<Boolean>) {

        this.title = title
        this.message = message
        this.negativeClick = negativeClick
        this.positiveClick = positiveClick
        this.okRes = okRes
        this.cancelRes = cancelRes
        this.shouldShowDialogDelegate = shouldShowDialogDelegate
        this.maxTitleLines = maxTitleLines
    }

    /**
     * The modifier is always null here. maxTitleLines is passed by position after named arguments,
     * which Kotlin accepts only while each named argument stays in its own position, so reordering
     * them breaks the call.
     */
    override fun invoke(p1: Composer, p2: Int) {
        MobileBasePopupContent(
        modifier = null,
        title = title,
        message = message,
        negativeClick = negativeClick,
        positiveClick = positiveClick,
        okRes = okRes,
        cancelRes = cancelRes,
        updateShowState = { isShowFlag ->
            shouldShowDialogDelegate.value = isShowFlag
        },
        maxTitleLines,
    )

    }

}
