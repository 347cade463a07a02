/*
 * Describes a default dialog by string resource ids: the title comes from the constructor, the OK
 * label is fixed to R.string.ok, and the callbacks, message and cancel label are all null.
 * Equality and hashCode cover every property, including the callback references, so two dtos with
 * the same title compare equal.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import co.appmastery.karostream.R

class StbDefaultDialogDto(val title: Int?) {
    val clickYes: (() -> Unit)? = null
    val clickCancel: (() -> Unit)? = null
    val message: Int? = null
    val btnOkString: Int = R.string.ok
    val btnCancelString: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StbDefaultDialogDto) return false
        // Lambdas compare by reference, so non-null callbacks would match only when they are the
        // same instance.
        if (clickYes != other.clickYes) return false
        if (clickCancel != other.clickCancel) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (btnOkString != other.btnOkString) return false
        if (btnCancelString != other.btnCancelString) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls count as 0 and each step multiplies by 31, wrapping on Int overflow. With every
        // nullable field null, the result is 31 * R.string.ok; with a title t it is 29791 * t + 31
        // * R.string.ok.
        var result = clickYes?.hashCode() ?: 0
        result = 31 * result + (clickCancel?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + btnOkString
        result = 31 * result + (btnCancelString?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StbDefaultDialogDto(clickYes=$clickYes, clickCancel=$clickCancel, title=$title, message=$message, btnOkString=$btnOkString, btnCancelString=$btnCancelString)"
    }
}
