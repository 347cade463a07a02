package com.tordanor.android.epg_ui.presentation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class EpgSelectDialogObserver {
    /**
     * Starts as TRUE. isDialogActive refers to the same flow object, so writes through
     * _isDialogActive show there.
     */
    public final StateFlowImpl _isDialogActive = FlowKt.MutableStateFlow(Boolean.TRUE);
    public final StateFlowImpl isDialogActive = this._isDialogActive;
}
