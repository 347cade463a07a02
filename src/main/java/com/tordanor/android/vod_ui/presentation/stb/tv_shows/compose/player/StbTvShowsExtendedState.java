package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

/**
 * Common, Episodes, Loading and Seasons each extend this as one shared INSTANCE.
 */
public abstract class StbTvShowsExtendedState {
    // The one instance of each state under the name the Kotlin callers give it.
    public static final StbTvShowsExtendedState Common = StbTvShowsExtendedState$Common.INSTANCE;
    public static final StbTvShowsExtendedState Episodes = StbTvShowsExtendedState$Episodes.INSTANCE;
    public static final StbTvShowsExtendedState Loading = StbTvShowsExtendedState$Loading.INSTANCE;
    public static final StbTvShowsExtendedState Seasons = StbTvShowsExtendedState$Seasons.INSTANCE;
}
