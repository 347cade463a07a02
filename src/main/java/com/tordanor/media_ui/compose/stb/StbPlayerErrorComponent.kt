/*
 * Draws the STB player's error overlay from the handler's errorState. All three public entry
 * points pass to ErrorBox, which chooses the large or small hint layout, converts the ErrorState
 * subtype into the hint's flags and draws the hint on a translucent dark box. Both layouts get
 * their title, message and icon from errorHintTexts and differ only in icon size, spacing, text
 * styles and line limits.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.background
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.media_ui.compose.entity.ErrorState

/**
 * The STB player's error or restriction over the video, centred on a dark veil; nothing while
 * the item plays.
 */
@Composable
fun PlayerErrorComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier) {
    ErrorBox(playerStateHandler, modifier, isSmall = false)
}

/** The same over the live channel's preview box. */
@Composable
fun StbPlayerLiveBoxErrorComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier = Modifier) {
    // Uses the large layout, the same as PlayerErrorComponent; only the modifier's default value
    // differs.
    ErrorBox(playerStateHandler, modifier, isSmall = false)
}

/** The same over a small preview, in smaller text. */
@Composable
fun StbSmallPlayerLiveBoxErrorComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier = Modifier) {
    // The only entry point that uses the compact layout.
    ErrorBox(playerStateHandler, modifier, isSmall = true)
}

