/*
 * Holds one Compose int state that starts at 0. position and _position refer to the same object,
 * so updates made through either one show through both.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

public final class StbProviderPositionMainScreenGrid {
    public final MutableIntState _position = SnapshotIntStateKt.mutableIntStateOf(0);
    public final MutableIntState position = this._position;
}
