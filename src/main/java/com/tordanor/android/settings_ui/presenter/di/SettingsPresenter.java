package com.tordanor.android.settings_ui.presenter.di;

/**
 * Declares no methods; implementers define every member they need themselves.
 */
public interface SettingsPresenter {
}
