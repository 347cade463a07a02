package com.tordanor.media_ui.players;

/**
 * Declares no members; implementers share only this type, no behaviour.
 */
public interface MediaEngine {
}
