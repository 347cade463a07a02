package com.tordanor.android.epg_ui.presentation;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class EpgSelectDialogObserver {
    /**
     * Starts as TRUE. isDialogActive refers to the same flow object, so writes through
     * _isDialogActive show there.
     */
    public final MutableStateFlow<Boolean> _isDialogActive = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public final MutableStateFlow<Boolean> isDialogActive = this._isDialogActive;
}
