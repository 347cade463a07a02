package com.tordanor.android.repository.catchup.data_source;

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel;
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme;

import java.util.List;

/**
 * Lists here are raw, so their element types are not checked at compile time.
 */
public interface CatchupDbSource {
    List getRecentlyWatched();

    void deleteNotValidProgramme(List programme);

    void insertRecentlyWatchedProgramme(CatchupChannel channel, int programmeId, CatchupProgramme programme, long lastWatchedTime);

    void clearAll();
}
