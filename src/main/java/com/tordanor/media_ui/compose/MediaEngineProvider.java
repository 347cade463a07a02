package com.tordanor.media_ui.compose;

import com.tordanor.media_ui.players.MediaEngine;

/**
 * Implemented by the application object, which owns the single media engine.
 */
public interface MediaEngineProvider {
    MediaEngine provideMediaEngine();
}
