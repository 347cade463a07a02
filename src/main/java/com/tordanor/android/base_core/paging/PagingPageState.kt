package com.tordanor.android.base_core.paging

/**
 * page paging state marker
 */
enum class PagingPageState {
    /**
     * splitListByPages starts every page as PREPARED.
     */
    LOADED, LOADING, PREPARED
}
