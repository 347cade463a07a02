package com.tordanor.android.base_ui.di;

/**
 * Declares no members, so implementing it adds no required methods.
 */
public interface AppTordanor {
}