@Composable
private fun ErrorBox(playerStateHandler: StbPlayerStateHandler, modifier: Modifier, isSmall: Boolean) {
    // NoError and Locked return before the Box is built, so no veil covers the video in those
    // states.
    val state = playerStateHandler.errorState.value
    // A locked item shows no hint here; its lock covers the player instead.
    if (state is ErrorState.NoError || state is ErrorState.Locked) return
    // The veil is the constant dark background at 80% alpha, so the frame behind stays faintly
    // visible.
    Box(
        modifier = modifier.fillMaxSize().background(getAppColors().background.constantDark.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center,
    ) {
        // The layout is picked once here, so each branch below passes the same seven positional
        // arguments (message, blocked, paid, name, rewind, DRM, code) whichever size is drawn.
        val hint: @Composable (String?, Boolean, Boolean, String, Boolean, Boolean, Int?) -> Unit =
            if (isSmall) { message, blocked, paid, name, rewind, drm, code ->
                StbSmallPlayerErrorHint(message, Modifier, blocked, paid, name, rewind, drm, code)
            } else { message, blocked, paid, name, rewind, drm, code ->
                StbPlayerErrorHint(message, Modifier, blocked, paid, name, rewind, drm, code)
            }
        // Each subtype sets at most one flag and passes its name and code through; SpecialError
        // gets localized text only for code -118754, so any other special code shows an empty
        // title with no message and no code line. Any other subtype leaves the veil with no hint.
        when (state) {
            is ErrorState.Blocked -> hint(null, true, false, state.name, false, false, state.code)
            is ErrorState.PaidContent -> hint(null, false, true, state.name, false, false, state.code)
            is ErrorState.Default -> hint(state.string, false, false, state.name, false, state.isDrmSecurityLevelError, state.code)
            is ErrorState.RewindError -> hint(null, false, false, state.name, true, false, state.code)
            // -118754 marks playback restricted to cellular internet only
            is ErrorState.SpecialError -> hint(
                if (state.code == -118754) LocalAppLocalizator.current.translateStringRes(R.string.cellular_internet_only_text) else "",
                false, false,
                if (state.code == -118754) LocalAppLocalizator.current.translateStringRes(R.string.cellular_internet_only_title) else "",
                false, false, null,
            )
            else -> {}
        }
    }
}

/**
 * Large layout: a 48dp icon when there is one, a title of up to two lines, a message of up to
 * three, then a red error-code line.
 */
@Composable
fun StbPlayerErrorHint(
    errorMessage: String?,
    modifier: Modifier,
    isBlocked: Boolean,
    isPaidContent: Boolean,
    itemName: String,
    isRewindError: Boolean,
    isDrmSecurityLevelError: Boolean,
    errorCode: Int?,
) {
    val (title, message, icon) = errorHintTexts(errorMessage, isBlocked, isPaidContent, itemName, isRewindError, isDrmSecurityLevelError)
    // focusable(false) keeps the hint out of D-pad focus, so remote navigation stays on the
    // player's own controls.
    Column(modifier = modifier.focusable(false), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        icon?.let {
            Icon(painterResource(it), "", Modifier.size(getAppDimens().value48dp), tint = getAppColors().textAndIcons.secondary)
            Spacer(Modifier.size(getAppDimens().value16dp))
        }
        StbTextTitle2Bold(text = title, color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Center)
        // An empty message, as with blocked or paid items, drops the text together with its top
        // padding.
        if (message.isNotEmpty()) {
            StbTextBody1Regular(message, getAppColors().textAndIcons.secondary, 3, modifier = Modifier.padding(top = getAppDimens().value12dp), textAlign = TextAlign.Center)
        }
        // The code is formatted into the localized error string; a null code, as SpecialError
        // always passes, omits the line.
        errorCode?.let {
            StbTextBody1Regular(
                LocalAppLocalizator.current.translateStringRes(R.string.error, it.toString()), getAppColors().additional.red, 1,
                modifier = Modifier.padding(top = getAppDimens().value12dp),
            )
        }
    }
}

/**
 * Compact layout: a 24dp icon, half the spacing, a message of at most two lines and the code in
 * caption style.
 */
@Composable
fun StbSmallPlayerErrorHint(
    errorMessage: String?,
    modifier: Modifier,
    isBlocked: Boolean,
    isPaidContent: Boolean,
    itemName: String,
    isRewindError: Boolean,
    isDrmSecurityLevelError: Boolean,
    errorCode: Int?,
) {
    val (title, message, icon) = errorHintTexts(errorMessage, isBlocked, isPaidContent, itemName, isRewindError, isDrmSecurityLevelError)
    Column(modifier = modifier.focusable(false), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        icon?.let {
            Icon(painterResource(it), "", Modifier.size(getAppDimens().value24dp), tint = getAppColors().textAndIcons.secondary)
            Spacer(Modifier.size(getAppDimens().value8dp))
        }
        StbTextTitle3Bold(text = title, color = getAppColors().textAndIcons.primary, maxLines = 2, textAlign = TextAlign.Center)
        if (message.isNotEmpty()) {
            StbTextBody2Regular(message, getAppColors().textAndIcons.secondary, 2, modifier = Modifier.padding(top = getAppDimens().value8dp), textAlign = TextAlign.Center)
        }
        errorCode?.let {
            StbTextCaption1Regular(
                LocalAppLocalizator.current.translateStringRes(R.string.error, it.toString()), getAppColors().additional.red, 1,
                modifier = Modifier.padding(top = getAppDimens().value8dp),
            )
        }
    }
}

/**
 * Title, message and icon of a hint, by the same precedence as on mobile: blocked, paid, DRM
 * security level, rewind, then the message itself.
 */
@Composable
private fun errorHintTexts(
    errorMessage: String?,
    isBlocked: Boolean,
    isPaidContent: Boolean,
    itemName: String,
    isRewindError: Boolean,
    isDrmSecurityLevelError: Boolean,
): Triple<String, String, Int?> {
    val localizator = LocalAppLocalizator.current
    // The first matching case wins, so a blocked item that also has a message shows only the
    // geoblock title and icon; the blocked case is the only one with an icon.
    return when {
        isBlocked -> Triple(localizator.translateStringRes(R.string.geoblock_title), "", R.drawable.ic_stb_redesign_geoblock)
        // Paid content names the item; the way to buy it is the controls' button.
        isPaidContent -> Triple(itemName, "", null)
        isDrmSecurityLevelError -> Triple(
            localizator.translateStringRes(R.string.playback_error),
            localizator.translateStringRes(R.string.drm_securitylevel_error, itemName), null,
        )
        // The translated rewind text is split at its first full stop, with the part before as the
        // title and the trimmed rest as the message; with no full stop the whole text is the title
        // and the message is empty.
        isRewindError -> localizator.translateStringRes(R.string.liverewind_error, itemName).let { full ->
            Triple(full.substringBefore("."), full.substringAfter(".", "").trim(), null)
        }
        // A message and a distinct item name put the name in the title and the message below; for
        // example, the name "News" with "Stream unavailable" gives the title News. A message that
        // equals the name, or has no name, becomes the title alone in the next case.
        !errorMessage.isNullOrEmpty() && itemName.isNotEmpty() && errorMessage != itemName -> Triple(itemName, errorMessage, null)
        !errorMessage.isNullOrEmpty() -> Triple(errorMessage, "", null)
        else -> Triple(localizator.translateStringRes(R.string.playback_error), "", null)
    }
}
