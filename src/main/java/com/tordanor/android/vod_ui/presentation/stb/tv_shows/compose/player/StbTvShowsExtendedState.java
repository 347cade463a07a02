package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

/**
 * Common, Episodes, Loading and Seasons each extend this as one shared INSTANCE.
 */
public abstract class StbTvShowsExtendedState {
}
