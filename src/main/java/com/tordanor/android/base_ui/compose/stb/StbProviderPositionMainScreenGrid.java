package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.ui.SessionMutex;

public final class StbProviderPositionMainScreenGrid {
    public final ParcelableSnapshotMutableIntState _position = SessionMutex.mutableIntStateOf(0);
    /**
     * Alias of _position: both names share one int state, which starts at 0.
     */
    public final ParcelableSnapshotMutableIntState position = this._position;
}
