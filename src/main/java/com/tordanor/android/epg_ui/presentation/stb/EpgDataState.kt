/*
 * Models EPG data as empty, loading or paging content, each exposing an optional id.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.paging.PagingSource

sealed class EpgDataState(open val id: String?) {
    data class Empty(override val id: String?) : EpgDataState(id)
    data class Content(val source: PagingSource<*>) : EpgDataState(source.identityKey)
    data class Loading(override val id: String? = null) : EpgDataState(id)
}
