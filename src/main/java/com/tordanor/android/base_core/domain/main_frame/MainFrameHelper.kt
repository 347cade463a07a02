/*
 * Decides whether a navigation item's feature is on, and classifies failed results.
 * isFeatureEnable matches the item against group collections in a fixed order and reads flags from
 * the repository or the global app config; processInternalError sends any error throwable to
 * Crashlytics and reports whether the error is network-level.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.EPG_GROUP
import com.tordanor.android.base_core.domain.CATCH_UP_GROUP
import com.tordanor.android.base_core.domain.LIBRARY_GROUP
import com.tordanor.android.base_core.domain.MY_LIST_GROUP
import com.tordanor.android.base_core.domain.LIVE_EVENTS_GROUP
import com.tordanor.android.base_core.domain.GLOBAL_SEARCH_GROUP
import com.tordanor.android.base_core.domain.MOVIE_GROUP
import com.tordanor.android.base_core.domain.TV_GROUP
import com.tordanor.android.base_core.domain.TV_SHOW_GROUP
import com.tordanor.android.base_core.domain.RequestStatus

fun isFeatureEnable(itemsList: NavigationItems?, mainFrameRepository: MainFrameRepository): Boolean {
    // Groups are checked top to bottom and the first group containing the item decides, so an item
    // in two groups gets the earlier group's answer.
    return if (TV_GROUP.contains(itemsList)) {
        mainFrameRepository.isTvEnable
    } else if (MOVIE_GROUP.contains(itemsList)) {
        if (AppConfigProvider.config.isTvBox) {
            mainFrameRepository.isMoviesEnable
        } else {
            // When not a TV box, either movies or TV shows being enabled keeps it on, e.g. movies
            // off and shows on gives true.
            mainFrameRepository.isMoviesEnable || mainFrameRepository.isTvshowEnable
        }
    } else if (TV_SHOW_GROUP.contains(itemsList)) {
        mainFrameRepository.isTvshowEnable
    } else if (EPG_GROUP.contains(itemsList)) {
        mainFrameRepository.isEpgEnable
    } else if (CATCH_UP_GROUP.contains(itemsList)) {
        mainFrameRepository.isCatchupEnable
    } else if (LIBRARY_GROUP.contains(itemsList)) {
        false
    } else if (MY_LIST_GROUP.contains(itemsList)) {
        AppConfigProvider.config.isMyListEnable && !AppConfigProvider.config.isGuestMode
    } else if (LIVE_EVENTS_GROUP.contains(itemsList)) {
        AppConfigProvider.config.isLiveEventsEnable
    } else if (GLOBAL_SEARCH_GROUP.contains(itemsList)) {
        AppConfigProvider.config.getIsGlobalSearchEnabled()
    } else true
}

fun processInternalError(dataResult: DataResult<*>): Boolean {
    val errorThrowable = (dataResult.requestStatus as? RequestStatus.ERROR)?.throwable
    if (errorThrowable != null) FirebaseCrashlytics.getInstance().recordException(errorThrowable)

    // Only NO_SERVER_PING, NO_INTERNET_CONNECTION and NETWORK_EXCEPTION give true; a success
    // result or any other error gives false.
    val needStopForRestError = when ((dataResult.requestStatus as? RequestStatus.ERROR)?.internalError) {
        InternalErrorResult.NO_SERVER_PING -> true

        InternalErrorResult.NO_INTERNET_CONNECTION -> true

        InternalErrorResult.NETWORK_EXCEPTION -> true

        else -> false
    }
    return needStopForRestError
}
