package com.tordanor.android.catchup_ui.presentation.common;

public interface CatchupUiState {
}
