/*
 * Draws a bottom sheet over the lower half of the screen that shows the controller's announcements
 * one at a time, with a page counter, subject, formatted message and a button. The current
 * position is remembered composable state that starts at zero. Next buttons move it forward, and
 * the final button or the close icon call the controller's onCloseClicked. When the announcement
 * list is null or empty, only the empty rounded panel is drawn.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.announcement.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

/**
 * Bottom panel that pages through the current announcements one at a time.
 */
@Composable
internal fun AnnouncementsScreenContent(
    announcementsController: AnnouncementsController,
) {
    // The full-screen Box lets the panel below align to the bottom center.
    Box(modifier = Modifier.fillMaxSize()) {
        // The bound close action is remembered without keys, so it stays tied to the controller
        // seen in the first composition; both the close icon and the final button call it.
        val onCloseClicked = remember {
            announcementsController::onCloseClicked
        }
        // Rounded only at the top, the panel fills the width and half the height; its padding sets
        // no bottom edge, which the trailing 16dp spacer supplies.
        Column(
            modifier = Modifier
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 24.dp, topEnd = 24.dp, bottomEnd = 0.dp, bottomStart = 0.dp,
                    ),
                )
                .background(color = AppTheme.colors.surface.dark)
                .fillMaxWidth(fraction = 1f)
                .fillMaxHeight(fraction = 0.5f)
                .padding(
                    start = AppTheme.dimens.value16dp,
                    top = AppTheme.dimens.value20dp,
                    end = AppTheme.dimens.value16dp,
                )
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The controller's announcement value is cast to a nullable list, and null is handled
            // like an empty list below.
            var announcements = announcementsController.announcement.value as List<Announcement>?
            val tags = announcementsController.tokens.value

            LaunchedEffect(key1 = announcementsController.announcement.value) {
                announcements = announcementsController.announcement.value as List<Announcement>?
            }

            // maxIndex is the count, not the last index: three announcements give 3, with valid
            // positions 0 to 2.
            val maxIndex = announcements?.size ?: 0
            // The position survives recomposition and starts at the first announcement.
            var announcementIndex by remember { mutableIntStateOf(0) }
            // A newer, shorter list can leave the position past its end, so it restarts at the first.
            if (announcementIndex >= maxIndex) announcementIndex = 0

            // Everything inside is skipped for a null or empty list, so the get calls below never
            // run on an empty list.
            if (!announcements.isNullOrEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(fraction = 1f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End,
                ) {
                    val onCloseIconClicked = remember {
                        { onCloseClicked() }
                    }
                    Icon(
                        modifier = Modifier
                            .clickable(onClick = onCloseIconClicked)
                            .size(AppTheme.dimens.value18dp),
                        painter = painterResource(id = R.drawable.ic_redesign_close),
                        contentDescription = null,
                        tint = AppTheme.colors.textAndIcons.primary,
                    )
                }

                // The page counter stays in the layout but is invisible for a single announcement
                Row(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 1f)
                        .alpha(
                            if (announcements!!.size > 1) 1.0f else 0.0f,
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Shown one-based: position 0 of three reads 1/3, and the last reads 3/3.
                    TextLabel1B16Bold(
                        text = "${announcementIndex + 1}/${maxIndex}",
                        color = AppTheme.colors.textAndIcons.primary,
                    )
                }
                Spacer(modifier = Modifier.size(AppTheme.dimens.value12dp))
                // A null subject shows as an empty title.
                TextTitle1B22Bold(
                    textAlign = TextAlign.Start,
                    text = announcements!!.get(announcementIndex).subject ?: "",
                    color = AppTheme.colors.textAndIcons.primary,
                )
                Spacer(modifier = Modifier.size(AppTheme.dimens.value12dp))
                // The weight makes the message take the height left in the column, which pushes
                // the button to the bottom of the panel. A null message becomes empty text before
                // it is passed with the controller's tokens to formAnnouncementMessage.
                TextBodyB1Size16(
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Start,
                    text = formAnnouncementMessage(
                        announcements!!.get(announcementIndex).message ?: "",
                        tags,
                    ).toString(),
                    fontWeight = FontWeight.Normal,
                )
                // Every position but the last shows Next; with three announcements, positions 0
                // and 1 show Next and position 2 shows the closing button.
                if (announcementIndex < maxIndex - 1) {
                    val nextAnnouncementLabel = LocalAppLocalizator.current.translateStringRes(R.string.next)
                    // Keyed on maxIndex so the bound check is rebuilt when the list length
                    // changes.
                    val onNextClicked = remember(maxIndex) {
                        {
                            // Checked again at click time so the position never goes past the last
                            // announcement.
                            if (announcementIndex < maxIndex - 1) {
                                announcementIndex++
                            }
                        }
                    }
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth(fraction = 1f),
                        text = nextAnnouncementLabel,
                        onClick = onNextClicked,
                    )
                } else {
                    // The last announcement ends with a translated confirmation label, and its
                    // click closes through the controller, the same as the close icon.
                    val finishButtonLabel = LocalAppLocalizator.current.translateStringRes(R.string.i_remember_button)
                    val onFinishClicked = remember {
                        { onCloseClicked() }
                    }
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth(1f),
                        text = finishButtonLabel,
                        onClick = onFinishClicked,
                    )
                }
                Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))
            }
        }
    }
}
