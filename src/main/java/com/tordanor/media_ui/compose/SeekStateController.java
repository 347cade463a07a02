/*
 * Keeps the video state in a mutable flow that starts at the default state and exposes it
 * read-only; subclasses decide how updateVideoState writes it.
 */
package com.tordanor.media_ui.compose;

import com.tordanor.media_ui.compose.entity.VideoState;
import com.tordanor.media_ui.compose.entity.VideoStateKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class SeekStateController {
    public final MutableStateFlow<VideoState> _videoState = StateFlowKt.MutableStateFlow(VideoStateKt.defaultVideoState);
    /**
     * This is the same flow object, typed as StateFlow so that readers cannot emit.
     */
    public final StateFlow<VideoState> videoState = _videoState;

    public abstract void updateVideoState(VideoState videoState);
}
