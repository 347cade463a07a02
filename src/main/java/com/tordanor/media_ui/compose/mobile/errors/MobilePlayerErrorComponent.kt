/*
 * Turns the player's current error state into a centred hint with a title, an optional message, an
 * optional icon and an optional red error code. MobilePlayerErrorComponent reads the state, sets
 * the flags for the matching ErrorState case and passes them to MobilePlayerErrorHint. The hint
 * resolves those flags in a fixed priority order into the final title and message strings. It then
 * lays them out, using larger text sizes when the app config does not report a phone.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size20
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState

/**
 * Fills the available space with 16dp horizontal padding applied before the caller's modifier. The
 * same modifier is also passed on to the hint's Column, so it acts on both the Box and the Column.
 */
@Composable
internal fun MobilePlayerErrorComponent(playerStateHandler: PlayerStateHandler, modifier: Modifier = Modifier) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = getAppDimens().value16dp)
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // NoError and Locked draw nothing, which leaves the Box empty. Every other case sets at
        // most one flag for its own kind and passes its name and code. The hint ranks the flags,
        // so the order of checks there decides the text.
        when (val value = playerStateHandler.errorState.value) {
            is ErrorState.NoError -> {}
            // A locked item shows no hint here; its lock covers the player instead.
            is ErrorState.Locked -> {}

            is ErrorState.Blocked -> {
                // The hint's geoblock branch supplies the title and adds the icon. It discards
                // itemName, so value.name never appears for this case.
                MobilePlayerErrorHint(
                    errorMessage = null,
                    modifier = modifier,
                    isBlocked = true,
                    isPaidContent = false,
                    itemName = value.name,
                    isRewindError = false,
                    isDrmSecurityLevelError = false,
                    errorCode = value.code,
                )
            }

            is ErrorState.PaidContent -> {
                // The hint blanks both the title and the message for paid content. The error code
                // line, shown only when the code is non-null, is the only visible text.
                MobilePlayerErrorHint(
                    errorMessage = null,
                    modifier = modifier,
                    isBlocked = false,
                    isPaidContent = true,
                    itemName = value.name,
                    isRewindError = false,
                    isDrmSecurityLevelError = false,
                    errorCode = value.code,
                )
            }

            is ErrorState.Default -> {
                // Default is the only case that forwards a message string. With the DRM flag false
                // and a non-empty string, the hint promotes that string to the title and shows no
                // message line.
                MobilePlayerErrorHint(
                    errorMessage = value.string,
                    modifier = modifier,
                    isBlocked = false,
                    isPaidContent = false,
                    itemName = value.name,
                    isRewindError = false,
                    isDrmSecurityLevelError = value.isDrmSecurityLevelError,
                    errorCode = value.code,
                )
            }

            is ErrorState.RewindError -> {
                // The hint builds its text from the localized rewind string with value.name
                // inserted, so errorMessage stays null here.
                MobilePlayerErrorHint(
                    errorMessage = null,
                    modifier = modifier,
                    isBlocked = false,
                    isPaidContent = false,
                    itemName = value.name,
                    isRewindError = true,
                    isDrmSecurityLevelError = false,
                    errorCode = value.code,
                )
            }
            is ErrorState.SpecialError -> {
                // -118754 marks playback restricted to cellular internet only
                MobilePlayerErrorHint(
                    errorMessage = when (value.code) {
                        -118754 -> LocalAppLocalizator.current.translateStringRes(R.string.cellular_internet_only_text)
                        else -> ""
                    },
                    modifier = modifier,
                    isBlocked = false,
                    isPaidContent = false,
                    itemName = when (value.code) {
                        -118754 -> LocalAppLocalizator.current.translateStringRes(R.string.cellular_internet_only_title)
                        else -> ""
                    },
                    isRewindError = false,
                    isDrmSecurityLevelError = false,
                    errorCode = null,
                    isIgnoreOldElse = true,
                )
            }
        }
    }
}

/**
 * Flags are checked in the order blocked, paid, DRM, rewind, then generic. The first true flag
 * wins, so a caller passing several flags gets only the first one's text. A non-null errorCode
 * adds a red line under the text whatever branch ran.
 */
