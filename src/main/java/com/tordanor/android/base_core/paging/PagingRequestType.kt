package com.tordanor.android.base_core.paging

/**
 * The kind of list a paging source serves; part of the paging keys.
 */
sealed class PagingRequestType {
    object Default : PagingRequestType() {
        override fun toString(): String = "Default"
    }

    object BundleItem : PagingRequestType() {
        override fun toString(): String = "BundleItem"
    }

    object TvShow : PagingRequestType() {
        override fun toString(): String = "TvShow"
    }

    object TvShowSeasons : PagingRequestType() {
        override fun toString(): String = "TvShowSeasons"
    }

    object TvShowEpisodes : PagingRequestType() {
        override fun toString(): String = "TvShowEpisodes"
    }
}
