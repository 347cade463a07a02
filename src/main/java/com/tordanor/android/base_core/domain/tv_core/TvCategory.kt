package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.LoadingState

/**
 * A channel category; state says whether its channels are loaded.
 */
data class TvCategory(
    override val id: Int,
    val sortOrder: Int? = null,
    override val name: String,
    var state: LoadingState = LoadingState.ReadyForLoading,
) : BaseCategory

/**
 * Which TV screen a list is for: live channels, the programme guide or catch-up.
 */
enum class TvType {
    Live, Epg, Catchup
}

/**
 * When (server time text) an item was last changed.
 */
data class UpdateTimeItem(val id: Int, val updated: String)
