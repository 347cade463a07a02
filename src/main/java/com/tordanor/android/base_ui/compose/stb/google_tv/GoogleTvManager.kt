package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper

import okhttp3.internal.http2.Huffman

class GoogleTvManager(
    val googleTvUseCase: GoogleTvUseCase,
    val context: Context,
) {
    /**
     * The same channelHelper instance is shared by watchNextHelper and by every
     * HomeScreenChannelHelper built from this manager.
     */
    val scope = DefaultDomainScope()
    val channelHelper = Huffman.Node(context, 3000, 10000)
    val watchNextHelper = WatchNextHelper(context, channelHelper)
}
