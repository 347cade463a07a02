/*
 * Zero-argument callback that, when invoked, hands the stored click data's action to a function
 * reference through an unchecked one-argument cast.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import com.tordanor.android.base_ui.compose.RowItemClickData

import kotlin.reflect.KFunction

class OnRowItemClick(
    private val onAction: KFunction<Unit>,
    private val rowItemClickData: RowItemClickData,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onAction as (Any?) -> Unit)(rowItemClickData.action)
    }
}
