/*
 * Holds the outcome of a login request: redirect target, spam block length, announcements, account
 * data and per-feature flags.
 */
package com.tordanor.android.login_core.entity

import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.entity.AccountData

/**
 * Every field is nullable except the last three Booleans. isLibraryEnabled is the only var, so it
 * can change after construction.
 */
data class LoginNetResult(
    val redirectUrl: String?,
    val spamBlockTime: Long?,
    val announcements: AnnouncementList?,
    val isToa: Boolean?,
    val loginData: AccountData?,
    val isCatchUpEnabled: Boolean?,
    val isMoviesEnabled: Boolean?,
    val isEpgEnabled: Boolean?,
    val isTvshowEnabled: Boolean?,
    val isRadioEnabled: Boolean?,
    val isTvEnabled: Boolean?,
    var isLibraryEnabled: Boolean?,
    val isFeaturedCarouselEnabled: Boolean?,
    val isChatEnabled: Boolean?,
    val isToaActive: Boolean?,
    val inAppCredentialsChangeEnabled: Boolean,
    val isLiveEventEnabled: Boolean,
    val iSLiveEventRecordsEnabled: Boolean
)