@Composable
internal fun MobilePlayerErrorHint(
    errorMessage: String?,
    modifier: Modifier,
    isBlocked: Boolean,
    isPaidContent: Boolean,
    itemName: String,
    isRewindError: Boolean,
    isDrmSecurityLevelError: Boolean,
    errorCode: Int?,
    isIgnoreOldElse: Boolean = false,
) {
    // A null message becomes an empty string, so the layout below can test it with isNotEmpty.
    var errorMessageText = errorMessage ?: ""
    var errorTitleText = itemName

    // Only the blocked branch sets an icon, so every other case renders text only.
    var icon: Int? = null

    if (isBlocked) {
        errorTitleText = LocalAppLocalizator.current.translateStringRes(R.string.geoblock_title)
        icon = R.drawable.ic_stb_redesign_geoblock
        errorMessageText = ""
    } else if (isPaidContent) {
        errorTitleText = ""
        errorMessageText = ""
    } else if (isDrmSecurityLevelError) {
        // Here itemName is inserted into the DRM message instead of being used as the title.
        errorMessageText = LocalAppLocalizator.current.translateStringRes(R.string.drm_securitylevel_error, itemName)
        errorTitleText = LocalAppLocalizator.current.translateStringRes(R.string.playback_error)
    } else if (isRewindError) {
        val fullErrorText = LocalAppLocalizator.current.translateStringRes(R.string.liverewind_error, itemName)

        // The first sentence becomes the title, the rest the message
        errorTitleText = fullErrorText.substringBefore(".").replaceFirst(".","")
        // For example, "Rewind failed. Try later" gives the title "Rewind failed" and the message
        // " Try later", leading space kept. If the text has no period, the title and the message
        // are both the whole text.
        errorMessageText = fullErrorText.substringAfter(".",fullErrorText)
    } else {
        // With isIgnoreOldElse false, a non-empty message becomes the title and the message line
        // is dropped. With it true, as SpecialError passes, the given title and message both stay.
        // A null or empty message always yields the generic playback error title with no message.
        // For example, SpecialError with an unlisted code passes two empty strings and ends up
        // here.
        if (errorMessage != null && errorMessage.isNotEmpty()) {
            if (!isIgnoreOldElse) {
                errorTitleText = errorMessageText
                errorMessageText = ""
            }
        } else {
            errorTitleText = LocalAppLocalizator.current.translateStringRes(R.string.playback_error)
        }
    }

    // The Column is made non-focusable, so focus navigation does not stop on the hint.
    Column(
        modifier = modifier.focusable(false),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is loaded through Coil from the drawable resource id, with an empty
        // description, and is followed by an 8dp gap.
        icon?.let {
            Icon(
                painter = rememberAsyncImagePainter(icon),
                contentDescription = "",
                modifier = Modifier.size(
                    getAppDimens().value24dp,
                ),
                tint = getAppColors().textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        }
        // Phone layouts are one size step smaller on each line: title 18 against 20, message 16
        // against 18, and code 18 against 20.
        if (AppConfigProvider.config.isPhone) {
            // The title is drawn even when it is empty, as for paid content, while the message
            // line below is skipped when it is empty.
            TextTitleS18(text = errorTitleText, textAlign = TextAlign.Center, color = getAppColors().textAndIcons.secondary, maxLines = 2)
            if (errorMessageText.isNotEmpty()) {
                TextBodyB1Size16(
                    modifier = Modifier.padding(top = getAppDimens().value12dp),
                    fontWeight = FontWeight.Normal,
                    text = errorMessageText,
                    textAlign = TextAlign.Center,
                    color = getAppColors().textAndIcons.secondary,
                    maxLines = 2,
                )
            }
            // The integer code is formatted into the localized error string, drawn in red and
            // limited to one line.
            errorCode?.let {
                TextBodyB1Size18(
                    modifier = Modifier.padding(top = getAppDimens().value12dp),
                    fontWeight = FontWeight.Normal,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.error, errorCode.toString()),
                    color = getAppColors().additional.red,
                    maxLines = 1,
                )
            }
        } else {
            TextTitleS20(text = errorTitleText, textAlign = TextAlign.Center, color = getAppColors().textAndIcons.secondary, maxLines = 2)
            if (errorMessageText.isNotEmpty()) {
                TextBodyB1Size18(
                    modifier = Modifier.padding(top = getAppDimens().value12dp),
                    fontWeight = FontWeight.Normal,
                    text = errorMessageText,
                    textAlign = TextAlign.Center,
                    color = getAppColors().textAndIcons.secondary,
                    maxLines = 2,
                )
            }
            // This follows the same rules as the phone branch, with each text one size larger.
            errorCode?.let {
                TextBodyB1Size20(
                    modifier = Modifier.padding(top = getAppDimens().value12dp),
                    fontWeight = FontWeight.Normal,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.error, errorCode.toString()),
                    color = getAppColors().additional.red,
                    maxLines = 1,
                )
            }
        }

    }
}
