/*
 * Memberless abstract parent extended by the Content, Empty and Loading singletons.
 */
package com.tordanor.android.base_ui.compose.stb;

public abstract class BaseScreenUiState {}
