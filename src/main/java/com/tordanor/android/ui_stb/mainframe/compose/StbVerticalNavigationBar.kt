/*
 * Draws the STB navigation bar and steers focus into it. Events from the main frame set the
 * selected section, the expanded or collapsed state and a pending focus target. Each composed
 * entry registers a FocusRequester in a state map keyed by its item, and the effects look their
 * targets up there. The whole bar is one focus group. Its focus changes expand or collapse it and
 * are reported to the NavBarController, and an arrow pointing toward the screen hands focus back
 * to the requester that controller remembers.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.MenuState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.SharedFlow

/**
 * The STB's navigation bar: one entry per section the main frame offers, then the settings.
 * Vertical, collapsed it shows the icons and while it holds the focus it expands to show the
 * titles; horizontal (isVertical false) it lies across the top with the titles. It is hidden until
 * the main frame activates it (a feature screen is shown).
 */
@Composable
fun StbVerticalNavigationBar(
    barItems: ImmutableList<NavigationBarItems>,
    barEvents: SharedFlow<StbNavBarUiEvent>,
    isVertical: Boolean,
    onNavigate: (NavigationItems) -> Unit,
) {
    // Starts hidden, so nothing is drawn until the first Activate event arrives.
    var menuState by remember { mutableStateOf<MenuState>(MenuState.Hided) }
    // Null until an Activate event names a section; while it is null, the settings entry is the
    // focus target.
    var selected by remember { mutableStateOf<NavigationBarItems?>(null) }
    val requesters = remember { mutableStateMapOf<NavigationBarItems, FocusRequester>() }
    // A section waiting for focus; it is cleared only once a requestFocus call on its requester
    // succeeds.
    var focusRequest by remember { mutableStateOf<NavigationBarItems?>(null) }
    val settingsRequester = remember { FocusRequester() }

    // Collects for as long as the bar is in the composition, including while it is hidden, because
    // this effect sits above the early return. It is keyed on the flow, so a new flow restarts the
    // collection.
    LaunchedEffect(barEvents) {
        barEvents.collect { event ->
            when (event) {
                is StbNavBarUiEvent.Activate -> {
                    selected = event.value
                    menuState = if (event.isExpanded) MenuState.Expanded else MenuState.Collapsed
                    // Only recorded here; the effect below makes the request, since the entry may
                    // not be composed yet.
                    if (event.isNeedFocus) focusRequest = event.value
                }

                StbNavBarUiEvent.Disable -> menuState = MenuState.Hided
            }
        }
    }
    LaunchedEffect(focusRequest, barItems) {
        // A request that fails, or that names an item with no requester yet, stays pending. It is
        // retried only when focusRequest or barItems change, not when entries appear.
        focusRequest?.let { item -> requesters[item]?.let { if (runCatching { it.requestFocus() }.isSuccess) focusRequest = null } }
    }
    val navBarController = LocalNavBarController.current
    // Returns before anything is drawn while events or the controller hide the bar. The effects
    // above keep running, and the effect below leaves the composition and starts again when the
    // bar returns.
    if (menuState == MenuState.Hided || !navBarController.isDefaultVisible.value) return

    // A screen hands the bar the focus (Left from its first card, Up from its first row, Back).
    LaunchedEffect(navBarController.isActive.value) {
        // Target order: the settings entry when no section is selected, else the selected
        // section's requester, else any registered requester. A failed request is dropped, not
        // retried.
        if (navBarController.isActive.value) (if (selected == null) settingsRequester else requesters[selected] ?: requesters.values.firstOrNull())?.let { runCatching { it.requestFocus() } }
    }

    val localizator = LocalAppLocalizator.current
    // The horizontal bar always shows titles and the vertical one only when expanded; for example,
    // vertical and Collapsed gives icons only.
    val isExpanded = menuState == MenuState.Expanded || !isVertical
    val entries: @Composable () -> Unit = {
        barItems.filter { it.navigationItem != null }.forEach { item ->
            val requester = requesters.getOrPut(item) { FocusRequester() }
            // getOrPut keeps one FocusRequester per item across recompositions, and that is how
            // the focus effects above find it. Items whose navigationItem is null get no entry.
            StbNavigationBarEntry(
                icon = navigationBarItemIcon(item),
                title = localizator.translateStringRes(navigationBarItemTitle(item)),
                isSelected = item == selected,
                isExpanded = isExpanded,
                focusRequester = requester,
            ) {
                // Choosing the section that is already selected does nothing; selected changes
                // only through an Activate event, not here.
                if (item != selected) item.navigationItem?.let(onNavigate)
            }
        }
        StbNavigationBarEntry(
            icon = Icons.Filled.Settings,
            title = localizator.translateStringRes(R.string.nav_settings),
            isSelected = false,
            isExpanded = isExpanded,
            focusRequester = settingsRequester,
        ) {
            // The settings entry is never marked selected, and it navigates on every click.
            onNavigate(NavigationItems.SETTINGS)
        }
    }
    // Shared by both layouts. hasFocus is true while any entry in the focus group holds focus, so
    // moving between entries keeps the bar expanded and leaving it collapses the bar, whatever the
    // last Activate event said.
    val modifier = Modifier
        .background(getAppColors().surface.dark)
        .animateContentSize()
        .onFocusChanged {
            navBarController.updateIsFocused(it.hasFocus)
            menuState = if (it.hasFocus) MenuState.Expanded else MenuState.Collapsed
        }
        // Leaving the bar towards the screen goes back to where the screen last had the focus (while
        // that is still on screen; else the focus moves on as the arrow points).
        .onKeyEvent {
            // Consumes the key only on a press of the arrow that points at the screen (Right when
            // vertical, Down when horizontal), and only if the remembered requester took focus.
            // Otherwise it returns false and default focus movement handles the key.
            it.type == KeyEventType.KeyDown && it.key == (if (isVertical) Key.DirectionRight else Key.DirectionDown) &&
                navBarController.lastFocusRequester?.let { back -> runCatching { back.requestFocus() }.isSuccess } == true
        }
        .focusGroup()
    // Entries that do not fit the screen scroll into view as the focus reaches them.
    if (isVertical) {
        // Padding comes before the scroll modifier, so it stays fixed around the scrolling
        // entries.
        Column(
            modifier = modifier.fillMaxHeight().padding(vertical = 24.dp, horizontal = 8.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { entries() }
    } else {
        Row(
            modifier = modifier.fillMaxWidth().padding(vertical = 8.dp, horizontal = 24.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) { entries() }
    }
}

@Composable
private fun StbNavigationBarEntry(
    icon: ImageVector,
    title: String,
    isSelected: Boolean,
    isExpanded: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    val colors = getAppColors()
    // Primary colour when the entry is focused or selected, secondary otherwise; the translucent
    // background marks focus only.
    val contentColor = if (isFocused || isSelected) colors.textAndIcons.primary else colors.textAndIcons.secondary
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) colors.textAndIcons.primary.copy(alpha = 0.2f) else Color.Transparent)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused = it }, focusRequester = focusRequester)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title stays as the icon's content description, so a collapsed entry still carries
        // its name.
        Icon(imageVector = icon, contentDescription = title, tint = contentColor, modifier = Modifier.size(24.dp))
        if (isExpanded) {
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = title, color = contentColor)
        }
    }
}

