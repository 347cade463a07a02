/*
 * Tracks the selected position of a list grid and publishes it through a state flow and a snapshot
 * int state. The constructor seeds both with the start position and may flip the focus manager's
 * init-focus flag. Each call to updateSelected can be rejected while the state waits for an index.
 * Otherwise it counts rapid selections in a 3000 ms window, hands the focus requester to the focus
 * manager, and then writes both published states.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.focus.FocusRequester;

import com.tordanor.android.base_ui.compose.common.entity.FocusHelper;
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StbBaseListScreenStateListener {
    public final CustomFocusManager focusManager;
    /**
     * Start of the current counting window, taken from the wall clock.
     */
    public long timeForStartCount;
    /**
     * Number of selections since the window started; it starts at 0 by default.
     */
    public int indexesBy5sec;
    public final MutableStateFlow<ListScreenState> _listScreenState;
    /**
     * Points at the same flow object as the private-style field, so readers see every value
     * written through either reference.
     */
    public final MutableStateFlow<ListScreenState> listScreenState;
    public final MutableIntState _listGridPosition;
    public final MutableIntState listGridPosition;

    public StbBaseListScreenStateListener(int startPosition, CustomFocusManager focusManager) {
        this.focusManager = focusManager;
        this.timeForStartCount = System.currentTimeMillis();
        MutableStateFlow<ListScreenState> screenState = StateFlowKt.MutableStateFlow(new ListScreenState(startPosition, null, null, 0, false));
        this._listScreenState = screenState;
        this.listScreenState = screenState;
        MutableIntState gridPosition = SnapshotIntStateKt.mutableIntStateOf(startPosition);
        this._listGridPosition = gridPosition;
        this.listGridPosition = gridPosition;
        // Runs only when a manager exists and allows it. The flag is read, cleared and then set
        // again only if it had been false, so the net effect is to invert it.
        if (focusManager != null && focusManager.isBlockInitFocusCanBeActivated) {
            boolean isBlockInitFocusEnable = focusManager.isBlockInitFocusEnable;
            focusManager.isBlockInitFocusEnable = false;
            if (!isBlockInitFocusEnable) {
                focusManager.isBlockInitFocusEnable = true;
            }
        }
    }

    /**
     * Publishes a new selection unless the current state waits for an index. While waiting, the
     * call proceeds only when newIndex equals the current selected grid index and the helper has a
     * non-null focus requester.
     */
    public final void updateSelected(int newIndex, FocusHelper currentFocusHelper, Integer channelId, boolean focusedByUser) {
        FocusRequester focusRequester;
        if (this.listScreenState.getValue().isNeedWaitIndex) {
            boolean isNeedWaitIndex = this.listScreenState.getValue().isNeedWaitIndex;
            if (!isNeedWaitIndex || newIndex != this.listScreenState.getValue().currentSelectedGridIndex) {
                return;
            }
            if (currentFocusHelper != null) {
                focusRequester = currentFocusHelper.focusRequester;
            } else {
                focusRequester = null;
            }
            if (focusRequester == null) {
                return;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Counts selections in a window: with the window starting at 0, calls at 1000 and 2000
        // give counts 1 and 2. A call at 3500 resets the count to 0 and starts a new window at
        // 3500.
        if (currentTimeMillis > this.timeForStartCount + 3000) {
            this.indexesBy5sec = 0;
            this.timeForStartCount = currentTimeMillis;
        } else {
            this.indexesBy5sec++;
        }
        CustomFocusManager customFocusManager = this.focusManager;
        if (customFocusManager != null) {
            // This overwrites the manager's requester every time, including with null when no
            // helper is given.
            customFocusManager.focusRequester = currentFocusHelper != null ? currentFocusHelper.focusRequester : null;
        }
        // The grid position is written before the new state is emitted, so anything reading the
        // position after observing the state sees the new index.
        this._listGridPosition.setIntValue(newIndex);
        this._listScreenState.setValue(new ListScreenState(newIndex, currentFocusHelper, channelId, this.indexesBy5sec, focusedByUser));
    }
}
