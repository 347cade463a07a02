package com.tordanor.media_ui.compose;

import com.tordanor.media_ui.compose.entity.VideoState;
import com.tordanor.media_ui.compose.entity.VideoStateKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

public abstract class SeekStateController {
    /**
     * Starts at defaultVideoState before any updateVideoState call.
     */
    public final StateFlowImpl _videoState = FlowKt.MutableStateFlow(VideoStateKt.defaultVideoState);
    /**
     * This is the same flow object as _videoState, not a separate copy.
     */
    public final StateFlowImpl videoState = _videoState;

    public abstract void updateVideoState(VideoState videoState);
}