/**
 * This when covers every NavigationBarItems constant with no else branch, so a constant added to
 * the enum fails to compile until it gets an icon here and a title below.
 */
private fun navigationBarItemIcon(item: NavigationBarItems): ImageVector = when (item) {
    NavigationBarItems.HOME -> Icons.Filled.Home
    NavigationBarItems.TV -> Icons.Filled.LiveTv
    NavigationBarItems.EPG -> Icons.Filled.DateRange
    NavigationBarItems.CATCH_UP -> Icons.Filled.History
    NavigationBarItems.VOD -> Icons.Filled.Movie
    NavigationBarItems.TV_SHOWS -> Icons.Filled.Theaters
    NavigationBarItems.LIBRARY -> Icons.Filled.VideoLibrary
    NavigationBarItems.MY_LIST -> Icons.Filled.Bookmark
    NavigationBarItems.LIVE_EVENTS -> Icons.Filled.Event
    NavigationBarItems.APPS -> Icons.Filled.Apps
    NavigationBarItems.SEARCH -> Icons.Filled.Search
}

/**
 * The title of a section of the navigation bars (the STB vertical bar and the mobile bottom bar).
 */
fun navigationBarItemTitle(item: NavigationBarItems): Int = when (item) {
    // Returns a string resource id, not text; the bar in this file translates it through the app
    // localizer.
    NavigationBarItems.HOME -> R.string.nav_home
    NavigationBarItems.TV -> R.string.nav_tv
    NavigationBarItems.EPG -> R.string.nav_epg
    NavigationBarItems.CATCH_UP -> R.string.nav_catch_up
    NavigationBarItems.VOD -> R.string.nav_movies
    NavigationBarItems.TV_SHOWS -> R.string.nav_tv_shows
    NavigationBarItems.LIBRARY -> R.string.nav_library
    NavigationBarItems.MY_LIST -> R.string.nav_my_list
    NavigationBarItems.LIVE_EVENTS -> R.string.nav_live_events
    NavigationBarItems.APPS -> R.string.nav_apps
    NavigationBarItems.SEARCH -> R.string.nav_search
}
