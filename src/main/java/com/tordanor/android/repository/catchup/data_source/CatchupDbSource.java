/*
 * Writes add a programme with its channel, catch-up id and a long watch time. Reads return
 * dashboard items. Removal is either by a list of integer ids or all at once.
 */
package com.tordanor.android.repository.catchup.data_source;

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel;
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem;
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme;

import java.util.List;

/**
 * Stores the catch-up programmes the subscriber watched recently.
 */
public interface CatchupDbSource {
    List<CatchupDashboardItem> getRecentlyWatched();

    void deleteNotValidProgramme(List<Integer> programme);

    void insertRecentlyWatchedProgramme(CatchupChannel channel, int catchupId, CatchupProgramme programme, long lastWatchedTime);

    void clearAll();
}
