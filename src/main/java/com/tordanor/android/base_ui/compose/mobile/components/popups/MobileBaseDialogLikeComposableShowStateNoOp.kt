/*
 * Provides four shared Function1<Boolean, Unit> objects, built with classId 0 to 3, whose invoke
 * returns without any effect.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

// No-op callback; the instances differ only by classId
internal class MobileBaseDialogLikeComposableShowStateNoOp: Function1<Boolean, Unit> {

    private val classId: Int
    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Every branch is empty, so isShown is ignored whatever the classId.
     */
    override fun invoke(isShown: Boolean) {
        when (this.classId) {
            0 -> {}
            1 ->  {}
            2 -> {}
            else ->  {}
        }
    }
    /**
     * Callers can share these singletons instead of building new ones; INSTANCE3, with classId 3,
     * reaches the else branch, since only 0, 1 and 2 have their own cases.
     */
    companion object {
        val INSTANCE: MobileBaseDialogLikeComposableShowStateNoOp = MobileBaseDialogLikeComposableShowStateNoOp(0)
        val INSTANCE1: MobileBaseDialogLikeComposableShowStateNoOp = MobileBaseDialogLikeComposableShowStateNoOp(1)
        val INSTANCE2: MobileBaseDialogLikeComposableShowStateNoOp = MobileBaseDialogLikeComposableShowStateNoOp(2)
        val INSTANCE3: MobileBaseDialogLikeComposableShowStateNoOp = MobileBaseDialogLikeComposableShowStateNoOp(3)
    }}
