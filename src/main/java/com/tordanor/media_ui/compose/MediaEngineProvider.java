package com.tordanor.media_ui.compose;

/**
 * Declares no members; it is used only as a type.
 */
public interface MediaEngineProvider {
}
