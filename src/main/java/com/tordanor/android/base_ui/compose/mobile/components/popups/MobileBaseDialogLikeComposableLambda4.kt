/*
 * Function object that stores a dialog's dto, cancel callback and modifier, and renders one of
 * three dialog composables when invoked with a Composer.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.PopupDto

// classId selects which dialog composable is recomposed
internal class MobileBaseDialogLikeComposableLambda4: Function2<Composer, Int, Unit> {
    private val classId: Int
    private val dtoResult: PopupDto
    private val onCancel: () -> Unit
    private val modifier: Modifier
    constructor(classId: Int, dtoResult: PopupDto, onCancel: () -> Unit, modifier: Modifier) {
        this.classId = classId
        this.dtoResult = dtoResult
        this.onCancel = onCancel
        this.modifier = modifier
    }

    /**
     * 0 renders the base dialog and 1 the payment dialog; any other value, negative ones included,
     * falls through to the new payment variant. The Composer and Int arguments are not forwarded.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (this.classId) {
            0 ->  MobileBaseDialogLikeComposable(dtoResult , onCancel, modifier)
            1 ->  MobilePaymentDialogLikeComposable(dtoResult , onCancel, modifier)

            else ->  MobilePaymentDialogLikeComposableNew(dtoResult , onCancel, modifier)
        }
    }
}
