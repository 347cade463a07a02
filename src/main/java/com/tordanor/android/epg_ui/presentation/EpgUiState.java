package com.tordanor.android.epg_ui.presentation;

/**
 * Abstract and empty. Concrete states must subclass it.
 */
public abstract class EpgUiState {
}
